/*
 * Robolectric tests for AndroidDrawableCacheUtil's loading, caching and URL encoding, and for
 * DrawableUtil's selectors built from sdcard images. The images are real PNGs made with ImageIO,
 * and each test tells drawables apart by their intrinsic width. Network loads run against a local
 * HttpServer or a raw socket, and the main looper is pumped until the callback records a call.
 * Each test starts from an emptied cache.
 */
package b.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import b.m.b.m.DrawableUtil;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
	/**
	 * This is the state order the plain and nine-patch selectors are expected to give: selected,
	 * pressed, then the default empty set, read as 0.
	 */
	private static final int[] SELECTOR = {android.R.attr.state_selected, android.R.attr.state_pressed, 0};

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Records callback outcomes in order as "succ url" or "error url"; tests compare them as the
	 * list's string.
	 */
	private final List<String> calls = new ArrayList<String>();
	private HttpServer server;
	private final AndroidDrawableCacheUtil.DrawableCallback callback = new AndroidDrawableCacheUtil.DrawableCallback() {
		public void loadSucc(View view, String url) {
			calls.add("succ " + url);
		}

		public void loadError(View view, String url) {
			calls.add("error " + url);
		}
	};

	@Before
	public void setUp() {
		// The cache is static, so destroy followed by initCache gives each test an empty one.
		AndroidDrawableCacheUtil.destroy();
		AndroidDrawableCacheUtil.initCache();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	private static byte[] png(int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Makes a transparent image of the given width and height 2; only the width is used to
		// identify it later.
		ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_ARGB), "png", out);
		return out.toByteArray();
	}

	private static String sdcard(String name, byte[] bytes) {
		// Writes under Robolectric's external storage, and FileUtil creates the parent folders.
		String path = Environment.getExternalStorageDirectory() + "/" + name;
		FileUtil.writeFileBytes(path, bytes);
		return path;
	}

	@Test
	public void loadDrawableTakesTheCachedDrawableElseTheLocalFile() throws Exception {
		View view = new View(context);
		ColorDrawable cached = new ColorDrawable(0xff00ff00);
		// A cached drawable for the URL wins over the local file, even though that file holds a
		// width-9 image.
		AndroidDrawableCacheUtil.putDrawable("http://h/c.png", cached);
		AndroidDrawableCacheUtil.loadDrawable(context, view, sdcard("c.png", png(9)), "http://h/c.png", callback);
		assertSame(cached, view.getBackground());

		AndroidDrawableCacheUtil.loadDrawable(context, view, sdcard("l.png", png(5)), "http://h/l.png", callback);
		// Without a cache entry, the local width-5 file is decoded, set as the background and
		// cached under the URL. No callback fires, because nothing was downloaded.
		assertEquals(5, view.getBackground().getIntrinsicWidth());
		assertSame(view.getBackground(), AndroidDrawableCacheUtil.getDrawable("http://h/l.png"));
		assertTrue(calls.isEmpty());

		// Loading still fills the cache after destroy, without another initCache.
		AndroidDrawableCacheUtil.destroy();
		AndroidDrawableCacheUtil.loadDrawable(context, view, sdcard("l.png", png(5)), "http://h/l.png", callback);
		assertSame(view.getBackground(), AndroidDrawableCacheUtil.getDrawable("http://h/l.png"));
	}

	private String load(String url) throws Exception {
		calls.clear();
		// The local file is empty, so it holds no image and the result must come from the URL.
		AndroidDrawableCacheUtil.loadDrawable(context, new View(context), sdcard("d.png", new byte[0]), url, callback);
		// Polls for up to 15 s, idling the main looper each round so that callbacks posted to it
		// run.
		for (long end = System.currentTimeMillis() + 15000; calls.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls.toString();
	}

	/** Native graphics, so that bytes that are no image do not decode. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadDrawableDownloadsTheImageAndCallsBack() throws Exception {
		final byte[] image = png(7);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /i.png serves the image. Any other path returns 200 with text that is no image,
			// which must end in an error callback.
			byte[] body = exchange.getRequestURI().getPath().equals("/i.png") ? image : "no image".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		assertEquals("[succ " + base + "/i.png]", load(base + "/i.png"));
		// The downloaded width-7 image is now cached under its URL.
		assertEquals(7, AndroidDrawableCacheUtil.getDrawable(base + "/i.png").getIntrinsicWidth());
		assertEquals("[error " + base + "/x.png]", load(base + "/x.png"));

		// reset after 10 of 100 bytes: no half-written file is kept
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = socket.accept()) {
				// A linger of 0 makes close send a reset, which cuts the body after 10 of the 100
				// promised bytes.
				s.setSoLinger(true, 0);
				// The request is read before answering, so the client sees a response to what it
				// sent.
				s.getInputStream().read(new byte[4096]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes());
			} catch (Exception e) {
			}
		}).start();
		assertEquals("[error http://127.0.0.1:" + socket.getLocalPort() + "/r.png]", load("http://127.0.0.1:" + socket.getLocalPort() + "/r.png"));
		// The cut download must not leave d.png behind, even though load wrote it, empty, just
		// before.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "d.png").exists());
		socket.close();
	}

	@Test
	public void encodeUrlEscapesSpacesAndNonAsciiOnly() {
		// Spaces become %20 and non-ASCII text becomes its UTF-8 percent escapes, while ':', '/',
		// '?', '=' and '&' stay as they are.
		assertEquals("http://h/a%20b/%E5%9B%BE%E7%89%87%201.png?x=1&y=%E4%B8%AD",
				AndroidDrawableCacheUtil.encodeUrl("http://h/a b/图片 1.png?x=1&y=中", "UTF-8"));
	}

	/** Gives state 0's drawable. */
	private static Drawable assertStates(StateListDrawable selector, int[] states, int... widths) {
		assertEquals(states.length, selector.getStateCount());
		for (int i = 0; i < states.length; i++) {
			int[] set = selector.getStateSet(i);
			// An empty state set, which is the default entry, is compared as 0.
			assertEquals(states[i], set.length == 0 ? 0 : set[0]);
			assertEquals(widths[i], selector.getStateDrawable(i).getIntrinsicWidth());
		}
		return selector.getStateDrawable(0);
	}

	private String assets() {
		// This is the package-specific assets folder on the sdcard; when the package has no such
		// folder, the selectors fall back to dex/assets.
		return "dex/" + context.getPackageName() + "/assets/";
	}

	@Test
	public void selectorsReadTheirImagesFromTheSdcard() throws Exception {
		// without a folder for the package, from dex/assets
		sdcard("dex/assets/n.png", png(3));
		sdcard("dex/assets/p.png", png(4));
		StateListDrawable rating = DrawableUtil.getDetailRatingSelector(context, "n.png", "p.png");
		// A negative id means the state must be absent. Not-pressed and not-enabled both map to
		// the normal image (width 3), and pressed maps to the pressed image (width 4).
		assertStates(rating, new int[] {-android.R.attr.state_pressed, -android.R.attr.state_enabled, android.R.attr.state_pressed}, 3, 3, 4);
		rating.setState(new int[] {android.R.attr.state_enabled});
		// Enabled but not pressed matches the first entry, the normal image.
		assertEquals(3, rating.getCurrent().getIntrinsicWidth());
		rating.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed});
		// Enabled and pressed fails the first two entries and reaches the pressed image.
		assertEquals(4, rating.getCurrent().getIntrinsicWidth());

		sdcard(assets() + "n.png", png(5));
		sdcard(assets() + "p.png", png(6));
		// Once package files exist they are used instead of dex/assets. Selected and pressed show
		// the pressed image (6), and the default shows the normal one (5).
		assertStates(DrawableUtil.getSelectorNormal(context, "n.png", "p.png"), SELECTOR, 6, 6, 5);
	}

	/** Native graphics read the nine-patch chunk; they need --add-opens java.base/java.io=ALL-UNNAMED. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectorMakesNinePatchesOfCompiledNinePatchImages() throws Exception {
		for (String name : new String[] {"normal", "press"}) {
			// Compiled nine-patch PNGs from the test resources are copied into the package assets
			// folder under .9.png names.
			sdcard(assets() + name + ".9.png", Files.readAllBytes(
					Paths.get(getClass().getResource("/ninepatch-" + name + ".png").toURI())));
		}
		StateListDrawable selector = DrawableUtil.getSelector(context, "normal.9.png", "press.9.png");
		// Widths 14 and 10 identify the press and normal images. The first entry and the default
		// entry both come back as NinePatchDrawable.
		assertTrue(assertStates(selector, SELECTOR, 14, 14, 10) instanceof NinePatchDrawable);
		assertTrue(selector.getStateDrawable(2) instanceof NinePatchDrawable);
	}
}

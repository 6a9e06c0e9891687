/*
 * Runs the ad download flow end to end against a local HTTP server that serves one random 100 KiB
 * APK, honours byte ranges and counts ranged requests. A download starts from a banner click or
 * from the offer wall's button. The tests then poll the main looper until the notification shows
 * the finished or failed text. After that they check the file's bytes, the downloading and
 * completed state lists, the installer intent, and the receiver that opens the app once the
 * package is added. One test drives the banner pager's timer without any download.
 */
package b.m.b.m;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import b.comm.AndroidFileUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private static final String PKG = "com.example.game";
	private static final String APK = "game.apk";
	private static final int ID = 42;

	/**
	 * Holds 102400 bytes, filled from a fixed seed so each run serves the same content.
	 */
	private final byte[] apk = new byte[100 * 1024];
	/**
	 * Counts only requests whose Range has an end offset. It is written from server threads, hence
	 * atomic.
	 */
	private final AtomicInteger partRequests = new AtomicInteger();
	private HttpServer server;
	private ExecutorService executor;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(apk);
		// Port 0 takes a free port; ad() reads the real one for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// Any other path, such as missing.apk, gets 404 with no body, which the failure
				// test relies on.
				if (!exchange.getRequestURI().getPath().equals("/apk/" + APK)) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				// Without a Range header the whole file is sent with status 200.
				int from = 0, to = apk.length - 1;
				String range = exchange.getRequestHeaders().getFirst("Range");
				Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
				if (m.matches()) {
					from = Integer.parseInt(m.group(1));
					// An open range such as bytes=4096- runs to the last byte, 102399, and is not
					// counted. A closed range is clamped to the file's end, so bytes=0-20479 sends
					// 20480 bytes with status 206.
					if (!m.group(2).isEmpty()) {
						to = Math.min(to, Integer.parseInt(m.group(2)));
						partRequests.incrementAndGet();
					}
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
				}
				exchange.sendResponseHeaders(m.matches() ? 206 : 200, to - from + 1);
				exchange.getResponseBody().write(apk, from, to - from + 1);
			} catch (Exception e) {
				// the client may close early
			} finally {
				exchange.close();
			}
		});
		// A cached pool lets the client hold several requests open at once; tearDown stops it
		// along with the server.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();

		// The state file names and the pager index are static. Each test therefore sets its own
		// names and starts with empty downloading and completed lists.
		MaliWapsConfig.DOWNLOAD_STATE_PARENTFILE_NAME = "downloadstate";
		MaliWapsConfig.downLoadingFileName = "dlfn.dat";
		MaliWapsConfig.downloadCompletedFileName = "dlcfn.dat";
		MaliWapsConfig.saveAdStateList(new ArrayList<String>(), MaliWapsConfig.downLoadingFileName);
		MaliWapsConfig.saveAdStateList(new ArrayList<String>(), MaliWapsConfig.downloadCompletedFileName);
		MaliWapsConnect.currentPager = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
		executor.shutdownNow();
	}

	private OfferAd ad(String apkFileName) {
		OfferAd ad = new OfferAd();
		ad.setAdId(String.valueOf(ID));
		ad.setPackageName(PKG);
		ad.setTitle("Game");
		ad.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/apk/");
		ad.setApkFileName(apkFileName);
		return ad;
	}

	private ImageView banner(OfferAd ad) {
		ImageView image = new ImageView(activity);
		// Instantiating page 0 binds the ad to the image so that a click on it starts the
		// download. The FrameLayout only serves as the container.
		new BannerAdapter(activity, Arrays.asList(image), Arrays.asList(ad)).instantiateItem(new FrameLayout(activity), 0);
		return image;
	}

	private File apkFile() {
		return new File(AndroidFileUtil.getStorageFileAbPath(activity, "download"), APK);
	}

	private String notificationText() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the ad id, 42; null means none has been posted yet.
		Notification n = shadowOf(nm).getNotification(ID);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * Polls every 50 ms for up to 10 seconds, idling the main looper each round. This lets work
	 * the download posts there, such as notification updates, run before the check.
	 */
	private void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void bannerClickDownloadsApkInParts() throws Exception {
		ImageView image = banner(ad(APK));
		image.performClick();
		// The click records the package as downloading, saves the offer in a file named for its
		// id, and posts a notification titled with the ad's title.
		assertTrue(MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName).contains(PKG));
		OfferAd saved = (OfferAd) b.comm.FileUtil.loadFileToObject(ConfigUtil.getAbOfferAdObjectFileName(activity, "42"));
		assertEquals(PKG, saved.getPackageName());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Game", shadowOf(nm).getNotification(ID).extras.getString(Notification.EXTRA_TITLE));

		// A second click while the package is still downloading only shows the in-progress toast.
		image.performClick();
		assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());

		await(() -> "下载完成，点击安装".equals(notificationText()));
		assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
		// Five requests carried an end offset, so the 102400 bytes arrived in five ranged parts.
		assertEquals(5, partRequests.get());
	}

	@Test
	public void wallButtonDownloadsApk() throws Exception {
		MaliWapsConfig.offerAds = "[{\"id\":\"42\",\"bu\":\"" + ad(APK).getBaseUrl() + "\",\"pn\":\"" + PKG
				+ "\",\"ti\":\"Game\",\"in\":\"\",\"de\":\"\",\"ifn\":\"icon.png\",\"sc\":5,\"av\":\"1\",\"pr\":\"\","
				+ "\"afn\":\"" + APK + "\",\"afs\":1,\"ar\":\"\",\"ac\":\"\",\"ifns\":\"\",\"ao\":0}]";
		new MaliWapsConnect(activity).showOffers(activity, "message", "下载试玩");
		AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
		// Child 1 of the wall's view is the download button.
		Button button = (Button) ((ViewGroup) shadowOf(wall).getView()).getChildAt(1);
		button.performClick();
		assertNotNull(notificationText());
		button.performClick();
		assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
		await(() -> "下载完成，点击安装".equals(notificationText()));
		assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
		wall.dismiss();
	}

	@Test
	public void finishedDownloadInstallsAndOpensApp() throws Exception {
		banner(ad(APK)).performClick();
		// Completion starts the package installer for the saved APK and moves the package from the
		// downloading list to the completed one.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apkFile().getAbsolutePath(), installer.getData().getPath());
		assertFalse(MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName).contains(PKG));
		assertTrue(MaliWapsConfig.getAdStateList(MaliWapsConfig.downloadCompletedFileName).contains(PKG));
		boolean registered = false;
		// The registered receivers must include a BannerReceiver, which handles the package-added
		// broadcast below.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			registered |= w.broadcastReceiver instanceof BannerReceiver;
		}
		assertTrue(registered);

		// Giving the package a launcher activity lets the receiver resolve it and start it when
		// the broadcast arrives.
		ComponentName main = new ComponentName(PKG, PKG + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void bannerShowsEveryOfferThenWraps() {
		List<ImageView> images = Arrays.asList(new ImageView(activity), new ImageView(activity));
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new BannerAdapter(activity, images, Arrays.asList(ad(APK), ad(APK))));
		pager.setOnPageChangeListener(new PagerPageChangeListener());
		// Each run posts a page change through the handler, and idling applies it. With two images
		// the pager moves from 0 to 1 and then wraps back to 0.
		PagerTimerTask task = new PagerTimerTask(new BannerPageHandler(images, pager));
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void missingApkEndsFailed() throws Exception {
		// The server answers 404 for this name, so the notification ends failed, the package
		// leaves the downloading list and no installer starts.
		banner(ad("missing.apk")).performClick();
		await(() -> "下载失败".equals(notificationText()));
		assertFalse(MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName).contains(PKG));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

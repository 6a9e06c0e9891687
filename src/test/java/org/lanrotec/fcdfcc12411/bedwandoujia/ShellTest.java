/*
 * Checks HostActivity as a shell. A launcher start shows MainView in portrait, while an explicit
 * start shows whichever view class the viewClassName extra names. It also covers GameView's web
 * page and key handling, the help, exit and back dialogs, and MyFileUtil.readFile copying an asset
 * to external storage.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	private static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
	}

	/**
	 * Unlike launch(), this uses an explicit intent, so the extra alone picks the view.
	 */
	private static Activity host(String viewClassName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
		intent.putExtra("viewClassName", viewClassName);
		return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
	}

	private static ViewGroup content(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	private static AlertDialog clickForDialog(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launcherStartShowsMainMenuInConfiguredOrientation() {
		Activity activity = launch();
		assertTrue(content(activity).getChildAt(0) instanceof MainView);
		assertNotNull(activity.findViewById(R.id.m_btn_start));
		assertNotNull(activity.findViewById(R.id.m_btn_help));
		assertNotNull(activity.findViewById(R.id.m_btn_exit));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void hostShowsTheNamedViewOnly() {
		assertTrue(content(host(MainView.class.getName())).getChildAt(0) instanceof MainView);
		// A class that is not a View, such as String, leaves the content empty.
		assertEquals(0, content(host(String.class.getName())).getChildCount());

		// A null name also leaves the content empty, and it shows an error dialog instead.
		Activity activity = host(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, content(activity).getChildCount());
		assertEquals("错误提示", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void gameViewShowsGamePageAndKeepsLinksAndHistory() {
		ViewGroup gameView = (ViewGroup) content(host(GameView.class.getName())).getChildAt(0);
		MyWebView webView = (MyWebView) gameView.getChildAt(0);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("file:///android_asset/game.html", shadow.getLastLoadedUrl());

		WebViewClient client = shadow.getWebViewClient();
		String link = "file:///android_asset/game.html#next";
		// The client returns true and loads the link in the same view, so links stay inside the
		// game.
		assertTrue(client.shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadow.getLastLoadedUrl());

		// Two history entries give the view a page to go back to.
		shadow.pushEntryToHistory(GameView.GAME_URL);
		shadow.pushEntryToHistory(link);

		// D-pad left goes back and right goes forward, each consumed with true. After that one
		// forward step nothing is ahead, so the next right returns false and the key is not
		// consumed.
		assertTrue(client.shouldOverrideKeyEvent(webView, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(client.shouldOverrideKeyEvent(webView, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertEquals(1, shadow.getGoForwardInvocations());
		assertFalse(client.shouldOverrideKeyEvent(webView, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
	}

	@Test
	public void helpShowsHelpTextAndExitAsksFirst() {
		Activity activity = launch();
		AlertDialog help = clickForDialog(activity, R.id.m_btn_help);
		assertEquals(activity.getString(R.string.help), shadowOf(help).getMessage().toString());

		AlertDialog exit = clickForDialog(activity, R.id.m_btn_exit);
		assertEquals("温馨提示", shadowOf(exit).getTitle().toString());
		// The negative button closes the dialog without finishing the activity.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再玩一会", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertFalse(activity.isFinishing());

		// Back is consumed and opens a new exit dialog, whose positive button finishes the
		// activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(back != exit && back.isShowing());
		assertEquals("退出", back.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void readFileCopiesAssetToSdcardDownload() throws Exception {
		// The asset is copied to download/config.db under external storage and its path is
		// returned. An asset that does not exist gives null.
		String path = MyFileUtil.readFile(RuntimeEnvironment.getApplication(), "config.db");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/config.db").getAbsolutePath(), path);
		assertEquals("{\"or\":0}", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		assertNull(MyFileUtil.readFile(RuntimeEnvironment.getApplication(), "missing.db"));
	}
}

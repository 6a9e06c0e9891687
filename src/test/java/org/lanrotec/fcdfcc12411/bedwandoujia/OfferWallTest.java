/*
 * Drives the Start button while points are read and spent through MainView.ofItf. With no points
 * and no unlock, Start opens a dialog holding a pager of offers and a download button. With enough
 * points or the stored unlock flag, it opens GameView. A failed read or a missing wall switch
 * shows the retry toast. The tests save settings, change the static copy, and let launch or init
 * read them back, so each result shows what was stored.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import app.udp.ui.UdpItf;
import b.m.b.m.MaliWapsConfig;
import i.m.p.OfImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start on the main menu, through DL and OfImp, against the wall's settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		MaliWapsConfig.totalScore = 0;
		MaliWapsConfig.offerAds = "";
		MaliWapsConfig.marketCode = "";
		MainView.ofItf = null;
	}

	private HostActivity launch() {
		return Robolectric.buildActivity(HostActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private HostActivity start() {
		HostActivity activity = launch();
		// Idling lets the posted points check finish before the test looks at dialogs or started
		// activities.
		activity.findViewById(R.id.m_btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String offer(int id) {
		// Keys are unquoted and strings single-quoted, which the lenient org.json parser accepts.
		return "{id:'" + id + "',bu:'file:///none',pn:'p.k" + id + "',ti:'t',in:'i',de:'d',ifn:'i.png',sc:10,"
				+ "av:'1',pr:'p',afn:'a.apk',afs:100,ar:'r',ac:'a',bfn:'b.png',ifns:'',ao:0}";
	}

	@Test
	public void noPointsOpensTheOfferWall() {
		MaliWapsConfig.offerAds = "[" + offer(1) + "," + offer(2) + "]";
		MaliWapsConfig.save(app);
		// With the field cleared, the wall can only get its two offers from the saved settings.
		MaliWapsConfig.offerAds = "";
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("任意下载一个应用解锁游戏吧", shadowOf(dialog).getMessage().toString());
		ViewGroup wall = (ViewGroup) shadowOf(dialog).getView();
		assertEquals(2, ((ViewPager) wall.getChildAt(0)).getAdapter().getCount());
		assertEquals("下载试玩", ((Button) wall.getChildAt(1)).getText().toString());
		dialog.dismiss();
	}

	@Test
	public void pointsOpenTheGameSaveTheUnlockAndAreSpent() {
		MaliWapsConfig.totalScore = 30;
		MaliWapsConfig.save(app);
		MaliWapsConfig.totalScore = 0;
		HostActivity activity = start();
		// Starting with 30 points opens the game, stores the unlock under the package name in the
		// canread preferences, and leaves 0 points on disk.
		assertEquals(GameView.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("viewClassName"));
		assertTrue(app.getSharedPreferences("canread", 0).getBoolean(app.getPackageName(), false));
		// The -1 is replaced only if init reads the file, which proves the new total was saved.
		MaliWapsConfig.totalScore = -1;
		MaliWapsConfig.init(app);
		assertEquals(0, MaliWapsConfig.totalScore);
	}

	@Test
	public void unlockedOpensTheGameWithoutPoints() {
		app.getSharedPreferences("canread", 0).edit().putBoolean(app.getPackageName(), true).commit();
		HostActivity activity = start();
		assertEquals(GameView.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("viewClassName"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void spendingMoreThanThePointsFailsAndTakesNothing() {
		HostActivity activity = launch();
		MaliWapsConfig.totalScore = 5;
		MaliWapsConfig.save(app);
		final String[] failed = new String[1];
		// Asking for 6 with 5 points calls upDataFailed and never upDataSuccess, and the saved 5
		// stays unchanged.
		MainView.ofItf.sp(activity, new UdpItf() {
			public void upDataSuccess(int currentPoints) {
				fail("spent " + currentPoints);
			}
			public void upDataFailed(String msg) {
				failed[0] = msg;
			}
		}, 6);
		assertEquals("积分不足", failed[0]);
		MaliWapsConfig.totalScore = -1;
		MaliWapsConfig.init(app);
		assertEquals(5, MaliWapsConfig.totalScore);
	}

	@Test
	public void ioKeepsTheManifestChannelElseMyapk() {
		launch();
		// With no market_code meta-data the channel is myapk. Once the meta-data is set, a new
		// launch stores shop7, which init reads back.
		assertEquals("myapk", MaliWapsConfig.marketCode);
		Bundle meta = new Bundle();
		meta.putString("market_code", "shop7");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		launch();
		MaliWapsConfig.marketCode = "";
		MaliWapsConfig.init(app);
		assertEquals("shop7", MaliWapsConfig.marketCode);
		assertEquals("YOUR_OFFER_WALL_APP_ID 积分", MaliWapsConfig.adCode + " " + MaliWapsConfig.currencyName);
	}

	@Test
	public void failedPointsReadShowsTheToast() {
		HostActivity activity = launch();
		// This is replaced after launch, so the click uses this failing points reader.
		MainView.ofItf = new OfImp() {
			@Override
			public void gp(Activity activity, UdpItf udpItf) {
				udpItf.upDataFailed("offline");
			}
		};
		activity.findViewById(R.id.m_btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startWithoutTheLoadedWallShowsTheToastAndNoGame() {
		HostActivity activity = launch();
		// Without the wall switch, Start shows the same retry toast and starts nothing.
		MainView.scItf = null;
		activity.findViewById(R.id.m_btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

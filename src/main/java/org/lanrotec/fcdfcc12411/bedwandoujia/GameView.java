package org.lanrotec.fcdfcc12411.bedwandoujia;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import b.comm.BaseLinearLayout;

/**
 * The game screen: MyWebView over the whole area, showing the game page from the assets.
 */
public class GameView extends BaseLinearLayout {
	public static final String GAME_URL = "file:///android_asset/game.html";

	public GameView(Activity activity, Intent intent) {
		super(activity, intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyWebView webView = new MyWebView(getActivity());
		addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		webView.loadUrl(GAME_URL);
	}
}

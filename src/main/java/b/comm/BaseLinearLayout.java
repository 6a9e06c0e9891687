package b.comm;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * A screen hosted by an activity: made from the activity and its intent, it builds itself in
 * onCreate() and follows the activity's onResume/onPause/onDestroy.
 */
public class BaseLinearLayout extends LinearLayout {
	private final Activity activity;
	protected final Intent intent;

	public BaseLinearLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		onCreate();
	}

	public Activity getActivity() {
		return activity;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}

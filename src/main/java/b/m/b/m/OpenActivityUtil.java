package b.m.b.m;

import android.content.Context;
import android.content.Intent;

public class OpenActivityUtil {

	/**
	 * Starts the package's launch activity in a new task; nothing when it has none.
	 */
	public static void openInstalledPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

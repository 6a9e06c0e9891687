package b.m.b.m;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's console (not rebuilt): its event reports go to the log.
 */
public class ConsoleUtil {
	private static final String tag = "ConsoleUtil";

	public static void adDownBegin(Context context, String packageName) {
		Log.i(tag, "adDownBegin " + packageName);
	}

	public static void adInstallEnd(Context context, String packageName) {
		Log.i(tag, "adInstallEnd " + packageName);
	}
}

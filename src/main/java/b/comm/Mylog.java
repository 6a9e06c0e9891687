package b.comm;

import android.util.Log;

/**
 * Debug log with one switch: init(0) logs d(), init(4) keeps it quiet.
 */
public class Mylog {
	private static int level = Log.VERBOSE;

	public static void init(int level) {
		Mylog.level = level;
	}

	public static void d(String tag, String msg) {
		if (level <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}
}

/*
 * Reads one value from the application's manifest meta-data and falls back to a default the caller
 * gives.
 */
package a;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BaseTools {

	/**
	 * The application's manifest meta-data value for key, else defaultValue.
	 */
	public static String getManifestString(Activity activity, String key, String defaultValue) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// Either the bundle or the key can be missing, and both cases fall through to the
			// default. A present value of any type comes back as its String.valueOf text.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}

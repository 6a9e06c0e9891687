package b.m.b.m;

import android.content.Context;

import b.comm.AndroidFileUtil;

/**
 * Where the SDK keeps its files on the sdcard; each folder is created when its path is asked for.
 */
public class ConfigUtil {
	private static final String SDK_FOLDER = ".mali";

	public static String getAbOfferAdObjectFileName(Context context, String adId) {
		return AndroidFileUtil.getSdcardPathFileName(SDK_FOLDER + "/ad/" + adId + ".dat");
	}

	public static String getAbOfferAdIconFileName(Context context, String adId) {
		return AndroidFileUtil.getSdcardPathFileName(SDK_FOLDER + "/icon/" + adId + ".png");
	}

	public static String getAbPackageNamePropertiesFileName(Context context, String packageName, String fileName) {
		return AndroidFileUtil.getSdcardPathFileName(SDK_FOLDER + "/" + packageName + "/" + fileName);
	}
}

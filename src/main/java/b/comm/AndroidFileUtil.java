package b.comm;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidFileUtil {

	/**
	 * The absolute path of the folder name in the app's external storage, created.
	 */
	public static String getStorageFileAbPath(Context context, String name) {
		return context.getExternalFilesDir(name).getAbsolutePath();
	}

	/**
	 * The absolute path of name under the sdcard, with its parent folders created.
	 */
	public static String getSdcardPathFileName(String name) {
		String fileName = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
		AndroidDrawableCacheUtil.makeFatherDir(fileName);
		return fileName;
	}
}

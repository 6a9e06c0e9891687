package app.dex;

import android.app.Activity;
import android.content.Context;

import b.comm.FileCloseUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loads the offer wall: the raw resource loader_dex is copied to private storage and opened with
 * a DexClassLoader whose parent is the activity's class loader.
 */
public class DL {
	private final Activity activity;
	private final File dexFile;
	private DexClassLoader dexClassLoader;

	public DL(Activity activity) {
		this.activity = activity;
		this.dexFile = new File(activity.getDir("dex", Context.MODE_PRIVATE), "loader_dex.jar");
	}

	/**
	 * Copies loader_dex over any older copy.
	 */
	public void initDL() {
		int id = activity.getResources().getIdentifier("loader_dex", "raw", activity.getPackageName());
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (dexFile.exists()) {
				dexFile.delete();
			}
			is = activity.getResources().openRawResource(id);
			fos = new FileOutputStream(dexFile);
			byte[] buffer = new byte[1024 * 10];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(is);
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	/**
	 * @param isNew true makes a new loader, false reuses the one made before
	 */
	public DexClassLoader getDexClassLoader(boolean isNew) {
		if (isNew || dexClassLoader == null) {
			String optimizedPath = activity.getDir("dexout", Context.MODE_PRIVATE).getAbsolutePath();
			dexClassLoader = new DexClassLoader(dexFile.getAbsolutePath(), optimizedPath, null, activity.getClassLoader());
		}
		return dexClassLoader;
	}
}

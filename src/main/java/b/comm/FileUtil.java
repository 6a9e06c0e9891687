/*
 * Small helpers that read an asset as text, write bytes or a serialized object to a path, and read
 * the object back. The writers create missing parent folders first. They print errors and swallow
 * them, so a failed write gives the caller no signal.
 */
package b.comm;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

	/**
	 * The asset's text in UTF-8, or null when it can't be read.
	 */
	public static String readAssetsFileToString(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// All bytes are gathered before decoding, so a UTF-8 character split across two
			// 1024-byte reads still decodes correctly.
			return baos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeInputStream(is);
		}
	}

	public static void saveObjectToFile(Object object, String fileName) {
		FileOutputStream fos = null;
		try {
			fos = openOutput(fileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			// The flush pushes the serialized bytes through before the finally block closes the
			// underlying file stream.
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	/**
	 * The object stored in the file, or null when the file is absent or unreadable.
	 */
	public static Object loadFileToObject(String fileName) {
		if (!exits(fileName)) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			// Any failure, including a corrupt file or a class that no longer matches, gives null,
			// the same as a missing file.
			return new ObjectInputStream(fis).readObject();
		} catch (Exception e) {
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}

	public static boolean exits(String fileName) {
		return new File(fileName).exists();
	}

	public static void writeFileBytes(String fileName, byte[] bytes) {
		FileOutputStream fos = null;
		try {
			fos = openOutput(fileName);
			fos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	private static FileOutputStream openOutput(String fileName) throws Exception {
		AndroidDrawableCacheUtil.makeFatherDir(fileName);
		return new FileOutputStream(fileName);
	}
}

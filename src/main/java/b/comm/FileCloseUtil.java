/*
 * Closes streams quietly. Each typed entry hands off to one helper that ignores null and prints an
 * IOException from close instead of throwing it, so callers can use it in finally blocks.
 */
package b.comm;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCloseUtil {

	public static void closeInputStream(InputStream is) {
		close(is);
	}

	public static void closeFileInputStream(FileInputStream fis) {
		close(fis);
	}

	public static void closeFileOutputStream(FileOutputStream fos) {
		close(fos);
	}

	private static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

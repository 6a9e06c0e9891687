/*
 * Downloads one URL into a folder by splitting it into byte ranges that parallel threads fetch,
 * then reports the outcome once through the listener. startDownTask runs download on a background
 * thread. A probe request learns the length, the file is presized, each range thread writes its
 * slice at its own offset, and the coordinator joins them all. The byte count, the last percent
 * and the first error are shared across threads and are changed only in synchronized methods.
 * Every listener callback arrives on a worker thread.
 */
package b.comm;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in parts at once: each part is an HTTP Range request in its own thread,
 * written in place into folder/<the URL's file name>.
 */
public class FdFactory {

	public interface FdProgressListener {
		void onProgress(String id, int notificationId, int percent);

		void onFinish(String id, int notificationId, String fileName);

		void onFailed(String id, int notificationId, String message);
	}

	private final String url;
	private final String folder;
	private final int threadCount;
	private final FdProgressListener listener;
	private final String id;
	private final int notificationId;
	/**
	 * total comes from the probe, and done counts bytes written by all parts together. percent
	 * starts at -1, so the first progress call is reported even when it rounds to 0%.
	 */
	private long total;
	private long done;
	private int percent = -1;
	/**
	 * Holds the first failure message from any thread; later failures are only logged.
	 */
	private String error;

	private FdFactory(String url, String folder, int threadCount, FdProgressListener listener, String id, int notificationId) {
		this.url = url;
		this.folder = folder;
		this.threadCount = threadCount;
		this.listener = listener;
		this.id = id;
		this.notificationId = notificationId;
	}

	public static FdFactory getInstance(String url, String folder, int threadCount, FdProgressListener listener, String id, int notificationId) {
		return new FdFactory(url, folder, threadCount, listener, id, notificationId);
	}

	public void startDownTask() {
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		final String fileName = new File(folder, url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
		try {
			HttpURLConnection conn = open("bytes=0-");
			int code = conn.getResponseCode();
			total = conn.getContentLengthLong();
			conn.disconnect();
			// The probe accepts either 200 or 206. An unknown length (-1) or an empty body aborts
			// before any part starts.
			if ((code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) || total <= 0) {
				throw new Exception("HTTP " + code + ", length " + total);
			}
			// Presizing lets each part seek to its own offset and write independently, each
			// through its own RandomAccessFile.
			RandomAccessFile file = new RandomAccessFile(fileName, "rw");
			file.setLength(total);
			file.close();
			// This is ceiling division. A total of 10 over 3 threads gives parts of 4, i.e. ranges
			// 0-3, 4-7 and 8-9. A threadCount of 0 throws ArithmeticException here, which is
			// reported as a failure.
			long partSize = (total + threadCount - 1) / threadCount;
			Thread[] parts = new Thread[threadCount];
			for (int i = 0; i < threadCount; i++) {
				final long start = i * partSize;
				final long end = Math.min(total, start + partSize) - 1;
				parts[i] = new Thread() {
					@Override
					public void run() {
						downloadPart(fileName, start, end);
					}
				};
				parts[i].start();
			}
			// Joining every part makes the final report wait for all ranges, so error reflects a
			// failure in any part.
			for (Thread part : parts) {
				part.join();
			}
		} catch (Exception e) {
			fail(e.toString());
		}
		if (error != null) {
			listener.onFailed(id, notificationId, error);
		} else {
			listener.onFinish(id, notificationId, fileName);
		}
	}

	private void downloadPart(String fileName, long start, long end) {
		// With more threads than bytes, a trailing range comes out empty and that thread does
		// nothing. For example, a total of 2 over 3 threads gives the last thread start 2, end 1.
		if (start > end) {
			return;
		}
		RandomAccessFile file = null;
		InputStream is = null;
		try {
			HttpURLConnection conn = open("bytes=" + start + "-" + end);
			// Each part requires 206. A plain 200 would carry the whole file rather than this
			// slice.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new Exception("HTTP " + conn.getResponseCode() + " for part " + start + "-" + end);
			}
			file = new RandomAccessFile(fileName, "rw");
			file.seek(start);
			is = conn.getInputStream();
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				progress(len);
			}
		} catch (Exception e) {
			fail(e.toString());
		} finally {
			FileCloseUtil.closeInputStream(is);
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private HttpURLConnection open(String range) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Range", range);
		return conn;
	}

	private synchronized void progress(int len) {
		done += len;
		// done * 100 is computed as a long before the division, so large files do not overflow;
		// 512 of 2048 bytes gives 25. done only grows, so the listener sees each whole percent at
		// most once, at most 101 calls in all, and those calls are made while holding the lock.
		int now = (int) (done * 100 / total);
		if (now != percent) {
			percent = now;
			listener.onProgress(id, notificationId, percent);
		}
	}

	private synchronized void fail(String message) {
		Mylog.d("FdFactory", url + ": " + message);
		if (error == null) {
			error = message;
		}
	}
}

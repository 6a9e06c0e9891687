/*
 * Shows one system notification per download id and keeps each builder, so later updates change
 * the same notification. showNotification must come first: progress, done and failed do nothing
 * for an id without a stored builder.
 */
package b.m.b.m;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One notification a download: its progress, then done or failed.
 */
public class DownloadNotification {
	private final Context context;
	private final NotificationManager manager;
	private final Map<Integer, Notification.Builder> builders = new HashMap<Integer, Notification.Builder>();

	public DownloadNotification(Context context) {
		this.context = context;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showNotification(int id, String title) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title)
				.setOngoing(true);
		builders.put(id, builder);
		progress(id, 0);
	}

	public void progress(int id, int percent) {
		// The text reads "downloading N%", and ongoing stays true while the bar runs.
		update(id, "正在下载 " + percent + "%", percent, true);
	}

	public void done(int id) {
		update(id, "下载完成，点击安装", 100, false);
	}

	public void failed(int id) {
		update(id, "下载失败", 0, false);
	}

	private void update(int id, String text, int percent, boolean ongoing) {
		Notification.Builder builder = builders.get(id);
		if (builder == null) {
			return;
		}
		// The done and failed states pass a max of 0, which removes the bar, and clear ongoing so
		// the user can swipe the notification away; done reads "download complete, tap to install"
		// and failed reads "download failed".
		builder.setContentText(text).setOngoing(ongoing).setProgress(ongoing ? 100 : 0, percent, false);
		manager.notify(id, builder.build());
	}
}

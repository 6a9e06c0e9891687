/*
 * Passes FdFactory's worker-thread callbacks to the main thread by posting each one to a
 * main-looper Handler, where the notification and list updates happen. Ad details are read back
 * from the serialized OfferAd file keyed by the download id. On success, the package leaves the
 * downloading list and joins the completed list, a BannerReceiver is registered for package
 * installs, and the system installer is opened on the APK. On failure, only the notification and
 * the downloading list change.
 */
package b.m.b.m;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import b.comm.FdFactory;
import b.comm.FileUtil;

import java.io.File;
import java.util.List;

/**
 * Follows an ad's APK download on the main thread: the notification, the download-state lists,
 * and on a finished file the installer and the BannerReceiver that opens the installed app.
 */
public class UpDataProgress {
	private final Context context;
	private final DownloadNotification notification;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FdFactory.FdProgressListener fdProgressListener = new FdFactory.FdProgressListener() {
		@Override
		public void onProgress(String id, final int notificationId, final int percent) {
			handler.post(new Runnable() {
				public void run() {
					notification.progress(notificationId, percent);
				}
			});
		}

		@Override
		public void onFinish(final String id, final int notificationId, final String fileName) {
			handler.post(new Runnable() {
				public void run() {
					finished(id, notificationId, fileName);
				}
			});
		}

		@Override
		public void onFailed(final String id, final int notificationId, String message) {
			handler.post(new Runnable() {
				public void run() {
					notification.failed(notificationId);
					// A missing or unreadable ad file gives null, which leaves the lists
					// untouched.
					OfferAd ad = loadAd(id);
					if (ad != null) {
						leaveDownloadingList(ad);
					}
				}
			});
		}
	};

	public UpDataProgress(Context context, DownloadNotification notification) {
		this.context = context;
		this.notification = notification;
	}

	private OfferAd loadAd(String id) {
		return (OfferAd) FileUtil.loadFileToObject(ConfigUtil.getAbOfferAdObjectFileName(context, id));
	}

	private void leaveDownloadingList(OfferAd ad) {
		List<String> downLoadingList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName);
		// Entries are package names. remove drops only the first match, and saving writes the list
		// back so the change persists.
		downLoadingList.remove(ad.getPackageName());
		MaliWapsConfig.saveAdStateList(downLoadingList, MaliWapsConfig.downLoadingFileName);
	}

	private void finished(String id, int notificationId, String fileName) {
		notification.done(notificationId);
		OfferAd ad = loadAd(id);
		if (ad == null) {
			return;
		}
		leaveDownloadingList(ad);
		List<String> completedList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downloadCompletedFileName);
		// This guard keeps a second finish of the same package from adding a duplicate.
		if (!completedList.contains(ad.getPackageName())) {
			completedList.add(ad.getPackageName());
		}
		MaliWapsConfig.saveAdStateList(completedList, MaliWapsConfig.downloadCompletedFileName);

		// The receiver is registered before the installer opens, so the PACKAGE_ADDED broadcast
		// for this install can reach it. The "package" scheme is needed because that broadcast
		// carries a package: data URI.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(new BannerReceiver(context, ad), filter);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

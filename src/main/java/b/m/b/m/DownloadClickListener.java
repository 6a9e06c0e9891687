/*
 * Handles a click on an ad's download control. If the ad's package name is not already in the
 * shared in-progress list, it records the name and saves both the list and the ad object to files.
 * It then starts a download of the APK into the storage "download" folder, logs the start, and
 * shows a notification. Otherwise it only shows a toast.
 */
package b.m.b.m;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import b.comm.AndroidFileUtil;
import b.comm.FdFactory;
import b.comm.FileUtil;
import b.comm.UrlUtil;

import java.util.List;

class DownloadClickListener implements View.OnClickListener {

	private final MaliWapsConnect connect;
	private final Context context;
	private final OfferAd ad;
	private final List downLoadingList;

	DownloadClickListener(MaliWapsConnect connect, List downLoadingList,
			OfferAd ad, Context context) {
		this.connect = connect;
		this.downLoadingList = downLoadingList;
		this.ad = ad;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The package name is the duplicate key, so repeated clicks on an ad that is already
		// downloading start nothing new.
		if (!downLoadingList.contains(ad.getPackageName())) {
			Toast.makeText(context, "正在准备下载", Toast.LENGTH_SHORT).show();
			/** 1. 保存广告包名 */
			downLoadingList.add(ad.getPackageName());
			MaliWapsConfig.saveAdStateList(downLoadingList,
					MaliWapsConfig.downLoadingFileName);
			/** 2. 保存ad */
			String abOfferAdObjectFileName = ConfigUtil
					.getAbOfferAdObjectFileName(context, ad.getAdId());
			FileUtil.saveObjectToFile(ad, abOfferAdObjectFileName);
			/** 3. 初始化文件 */
			AndroidFileUtil.getStorageFileAbPath(context, "download"); // init
			// The ad id must be a decimal integer string. Otherwise parseInt throws
			// NumberFormatException after the name list and ad object have already been saved.
			int notificationId = Integer.parseInt(ad.getAdId());
			/** 4.下载 */
			String folder = AndroidFileUtil.getStorageFileAbPath(context,
					"download");
			String absoluteApkUrl = UrlUtil.getAbsoluteUrl(ad.getBaseUrl(),
					ad.getApkFileName());

			FdFactory.getInstance(absoluteApkUrl, folder, 5,
					connect.upDataProgress.fdProgressListener, ad.getAdId(),
					notificationId).startDownTask();

			/** 5. 记录下载开始 */
			ConsoleUtil.adDownBegin(context, ad.getPackageName());

			/** 6. 显示下载通知 */
			String apkNameNotif = ad.getTitle();
			connect.notification.showNotification(notificationId, apkNameNotif);

		} else {
			Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Reacts to a broadcast carrying a package name. When that name is this receiver's ad and the
 * package is in the download-completed list, it reports the install and opens the app.
 */
package b.m.b.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BannerReceiver extends BroadcastReceiver {

	OfferAd ad;
	/**
	 * Read once when the receiver is created, so entries saved to the file later are not seen.
	 */
	List<String> downloadCompletedList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downloadCompletedFileName);
	
	
	
	public BannerReceiver(Context context, OfferAd ad) {
		this.ad = ad;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//装的是这个广告的应用且在下载完成列表中，上报安装完成并打开应用
		if(ad.getPackageName().equals(intent.getData().getSchemeSpecificPart()) && downloadCompletedList.contains(ad.getPackageName())){
			ConsoleUtil.adInstallEnd(context, ad.getPackageName());
			OpenActivityUtil.openInstalledPackageName(context, ad.getPackageName());
		}
	}
}

package b.m.b.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BannerReceiver extends BroadcastReceiver {

	OfferAd ad;
	List<String> downLoadSuc = MaliWapsConfig.getAdStateList(MaliWapsConfig.downloadCompletedFileName);
	
	
	
	public BannerReceiver(Context mContext, OfferAd mAd) {
		this.ad= mAd;
	}

	@Override
	public void onReceive(Context context, Intent arg1) {
		//装的是这个广告的应用且在下载完成列表中，上报安装完成并打开应用
		if(ad.getPackageName().equals(arg1.getData().getSchemeSpecificPart()) && downLoadSuc.contains(ad.getPackageName())){
			ConsoleUtil.adInstallEnd(context, ad.getPackageName());
			OpenActivityUtil.openInstalledPackageName(context, ad.getPackageName());
		}
	}
}

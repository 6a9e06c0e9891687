/*
 * Feeds a pager with banner views, pairing each view with the ad at the same index, and turns a
 * tap on a banner into an APK download. The constructor loads the persisted list of packages being
 * downloaded. The click handler checks and extends that list so each package starts downloading
 * only once. It also saves the ad object to a file and shows a notification keyed by the ad id.
 */
package b.m.b.m;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import b.comm.AndroidFileUtil;
import b.comm.FdFactory;
import b.comm.FileUtil;
import b.comm.UrlUtil;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
	public Context context;
	/**
	 * Views and ads are matched by index. bannerAds needs at least as many entries as this list,
	 * since getCount uses this list's size.
	 */
	List<ImageView> adListView;
	List<OfferAd> bannerAds;
	public DownloadNotification notification;
	UpDataProgress upDataProgress;
	public List<String> downLoadingList;
	public List<String> downloadCompletedList;

	
    public BannerAdapter(Context context, List<ImageView> adListView, List<OfferAd> bannerAds) {
    	this.context = context;
    	this.adListView = adListView;
    	this.bannerAds = bannerAds;
    	notification = new DownloadNotification(context);
		upDataProgress = new UpDataProgress(context, notification);
		downLoadingList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName);
		downloadCompletedList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downloadCompletedFileName);
    }

    @Override
    public int getCount() {
        return adListView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(adListView.get(position));
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(adListView.get(position));
        final OfferAd ad=bannerAds.get(position);
        adListView.get(position).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The package name is the duplicate key: a second tap while it is in the list only
				// shows a toast.
				if(! downLoadingList.contains(ad.getPackageName())) {
		   			Toast.makeText(context, "正在准备下载", Toast.LENGTH_SHORT).show(); 
		   			downLoadingList.add(ad.getPackageName());
		   			// Saved to its file right away, so the in-progress state lives beyond this
		   			// adapter's in-memory list.
		   			MaliWapsConfig.saveAdStateList(downLoadingList, MaliWapsConfig.downLoadingFileName);
		   			String adObjFn = ConfigUtil.getAbOfferAdObjectFileName(context, ad.getAdId());
		   			FileUtil.saveObjectToFile(ad, adObjFn);// 保存广告对象
		   			// The ad id must be a decimal integer, because it becomes the notification id
		   			// and parseInt throws on anything else.
		   			int notiId = Integer.parseInt(ad.getAdId());
		   			String saveFilePath = AndroidFileUtil.getStorageFileAbPath(context, "download");
		   			String apkUrl = UrlUtil.getAbsoluteUrl(ad.getBaseUrl(), ad.getApkFileName());
		   			FdFactory.getInstance(apkUrl, saveFilePath, 5, upDataProgress.fdProgressListener, ad.getAdId(), notiId).startDownTask();
		   			ConsoleUtil.adDownBegin(context, ad.getPackageName());
		   			String apkNameNotif = ad.getTitle();
		   			notification.showNotification(notiId, apkNameNotif);
				} else {
					Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();  
				}
			}
		});
        return adListView.get(position);
	}
}

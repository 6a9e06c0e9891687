/*
 * Builds the offer dialog on the given activity. It reads the offer list, fills a ViewPager with
 * one banner image per offer, and adds a button that starts the download of the offer on screen. A
 * Timer drives the banner from three seconds after showing until the dialog is dismissed. The
 * notification and progress tracker made in the constructor travel with this instance into
 * DownloadClickListener.
 */
package b.m.b.m;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.comm.AndroidDrawableCacheUtil;
import b.comm.AndroidFileUtil;
import b.comm.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The offer wall: a dialog with the message, an auto-advancing banner of the offers and a
 * download button for the offer shown.
 */
public class MaliWapsConnect {
	private static final long BANNER_PERIOD = 3000;

	/**
	 * This field is static, so every dialog shares it. It is reset to 0 each time a wall with
	 * offers opens.
	 */
	public static int currentPager = 0;
	public DownloadNotification notification;
	public UpDataProgress upDataProgress;

	public MaliWapsConnect(Context context) {
		notification = new DownloadNotification(context);
		upDataProgress = new UpDataProgress(context, notification);
	}

	public void showOffers(final Activity activity, String message, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
		final List<OfferAd> offers = MaliWapsConfig.getOfferAdList(activity, true);
		// With no offers, the dialog shows only the message, with no pager, button or timer.
		if (offers.isEmpty()) {
			builder.create().show();
			return;
		}
		currentPager = 0;
		List<ImageView> imageViews = new ArrayList<ImageView>();
		String bannerFolder = AndroidFileUtil.getStorageFileAbPath(activity, "banner");
		for (OfferAd ad : offers) {
			ImageView imageView = new ImageView(activity);
			String imageUrl = UrlUtil.getAbsoluteUrl(ad.getBaseUrl(), ad.getBannerUrl());
			// Banner files are named by ad id inside the app's external "banner" folder. The image
			// URL is made absolute against the ad's base URL.
			String localFileName = bannerFolder + "/" + ad.getAdId();
			AndroidDrawableCacheUtil.loadDrawable(activity, imageView, localFileName, imageUrl,
					new ImpDrawableCallback(activity, imageView, localFileName, imageUrl));
			imageViews.add(imageView);
		}
		final ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new BannerAdapter(activity, imageViews, offers));
		pager.setOnPageChangeListener(new PagerPageChangeListener());

		Button button = new Button(activity);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The downloading list is re-read on each click, so it reflects downloads that
				// started or ended after the dialog opened. The offer is picked by the pager's
				// current index into the same list the pages were built from.
				List<String> downLoadingList = MaliWapsConfig.getAdStateList(MaliWapsConfig.downLoadingFileName);
				new DownloadClickListener(MaliWapsConnect.this, downLoadingList,
						offers.get(pager.getCurrentItem()), activity).onClick(v);
			}
		});

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200));
		layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		final Timer timer = new Timer();
		// The delay and the period are both BANNER_PERIOD, so the first tick comes 3 s after
		// scheduling.
		timer.schedule(new PagerTimerTask(new BannerPageHandler(imageViews, pager)), BANNER_PERIOD, BANNER_PERIOD);
		AlertDialog dialog = builder.setView(layout).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Without this cancel, the Timer's thread would keep running after the dialog
				// closes.
				timer.cancel();
			}
		});
		dialog.show();
	}
}

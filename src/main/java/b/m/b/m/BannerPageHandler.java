/*
 * Moves a banner ViewPager to the shared page index MaliWapsConnect.currentPager whenever a
 * message arrives. The message content is ignored.
 */
package b.m.b.m;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.util.List;

class BannerPageHandler extends Handler {

	private final ViewPager bannerPager;
	private final List bannerList;

	BannerPageHandler(List bannerList, final ViewPager bannerPager) {
		this.bannerPager = bannerPager;
		this.bannerList = bannerList;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Wraps an index past the end back to the start. With three banners, index 3 becomes 0.
		if (MaliWapsConnect.currentPager >= bannerList.size()) {
			MaliWapsConnect.currentPager = 0;
		}
		bannerPager.setCurrentItem(MaliWapsConnect.currentPager);
	}
}

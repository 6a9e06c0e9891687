/*
 * Keeps the shared MaliWapsConnect.currentPager in step with the page the user selects, so
 * automatic paging continues from that page.
 */
package b.m.b.m;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		MaliWapsConnect.currentPager = position;
	}

}

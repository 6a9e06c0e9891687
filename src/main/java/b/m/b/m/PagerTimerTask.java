/*
 * Timer step that advances the shared page index by one and posts an empty message so the Handler
 * shows that page.
 */
package b.m.b.m;

import android.os.Handler;

import java.util.TimerTask;

class PagerTimerTask extends TimerTask {

	private final Handler handler;

	PagerTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		MaliWapsConnect.currentPager = MaliWapsConnect.currentPager + 1;
		handler.sendEmptyMessage(0);
	}

}

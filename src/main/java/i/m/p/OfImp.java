/*
 * Implements the loaded offer-wall interface on MaliWapsConfig's static fields. Each call reloads
 * them with init before reading or changing them, and changes are written back with save.
 */
package i.m.p;

import android.app.Activity;

import app.udp.ui.OfItf;
import app.udp.ui.UdpItf;
import b.m.b.m.MaliWapsConfig;
import b.m.b.m.MaliWapsConnect;

/**
 * The offer wall that the shell loads: settings and points live in MaliWapsConfig.
 */
public class OfImp implements OfItf {

	@Override
	public void io(Activity activity, String appId, String channel, String currency) {
		MaliWapsConfig.init(activity);
		MaliWapsConfig.adCode = appId;
		MaliWapsConfig.marketCode = channel;
		MaliWapsConfig.currencyName = currency;
		MaliWapsConfig.save(activity);
	}

	@Override
	public void gp(Activity activity, UdpItf udpItf) {
		MaliWapsConfig.init(activity);
		udpItf.upDataSuccess(MaliWapsConfig.totalScore);
	}

	@Override
	public void sp(Activity activity, UdpItf udpItf, int points) {
		MaliWapsConfig.init(activity);
		// Spending more than the balance fails with "insufficient points" and leaves the balance
		// as it was. Spending 30 from 50 saves 20 and reports 20.
		if (points > MaliWapsConfig.totalScore) {
			udpItf.upDataFailed("积分不足");
			return;
		}
		MaliWapsConfig.totalScore -= points;
		MaliWapsConfig.save(activity);
		udpItf.upDataSuccess(MaliWapsConfig.totalScore);
	}

	@Override
	public void socm(Activity activity, boolean b1, String message, boolean b2, String buttonText) {
		new MaliWapsConnect(activity).showOffers(activity, message, buttonText);
	}
}

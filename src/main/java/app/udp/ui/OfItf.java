package app.udp.ui;

import android.app.Activity;

/**
 * The offer wall as the shell loads it: settings, reading and spending points, and the wall.
 */
public interface OfItf {
	void io(Activity activity, String appId, String channel, String currency);

	void gp(Activity activity, UdpItf udpItf);

	void sp(Activity activity, UdpItf udpItf, int points);

	void socm(Activity activity, boolean b1, String message, boolean b2, String buttonText);
}

package i.m.p;

import app.udp.ui.ScItf;

/**
 * Stand-in for the ad service's wall switch (not rebuilt): the wall is always on, so Start stays
 * gated by points.
 */
public class ScImp implements ScItf {

	@Override
	public boolean isActivityOpen() {
		return true;
	}
}

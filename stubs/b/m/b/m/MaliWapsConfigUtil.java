package b.m.b.m;

/**
 * Stand-in for the ad service's per-package payout (not rebuilt): every package pays the default.
 */
public class MaliWapsConfigUtil {

	public static int getScoreForPackageName(String packageName) {
		return MaliWapsConfig.WAPS_SCORE_DEFAULT;
	}
}

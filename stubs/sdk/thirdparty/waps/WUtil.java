package sdk.thirdparty.waps;

import android.content.Context;

import com.juyuan.sc.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Waps ad network (not rebuilt): it has no ads of its own, only those handed in
 * with setAdInfoList.
 */
public class WUtil {
	private static List<AdInfo> adInfoList = new ArrayList<AdInfo>();

	public static List<AdInfo> getAdInfoList(Context context) {
		return adInfoList;
	}

	public static void setAdInfoList(List<AdInfo> list) {
		adInfoList = list;
	}
}

/*
 * Tests MaliWapsConfig through its static fields. It covers settings saved to storage and read
 * back, the offer list built from the offerAds JSON plus the ads taken from WUtil, and named state
 * lists kept as serialized files. The fields are static and shared by every test, so clear resets
 * them before and after each one.
 */
package b.m.b.m;

import static b.m.b.m.MaliWapsConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import b.comm.FileUtil;
import com.juyuan.sc.AdInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.thirdparty.waps.WUtil;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * SCORE_TYPE goes back to BOOK_CITY because the offer scores below depend on it.
	 */
	@Before
	@After
	public void clear() {
		adCode = marketCode = cacheServer = "";
		offerAds = currencyName = "";
		totalScore = 0;
		SCORE_TYPE = BOOK_CITY;
		WUtil.setAdInfoList(new ArrayList<AdInfo>());
	}

	@Test
	public void savedSettingsComeBackAndEmptyOnesFallBackToDefaults() {
		adCode = "app";
		marketCode = "market";
		cacheServer = "cache.example";
		offerAds = "[{\"id\":\"a\"}]";
		currencyName = "积分";
		totalScore = 42;
		MaliWapsConfig.save(context);
		// Wiping the fields between save and init proves the values come back from storage and not
		// from memory.
		clear();
		MaliWapsConfig.init(context);
		assertEquals("app market [{\"id\":\"a\"}] 42", adCode + " " + marketCode + " " + offerAds + " " + totalScore);
		assertEquals("cache.example", MaliWapsConfig.getCacheServer(context));
		assertEquals("积分", MaliWapsConfig.getCurrencyName(context));

		// The saved values are still stored here. Getting the defaults shows the two getters fall
		// back when the field is empty, rather than using what was saved.
		clear();
		assertEquals(CACHE_SERVER_DEFAULT, MaliWapsConfig.getCacheServer(context));
		assertEquals(CURRENCY_NAME_DEFAULT, MaliWapsConfig.getCurrencyName(context));
	}

	private static JSONObject offer(String id, String bfn) throws Exception {
		// Every other field is its key with the id appended, so offer "a" gives "bua", "pna" and
		// so on. This lets the expected string below show which key fed each getter.
		JSONObject o = new JSONObject().put("id", id).put("sc", 7).put("afs", 1234).put("ao", 1).put("bfn", bfn);
		for (String key : "bu pn ti in de ifn av pr afn ar ac ifns".split(" ")) {
			o.put(key, key + id);
		}
		return o;
	}

	private static String describe(OfferAd o) {
		return Arrays.asList(o.getAdId(), o.getAdType(), o.getBaseUrl(), o.getPackageName(), o.getTitle(),
				o.getIntroduce(), o.getDescription(), o.getIconFileName(), o.getScore(), o.getApkVersion(),
				o.getProvider(), o.getApkFileName(), o.getApkFileSize(), o.getApkReferer(), o.getAction(),
				o.getBannerUrl(), o.getImageFileNames(), o.getAutoOpen()).toString();
	}

	@Test
	public void offerListIsParsedFromJsonAndTakesWapsAdsOutsideTheBanner() throws Exception {
		WUtil.setAdInfoList(Arrays.asList(new AdInfo("w", "name", "com.w", "text", "desc",
				Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), "1.0", "prov", "2", "act", new String[] {"u1", "u2"})));
		// Offer b has an empty bfn, so its banner falls back to its ifn value, "ifnb".
		offerAds = new JSONArray().put(offer("a", "banner.png")).put(offer("b", "")).toString();

		List<OfferAd> list = MaliWapsConfig.getOfferAdList(context, false);
		// The list holds the two JSON offers plus the one WUtil ad, which comes last.
		assertEquals(3, list.size());
		// Under BOOK_CITY the sc of 7 is not used and the score is 50. Type 100 marks a JSON
		// offer.
		assertEquals("[a, 100, bua, pna, tia, ina, dea, ifna, 50, ava, pra, afna, 1234, ara, aca, banner.png, ifnsa, 1]",
				describe(list.get(0)));
		assertEquals("ifnb", list.get(1).getBannerUrl());
		String icon = ConfigUtil.getAbOfferAdIconFileName(context, "w");
		// The WUtil ad has type 1 and turns its filesize "2" into 2000000. Its image URLs are
		// joined with a trailing comma, and its bitmap is written to the icon file decoded next.
		assertEquals("[w, 1, null, com.w, name, text, desc, " + icon
				+ ", 50, 1.0, prov, null, 2000000, null, act, null, u1,u2,, 0]", describe(list.get(2)));
		Bitmap saved = BitmapFactory.decodeFile(icon);
		assertEquals("6x4", saved.getWidth() + "x" + saved.getHeight());

		// With true the WUtil ad is left out, leaving the two JSON offers.
		assertEquals(2, MaliWapsConfig.getOfferAdList(context, true).size());
		SCORE_TYPE = BAIKE;
		// Under BAIKE the JSON sc of 7 becomes the score.
		assertEquals(7, MaliWapsConfig.getOfferAdList(context, true).get(0).getScore());
		// Unparseable JSON yields no JSON offers, but the WUtil ad is still listed.
		offerAds = "not json";
		assertEquals("w", MaliWapsConfig.getOfferAdList(context, false).get(0).getAdId());
	}

	@Test
	public void adStateListIsCreatedEmptyThenGivesBackWhatWasSaved() {
		String name = downLoadingFileName;
		String file = Environment.getExternalStorageDirectory() + "/downloadstate/" + name;
		// The first read of a missing list returns empty and also writes an empty ArrayList to the
		// file.
		assertTrue(MaliWapsConfig.getAdStateList(name).isEmpty());
		assertEquals(new ArrayList<String>(), FileUtil.loadFileToObject(file));

		MaliWapsConfig.saveAdStateList(new ArrayList<String>(Arrays.asList("com.a", "com.b")), name);
		assertEquals(Arrays.asList("com.a", "com.b"), MaliWapsConfig.getAdStateList(name));
	}
}

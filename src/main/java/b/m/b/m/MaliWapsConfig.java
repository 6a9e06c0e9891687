/*
 * Keeps ad settings in static fields shared by the whole process and loads and stores them through
 * a properties file per app package. getOfferAdList builds the OfferAd list from the offerAds JSON
 * string, which init fills from that file, and from the ads WUtil returns, typing them 100 and 1
 * respectively. getAdStateList and saveAdStateList read and write the serialized download-state
 * lists under external storage that BannerAdapter and BannerReceiver use to track downloading and
 * finished packages.
 */
package b.m.b.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import sdk.thirdparty.waps.WUtil;
import b.comm.FileCloseUtil;
import b.comm.FileUtil;
import b.comm.Mylog;

import com.juyuan.sc.AdInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置保存在属性文件中
 * 
 * */
public class MaliWapsConfig {
	public static final String AD_SERVER = "www.adhost.example";//广告服务器地址
	public static final int WAPS_SCORE_DEFAULT = 50;//万普广告默认积分
	
	public static final String propertiesFileName = ".MaliConfig.properties";
	public static String tag = MaliWapsConfig.class.getSimpleName();
	
	public static String CACHE_SERVER_DEFAULT = "pp.adhost.example";//下载服务器.
	public static String CURRENCY_NAME_DEFAULT= "金币";//默认货币名称
	
	public static String adCode = "";
	public static String marketCode = "";	
	public static String cacheServer = "";
	public static int  totalScore = 0;	
	public static String offerAds = "";		
	public static String currencyName = "";
	
	
	//积分类型
	public static int BAIKE = 0;		
	public static  int BOOK_CITY = 1;		
	/**
	 * Chooses where ad scores come from: BAIKE uses the JSON "sc" value or the fixed default of
	 * 50, and BOOK_CITY looks the score up per package. Being non-final, it can be switched at
	 * runtime.
	 */
	public static int SCORE_TYPE = BOOK_CITY;
	
	//下载状态文件位置
	public static String DOWNLOAD_STATE_PARENTFILE_NAME = "downloadstate";
	public static String downLoadingFileName = "dlfn.dat";
	public static String downloadCompletedFileName = "dlcfn.dat";
	
	/**
	 * Keys missing from the file keep the field's current value. A missing or unreadable file ends
	 * in the swallowed IOException and leaves the fields as they were. A non-numeric totalScore
	 * throws NumberFormatException out of init after the first three fields were already updated.
	 */
	public static void init(Context context) {
		Properties prop = new Properties();
		FileInputStream fis = null;
		String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		try {
			fis = new FileInputStream(abPropertiesFileName);
			prop.load(fis);
			currencyName = prop.getProperty("currencyName", currencyName);
			cacheServer = prop.getProperty("cacheServer", cacheServer);
			offerAds = prop.getProperty("offerAds", offerAds);
			totalScore = Integer.parseInt(prop.getProperty("totalScore", String.valueOf(totalScore)));
			adCode = prop.getProperty("adCode", adCode);
			marketCode = prop.getProperty("marketCode", marketCode);	
		} catch (IOException e) {
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}
	
	/**
	 * Writes all six fields and replaces the whole file; failures are only printed.
	 */
	public static void save(Context context) {
		Properties prop = new Properties();
		prop.setProperty("currencyName", currencyName);
		prop.setProperty("cacheServer", cacheServer);
		prop.setProperty("offerAds", offerAds);
		prop.setProperty("totalScore", String.valueOf(totalScore));
		prop.setProperty("adCode", adCode);
		prop.setProperty("marketCode", marketCode);
		
		String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(abPropertiesFileName);
			prop.store(fos, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}
	
	public static String getCacheServer(Context context) {
		// Writes the default into the field itself, so a later save stores it.
		if(cacheServer == null || cacheServer.length() == 0) {
			cacheServer = CACHE_SERVER_DEFAULT;
		}
		return cacheServer;
	}
	
	public static String getCurrencyName(Context context) {
		if(currencyName== null || currencyName.length() == 0) {
			currencyName = CURRENCY_NAME_DEFAULT;
		}
		return currencyName;
	}
	
	//由offerAds生成list<OfferAd>对象，并把积分写进OfferAd对象
	public static List<OfferAd> getOfferAdList(Context context, boolean isBanner) {
		List<OfferAd> offerAdList = new ArrayList<OfferAd>();
		// With no stored JSON, the list holds only the WUtil ads.
		if(offerAds == null || offerAds.length() == 0) {
				getWapsOfferAd(offerAdList, context);//将wap广告添加到list里面去。
				return offerAdList;
		}
		
		Mylog.d(tag, "-----------------------------offerAds=" + offerAds);
		try {
			JSONArray jsonArray = new JSONArray(offerAds);
			if(jsonArray.length() > 0) {
				for(int i=0;i<jsonArray.length();i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					OfferAd offerAd = new OfferAd();
					String id = jsonObject.getString("id");
					offerAd.setAdId(id);
					String bu = jsonObject.getString("bu");
					// Type 100 marks ads from the JSON string, while getWapsOfferAd uses 1.
					offerAd.setAdType(100);
					offerAd.setBaseUrl(bu);
					String pn = jsonObject.getString("pn");
					offerAd.setPackageName(pn);
					String ti = jsonObject.getString("ti");
					offerAd.setTitle(ti);
					String in = jsonObject.getString("in");
					offerAd.setIntroduce(in);
					String de = jsonObject.getString("de");
					offerAd.setDescription(de);
					String ifn = jsonObject.getString("ifn");
					offerAd.setIconFileName(ifn);
					// Read even when SCORE_TYPE is BOOK_CITY, so a missing "sc" key still throws
					// JSONException.
					int score = jsonObject.getInt("sc");		
					if (SCORE_TYPE == BAIKE) {
						offerAd.setScore(score);
					} else if (SCORE_TYPE == BOOK_CITY) {
						offerAd.setScore(MaliWapsConfigUtil.getScoreForPackageName(pn));
					}

					String av = jsonObject.getString("av");
					offerAd.setApkVersion(av);
					String pr = jsonObject.getString("pr");
					offerAd.setProvider(pr);
					String afn = jsonObject.getString("afn");
					offerAd.setApkFileName(afn);
					int afs = jsonObject.getInt("afs");
					offerAd.setApkFileSize(afs);
					String ar = jsonObject.getString("ar");
					offerAd.setApkReferer(ar);
					String ac = jsonObject.getString("ac");
					offerAd.setAction(ac);
					//没有横幅图片时使用图标
					try {
						// A missing "bfn" key throws into the catch, which falls back to the icon
						// file name just as an empty value does.
						String bfn = jsonObject.getString("bfn");
						if(bfn != null && bfn.length() > 0) {
							offerAd.setBannerUrl(bfn);
						} else {
							offerAd.setBannerUrl(ifn);
						}
					} catch (Exception e) {
						offerAd.setBannerUrl(ifn);
					}
				
					String ifns = jsonObject.getString("ifns");
					offerAd.setImageFileNames(ifns);
					// The "ao" key is optional; without it, autoOpen keeps the OfferAd default.
					try {
						offerAd.setAutoOpen(jsonObject.getInt("ao"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					offerAdList.add(offerAd);
				}
				// Banner lists contain only the JSON ads; other lists get the WUtil ads appended
				// after them.
				if(!isBanner) {
					getWapsOfferAd(offerAdList, context);
				}
				return offerAdList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on a JSONException or an empty array. Ads parsed before the exception stay in
		// the list; for example, if the third object lacks "ti", the first two remain and the
		// WUtil ads follow them.
		getWapsOfferAd(offerAdList, context);
		return offerAdList;
	}
	
	private static void getWapsOfferAd(List<OfferAd> offerAdList, Context context) {
		List<AdInfo> adInfos = WUtil.getAdInfoList(context);
		if(!(adInfos == null || adInfos.isEmpty())) {
			for(int i=0;i<adInfos.size();i++) {
				AdInfo adInfo = adInfos.get(i);
				OfferAd offerAd = new OfferAd();
				offerAd.setAdId(adInfo.getAdId());
				offerAd.setAdType(1);
				offerAd.setTitle(adInfo.getAdName());
				offerAd.setPackageName(adInfo.getAdPackage());
				Mylog.d(tag, "-----------------------------PackageName=" + adInfo.getAdPackage());
				offerAd.setIntroduce(adInfo.getAdText());
				offerAd.setDescription(adInfo.getDescription());
				//缓存图片
				String ifn = ConfigUtil.getAbOfferAdIconFileName(context, adInfo.getAdId());
				// The icon is written as PNG only when no cached file exists yet, so a changed
				// icon for the same ad id keeps the old file.
				if(!FileUtil.exits(ifn)) {
					Bitmap icon = adInfo.getAdIcon();
					if(icon!= null) {
						ByteArrayOutputStream baos =new ByteArrayOutputStream(); 
						icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
						FileUtil.writeFileBytes(ifn, baos.toByteArray());
					}
				}
				offerAd.setIconFileName(ifn);
				if (SCORE_TYPE == BAIKE) {
					offerAd.setScore(WAPS_SCORE_DEFAULT);
				} else if (SCORE_TYPE == BOOK_CITY) {
					offerAd.setScore(MaliWapsConfigUtil.getScoreForPackageName(adInfo.getAdPackage()));
				}
				offerAd.setApkVersion(adInfo.getVersion());
				offerAd.setProvider(adInfo.getProvider());
				// The size string is multiplied by 1,000,000 and truncated; for example, "2.5"
				// gives 2500000.
				int filesize = (int) (Double.parseDouble(adInfo.getFilesize()) * 1000 * 1000);
				offerAd.setApkFileSize(filesize);
				offerAd.setAction(adInfo.getAction());
				String[] imageUrls = adInfo.getImageUrls();
				String imageUrlsTotal = "";
				// Joins with a trailing comma; for example, {"a","b"} gives "a,b,".
				for(int j=0;j<imageUrls.length;j++) {
					imageUrlsTotal += imageUrls[j].toString() + ",";
				}
				offerAd.setImageFileNames(imageUrlsTotal);
				offerAdList.add(offerAd);
			}
		}
	}
	
	//首次都为空，创建文件
	public static  List<String> getAdStateList(String stateFileName) {
		// The file sits at <external storage>/downloadstate/<name>. When loading yields null, the
		// folders and file are created and an empty list is stored, so callers get a list they can
		// add to and then persist with saveAdStateList.
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + DOWNLOAD_STATE_PARENTFILE_NAME + File.separator + stateFileName;
		// Unchecked cast: the file is read as the List<String> written by saveAdStateList or by
		// the save below.
		List<String> stateList = (List<String>) FileUtil.loadFileToObject(path);
		if(stateList == null){
			stateList = new ArrayList<String>();
			makeFile(path);
			FileUtil.saveObjectToFile(stateList, path);
		}
		return stateList;
	}
	
	public static void saveAdStateList(List<String> stateList, String stateFileName){
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + DOWNLOAD_STATE_PARENTFILE_NAME + File.separator + stateFileName;
		// Overwrites the whole file with the given list, with no merge with what is stored.
		FileUtil.saveObjectToFile(stateList, path);
	}
	
	public static void makeFile(String path){
		File file = new File(path);
		File parent = new File(file.getParent());
		// Acts only when the file is absent. An IOException from createNewFile is printed, and the
		// caller still goes on to save.
		if(!file.exists()){
			parent.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e){
				e.printStackTrace();
			}
		}
	}
}

/*
 * Serializable data holder for one ad offer. It carries URLs, app metadata, file names and display
 * settings through plain getters and setters that do no validation.
 */
package b.m.b.m;

import java.io.Serializable;

public class OfferAd implements Serializable {
	/**
	 * The ID is fixed so that serialized copies stay readable after compatible class changes; the
	 * default ID would be recomputed from the class shape.
	 */
	private static final long serialVersionUID = 7151091428473815912L;

	/**
	 * DownloadClickListener joins this base URL with apkFileName through UrlUtil.getAbsoluteUrl to
	 * form the download address.
	 */
	private String baseUrl;
	private int adType;
	/**
	 * DownloadClickListener checks the package name against the in-progress list to block
	 * duplicate downloads.
	 */
	private String packageName;
	/**
	 * The title becomes the label of the download notification.
	 */
	private String title;
	private String introduce;
	private String description;
	private String iconFileName;
	private int score;
	private String apkVersion;
	private String provider;
	/**
	 * Name of the APK file, resolved against baseUrl.
	 */
	private String apkFileName;
	private int apkFileSize;
	private String apkReferer;
	private String action;
	/**
	 * Held as a String, but parsed with Integer.parseInt to serve as the download notification id.
	 * It is also used to name the saved ad file and to tag the download task.
	 */
	private String adId;

	private String imageFileNames;
	private int autoOpen;
	private String localApkFileName;
	private String bannerUrl;

	// GETTERS & SETTERS

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(final String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(final int adType) {
		this.adType = adType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(final String introduce) {
		this.introduce = introduce;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(final String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(final int score) {
		this.score = score;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(final String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(final String provider) {
		this.provider = provider;
	}

	public String getApkFileName() {
		return apkFileName;
	}

	/**
	 * Changing this value changes the absolute URL the next download click fetches.
	 */
	public void setApkFileName(final String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public int getApkFileSize() {
		return apkFileSize;
	}

	public void setApkFileSize(final int apkFileSize) {
		this.apkFileSize = apkFileSize;
	}

	public String getApkReferer() {
		return apkReferer;
	}

	public void setApkReferer(final String apkReferer) {
		this.apkReferer = apkReferer;
	}

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public String getAdId() {
		return adId;
	}

	/**
	 * A non-numeric id set here makes a later download click throw when the id is parsed.
	 */
	public void setAdId(final String adId) {
		this.adId = adId;
	}

	public String getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(final String imageFileNames) {
		this.imageFileNames = imageFileNames;
	}

	public int getAutoOpen() {
		return autoOpen;
	}

	public void setAutoOpen(final int autoOpen) {
		this.autoOpen = autoOpen;
	}

	public String getLocalApkFileName() {
		return localApkFileName;
	}

	public void setLocalApkFileName(String localApkFileName) {
		this.localApkFileName = localApkFileName;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
}

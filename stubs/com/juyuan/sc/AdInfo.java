/*
 * Keeps the eleven values given to the constructor and returns each one unchanged from its getter,
 * with no checks or defaults.
 */
package com.juyuan.sc;

import android.graphics.Bitmap;

/**
 * Stand-in for the Waps ad network's ad record (the network is not rebuilt): the values that
 * MaliWapsConfig reads, filled by whoever makes it.
 */
public class AdInfo {
	private final String adId;
	private final String adName;
	private final String adPackage;
	private final String adText;
	private final String description;
	private final Bitmap adIcon;
	private final String version;
	private final String provider;
	private final String filesize;
	private final String action;
	private final String[] imageUrls;

	public AdInfo(String adId, String adName, String adPackage, String adText, String description, Bitmap adIcon,
			String version, String provider, String filesize, String action, String[] imageUrls) {
		this.adId = adId;
		this.adName = adName;
		this.adPackage = adPackage;
		this.adText = adText;
		this.description = description;
		this.adIcon = adIcon;
		this.version = version;
		this.provider = provider;
		this.filesize = filesize;
		this.action = action;
		this.imageUrls = imageUrls;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdText() {
		return adText;
	}

	public String getDescription() {
		return description;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public String getVersion() {
		return version;
	}

	public String getProvider() {
		return provider;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getAction() {
		return action;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}
}

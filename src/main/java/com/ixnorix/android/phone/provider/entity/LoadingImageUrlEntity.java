/*
 * Holds a long version number and a list of loading images; each image carries its picture, a link
 * and an expiry time that it checks against the device clock.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class LoadingImageUrlEntity extends BaseEntity {

	private long version;
	private List<LoadingImageEntity> images;

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public List<LoadingImageEntity> getImages() {
		return images;
	}

	public void setImages(List<LoadingImageEntity> images) {
		this.images = images;
	}

	/**
	 * One start-up picture. expireTime is the end of its showing, in milliseconds since 1970.
	 */
	public static class LoadingImageEntity extends BaseEntity {

		private String img;
		private String url;
		private long expireTime;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public long getExpireTime() {
			return expireTime;
		}

		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		public boolean isExpired() {
			// The comparison is strict. With expireTime 5000, the image is still live at 5000 and
			// counts as expired from 5001 on. An unset expireTime of 0 always counts as expired.
			return System.currentTimeMillis() > expireTime;
		}
	}
}

/*
 * Holds two video link strings, one per language, with plain accessors. The fields are
 * package-visible, so same-package code can also set them directly.
 */
package velvazo.helloworld;

public class VideoUrlInformation {
	
	public static boolean enabled;
	static {
		enabled = true;
	}

	String videoUrlCn;
	String videoUrlEn;

	public String getVideoUrlCn() {
		return videoUrlCn;
	}

	public void setVideoUrlCn(String videoUrlCn) {
		this.videoUrlCn = videoUrlCn;
	}

	public String getVideoUrlEn() {
		return videoUrlEn;
	}

	public void setVideoUrlEn(String videoUrlEn) {
		this.videoUrlEn = videoUrlEn;
	}

	/**
	 * Static and fixed; it does not depend on the stored links.
	 */
	public static int getCount() {

		return 58;
	}
}

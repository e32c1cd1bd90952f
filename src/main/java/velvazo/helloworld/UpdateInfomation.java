/*
 * Holds an update notice: a version string, a link, descriptions in Chinese and English, and a
 * download link, each with a plain getter and setter. Nothing is validated, so every field stays
 * null until it is set.
 */
package velvazo.helloworld;

/**
 * 升级信息类
 */
public class UpdateInfomation {
	private String version; // new version
	private String phpLinkUrl; // php link url

	private String descriptionCn; // 升级描述（中文）
	private String descriptionEn; // 升级描述（英文）
	private String downloadUrl; // 新下载链接

	public static boolean enabled;
	static {
		enabled = true;
	}

	public String getVersion() {
		
		return version;
	}

	public String getPhpLinkUrl() {

		return phpLinkUrl;
	}

	public String getDescriptionCn() {

		return descriptionCn;
	}

	public String getDescriptionEn() {

		return descriptionEn;
	}

	public String getDownloadUrl() {

		return downloadUrl;
	}

	/**
	 * Returns false on every call and reads neither enabled nor any instance field.
	 */
	public static boolean isChecked() {
		
		return false;
	}

	public void setVersion(String version) {

		this.version = version;
	}

	public void setPhpLinkUrl(String phpLinkUrl) {

		this.phpLinkUrl = phpLinkUrl;
	}

	public void setDescriptionCn(String descriptionCn) {

		this.descriptionCn = descriptionCn;
	}

	public void setDescriptionEn(String descriptionEn) {

		this.descriptionEn = descriptionEn;
	}

	public void setDownloadUrl(String downloadUrl) {

		this.downloadUrl = downloadUrl;
	}
}

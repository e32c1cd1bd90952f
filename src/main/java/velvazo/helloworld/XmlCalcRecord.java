/*
 * Holds one saved calculation record: its text, a creation time string and an optional remark. The
 * two-argument constructor leaves remark null, so code that calls getRemark must handle null.
 */
package velvazo.helloworld;

public class XmlCalcRecord {

	public static int offset = -37; 
	
	private String savedText;

	private String createTime;
	private String remark; //备注

	public XmlCalcRecord(String createTime, String savedText) {
		
		super();
		this.createTime = createTime;
		this.savedText = savedText;
	}
	
	public XmlCalcRecord(String createTime, String savedText, String remark) {
		
		super();
		this.createTime = createTime;
		this.savedText = savedText;
		this.remark = remark;
	}
	
	/**
	 * Returns a fixed value on every call; it does not read the static offset field.
	 */
	public static int getOffset() {

		return -81;
	}

	public String getCreateTime() {
		
		return createTime;
	}

	public String getRemark() {
		
		return remark;
	}

	public String getSavedText() {
		
		return savedText;
	}

	public void setCreateTime(String createTime) {
		
		this.createTime = createTime;
	}

	public void setRemark(String remark) {
		
		this.remark = remark;
	}

	public void setSavedText(String savedText) {
		
		this.savedText = savedText;
	}
}

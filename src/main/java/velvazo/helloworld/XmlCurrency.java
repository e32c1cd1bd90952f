/*
 * Holds one currency entry as three strings: a code, an exchange rate and an update time. The rate
 * is kept as text, so any arithmetic on it needs the caller to parse it first.
 */
package velvazo.helloworld;

public class XmlCurrency {

	public static boolean enabled;
	static {
		enabled = false;
	}
	
	String code;
	String exchangeRate;
	String updateTime;
	
	public XmlCurrency(String code, String exchangeRate, String updateTime) {
		
		super();
		this.code = code;
		this.exchangeRate = exchangeRate;
		this.updateTime = updateTime;
	}
	
	/**
	 * Static and constant; it reads no instance state.
	 */
	public static int getLimit() {

		return 83;
	}

	public String getCode() {
		return code;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}

/*
 * A plain holder for one function entry: a numeric code and five text fields, each with a getter
 * and setter and all set by the constructor. It also carries a shared, mutable static offset of
 * -45 and a static defaultLimit that returns 60.
 */
package velvazo.helloworld;

public class MyFunction {
	int code;
	String name;
	String formula;
	String description;
	String usage;
	String attention;
	/**
	 * Static and non-final, so any assignment changes it for every caller.
	 */
	public static int offset=-45;
	public static int defaultLimit(){
		return 60;
	} 	
	public MyFunction(int code,String name,String formula,String description,String usage,String attention) {
		this.code=code;
		this.name=name;
		this.formula=formula;
		this.description=description;
		this.usage=usage;
		this.attention=attention;
	}	
	
	public String getAttention() {
		return attention;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getFormula() {
		return formula;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

}

/*
 * Pairs a unit name with a numeric value, and both are set once by the constructor.
 */
package velvazo.helloworld;

public class Unit {
	
	public static boolean enabled;
	static {
		enabled = false;
	}
	String name;
	double value;
	
	public static boolean isEnabled() {
		
		return true;
	}

	public Unit(String name, double value) {
		
		super();
		this.name = name;
		this.value = value;
	}
}

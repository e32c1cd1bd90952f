/*
 * Holds a static, mutable value of 87 and a flag method that always returns false.
 */
package velvazo.helloworld;

public class MyJunit {
	public static int value=87;
	
	public static boolean isEnabled(){
		return false;
	}
}

/*
 * Holds twelve static integer fields for other code to read by name; the abstract class declares
 * no methods.
 */
package app.attr;

public abstract class ResourceValues
{
	/**
	 * Not final, so an assignment at runtime changes what every later reader gets.
	 */
	public static int valueItemA = 2131558790;
	
	public static int valueItemB = 2131558796;
	
	public static int valueItemC = 2131558797;
	
	public static int valueItemD = 2131558798;
	
	public static int valueItemE = 2131558799;
	
	public static int valueItemF = 2131558800;
	
	public static int valueItemG = 2131558801;
	
	public static int valueItemH = 2131558802;
	
	public static int valueItemI = 2131558803;
	
	public static int valueItemJ = 2131558804;
	
	public static int valueItemK = 2131558830;
	
	public static int valueItemL = 2131558838;
}

/*
 * Holds nineteen static integer string identifiers in non-final fields, lettered A to S; the class
 * has no methods.
 */
package app.res.resources;

public abstract class StringRefsExtra
{
	public static int extraStringRefA = 2131886874;
	
	public static int extraStringRefB = 2131886875;
	
	public static int extraStringRefC = 2131886876;
	
	public static int extraStringRefD = 2131886877;
	
	/**
	 * From here the values step by two up to extraStringRefG, then run consecutively through
	 * extraStringRefO.
	 */
	public static int extraStringRefE = 2131886879;
	
	public static int extraStringRefF = 2131886881;
	
	public static int extraStringRefG = 2131886883;
	
	public static int extraStringRefH = 2131886884;
	
	public static int extraStringRefI = 2131886885;
	
	public static int extraStringRefJ = 2131886886;
	
	public static int extraStringRefK = 2131886887;
	
	public static int extraStringRefL = 2131886888;
	
	public static int extraStringRefM = 2131886889;
	
	public static int extraStringRefN = 2131886890;
	
	public static int extraStringRefO = 2131886891;
	
	/**
	 * extraStringRefP and extraStringRefS each skip one value, so no arithmetic across letters
	 * holds in this tail.
	 */
	public static int extraStringRefP = 2131886893;
	
	public static int extraStringRefQ = 2131886894;
	
	public static int extraStringRefR = 2131886895;
	
	public static int extraStringRefS = 2131886897;
}

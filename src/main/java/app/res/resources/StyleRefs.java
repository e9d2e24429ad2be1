/*
 * Holds twelve static integer style identifiers in non-final fields. They rise by one per letter,
 * except for one skipped value between styleRefD and styleRefE.
 */
package app.res.resources;

public abstract class StyleRefs
{
	public static int styleRefA = 2131558658;
	
	public static int styleRefB = 2131558659;
	
	public static int styleRefC = 2131558660;
	
	public static int styleRefD = 2131558661;
	
	public static int styleRefE = 2131558663;
	
	public static int styleRefF = 2131558664;
	
	public static int styleRefG = 2131558665;
	
	public static int styleRefH = 2131558666;
	
	public static int styleRefI = 2131558667;
	
	public static int styleRefJ = 2131558668;
	
	public static int styleRefK = 2131558669;
	
	public static int styleRefL = 2131558670;
}

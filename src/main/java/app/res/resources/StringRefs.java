/*
 * Holds nine static integer string identifiers in non-final fields. stringRefB through stringRefG
 * are consecutive, with gaps before stringRefB and before stringRefH.
 */
package app.res.resources;

public abstract class StringRefs
{
	public static int stringRefA = 2131167169;
	
	public static int stringRefB = 2131167173;
	
	public static int stringRefC = 2131167174;
	
	public static int stringRefD = 2131167175;
	
	public static int stringRefE = 2131167176;
	
	public static int stringRefF = 2131167177;
	
	public static int stringRefG = 2131167178;
	
	public static int stringRefH = 2131167181;
	
	public static int stringRefI = 2131167182;
}

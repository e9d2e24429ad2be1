/*
 * Holds seven static integer color identifiers. Values ascend but skip between colorRefD and
 * colorRefE, and again before colorRefG.
 */
package app.res.resources;

public abstract class ColorRefs
{
	public static int colorRefA = 2131101927;
	
	public static int colorRefB = 2131101928;
	
	public static int colorRefC = 2131101929;
	
	public static int colorRefD = 2131101930;
	
	public static int colorRefE = 2131101933;
	
	public static int colorRefF = 2131101934;
	
	public static int colorRefG = 2131101938;
}

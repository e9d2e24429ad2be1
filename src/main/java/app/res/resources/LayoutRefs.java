/*
 * Holds five consecutive static integer layout identifiers, layoutRefA through layoutRefE, in
 * non-final fields.
 */
package app.res.resources;

public abstract class LayoutRefs
{
	public static int layoutRefA = 2131427415;
	
	public static int layoutRefB = 2131427416;
	
	public static int layoutRefC = 2131427417;
	
	public static int layoutRefD = 2131427418;
	
	public static int layoutRefE = 2131427419;
}

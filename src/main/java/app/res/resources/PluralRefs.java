/*
 * Holds four plural identifiers; pluralRefC and pluralRefD hold their values in reverse order.
 */
package app.res.resources;

public abstract class PluralRefs
{
	public static int pluralRefA = 2131953133;
	
	public static int pluralRefB = 2131953134;
	
	public static int pluralRefC = 2131953136;
	
	public static int pluralRefD = 2131953135;
}

/*
 * Holds two consecutive static integer menu identifiers in non-final fields.
 */
package app.res.resources;

public abstract class MenuRefs
{
	public static int menuRefA = 2131492879;
	
	public static int menuRefB = 2131492880;
}

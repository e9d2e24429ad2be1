/*
 * Holds four static integer drawable identifiers in non-final fields; they ascend but are not
 * contiguous.
 */
package app.res.resources;

public abstract class DrawableRefs
{
	public static int drawableRefA = 2131232094;
	
	public static int drawableRefB = 2131232096;
	
	public static int drawableRefC = 2131232104;
	
	public static int drawableRefD = 2131232105;
}

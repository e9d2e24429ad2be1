/*
 * Holds one static integer dimension identifier in a non-final field.
 */
package app.res.resources;

public abstract class DimenRefs
{
	public static int dimenRefA = 2131034145;
}

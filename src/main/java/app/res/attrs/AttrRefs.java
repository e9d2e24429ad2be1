/*
 * Holds integer style values, index fields and attribute arrays. Every index field is 0, so each
 * one addresses the first element of its array.
 */
package app.res.attrs;

public abstract class AttrRefs
{
	public static int styleOne = 1;
	
	public static int styleTwo = 2;
	
	public static int chipStyleIndex = 0;
	
	public static int textAppearanceIndex = 0;
	
	public static int cardStyleIndex = 0;
	
	public static int buttonStyleIndex = 0;
	
	public static int[] chipAttrs = {2130969458};
	
	/**
	 * The only array with more than one entry; index 0 reads its first value.
	 */
	public static int[] textAppearanceAttrs = {2130970603, 2130970604, 2130970605};
	
	public static int[] cardAttrs = {2130969458};
	
	public static int[] buttonAttrs = {2130969458};
}

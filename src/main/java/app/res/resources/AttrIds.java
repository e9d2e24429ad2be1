/*
 * Holds nine static integer attribute identifiers in non-final fields. Values ascend, with gaps
 * after attrRefA and attrRefB, then run consecutively from attrRefC.
 */
package app.res.resources;

public abstract class AttrIds
{
	public static int attrRefA = 2130970359;
	
	public static int attrRefB = 2130970363;
	
	public static int attrRefC = 2130970366;
	
	public static int attrRefD = 2130970367;
	
	public static int attrRefE = 2130970368;
	
	public static int attrRefF = 2130970369;
	
	public static int attrRefG = 2130970370;
	
	public static int attrRefH = 2130970371;
	
	public static int attrRefI = 2130970372;
}

/*
 * Holds five static integer view identifiers in non-final fields; the abstract class has no
 * methods.
 */
package app.attr;

public abstract class ViewIds
{
	public static int viewIdTitle = 2131362729;
	
	public static int viewIdAction = 2131362733;
	
	public static int viewIdIcon = 2131362734;
	
	public static int viewIdLabel = 2131362735;
	
	public static int viewIdList = 2131362736;
}

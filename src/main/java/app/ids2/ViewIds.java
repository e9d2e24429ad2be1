/*
 * Holds four view resource identifiers as static, non-final ints.
 */
package app.ids2;

public abstract class ViewIds {
  
  public static int viewOne = 2131362298;
  
  public static int viewTwo = 2131362303;
  
  public static int viewThree = 2131362338;
  
  public static int viewFour = 2131362756;
}

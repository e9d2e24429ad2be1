/*
 * Holds four dimension resource identifiers as static, non-final ints.
 */
package app.ids2;

public abstract class DimenIds {
  
  public static int dimenOne = 2131102135;
  
  public static int dimenTwo = 2131102136;
  
  public static int dimenThree = 2131102137;
  
  public static int dimenFour = 2131102138;
}

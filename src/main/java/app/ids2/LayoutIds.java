/*
 * Holds a single layout resource identifier as a static int.
 */
package app.ids2;

public abstract class LayoutIds {
  
  public static int layoutOne = 2131558817;
}

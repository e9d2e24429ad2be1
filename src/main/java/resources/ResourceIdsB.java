/*
 * Holds a single integer resource id as a public static field.
 */
package resources;

public abstract class ResourceIdsB {
  public static int resId = 2131558816;
}

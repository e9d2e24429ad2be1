/*
 * Holds five integer resource ids as public static fields that callers read directly.
 */
package resources;

public abstract class ResourceIdsA {
  public static int idOne = 2131361983;
  public static int idTwo = 2131361985;
  public static int idThree = 2131361987;
  public static int idFour = 2131361989;
  public static int idFive = 2131361993;
}

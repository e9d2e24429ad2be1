/*
 * Holds nine string resource identifiers with consecutive values. They are static but not final,
 * so they are not compile-time constants.
 */
package app.ids2;

public abstract class StringIds {
  
  public static int stringOne = 2131167491;
  
  public static int stringTwo = 2131167492;
  
  public static int stringThree = 2131167493;
  
  public static int stringFour = 2131167494;
  
  public static int stringFive = 2131167495;
  
  public static int stringSix = 2131167496;
  
  public static int stringSeven = 2131167497;
  
  public static int stringEight = 2131167498;
  
  public static int stringNine = 2131167499;
}

/*
 * Holds a single public static int that is not final, so it can be reassigned.
 */
package app.resources.menus;

public abstract class MenuIds {
    public static int menuId = 2131362042;
}

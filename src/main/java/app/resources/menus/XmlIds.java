/*
 * Holds one reassignable public static int value.
 */
package app.resources.menus;

public abstract class XmlIds {
    public static int xmlId = 2131558815;
}

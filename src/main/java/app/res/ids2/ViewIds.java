/*
 * Five consecutive view ids, 2131362964 to 2131362968, each named after its value in hex.
 */
package app.res.ids2;

public abstract class ViewIds {
    public static int ID_7F0A0494 = 2131362964;
    public static int ID_7F0A0495 = 2131362965;
    public static int ID_7F0A0496 = 2131362966;
    public static int ID_7F0A0497 = 2131362967;
    public static int ID_7F0A0498 = 2131362968;
}

/*
 * Twenty dimension resource ids held in public static ints that are not final, so they are not
 * compile-time constants: other classes read them at run time and cannot use them as switch case
 * labels. Each name ends in its value in hex; for example, DIMEN_7F070502 holds 0x7F070502, which
 * is 2131166466.
 */
package app.res.ids2;

public abstract class DimenIds {
    public static int DIMEN_7F070502 = 2131166466;
    public static int DIMEN_7F070507 = 2131166471;
    public static int DIMEN_7F070508 = 2131166472;
    public static int DIMEN_7F070509 = 2131166473;
    public static int DIMEN_7F07050A = 2131166474;
    public static int DIMEN_7F070511 = 2131166481;
    public static int DIMEN_7F070512 = 2131166482;
    public static int DIMEN_7F070513 = 2131166483;
    public static int DIMEN_7F070514 = 2131166484;
    public static int DIMEN_7F070516 = 2131166486;
    public static int DIMEN_7F070518 = 2131166488;
    public static int DIMEN_7F070519 = 2131166489;
    public static int DIMEN_7F07051A = 2131166490;
    public static int DIMEN_7F07051C = 2131166492;
    public static int DIMEN_7F07051D = 2131166493;
    public static int DIMEN_7F07051E = 2131166494;
    public static int DIMEN_7F07051F = 2131166495;
    public static int DIMEN_7F070520 = 2131166496;
    public static int DIMEN_7F070521 = 2131166497;
    public static int DIMEN_7F070522 = 2131166498;
}

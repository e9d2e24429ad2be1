/*
 * Holds twenty-one public static int values. None is final, so they are not compile-time
 * constants: each read goes through the static field, and an assignment anywhere changes what
 * later readers see.
 */
package app.resources;

public abstract class StringIds {
    public static int stringIdA = 2131166373;
    public static int stringIdB = 2131166374;
    public static int stringIdC = 2131166375;
    public static int stringIdD = 2131166376;
    public static int stringIdE = 2131166377;
    public static int stringIdF = 2131166378;
    public static int stringIdG = 2131166379;
    public static int stringIdH = 2131166380;
    public static int stringIdI = 2131166381;
    /**
     * The values are not contiguous: stringIdJ skips one value after stringIdI.
     */
    public static int stringIdJ = 2131166383;
    public static int stringIdK = 2131166384;
    public static int stringIdL = 2131166385;
    public static int stringIdM = 2131166386;
    public static int stringIdN = 2131166387;
    public static int stringIdO = 2131166388;
    public static int stringIdP = 2131166389;
    public static int stringIdQ = 2131166390;
    public static int stringIdR = 2131166392;
    public static int stringIdS = 2131166393;
    public static int stringIdT = 2131166394;
    public static int stringIdU = 2131167944;
}

/*
 * Holds fifty-two static integer view identifiers in two lettered series, Upper and Lower. The
 * fields are non-final and the class declares no methods. Neither series is a contiguous range, so
 * a lookup by letter must use the field itself.
 */
package app.res.resources;

public abstract class IdRefs
{
	/**
	 * viewIdUpperA through viewIdUpperU run consecutively, so each is one more than the previous
	 * letter.
	 */
	public static int viewIdUpperA = 2131362462;
	
	public static int viewIdUpperB = 2131362463;
	
	public static int viewIdUpperC = 2131362464;
	
	public static int viewIdUpperD = 2131362465;
	
	public static int viewIdUpperE = 2131362466;
	
	public static int viewIdUpperF = 2131362467;
	
	public static int viewIdUpperG = 2131362468;
	
	public static int viewIdUpperH = 2131362469;
	
	public static int viewIdUpperI = 2131362470;
	
	public static int viewIdUpperJ = 2131362471;
	
	public static int viewIdUpperK = 2131362472;
	
	public static int viewIdUpperL = 2131362473;
	
	public static int viewIdUpperM = 2131362474;
	
	public static int viewIdUpperN = 2131362475;
	
	public static int viewIdUpperO = 2131362476;
	
	public static int viewIdUpperP = 2131362477;
	
	public static int viewIdUpperQ = 2131362478;
	
	public static int viewIdUpperR = 2131362479;
	
	public static int viewIdUpperS = 2131362480;
	
	public static int viewIdUpperT = 2131362481;
	
	public static int viewIdUpperU = 2131362482;
	
	/**
	 * viewIdUpperV is two above viewIdUpperU, so arithmetic from viewIdUpperA no longer holds from
	 * this letter on.
	 */
	public static int viewIdUpperV = 2131362484;
	
	public static int viewIdUpperW = 2131362485;
	
	public static int viewIdUpperX = 2131362486;
	
	public static int viewIdUpperY = 2131362487;
	
	/**
	 * viewIdUpperZ lies far outside the rest of the Upper series and does not follow viewIdUpperY.
	 */
	public static int viewIdUpperZ = 2131363040;
	
	/**
	 * The Lower series sits just below the Upper one: viewIdLowerZ is one less than viewIdUpperA.
	 */
	public static int viewIdLowerA = 2131362435;
	
	public static int viewIdLowerB = 2131362436;
	
	public static int viewIdLowerC = 2131362437;
	
	/**
	 * viewIdLowerD is two above viewIdLowerC, and every later Lower letter keeps that one-value
	 * offset.
	 */
	public static int viewIdLowerD = 2131362439;
	
	public static int viewIdLowerE = 2131362440;
	
	public static int viewIdLowerF = 2131362441;
	
	public static int viewIdLowerG = 2131362442;
	
	public static int viewIdLowerH = 2131362443;
	
	public static int viewIdLowerI = 2131362444;
	
	public static int viewIdLowerJ = 2131362445;
	
	public static int viewIdLowerK = 2131362446;
	
	public static int viewIdLowerL = 2131362447;
	
	public static int viewIdLowerM = 2131362448;
	
	public static int viewIdLowerN = 2131362449;
	
	public static int viewIdLowerO = 2131362450;
	
	public static int viewIdLowerP = 2131362451;
	
	public static int viewIdLowerQ = 2131362452;
	
	public static int viewIdLowerR = 2131362453;
	
	public static int viewIdLowerS = 2131362454;
	
	public static int viewIdLowerT = 2131362455;
	
	public static int viewIdLowerU = 2131362456;
	
	public static int viewIdLowerV = 2131362457;
	
	public static int viewIdLowerW = 2131362458;
	
	public static int viewIdLowerX = 2131362459;
	
	public static int viewIdLowerY = 2131362460;
	
	public static int viewIdLowerZ = 2131362461;
}

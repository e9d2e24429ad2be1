/*
 * Debounces clicks with static state shared by the whole process: the time of the last accepted
 * click and, for keyed checks, the last key. Both methods update the same timestamp, so an
 * accepted click through one method can throttle the next call to the other.
 */
package app.datausage;

public final class ClickThrottle {
   public static final ClickThrottle INSTANCE = new ClickThrottle();
   private static long intervalMillis = 500L;
   private static long lastClickTime;
   private static int lastKey;

   private ClickThrottle() {
   }

   public static final boolean isThrottled() {
      long now = System.currentTimeMillis();
      // A click exactly 500 ms later is still throttled, and a throttled click does not move the
      // window. For example, after a click accepted at 1000, a click at 1400 is refused and one at
      // 1501 is accepted.
      if (Math.abs(now - lastClickTime) > intervalMillis) {
         lastClickTime = now;
         return false;
      } else {
         return true;
      }
   }

   // A click on a different key is never throttled
   public static final boolean isThrottledFor(int key) {
      long now = System.currentTimeMillis();
      if (lastKey != key) {
         lastKey = key;
         lastClickTime = now;
         return false;
      } else if (Math.abs(now - lastClickTime) > intervalMillis) {
         lastKey = key;
         lastClickTime = now;
         return false;
      } else {
         return true;
      }
   }
}

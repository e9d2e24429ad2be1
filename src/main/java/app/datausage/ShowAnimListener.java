/*
 * Logs the start and end of the showViews set and does nothing else, so showViews gives callers no
 * completion callback.
 */
package app.datausage;

import android.animation.Animator;

public final class ShowAnimListener implements Animator.AnimatorListener {
   ShowAnimListener() {
   }

   /**
    * A cancel is not logged, but the end that Android reports after it still is.
    */
   public void onAnimationCancel(Animator animation) {
   }

   public void onAnimationEnd(Animator animation) {
      LogUtils.INSTANCE.debug("datausage_AnimUtils", "showViewsAnim onAnimationEnd");
   }

   public void onAnimationRepeat(Animator animation) {
   }

   public void onAnimationStart(Animator animation) {
      LogUtils.INSTANCE.debug("datausage_AnimUtils", "showViewsAnim onAnimationStart");
   }
}

/*
 * Ignores every animation event, and showView passes it so that fadeInViews gets a non-null
 * listener that does nothing.
 */
package app.datausage;

import android.animation.Animator;

public final class EmptyAnimListener implements Animator.AnimatorListener {
   EmptyAnimListener() {
   }

   public void onAnimationCancel(Animator animation) {
   }

   public void onAnimationEnd(Animator animation) {
   }

   public void onAnimationRepeat(Animator animation) {
   }

   public void onAnimationStart(Animator animation) {
   }
}

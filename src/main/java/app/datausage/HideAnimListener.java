/*
 * Listens to the hideViews set: it logs the set's start and end and passes the finished animator
 * to onAnimEnd unless the set was canceled. It never touches view visibility.
 */
package app.datausage;

import android.animation.Animator;

public final class HideAnimListener implements Animator.AnimatorListener {
   private boolean canceled;
   final kotlin.jvm.functions.Function1 onAnimEnd;

   HideAnimListener(kotlin.jvm.functions.Function1 onAnimEnd) {
      this.onAnimEnd = onAnimEnd;
   }

   public void onAnimationCancel(Animator animation) {
      // Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps the
      // callback from running, and it is never reset.
      this.canceled = true;
   }

   public void onAnimationEnd(Animator animation) {
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("hideViewAnim onAnimationEnd isCanceled:");
      message.append(this.canceled);
      log.debug("datausage_AnimUtils", message.toString());
      if (!this.canceled) {
         this.onAnimEnd.invoke(animation);
      }

   }

   public void onAnimationRepeat(Animator animation) {
   }

   public void onAnimationStart(Animator animation) {
      LogUtils.INSTANCE.debug("datausage_AnimUtils", "hideViewAnim onAnimationStart");
   }
}

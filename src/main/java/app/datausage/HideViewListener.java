/*
 * Listens to the hideView set: on end or cancel it sets the view GONE if one was given, and it
 * calls onAnimEnd only when the fade finished without a cancel.
 */
package app.datausage;

import android.animation.Animator;
import android.view.View;

public final class HideViewListener implements Animator.AnimatorListener {
   private boolean canceled;
   final kotlin.jvm.functions.Function1 onAnimEnd;
   final View view;

   HideViewListener(kotlin.jvm.functions.Function1 onAnimEnd, View view) {
      this.onAnimEnd = onAnimEnd;
      this.view = view;
   }

   public void onAnimationCancel(Animator animation) {
      // Because a cancel is followed by onAnimationEnd, the view is set GONE twice, which has no
      // further effect, and the callback is skipped.
      this.canceled = true;
      View target = this.view;
      if (target != null) {
         target.setVisibility(View.GONE);
      }

   }

   public void onAnimationEnd(Animator animation) {
      if (!this.canceled) {
         this.onAnimEnd.invoke(animation);
      }

      View target = this.view;
      if (target != null) {
         target.setVisibility(View.GONE);
      }

   }

   public void onAnimationRepeat(Animator animation) {
   }

   public void onAnimationStart(Animator animation) {
   }
}

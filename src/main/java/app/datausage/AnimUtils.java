/*
 * Fades views in and out by animating their alpha with ObjectAnimators grouped into AnimatorSets,
 * and every animator shares one lazily built path interpolator. Each public method builds one fade
 * per view, plays the fades together, attaches a listener to the set and starts it before
 * returning, so callers receive a running set they can cancel. Fade-outs take 180 ms and fade-ins
 * take 350 ms. The hide methods report completion through a callback that is skipped after a
 * cancel, and only hideView also sets its view to GONE.
 */
package app.datausage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class AnimUtils {
   public static final AnimUtils INSTANCE = new AnimUtils();
   /**
    * InterpolatorFactory builds this on the first getInterpolator call, and the Lazy then holds
    * it, so every animator here shares that one instance.
    */
   private static final kotlin.Lazy interpolator$delegate = kotlin.LazyKt.lazy(InterpolatorFactory.INSTANCE);

   private AnimUtils() {
   }

   private final ObjectAnimator fadeOut(View view, long duration, Animator.AnimatorListener listener) {
      // The animation always runs from 1 to 0 whatever the view's current alpha is, so a partly
      // faded view jumps to opaque first. The animator is returned unstarted, and the set methods
      // start it.
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
      animator.setDuration(duration);
      animator.setInterpolator(INSTANCE.getInterpolator());
      if (listener != null) {
         animator.addListener(listener);
      }

      return animator;
   }

   private final ObjectAnimator fadeIn(View view, long duration, Animator.AnimatorListener listener) {
      // Only alpha changes and visibility is left as it is, so a view set GONE by hideView stays
      // GONE until the caller makes it visible.
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
      animator.setDuration(duration);
      animator.setInterpolator(INSTANCE.getInterpolator());
      if (listener != null) {
         animator.addListener(listener);
      }

      return animator;
   }

   /**
    * The per-view animators get no listener. The caller's listener goes on the set, so it fires
    * once for the whole group rather than once per view.
    */
   private final AnimatorSet fadeOutViews(View[] views, Animator.AnimatorListener listener) {
      AnimatorSet set = new AnimatorSet();
      ArrayList animators = new ArrayList(views.length);
      int count = views.length;

      for(int i = 0; i < count; ++i) {
         animators.add(fadeOut(views[i], 180L, null));
      }

      set.playTogether(animators);
      if (listener != null) {
         set.addListener(listener);
      }

      set.start();
      return set;
   }

   private final AnimatorSet fadeInViews(View[] views, Animator.AnimatorListener listener) {
      AnimatorSet set = new AnimatorSet();
      ArrayList animators = new ArrayList(views.length);
      int count = views.length;

      for(int i = 0; i < count; ++i) {
         animators.add(fadeIn(views[i], 350L, null));
      }

      set.playTogether(animators);
      if (listener != null) {
         set.addListener(listener);
      }

      set.start();
      return set;
   }

   public final Interpolator getInterpolator() {
      Object value = interpolator$delegate.getValue();
      return (Interpolator)value;
   }

   public final AnimatorSet hideView(View view, kotlin.jvm.functions.Function1<? super Animator, kotlin.Unit> onAnimEnd) {
      View[] views = new View[]{view};
      return fadeOutViews(views, new HideViewListener(onAnimEnd, view));
   }

   /**
    * Follows the same steps as fadeOutViews but uses HideAnimListener, which leaves visibility
    * alone, so the views end fully transparent yet still take up layout space.
    */
   public final AnimatorSet hideViews(View[] viewArgs, kotlin.jvm.functions.Function1<? super Animator, kotlin.Unit> onAnimEnd) {
      LogUtils.INSTANCE.debug("datausage_AnimUtils", "hideViewAnim");
      HideAnimListener listener = new HideAnimListener(onAnimEnd);
      AnimatorSet set = new AnimatorSet();
      ArrayList animators = new ArrayList(viewArgs.length);
      int count = viewArgs.length;

      for(int i = 0; i < count; ++i) {
         animators.add(fadeOut(viewArgs[i], 180L, null));
      }

      set.playTogether(animators);
      set.addListener(listener);
      set.start();
      return set;
   }

   public final AnimatorSet showView(View view) {
      View[] views = new View[]{view};
      return fadeInViews(views, new EmptyAnimListener());
   }

   public final AnimatorSet showViews(View... viewArgs) {
      LogUtils.INSTANCE.debug("datausage_AnimUtils", "showViewsAnim");
      ShowAnimListener listener = new ShowAnimListener();
      AnimatorSet set = new AnimatorSet();
      ArrayList animators = new ArrayList(viewArgs.length);
      int count = viewArgs.length;

      for(int i = 0; i < count; ++i) {
         animators.add(fadeIn(viewArgs[i], 350L, null));
      }

      set.playTogether(animators);
      set.addListener(listener);
      set.start();
      return set;
   }
}

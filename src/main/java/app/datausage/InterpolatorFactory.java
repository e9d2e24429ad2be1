package app.datausage;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Supplies the shared AnimUtils interpolator. invoke() builds a new instance each time it is called.
 */
final class InterpolatorFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final InterpolatorFactory INSTANCE = new InterpolatorFactory();

   InterpolatorFactory() {
      super(0);
   }

   @Override
   public final Interpolator invoke() {
      // Cubic bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-out.
      Interpolator interpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
      return interpolator;
   }
}

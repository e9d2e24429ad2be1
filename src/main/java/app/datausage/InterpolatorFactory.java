package app.datausage;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Supplies the shared AnimUtils interpolator. c() builds a new instance each time it is called.
 */
final class InterpolatorFactory extends q4.m_2 implements p4.a_2 {
   public static final InterpolatorFactory INSTANCE = new InterpolatorFactory();

   InterpolatorFactory() {
      super(0);
   }

   @Override
   public final Interpolator c() {
      // Cubic bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-out.
      Interpolator interpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
      return interpolator;
   }
}

/*
 * Defines an abstract source of a size value and an int scaling operation. One shared instance is
 * resolved when the class initializes. The nested Default subclass forwards both calls to that
 * instance, so its results are whatever the shared instance returns.
 */
package app.math;

import java.io.Serializable;

import q4.DefaultConstructorMarker;

public abstract class Sizer {

    public static final Default DEFAULT = new Default(null);
    /**
     * Resolved once during class initialization; getInstance hands back this same object on every
     * call.
     */
    private static final Sizer instance = j4.b_2.a.b();

    public static final Sizer getInstance() {
        return Sizer.instance;
    }

    public abstract int getSize();

    public abstract int scale(int arg1);

    // Delegates every call to the shared platform instance.
    public static final class Default extends Sizer implements Serializable {

        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int getSize() {
            return Sizer.getInstance().getSize();
        }

        @Override
        public int scale(int i) {
            return Sizer.getInstance().scale(i);
        }
    }
}

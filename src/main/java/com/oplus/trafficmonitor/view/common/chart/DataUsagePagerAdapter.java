/*
 * Pages a fixed list of prebuilt views for a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * by equality, and destroyItem removes it again. The count follows the list's current size. A
 * nested page transformer fades pages by how far they are from the center.
 */
package com.oplus.trafficmonitor.view.common.chart;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataUsagePagerAdapter extends PagerAdapter {

    public static final Companion Companion = new Companion(null);
    private final List views;

    public DataUsagePagerAdapter(List views) {
        // A failed check reports the parameter name as "list".
        Intrinsics.checkNotNullParameter(views, "list");
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // Objects that are not Views are ignored and nothing is removed.
        View view = object instanceof View ? (View) object : null;
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // The same View instance is reused each time, so it must not still be attached to another
        // parent when added, or addView throws.
        View view = (View) this.views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return Intrinsics.areEqual(view, object);
    }

    // Fades pages towards minAlpha as they move away from the center position.
    public static final class FadePageTransformer implements ViewPager.PageTransformer {
        private final Interpolator interpolator;
        /**
         * At the center this gives 0.4 + 0.6 = 1, so the focused page is fully opaque.
         */
        private final float minAlpha = 0.4f;

        public FadePageTransformer(Interpolator interpolator) {
            Intrinsics.checkNotNullParameter(interpolator, "interpolator");
            this.interpolator = interpolator;
        }

        @Override
        public void transformPage(View page, float position) {
            Intrinsics.checkNotNullParameter(page, "view");
            // Position is the page's offset from center in page widths; for example, -0.5 gives
            // 0.5 × 0.6 + 0.4 = 0.7, and anything beyond ±1 stays at minAlpha.
            if (position < -1.0f) {
                page.setAlpha(this.minAlpha);
            } else if (position <= 0.0f) {
                page.setAlpha(((1 + position) * 0.6f) + this.minAlpha);
            } else if (position <= 1.0f) {
                page.setAlpha(this.minAlpha + ((1 - position) * 0.6f));
            } else {
                page.setAlpha(this.minAlpha);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

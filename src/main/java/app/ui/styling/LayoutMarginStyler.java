/*
 * Turns configured layout margins into view padding by subtracting the margins the theme already
 * supplies. The view whose id is ViewIds.marginAdjustedView gets margins instead. Nothing changes
 * unless LayoutGravityUtils.shouldApplyLayoutMargins allows the view and at least one of the start
 * and end keys is available.
 */
package app.ui.styling;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import config.ConfigKey;
import config.ConfigStore;
import designres.LayoutAttrIds;
import designres.ViewIds;

public abstract class LayoutMarginStyler {
    public static void applyLayoutMargins(View view) {
        if (view != null) {
            Context context = view.getContext();
            boolean hasMarginStart = ConfigStore.get(context).isAvailable(ConfigKey.CONFIG_LAYOUT_MARGIN_START);
            boolean hasMarginEnd = ConfigStore.get(context).isAvailable(ConfigKey.CONFIG_LAYOUT_MARGIN_END);
            if (LayoutGravityUtils.shouldApplyLayoutMargins(view) && (hasMarginStart || hasMarginEnd)) {
                // Reads the theme's start and end margin attributes, each defaulting to 0 when
                // unset. recycle must come after the last read, because the array cannot be used
                // afterwards.
                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{LayoutAttrIds.layoutMarginStart, LayoutAttrIds.layoutMarginEnd});
                int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, 0);
                int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(1, 0);
                obtainStyledAttributes.recycle();
                // Padding is the configured margin minus the theme margin: 40 configured and 24
                // from the theme gives 16. A missing key keeps the current padding on that side.
                int paddingStart = hasMarginStart ? ((int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_LAYOUT_MARGIN_START)) - dimensionPixelSize : view.getPaddingStart();
                int paddingEnd = hasMarginEnd ? ((int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_LAYOUT_MARGIN_END)) - dimensionPixelSize2 : view.getPaddingEnd();
                // This view mirrors the start value at its end and takes margins instead of padding.
                if (view.getId() == ViewIds.marginAdjustedView) {
                    // For this view the end value also uses the START key, minus the theme end
                    // margin. Without an end key it copies the current start padding.
                    paddingEnd = hasMarginEnd ? ((int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_LAYOUT_MARGIN_START)) - dimensionPixelSize2 : view.getPaddingStart();
                }
                // Skips all writes when both values already match the current padding.
                if (paddingStart != view.getPaddingStart() || paddingEnd != view.getPaddingEnd()) {
                    if (view.getId() == ViewIds.marginAdjustedView) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        ViewGroup.MarginLayoutParams marginLayoutParams;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        } else if (layoutParams != null) {
                            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                        } else {
                            // Without params the parent supplies them when the view is added; no margin to set yet.
                            return;
                        }
                        // Values go to the left and right margins while top and bottom are kept;
                        // reassigning the params applies them.
                        marginLayoutParams.setMargins(paddingStart, marginLayoutParams.topMargin, paddingEnd, marginLayoutParams.bottomMargin);
                        view.setLayoutParams(marginLayoutParams);
                    } else {
                        // Applied as left and right padding, keeping top and bottom.
                        view.setPadding(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
                    }
                }
            }
        }
    }
}

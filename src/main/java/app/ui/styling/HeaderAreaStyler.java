/*
 * Styles the parts of a header area (container, icon and its frame, title, description, account
 * row and progress bar) from values in ConfigStore. When a key is absent it falls back to resource
 * dimensions or the views' current layout values. Each public method styles one part on its own
 * and does nothing when its main view is null. Text styling goes through TextStyleApplier and
 * gravity comes from LayoutGravityUtils. Configured sizes are truncated to int pixels.
 */
package app.ui.styling;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import config.ConfigKey;
import config.ConfigStore;
import designres.DimensionIds;
import flags.FeatureFlags;

public abstract class HeaderAreaStyler {
    /**
     * Registers a one-shot pre-draw listener. On userdebug or eng builds only, it logs a warning
     * when icon scaling is supported and the icon is a drawable other than a VectorDrawable or
     * VectorDrawableCompat.
     */
    private static void addPreDrawScaleWarning(ImageView imageView) {
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first limits the check to the next pre-draw pass instead
                // of every frame.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (FeatureFlags.isIconScalingSupported() && imageView.getDrawable() != null && !(imageView.getDrawable() instanceof VectorDrawable) && !(imageView.getDrawable() instanceof VectorDrawableCompat)) {
                    String str = Build.TYPE;
                    if (str.equals("userdebug") || str.equals("eng")) {
                        Log.w("HeaderAreaStyler", "To achieve scaling icon in SetupDesign lib, should use vector drawable icon from " + imageView.getContext().getPackageName());
                    }
                }
                // Returning true lets the pending draw proceed; this listener never cancels
                // drawing.
                return true;
            }
        });
    }

    /**
     * Returns the configured dimension truncated to int, so 12.7 becomes 12, or defaultValue when
     * the key is unavailable.
     */
    private static int getConfigIntOr(Context context, ConfigKey configKey, int defaultValue) {
        return ConfigStore.get(context).isAvailable(configKey) ? (int) ConfigStore.get(context).getDimension(context, configKey) : defaultValue;
    }

    /**
     * Only FrameLayout params are changed here; for any other params type the call does nothing.
     */
    private static void setIconGravity(ImageView imageView, int gravity) {
        if (imageView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.gravity = gravity;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing unless both imageView and textView are non-null. linearLayout is not checked,
     * so it must be non-null once they are.
     */
    public static void styleAccountHeader(ImageView imageView, TextView textView, LinearLayout linearLayout) {
        ImageView imageView2 = imageView;
        if (imageView2 != null) {
            TextView textView2 = textView;
            if (textView2 != null) {
                Context context = imageView.getContext();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Replaces only the right margin with the configured avatar margin and keeps
                    // left, top and bottom. The key is read without an availability check.
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, (int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_ACCOUNT_AVATAR_MARGIN_END), marginLayoutParams.bottomMargin);
                }
                // Falls back to the resource accountAvatarSize when the config has no value, then
                // truncates to int pixels.
                imageView2.setMaxHeight((int) ConfigStore.get(context).getDimensionOrDefault(context, ConfigKey.CONFIG_ACCOUNT_AVATAR_SIZE, context.getResources().getDimension(DimensionIds.accountAvatarSize)));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size, resolved like the avatar
                // height, is applied in raw pixels.
                textView2.setTextSize(0, (int) ConfigStore.get(context).getDimensionOrDefault(context, ConfigKey.CONFIG_ACCOUNT_NAME_TEXT_SIZE, context.getResources().getDimension(DimensionIds.accountNameTextSize)));
                // Style 0 is Typeface.NORMAL; the typeface is applied only when create returns
                // one.
                Typeface typeface = Typeface.create(ConfigStore.get(context).getString(context, ConfigKey.CONFIG_ACCOUNT_NAME_FONT_FAMILY), 0);
                if (typeface != null) {
                    textView2.setTypeface(typeface);
                }
                // Uses the linear layout's own context, not the image view's.
                linearLayout.setGravity(LayoutGravityUtils.getLayoutGravity(linearLayout.getContext()));
            }
        }
    }

    /**
     * Null-safe description styling that, unlike DescriptionStyler, also passes the description
     * margin-top and margin-bottom keys.
     */
    public static void styleDescription(TextView textView) {
        if (textView != null) {
            TextStyleApplier.applyStyle(textView, new TextStyleApplier.TextStyleConfig(ConfigKey.CONFIG_DESCRIPTION_TEXT_COLOR, ConfigKey.CONFIG_DESCRIPTION_LINK_TEXT_COLOR, ConfigKey.CONFIG_DESCRIPTION_TEXT_SIZE, ConfigKey.CONFIG_DESCRIPTION_FONT_FAMILY, ConfigKey.CONFIG_DESCRIPTION_FONT_WEIGHT, ConfigKey.CONFIG_DESCRIPTION_LINK_FONT_FAMILY, ConfigKey.CONFIG_DESCRIPTION_TEXT_MARGIN_TOP, ConfigKey.CONFIG_DESCRIPTION_TEXT_MARGIN_BOTTOM, LayoutGravityUtils.getLayoutGravity(textView.getContext())));
        }
    }

    /**
     * Always sets the configured background color. The bottom margin changes only when its key is
     * available and the params support margins.
     */
    public static void styleHeaderContainer(ViewGroup viewGroup) {
        if (viewGroup != null) {
            Context context = viewGroup.getContext();
            viewGroup.setBackgroundColor(ConfigStore.get(context).getColor(context, ConfigKey.CONFIG_HEADER_AREA_BACKGROUND_COLOR));
            if (ConfigStore.get(context).isAvailable(ConfigKey.CONFIG_HEADER_CONTAINER_MARGIN_BOTTOM)) {
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, (int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_HEADER_CONTAINER_MARGIN_BOTTOM));
                    // Reassigning the params makes the view pick up the new margin on the next
                    // layout.
                    viewGroup.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Places and sizes the header icon, then sets the top margin of its frame; nothing happens
     * unless both views are non-null.
     */
    public static void styleHeaderIcon(ImageView imageView, FrameLayout frameLayout) {
        int extraMarginTop;
        ImageView imageView2 = imageView;
        if (imageView2 != null) {
            FrameLayout frameLayout2 = frameLayout;
            if (frameLayout2 != null) {
                Context context = imageView.getContext();
                int gravity = LayoutGravityUtils.getLayoutGravity(context);
                // Gravity 0 (Gravity.NO_GRAVITY) is skipped, and
                // ConfigStore.shouldKeepDefaultGravity can also block the change.
                if (!(gravity == 0 || ConfigStore.shouldKeepDefaultGravity(context))) {
                    setIconGravity(imageView2, gravity);
                }
                if (ConfigStore.get(context).isAvailable(ConfigKey.CONFIG_ICON_SIZE)) {
                    addPreDrawScaleWarning(imageView2);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Height comes from config, width -2 is WRAP_CONTENT, and FIT_CENTER keeps the
                    // drawable's aspect ratio inside those bounds.
                    layoutParams.height = (int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_ICON_SIZE);
                    layoutParams.width = -2;
                    imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Drawable drawable = imageView.getDrawable();
                    // Wide icons are capped in height; the removed height is added to the top margin.
                    if (drawable != null && drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight() * 2) {
                        // Example: a 300x100 drawable counts as wide because 300 > 200. With a
                        // configured height of 120 and a wideIconMaxHeight of 80, the height
                        // becomes 80 and extraMarginTop becomes 40. With a height of 60 nothing
                        // changes and the extra stays 0.
                        int dimension = (int) context.getResources().getDimension(DimensionIds.wideIconMaxHeight);
                        extraMarginTop = layoutParams.height;
                        if (extraMarginTop > dimension) {
                            extraMarginTop -= dimension;
                            layoutParams.height = dimension;
                        } else {
                            extraMarginTop = 0;
                        }
                    } else {
                        extraMarginTop = 0;
                    }
                } else {
                    extraMarginTop = 0;
                }
                // The extra offset reaches the frame only when CONFIG_ICON_MARGIN_TOP is available
                // and the frame supports margins; otherwise it is dropped. For example, a
                // configured 16 plus an extra 40 gives a top margin of 56.
                ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
                if (ConfigStore.get(context).isAvailable(ConfigKey.CONFIG_ICON_MARGIN_TOP) && (layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ((int) ConfigStore.get(context).getDimension(context, ConfigKey.CONFIG_ICON_MARGIN_TOP)) + extraMarginTop, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }
            }
        }
    }

    /**
     * Uses the ten-argument config, which adds font variation settings. The link color and link
     * font slots are null.
     */
    public static void styleHeaderText(TextView textView) {
        if (textView != null) {
            TextStyleApplier.applyStyle(textView, new TextStyleApplier.TextStyleConfig(ConfigKey.CONFIG_HEADER_TEXT_COLOR, null, ConfigKey.CONFIG_HEADER_TEXT_SIZE, ConfigKey.CONFIG_HEADER_FONT_FAMILY, ConfigKey.CONFIG_HEADER_FONT_WEIGHT, null, ConfigKey.CONFIG_HEADER_TEXT_MARGIN_TOP, ConfigKey.CONFIG_HEADER_TEXT_MARGIN_BOTTOM, ConfigKey.CONFIG_HEADER_FONT_VARIATION_SETTINGS, LayoutGravityUtils.getLayoutGravity(textView.getContext())));
        }
    }

    /**
     * Shifts the icon frame down by half of any growth of the configured icon size over the
     * resource iconSize. The frame's params must be MarginLayoutParams, because they are cast
     * without a check.
     */
    public static void styleIconContainer(FrameLayout frameLayout) {
        if (frameLayout != null) {
            Context context = frameLayout.getContext();
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            int defaultIconSize = (int) context.getResources().getDimension(DimensionIds.iconSize);
            int extraHeight = 0;
            // An absent key yields 0, so the growth stays 0 for any non-negative default.
            int iconSize = getConfigIntOr(context, ConfigKey.CONFIG_ICON_SIZE, 0);
            if (iconSize > defaultIconSize) {
                extraHeight = iconSize - defaultIconSize;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int marginTop = getConfigIntOr(context, ConfigKey.CONFIG_ICON_MARGIN_TOP, marginLayoutParams.topMargin);
            // A larger icon shifts the container down by half of its extra height.
            if (extraHeight != 0) {
                // Integer division rounds down: a 64 px icon over a 48 px default gives 16 extra
                // and an 8 px shift, and 15 extra gives 7.
                marginTop += extraHeight / 2;
            }
            if (marginTop != marginLayoutParams.topMargin) {
                // A new FrameLayout.LayoutParams with WRAP_CONTENT width and height replaces the
                // old params, so only the four margins carry over. Nothing is replaced when the
                // top margin is unchanged.
                ViewGroup.MarginLayoutParams newLayoutParams = new FrameLayout.LayoutParams(-2, -2);
                newLayoutParams.setMargins(marginLayoutParams.leftMargin, marginTop, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                frameLayout.setLayoutParams(newLayoutParams);
            }
        }
    }

    /**
     * Overrides the progress bar's top and bottom margins, each only when its key is available.
     * The resource dimensions act as fallbacks inside getDimensionOrDefault.
     */
    public static void styleProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            Context context = progressBar.getContext();
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int topMargin = marginLayoutParams.topMargin;
                ConfigStore topStore = ConfigStore.get(context);
                ConfigKey configKey = ConfigKey.CONFIG_PROGRESS_BAR_MARGIN_TOP;
                if (topStore.isAvailable(configKey)) {
                    topMargin = (int) ConfigStore.get(context).getDimensionOrDefault(context, configKey, context.getResources().getDimension(DimensionIds.progressBarMarginTop));
                }
                int bottomMargin = marginLayoutParams.bottomMargin;
                ConfigStore bottomStore = ConfigStore.get(context);
                ConfigKey configKey2 = ConfigKey.CONFIG_PROGRESS_BAR_MARGIN_BOTTOM;
                if (bottomStore.isAvailable(configKey2)) {
                    bottomMargin = (int) ConfigStore.get(context).getDimensionOrDefault(context, configKey2, context.getResources().getDimension(DimensionIds.progressBarMarginBottom));
                }
                // Margins are written only when at least one of them differs, and left and right
                // stay as they were.
                if (topMargin != marginLayoutParams.topMargin || bottomMargin != marginLayoutParams.bottomMargin) {
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topMargin, marginLayoutParams.rightMargin, bottomMargin);
                }
            }
        }
    }
}

/*
 * Finds a Typeface for a font family and a style string, loading the file from the view's assets
 * at "fonts/<family>.ttf". It caches at two levels: loadedFonts keeps one unstyled typeface per
 * family, and typefaceCache keeps one styled typeface per family and style pair. getTypeface
 * checks the styled cache first, and on a miss it loads or reuses the family typeface and then
 * applies the style. The AssetManager comes from the callback's View context and is null when the
 * callback is not a View.
 */
package app.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

public class FontProvider {
    /**
     * Reused lookup key, so a cache hit allocates nothing; it is overwritten on every getTypeface
     * call.
     */
    private final MutablePair fontKey = new MutablePair();
    private final Map typefaceCache = new HashMap();
    private final Map loadedFonts = new HashMap();
    private String fileExtension = ".ttf";
    private final AssetManager assets;

    public FontProvider(Drawable.Callback callback, FontAssetDelegate textDelegate) {
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
        } else {
            this.assets = ((View) callback).getContext().getAssets();
        }
    }

    private Typeface loadTypeface(String fontFamily) {
        Typeface tf = (Typeface) this.loadedFonts.get(fontFamily);
        if (tf != null) {
            return tf;
        }
        // Family "Roboto" becomes the asset path "fonts/Roboto.ttf".
        Typeface tf2 = Typeface.createFromAsset(this.assets, "fonts/" + fontFamily + fileExtension);
        this.loadedFonts.put(fontFamily, tf2);
        return tf2;
    }

    private Typeface applyStyle(Typeface typeface, String style) {
        // Style is matched by substring, so "Bold Italic" gives BOLD_ITALIC, and "SemiBold" also
        // counts as bold.
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        int typefaceStyle = Typeface.NORMAL;
        if (italic && bold) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (italic) {
            typefaceStyle = Typeface.ITALIC;
        } else if (bold) {
            typefaceStyle = Typeface.BOLD;
        }
        // The loaded typeface is returned unchanged when it already has the wanted style, and no
        // derived instance is created.
        return typeface.getStyle() == typefaceStyle ? typeface : Typeface.create(typeface, typefaceStyle);
    }

    public Typeface getTypeface(String fontFamily, String style) {
        this.fontKey.set(fontFamily, style);
        Typeface typeface = (Typeface) this.typefaceCache.get(this.fontKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface typeface2 = applyStyle(loadTypeface(fontFamily), style);
        // A fresh pair is stored because the shared fontKey changes on the next lookup; storing it
        // would alter a key already held in the HashMap.
        MutablePair key = new MutablePair();
        key.set(fontFamily, style);
        this.typefaceCache.put(key, typeface2);
        return typeface2;
    }

    public void setTextDelegate(FontAssetDelegate assetDelegate) {
    }
}

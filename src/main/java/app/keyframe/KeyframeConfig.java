/*
 * Groups the optional keyframe sources for one animated property set: a keyframe list, generic
 * keyframes, a value callback, and separate size, progress, path, colour, opacity and rotation
 * data. Every field is final and may be null, and the no-argument constructor leaves all nine
 * null. Callers read the parts back through the getters, and newBuilder wraps the config in an
 * AnimatableTransform.
 */
package app.keyframe;

import anim.transform.AnimatableTransform;
import app.ui.attrs.ValueCallback;
import com.oplus.anim.n_2;
import content.AnimationContent;
import layer.Options;
import model.AnimationFactory;

public class KeyframeConfig implements AnimationFactory {
    private final KeyframeList keyframes;
    private final Keyframes keyframeData;
    private final ValueCallbackData valueCallback;
    private final KeyframeData sizeData;
    private final ProgressData progressData;
    private final KeyframeData pathData;
    private final KeyframeData colorData;
    private final KeyframeData opacityData;
    private final KeyframeData rotationData;

    public KeyframeConfig() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Stores each argument by reference without null checks, so the objects passed in stay shared
     * with the caller.
     */
    public KeyframeConfig(KeyframeList keyframes, Keyframes keyframeData, ValueCallbackData valueCallback, KeyframeData sizeData,
                         ProgressData progressData, KeyframeData pathData, KeyframeData colorData, KeyframeData opacityData,
                         KeyframeData rotationData) {
        this.keyframes = keyframes;
        this.keyframeData = keyframeData;
        this.valueCallback = valueCallback;
        this.sizeData = sizeData;
        this.progressData = progressData;
        this.pathData = pathData;
        this.colorData = colorData;
        this.opacityData = opacityData;
        this.rotationData = rotationData;
    }

    @Override
    public AnimationContent createContent(n_2 lottieComposition, ValueCallback listener, Options layerModel) {
        return null;
    }

    /**
     * Each call builds a new AnimatableTransform and passes this same config to it.
     */
    public AnimatableTransform newBuilder() {
        return new AnimatableTransform(this);
    }

    public KeyframeList getKeyframes() {
        return this.keyframes;
    }

    public KeyframeData getColorData() {
        return this.colorData;
    }

    public ProgressData getProgressData() {
        return this.progressData;
    }

    public Keyframes getKeyframeData() {
        return this.keyframeData;
    }

    public KeyframeData getSizeData() {
        return this.sizeData;
    }

    public ValueCallbackData getValueCallback() {
        return this.valueCallback;
    }

    public KeyframeData getOpacityData() {
        return this.opacityData;
    }

    public KeyframeData getRotationData() {
        return this.rotationData;
    }

    public KeyframeData getPathData() {
        return this.pathData;
    }
}

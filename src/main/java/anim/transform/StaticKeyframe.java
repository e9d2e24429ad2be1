/*
 * A keyframe animation with no keyframes whose value comes entirely from its value callback. The
 * callback gets the fixed default as both start and end value, and the stored progress for every
 * progress argument. setProgressValue only records the progress, and later getValue calls use it.
 */
package anim.transform;

import value.Keyframe;
import value.ValueCallback;

import java.util.Collections;

public class StaticKeyframe extends BaseKeyframe {
    private final Object value;

    public StaticKeyframe(ValueCallback callback) {
        this(callback, null);
    }

    public StaticKeyframe(ValueCallback callback, Object value) {
        super(Collections.emptyList());
        setValueCallback(callback);
        this.value = value;
    }

    @Override
    float getStartProgress() {
        return 1;
    }

    @Override
    public Object getValue() {
        return valueCallback.getValue(0, 0, value, value, getProgress(), getProgress(), getProgress());
    }

    @Override
    Object getValueInternal(Keyframe keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public void resetAnimation() {
        if (valueCallback != null) {
            super.resetAnimation();
        }
    }

    @Override
    public void setProgressValue(float progress) {
        this.progress = progress;
    }
}

/*
 * Holds a keyframe list that subclasses read directly through the keyframes field. It counts as
 * static when it has no keyframes or a single hold keyframe, and it prints as values=[...], or as
 * an empty string when there are no keyframes.
 */
package app.keyframe;

import java.util.Arrays;
import java.util.List;

import value.Keyframe;

abstract class BaseKeyframes implements Keyframes {
    final List keyframes;

    BaseKeyframes(List list) {
        this.keyframes = list;
    }

    @Override
    public List getKeyframes() {
        return this.keyframes;
    }

    @Override
    public boolean isStatic() {
        return this.keyframes.isEmpty() || (this.keyframes.size() == 1 && ((Keyframe) this.keyframes.get(0)).isHold());
    }

    @Override 
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!this.keyframes.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.keyframes.toArray()));
        }
        return sb.toString();
    }
}

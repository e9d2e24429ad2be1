/*
 * Wraps a keyframe list and picks its animation type from the first keyframe: a hold keyframe
 * first gives a single-value animation, and any other first keyframe gives a general keyframe
 * animation.
 */
package app.keyframe;

import java.util.List;

import anim.transform.BaseKeyframe;
import anim.transform.KeyframeAnimation;
import anim.transform.SingleValueKeyframeAnimation;
import value.Keyframe;

public class KeyframeList implements Keyframes {
    private final List keyframes;

    public KeyframeList(List list) {
        this.keyframes = list;
    }

    @Override
    public BaseKeyframe createAnimation() {
        // Needs at least one keyframe, because get(0) throws on an empty list.
        if (((Keyframe) this.keyframes.get(0)).isHold()) {
            return new SingleValueKeyframeAnimation(this.keyframes);
        }
        return new KeyframeAnimation(this.keyframes);
    }

    @Override
    public List getKeyframes() {
        return this.keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list is not static here, although BaseKeyframes treats one as static.
        return this.keyframes.size() == 1 && ((Keyframe) this.keyframes.get(0)).isHold();
    }
}

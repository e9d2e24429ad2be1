/*
 * Prepares path keyframes so that start and end shapes share the same breakpoints, then animates
 * them with a value keyframe animation. The constructor rewrites each element of the given list in
 * place. Where a keyframe's start and end paths have length arrays of different sizes, both paths
 * are split at the merged, sorted set of those lengths.
 */
package app.keyframe;

import java.util.Arrays;
import java.util.List;

import anim.transform.BaseKeyframe;
import anim.transform.ValueKeyframeAnimation;
import model.PathKeyframe;
import value.Keyframe;

public class SplitKeyframes extends BaseKeyframes {
    public SplitKeyframes(List list) {
        super(alignAll(list));
    }

    private static Keyframe splitKeyframe(Keyframe keyframe) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe.startValue;
        PathKeyframe pathKeyframe2 = (PathKeyframe) keyframe.endValue;
        // Keyframes with a null start or end, or with length arrays of equal size, are returned
        // unchanged.
        if (pathKeyframe != null && pathKeyframe2 != null && pathKeyframe.getLengths().length != pathKeyframe2.getLengths().length) {
            float[] mergeTimes = mergeTimes(pathKeyframe.getLengths(), pathKeyframe2.getLengths());
            return keyframe.copyWithValues(pathKeyframe.splitAt(mergeTimes), pathKeyframe2.splitAt(mergeTimes));
        }
        return keyframe;
    }

    /**
     * Modifies and returns the caller's list itself rather than a copy.
     */
    private static List alignAll(List list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, splitKeyframe((Keyframe) list.get(i)));
        }
        return list;
    }

    // Joins both arrays into one sorted array without repeated values.
    static float[] mergeTimes(float[] fArr, float[] fArr2) {
        int length = fArr.length + fArr2.length;
        float[] fArr3 = new float[length];
        System.arraycopy(fArr, 0, fArr3, 0, fArr.length);
        System.arraycopy(fArr2, 0, fArr3, fArr.length, fArr2.length);
        Arrays.sort(fArr3);
        int i = 0;
        // NaN compares unequal to every float, so the first sorted value is always kept.
        float f = Float.NaN;
        // Example: {0, 0.5, 1} and {0, 1} sort to {0, 0, 0.5, 1, 1} and compact to {0, 0.5, 1}, so
        // i ends at 3.
        for (int i2 = 0; i2 < length; i2++) {
            float f2 = fArr3[i2];
            if (f2 != f) {
                fArr3[i] = f2;
                i++;
                f = fArr3[i2];
            }
        }
        return Arrays.copyOfRange(fArr3, 0, i);
    }

    @Override
    public BaseKeyframe createAnimation() {
        return new ValueKeyframeAnimation(this.keyframes);
    }
}

/*
 * Holds up to nine animated properties of a layer transform (anchor, position, scale, rotation,
 * skew, skew angle and three opacities) and folds the spatial ones into one Matrix. Each property
 * comes from the config or, later, from setValueCallback. Callers register the properties with an
 * owner and a listener, drive them all with setProgress, then read getMatrix or
 * getMatrixAtProgress. Both of those reset and return the same Matrix instance. A null property
 * counts as absent: setProgress, notifyListeners and the matrix code skip it.
 */
package anim.transform;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.keyframe.KeyframeConfig;
import app.ui.attrs.Property;
import layer.AnimationOwner;
import value.Keyframe;
import value.ValueCallback;
import value.Vector2;

import java.util.Collections;

public class AnimatableTransform {
    private BaseKeyframe anchor;
    private BaseKeyframe position;
    private BaseKeyframe scale;
    private BaseKeyframe rotation;
    private FloatKeyframe skew;
    private FloatKeyframe skewAngle;
    private BaseKeyframe opacity;
    private BaseKeyframe startOpacity;
    private BaseKeyframe endOpacity;
    /**
     * Shared result of getMatrix and getMatrixAtProgress; each call resets and refills it, so a
     * caller that keeps the matrix across calls must copy it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Holds nine Matrix entries and is reused for all three skew matrices; it is allocated or
     * cleared together with skewMatrixX, skewMatrixY and skewMatrixResult.
     */
    private float[] skewValues;
    private Matrix skewMatrixX;
    private Matrix skewMatrixY;
    private Matrix skewMatrixResult;

    public AnimatableTransform(KeyframeConfig keyframeConfig) {
        // The pairing of config getters to fields is fixed only by this code: anchor reads
        // getKeyframes, position getKeyframeData, scale getValueCallback, rotation getSizeData,
        // and skew getOpacityData.
        anchor = keyframeConfig.getKeyframes() == null ? null : keyframeConfig.getKeyframes().createAnimation();
        position = keyframeConfig.getKeyframeData() == null ? null : keyframeConfig.getKeyframeData().createAnimation();
        scale = keyframeConfig.getValueCallback() == null ? null : keyframeConfig.getValueCallback().createAnimation();
        rotation = keyframeConfig.getSizeData() == null ? null : keyframeConfig.getSizeData().createAnimation();
        // The cast to FloatKeyframe is needed because getMatrix reads skew through getFloatValue;
        // an animation of any other type here throws ClassCastException.
        skew = keyframeConfig.getOpacityData() == null ? null : (FloatKeyframe) keyframeConfig.getOpacityData().createAnimation();
        // The skew scratch matrices and value array are allocated here only when the config supplies
        // skew data; otherwise setValueCallback allocates them when a skew callback is set.
        if (skew != null) {
            skewMatrixX = new Matrix();
            skewMatrixY = new Matrix();
            skewMatrixResult = new Matrix();
            skewValues = new float[9];
        } else {
            skewMatrixX = null;
            skewMatrixY = null;
            skewMatrixResult = null;
            skewValues = null;
        }
        // skewAngle is cast to FloatKeyframe for the same reason; it comes from getRotationData.
        skewAngle = keyframeConfig.getRotationData() == null ? null : (FloatKeyframe) keyframeConfig.getRotationData().createAnimation();
        // opacity reads getProgressData, startOpacity getPathData and endOpacity getColorData;
        // with no source, opacity keeps its default null.
        if (keyframeConfig.getProgressData() != null) {
            opacity = keyframeConfig.getProgressData().createAnimation();
        }
        if (keyframeConfig.getPathData() != null) {
            startOpacity = keyframeConfig.getPathData().createAnimation();
        } else {
            startOpacity = null;
        }
        if (keyframeConfig.getColorData() != null) {
            endOpacity = keyframeConfig.getColorData().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Clears the shared 9-entry array, so no entry from the previous skew matrix leaks into the
     * next one. It relies on skewValues having been allocated in the constructor or in
     * setValueCallback.
     */
    private void resetValues() {
        for (int i = 0; i < 9; i++) {
            skewValues[i] = 0;
        }
    }

    /**
     * Passes all nine properties without null checks, so absent ones reach the owner as null; a
     * property created later by setValueCallback is not added unless this runs again.
     */
    public void addAnimations(AnimationOwner animationOwner) {
        animationOwner.addAnimation(opacity);
        animationOwner.addAnimation(startOpacity);
        animationOwner.addAnimation(endOpacity);
        animationOwner.addAnimation(anchor);
        animationOwner.addAnimation(position);
        animationOwner.addAnimation(scale);
        animationOwner.addAnimation(rotation);
        animationOwner.addAnimation(skew);
        animationOwner.addAnimation(skewAngle);
    }

    /**
     * Registers the listener on every non-null property; a property created later by
     * setValueCallback gets no listener unless this is called again.
     */
    public void notifyListeners(BaseKeyframe.AnimationListener listener) {
        if (opacity != null) {
            opacity.addListener(listener);
        }
        if (startOpacity != null) {
            startOpacity.addListener(listener);
        }
        if (endOpacity != null) {
            endOpacity.addListener(listener);
        }
        if (anchor != null) {
            anchor.addListener(listener);
        }
        if (position != null) {
            position.addListener(listener);
        }
        if (scale != null) {
            scale.addListener(listener);
        }
        if (rotation != null) {
            rotation.addListener(listener);
        }
        if (skew != null) {
            skew.addListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addListener(listener);
        }
    }

    /**
     * Routes the callback to the property named by attribute, compared by identity. A missing
     * property is created as a StaticKeyframe with a default value (origin PointF, new Vector2,
     * rotation 0, opacity 100), or for skew and skew angle as a FloatKeyframe with one keyframe at
     * 0. Returns false for unknown attributes, and for POSITION_X or POSITION_Y unless position is
     * a SplitPositionKeyframe.
     */
    public boolean setValueCallback(Object attribute, ValueCallback callback) {
        if (attribute == Property.ANCHOR_POINT) {
            if (anchor == null) {
                anchor = new StaticKeyframe(callback, new PointF());
            } else {
                anchor.setValueCallback(callback);
            }
        } else if (attribute == Property.POSITION) {
            if (position == null) {
                position = new StaticKeyframe(callback, new PointF());
            } else {
                position.setValueCallback(callback);
            }
        } else if (attribute == Property.POSITION_X && position instanceof SplitPositionKeyframe) {
            ((SplitPositionKeyframe) position).setXValueCallback(callback);
        } else if (attribute == Property.POSITION_Y && position instanceof SplitPositionKeyframe) {
            ((SplitPositionKeyframe) position).setYValueCallback(callback);
        } else if (attribute == Property.SCALE) {
            if (scale == null) {
                scale = new StaticKeyframe(callback, new Vector2());
            } else {
                scale.setValueCallback(callback);
            }
        } else if (attribute == Property.ROTATION) {
            if (rotation == null) {
                rotation = new StaticKeyframe(callback, 0f);
            } else {
                rotation.setValueCallback(callback);
            }
        } else if (attribute == Property.OPACITY) {
            if (opacity == null) {
                // Opacity's default is the Integer 100, while start and end opacity use the Float
                // 100f; a callback receives these boxed types as its start and end values.
                opacity = new StaticKeyframe(callback, 100);
            } else {
                opacity.setValueCallback(callback);
            }
        } else if (attribute == Property.START_OPACITY) {
            if (startOpacity == null) {
                startOpacity = new StaticKeyframe(callback, 100f);
            } else {
                startOpacity.setValueCallback(callback);
            }
        } else if (attribute == Property.END_OPACITY) {
            if (endOpacity == null) {
                endOpacity = new StaticKeyframe(callback, 100f);
            } else {
                endOpacity.setValueCallback(callback);
            }
        } else if (attribute == Property.SKEW) {
            if (skew == null) {
                skew = new FloatKeyframe(Collections.singletonList(
                        new Keyframe(0f)
                ));
                // getMatrix uses these matrices whenever skew is non-null, so they must be
                // allocated at the same moment skew is created.
                skewMatrixX = new Matrix();
                skewMatrixY = new Matrix();
                skewMatrixResult = new Matrix();
                skewValues = new float[9];
            }
            skew.setValueCallback(callback);
        } else if (attribute == Property.SKEW_ANGLE) {
            if (skewAngle == null) {
                skewAngle = new FloatKeyframe(Collections.singletonList(
                        new Keyframe(0f)
                ));
            }
            skewAngle.setValueCallback(callback);
        } else {
            return false;
        }
        return true;
    }

    public BaseKeyframe getEndOpacity() {
        return endOpacity;
    }

    /**
     * Builds the matrix by pre-multiplying, so a point goes through the steps in reverse: minus
     * the anchor, then scale, skew, rotation, then plus the position. Example: with anchor (10,0),
     * scale 2 and position (100,0), the point (20,0) becomes (10,0), then (20,0), then (120,0).
     * Steps that change nothing (zero offset, zero rotation, unit scale) are skipped.
     */
    public Matrix getMatrix() {
        matrix.reset();
        if (position != null) {
            PointF position = (PointF) this.position.getValue();
            if (position != null && (position.x != 0 || position.y != 0)) {
                matrix.preTranslate(position.x, position.y);
            }
        }

        if (rotation != null) {
            // rotation must be either a StaticKeyframe whose callback returns a Float or a
            // FloatKeyframe; any other type fails a cast.
            float rotation;
            if (this.rotation instanceof StaticKeyframe) {
                rotation = (float) this.rotation.getValue();
            } else {
                rotation = ((FloatKeyframe) this.rotation).getFloatValue();
            }
            if (rotation != 0) {
                matrix.preRotate(rotation);
            }
        }

        if (skew != null) {
            // Skew along the skew angle: rotate, shear by tan(skew), rotate back.
            float cosAngle = skewAngle == null ? 0f : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
            float sinAngle = skewAngle == null ? 1f : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
            float tan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

            resetValues();
            // Android Matrix entries are row major: the first matrix is [c s; -s c], the shear
            // below is [1 0; tan 1], and the last is [c -s; s c], which undoes the first.
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = sinAngle;
            skewValues[Matrix.MSKEW_Y] = -sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrixX.setValues(skewValues);

            resetValues();
            skewValues[Matrix.MSCALE_X] = 1;
            skewValues[Matrix.MSKEW_X] = 0;
            skewValues[Matrix.MSKEW_Y] = tan;
            skewValues[Matrix.MSCALE_Y] = 1;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrixY.setValues(skewValues);

            resetValues();
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = -sinAngle;
            skewValues[Matrix.MSKEW_Y] = sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrixResult.setValues(skewValues);

            // The product is last × shear × first, so a point is rotated, sheared, then rotated
            // back. With no skew angle and a 45 degree skew (tan 1), (x, y) becomes (x - y, y);
            // for example, (0, 10) maps to (-10, 10).
            skewMatrixY.preConcat(skewMatrixX);
            skewMatrixResult.preConcat(skewMatrixY);
            matrix.preConcat(skewMatrixResult);
        }

        if (scale != null) {
            // A scale callback must return a Vector2 for this cast to hold.
            Vector2 scale = (Vector2) this.scale.getValue();
            if (scale.getX() != 1 || scale.getY() != 1) {
                matrix.preScale(scale.getX(), scale.getY());
            }
        }

        if (anchor != null) {
            PointF anchor = (PointF) this.anchor.getValue();
            if (anchor != null && (anchor.x != 0 || anchor.y != 0)) {
                matrix.preTranslate(-anchor.x, -anchor.y);
            }
        }

        return matrix;
    }


    /**
     * Moves from identity toward the full transform. Position grows linearly, scale geometrically
     * (scale to the power of progress), and rotation by progress around the anchor (or the
     * origin). Example: progress 0.5 with scale 4 and rotation 90 gives scale 2 and 45 degrees.
     * Skew is left out, and reusing the shared matrix overwrites any earlier getMatrix result.
     */
    public Matrix getMatrixAtProgress(float progress) {
        PointF position = this.position == null ? null : (PointF) this.position.getValue();
        Vector2 scale = this.scale == null ? null : (Vector2) this.scale.getValue();

        matrix.reset();
        if (position != null) {
            matrix.preTranslate(position.x * progress, position.y * progress);
        }
        if (scale != null) {
            matrix.preScale(
                    (float) Math.pow(scale.getX(), progress),
                    (float) Math.pow(scale.getY(), progress)
            );
        }
        if (rotation != null) {
            // The value is cast straight to float, so here even a FloatKeyframe must return a
            // Float from getValue.
            float rotation = (float) this.rotation.getValue();
            PointF anchor = this.anchor == null ? null : (PointF) this.anchor.getValue();
            matrix.preRotate(rotation * progress, anchor == null ? 0 : anchor.x, anchor == null ? 0 : anchor.y);
        }
        return matrix;
    }

    public BaseKeyframe getOpacity() {
        return opacity;
    }

    public BaseKeyframe getStartOpacity() {
        return startOpacity;
    }

    /**
     * Pushes one progress to every non-null property; later reads through getMatrix or the
     * returned properties reflect it.
     */
    public void setProgress(float progress) {
        if (opacity != null) {
            opacity.setProgressValue(progress);
        }
        if (startOpacity != null) {
            startOpacity.setProgressValue(progress);
        }
        if (endOpacity != null) {
            endOpacity.setProgressValue(progress);
        }
        if (anchor != null) {
            anchor.setProgressValue(progress);
        }
        if (position != null) {
            position.setProgressValue(progress);
        }
        if (scale != null) {
            scale.setProgressValue(progress);
        }
        if (rotation != null) {
            rotation.setProgressValue(progress);
        }
        if (skew != null) {
            skew.setProgressValue(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgressValue(progress);
        }
    }
}

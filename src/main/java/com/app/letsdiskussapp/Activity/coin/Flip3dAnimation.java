package com.app.letsdiskussapp.Activity.coin;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical centre line, like a coin being flipped.
 */
public class Flip3dAnimation extends Animation {
    private final View view;
    private Camera camera;
    private float centerX, centerY;

    public Flip3dAnimation(View view) {
        this.view = view;
    }

    /**
     * Two full turns in one and a half seconds, slowing down at the end.
     */
    public void applyPropertiesInRotation() {
        setDuration(1500);
        setFillAfter(true);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(720 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

/*
 * Stand-in for CropImageView from the Android-Image-Cropper library
 * (com.theartofdev.edmodo.cropper), written for this project. An ImageView that draws a fixed crop
 * frame (and, with Guidelines.ON, the rule-of-thirds lines) over the shown bitmap. The movable and
 * resizable crop window, zoom, rotation and the library's XML attributes are left out.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines {
        ON
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect cropRect;
    private Guidelines guidelines;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    /** The crop area in bitmap pixels; null hides the frame. */
    void setCropRect(Rect cropRect, Guidelines guidelines) {
        this.cropRect = cropRect;
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect == null || getDrawable() == null) {
            return;
        }
        RectF frame = new RectF(cropRect);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(frame, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
    }
}

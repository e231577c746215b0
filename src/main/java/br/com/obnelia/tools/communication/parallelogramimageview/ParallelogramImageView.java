/*
 * Masks whatever NetworkImageView draws into a parallelogram that spans the view. onDraw opens an
 * offscreen layer and lets the parent draw into it. It then rebuilds mPath from the current size,
 * offset and side, and paints that path with DST_IN so only pixels inside it remain. Finally it
 * restores the layer onto the canvas. Nothing is drawn unless the current drawable is a
 * BitmapDrawable.
 */
package br.com.obnelia.tools.communication.parallelogramimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import br.com.obnelia.tools.communication.R;

import com.android.volley.toolbox.NetworkImageView;

@SuppressLint("RtlHardcoded")
public class ParallelogramImageView extends NetworkImageView {
    /**
     * Shared by all instances; DST_IN keeps existing pixels only where the painted shape is
     * opaque.
     */
    public static final Xfermode MODE_DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Integer values that fromInt accepts for the inclinationSide attribute.
     */
    public static final int LEFT_ATTR = 0;
    public static final int RIGHT_ATTR = 1;

    /*
     *                     ____
     *  Example: ---------| __ | ------> width
     *            |   height  |
     *             -----------
     */

    public float mInclinationOffset; // x is a offset from the left on a Normal Y axis, on the top of the image
    /**
     * Null when the attribute holds neither value or the context-only constructor ran; createPath
     * then builds the RIGHT shape.
     */
    public InclinationSide mInclinationSide; // left or right

    public Paint mPaint;
    public Path mPath;

    public enum InclinationSide {
        LEFT, RIGHT;

        public static InclinationSide fromInt(int value) {
            InclinationSide status = null;
            switch (value) {
                case LEFT_ATTR:
                    status = LEFT;
                    break;
                case RIGHT_ATTR:
                    status = RIGHT;
                    break;
            }

            return status;
        }
    }

    public ParallelogramImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFields();
        initAttributes(context, attrs);
    }

    public ParallelogramImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
        initAttributes(context, attrs);
    }

    /**
     * Skips attribute reading, so the offset stays 0 and the path covers the whole view.
     */
    public ParallelogramImageView(Context context) {
        super(context);
        initFields();
    }

    private void initFields() {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallelogramImageView);
        // The pixel dimension is truncated to a whole number and defaults to 0. The side defaults
        // to 1, which is RIGHT.
        mInclinationOffset = (int) a.getDimension(R.styleable.ParallelogramImageView_parallelogram_inclinationOffset, 0);
        mInclinationSide = InclinationSide.fromInt(a.getInteger(R.styleable.ParallelogramImageView_parallelogram_inclinationSide, 1));
        a.recycle();
    }

    private Bitmap getSourceBitmap() {
        Bitmap bitmap = null;

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Only a BitmapDrawable has a source Bitmap. Other drawable types give null.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        /*
         * Since ParallelogramImageView handles it's own rendering, we
         * only do our work once the source Bitmap has been set.
         */
        if (getSourceBitmap() != null) {
            canvas.drawColor(0x00000000);

            // The layer confines DST_IN to this view's own pixels; without it, the mask would also
            // erase whatever was drawn beneath the view.
            int sc = canvas.saveLayer(0, 0, getWidth(),getHeight(),
                    null,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );

            super.onDraw(canvas);
            createPath();
            mPaint.setXfermode(MODE_DST_IN);
            canvas.drawPath(mPath, mPaint);
            // Reset because mPaint is a field reused on every draw.
            mPaint.setXfermode(null);

            // Composites the masked layer back onto the view's canvas.
            canvas.restoreToCount(sc);
        }
    }

    private void createPath() {
        mPath.reset();

        // Example with width 300, height 100 and offset 40: LEFT gives (0,0) (260,0) (300,100)
        // (40,100); otherwise (40,0) (300,0) (260,100) (0,100). Both keep top and bottom edges 260
        // wide.
        if (mInclinationSide == InclinationSide.LEFT) {
            mPath.moveTo(0,0);
            mPath.lineTo(getWidth() - mInclinationOffset, 0);
            mPath.lineTo(getWidth(), getHeight());
            mPath.lineTo(mInclinationOffset, getHeight());
        } else {
            mPath.moveTo(mInclinationOffset, 0);
            mPath.lineTo(getWidth(), 0);
            mPath.lineTo(getWidth() - mInclinationOffset, getHeight());
            mPath.lineTo(0, getHeight());
        }

        mPath.close();
    }
}

/*
 * Replaces NetworkImageView's own drawing. A loaded bitmap arriving through setImageBitmap, or a
 * bitmap resource set through setImageResource, goes to setImage, which stores it in mImage, drops
 * the cached crop and invalidates. onDraw then rebuilds mCroppedImage through cropBitmap when it
 * is missing or its size no longer matches, and draws only that bitmap. When mImage is null,
 * nothing is drawn.
 */
package br.com.obnelia.tools.communication.networkcircleimageview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import br.com.obnelia.tools.communication.R;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Draws the image masked to a circle, or to a rounded rectangle, of the view's size. The masked
 * bitmap is built on first draw and cached until the image or the view size changes.
 */
public class NetworkCircleImageView extends NetworkImageView {
    /**
     * Source bitmap as handed in; this view recycles it only through setImage(bitmap, true).
     */
    public Bitmap mImage;
    /**
     * View-sized output of cropBitmap, recycled whenever it is replaced or cleared.
     */
    public Bitmap mCroppedImage;

    /**
     * cropBitmap uses it two ways: subtracted from the circle's radius, or as the corner radius
     * when mRoundedCorners is set.
     */
    public int mBorder;
    /**
     * Colour of the mask shape; under SRC_IN only its alpha survives, so a fully transparent
     * colour hides the image.
     */
    public int mFillColor;
    public boolean mScaleImage;
    public boolean mRoundedCorners;

    public NetworkCircleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public NetworkCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * With a null AttributeSet every field takes the default given here: border 0, scaling on,
     * circle shape.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.NetworkCircleImageView);
        mBorder = attr.getInt(R.styleable.NetworkCircleImageView_circleBorder, 0);
        mFillColor = attr.getColor(R.styleable.NetworkCircleImageView_circleFillColor,
                        getResources().getColor(R.color.circle_image_background));
        mScaleImage = attr.getBoolean(R.styleable.NetworkCircleImageView_scaleImage, true);
        mRoundedCorners = attr.getBoolean(R.styleable.NetworkCircleImageView_roundedCorners, false);

        attr.recycle();
    }

    /**
     * Drops the source reference without recycling it, but recycles the crop so the next draw
     * rebuilds it.
     */
    private void clear() {
        mImage = null;
        if (mCroppedImage != null) {
            mCroppedImage.recycle();
            mCroppedImage = null;
        }
    }

    /**
     * After clear, onDraw draws nothing until a new bitmap comes in through setImageBitmap or
     * setImageResource.
     */
    public void clearAndLoadDefaultImage() {
        clear();
        setImageUrl(null, null);
    }

    public void setImage(Bitmap bitmap) {
        setImage(bitmap, false);
    }

    public void setImage(Bitmap bitmap, boolean recycleOld) {
        // The old source is recycled before clear drops the reference, and only when asked.
        if (mImage != null && recycleOld) {
            mImage.recycle();
        }
        clear();
        mImage = bitmap;

        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap goes only to the parent; mImage and the crop are left as they are.
        if (bitmap != null) {
            setImage(bitmap, false);
        } else {
            super.setImageBitmap(null);
        }
    }

    @Override
    public void setImageResource(int resourceId) {
        // Zero clears the parent's image. A positive id is also loaded here, and a BitmapDrawable
        // becomes the masked source; other drawable types reach only the parent, which onDraw
        // never draws.
        if (resourceId != 0) {
            super.setImageResource(resourceId);
            if (resourceId > 0) {
                Drawable circleDrawable = getResources().getDrawable(resourceId);
                if (circleDrawable instanceof BitmapDrawable) {
                    setImage(((BitmapDrawable) circleDrawable).getBitmap());
                }
            }
        } else {
            super.setImageBitmap(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode() && mImage != null) {
            // A size change, such as after layout, makes the cached crop stale because it was
            // built for the old width and height.
            if (mCroppedImage != null
                    && (mCroppedImage.getWidth() != getWidth() || mCroppedImage.getHeight() != getHeight())) {
                mCroppedImage.recycle();
                mCroppedImage = null;
            }
            if (mCroppedImage == null) {
                mCroppedImage = cropBitmap(mImage, mBorder, mFillColor, mScaleImage, mRoundedCorners);
            }

            // cropBitmap gives null for a recycled source; the next draw tries again.
            if (mCroppedImage != null) {
                canvas.drawBitmap(mCroppedImage, 0, 0, null);
            }
        }
    }

    public Bitmap getImage() {
        return mImage;
    }
    
    /**
     * Only a square of side 2*radius, centred in the view, is written; radius is half the shorter
     * view side.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int border, int fillColor, boolean scaleImage, boolean roundedCorners) {
        int width = getWidth();
        int height = getHeight();
        int radius = (width > height) ? height / 2 : width / 2;

        Bitmap output = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            boolean newBitmap = false;
            // A landscape bitmap is scaled to the view height, any other to the view width.
            // Example: 400x400 in a 200x100 view gives ratio 200/400 = 0.5, so 200x200.
            if (scaleImage && (bitmapWidth != width || bitmapHeight != height)) {
                float ratio = (bitmapWidth > bitmapHeight) ?
                        (float) height / (float) bitmapHeight :
                        (float) width / (float) bitmapWidth;

                bitmapWidth = (int) ((float) bitmapWidth * ratio);
                bitmapHeight = (int) ((float) bitmapHeight * ratio);

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
                // createScaledBitmap may return the same object; only a new copy is recycled at
                // the end, so the caller's source stays usable.
                newBitmap = scaled != bitmap;
                bitmap = scaled;
            }

            int left = 0;
            int top = 0;
            int cutLeft = 0;
            int cutTop = 0;

            // Centres each axis: a larger side is cut evenly, a smaller one is padded. In the
            // example, height 200 in a 100 view gives cutTop 50.
            if (bitmapWidth > width) {
                left = 0;
                cutLeft = (bitmapWidth - width) / 2;
            } else if (bitmapWidth < width) {
                left = (width - bitmapWidth) / 2;
                cutLeft = 0;
            }

            if (bitmapHeight > height) {
                top = 0;
                cutTop = (bitmapHeight - height) / 2;
            } else if (bitmapHeight < height) {
                top = (height - bitmapHeight) / 2;
                cutTop = 0;
            }

            int offsetX = width / 2 - radius;
            int offsetY = height / 2 - radius;
            // Maps the destination square back into bitmap coordinates. With radius 50, offsetX is
            // 50 and offsetY is 0, so the source (50,50)-(150,150) lands on (50,0)-(150,100).
            int srcLeft = cutLeft - left + offsetX;
            int srcTop = cutTop - top + offsetY;
            Rect bitmapRect = new Rect(srcLeft, srcTop, srcLeft + radius * 2, srcTop + radius * 2);
            RectF dst = new RectF(offsetX, offsetY, offsetX + radius * 2, offsetY + radius * 2);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(fillColor);
            
            // The mask is a rounded square with corner radius border, or a circle shrunk by border
            // pixels.
            if (roundedCorners) {
                canvas.drawRoundRect(dst, border, border, paint);
            } else {
                canvas.drawCircle(width / 2, height / 2, radius - border, paint);
            }

            // SRC_IN keeps bitmap pixels only where the mask was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, bitmapRect, dst, paint);

            if (newBitmap) {
                bitmap.recycle();
            }
        }

        return output;
    }

}

/*
 * Shows one gallery photo with its position label, credit and description, and a caption panel
 * that can be dragged or flung between a collapsed and an expanded position. bindData fills the
 * texts and either shows a supplied drawable or starts a network load whose listener later swaps
 * in the bitmap. Caption touches go through a GestureDetector to CaptionAreaGestureListener, which
 * moves the panel by rewriting its top margin, runs the expand or collapse animations, or scrolls
 * the caption text instead. All inner classes share one UI instance, whose heights exist only
 * after its posted setup runs.
 */
package br.com.obnelia.tools.gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBean;
import br.com.obnelia.tools.views.util.UtilsView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.apache.commons.lang3.StringUtils;

public class PhotoItemView extends FrameLayout {

    // ----------------------------------------------------------------------------
    public static final long CAPTION_AREA_ANIMATION_DURATION = 300L;

    // ----------------------------------------------------------------------------
    public UI mUI;
    public OnItemClickListener mOnItemClickListener;

    // ----------------------------------------------------------------------------
    public PhotoItemView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout to it and returns this same view,
        // so the UI's parent view is the PhotoItemView itself.
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.photo_view_item, this);
        mUI = new UI(viewLayout);
    }

    // ----------------------------------------------------------------------------
    public void bindData(int position, int totalPhotos, GalleryItemBean bean, Drawable defaultImage) {
        // With a null bean only the position label is updated, and the previous credit,
        // description and photo stay on screen.
        if ((mUI != null)) {
            mUI.setPhotoNumber(position, totalPhotos);

            if (bean != null) {
                mUI.setPhotoCredit(bean.getCredit());
                mUI.setPhotoDescription(bean.getDescription());
                // The default image is applied even when it is null, which clears any photo left
                // from an earlier bind before the new one loads.
                mUI.setPhoto(defaultImage, ImageView.ScaleType.FIT_CENTER);

                // Without a default image the spinner stays visible until ImageLoaderListener
                // receives a bitmap or an error and hides it.
                if (defaultImage == null) {
                    mUI.setSpinnerVisibility(true);
                    mUI.setPhoto(bean.getPhotoUrl());
                } else {
                    mUI.setSpinnerVisibility(false);
                }
            }
        }
    }

    // ----------------------------------------------------------------------------
    public boolean isPhotoScaled() {
        // Answers from the photo view's own isScaled state.
        return mUI.mPhoto.isScaled();
    }

    // ----------------------------------------------------------------------------
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    // ----------------------------------------------------------------------------

    /**
     * Responsible for the caption area gesture events.
     */
    public class CaptionAreaGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance reported by the previous onScroll call; it starts at zero, so a gesture's first
         * non-zero step only records its sign and moves nothing.
         */
        public float mPreviousDistanceY;

        private CaptionAreaGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here, before the caption heights are known or when the caption fits
            // in its collapsed height, leaves the down event unconsumed by this listener.
            return mUI.canExpandCaptionArea();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!mUI.canExpandCaptionArea()) {
                return false;
            }

            // Only vertical travel between the down and the final event decides the direction;
            // equal Y positions give neither flag and nothing happens.
            boolean flingUp = ((e2.getY() - e1.getY()) < 0f);
            boolean flingDown = ((e2.getY() - e1.getY()) > 0f);

            Animation animation = null;

            if (flingUp) {
                // Flinging up first expands the panel; once it already sits at its minimum margin
                // the same gesture scrolls the caption text. An upward fling has negative
                // velocity, so the negation gives a positive value that scrolls the content down.
                if (mUI.getCaptionAreaTopMargin() > mUI.getCaptionAreaMinTopMargin()) {
                    animation = new ExpandCaptionAreaAnimation();
                } else if (mUI.canScrollDownCaptionContent()) {
                    mUI.flingCaptionContent((int) -velocityY);
                }
            } else if (flingDown) {
                // Flinging down first scrolls the text back toward its top, and only collapses the
                // panel once the text cannot scroll up any further.
                if (mUI.canScrollUpCaptionContent()) {
                    mUI.flingCaptionContent((int) -velocityY);
                } else if (mUI.getCaptionAreaTopMargin() < mUI.getCaptionAreaInitialTopMargin()) {
                    animation = new CollapseCaptionAreaAnimation();
                }
            }

            if (animation != null) {
                animation.setDuration(CAPTION_AREA_ANIMATION_DURATION);
                mUI.mCaptionArea.startAnimation(animation);
                return true;
            }

            // Content flings and gestures that change nothing both return false; true is returned
            // only when an animation was started.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mUI.canExpandCaptionArea()) {
                return false;
            }

            boolean consumed = false;
            boolean moveCaptionArea = false;

            // Movement is applied only when this step has the same sign as the previous one, so a
            // step that reverses direction is recorded but ignored.
            if ((e2.getAction() == MotionEvent.ACTION_MOVE) &&
                    (Math.signum(mPreviousDistanceY) == Math.signum(distanceY))) {
                // A positive distance means the finger moved up: the panel moves while it is above
                // its minimum margin. Moving down moves the panel only when the caption text is
                // scrolled to its top.
                if (distanceY > 0) {
                    moveCaptionArea = (mUI.getCaptionAreaTopMargin() > mUI.getCaptionAreaMinTopMargin());
                } else if (distanceY < 0) {
                    moveCaptionArea = !mUI.isCaptionContentScrolled();
                } else {
                    moveCaptionArea = true;
                }

                if (moveCaptionArea) {
                    // The margin moves twice the finger distance. Example: margin 800 and
                    // distanceY 10 give 780, then the result is clamped between the minimum and
                    // the initial margin.
                    float topMargin = mUI.getCaptionAreaTopMargin() - (2 * distanceY);
                    if (topMargin < mUI.getCaptionAreaMinTopMargin()) {
                        topMargin = mUI.getCaptionAreaMinTopMargin();
                    } else if (topMargin > mUI.getCaptionAreaInitialTopMargin()) {
                        topMargin = mUI.getCaptionAreaInitialTopMargin();
                    }

                    // A value that lands exactly on either bound is not applied and the event is
                    // left unconsumed.
                    if ((topMargin != mUI.getCaptionAreaMinTopMargin()) &&
                            (topMargin != mUI.getCaptionAreaInitialTopMargin())) {
                        mUI.setCaptionAreaTopMargin((int) topMargin);
                        consumed = true;
                    }
                } else if (mUI.isWithinCaptionContentScrollArea((int) e1.getRawX(), (int) e1.getRawY()) &&
                        mUI.isWithinCaptionContentScrollArea((int) e2.getRawX(), (int) e2.getRawY())) {
                    mUI.scrollCaptionContent((int) distanceY);
                    consumed = true;
                }

                if (consumed) {
                    mUI.updateCaptionContentScrollbarVisibility();
                }
            }
            // Recorded on every call, including ignored ones, so the next step is compared with
            // this one.
            mPreviousDistanceY = distanceY;

            return consumed;
        }
    }

    // ----------------------------------------------------------------------------

    /**
     * Represents an animation that collapses the
     * caption area back to its initial height.
     */
    public class CollapseCaptionAreaAnimation extends Animation {

        public CollapseCaptionAreaAnimation() {
            super();
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The gap is recomputed from the current margin on every frame, so each frame closes a
            // fraction of what remains. Example: margin 400, initial 800, interpolated time 0.5
            // gives a gap of 400 and a new margin of 600.
            int captionAreaMarginDifference = mUI.getCaptionAreaInitialTopMargin() - mUI.getCaptionAreaTopMargin();
            int captionAreaCurrentTopMargin;

            // The last frame sets the initial margin exactly, so integer truncation cannot leave
            // the panel short of it.
            if (interpolatedTime == 1.0f) {
                captionAreaCurrentTopMargin = mUI.getCaptionAreaInitialTopMargin();
            } else {
                captionAreaCurrentTopMargin = (int) (mUI.getCaptionAreaTopMargin() + (interpolatedTime * captionAreaMarginDifference));
            }

            mUI.setCaptionAreaTopMargin(captionAreaCurrentTopMargin);
        }
    }

    // ----------------------------------------------------------------------------

    /**
     * Represents an animation that expands the
     * caption area to its full height.
     */
    public class ExpandCaptionAreaAnimation extends Animation {

        public ExpandCaptionAreaAnimation() {
            super();
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Same frame-by-frame approach as the collapse animation, moving toward the minimum
            // margin; the last frame snaps to that minimum.
            int captionAreaMarginDifference = mUI.getCaptionAreaTopMargin() - mUI.getCaptionAreaMinTopMargin();
            int captionAreaCurrentTopMargin;

            if (interpolatedTime == 1.0f) {
                captionAreaCurrentTopMargin = mUI.getCaptionAreaMinTopMargin();
            } else {
                captionAreaCurrentTopMargin = (int) (mUI.getCaptionAreaTopMargin() - (interpolatedTime * captionAreaMarginDifference));
            }

            mUI.setCaptionAreaTopMargin(captionAreaCurrentTopMargin);
        }
    }

    // ----------------------------------------------------------------------------

    public class CaptionAreaTouchListener implements View.OnTouchListener {

        /**
         * One detector per touch listener keeps its own CaptionAreaGestureListener, so the
         * previous scroll distance is tracked per caption area.
         */
        public final GestureDetector mFlingDetector = new GestureDetector(getContext(), new CaptionAreaGestureListener());

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every caption touch is handed to the detector, and its result decides whether this
            // view keeps receiving the gesture.
            return mFlingDetector.onTouchEvent(event);
        }
    }

    // ----------------------------------------------------------------------------

    public interface OnItemClickListener {
        void onClick();
    }

    // ----------------------------------------------------------------------------
    public final class ImageLoaderListener implements ImageLoader.ImageListener {

        private ImageLoaderListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On a failed load the bundled default drawable is shown cropped to fill, and the
            // spinner is hidden.
            mUI.setPhoto(R.drawable.photo_image_default, ImageView.ScaleType.CENTER_CROP);
            mUI.setSpinnerVisibility(false);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley can call back with a null bitmap while the request is still pending; the
            // spinner is then kept until a later call brings the bitmap.
            if (response.getBitmap() != null) {
                mUI.setPhoto(response.getBitmap(), ImageView.ScaleType.FIT_CENTER);
                mUI.setSpinnerVisibility(false);
            }
        }
    }

    // ----------------------------------------------------------------------------
    public final class PhotoClickListener implements View.OnClickListener {

        private PhotoClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Flips the caption state recorded in the UI, then notifies the outside listener if
            // one is set.
            mUI.hideCreditDescription(!mUI.mHidingCreditDescription);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick();
            }
        }
    }

    // ----------------------------------------------------------------------------
    public class UI {

        public final View mParentView;
        public final PhotoNavigationView mPhoto;
        public final View mCaptionArea;
        public final TextView mDescription;
        public final TextView mCredit;
        public final PhotoViewScrollArea mScrollArea;
        public final View mContentArea;
        public final TextView mPhotoNumber;
        public final ProgressBar mSpinner;

        // ------------------------------------------------------------------------
        //  The original height of the caption area.
        public int mCaptionAreaOriginalHeight;
        /**
         * Collapsed caption height taken from a dimension resource. Before the posted setup runs
         * both heights are zero, so canExpandCaptionArea is false and caption gestures are
         * ignored.
         */
        public int mCaptionAreaDesiredHeight;

        /**
         * Starts false, so the first photo click hides the caption views and the next one shows
         * them again.
         */
        public boolean mHidingCreditDescription;

        // ------------------------------------------------------------------------
        public UI(View parentView) {
            mParentView = parentView;
            mPhoto = (PhotoNavigationView) mParentView.findViewById(R.id.photo_view_item_photo);
            mCaptionArea = mParentView.findViewById(R.id.photo_view_item_caption_area);
            mDescription = (TextView) mParentView.findViewById(R.id.photo_view_item_photo_caption);
            mCredit = (TextView) mParentView.findViewById(R.id.photo_view_item_photo_credit);
            mScrollArea = (PhotoViewScrollArea) mParentView.findViewById(R.id.photo_view_item_caption_area_scroll);
            mContentArea = mParentView.findViewById(R.id.photo_view_item_caption_area_content);
            mPhotoNumber = (TextView) mParentView.findViewById(R.id.photo_view_item_photo_number);
            mSpinner = (ProgressBar) mParentView.findViewById(R.id.photo_view_item_image_progress_bar);
            // The spinner uses the loading_animation drawable as its indeterminate drawable.
            mSpinner.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loading_animation));
            setupUI();
        }

        // ------------------------------------------------------------------------
        private boolean canExpandCaptionArea() {
            // Expansion makes sense only when the measured caption is taller than the collapsed
            // height it is given.
            return ((PhotoItemView.this.mUI.getCaptionAreaOriginalHeight() > mCaptionAreaDesiredHeight));
        }

        // ------------------------------------------------------------------------
        private boolean canScrollDownCaptionContent() {
            int scrollHeight = getCaptionContentScrollOffset();
            // Caption text scrolls down only while the panel sits at margin zero, its content
            // overflows, and the scroll position has not yet reached the overflow.
            return ((getCaptionAreaTopMargin() == 0) && (scrollHeight > 0) && (mScrollArea.getScrollY() < scrollHeight));
        }

        // ------------------------------------------------------------------------
        private boolean canScrollUpCaptionContent() {
            int scrollHeight = getCaptionContentScrollOffset();
            return ((getCaptionAreaTopMargin() == 0) && (scrollHeight > 0) && (mScrollArea.getScrollY() > 0));
        }

        // ------------------------------------------------------------------------
        private void flingCaptionContent(int velocityY) {
            mScrollArea.fling(velocityY);
        }

        // ------------------------------------------------------------------------
        private int getCaptionAreaInitialTopMargin() {
            // The collapsed panel is no taller than its measured height. Example: parent 1000,
            // original 600, desired 200 gives an initial margin of 800; with an original of 150 it
            // gives 850.
            int captionAreaHeight = Math.min(mCaptionAreaOriginalHeight, mCaptionAreaDesiredHeight);
            return mParentView.getMeasuredHeight() - captionAreaHeight;
        }

        // ------------------------------------------------------------------------
        private int getCaptionAreaMinTopMargin() {
            // Fully expanded, the panel shows its whole measured height, but its margin never goes
            // above the parent's top. Example: parent 1000 and original 600 give 400; an original
            // of 1200 gives 0.
            return Math.max(0, mParentView.getMeasuredHeight() - getCaptionAreaOriginalHeight());
        }

        // ------------------------------------------------------------------------
        private int getCaptionAreaOriginalHeight() {
            return mCaptionAreaOriginalHeight;
        }

        // ------------------------------------------------------------------------
        private int getCaptionAreaTopMargin() {
            // The caption area's parent must be a RelativeLayout, or this cast and the one in
            // setCaptionAreaTopMargin fail.
            return ((RelativeLayout.LayoutParams) mCaptionArea.getLayoutParams()).topMargin;
        }

        // ------------------------------------------------------------------------
        private int getCaptionContentScrollOffset() {
            Rect visibleRect = new Rect();
            mParentView.getLocalVisibleRect(visibleRect);
            // Overflow is the content height minus the parent's visible height less the caption
            // top padding. Example: content 900, visible 700, padding 40 gives 240 pixels of
            // scroll room; zero or less means no scrolling.
            int captionViewVisibleArea = visibleRect.height() - getResources().getDimensionPixelSize(R.dimen.photo_view_item_caption_area_paddingTop);
            return mContentArea.getMeasuredHeight() - captionViewVisibleArea;
        }

        // ------------------------------------------------------------------------
        private boolean isCaptionContentScrolled() {
            return (mScrollArea.getScrollY() > 0);
        }

        // ------------------------------------------------------------------------
        private boolean isWithinCaptionContentScrollArea(int x, int y) {
            Rect scrollAreaRect = new Rect();
            mScrollArea.getGlobalVisibleRect(scrollAreaRect);
            return scrollAreaRect.contains(x, y);
        }

        // ------------------------------------------------------------------------
        private void scrollCaptionContent(int distanceY) {
            mScrollArea.smoothScrollBy(0, distanceY);
        }

        // ------------------------------------------------------------------------
        private void setCaptionAreaTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCaptionArea.getLayoutParams();
            layoutParams.topMargin = topMargin;
            // The params are set back on the view so the margin change triggers a new layout.
            mCaptionArea.setLayoutParams(layoutParams);
        }

        // ------------------------------------------------------------------------
        private void setPhoto(Drawable drawable, ImageView.ScaleType FIT_CENTER) {
            mPhoto.setScaleType(FIT_CENTER);
            mPhoto.setImageDrawable(drawable);
        }

        // ------------------------------------------------------------------------
        private void setPhotoCredit(String creditText) {
            if (StringUtils.isNotBlank(creditText)) {
                // A non-blank credit is prefixed with the localized credit label and a space; a
                // blank or null credit clears the text.
                mCredit.setText(UOLApplication.getInstance().getApplicationContext().getString(R.string.gallery_credit_label) + " " + creditText);
            } else {
                mCredit.setText("");
            }
        }

        // ------------------------------------------------------------------------
        private void setPhotoDescription(String description) {
            if (StringUtils.isNotBlank(description)) {
                mDescription.setText(description);
            } else {
                mDescription.setText("");
            }
        }

        // ------------------------------------------------------------------------
        private void setPhotoNumber(int photoNumber, int totalPhotos) {
            // The position is passed to the template as the caller gave it, with no offset added.
            String text = getResources().getString(R.string.photo_view_item_photo_number_template, photoNumber, totalPhotos);
            mPhotoNumber.setText(text);
        }

        // ------------------------------------------------------------------------
        private void setSpinnerVisibility(boolean visible) {
            if (visible) {
                mSpinner.setVisibility(VISIBLE);
            } else {
                mSpinner.setVisibility(GONE);
            }
        }

        // ------------------------------------------------------------------------
        private void setupUI() {
            mCaptionArea.setOnTouchListener(new CaptionAreaTouchListener());
            mPhoto.setOnClickListener(new PhotoClickListener());

            // Posted so the caption area is measured before its
            // heights and top margin are computed.
            mDescription.post(new Runnable() {
                @Override
                public void run() {
                    mCaptionAreaOriginalHeight = mCaptionArea.getMeasuredHeight();
                    mCaptionAreaDesiredHeight = getResources().getDimensionPixelSize(R.dimen.photo_view_item_caption_initial_bottom_offset);
                    setCaptionAreaTopMargin(getCaptionAreaInitialTopMargin());
                    // Shown only once its margin has been placed at the collapsed position.
                    mCaptionArea.setVisibility(VISIBLE);
                }
            });
        }

        // ------------------------------------------------------------------------
        private void updateCaptionContentScrollbarVisibility() {
            // The scrollbar shows only while the text can still scroll in either direction at
            // margin zero.
            mScrollArea.setVerticalScrollBarEnabled(canScrollDownCaptionContent() || canScrollUpCaptionContent());
        }

        // ------------------------------------------------------------------------
        private void hideCreditDescription(boolean hide) {
            if (hide) {
                // The same four views are passed in the third slot to hide them and in the first
                // slot to show them.
                UtilsView.updateVisibility(null, null,
                        new View[]{mPhotoNumber, mDescription, mCredit, mCaptionArea});
            } else {
                UtilsView.updateVisibility(
                        new View[]{mPhotoNumber, mDescription, mCredit, mCaptionArea}, null, null);
            }

            mHidingCreditDescription = hide;
        }

        // ------------------------------------------------------------------------
        private void setPhoto(Bitmap bitmap, ImageView.ScaleType matrix) {
            mPhoto.setScaleType(matrix);
            mPhoto.setImageBitmap(bitmap);
        }

        private void setPhoto(@DrawableRes int resId, ImageView.ScaleType matrix) {
            mPhoto.setScaleType(matrix);
            mPhoto.setImageResource(resId);
        }

        private void setPhoto(String photoUrl) {
            // Loads the photo asynchronously; a fresh ImageLoaderListener per call reports back to
            // this item's UI.
            UOLComm.getInstance().loadImage(photoUrl, new ImageLoaderListener());
        }
    }
}

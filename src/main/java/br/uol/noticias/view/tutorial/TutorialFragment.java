/*
 * Runs a paged tutorial whose TutorialBean comes from the hosting activity's intent. onCreate
 * requires at least one page and builds the adapter, then onCreateView creates the UI holder,
 * which wires the ViewPager, the circle indicator, the skip button and an optional background
 * image. As the user swipes, TutorialPageChangeListener blends the background color between
 * neighbouring pages and fades and swaps the footer text. On page selection it updates the skip
 * label and sends that page's metrics track through mCurrentTrack, the field also read on resume.
 * TutorialPageTransformer slides and fades each page's image, title and description, and the skip
 * button marks the tutorial completed and finishes the activity with RESULT_OK.
 */
package br.uol.noticias.view.tutorial;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.tutorial.TutorialManager;
import br.com.obnelia.tools.tutorial.model.bean.TutorialBean;
import br.com.obnelia.tools.tutorial.model.bean.TutorialPageBean;
import br.com.obnelia.tools.tutorial.model.business.metrics.tracks.TutorialBaseMetricsTrack;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.util.UtilsView;
import br.uol.noticias.R;
import br.uol.noticias.controller.tutorial.TutorialAdapter;

import com.viewpagerindicator.view.CirclePageIndicator;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment com a apresentacao do tutorial.
 *
 */
public class TutorialFragment extends AbstractUOLFragment {

    public static final String TAG = TutorialFragment.class.getSimpleName();
    /**
     * Serves both as the 0.5 swipe offset at which the footer text switches and as the midpoint of
     * the footer alpha curve.
     */
    public static final float HALF_ALPHA = 0.5f;
    public static final int SCALE_OF_SPACE_BETWEEN_PAGES = 5;
    /**
     * Together with SCALE_OF_DURATION_ASSUMING_POSITION, this limits title and description to a
     * short fade near the centred position (see transformPage).
     */
    public static final double MINOR_POSITION_TO_START_FADE_ANIMATION = 0.05;
    public static final int SCALE_OF_DURATION_ASSUMING_POSITION = 10;
    public static final int INITIAL_PAGE = 0;
    /**
     * Footer text and alpha changes are posted to the view this many milliseconds later instead of
     * being applied during the scroll callback.
     */
    public static final long FOOTER_TEXT_CHANGES_DELAY = 100;
    public TutorialBean mTutorial;
    public TutorialAdapter mTutorialAdapter;
    public UI mUI;
    /**
     * Track for the page currently shown. It starts at page 0 and is replaced on each
     * onPageSelected. It may be null, in which case no metrics are sent.
     */
    public TutorialBaseMetricsTrack mCurrentTrack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment is attached to its activity here. A missing extra or an empty
        // tutorial throws, so every later getPage(INITIAL_PAGE) call has a page to return.
        mTutorial = (TutorialBean) getActivity().getIntent().getSerializableExtra(TutorialActivity.TUTORIAL_DEF_EXTRA);
        if (mTutorial == null || mTutorial.getCount() == 0) {
            throw new IllegalArgumentException("É obrigatório definir pelo menos uma página no tutorial.");
        }
        // The adapter is built here, before onCreateView, because the UI constructor attaches it
        // to the ViewPager.
        mTutorialAdapter = new TutorialAdapter(getFragmentManager(), mTutorial);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        mUI = new UI(view);

        // Starts with the first page's track so that the first resume reports page 0.
        mCurrentTrack = mTutorial.getPage(INITIAL_PAGE).getTrack();

        return view;
    }

    @Override
    public void sendMetricsOnResume() {
        // Called on resume and again from onPageSelected, so each call reports whichever page
        // mCurrentTrack currently points to.
        if (mCurrentTrack != null) {
            getUOLActivity().addScreenToFlow(mCurrentTrack.getScreenName(), true);
            UOLMetricsTrackerManager.getInstance().sendTrack(mCurrentTrack, getUOLActivity());
        }
    }

    /**
     * Encapsula a UI do Fragment.
     *
     */
    public class UI {
        public final TextView mFooterText;
        public final ViewPager mTutorialViewPager;
        public final TextView mTutorialSkipButton;
        public final ImageView mBackgroundImage;
        public final CirclePageIndicator mPageIndicator;

        public UI(final View view) {
            mTutorialViewPager = (ViewPager) view.findViewById(R.id.tutorial_fragment_viewpager);
            mFooterText = (TextView) view.findViewById(R.id.tutorial_fragment_footer_text);
            mTutorialSkipButton = (CustomTextView) view.findViewById(R.id.tutorial_fragment_skip_button);
            mBackgroundImage = (ImageView) view.findViewById(R.id.tutorial_fragment_background_image);
            mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.tutorial_fragment_circle_page_indicator);
            setupUI();
        }

        private void setFooterText(final String text) {
            // Applied after FOOTER_TEXT_CHANGES_DELAY. Null, empty or whitespace-only text clears
            // the footer to an empty string.
            mFooterText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isBlank(text)) {
                        mFooterText.setText("");
                    } else {
                        mFooterText.setText(text);
                    }
                }
            }, FOOTER_TEXT_CHANGES_DELAY);
        }

        private void setFooterTextAlpha(final float alpha) {
            // Delayed by the same amount as setFooterText, so alpha and text changes arrive after
            // the same lag.
            mFooterText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFooterText.setAlpha(alpha);
                }
            }, FOOTER_TEXT_CHANGES_DELAY);
        }

        private void setSkipButtonText(final String text) {
            mTutorialSkipButton.setText(text);
        }

        private void setViewPagerBackgroundColor(@ColorInt final int color) {
            mTutorialViewPager.setBackgroundColor(color);
        }

        private void setupUI() {
            // The adapter is set before the indicator is attached to this pager.
            mTutorialViewPager.setAdapter(mTutorialAdapter);

            // Circle indicator.
            mPageIndicator.setViewPager(mTutorialViewPager);
            mPageIndicator.setFillColor(ContextCompat.getColor(getContext(), mTutorial.getPageIndicatorSelectedColorResId()));
            mPageIndicator.setPageColor(ContextCompat.getColor(getContext(), mTutorial.getPageIndicatorDeselectedColorResId()));
            // The stroke uses the deselected color, the same color as the unselected dots, so
            // those dots show no separate outline.
            mPageIndicator.setStrokeColor(ContextCompat.getColor(getContext(), mTutorial.getPageIndicatorDeselectedColorResId()));

            // Skip button.
            mTutorialSkipButton.setTextColor(ContextCompat.getColor(getContext(), mTutorial.getSkipButtonTextColorResId()));
            mTutorialSkipButton.setBackgroundResource(mTutorial.getSkipButtonBackgroundResId());
            mTutorialSkipButton.setOnClickListener(new SkipButtonClickListener());

            // ViewPager with animations.
            mTutorialViewPager.addOnPageChangeListener(new TutorialPageChangeListener());
            // The first argument, true, asks the pager to draw its pages in reverse order while
            // the transformer runs.
            mTutorialViewPager.setPageTransformer(true, new TutorialPageTransformer());

            // Background image.
            if (mTutorial.getBackgroundImageResId() != 0) {
                mBackgroundImage.setImageResource(mTutorial.getBackgroundImageResId());
                UtilsView.updateVisibility(new View[]{mBackgroundImage}, null, null);
            } else {
                UtilsView.updateVisibility(null, null, new View[]{mBackgroundImage});
            }

            // ViewPager does not call onPageSelected for the page shown at start, so the first
            // page's skip label is set here.
            setSkipButtonText(mTutorial.getPage(INITIAL_PAGE).getSkipButtonText());
        }
    }

    /**
     * Listener para manipulacao das mudancas de paginas no Tutorial. Esta classe visa apenas manter a composicao
     * (use o {@link UI} para manipulacao da UI).
     *
     */
    public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Interpolates between two ARGB colors by the swipe offset.
         */
        public final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

        /**
         * Offset from the previous callback. Null means no earlier offset in the current swipe. It
         * is reset to null whenever the offset returns to 0.
         */
        public Float mLastOffset;

        private TutorialPageChangeListener() {
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Determina a direcao do scroll.
            int direction;
            // With no earlier offset the direction is unknown, so it is treated as 0, and no
            // footer switch can happen on this callback.
            if (mLastOffset == null) {
                mLastOffset = positionOffset;
                direction = 0;
            } else {
                if (positionOffset > mLastOffset) {
                    direction = 1;
                } else if (positionOffset < mLastOffset) {
                    direction = -1;
                } else {
                    direction = 0;
                }

                if (positionOffset != 0f) {
                    mLastOffset = positionOffset;
                } else {
                    mLastOffset = null;
                }
            }

            // Troca as cores do background do ViewPager.
            if (position < mTutorial.getCount() - 1) {
                final int currentColor = mTutorial.getPage(position).getPageColorResId();
                final int nextColor = mTutorial.getPage(position + 1).getPageColorResId();
                // Example: at offset 0.25 the background sits a quarter of the way from this
                // page's color to the next page's color.
                final int colorEvaluate = (int) mArgbEvaluator.evaluate(positionOffset, ContextCompat.getColor(getContext(), currentColor), ContextCompat.getColor(getContext(), nextColor));
                mUI.setViewPagerBackgroundColor(colorEvaluate);

                // The footer switches to page position + 1 when moving forward, or to page position
                // when moving backward, clamped to valid indices. This
                // happens when moving forward at an offset of 0.5 or more, or backward at 0.5 or
                // less. For example, at position 2, moving forward at 0.6 shows the footer of page
                // 3.
                if (positionOffset != 0f && ((direction > 0 && positionOffset >= HALF_ALPHA) || (direction < 0 && positionOffset <= HALF_ALPHA))) {
                    int currentPage = direction > 0 ? position + direction : position;
                    currentPage = currentPage < 0 ? 0 : currentPage;
                    currentPage = currentPage > mTutorial.getCount() - 1 ? mTutorial.getCount() - 1 : currentPage;

                    final TutorialPageBean currentPageBean = mTutorial.getPage(currentPage);
                    mUI.setFooterText(currentPageBean.getFooter());
                }
            } else {
                // On the last index there is no next page. The background takes this page's own
                // color, and the previous page's footer is shown when the offset is 0.5 or more.
                final int currentColor = mTutorial.getPage(position).getPageColorResId();
                if (positionOffset >= HALF_ALPHA) {
                    final TutorialPageBean tutorialPageBean = mTutorial.getPage(position - 1);
                    mUI.setFooterText(tutorialPageBean.getFooter());
                }
                mUI.setViewPagerBackgroundColor(ContextCompat.getColor(getContext(), currentColor));
            }

            // Troca o alpha do footer.
            final float alphaEvaluate = Math.abs(HALF_ALPHA - positionOffset) * 2f;
            mUI.setFooterTextAlpha(alphaEvaluate);
        }

        @Override
        public void onPageSelected(final int position) {
            // Updates the skip label and swaps mCurrentTrack. It reuses sendMetricsOnResume so the
            // newly selected page's screen and track are sent right away.
            final TutorialPageBean tutorialPageBean = mTutorial.getPage(position);
            mUI.setSkipButtonText(tutorialPageBean.getSkipButtonText());
            mCurrentTrack = tutorialPageBean.getTrack();
            sendMetricsOnResume();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }

    /**
     * OnClickListener para o botao "SKIP" fazer o fim do tutorial.
     *
     */
    public class SkipButtonClickListener implements View.OnClickListener {
        private SkipButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            // When the fragment is detached, getActivity() is null and the click does nothing.
            if (getActivity() != null) {
                UOLLog.w(TAG, "Finish tutorial activity.");
                // The tutorial is marked completed and the result set before finish(), so the
                // caller receives RESULT_OK.
                TutorialManager.setTutorialCompleted();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * PageTransformer customizado para manipulacao da animacao do ViewPager.
     *
     */
    public static class TutorialPageTransformer implements ViewPager.PageTransformer {
        private TutorialPageTransformer() {
        }

        @Override
        public void transformPage(final View view, final float position) {
            // Looks up views inside the page's tutorial_viewpager_item layout, which
            // TutorialPageFragment inflates.
            final View image = view.findViewById(R.id.tutorial_viewpager_item_image);
            final View title = view.findViewById(R.id.tutorial_viewpager_item_title);
            final View description = view.findViewById(R.id.tutorial_viewpager_item_description);


            final int pageWidth = view.getWidth();

            // Positions beyond ±1 are pages fully off screen. Only the image alpha is reset for
            // them.
            if (position < -1 || position > 1) {
                image.setAlpha(0);
            } else {
                final float alpha = Math.abs(position);
                // Shifts title and description opposite to the page's own movement. Example: width
                // 1000 at position 0.3 gives −300.
                final float xValue = pageWidth * -position;

                title.setTranslationX(xValue);
                description.setTranslationX(xValue);

                // Uses integer division of the width by 5. Example: width 1000 at position 0.5
                // moves the image an extra 100 pixels.
                image.setTranslationX(position * (pageWidth / SCALE_OF_SPACE_BETWEEN_PAGES));
                image.setAlpha(1 - alpha);

                // Title and description stay visible only while |position| < 0.05. Alpha falls
                // from 1 toward 0.5, for example 0.7 at 0.03, then drops to 0 once that limit is
                // reached.
                if (alpha < MINOR_POSITION_TO_START_FADE_ANIMATION) {
                    final float titleAndDescriptionAlpha = (1 - (alpha * SCALE_OF_DURATION_ASSUMING_POSITION));
                    title.setAlpha(titleAndDescriptionAlpha);
                    description.setAlpha(titleAndDescriptionAlpha);
                } else {
                    title.setAlpha(0);
                    description.setAlpha(0);
                }


            }
        }
    }
}

/*
 * Shows one news section: the section id in the intent extras selects a SectionConfigBean from the
 * NFVB config, and the list is drawn by the SectionContentFragment found in the layout. The
 * toolbar doubles as a toggle for a channel list (a ChannelFragment) that slides open and shut by
 * animating its height. The toggle stays disabled until the channel fragment reports loaded data.
 * The expanded flag is flipped as soon as an animation starts, and the shared AnimationListener
 * reads it at the end. The listener rotates the open/close icon, then either reloads the fragment
 * with a new channel filter or just refreshes its list.
 */
package br.uol.noticias.view.section;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.model.business.metrics.tracks.section.ChannelsMetricsTrack;
import br.uol.noticias.model.business.section.channel.ChannelsManager;
import br.uol.noticias.model.business.section.channel.SectionChannelsBO;
import br.uol.noticias.view.base.AppBaseActivity;
import br.uol.noticias.view.section.channel.ChannelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity apropriada para determinada seção. A navegação fica na activity e a apresentação
 * propriamente dita fica no fragmento {@link SectionContentFragment}.
 * <p/>
 */
public class SectionContentActivity extends AppBaseActivity {

    public static final String LOG_TAG = SectionContentActivity.class.getSimpleName();

    /**
     * Found in setupUI; receives the reload or refresh request when a channel-list animation ends.
     */
    public SectionContentFragment mSectionContentFragment;
    /**
     * Stays null when the section id extra is absent or the NFVB config is not loaded; every use
     * below checks for null or passes it on.
     */
    public SectionConfigBean mSection;
    public final ToolbarClickListener mToolbarClickListener = new ToolbarClickListener();
    public CustomTextView mTitle;
    public View mToolbarContainer;
    public ImageView mChannelOpenClose;
    public ImageView mChannelIndicator;
    public View mChannelList;
    public View mContainer;
    /**
     * True from the moment expand starts until collapse starts, not only while the list is fully
     * open or closed.
     */
    public boolean mIsChannelListExpanded;
    /**
     * Set when a channel selection changes, cleared each time the list is opened, and checked
     * after collapsing to decide between a full reload and a plain refresh.
     */
    public boolean mSelectedChannelsChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras().containsKey("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID")) {
            String sectionId = getIntent().getExtras().getString("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID");
            if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
                mSection = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(
                        sectionId);
            }
        }

        // The filtered channel ids are computed only when the remote config enables channels and
        // the section was found; otherwise the extra is never added.
        if (AppSingleton.getInstance().getRemoteConfigBean() != null
                && AppSingleton.getInstance().getRemoteConfigBean().isChannelsEnabled() && mSection != null) {
            SectionChannelsBO bo = new SectionChannelsBO(getApplicationContext());
            // The extra is added before setContentView, so it is already on the intent when the
            // content fragment reads it in its onCreate.
            getIntent().putExtra("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_CHANNELS_LIST", (ArrayList<String>) bo
                    .getChannelIdsFilteredForSection(mSection));
        }

        setContentView(R.layout.section_content_activity);

        setupUI();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open channel list; only a second press leaves the screen.
        if (mIsChannelListExpanded) {
            collapse(mChannelList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResumeUOL(boolean isDarkModeOn) {
        // Runs on every resume, so title and indicator color follow the current section config.
        initializeToolbar();
    }

    private void setupUI() {
        mSectionContentFragment = (SectionContentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.section_content_activity_fragment);
        mToolbarContainer = findViewById(R.id.section_content_activity_toolbar_container);
        mTitle = (CustomTextView) findViewById(R.id.section_content_activity_toolbar_title);
        mChannelIndicator = (ImageView) findViewById(
                R.id.section_content_activity_toolbar_channel_indicator);
        mChannelOpenClose = (ImageView) findViewById(
                R.id.section_content_activity_toolbar_channel_open_close);
        mChannelList = findViewById(R.id.section_content_activity_channel_list);
        mContainer = findViewById(R.id.section_content_activity_container);

        // The channel fragment shares the id of the list container view, so the same id yields
        // both the animated view and the fragment that fills it.
        ChannelFragment channelsList = (ChannelFragment) getSupportFragmentManager()
                .findFragmentById(R.id.section_content_activity_channel_list);
        if (channelsList != null) {
            channelsList.setChannelListListener(new ChannelsSelectedChangeListener());
        }

        /*
         * Desabilitando os canais até que os dados dos canais sejam carregados
         */
        disableChannelToolbarVisibilityAndClick();
        // Starts collapsed, so the first toolbar click expands.
        mIsChannelListExpanded = false;

    }

    /**
     * Método responsável por inicializar a toolbar dentro da activity, assim como os seus respectivos dados.
     * <p/>
     */
    private void initializeToolbar() {
        if (mSection != null) {
            mTitle.setText(mSection.getName());
            // Color.parseColor needs a string such as "#RRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse.
            mChannelIndicator.setColorFilter(Color.parseColor(mSection.getColors().getPrimary()));
        }
    }

    /**
     * Retorna a seção sendo exibida na activity
     *
     * @return Retorna a seção sendo exibida na activity
     */
    public SectionConfigBean getSection() {
        return mSection;
    }

    /**
     * Método responsável para colapsar o elemento view dada sua referencia.
     *
     * @param view View que será colapsada.
     */
    private void collapse(final View view) {
        // The height at the start is captured once; every frame shrinks from this value, not from
        // the current height.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {

                // On the last frame the view is hidden with GONE instead of being left at zero
                // height.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Height shrinks linearly: with 300 px at start, interpolatedTime 0.5 gives
                    // 300 - 150 = 150 px.
                    params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        animation.setAnimationListener(new AnimationListener());
        view.startAnimation(animation);
        mContainer.invalidate();

        // Cleared before the animation runs, so onAnimationEnd already sees the list as collapsed.
        mIsChannelListExpanded = false;
    }

    /**
     * Método responsável por realizar os cálculos para determinar o tamanho da view de canais
     * <p/>
     *
     * @return Retorna o tamanho da view de canais
     */
    private int computeChannelsListContainerHeight() {
        // The list may use at most half of the space below the toolbar: a 1000 px container with a
        // 100 px toolbar gives 450 px.
        int halfContainerHeight = (mContainer.getHeight() - mToolbarContainer.getHeight()) / 2;
        int channelsSize = ChannelsManager.getInstance().getChannelsData().size();
        int channelsListHeight = channelsSize * getResources().getDimensionPixelSize(
                R.dimen.section_channel_item_height);

        // Returns the smaller of the two: 5 channels of 120 px need 600 px, so 450 is returned; 3
        // channels give 360.
        return channelsListHeight < halfContainerHeight ? channelsListHeight : halfContainerHeight;
    }

    /**
     * Método responsável para expandir o elemento view.
     *
     * @param view View que será expandida.
     */
    private void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The target comes from the channel count and screen space, not from the measured size.
        final int targetHeight = computeChannelsListContainerHeight();

        // Set initial height to 1
        view.getLayoutParams().height = 1;

        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Grows linearly from 0 to the target; the view is made visible on each frame
                // because collapse left it GONE.
                view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                view.setVisibility(View.VISIBLE);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration(
                (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        animation.setAnimationListener(new AnimationListener());
        view.startAnimation(animation);
        mContainer.invalidate();

        // Set before the animation ends so onAnimationEnd rotates the icon to the open angle.
        mIsChannelListExpanded = true;

        // A channels metrics track is sent on every expand, not on collapse.
        UOLMetricsTrackerManager.getInstance().sendTrack(new ChannelsMetricsTrack());
    }

    /**
     * Método responsável por trocar a visibilidade do chanel indicator, se houve seleção de canais ou não.
     * <p/>
     */
    private void changeChannelsIndicator() {
        SectionChannelsBO sectionChannelsBO = new SectionChannelsBO(getApplicationContext());
        // The indicator is shown only while a channel filter is applied to this section.
        if (sectionChannelsBO.isAnyChannelFilterApplied(mSection)) {
            mChannelIndicator.setVisibility(View.VISIBLE);
        } else {
            mChannelIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Método responsável por habilitar a configuração dos canais através do botão.
     * <p/>
     */
    private void enableChannelToolbarVisibilityAndClick() {
        // Re-enabling restores the click, the open/close icon and the indicator state together.
        mToolbarContainer.setOnClickListener(mToolbarClickListener);
        mChannelOpenClose.setVisibility(View.VISIBLE);
        changeChannelsIndicator();
    }

    /**
     * Método responsável por desabilitar a configuração dos canais através do botão.
     * <p/>
     */
    private void disableChannelToolbarVisibilityAndClick() {
        // Removing the click listener makes the whole toolbar inert until channel data loads.
        mToolbarContainer.setOnClickListener(null);
        mChannelOpenClose.setVisibility(View.GONE);
        mChannelIndicator.setVisibility(View.GONE);
    }

    public class ToolbarClickListener implements View.OnClickListener {
        private ToolbarClickListener() {}

        @Override
        public void onClick(View v) {
            // The click animation runs on the clicked view before the list toggles.
            Animation buttonClickAnimation = AnimationUtils.loadAnimation(SectionContentActivity.this,
                    R.anim.click_animation);
            v.startAnimation(buttonClickAnimation);

            if (mIsChannelListExpanded) {
                collapse(mChannelList);
            } else {
                expand(mChannelList);
                // Reset on opening so only selections made while the list is open lead to a reload
                // on close.
                mSelectedChannelsChanged = false;
            }
        }
    }

    public class ChannelsSelectedChangeListener implements ChannelFragment.ChannelListListener {
        private ChannelsSelectedChangeListener() {}

        @Override
        public void onError(Exception e) {
            Log.e(LOG_TAG, "Erro ao carregar os dados dos canais.", e);
            // A load error hides the channel controls again, even if they were enabled earlier.
            disableChannelToolbarVisibilityAndClick();
        }

        @Override
        public void onLoadedData() {
            enableChannelToolbarVisibilityAndClick();
        }

        @Override
        public void onSelectedStateChangedListener() {
            // Marks the selection as dirty for the reload after collapse, and updates the
            // indicator right away.
            mSelectedChannelsChanged = true;
            changeChannelsIndicator();
        }
    }

    /**
     * Listener que, ao fim da animação, gira o indicador de abrir/fechar e recarrega ou atualiza a seção.
     */
    public class AnimationListener implements Animation.AnimationListener {
        private AnimationListener() {}

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            TypedValue typedValue = new TypedValue();
            // The angle is a dimension resource read as a raw float through TypedValue, with
            // references resolved.
            UOLSingleton.getInstance().getApplicationContext().getResources().getValue(
                    R.dimen.section_content_activity_channels_open_close_indicator_animation_angle, typedValue, true);

            float angle = 0;
            // Collapsed means angle 0, so the icon returns to its unrotated state.
            if (mIsChannelListExpanded) {
                angle = typedValue.getFloat();
            }

            Matrix matrix = new Matrix();
            // Rotation pivots on the drawable's own center, taken from its bounds.
            matrix.postRotate(angle,
                    mChannelOpenClose.getDrawable().getBounds().width() / 2.0f,
                    mChannelOpenClose.getDrawable().getBounds().height() / 2.0f);
            // The image matrix only takes effect with ScaleType.MATRIX, so the type is set first.
            mChannelOpenClose.setScaleType(ImageView.ScaleType.MATRIX);
            mChannelOpenClose.setImageMatrix(matrix);

            // This listener serves both expand and collapse; only a collapse after a changed
            // selection reloads with fresh channel ids, and any other end only refreshes the
            // adapter.
            if (!mIsChannelListExpanded && mSelectedChannelsChanged) {
                SectionChannelsBO bo = new SectionChannelsBO(
                        UOLSingleton.getInstance().getApplicationContext());
                List<String> channelIds = bo.getChannelIdsFilteredForSection(mSection);
                mSectionContentFragment.reloadSectionData(channelIds);
            } else {
                mSectionContentFragment.notifyRecyclerView();
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

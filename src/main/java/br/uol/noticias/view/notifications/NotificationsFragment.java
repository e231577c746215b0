/*
 * Shows the notification preferences screen: one choice of news-push level, four newsletter
 * toggles, and alert settings. Which of these sections appear, and whether a header is shown,
 * depends on a screen type read from the hosting activity's intent. The UI inner class is built
 * only when PushManager is initialized; it fills its controls from UOLNoticiasNotificationBO and
 * NotificationBO and attaches the listener inner classes. Those listeners record the pick in
 * mSelectedOption, send metrics tracks, and open a NotificationDialog when a choice needs pushes
 * while the OS blocks notifications; spinners stand in for the affected controls until onResumeUOL
 * sees notifications allowed again. onPause writes the chosen option and the newsletter switches
 * back to UOLNoticiasNotificationBO and, when the rule below allows, rebuilds the push tag
 * subscription.
 */
package br.uol.noticias.view.notifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.push.controller.PushTokenDialogControl;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.push.model.business.notification.NotificationBO;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.business.metrics.tracks.notifications.NewslettersMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NewslettersUpdateMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationConfigMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationSoundsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationVibrationMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NewslettersBaseMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NewslettersInvestmentsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NewslettersMorningEditionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NewslettersNightEditionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NewslettersWatchesTvMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsAllNewsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsBaseMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsDialogNegativeButtonMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsDialogPositiveButtonMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsImportantNewsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsNoNewsMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.push.NotificationsUrgentNewsMetricsTrack;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;
import br.uol.noticias.util.intent.UtilIntent;

import java.util.List;

public class NotificationsFragment extends AbstractUOLFragment {

    /**
     * Intent extra key whose value is a NotificationsScreenType; getScreenType reads it from the
     * hosting activity, so how that activity was started decides this screen's layout and metrics.
     */
    private final static String EXTRA_NOTIFICATIONS_SCREEN_SETUP = "br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP";
    /**
     * Fragment tag for the permission dialog; onResumeUOL looks the dialog up through the
     * FragmentManager by this tag instead of reading mNotificationDialog.
     */
    public final static String DIALOG_TAG = "NOTIFICATION_DIALOG";

    /**
     * In the code shown, used only by the main title click, which hands it the activity.
     */
    public final PushTokenDialogControl mPushTokenDialogControl = new PushTokenDialogControl();
    /**
     * Source of the stored news option, newsletter flags and push tags; read by
     * populateSwitchState and sendPushSelection, written in onPause.
     */
    public final UOLNoticiasNotificationBO mUOLNoticiasNotificationBO = new UOLNoticiasNotificationBO();
    /**
     * Reads and writes the sound and vibration alert preferences behind the two alert switches.
     */
    public final NotificationBO mNotificationBO = new NotificationBO();

    /**
     * Last dialog opened by openNotificationDialog; kept so the next open or a negative answer can
     * dismiss it first.
     */
    public NotificationDialog mNotificationDialog;

    /**
     * Screen-view track picked once in onCreateView from the screen type and sent on every resume;
     * it stays null when the intent carries no screen type.
     */
    public MetricsSendTrackBaseBean mTrack;
    /**
     * Option picked on screen but not yet stored; onPause passes it to UOLNoticiasNotificationBO
     * as it is, null included. It is set by a news row click, or defaulted to ALL_NEWS by
     * populateSwitchState on a first launch with nothing stored.
     */
    public UOLNoticiasNotificationBO.NotificationOptions mSelectedOption;

    /**
     * View holder; null when PushManager was not initialized at view creation, which is why
     * several callers check it first.
     */
    public UI mUI;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.notifications_fragment, container, false);

        // Without an initialized PushManager the inflated layout is returned with no state filled
        // and no listeners attached.
        if (PushManager.getInstance().isInitialized()) {
            mUI = new UI(rootView);
        }

        // The same screen type later drives the layout in UI.setupUI; with no extra, neither the
        // track nor the screen name is set here.
        NotificationsScreenType notificationsScreenSetup = getScreenType();

        if (notificationsScreenSetup != null) {
            switch (notificationsScreenSetup) {
                // The four entries that show the news-level choice share one track; the two
                // newsletter-focused entries each get their own.
                case TOOLBAR:
                case PUSH:
                case LAUNCH:
                case FIRST_LAUNCH:
                    mTrack = new NotificationsMetricsTrack();
                    break;
                case NEWSLETTER:
                    mTrack = new NewslettersMetricsTrack();
                    break;
                case FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE:
                    mTrack = new NewslettersUpdateMetricsTrack();
                    break;
            }

            // mTrack is assigned only inside the switch, so a new NotificationsScreenType constant
            // needs a case here too before its screen name can be taken from it.
            setScreenName(mTrack.getScreenName());
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // Stored before sendPushSelection runs, since that method reads push tags from this same
        // business object.
        mUOLNoticiasNotificationBO.setNotificationOption(mSelectedOption);
        // The newsletter switches exist only with a UI; without one, only the news option is
        // written.
        if (mUI != null) {
            mUOLNoticiasNotificationBO.setNewsletterOption(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_MORNING_EDITION, mUI.mMorningEditionSwitch.isChecked());
            mUOLNoticiasNotificationBO.setNewsletterOption(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_NIGHT_EDITION, mUI.mNightEditionSwitch.isChecked());
            mUOLNoticiasNotificationBO.setNewsletterOption(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_WATCHES_TV, mUI.mWatchesTvSwitch.isChecked());
            mUOLNoticiasNotificationBO.setNewsletterOption(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_INVESTMENT, mUI.mInvestmentsSwitch.isChecked());
        }

        // From the toolbar entry the tags are rebuilt at every pause; from the other entries only
        // once setNotificationsShown has been called, by the bottom button or the dialog's
        // negative answer.
        if (getScreenType() == NotificationsScreenType.TOOLBAR || UOLNoticiasNotificationBO.isNotificationsShown()) {
            sendPushSelection();
        }

        // The superclass pause runs last, after the choices have been saved and sent.
        super.onPause();
    }

    @Override
    public void onResumeUOL(boolean isResumeNeeded) {
        super.onResumeUOL(isResumeNeeded);

        // If the user has disabled the permission and came back from the app settings of the OS
        Fragment notificationShown = getFragmentManager().findFragmentByTag(DIALOG_TAG);
        // When the tagged dialog is still attached and the OS now allows notifications, the dialog
        // is dismissed and every spinner removed; the radio and switch states picked meanwhile are
        // kept as they are.
        if (notificationShown instanceof NotificationDialog) {
            NotificationDialog dialog = (NotificationDialog) notificationShown;

            if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                dialog.dismiss();

                if (mUI != null) {
                    mUI.removeLoading();
                }
            } else if (!dialog.constainsListener()) {
                dialog.setListener(new DialogClickListener());
            }
        } else if (mUI != null) {
            mUI.populateSwitchState();
        }
    }

    @Override
    public void sendMetricsOnResume() {
        // Sends the track chosen in onCreateView, together with the activity, on every resume.
        UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, getUOLActivity());
    }

    private void openNotificationDialog() {
        // Dismissing the previous dialog first keeps repeated clicks from stacking dialogs opened
        // through this field; the listener is attached right after show.
        closeNotificationDialog();

        mNotificationDialog = new NotificationDialog();
        mNotificationDialog.show(getFragmentManager(), DIALOG_TAG);
        mNotificationDialog.setListener(new DialogClickListener());
    }

    private void closeNotificationDialog() {
        if (mNotificationDialog != null) {
            mNotificationDialog.dismiss();
        }
    }

    /**
     * Rebuilds the whole subscription: every registered tag is removed, then the tags from the
     * stored choices are added, and push is registered again. Example: registered [a, b] and new
     * tags [b, c] lead to removing a and b, then adding b and c. Nothing happens if PushManager is
     * not initialized.
     */
    private void sendPushSelection() {
        if (PushManager.getInstance().isInitialized()) {
            List<String> oldTags = PushManager.getInstance().getRegisteredTags();
            PushManager.getInstance().removeTagsFromSubscription(UOLSingleton.getInstance().getApplicationContext(), oldTags);
            PushManager.getInstance().addTagsForSubscription(UOLSingleton.getInstance().getApplicationContext(), mUOLNoticiasNotificationBO.getPushTags());
            PushManager.getInstance().registerPush(false, UOLSingleton.getInstance().getApplicationContext());
        }
    }

    private NotificationsScreenType getScreenType() {
        NotificationsScreenType type = null;

        // Returns null when there is no activity, no extras or no such key; onCreateView and
        // setupUI skip their switch on null, and the equality checks elsewhere just fail.
        if (getActivity() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(EXTRA_NOTIFICATIONS_SCREEN_SETUP)) {
            // The stored extra is cast back, so it must have been put into the intent as a
            // NotificationsScreenType.
            type = (NotificationsScreenType) getActivity().getIntent().getExtras().get(EXTRA_NOTIFICATIONS_SCREEN_SETUP);
        }

        return type;
    }

    /**
     * Looks up every view of the layout once, in its constructor, and owns the display logic that
     * fills, hides and restores them.
     */
    public class UI {
        public final View mNewsContainer;
        public final CustomTextView mMainTitle;
        public final RadioButton mAllNews;
        public final RadioButton mImportantNews;
        public final RadioButton mUrgentNews;
        public final RadioButton mNoNews;
        public final CustomTextView mButton;
        public final CustomTextView mHeaderSubtitle;
        public final View mHeaderDivider;
        public final CustomTextView mHeaderTitle;
        public final View mAllNewsContainer;
        public final View mImportantNewsContainer;
        public final View mUrgentNewsContainer;
        public final View mNoNewsContainer;
        public final View mAlertsContainer;
        public final View mSoundContainer;
        public final SwitchCompat mSoundSwitch;
        public final View mVibrationContainer;
        public final SwitchCompat mVibrationSwitch;
        public final View mConfigContainer;
        public final View mNewslettersContainer;
        public final View mMorningEditionContainer;
        public final View mNightEditionContainer;
        public final View mWatchesTvContainer;
        public final View mInvestmentsContainer;
        public final SwitchCompat mMorningEditionSwitch;
        public final SwitchCompat mNightEditionSwitch;
        public final SwitchCompat mWatchesTvSwitch;
        public final SwitchCompat mInvestmentsSwitch;
        public final View mInvestmentsDivisor;

        public UI(@NonNull View view) {
            mNewsContainer = view.findViewById(R.id.news_layout);
            mMainTitle = view.findViewById(R.id.notifications_fragment_main_title);
            mAllNews = view.findViewById(R.id.notifications_fragment_all_news_radio_button);
            mImportantNews = view.findViewById(R.id.notifications_fragment_important_news_radio_button);
            mUrgentNews = view.findViewById(R.id.notifications_fragment_urgent_news_radio_button);
            mNoNews = view.findViewById(R.id.notifications_fragment_no_news_radio_button);
            mButton = view.findViewById(R.id.notifications_fragment_button);
            mHeaderSubtitle = view.findViewById(R.id.notifications_fragment_header_subtitle);
            mHeaderDivider = view.findViewById(R.id.notifications_fragment_header_divisor);
            mHeaderTitle = view.findViewById(R.id.notifications_fragment_header_title);
            mAllNewsContainer = view.findViewById(R.id.notifications_fragment_all_news_container);
            mImportantNewsContainer = view.findViewById(R.id.notifications_fragment_important_news_container);
            mUrgentNewsContainer = view.findViewById(R.id.notifications_fragment_urgent_news_container);
            mNoNewsContainer = view.findViewById(R.id.notifications_fragment_no_news_container);
            mAlertsContainer = view.findViewById(R.id.alerts_layout);
            mSoundContainer = view.findViewById(R.id.notifications_fragment_sound_container);
            mSoundSwitch = view.findViewById(R.id.notifications_fragment_sound_switch);
            mVibrationContainer = view.findViewById(R.id.notifications_fragment_vibration_container);
            mVibrationSwitch = view.findViewById(R.id.notifications_fragment_vibration_switch);
            mConfigContainer = view.findViewById(R.id.notifications_fragment_config_container);
            mNewslettersContainer = view.findViewById(R.id.newsletters_layout);
            mMorningEditionContainer = view.findViewById(R.id.newsletters_morning_edition_container);
            mNightEditionContainer = view.findViewById(R.id.newsletters_night_edition_container);
            mWatchesTvContainer = view.findViewById(R.id.newsletters_watches_tv_container);
            mInvestmentsContainer = view.findViewById(R.id.newsletters_investment_container);
            mMorningEditionSwitch = view.findViewById(R.id.newsletters_summary_morning_switch);
            mNightEditionSwitch = view.findViewById(R.id.newsletters_summary_night_switch);
            mWatchesTvSwitch = view.findViewById(R.id.newsletters_watches_tv_switch);
            mInvestmentsSwitch = view.findViewById(R.id.newsletters_investment_switch);
            mInvestmentsDivisor = view.findViewById(R.id.newsletters_investment_divisor);

            // setupUI runs after every field is assigned because it reads all of them and also
            // calls populateSwitchState.
            setupUI();
        }

        private void setupUI() {
            // State is filled before listeners are attached; populateSwitchState may already show
            // spinners and open the dialog at this point.
            populateSwitchState();

            // Each row gets its own listener instance; the shared listener classes tell rows apart
            // by view id.
            mMainTitle.setOnClickListener(new MainTitleClickListener());
            mAllNewsContainer.setOnClickListener(new NotificationClickListener());
            mNoNewsContainer.setOnClickListener(new NotificationClickListener());
            mImportantNewsContainer.setOnClickListener(new NotificationClickListener());
            mUrgentNewsContainer.setOnClickListener(new NotificationClickListener());
            mMorningEditionContainer.setOnClickListener(new NewslettersClickListener());
            mNightEditionContainer.setOnClickListener(new NewslettersClickListener());
            mWatchesTvContainer.setOnClickListener(new NewslettersClickListener());
            mInvestmentsContainer.setOnClickListener(new NewslettersClickListener());
            mButton.setOnClickListener(new ButtonClickListener());

            // TOOLBAR shows all three sections without a header; PUSH, LAUNCH and FIRST_LAUNCH
            // show a header, the bottom button, news and alerts; NEWSLETTER shows only
            // newsletters; FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE shows newsletters under a header.
            NotificationsScreenType notificationsScreenSetup = getScreenType();
            if (notificationsScreenSetup != null) {
                switch (notificationsScreenSetup) {
                    case TOOLBAR:
                        setupUIWithoutHeader();
                        setNewsContainerVisible(true);
                        setNewslettersContainerVisible(true);
                        setAlertsContainerVisible(true);
                        break;
                    case PUSH:
                        // Header title, subtitle and button text are string resources; PUSH
                        // differs from LAUNCH only in the button text.
                        setupUIWithHeader(R.string.notifications_fragment_header_title_app_update,
                                R.string.notifications_fragment_header_subtitle_app_update,
                                R.string.notifications_fragment_button_title_open_browser);
                        setNewsContainerVisible(true);
                        setNewslettersContainerVisible(false);
                        setAlertsContainerVisible(true);
                        break;
                    case LAUNCH:
                        setupUIWithHeader(R.string.notifications_fragment_header_title_app_update,
                                R.string.notifications_fragment_header_subtitle_app_update,
                                R.string.notifications_fragment_button_title_open_home);
                        setNewsContainerVisible(true);
                        setNewslettersContainerVisible(false);
                        setAlertsContainerVisible(true);
                        break;
                    case FIRST_LAUNCH:
                        setupUIWithHeader(R.string.notifications_fragment_header_title_first_installation,
                                R.string.notifications_fragment_header_subtitle_first_installation,
                                R.string.notifications_fragment_button_title_open_home);
                        setNewsContainerVisible(true);
                        setNewslettersContainerVisible(false);
                        setAlertsContainerVisible(true);
                        break;
                    case NEWSLETTER:
                        setupUIWithoutHeader();
                        setNewsContainerVisible(false);
                        setNewslettersContainerVisible(true);
                        setAlertsContainerVisible(false);
                        break;
                    case FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE:
                        setupUIWithHeader(R.string.notifications_fragment_header_title_app_update,
                                R.string.notifications_fragment_header_subtitle_app_update_with_newsletters,
                                R.string.notifications_fragment_button_title_open_home);
                        setNewsContainerVisible(false);
                        setNewslettersContainerVisible(true);
                        setAlertsContainerVisible(false);
                        break;
                }
            }
        }

        private void setNewsContainerVisible(boolean visible) {
            if (visible) {
                mNewsContainer.setVisibility(View.VISIBLE);
            } else {
                mNewsContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Only toggles visibility; the newsletter switches are filled by populateSwitchState
         * whatever this sets.
         */
        private void setNewslettersContainerVisible(boolean visible) {
            if (visible) {
                mNewslettersContainer.setVisibility(View.VISIBLE);
            } else {
                mNewslettersContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Showing the alerts section also configures its rows for the running Android version;
         * hiding it also hides mInvestmentsDivisor.
         */
        private void setAlertsContainerVisible(boolean visible) {
            if (visible) {
                mAlertsContainer.setVisibility(View.VISIBLE);
                configAlerts();
            } else {
                mAlertsContainer.setVisibility(View.GONE);
                mInvestmentsDivisor.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the header and the bottom button with the given resources; the header divider
         * keeps its layout visibility, while setupUIWithoutHeader hides it.
         */
        private void setupUIWithHeader(int headerTitle, int headerSubtitle, int buttonTitle) {
            mButton.setVisibility(View.VISIBLE);
            mHeaderTitle.setVisibility(View.VISIBLE);
            mHeaderSubtitle.setVisibility(View.VISIBLE);

            mButton.setText(buttonTitle);
            mHeaderTitle.setText(headerTitle);
            mHeaderSubtitle.setText(headerSubtitle);
        }

        /**
         * The bottom button is gone on header-less screens, so ButtonClickListener cannot run from
         * them; the clickable main title is shown instead.
         */
        private void setupUIWithoutHeader() {
            mButton.setVisibility(View.GONE);
            mHeaderTitle.setVisibility(View.GONE);
            mHeaderSubtitle.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
            mMainTitle.setVisibility(View.VISIBLE);
        }

        private void populateSwitchState() {
            // Reads the stored option before deciding any default, so a stored choice always wins
            // over the first-launch default.
            UOLNoticiasNotificationBO.NotificationOptions notificationOption = mUOLNoticiasNotificationBO.getNotificationOption();
            NotificationsScreenType notificationsScreenSetup = getScreenType();

            // On a first launch with nothing stored, ALL_NEWS is preselected and also copied into
            // mSelectedOption, so onPause stores it even if the user clicks no row.
            if (notificationOption == null && notificationsScreenSetup == NotificationsScreenType.FIRST_LAUNCH) {
                notificationOption = UOLNoticiasNotificationBO.NotificationOptions.ALL_NEWS;
                mSelectedOption = notificationOption;
            }

            // container stays null for NO_NEWS and for no option, so no news spinner is shown in
            // those cases.
            View container = null;

            if (notificationOption != null) {
                switch (notificationOption) {
                    case ALL_NEWS:
                        mAllNews.setChecked(true);
                        container = mAllNewsContainer;
                        break;
                    case IMPORTANT_NEWS:
                        mImportantNews.setChecked(true);
                        container = mImportantNewsContainer;
                        break;
                    case URGENT_NEWS:
                        mUrgentNews.setChecked(true);
                        container = mUrgentNewsContainer;
                        break;
                    case NO_NEWS:
                        mNoNews.setChecked(true);
                        break;
                }
            }

            // The bottom button is enabled only once an option exists, stored or defaulted; a row
            // click enables it later.
            mButton.setEnabled(notificationOption != null);

            // Alert switches are filled on every Android version; configAlerts decides whether
            // their rows are shown.
            mSoundSwitch.setChecked(mNotificationBO.isAlertSoundEnabled(getContext()));
            mVibrationSwitch.setChecked(mNotificationBO.isAlertVibrationEnabled(getContext()));

            mMorningEditionSwitch.setChecked(mUOLNoticiasNotificationBO.isNewsletterOptionChecked(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_MORNING_EDITION));
            mNightEditionSwitch.setChecked(mUOLNoticiasNotificationBO.isNewsletterOptionChecked(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_NIGHT_EDITION));
            mWatchesTvSwitch.setChecked(mUOLNoticiasNotificationBO.isNewsletterOptionChecked(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_WATCHES_TV));
            mInvestmentsSwitch.setChecked(mUOLNoticiasNotificationBO.isNewsletterOptionChecked(UOLNoticiasNotificationBO.NewsletterOptions.NEWSLETTER_INVESTMENT));

            // Stored choices that produce push tags while the OS blocks notifications put a
            // spinner on the chosen news row and on each checked newsletter switch, then open the
            // dialog. Example: stored IMPORTANT_NEWS, non-empty tags and notifications off lead to
            // a spinner in the important row plus the dialog.
            if (!mUOLNoticiasNotificationBO.getPushTags().isEmpty() &&
                    !NotificationManagerCompat.from(UOLSingleton.getInstance().getApplicationContext()).areNotificationsEnabled()) {
                if (container != null) {
                    displayLoading(container);
                }

                displayNewsletterLoading();

                openNotificationDialog();
            }
        }

        private void displayLoading(@NonNull View container) {
            // The row must contain a radio button tagged with this string resource; it is hidden
            // rather than removed so removeLoading can show it again.
            RadioButton defaultRadioButton = container.findViewWithTag(getResources().getString(R.string.notifications_fragment_default_radio_button_tag));
            defaultRadioButton.setVisibility(View.INVISIBLE);

            // The row must be a ConstraintLayout; inflating with it as root attaches the spinner
            // to the row and returns the row, so the lookup below searches that row.
            ConstraintLayout layout = (ConstraintLayout) container;
            View loadingView = getLayoutInflater().inflate(R.layout.notifications_loading, layout);

            ProgressBar progressBar = loadingView.findViewById(R.id.notifications_loading_progress);
            // Tints the indeterminate spinner with the app color via SRC_IN.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.notifications_loading_progressbar_color), PorterDuff.Mode.SRC_IN);
        }

        private void displayNewsletterLoading() {
            // Only checked switches that are still visible get a spinner; a switch already
            // replaced is INVISIBLE, so calling this again does not add a second spinner beside
            // it.
            SwitchCompat[] newslettersSwitch = {mMorningEditionSwitch, mNightEditionSwitch, mWatchesTvSwitch, mInvestmentsSwitch};

            for (SwitchCompat newsletterSwitch : newslettersSwitch) {
                if (newsletterSwitch.isChecked() && newsletterSwitch.getVisibility() == View.VISIBLE) {
                    newsletterSwitch.setVisibility(View.INVISIBLE);

                    // Each switch's parent must be a ConstraintLayout; the inflated spinner is
                    // added to it and found again through the returned parent.
                    ConstraintLayout layout = (ConstraintLayout) newsletterSwitch.getParent();
                    View loadingView = getLayoutInflater().inflate(R.layout.notifications_switch_loading, layout);

                    ProgressBar progressBar = loadingView.findViewById(R.id.notifications_loading_progress);
                    progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.notifications_loading_progressbar_color), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        /**
         * findViewById returns the first match, so the lookup repeats until no spinner is left. Every radio
         * button and newsletter switch is then made visible again, whether or not it was hidden.
         */
        private void removeLoading() {
            // Without a view there is nothing to search, but the controls below are still made
            // visible.
            if (getView() != null) {
                View firstLoadingProgress = getView().findViewById(R.id.notifications_loading_progress);

                while (firstLoadingProgress != null) {
                    ViewGroup parent = (ViewGroup) firstLoadingProgress.getParent();
                    parent.removeView(firstLoadingProgress);
                    firstLoadingProgress = getView().findViewById(R.id.notifications_loading_progress);
                }
            }

            // Restores all eight controls that displayLoading and displayNewsletterLoading may
            // have hidden.
            View[] views = {mAllNews, mUrgentNews, mImportantNews, mNoNews, mMorningEditionSwitch, mNightEditionSwitch, mWatchesTvSwitch, mInvestmentsSwitch};
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }

        private void resetRadioButtonsState() {
            // Clears all four radios; the caller then checks exactly one, leaving a single choice
            // selected.
            mNoNews.setChecked(false);
            mUrgentNews.setChecked(false);
            mAllNews.setChecked(false);
            mImportantNews.setChecked(false);
        }

        private void configAlerts() {
            // On Android O (API 26) and above only the settings row is shown and it opens the
            // channel settings; below that, the sound and vibration rows toggle in-app
            // preferences.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mConfigContainer.setVisibility(View.VISIBLE);
                mConfigContainer.setOnClickListener(new ConfigClickListener());
            } else {
                mSoundContainer.setVisibility(View.VISIBLE);
                mVibrationContainer.setVisibility(View.VISIBLE);
                mSoundContainer.setOnClickListener(new SoundClickListener());
                mVibrationContainer.setOnClickListener(new VibrationClickListener());
            }
        }
    }

    /**
     * Handles taps on the main title by asking PushTokenDialogControl whether to open its dialog
     * for the current activity.
     */
    public class MainTitleClickListener implements View.OnClickListener {

        /**
         * Private constructors on these listener classes leave this fragment as the only creator.
         */
        private MainTitleClickListener() {
        }

        @Override
        public void onClick(View view) {
            mPushTokenDialogControl.verifyToOpenDialog(getUOLActivity());
        }
    }

    /**
     * Shared by the four news rows; picks the option, updates the radios and sends a track per
     * row.
     */
    public class NotificationClickListener implements View.OnClickListener {

        private NotificationClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Every row except "no news" needs pushes; with notifications blocked, the clicked row
            // gets a spinner and the dialog opens, yet the selection below still proceeds.
            if (v.getId() != R.id.notifications_fragment_no_news_container && !NotificationManagerCompat.from(UOLSingleton.getInstance().getApplicationContext()).areNotificationsEnabled()) {
                if (mUI != null) {
                    mUI.displayLoading(v);
                }

                openNotificationDialog();

            }

            if (mUI != null) {
                // Radios are reset first so only the clicked row ends up checked.
                mUI.resetRadioButtonsState();

                NotificationsBaseMetricsTrack track = null;

                switch (v.getId()) {
                    case R.id.notifications_fragment_all_news_container:
                        mSelectedOption = UOLNoticiasNotificationBO.NotificationOptions.ALL_NEWS;
                        track = new NotificationsAllNewsMetricsTrack();
                        mUI.mAllNews.setChecked(true);
                        break;
                    case R.id.notifications_fragment_urgent_news_container:
                        mSelectedOption = UOLNoticiasNotificationBO.NotificationOptions.URGENT_NEWS;
                        track = new NotificationsUrgentNewsMetricsTrack();
                        mUI.mUrgentNews.setChecked(true);
                        break;
                    case R.id.notifications_fragment_no_news_container:
                        mSelectedOption = UOLNoticiasNotificationBO.NotificationOptions.NO_NEWS;
                        track = new NotificationsNoNewsMetricsTrack();
                        mUI.mNoNews.setChecked(true);
                        break;
                    case R.id.notifications_fragment_important_news_container:
                        mSelectedOption = UOLNoticiasNotificationBO.NotificationOptions.IMPORTANT_NEWS;
                        track = new NotificationsImportantNewsMetricsTrack();
                        mUI.mImportantNews.setChecked(true);
                        break;
                }

                // Any row click enables the bottom button, covering the case where
                // populateSwitchState found no option.
                mUI.mButton.setEnabled(true);
                // track stays null only for an id not listed, and only the four news rows get this
                // listener.
                UOLMetricsTrackerManager.getInstance().sendTrack(track);
            }
        }
    }

    /**
     * Toggles the tapped newsletter switch and sends a track carrying the screen type and the new
     * state.
     */
    public class NewslettersClickListener implements View.OnClickListener {

        private NewslettersClickListener() {
        }

        @Override
        public void onClick(View v) {
            NewslettersBaseMetricsTrack track = null;

            switch (v.getId()) {
                case R.id.newsletters_morning_edition_container:
                    // This listener is attached only by UI.setupUI, so mUI is set by the time a
                    // click is delivered.
                    mUI.mMorningEditionSwitch.setChecked(!mUI.mMorningEditionSwitch.isChecked());
                    track = new NewslettersMorningEditionMetricsTrack(getScreenType(), mUI.mMorningEditionSwitch.isChecked());
                    break;
                case R.id.newsletters_night_edition_container:
                    mUI.mNightEditionSwitch.setChecked(!mUI.mNightEditionSwitch.isChecked());
                    track = new NewslettersNightEditionMetricsTrack(getScreenType(), mUI.mNightEditionSwitch.isChecked());
                    break;
                case R.id.newsletters_watches_tv_container:
                    mUI.mWatchesTvSwitch.setChecked(!mUI.mWatchesTvSwitch.isChecked());
                    track = new NewslettersWatchesTvMetricsTrack(getScreenType(), mUI.mWatchesTvSwitch.isChecked());
                    break;
                case R.id.newsletters_investment_container:
                    mUI.mInvestmentsSwitch.setChecked(!mUI.mInvestmentsSwitch.isChecked());
                    track = new NewslettersInvestmentsMetricsTrack(getScreenType(), mUI.mInvestmentsSwitch.isChecked());
                    break;
            }

            UOLMetricsTrackerManager.getInstance().sendTrack(track);

            // The dialog opens after any toggle while notifications are blocked, turning off
            // included; spinners appear only on switches that are still checked.
            if (!NotificationManagerCompat.from(UOLSingleton.getInstance().getApplicationContext()).areNotificationsEnabled()) {
                if (mUI != null) {
                    mUI.displayNewsletterLoading();
                }

                openNotificationDialog();
            }
        }
    }

    /**
     * Answers from the permission dialog: the positive button sends the user to app settings, the
     * negative one gives up pushes for this screen.
     */
    public class DialogClickListener implements NotificationDialog.NotificationDialogClickListener {

        private DialogClickListener() {
        }

        @Override
        public void onPositiveClick() {
            // Opens app settings; when the user returns, onResumeUOL checks the permission and
            // clears spinners if it was granted.
            UtilIntent.openAppSettings(getUOLActivity());
            UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsDialogPositiveButtonMetricsTrack());
        }

        @Override
        public void onNegativeClick() {
            if (mUI != null) {
                // performClick runs NotificationClickListener, which selects NO_NEWS and sends its
                // track; that row skips the permission check, so no new dialog opens.
                mUI.mNoNewsContainer.performClick();
                // Unchecked switches make onPause store every newsletter as off.
                mUI.mMorningEditionSwitch.setChecked(false);
                mUI.mNightEditionSwitch.setChecked(false);
                mUI.mWatchesTvSwitch.setChecked(false);
                mUI.mInvestmentsSwitch.setChecked(false);
            }

            // Marked shown before finishing, so the onPause that follows also rebuilds the push
            // tags.
            UOLNoticiasNotificationBO.setNotificationsShown();
            UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsDialogNegativeButtonMetricsTrack());
            closeNotificationDialog();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    public class ButtonClickListener implements View.OnClickListener {

        private ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Marks the screen shown and clears the newsletter-update flag, so onPause also
            // rebuilds the push tags.
            UOLNoticiasNotificationBO.setNotificationsShown();
            UOLNoticiasNotificationBO.setFirstExecutionAfterNewsletterUpdate(false);

            if (getActivity() != null) {
                // RESULT_OK tells the starting activity the user confirmed; finishing leads to
                // onPause saving the choices.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    public class SoundClickListener implements View.OnClickListener {

        private SoundClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Flips the switch first, then stores and tracks its new state, so all three stay in
            // step.
            mUI.mSoundSwitch.setChecked(!mUI.mSoundSwitch.isChecked());
            mNotificationBO.setAlertSoundEnabled(getContext(), mUI.mSoundSwitch.isChecked());
            UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationSoundsMetricsTrack(mUI.mSoundSwitch.isChecked()));
        }
    }

    public class VibrationClickListener implements View.OnClickListener {

        private VibrationClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Same flow as sound: flip, store through NotificationBO, then track the new state.
            mUI.mVibrationSwitch.setChecked(!mUI.mVibrationSwitch.isChecked());
            mNotificationBO.setAlertVibrationEnabled(getContext(), mUI.mVibrationSwitch.isChecked());
            UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationVibrationMetricsTrack(mUI.mVibrationSwitch.isChecked()));
        }
    }

    public class ConfigClickListener implements View.OnClickListener {

        private ConfigClickListener() {
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public void onClick(View view) {
            // Tracks the tap and calls stopMonitor on the application before leaving for system
            // settings.
            UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationConfigMetricsTrack());

            UOLApplication.getInstance().stopMonitor();

            if (getActivity() != null) {
                // Opens the system notification settings for this package and the channel id
                // given; started through the activity with request code 777, so the activity, not
                // this fragment, receives the result.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "push-channel-uol-noticias");
                getActivity().startActivityForResult(intent, 777);
            }
        }
    }
}

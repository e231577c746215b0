/*
 * Shows the login dialog with Facebook, Google and UOLLogin buttons, plus sign-up and terms-of-use
 * links that open in an external browser. A button tap stores the chosen SocialLogin and starts it
 * with a shared SocialLoginResult, and it stops the application monitor. Activity results are then
 * routed back to that login, and the login reports to SocialLoginResult, which updates the host
 * header, dismisses the dialog, shows a toast and restarts the monitor. onResume closes the dialog
 * if a login is already valid, and otherwise re-applies the configured set of networks to the
 * buttons. onStart caps the dialog width. Pressing Back finishes the host activity.
 */
package br.com.obnelia.tools.sociallogin.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.UtilsAccessibility;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean;
import br.com.obnelia.tools.sociallogin.model.business.login.FacebookLogin;
import br.com.obnelia.tools.sociallogin.model.business.login.GoogleLogin;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.sociallogin.model.business.login.SocialLogin;
import br.com.obnelia.tools.sociallogin.model.business.login.SocialLoginCallback;
import br.com.obnelia.tools.sociallogin.model.business.login.UOLLogin;
import br.com.obnelia.tools.sociallogin.model.business.tracks.ReadTermsLoginMetricsTrack;
import br.com.obnelia.tools.sociallogin.model.business.tracks.RegisterLoginMetricsTrack;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.business.BrowserManager;

import java.lang.ref.WeakReference;

public class LoginDialogFragment extends DialogFragment
{
    public static final String LOG_TAG = LoginDialogFragment.class.getSimpleName();

    /**
     * Login started by the last button tap, null until one is tapped; onActivityResult forwards to
     * it and onDestroy finishes it.
     */
    public SocialLogin mSocialLogin;

    /**
     * One result handler shared by every login; it holds the fragment through a weak reference and
     * clears that reference after dismissing the dialog.
     */
    public final SocialLoginResult mSocialLoginResult = new SocialLoginResult(this);

    public UI mUI;

    //region Private Methods
    @Nullable
    private SocialManagerConfigBean getSocialManagerConfigBean()
    {
        // Callers treat null as no configuration and skip the related work.
        return (SocialManagerConfigBean) UOLConfigManager.getInstance().getBean(SocialManagerConfigBean.class);
    }

    private void loginClick(@NonNull SocialLogin socialLogin)
    {
        // Stored before login starts so results that arrive later through onActivityResult reach
        // this login.
        mSocialLogin = socialLogin;
        mSocialLogin.login(requireActivity(), mSocialLoginResult);

        // The monitor stays stopped while the external login runs; onResume and
        // SocialLoginResult.onResult start it again if it is not running.
        UOLApplication.getInstance().stopMonitor();
    }

    private void openBrowser(String url)
    {
        // The browser is opened with this fragment, so nothing happens once the fragment is
        // detached.
        if (isAdded())
        {
            BrowserBean browserBean = new BrowserBean();
            browserBean.setTitle(UOLApplication.getInstance().getString(br.com.obnelia.tools.webview.R.string.external_browser_toolbar_title_loading));
            browserBean.setMobileUrl(url);

            BrowserManager.getInstance().openExternalBrowser(this, browserBean, true);
        }
    }
    //endregion

    //region Override Methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that arrive before any button was tapped are dropped.
        if (mSocialLogin != null)
            mSocialLogin.processActivityResult(requestCode, resultCode, data, mSocialLoginResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_dialog, container);

        // The holder wires every button, but visibility is set only later, by updateViews in
        // onResume.
        mUI = new UI(view);

        getDialog().setCanceledOnTouchOutside(false);

        // Para capturar o evento do botao Back do SO
        getDialog().setOnKeyListener(new BackButtonClickListener());

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Lets the started login release what it holds when the dialog goes away; nothing is done
        // if no button was tapped.
        if (mSocialLogin != null)
        {
            UOLLog.w(LOG_TAG, "Destroy dialog fragment");
            mSocialLogin.finish();
        }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A login that became valid while the dialog was in the background refreshes the host
        // header and closes the dialog. Otherwise the buttons are rebuilt from the current
        // configuration on each resume.
        if (LoginBO.getInstance().isValid())
        {
            Activity activity = requireActivity();
            if (activity instanceof AbstractUOLActivity)
                ((AbstractUOLActivity)activity).updateHeaderView();

            UOLLog.w(LOG_TAG, "Dismiss dialog onResume");

            dismiss();
        }
        else if (mUI != null)
            mUI.updateViews();

        // The check avoids starting a monitor that is already running.
        if (!UOLApplication.getInstance().isMonitorStarted())
            UOLApplication.getInstance().startMonitor();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Para garantir que o dialog podera ter no maximo X pixels de largura,
        // a largura sera corrigida para esse valor, se o X for menor que a largura atual
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.login_dialog_max_width);

        // Verificando se e necessario alterar a largura
        Point size = new Point();
        requireActivity().getWindowManager().getDefaultDisplay().getSize(size);

        int width = size.x;
        // Only narrowing is applied. For example, a 1080 px display with a 600 px limit sets the
        // window width to 600, while a 540 px display leaves the width unchanged.
        if (width > maxWidth)
        {
            // Obtendo os parametros do dialog
            Window window = getDialog().getWindow();
            if (window != null)
            {
                // Alterando a largura
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = maxWidth;
                window.setAttributes(params);
            }
        }
    }
    //endregion

    //region Auxiliar Classes
    public class UI
    {
        public final FacebookButton mFacebookButton;

        public final View mDivider;
        public final View mNetworkContainer;
        public final View mGoogleButton;
        public final View mUolButton;
        public final View mUolContainer;
        public final View mLoginEmailTitle;

        public final CustomTextView mSocialNetworksTitle;

        /**
         * Finds the views in the inflated layout and gives all three buttons the same
         * accessibility click text. Each tap creates a new login object and passes it to
         * loginClick.
         */
        public UI(View view)
        {
            mDivider = view.findViewById(R.id.login_dialog_divider);
            mNetworkContainer = view.findViewById(R.id.login_dialog_social_networks_container);
            mLoginEmailTitle = view.findViewById(R.id.login_dialog_uol_title_text);
            mUolContainer = view.findViewById(R.id.login_dialog_uol_container);
            mSocialNetworksTitle = view.findViewById(R.id.login_dialog_social_networks_title_text);
            mFacebookButton = view.findViewById(R.id.login_dialog_facebook_button);
            mGoogleButton = view.findViewById(R.id.login_dialog_google_button);
            mUolButton = view.findViewById(R.id.login_dialog_uol_button);

            String actionDescription = getString(R.string.accessibility_login);
            UtilsAccessibility.changeAccessibilityActionText(mFacebookButton, AccessibilityNodeInfoCompat.ACTION_CLICK, actionDescription);
            UtilsAccessibility.changeAccessibilityActionText(mGoogleButton, AccessibilityNodeInfoCompat.ACTION_CLICK, actionDescription);
            UtilsAccessibility.changeAccessibilityActionText(mUolButton, AccessibilityNodeInfoCompat.ACTION_CLICK, actionDescription);

            // Login and logout text are the same, so the button keeps its login label even when
            // the SDK reports a session.
            mFacebookButton.setLoginText(getString(R.string.facebook_login_text));
            mFacebookButton.setLogoutText(getString(R.string.facebook_login_text));

            // BOTAO - FACEBOOK
            mFacebookButton.setOnClickListener(v ->
            {
                FacebookLogin login = new FacebookLogin();
                // The Facebook login receives the button itself. FacebookButton redirects
                // setOnClickListener to the SDK's internal click hook, so this lambda is the
                // button's click handler.
                login.setFacebookButton(mFacebookButton);

                loginClick(login);
            });

            // BOTAO - GOOGLE
            setupButton(mGoogleButton, R.drawable.ic_login_google_logo, R.drawable.login_dialog_google_button_background, R.string.login_dialog_google_button_text, v -> loginClick(new GoogleLogin()));

            // BOTAO - UOL
            setupButton(mUolButton, R.drawable.ic_login_uol_logo, R.drawable.login_dialog_uol_button_background, R.string.login_dialog_uol_button_text, v -> loginClick(new UOLLogin()));

            // Eventos dos textos Web (Cadastrar-se, Ler os termos)
            ((CustomTextView) view.findViewById(R.id.login_dialog_sign_up_text)).setOnClickListener(new SignUpClickListener());
            ((CustomTextView) view.findViewById(R.id.login_dialog_read_terms_of_use_text)).setOnClickListener(new ReadTermsOfUseClickListener());
        }

        //region Private Methods
        private void hideViews(View... views)
        {
            for (View view : views)
                view.setVisibility(View.GONE);
        }

        /**
         * Each button is a container whose login_button_icon and login_button_text children are
         * filled here along with its background and click listener.
         */
        private void setupButton(View button, @DrawableRes int iconId, @DrawableRes int backgroundId, @StringRes int textId, View.OnClickListener clickListener)
        {
            button.setOnClickListener(clickListener);
            button.setBackgroundResource(backgroundId);

            ((ImageView) button.findViewById(R.id.login_button_icon)).setImageResource(iconId);
            ((TextView) button.findViewById(R.id.login_button_text)).setText(textId);
        }

        private void showViews(View... views)
        {
            for (View view : views)
                view.setVisibility(View.VISIBLE);
        }

        /**
         * Does nothing without a configuration bean. It reads three flags from the
         * enabled-networks map by network name.
         */
        private void updateViews()
        {
            SocialManagerConfigBean socialManagerConfigBean = getSocialManagerConfigBean();
            if (socialManagerConfigBean != null)
            {
                // Validacao da configuracao
                boolean facebookEnabled = (Boolean) socialManagerConfigBean.getEnabledNetwork().getNetworks().get(SocialNetworkTypeEnum.FACEBOOK.getName());
                boolean googleEnabled = (Boolean) socialManagerConfigBean.getEnabledNetwork().getNetworks().get(SocialNetworkTypeEnum.GOOGLE.getName());
                boolean uolEnabled = (Boolean) socialManagerConfigBean.getEnabledNetwork().getNetworks().get(SocialNetworkTypeEnum.UOL.getName());

                // Exibindo somente os botoes corretos e definindo o texto acima da UI de acordo com as escolhas
                int titleTextCount;

                // Everything is shown first so that views hidden by an earlier call are restored
                // before the current flags are applied.
                showViews(mNetworkContainer, mDivider, mFacebookButton, mGoogleButton, mUolContainer);

                int titlePaddingTop = getResources().getDimensionPixelOffset(R.dimen.login_dialog_uol_title_paddingTop);

                // Branches: with both social networks off, the social section and divider are
                // hidden, the email title loses its top padding, and the count is 2. With only
                // Facebook off, or only Google off, that button is hidden and the count is 1. With
                // both on, the count is 2. For example, Facebook on and Google off hides the
                // Google button and uses count 1.
                if (!facebookEnabled && !googleEnabled)
                {
                    hideViews(mNetworkContainer, mDivider);

                    titleTextCount = 2;
                    titlePaddingTop = 0;
                }
                else if (!facebookEnabled)
                {
                    hideViews(mFacebookButton);

                    titleTextCount = 1;
                }
                else if (googleEnabled)
                    titleTextCount = 2;
                else
                {
                    hideViews(mGoogleButton);

                    titleTextCount = 1;
                }

                int titlePaddingBottom = getResources().getDimensionPixelOffset(R.dimen.login_dialog_uol_title_paddingBottom);
                mLoginEmailTitle.setPadding(0, titlePaddingTop, 0, titlePaddingBottom);

                // The count picks the plural form of the title, so one remaining social button
                // gets the singular text.
                mSocialNetworksTitle.setText(getResources().getQuantityString(R.plurals.login_dialog_social_networks_title_text, titleTextCount));

                // Runs after the social branches, so the divider is hidden when the email option
                // is off even if the social section is shown.
                if (!uolEnabled)
                    hideViews(mUolContainer, mDivider);
            }
        }
        //endregion
    }

    public class SocialLoginResult implements SocialLoginCallback
    {
        /**
         * Cleared after a successful dismiss, so a repeated onResult finds null and only logs.
         */
        public final WeakReference<DialogFragment> mDialog;

        //region Constructor
        private SocialLoginResult(DialogFragment dialog)
        {
            mDialog = new WeakReference<>(dialog);
        }
        //endregion

        @Override
        public void onError(@NonNull Exception e)
        {
            // Only logs and shows an error toast; the dialog stays open and the monitor is not
            // restarted here.
            UOLLog.e(LOG_TAG, "Erro no login.", e);

            int toastMsgId = R.string.login_dialog_toast_error_text;
            Toast.makeText(UOLApplication.getInstance(), toastMsgId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SocialNetworkBean socialLoginBean)
        {
            // The toast starts as the error message and becomes the success message only after the
            // dialog is dismissed without an exception.
            int toastMsgId = R.string.login_dialog_toast_error_text;

            if (socialLoginBean == null)
                UOLLog.e(LOG_TAG, "O processo de login retornou um objeto SocialNetworkBean nulo.");
            else
            {
                if (mDialog.get() != null)
                {
                    UOLLog.e(LOG_TAG, "Bean preenchido. Network = " + socialLoginBean.getType().getName());

                    if (mSocialLogin != null)
                        UOLMetricsTrackerManager.getInstance().sendTrack(mSocialLogin.getMetrics());

                    // requireActivity throws IllegalStateException once the fragment is detached;
                    // that case is swallowed and the error toast is kept.
                    try
                    {
                        Activity activity = mDialog.get().requireActivity();
                        if (activity instanceof AbstractUOLActivity)
                            ((AbstractUOLActivity) activity).updateHeaderView();

                        toastMsgId = R.string.login_dialog_toast_success_text;

                        UOLLog.w(LOG_TAG, "Dismiss dialog onResult");

                        mDialog.get().dismissAllowingStateLoss();
                        mDialog.clear();

                        // When hosted by CallBackActivity, the whole activity is closed as well as
                        // the dialog.
                        if (activity instanceof CallBackActivity)
                            activity.finish();
                    }
                    catch (IllegalStateException ex)
                    {
                        // Erro de fragmento invalido
                    }
                }
                else
                    UOLLog.e(LOG_TAG, "Bean preenchido, por\u00e9m di\u00e1logo == null. Network = " + socialLoginBean.getType().getName());
            }

            // Runs whatever the result, restarting the monitor that loginClick stopped.
            if (!UOLApplication.getInstance().isMonitorStarted())
                UOLApplication.getInstance().startMonitor();

            Toast.makeText(UOLApplication.getInstance(), toastMsgId, Toast.LENGTH_LONG).show();

            // If an earlier result already set the flag and no logout reset it in
            // ConfirmationDialog, an error with a new exception is logged before the flag is set
            // again.
            if (LoginBO.isSuccessFlag(getContext()))
                UOLLog.e(LOG_TAG, "Enviando logs", new Exception("Enviando logs"));

            LoginBO.setSuccessFlag(getContext(), true);
        }
    }

    public class SignUpClickListener implements View.OnClickListener
    {
        private SignUpClickListener()
        {
        }

        @Override
        public void onClick(View view)
        {
            // The metric is sent whether or not a configuration and URL were available.
            SocialManagerConfigBean configBean = getSocialManagerConfigBean();
            if (configBean != null)
                openBrowser(configBean.getSignUpUrl());

            // Sign up metric
            RegisterLoginMetricsTrack metricsTrack = new RegisterLoginMetricsTrack();
            UOLMetricsTrackerManager.getInstance().sendTrack(metricsTrack);
        }
    }

    public class ReadTermsOfUseClickListener implements View.OnClickListener
    {
        private ReadTermsOfUseClickListener()
        {
        }

        @Override
        public void onClick(View view)
        {
            // As with sign-up, the browser opens only when a configuration exists, and the metric
            // is always sent.
            SocialManagerConfigBean configBean = getSocialManagerConfigBean();
            if (configBean != null)
                openBrowser(configBean.getTermsOfUseUrl());

            // Read terms of use metric
            ReadTermsLoginMetricsTrack metricsTrack = new ReadTermsLoginMetricsTrack();
            UOLMetricsTrackerManager.getInstance().sendTrack(metricsTrack);
        }
    }

    public class BackButtonClickListener implements DialogInterface.OnKeyListener
    {
        private BackButtonClickListener()
        {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // keyCode == BACK == 4
            if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
            {
                requireActivity().finish();
                return true;
            }

            return false;
        }
    }
    //endregion
}

package br.com.obnelia.tools.sociallogin.controller;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerScreenListener;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.sociallogin.model.business.tracks.LoginMetricsTrack;
import br.com.obnelia.tools.sociallogin.view.CallBackActivity;
import br.com.obnelia.tools.sociallogin.view.ConfirmationDialog;
import br.com.obnelia.tools.sociallogin.view.LoginDialogFragment;

import java.util.ArrayList;

/**
 * Static helpers that open the login and logout-confirmation dialogs, find them by fragment tag,
 * and forward activity results to the login dialog.
 */
public final class LoginController {

    public static final String DIALOG_TAG = "DIALOG_LOGIN";

    public static final String DIALOG_CONFIRMATION_TAG = "DIALOG_CONFIRMATION_TAG";

    /**
     * Verifica se o diálogo de login está visível.
     *
     * @param fragmentManager FragmentManager
     * @return true caso estiver visível
     */
    public static boolean isDialogVisible(@NonNull final FragmentManager fragmentManager) {
        // Visibility is inferred only from a fragment being registered under DIALOG_TAG.
        return fragmentManager.findFragmentByTag(DIALOG_TAG) != null;
    }

    /**
     * Exibe o diálogo de confirmação de logout
     *
     * @param fragmentManager FragmentManager
     * @param logoutCallback  Callback para ser retonado quando clicar em sim ou não
     */
    public static void logout(final FragmentManager fragmentManager,
                              final ConfirmationDialog.LogoutCallback logoutCallback) {
        // Unlike showLoginDialog, there is no check for an existing dialog here, so each call
        // shows a new confirmation dialog.
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setCallback(logoutCallback);
        confirmationDialog.show(fragmentManager, DIALOG_CONFIRMATION_TAG);
    }

    /**
     * Repassa o resultado para o diálogo de login, caso esteja aberto
     *
     * @param fragmentManager FragmentManager
     * @param requestCode     código de requisição
     * @param resultCode      código de resposta
     * @param data            Intent com o resultado
     */
    public static void onActivityResult(final FragmentManager fragmentManager,
                                        final int requestCode,
                                        final int resultCode,
                                        final Intent data) {
        // The cast assumes that whatever is registered under DIALOG_TAG is a LoginDialogFragment.
        final LoginDialogFragment loginDialogFragment = (LoginDialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG);
        // With no login dialog open, the result is dropped.
        if (loginDialogFragment != null) {
            loginDialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requer o login, verificando se o device possui versão até a 4.4 (API 19) para então utilizar uma activity
     * transparente como callback para as SDKs de rede social, ou então faz o dialog de login.
     *
     * @param currentActivity Activity chamadora
     */
    public static void requireLogin(@NonNull final AbstractUOLActivity currentActivity) {
        // API 19 (Android 4.4) and below get a separate callback activity instead of the dialog.
        if (Build.VERSION.SDK_INT <= 19) {
            final Intent intent = new Intent(currentActivity, CallBackActivity.class);
            // The caller's screen list travels as a String[], the string array CallBackActivity reads,
            // so the metrics trail can continue.
            // This key must match the one CallBackActivity reads.
            intent.putExtra("br.com.obnelia.tools.sociallogin.view.CallBackActivity.SCREEN_LIST_KEY",
                    currentActivity.getScreenList().toArray(new String[0]));
            currentActivity.startActivity(intent);
            // The caller is finished, so it will not receive the login result; CallBackActivity
            // takes over.
            currentActivity.finish();
        } else {
            showLoginDialog(currentActivity.getSupportFragmentManager(), currentActivity);
        }
    }

    /**
     * Exibe a tela de login
     *
     * @param fragmentManager      FragmentManager
     * @param metricsTrackerScreen Screen Listener
     */
    public static void showLoginDialog(@NonNull final FragmentManager fragmentManager,
                                       final MetricsTrackerScreenListener metricsTrackerScreen) {

        // Guards against stacking a second login dialog when this is called repeatedly.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            final LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            loginDialogFragment.show(fragmentManager, DIALOG_TAG);
            final MetricsSendTrackBaseBean loginTrack = new LoginMetricsTrack();
            // The track is sent only when a dialog is actually opened. Its screen path is the
            // caller's list plus the login screen, e.g. [A, B] becomes [A, B, login].
            UOLMetricsTrackerManager.getInstance().sendTrack(loginTrack,
                    () -> {
                        // The list is copied so that adding the login screen leaves the caller's
                        // list unchanged.
                        final ArrayList<String> screens = new ArrayList<>(metricsTrackerScreen.getScreenList());
                        screens.add(loginTrack.getScreenName());
                        return screens;
                    });
        }
    }

    /**
     * Verifica se o usuário está logado e se não estiver, exibe a tela de login
     *
     * @param currentActivity Activity chamadora
     * @return Não está logado e está exibindo a tela de login
     */
    public static boolean verifyAndShowLoginDialog(@NonNull final AbstractUOLActivity currentActivity) {
        boolean showingLoginDialog = false;
        final LoginBO loginBO = LoginBO.getInstance();
        // This also returns true on the API 19 path, where an activity is started instead of a
        // dialog.
        if (!loginBO.isValid()) {
            requireLogin(currentActivity);
            showingLoginDialog = true;
        }
        return showingLoginDialog;
    }
}

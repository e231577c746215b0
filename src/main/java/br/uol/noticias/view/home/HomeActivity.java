/*
 * Hosts the home screen and runs the first-run prompts in order: a login prompt while no valid
 * login exists, otherwise a location permission dialog, and, when that dialog is not shown or is
 * declined, a one-time automatic opening of the app menu. onCreate records whether login is needed
 * and registers a login callback that onDestroy unregisters, and onResumeUOL drives the sequence
 * on each resume. Location results arrive through onActivityResult, onRequestPermissionsResult and
 * the dialog's onAgree and onNotAgree, and each is handed to the LocationPermissionViewController.
 * The toolbar offers a mail app shortcut, hidden when remote config disables it, and a
 * notifications screen.
 */
package br.uol.noticias.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.featuredapps.utils.UtilsExternalAction;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.sociallogin.controller.LoginController;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.enums.NotificationsScreenType;
import br.uol.noticias.model.bean.externalapps.MailFeaturedAppBean;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.model.business.menu.MenuBO;
import br.uol.noticias.model.business.metrics.tracks.home.HomeUOLMailMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.menu.SystemOpenedMenuMetricsTrack;
import br.uol.noticias.view.base.AppBaseActivity;
import br.uol.noticias.view.location.LocationPermissionDialogFragment;
import br.uol.noticias.view.location.LocationPermissionViewController;
import br.uol.noticias.view.notifications.NotificationsActivity;

public class HomeActivity extends AppBaseActivity implements LocationPermissionDialogFragment.PermissionDialogCallback {

    public static final String EXTRA_NFVB_DATA =
            HomeActivity.class.getName() + ".EXTRA.EXTRA_NFVB_DATA";

    /**
     * Set in onCreate and refreshed in onResumeUOL only when shouldUpdateLoginData is true. While
     * it is true, each resume shows the login prompt instead of the location and menu flow.
     */
    public boolean mNeedShowLogin;

    /**
     * Kept in a field so the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    public final LoginBO.LoginCallback mLoginCallBack = new LoginCallback();

    public final LocationPermissionViewController mLocationPermissionController = new LocationPermissionViewController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedShowLogin = !LoginBO.getInstance().isValid();

        setContentView(R.layout.home_activity);

        // Marks the application as initialized while this activity exists; onDestroy clears the
        // flag again.
        UOLApplication.getInstance().setInitialized(true);

        LoginBO.getInstance().registerCallback(mLoginCallBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_toolbar, menu);

        // The mail item stays visible unless remote config exists, has a mail featured app, and
        // that app is disabled.
        if(AppSingleton.getInstance().getRemoteConfigBean() != null) {
            if (AppSingleton.getInstance().getRemoteConfigBean() != null && AppSingleton.getInstance().getRemoteConfigBean().getMailFeaturedApp() != null) {
                MailFeaturedAppBean mailFeaturedAppBean = AppSingleton.getInstance().getRemoteConfigBean().getMailFeaturedApp();
                if (!mailFeaturedAppBean.isEnabled()) {
                    MenuItem mailMenuItem = menu.findItem(R.id.home_toolbar_email);
                    mailMenuItem.setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        UOLApplication.getInstance().setInitialized(false);
        LoginBO.getInstance().unregisterCallback(mLoginCallBack);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item goes to the superclass.
        switch (item.getItemId()) {

            case R.id.home_toolbar_email:
                openEmailApp();
                break;

            case R.id.home_toolbar_notifications:
                openNotificationsScreen();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResumeUOL(boolean shouldUpdateLoginData) {
        UtilsToolbar.setTitle(this, null);
        UtilsToolbar.setLogo(this, R.drawable.ic_uol_logo_background);

        if (shouldUpdateLoginData) {
            mNeedShowLogin = !LoginBO.getInstance().isValid();
        }

        // The login prompt takes priority, so the location dialog and the menu check wait until a
        // later resume finds a valid login.
        if (mNeedShowLogin) {
            LoginController.verifyAndShowLoginDialog(this);
        } else {
            // A false return sends control straight to the menu check; otherwise onNotAgree runs
            // the check if the user declines the dialog.
            if (!LocationPermissionViewController.verifyAndShowDialog(getSupportFragmentManager(), this)) {
                checkOpenMenuBySystem();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LoginController.onActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);

        // Returning from the location settings screen
        if (requestCode == 777) {
            mLocationPermissionController.verifyPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mLocationPermissionController.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onAgree() {
        mLocationPermissionController.verifyPermission(this);
    }

    @Override
    public void onNotAgree() {
        // Records the current permission dialog version through LocationManager before moving on
        // to the menu check.
        LocationManager.getInstance().setCurrentPermissionDialogVersion();
        checkOpenMenuBySystem();
    }

    /**
     * MenuBO's stored status is checked first and updated after the menu opens and the metrics
     * track is sent, so once MenuBO reports it done, later calls skip it.
     */
    private void checkOpenMenuBySystem() {
        MenuBO menuBO = new MenuBO();

        if (!menuBO.isOpenMenuDone(this)) {
            openAppMenu();
            UOLMetricsTrackerManager.getInstance().sendTrack(new SystemOpenedMenuMetricsTrack());
            menuBO.updateOpenMenuStatus(this);
        }
    }

    private void openEmailApp() {

        // With no remote config loaded, nothing opens and no mail metrics track is sent.
        if (AppSingleton.getInstance().getRemoteConfigBean() != null) {
            MailFeaturedAppBean bean = AppSingleton.getInstance().getRemoteConfigBean().getMailFeaturedApp();
            UtilsExternalAction.openPlayStoreOrApplication(UOLApplication.getInstance(), bean);

            UOLMetricsTrackerManager.getInstance().sendTrack(new HomeUOLMailMetricsTrack());
        }

    }

    private void openNotificationsScreen() {
        Bundle bundle = new Bundle();
        // Tells the notifications screen through this extra key that it was opened from the
        // toolbar.
        bundle.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.TOOLBAR);
        UtilsActivity.startActivity(this, NotificationsActivity.class, HomeActivity.class, bundle);
    }

    /**
     * Runs on each login change: it refreshes the header and reruns the menu check. mNeedShowLogin
     * is not touched here; it changes only on the next onResumeUOL with shouldUpdateLoginData set.
     */
    public class LoginCallback implements LoginBO.LoginCallback {

        private LoginCallback() {
        }

        @Override
        public void onLoginUpdated(boolean isLoggedIn) {
            updateHeaderView();
            checkOpenMenuBySystem();
        }
    }

}

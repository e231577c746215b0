/*
 * Hosts the login dialog in an otherwise empty activity and closes itself once a login exists.
 * onCreate registers a callback with the LoginBO singleton, and onDestroy unregisters it.
 * onPostCreate shows the dialog through LoginController and hands it a supplier of screen names
 * taken from the SCREEN_LIST_KEY extra. Activity results and new intents are both forwarded to
 * LoginController. When a valid login is seen, in onResume or through the callback, the activity
 * opens the configured splash activity if the application is not yet initialized, then finishes.
 */
package br.com.obnelia.tools.sociallogin.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.controller.ApplicationConfigurator;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.controller.LoginController;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;

import java.util.ArrayList;
import java.util.Arrays;

public class CallBackActivity extends AppCompatActivity
{
    /**
     * Extra key holding a String[]; a missing extra or a null array gives the dialog an empty
     * screen list.
     */
    public static final String SCREEN_LIST_KEY = "br.com.obnelia.tools.sociallogin.view.CallBackActivity.SCREEN_LIST_KEY";

    public static final String LOG_TAG = CallBackActivity.class.getSimpleName();

    /**
     * Kept in a field so the instance registered in onCreate is the same one removed in onDestroy.
     */
    public final LoginBO.LoginCallback mLoginCallBack = new LoginCallback();

    //region Private Methods
    private void verifyAppInitialization()
    {
        // The splash screen is started only for an uninitialized application; both callers finish
        // this activity right after, so the splash becomes the visible screen.
        if (!UOLApplication.getInstance().isInitialized())
        {
            ApplicationConfigurator applicationConfigurator = UOLSingleton.getInstance().createConfiguratorInstance();
            Intent splashActivityIntent = new Intent(this, applicationConfigurator.getSplashActivityClass());
            startActivity(splashActivityIntent);
        }
    }
    //endregion

    //region Lifecycle Methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LoginController.onActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.token_activity);

        LoginBO.getInstance().registerCallback(mLoginCallBack);
    }

    @Override
    public void onDestroy()
    {
        LoginBO.getInstance().unregisterCallback(mLoginCallBack);

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The new intent is passed down the same LoginController path as onActivityResult, with a
        // fixed request code and result code 0.
        LoginController.onActivityResult(getSupportFragmentManager(), 666, 0, intent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The lambda is evaluated when LoginController asks for the list, so it reads the intent
        // current at that moment.
        LoginController.showLoginDialog(getSupportFragmentManager(), () ->
        {
            ArrayList<String> screenList = new ArrayList<>();
            if (getIntent().hasExtra(SCREEN_LIST_KEY))
            {
                String[] screenListKey = getIntent().getStringArrayExtra(SCREEN_LIST_KEY);
                if (screenListKey != null)
                    screenList.addAll(Arrays.asList(screenListKey));
            }

            return screenList;
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Checked on every resume, so a login that is already valid closes the activity even if
        // onLoginUpdated is never called.
        if (LoginBO.getInstance().isValid())
        {
            verifyAppInitialization();

            finish();
        }
    }
    //endregion

    //region Auxiliar Class
    public class LoginCallback implements LoginBO.LoginCallback
    {
        private LoginCallback()
        {
        }

        @Override
        public void onLoginUpdated(boolean hasLogin)
        {
            // A false value is ignored, so the activity stays open for another attempt.
            if (hasLogin)
            {
                verifyAppInitialization();

                finish();
            }
        }
    }
    //endregion
}

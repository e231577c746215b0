package br.com.obnelia.tools.sociallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.base.TestUOLApplication;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.business.config.SocialManagerRemoteConfigParserHandler;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginUOLBO;
import br.com.obnelia.tools.sociallogin.model.business.login.SocialLoginCallback;
import br.com.obnelia.tools.sociallogin.model.business.login.UOLLogin;

import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class)
public class UOLLoginTest {

    /** The browser that AppAuth finds on the device and sends the sign-in page to. */
    private static final String BROWSER_PACKAGE = "com.example.browser";

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication());
        loadSocialManager(true, false);
        installBrowser();
    }

    @After
    public void tearDown() {
        LoginBO.sInstance = null;
        mServer.stop();
    }

    /** The config's social-manager section, as the content server's config has it, with the networks given. */
    private void loadSocialManager(final boolean uol, final boolean google) throws Exception {
        final String server = mServer.baseUrl();
        ConfigTestUtils.load("{\"social-manager\": {\"enabled-networks\": {\"uol\": " + uol + ", \"facebook\": false, "
                + "\"google\": " + google + "}, \"uol-auth-url\": \"" + server + "/account/authorize.html\", "
                + "\"uol-token-url\": \"" + server + "/account/token\", \"uol-profile-url\": \"" + server + "/account/profile\", "
                + "\"uol-logout-url\": \"" + server + "/account/logout.html\"}}", new SocialManagerRemoteConfigParserHandler());
        LoginBO.sInstance = null;
    }

    private static void installBrowser() {
        final PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER_PACKAGE;
        browser.signatures = new Signature[] {new Signature("0a0b0c")};
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).installPackage(browser);

        final ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = BROWSER_PACKAGE;
        resolveInfo.activityInfo.name = BROWSER_PACKAGE + ".Browser";
        resolveInfo.filter = new IntentFilter(Intent.ACTION_VIEW);
        resolveInfo.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        resolveInfo.filter.addDataScheme("http");
        resolveInfo.filter.addDataScheme("https");
        // the intent through which AppAuth's BrowserSelector looks for browsers
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), resolveInfo);
    }

    private static void waitFor(final AtomicReference<?> value) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * The UOL sign-in as the login dialog runs it: the authorization page opens in the browser through AppAuth, the
     * server redirects to the app's redirect address, AppAuth hands the response back, and the sign-in ends with the
     * callback's result (or its error, as "error ...").
     */
    private Object signIn() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final UOLLogin login = new UOLLogin();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        final SocialLoginCallback callback = new SocialLoginCallback() {
            @Override
            public void onResult(final SocialNetworkBean bean) {
                outcome.set(bean);
            }

            @Override
            public void onError(@NonNull final Exception exception) {
                outcome.set("error " + exception);
            }
        };
        login.login(activity, callback);

        // the authorization request, started for its result
        final AtomicReference<Intent> started = new AtomicReference<>();
        final long deadline = System.currentTimeMillis() + 10000;
        while (started.get() == null && outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            final org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    shadowOf(activity).getNextStartedActivityForResult();
            started.set(forResult == null ? null : forResult.intent);
            assertTrue(forResult == null || forResult.requestCode == UOLLogin.LOGIN_RESULT_REQUEST_CODE);
            Thread.yield();
        }
        assertNull(outcome.get());
        assertEquals(AuthorizationManagementActivity.class.getName(), started.get().getComponent().getClassName());

        // AppAuth opens the content server's authorization page in the browser
        final ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, started.get()).setup();
        final Intent page = shadowOf(management.get()).getNextStartedActivity();
        assertEquals(BROWSER_PACKAGE, page.getPackage());
        final Uri authorization = page.getData();
        assertEquals(mServer.url("/account/authorize.html"), authorization.buildUpon().clearQuery().build().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uol_auth_client_id),
                authorization.getQueryParameter("client_id"));
        final String redirect = authorization.getQueryParameter("redirect_uri");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uol_auth_redirect), redirect);
        management.pause().stop();

        // the server redirects to the app with a code; AppAuth's receiver hands it to the management activity
        final Uri response = Uri.parse(redirect).buildUpon().appendQueryParameter("code", "codigo-de-autorizacao")
                .appendQueryParameter("state", authorization.getQueryParameter("state")).build();
        final RedirectUriReceiverActivity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, response)).create().get();
        management.newIntent(shadowOf(receiver).getNextStartedActivity()).restart().resume();
        assertTrue(management.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(management.get()).getResultCode());

        // the result reaches the login as the dialog passes it on
        login.processActivityResult(UOLLogin.LOGIN_RESULT_REQUEST_CODE, Activity.RESULT_OK,
                shadowOf(management.get()).getResultIntent(), callback);
        waitFor(outcome);
        return outcome.get();
    }

    @Test
    public void uolSignInGetsTheTokenAndProfileFromTheServerAndIsKept() {
        final Object outcome = signIn();

        assertTrue(String.valueOf(outcome), outcome instanceof SocialNetworkBean);
        final SocialNetworkBean bean = (SocialNetworkBean) outcome;
        assertEquals("Ana Souza", bean.getName());
        assertEquals("leitora@example.com", bean.getEmail());
        assertEquals(SocialNetworkTypeEnum.UOL, bean.getType());
        assertEquals(1, mServer.requests("POST", "/account/token").size());
        final String exchange = mServer.requests("POST", "/account/token").get(0).body;
        assertTrue(exchange.contains("code=codigo-de-autorizacao") && exchange.contains("code_verifier="));
        assertFalse(exchange.contains("client_secret"));
        assertEquals(1, mServer.requests("GET", "/account/profile").size());
        assertTrue(LoginBO.getInstance().isValid());

        // a new process finds the sign-in in the preferences
        LoginBO.sInstance = null;
        final SocialNetworkBean kept = LoginBO.getInstance().getSocialNetworkBean();
        assertNotNull(kept);
        assertEquals("Ana Souza", kept.getName());
        assertEquals("leitora@example.com", LoginBO.getInstance().getUserEmail());
        assertEquals(SocialNetworkTypeEnum.UOL, kept.getType());
        assertEquals(R.drawable.ic_login_uol_badge, kept.getBadgeResId());
        assertTrue(LoginBO.getInstance().isValid());
    }

    @Test
    public void logoutOpensTheLogoutPageAndClearsTheSignIn() {
        assertTrue(signIn() instanceof SocialNetworkBean);
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).clearNextStartedActivities();

        LoginBO.getInstance().logout();

        assertEquals(Uri.parse(mServer.url("/account/logout.html")), shadowOf(application).getNextStartedActivity().getData());
        assertNull(LoginBO.getInstance().getSocialNetworkBean());
        assertFalse(LoginBO.getInstance().isValid());
        assertNull(LoginUOLBO.restoreAuthState());
        assertNull(LoginUOLBO.restoreSocialNetwork());
        LoginBO.sInstance = null;
        assertNull(LoginBO.getInstance().getSocialNetworkBean());
        assertFalse(LoginBO.getInstance().isValid());
    }

    @Test
    public void loginIsValidWithNoNetworkEnabledOrSignedInThroughAnEnabledOne() throws Exception {
        final SocialNetworkBean uol = new SocialNetworkBean();
        uol.setType(SocialNetworkTypeEnum.UOL);

        // every network off: nothing to sign in to
        loadSocialManager(false, false);
        assertTrue(LoginBO.getInstance().isValid());

        // uol on: valid once signed in through it
        loadSocialManager(true, false);
        assertFalse(LoginBO.getInstance().isValid());
        LoginBO.getInstance().setNetworkSocialBean(uol);
        assertTrue(LoginBO.getInstance().isValid());

        // signed in through uol, which the config turned off while another network is on: no longer valid
        loadSocialManager(false, true);
        LoginBO.getInstance().setNetworkSocialBean(uol);
        assertFalse(LoginBO.getInstance().isValid());
        assertNull(LoginBO.getInstance().getSocialNetworkBean());
    }
}

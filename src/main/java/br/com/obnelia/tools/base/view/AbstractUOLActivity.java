/*
 * Base activity that gives each app screen the same navigation drawer, toolbar, up and back
 * navigation, broadcast handling, ads, analytics and in-app update behaviour, with an
 * ApplicationConfigurator supplying app-specific menus and callbacks. Receivers and listeners are
 * paired with lifecycle callbacks: the four receivers registered in onCreate are released in
 * onDestroy, the review receiver and drawer listener added in onStart are released in onStop, and
 * the connection-lost receiver and update listener added in onResume are released in onPause. The
 * parent class, open class and screen flow all come from the launching intent's extras and drive
 * both up navigation and the broadcasts that finish screens. Back presses go first to registered
 * listeners under a lock, and only then to menu closing or parent navigation.
 */
package br.com.obnelia.tools.base.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.appreview.controller.AppReviewReceiver;
import br.com.obnelia.tools.appreview.utils.UtilsIntent;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.controller.ApplicationConfigurator;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;
import br.com.obnelia.tools.base.util.UtilsActivitiesTrasitionAnimation;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.base.view.connection.ConnectionLostActivity;
import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerScreenListener;
import br.com.obnelia.tools.versiontracker.InAppUpdateInstallStateUpdateListener;
import br.com.obnelia.tools.versiontracker.UOLVersionTrackerSingleton;
import br.com.obnelia.tools.versiontracker.model.business.UOLInAppUpdateManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses customise behaviour by overriding hasMenu, isEnabledTransitionAnimation,
 * shouldAdjustLayoutPosition, getAdsTag, getUOLAdsConfigBean and onResumeUOL; onResume is final,
 * so per-screen resume work must go in onResumeUOL.
 */
public abstract class AbstractUOLActivity extends AppCompatActivity
        implements DrawerLayout.DrawerListener, NavigationView.OnNavigationItemSelectedListener, MetricsTrackerScreenListener {

    public static final String LOG_TAG = AbstractUOLActivity.class.getSimpleName();

    /**
     * Enum names are used as Bundle keys; SCREEN_ORIENTATION holds the orientation saved in
     * onSaveInstanceState so the next onCreate can tell whether it changed.
     */
    public enum StateSaveKey {
        SCREEN_ORIENTATION
    }

    /**
     * Null unless the two-argument constructor or a subclass sets it; while null, menu inflation,
     * navigation view setup, toolbar menu configuration and every configurator lifecycle call are
     * skipped.
     */
    public ApplicationConfigurator mConfigurator;
    /**
     * Stays null until setAds is called; once set, onResume pushes the config and tag and resumes
     * it, onPause pauses it and onDestroy destroys it.
     */
    public UOLAds mAds;
    /**
     * The quit, navigation-flow, close and reload receivers are created in registerReceivers
     * during onCreate and unregistered in onDestroy, so they also react while the activity is
     * stopped.
     */
    public QuitAppReceiver mQuitAppReceiver;
    /**
     * Recreated on every onResume and unregistered in onPause, so only a resumed screen reacts to
     * the connection-off broadcast.
     */
    public ShowConnectionLostDialogReceiver mShowConnectionLostDialogReceiver;
    public ActivityNavigationFlowReceiver mActivityNavigationFlowReceiver;
    public ActivityCloseReceiver mActivityCloseReceiver;
    public ReloadReceiver mReloadReceiver;
    /**
     * Created and registered in each onStart and unregistered in onStop.
     */
    public AppReviewReceiver mAppReviewReceiver;
    public DrawerLayout mDrawerLayout;
    /**
     * Built only when a DrawerLayout with id drawerLayout exists; every use below checks it for
     * null.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * Estado atual do drawer.
     */
    public int mDrawerState;
    public Toolbar mToolbar;
    /**
     * Set only in onCreate, so it always holds the orientation this instance was created in.
     */
    public int mCurrentOrientation;
    /**
     * After onCreate it tells whether the saved orientation differed; each onPause recomputes it
     * from the pending configuration change.
     */
    public boolean mHasChangedScreenOrientation;
    /**
     * Set by ReloadReceiver, handed once to onResumeUOL on the next eligible resume and then
     * cleared.
     */
    public boolean mResetTimePassed;
    /**
     * Lista de activities da qual a atual se origina.
     */
    public final List<String> mScreenFlow = new ArrayList<>();
    /**
     * Guards mBackListeners in addListener, removeListener, onBackPressed and onDestroy.
     */
    public final Object mBackListenersLock = new Object();
    /**
     * Kept in insertion order; onBackPressed stops at the first listener that returns true.
     */
    public final List<BackKeyPressListener> mBackListeners = new ArrayList<>();

    public NavigationView mNavigationView;
    /**
     * The menu_view_root view from the inflated menu layout; it is the drawer view passed to open,
     * close and isDrawerOpen.
     */
    public View mAppMenuView;
    /**
     * Created on each onResume while in-app updates are enabled and unregistered in the following
     * onPause.
     */
    public InAppUpdateInstallStateUpdateListener mInAppUpdateInstallStateUpdateListener;

    /**
     * The framework creates activities through the no-argument constructor, so with it
     * mConfigurator stays null unless a subclass assigns it.
     */
    public AbstractUOLActivity() {
        //Empty constructor
    }

    public AbstractUOLActivity(final ApplicationConfigurator applicationConfigurator) {
        this();
        mConfigurator = applicationConfigurator;
    }

    public UOLAds getAds() {
        return mAds;
    }

    public void setAds(final UOLAds ads) {
        mAds = ads;
    }

    public ApplicationConfigurator getApplicationConfigurator() {
        return mConfigurator;
    }

    /**
     * Default true; returning false makes configureDrawerLayout lock the drawer closed.
     */
    public boolean hasMenu() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the saved-state comparison below, which needs the current orientation.
        mCurrentOrientation = getResources().getConfiguration().orientation;

        // The fade-in runs only when the app is in the foreground and the subclass allows
        // animation.
        if (!UOLApplication.getInstance().isAppInBackground()
                && isEnabledTransitionAnimation()) {
            UtilsActivitiesTrasitionAnimation.fadeEnter(this);
        }

        // Done in onCreate, so the receivers live until onDestroy and stay active across stop and
        // start.
        registerReceivers();

        // Example: saved portrait and now landscape gives true. A missing key falls back to
        // ORIENTATION_UNDEFINED, so it also counts as changed whenever the current orientation is
        // defined.
        if (savedInstanceState != null) {
            mHasChangedScreenOrientation = mCurrentOrientation != savedInstanceState.getInt(StateSaveKey.SCREEN_ORIENTATION.name(), Configuration.ORIENTATION_UNDEFINED);
        } else {
            mHasChangedScreenOrientation = false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the creation-time orientation, not a later one, because mCurrentOrientation is
        // only assigned in onCreate.
        outState.putInt(StateSaveKey.SCREEN_ORIENTATION.name(), mCurrentOrientation);
    }

    @Override
    public void onStart() {
        // Runs on every start and before super.onStart; adjustLayoutPosition itself only acts on
        // KitKat or older outside fullscreen.
        if (shouldAdjustLayoutPosition()) {
            adjustLayoutPosition();
        }
        super.onStart();

        // Drawer lookup and menu inflation happen only on the first start; later starts reuse the
        // found views, so the menu layout is not inflated twice.
        if (mDrawerLayout == null) {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

            if (mConfigurator != null && mConfigurator.getMenuLayout() != 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(this);
                // With a non-null root, inflate attaches the menu to the DrawerLayout and returns
                // that root, so the search for menu_view_root runs across the whole drawer layout.
                final View viewMenu = layoutInflater.inflate(mConfigurator.getMenuLayout(), mDrawerLayout);
                mAppMenuView = viewMenu.findViewById(R.id.menu_view_root);

                // Searched from the activity window rather than the inflated view, using the id
                // the configurator supplies.
                mNavigationView = (NavigationView) findViewById(mConfigurator.getNavigationViewId());
                if (mNavigationView != null) {
                    mNavigationView.setNavigationItemSelectedListener(this);
                    mConfigurator.configNavigationView(mNavigationView, this);
                    mConfigurator.initializeExpandableMenu(mNavigationView, this);
                }
            }
        }

        // Looked up on every start; setSupportActionBar must come before configureDrawerLayout,
        // which reads getSupportActionBar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            updateToolbarLayout();
            updateToolbarMenuButton();
        }

        // Runs on each start, creating a fresh toggle and adding this activity as a drawer
        // listener again; onStop removes the listener, so it is registered only once at a time.
        if (mDrawerLayout != null) {
            configureDrawerLayout();
        }

        // The filter action comes from the package name; the receiver is unregistered in onStop.
        mAppReviewReceiver = new AppReviewReceiver(getSupportFragmentManager(), this);
        registerReceiver(mAppReviewReceiver, new IntentFilter(UtilsIntent.getIntentReview(getPackageName())), Context.RECEIVER_NOT_EXPORTED);
    }

    private void configureDrawerLayout() {
        // Binds the drawer to the toolbar; the two strings are the accessibility descriptions for
        // opening and closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.menu_description, R.string.app_name);

        mDrawerLayout.addDrawerListener(this);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Swiping is allowed only when hasMenu is true; otherwise the drawer stays closed.
        if (hasMenu()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        mDrawerLayout.setFocusableInTouchMode(false);

        // The toggle calls this listener for navigation taps while its drawer indicator is
        // disabled, which is how up-arrow taps reach onDrawerBackClicked.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerBackClicked();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (mDrawerToggle != null) {
            // Matches the toolbar icon to whether the drawer is currently open.
            mDrawerToggle.syncState();
        }
    }

    public void closeAppMenu() {
        if (mDrawerLayout != null && mAppMenuView != null) {
            mDrawerLayout.closeDrawer(mAppMenuView);
        }
    }

    /**
     * If override this method, make sure to call super().
     */
    public void onDrawerBackClicked() {
        // Without a parent class in the intent this is the same as a back press; with one, it
        // navigates up to that class.
        final Class<?> classParent = getParentActivityClass();
        if (classParent == null) {
            onBackPressed();
        } else {
            if (isEnabledTransitionAnimation()) {
                UtilsActivitiesTrasitionAnimation.fadeExit(this);
            }

            final Intent upIntent = new Intent(this, classParent);
            // When the parent is not below this screen in the task (task root, or NavUtils says to
            // recreate), a new task stack is built from the parent's declared ancestors; otherwise
            // CLEAR_TOP returns to the existing parent instance.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }

            if (isEnabledTransitionAnimation()) {
                UtilsActivitiesTrasitionAnimation.fadeEnter(this);
            }
        }
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
        // Recorded so onDrawerOpened can tell whether the drawer was moving.
        mDrawerState = newState;
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }

    @Override
    public void onDrawerSlide(@NonNull final View drawerView, final float slideOffset) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull final View drawerView) {
        // STATE_IDLE is 0, so the configurator is told only when the last recorded state was
        // dragging or settling; an open reported while idle is ignored.
        if (mConfigurator != null && mDrawerState > DrawerLayout.STATE_IDLE) {
            mConfigurator.onDrawerOpened();
        }
    }

    @Override
    public void onDrawerClosed(@NonNull final View drawerView) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerClosed(drawerView);
        }
    }

    /**
     * Called on every onResume; the configurator chooses the highlighted item from the parent
     * class and the navigation view.
     */
    public void setSelectedMenuItem() {
        if (mConfigurator != null) {
            mConfigurator.selectDrawerMenuItem(getParentActivityClass(), this, mNavigationView);
        }
    }

    public void updateHeaderView() {
        if (mConfigurator != null) {
            mConfigurator.updateHeader();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Resyncs the drawer icon after a configuration change the activity handles itself.
        super.onConfigurationChanged(newConfig);

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        // onPostCreate runs after onStart and after state restore, so the toggle built in onStart
        // is synced with the restored drawer state.
        super.onPostCreate(savedInstanceState);

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        new StringBuilder("onResume: ").append(getClass()).toString();

        // Registers this instance as the most recently resumed activity in the shared singleton.
        UOLSingleton.getInstance().setLastActivity(this);
        Comscore.getInstance().onEnterForeground();

        setSelectedMenuItem();

        // A screen opened with a different parent class shows the up arrow instead of the
        // hamburger; disabling the indicator routes toolbar taps to onDrawerBackClicked.
        if (getParentActivityClass() != null && !this.getClass().getName().equals(getParentActivityClass().getName())) {
            if (getDrawerToggle() != null) {
                getDrawerToggle().setDrawerIndicatorEnabled(false);
            }

            UtilsToolbar.setNavigationIcon(this, null);
        }

        // The connection-lost screen closes itself if it resumes while the app is flagged as in
        // the background.
        if (UOLApplication.getInstance().isAppInBackground()
                && this instanceof ConnectionLostActivity) {
            finish();
        }

        // Any other screen opens the connection-lost screen when the monitor has started and
        // reports offline; excluding ConnectionLostActivity keeps it from launching itself.
        if (NetworkMonitor.isInitialized()
                && !NetworkMonitor.isOnline()
                && !(this instanceof ConnectionLostActivity)) {
            startConnectionLostActivity();
        }

        // Closes an open menu without animation, so the screen resumes with the drawer shut.
        if (isAppMenuOpened() && mDrawerLayout != null && mAppMenuView != null) {
            mDrawerLayout.closeDrawer(mAppMenuView, false);
        }

        // Paired with the unregister call in onPause.
        mShowConnectionLostDialogReceiver = new ShowConnectionLostDialogReceiver();
        registerReceiver(mShowConnectionLostDialogReceiver, new IntentFilter(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_OFF), Context.RECEIVER_NOT_EXPORTED);

        if (mConfigurator != null) {
            mConfigurator.onResume(this);
        }

        // Resume work runs when the app is in the foreground; splash and connection-lost screens
        // run it even from the background.
        if (!UOLApplication.getInstance().isAppInBackground()
                || this instanceof SplashScreenActivityInterface
                || this instanceof ConnectionLostActivity) {
            new StringBuilder("Call onResumeUOL: ").append(getClass()).toString();
            // The flag is passed once and then cleared, so later resumes see false until another
            // reset broadcast arrives.
            onResumeUOL(mResetTimePassed);
            mResetTimePassed = false;

            if (mAds != null) {
                // Config and tag come from overridable getters; a null tag leaves the ads' current
                // tag unchanged.
                mAds.setUOLAdsConfigBean(getUOLAdsConfigBean());
                final String adsTag = getAdsTag();
                if (adsTag != null) {
                    mAds.updateAdsTag(adsTag);
                }

                mAds.updateOnResume();
            }

            // Clears the flag that onBackPressed sets.
            UOLApplication.getInstance().setBackPressed(false);
        }

        if (UOLInAppUpdateManager.getInstance().isInAppUpdateEnabled()) {
            // The listener is bound to the content view and is unregistered in onPause.
            mInAppUpdateInstallStateUpdateListener = new InAppUpdateInstallStateUpdateListener(findViewById(android.R.id.content));
            UOLInAppUpdateManager.getInstance().registerUpdateStateListener(mInAppUpdateInstallStateUpdateListener);
            // An update the store offers starts here: immediate when the config asks for it, else flexible.
            UOLInAppUpdateManager.getInstance().triggerUpdate(info -> {
                // Only UPDATE_AVAILABLE starts a flow; every other availability is ignored, and
                // failures to start or check are logged rather than rethrown.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        UOLInAppUpdateManager.getInstance().startUpdateFlow(info, UOLVersionTrackerSingleton.getInstance()
                                .getVersionConfig().isImmediateEnabled() ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE, this);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(LOG_TAG, "Falha ao iniciar a atualização do app.", e);
                    }
                }
            }, e -> Log.e(LOG_TAG, "Falha ao verificar atualização do app.", e));
        }
    }

    /**
     * @param resetTimePassed true, caso tenha ocorrido um timeout do usuário.
     */
    public void onResumeUOL(final boolean resetTimePassed) {
        //empty
    }

    /**
     * Default true; each fade call in this class checks it first.
     */
    public boolean isEnabledTransitionAnimation() {
        return true;
    }

    @Override
    public void onPause() {
        new StringBuilder("onPause: ").append(getClass()).toString();

        Comscore.getInstance().onExitForeground();

        // unregisterReceiver throws when the receiver is not registered; that case is ignored.
        try {
            unregisterReceiver(mShowConnectionLostDialogReceiver);
        } catch (final Exception e) {
            //Fazer nada
        }

        if (mConfigurator != null) {
            mConfigurator.onPause();
        }

        // Recomputed before super.onPause so subclasses can read it during teardown.
        updateChangeOrientationFlag();

        if (mAds != null) {
            mAds.pause();
        }

        // Paired with the registration in onResume.
        if (mInAppUpdateInstallStateUpdateListener != null) {
            UOLInAppUpdateManager.getInstance().unregisterUpdateStateListener(mInAppUpdateInstallStateUpdateListener);
        }

        super.onPause();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // && binds tighter than ||, so code 321 needs RESULT_OK while 652 matches any result; for
        // example, 321 with RESULT_CANCELED skips onUxInactive but still restarts the monitor
        // below.
        if (resultCode == RESULT_OK && requestCode == 321
                || requestCode == 652) {
            Comscore.getInstance().onUxInactive();
        }

        // These five request codes restart the monitor whatever the result code.
        if (requestCode == 541
                || requestCode == 687
                || requestCode == 321
                || requestCode == 652
                || requestCode == 777) {
            UOLApplication.getInstance().startMonitor();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (mConfigurator != null) {
            // The configurator adds its toolbar items when the menu is first created.
            mConfigurator.configToolbar(menu, this);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (mConfigurator != null) {
            // Runs before each display of the menu, so the configurator updates the items and then
            // applies the toolbar configuration again.
            mConfigurator.updateOptionsMenu(menu);
            mConfigurator.configToolbar(menu, this);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        // Only the home item in up-arrow mode (no toggle, or its indicator disabled) is handled
        // here; every other item returns false.
        if (item.getItemId() == android.R.id.home && (mDrawerToggle == null || !mDrawerToggle.isDrawerIndicatorEnabled())) {
            final Class<?> classParent = getParentActivityClass();

            // With no toggle, or with animations enabled, up navigation is done here; with a
            // toggle and animations disabled, the item is passed to the toggle.
            if (mDrawerToggle == null || isEnabledTransitionAnimation()) {
                if (isEnabledTransitionAnimation()) {
                    UtilsActivitiesTrasitionAnimation.fadeExit(this);
                }
                if (classParent != null) {
                    // Unlike onDrawerBackClicked, this navigates up without checking whether the
                    // task must be recreated.
                    NavUtils.navigateUpTo(this, new Intent(this, classParent));

                    if (isEnabledTransitionAnimation()) {
                        UtilsActivitiesTrasitionAnimation.fadeEnter(this);
                    }
                } else {
                    onBackPressed();
                }
                result = true;
            } else {
                result = mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item);
                if (isEnabledTransitionAnimation()) {
                    UtilsActivitiesTrasitionAnimation.fadeEnter(this);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        boolean backKeyPressed = false;
        // Listeners are asked in insertion order under the lock, and the loop stops at the first
        // one that consumes the press.
        synchronized (mBackListenersLock) {
            final Iterator<BackKeyPressListener> iterator = mBackListeners.iterator();
            while (!backKeyPressed && iterator.hasNext()) {
                final BackKeyPressListener listener = iterator.next();
                backKeyPressed = listener.onBackKeyPressed();
            }
        }

        try {
            // Splash screens ignore back entirely unless a listener handled it.
            if (!backKeyPressed && !(this instanceof SplashScreenActivityInterface)) {
                // An open menu is closed first and the back press stops there.
                if (isAppMenuOpened() && mDrawerLayout != null && mAppMenuView != null) {
                    mDrawerLayout.closeDrawer(mAppMenuView);
                } else {
                    // Flags the back press for the application; the next eligible onResume clears
                    // it.
                    UOLApplication.getInstance().setBackPressed(true);
                    // No parent, or a parent equal to this class, gives the default back
                    // behaviour.
                    if (getParentActivityClass() == null || getParentActivityClass() == this.getClass()) {
                        super.onBackPressed();
                    } else {
                        final Intent parentIntent = new Intent(this, getParentActivityClass());
                        // The same recreate check as onDrawerBackClicked: rebuild the parent stack
                        // when the parent is not already beneath this screen, otherwise do the
                        // default back.
                        if (NavUtils.shouldUpRecreateTask(this, parentIntent) || isTaskRoot()) {
                            TaskStackBuilder.create(this).addNextIntentWithParentStack(parentIntent).startActivities();
                        } else {
                            super.onBackPressed();
                        }
                    }

                    if (isEnabledTransitionAnimation()) {
                        UtilsActivitiesTrasitionAnimation.fadeExit(this);
                    }
                }
            }
        } catch (final IllegalStateException e) {
            // An IllegalStateException from the navigation above is logged and the back press is
            // dropped.
            Log.e(LOG_TAG, "Erro ao tentar voltar para a tela anterior.");
        }
    }

    @Override
    public void onDestroy() {
        synchronized (mBackListenersLock) {
            // Listeners are dropped so they are not held past the activity's life.
            mBackListeners.clear();
        }

        // Each receiver has its own try block, so a failure on one does not skip the others.
        try {
            unregisterReceiver(mQuitAppReceiver);
        } catch (final Exception e) {
            //Se der exception significa que o receiver não foi registrado
        }

        try {
            unregisterReceiver(mActivityNavigationFlowReceiver);
        } catch (final Exception e) {
            //Se der exception significa que o receiver não foi registrado
        }

        try {
            unregisterReceiver(mReloadReceiver);
        } catch (final Exception e) {
            //Se der exception significa que o receiver não foi registrado
        }

        try {
            unregisterReceiver(mActivityCloseReceiver);
        } catch (final Exception e) {
            //Se der exception significa que o receiver não foi registrado
        }

        if (mConfigurator != null) {
            mConfigurator.onDestroy();
        }

        if (mAds != null) {
            mAds.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        final boolean result;

        if (getApplicationConfigurator() != null) {
            // Whatever the configurator returns, all drawers are closed after the click.
            result = getApplicationConfigurator().onDrawerMenuItemClick(item, this);
            mDrawerLayout.closeDrawers();
        } else {
            result = false;
        }

        return result;
    }

    private void startConnectionLostActivity() {
        // Started from onResume when offline and from ShowConnectionLostDialogReceiver.
        final Intent i = new Intent(this, ConnectionLostActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The menu key is consumed (returns true) without the default handling; all other keys go
        // to super.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    public void removeScreenFlow() {
        // Removes the last two entries only when there are more than two; for example, [A,B,C]
        // becomes [A], while [A,B] is left unchanged.
        if (mScreenFlow.size() > 2) {
            mScreenFlow.remove(mScreenFlow.size() - 1);
            mScreenFlow.remove(mScreenFlow.size() - 1);
        }
    }

    private void onResetNavigationFlow(final Class<?> clazz) {
        // Finishes this screen only when its parent class equals the class named in the broadcast.
        if (getParentActivityClass() != null && getParentActivityClass().equals(clazz)) {
            finish();
        }
    }

    /**
     * Método que deve ser executado para iniciar o monitoramento do Comscore.
     */
    public static void openUx() {
        // Static and touches no activity state, so it can be called without an instance.
        Comscore.getInstance().onUxActive();
    }

    private void registerReceivers() {
        mQuitAppReceiver = new QuitAppReceiver();
        // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from within the app.
        registerReceiver(mQuitAppReceiver, new IntentFilter(BaseIntentConstants.INTENT_APP_QUIT), Context.RECEIVER_NOT_EXPORTED);

        mActivityNavigationFlowReceiver = new ActivityNavigationFlowReceiver();
        registerReceiver(mActivityNavigationFlowReceiver, new IntentFilter(BaseIntentConstants.INTENT_ACTIVITY_NAVIGATION_FLOW), Context.RECEIVER_NOT_EXPORTED);

        mActivityCloseReceiver = new ActivityCloseReceiver();
        registerReceiver(mActivityCloseReceiver, new IntentFilter(BaseIntentConstants.INTENT_ACTIVITY_CLOSE_PARENT), Context.RECEIVER_NOT_EXPORTED);

        mReloadReceiver = new ReloadReceiver();
        registerReceiver(mReloadReceiver, new IntentFilter(BaseIntentConstants.INTENT_NOTIFY_RESET_TIME), Context.RECEIVER_NOT_EXPORTED);
    }

    public boolean isAppMenuOpened() {
        // False when there is no drawer or no menu view, so callers need no separate null checks.
        return mDrawerLayout != null && mAppMenuView != null && mDrawerLayout.isDrawerOpen(mAppMenuView);
    }

    public void openAppMenu() {
        if (mDrawerLayout != null && mAppMenuView != null) {
            // The listener is removed around the openDrawer call, so callbacks delivered during
            // that call do not reach this activity; those after it returns do.
            mDrawerLayout.removeDrawerListener(this);
            mDrawerLayout.openDrawer(mAppMenuView);
            mDrawerLayout.addDrawerListener(this);
        }
    }

    public void lockDrawerLayout() {
        if (mDrawerLayout != null) {
            // Locks the drawer closed and keeps it from being swiped open, whatever hasMenu
            // returns; unlockDrawerLayout undoes it.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlockDrawerLayout() {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void updateChangeOrientationFlag() {
        // Example: a rotation while online sets CONFIG_ORIENTATION in getChangingConfigurations
        // and gives true; a pause while offline on an ordinary screen leaves it false.
        mHasChangedScreenOrientation = false;
        if (this instanceof ConnectionLostActivity || NetworkMonitor.isOnline()) {
            final int changingConfigurations = getChangingConfigurations();
            if ((changingConfigurations & ActivityInfo.CONFIG_ORIENTATION) != 0) {
                mHasChangedScreenOrientation = true;
            }
        }
    }

    public boolean hasChangedScreenOrientation() {
        return mHasChangedScreenOrientation;
    }

    public Class<?> getParentActivityClass() {
        // The parent extra must hold a Class, or the cast fails; without extras or the key, the
        // result is null.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        final Class<?> parentClass;

        if (extras != null) {
            parentClass = (Class<?>) extras.getSerializable("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS");
        } else {
            parentClass = null;
        }
        return parentClass;
    }

    /**
     * Retorna a classe informada na intent de abertura da activity, se houver.
     */
    public Class<?> getOpenActivityClass() {
        // Same lookup as getParentActivityClass but for the open-class key; ActivityCloseReceiver
        // compares against it.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        final Class<?> openClass;

        if (extras != null) {
            openClass = (Class<?>) extras.getSerializable("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_OPEN_CLASS");
        } else {
            openClass = null;
        }
        return openClass;
    }

    /**
     * Adiciona a tela atual ao fluxo de navegação.
     *
     * @param screenName Nome da tela atual.
     */
    public void addScreenToFlow(final String screenName) {
        addScreenToFlow(screenName, false);
    }

    /**
     * Adiciona a tela atual ao fluxo de navegação.
     *
     * @param screenName        Nome da tela atual.
     * @param replaceLastScreen se {@code true}, remove a última tela antes de fazer a inclusão.
     */
    public void addScreenToFlow(final String screenName, final boolean replaceLastScreen) {
        // Acts only when the intent carries a screen-flow list and the name is not blank;
        // otherwise the flow is left unchanged.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final List<String> screenList = extras.getStringArrayList("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_SCREEN_FLOW");
            if (screenList != null && StringUtils.isNotBlank(screenName)) {
                // The intent list seeds the flow only while it is empty, so later calls append to
                // what is already there.
                if (mScreenFlow.isEmpty()) {
                    mScreenFlow.addAll(screenList);
                }

                // Example: seeded [A,B], then add "C" gives [A,B,C], then add "D" with replace
                // gives [A,B,D].
                if (replaceLastScreen && mScreenFlow.size() > 0) {
                    mScreenFlow.remove(mScreenFlow.size() - 1);
                }

                mScreenFlow.add(screenName);
            }
        }
    }

    public void removeLastScreen() {
        // Does nothing on an empty flow.
        if (!mScreenFlow.isEmpty()) {
            mScreenFlow.remove(mScreenFlow.size() - 1);
        }
    }

    public List<String> getScreenFlow() {
        // Returns a read-only copy, so later changes to mScreenFlow do not show through to
        // callers.
        return Collections.unmodifiableList(new ArrayList<>(mScreenFlow));
    }

    @NonNull
    @Override
    public List<String> getScreenList() {
        // Gives the metrics listener the same snapshot as getScreenFlow.
        return getScreenFlow();
    }

    /**
     * Finishes the enclosing activity on the quit broadcast unless its class name appears,
     * compared case-insensitively, in the exclusion array extra.
     */
    public class QuitAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            boolean finishCurrentActivity = true;

            try {
                if (intent.hasExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_CLASSES_NAMES")) {
                    final String[] classesName = intent.getStringArrayExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_CLASSES_NAMES");
                    // If the extra exists but is not a String array, the null array throws here;
                    // the exception is logged and the activity still finishes.
                    for (final String className : classesName) {
                        if (AbstractUOLActivity.this.getClass().getName().equalsIgnoreCase(className)) {
                            finishCurrentActivity = false;
                            break;
                        }
                    }
                }
            } catch (final Exception exception) {
                Log.e(LOG_TAG, "Erro ao recuperar o nome das classes que não devem ser finalizadas.");
            }

            if (finishCurrentActivity) {
                AbstractUOLActivity.this.finish();
            }
        }

    }

    public class ShowConnectionLostDialogReceiver extends BroadcastReceiver {

        public ShowConnectionLostDialogReceiver() {
            //Construtor vazio
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Starts a new connection-lost screen on every broadcast received while resumed.
            AbstractUOLActivity.this.startConnectionLostActivity();
        }
    }

    public class ActivityNavigationFlowReceiver extends BroadcastReceiver {

        public ActivityNavigationFlowReceiver() {
            //Construtor vazio
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Every live screen receives this broadcast; each one finishes only if the class named
            // in the broadcast is its own parent.
            if (intent != null && intent.getExtras() != null) {
                final Class<?> classToFinish = (Class<?>) intent.getExtras().getSerializable("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_CLASS");

                if (classToFinish != null) {
                    onResetNavigationFlow(classToFinish);
                }
            }
        }
    }

    public class ActivityCloseReceiver extends BroadcastReceiver {

        public ActivityCloseReceiver() {
            //Constructor
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                final Class<?> divisionClosedPrintActivityClass =
                        (Class<?>) intent.getExtras().getSerializable("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_CLASS");

                // Both the broadcast class and this screen's open class must be present and equal
                // before it finishes.
                if (divisionClosedPrintActivityClass != null && getOpenActivityClass() != null
                        && divisionClosedPrintActivityClass.equals(getOpenActivityClass())) {
                    AbstractUOLActivity.this.finish();
                }
            }
        }
    }

    public void addListener(final BackKeyPressListener backKeyPressedListener) {
        // Nulls are ignored and duplicates are allowed; removeListener drops only the first
        // matching entry.
        if (backKeyPressedListener != null) {
            synchronized (mBackListenersLock) {
                mBackListeners.add(backKeyPressedListener);
            }
        }
    }

    public void removeListener(final BackKeyPressListener backKeyPressListener) {
        if (backKeyPressListener != null) {
            synchronized (mBackListenersLock) {
                mBackListeners.remove(backKeyPressListener);
            }
        }
    }

    /**
     * Ajusta o layout para pode ser exibido abaixo da status bar em KitKat
     */
    @TargetApi(16)
    private void adjustLayoutPosition() {
        // Both the window flag and the system UI flag are checked; either one marks the screen as
        // fullscreen and skips the adjustment.
        final int flagFullscreen = getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        final boolean isFullscreen = flagFullscreen != 0;
        final int immersiveFlag = getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN;
        final boolean isImmersive = immersiveFlag != 0;

        if (!isFullscreen && !isImmersive) {
            // On KitKat or older, the window is laid out under the status bar and the content is
            // padded down by its height.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                getWindow().setAttributes(attrs);

                final View contentView = findViewById(android.R.id.content);
                // This replaces any existing padding on the content view with top padding only.
                contentView.setPadding(0, getStatusBarHeight(), 0, 0);
            }
        }
    }

    /**
     * Atualiza o layout existente com padding da status bar quando ela é translúcida
     */
    private void updateToolbarLayout() {
        // Acts only when the status bar is translucent and the toolbar sits in a LinearLayout.
        final int flagTranslucentNavegation = getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        final boolean isTranslucentNavegation = flagTranslucentNavegation != 0;
        if (isTranslucentNavegation) {
            final ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;

                final TypedValue tv = new TypedValue();
                final int actionBarHeight;
                // If the theme has no action bar size, the height is taken as 0 and only a
                // zero-height toolbar would match.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                } else {
                    actionBarHeight = 0;
                }

                final int sizeTypeOfWarp = llParams.height;
                final int statusBarHeight = getStatusBarHeight();
                // Example: a 168px toolbar equal to the action bar size with a 72px status bar
                // becomes 240px tall with 72px top padding; once grown it no longer matches, so
                // later onStart calls do not add the status bar height again.
                if (sizeTypeOfWarp == actionBarHeight) {
                    final int newLayoutHeight = sizeTypeOfWarp + statusBarHeight;
                    llParams.height = newLayoutHeight;

                    mToolbar.setLayoutParams(llParams);
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                    mToolbar.requestLayout();
                }
            }
        }
    }

    public boolean shouldAdjustLayoutPosition() {
        return true;
    }

    /**
     * Obtem a altura da Status Bar em pixels
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar dimension by name; getIdentifier returns 0 when it is
        // missing, which leaves the result at 0.
        final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void updateToolbarMenuButton() {
        // Posted so it runs after onStart, once setSupportActionBar and configureDrawerLayout have
        // added the toolbar's navigation button.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                final int childCount = mToolbar.getChildCount();
                ImageButton ibtnMenu = null;

                // Only the first ImageButton child is adjusted; it gets vertical padding and no
                // horizontal padding.
                for (int i = 0; i < childCount; i++) {
                    final View view = mToolbar.getChildAt(i);
                    if (view instanceof ImageButton) {
                        ibtnMenu = (ImageButton) view;
                        break;
                    }
                }

                if (ibtnMenu != null) {
                    final int verticalPadding = getResources().getDimensionPixelSize(R.dimen.toolbar_menu_button_vertical_padding);
                    ibtnMenu.setPadding(0, verticalPadding, 0, verticalPadding);
                }
            }
        });
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onStop() {
        // Removes the listener added by configureDrawerLayout in onStart, so the next start does
        // not register it twice.
        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(this);
        }

        if (mAppReviewReceiver != null) {
            try {
                // Any exception from unregistering is ignored, as in onPause.
                unregisterReceiver(mAppReviewReceiver);
            } catch (final Exception ignored) {
                //Nao faz nada
            }
        }

        super.onStop();
    }

    /**
     * Null keeps the ads' current tag in onResume.
     */
    public String getAdsTag() {
        return null;
    }

    public UOLAdsConfigBean getUOLAdsConfigBean() {
        return null;
    }

    public class ReloadReceiver extends BroadcastReceiver {

        public ReloadReceiver() {
            //Construtor vazio
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The action is rechecked before the flag is set; because the receiver lives from
            // onCreate to onDestroy, a reset received while stopped still reaches the next
            // onResumeUOL.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals(BaseIntentConstants.INTENT_NOTIFY_RESET_TIME)) {
                mResetTimePassed = true;
            }
        }
    }

}

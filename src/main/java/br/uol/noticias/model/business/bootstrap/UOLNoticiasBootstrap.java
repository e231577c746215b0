/*
 * Builds the startup task lists for the app by overriding the Bootstrap hooks that fill an
 * ExecutionChain: full launch, relaunch, reset, and a custom chain selected by CustomChainType.
 * Callers first call initBootstrap to supply the fragment manager, the activity and the custom
 * chain type, and may call setPushDataCache; the configure methods then read these fields while
 * they register tasks. A version check done once in the constructor sets mHasToUpdate, which
 * either adds upgrade-only tasks to the launch chain or enables the APP_UPGRADE custom chain, and
 * either path clears it once those tasks are registered. Launch, relaunch and reset each clear the
 * activity reference when they finish, so the activity-bound tasks are registered at most once per
 * initBootstrap call.
 */
package br.uol.noticias.model.business.bootstrap;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.Bootstrap;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.business.bootstrap.task.ApplyRemoteConfigTask;
import br.com.obnelia.tools.base.business.bootstrap.task.CheckNetworkStatusTask;
import br.com.obnelia.tools.base.business.bootstrap.task.DeleteRemoteConfigCacheTask;
import br.com.obnelia.tools.base.business.bootstrap.task.DownloadRemoteConfigTask;
import br.com.obnelia.tools.base.business.bootstrap.task.InitializeCommunicationTask;
import br.com.obnelia.tools.base.business.bootstrap.task.InitializeComscoreTask;
import br.com.obnelia.tools.base.business.bootstrap.task.InitializeFontManagerTask;
import br.com.obnelia.tools.base.business.bootstrap.task.InitializeMetricsTrackerTask;
import br.com.obnelia.tools.base.business.bootstrap.task.InitializePVRInfoTask;
import br.com.obnelia.tools.base.business.bootstrap.task.LoadCachedConfigTask;
import br.com.obnelia.tools.base.business.bootstrap.task.NotifyResetTimeTask;
import br.com.obnelia.tools.base.business.bootstrap.task.SetSplashScreenStartTimeTask;
import br.com.obnelia.tools.base.business.bootstrap.task.SkipHomeActivityTask;
import br.com.obnelia.tools.base.business.bootstrap.task.StartNetworkMonitoringTask;
import br.com.obnelia.tools.base.business.bootstrap.task.UpdateFirstExecutionFlagTask;
import br.com.obnelia.tools.base.business.bootstrap.task.WaitSplashScreenTask;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.business.bootstrap.MigrateNFVBDatabaseTask;
import br.uol.noticias.model.business.bootstrap.task.CheckAppLinkIndexingTask;
import br.uol.noticias.model.business.bootstrap.task.CheckPushTask;
import br.uol.noticias.model.business.bootstrap.task.ClearCacheFilesTask;
import br.uol.noticias.model.business.bootstrap.task.ImportSharedPreferencesTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeAdsTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeAppReviewTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeAsyncTasks;
import br.uol.noticias.model.business.bootstrap.task.InitializeCheckSectionChangedTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeConfigTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeCrashlyticsTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeDeleteReadItemsTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeFeaturedAppsTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeLogTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeMinerTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeNFVBTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeProviderInstallTask;
import br.uol.noticias.model.business.bootstrap.task.InitializePushConfigTask;
import br.uol.noticias.model.business.bootstrap.task.InitializePushTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeSpacingDataTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeSyncAppLinkService;
import br.uol.noticias.model.business.bootstrap.task.InitializeTailTargetTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeTorromexTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeTestABTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeTutorialTask;
import br.uol.noticias.model.business.bootstrap.task.InitializeUOLBaseTask;
import br.uol.noticias.model.business.bootstrap.task.LocationTask;
import br.uol.noticias.model.business.bootstrap.task.MigratePushTagsTask;
import br.uol.noticias.model.business.bootstrap.task.RegisterPushTagsTask;
import br.uol.noticias.model.business.bootstrap.task.SectionsMenuTask;
import br.uol.noticias.model.business.bootstrap.task.UpdateAppVersionTask;
import br.uol.noticias.util.Utils;
import br.uol.noticias.util.constants.Constants;
import br.uol.noticias.view.base.AppBaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.ArrayUtils;

/**
 * State shared by the configure methods lives in public fields, so anything holding the instance
 * can read or replace it between calls; each configure method only registers tasks and does not
 * run them.
 */
public class UOLNoticiasBootstrap extends Bootstrap {

    /**
     * Key passed to every DownloadRemoteConfigTask registered here, so all four chains download
     * remote config with the same applier name.
     */
    public static final String REMOTE_CONFIG_SCHEMA_APPLIER = "remote.config.applier";

    /**
     * Weak so the bootstrap does not keep the activity alive; it is null until initBootstrap runs,
     * and launch, relaunch and reset dereference it without a null check, so initBootstrap must
     * come first.
     */
    public WeakReference<AppBaseActivity> mActivity;
    /**
     * Only the launch chain hands this to CheckPushTask; relaunch and reset use the constructor
     * that takes just the activity.
     */
    public Serializable mPushDataCache;
    public FragmentManager mFragmentManager;
    /**
     * Read only by configureCustomLaunch; null or NONE makes that method register nothing.
     */
    public CustomChainType mBootstrapType;

    /**
     * True when the stored app version differs from the running one; it gates the upgrade-only
     * tasks and is reset to false in memory once they have been registered.
     */
    public boolean mHasToUpdate;

    /**
     * The version check runs once, at construction, so the flag reflects the stored version at
     * that moment and is not re-read by later configure calls.
     */
    public UOLNoticiasBootstrap() {
        mHasToUpdate = !hasUpgradeDone();
    }

    /**
     * Compares the "currentVersion" preference with Utils.getAppVersion(); a missing preference
     * (null) counts as not upgraded. Example: stored "5.1" and running "5.2" give false, so
     * mHasToUpdate becomes true; stored "5.2" and running "5.2" give true.
     */
    private boolean hasUpgradeDone() {
        String savedAppVersion = SharedPreferencesManager.readPreferenceString(UOLSingleton.getInstance().getApplicationContext(), "currentVersion", null);
        return savedAppVersion != null && savedAppVersion.equals(Utils.getAppVersion());
    }

    /**
     * Picks one of two task lists from mBootstrapType: SYNC registers a network, config,
     * communication and analytics subset, and APP_UPGRADE registers the upgrade migration tasks,
     * but only while mHasToUpdate is still true.
     */
    @Override
    public void configureCustomLaunch(ExecutionChain executionChain) {
        if (mBootstrapType != null) {
            if (mBootstrapType == CustomChainType.SYNC) {
                executionChain.registerTask(new StartNetworkMonitoringTask());
                executionChain.registerTask(new CheckNetworkStatusTask());
                executionChain.registerTask(new InitializePVRInfoTask(Utils.getAppVersion()));
                executionChain.registerTask(new InitializeConfigTask());
                executionChain.registerTask(new LoadCachedConfigTask());
                // ArrayUtils.toPrimitive turns the Integer array built from the constant into an
                // int array, and it throws if any element is null; the second argument is passed
                // through as the string "60".
                executionChain.registerTask(new InitializeCommunicationTask(ArrayUtils.toPrimitive(Constants.JWT_KEY_INPUT.toArray(new Integer[0])), "60"));
                // Unlike the APP_UPGRADE branch, SYNC downloads with the stored fragment manager
                // and then registers ApplyRemoteConfigTask.
                executionChain.registerTask(new DownloadRemoteConfigTask(mFragmentManager, REMOTE_CONFIG_SCHEMA_APPLIER));
                executionChain.registerTask(new ApplyRemoteConfigTask(mFragmentManager));
                executionChain.registerTask(new InitializeDeleteReadItemsTask());
                executionChain.registerTask(new InitializeAsyncTasks());
                executionChain.registerTask(new InitializeTailTargetTask());
                executionChain.registerTask(new InitializeMinerTask());
                executionChain.registerTask(new InitializeComscoreTask(ArrayUtils.toPrimitive(Constants.COMSCORE_KEY_INPUT.toArray(new Integer[0]))));
                executionChain.registerTask(new InitializeMetricsTrackerTask());
            } else if (mBootstrapType == CustomChainType.APP_UPGRADE) {
                // With the flag false this branch registers no tasks, so asking for APP_UPGRADE
                // after an upgrade chain or a launch chain has already consumed the flag yields an
                // empty custom chain.
                if (mHasToUpdate) {
                    executionChain.registerTask(new UpdateAppVersionTask());
                    executionChain.registerTask(new ClearCacheFilesTask());
                    executionChain.registerTask(new InitializePVRInfoTask(Utils.getAppVersion()));
                    executionChain.registerTask(new InitializeConfigTask());
                    // The remote-config cache is deleted before LoadCachedConfigTask is
                    // registered, so the load that follows comes after the delete in registration
                    // order.
                    executionChain.registerTask(new DeleteRemoteConfigCacheTask(UOLSingleton.getInstance().getApplicationContext()));
                    executionChain.registerTask(new LoadCachedConfigTask());
                    executionChain.registerTask(new InitializeCommunicationTask(ArrayUtils.toPrimitive(Constants.JWT_KEY_INPUT.toArray(new Integer[0])), "60"));
                    executionChain.registerTask(new InitializePushConfigTask());
                    executionChain.registerTask(new InitializeUOLBaseTask());
                    // No fragment manager is given here, and no ApplyRemoteConfigTask is
                    // registered after this download in the upgrade chain.
                    executionChain.registerTask(new DownloadRemoteConfigTask(null, REMOTE_CONFIG_SCHEMA_APPLIER));
                    executionChain.registerTask(new ImportSharedPreferencesTask());
                    executionChain.registerTask(new InitializePushTask());
                    executionChain.registerTask(new MigratePushTagsTask());
                    executionChain.registerTask(new RegisterPushTagsTask());
                    executionChain.registerTask(new MigrateNFVBDatabaseTask());
                    // Cleared after registering so that a later configureLaunch on the same
                    // instance skips ClearCacheFilesTask, DeleteRemoteConfigCacheTask,
                    // MigratePushTagsTask and UpdateAppVersionTask.
                    mHasToUpdate = false;
                }
            }
        }
    }

    /**
     * Full cold-start chain; the mHasToUpdate checks insert the upgrade-only tasks at their set
     * positions inside the normal sequence instead of adding a separate block.
     */
    @Override
    public void configureLaunch(ExecutionChain executionChain) {

        executionChain.registerTask(new InitializeProviderInstallTask());
        executionChain.registerTask(new UpdateFirstExecutionFlagTask());
        executionChain.registerTask(new InitializeFontManagerTask());
        executionChain.registerTask(new SetSplashScreenStartTimeTask());
        executionChain.registerTask(new StartNetworkMonitoringTask());
        executionChain.registerTask(new CheckNetworkStatusTask());
        // Cache files are cleared early, before config and communication tasks are registered, and
        // only when the stored version differs from the running one.
        if (mHasToUpdate) {
            executionChain.registerTask(new ClearCacheFilesTask());
        }
        executionChain.registerTask(new InitializePVRInfoTask(Utils.getAppVersion()));
        executionChain.registerTask(new InitializeConfigTask());
        if (mHasToUpdate) {
            // Registered between InitializeConfigTask and LoadCachedConfigTask, so on an upgrade
            // the stale remote-config cache is deleted before the cached config load.
            executionChain.registerTask(new DeleteRemoteConfigCacheTask(UOLSingleton.getInstance().getApplicationContext()));
        }
        executionChain.registerTask(new LoadCachedConfigTask());
        executionChain.registerTask(new InitializeCommunicationTask(ArrayUtils.toPrimitive(Constants.JWT_KEY_INPUT.toArray(new Integer[0])), "60"));
        executionChain.registerTask(new InitializeUOLBaseTask());
        // Remote config is downloaded and applied before the tasks that come after it in
        // registration order.
        executionChain.registerTask(new DownloadRemoteConfigTask(mFragmentManager, REMOTE_CONFIG_SCHEMA_APPLIER));
        executionChain.registerTask(new ApplyRemoteConfigTask(mFragmentManager));
        // The car link: with the applied config's sync-applink section, connects to a paired car.
        executionChain.registerTask(new InitializeSyncAppLinkService());
        executionChain.registerTask(new InitializeSpacingDataTask());
        executionChain.registerTask(new InitializeDeleteReadItemsTask());
        executionChain.registerTask(new InitializeAsyncTasks());
        executionChain.registerTask(new InitializeTailTargetTask());
        executionChain.registerTask(new InitializeTorromexTask());
        executionChain.registerTask(new InitializeMinerTask());
        executionChain.registerTask(new InitializeNFVBTask());
        executionChain.registerTask(new ImportSharedPreferencesTask());
        executionChain.registerTask(new InitializeCrashlyticsTask());
        executionChain.registerTask(new InitializeLogTask());
        executionChain.registerTask(new InitializeComscoreTask(ArrayUtils.toPrimitive(Constants.COMSCORE_KEY_INPUT.toArray(new Integer[0]))));
        executionChain.registerTask(new InitializeMetricsTrackerTask());
        executionChain.registerTask(new InitializeTestABTask());
        executionChain.registerTask(new InitializeTutorialTask());
        executionChain.registerTask(new InitializePushTask());
        // Tag migration is registered only on an upgrade and always ahead of RegisterPushTagsTask.
        if (mHasToUpdate) {
            executionChain.registerTask(new MigratePushTagsTask());
        }
        executionChain.registerTask(new RegisterPushTagsTask());
        executionChain.registerTask(new InitializeAdsTask());
        executionChain.registerTask(new InitializeAppReviewTask());
        executionChain.registerTask(new InitializeFeaturedAppsTask());
        executionChain.registerTask(new LocationTask());
        executionChain.registerTask(new SectionsMenuTask());
        executionChain.registerTask(new WaitSplashScreenTask(0L));
        // get() is evaluated separately for each use; if the activity is collected between the
        // check and these calls, a null activity can be passed to the task constructors.
        if (mActivity.get() != null) {
            // Launch is the only chain that forwards the cached push data, with the third argument
            // set to false.
            executionChain.registerTask(new CheckPushTask(mActivity.get(), mPushDataCache, false));
            executionChain.registerTask(new CheckAppLinkIndexingTask(mActivity.get()));
        }
        // Registered near the end of the chain, after the other upgrade-only tasks.
        if (mHasToUpdate) {
            executionChain.registerTask(new UpdateAppVersionTask());
        }

        // Cleared unconditionally, so a second configureLaunch on the same instance behaves like a
        // same-version start even if no task has stored the new version yet.
        mHasToUpdate = false;
        // Dropping the referent makes later get() calls return null, so a repeat call without a
        // new initBootstrap registers no CheckPushTask or CheckAppLinkIndexingTask.
        mActivity.clear();
    }

    /**
     * Shorter chain that registers no communication, UOL base, font manager, delete-read-items or
     * upgrade tasks, and adds SkipHomeActivityTask and a section-change check.
     */
    @Override
    public void configureRelaunch(ExecutionChain executionChain) {

        executionChain.registerTask(new UpdateFirstExecutionFlagTask());
        executionChain.registerTask(new SetSplashScreenStartTimeTask());
        executionChain.registerTask(new StartNetworkMonitoringTask());
        executionChain.registerTask(new CheckNetworkStatusTask());
        executionChain.registerTask(new InitializeConfigTask());
        executionChain.registerTask(new LoadCachedConfigTask());
        executionChain.registerTask(new DownloadRemoteConfigTask(mFragmentManager, REMOTE_CONFIG_SCHEMA_APPLIER));
        executionChain.registerTask(new ApplyRemoteConfigTask(mFragmentManager));
        executionChain.registerTask(new InitializeSpacingDataTask());
        executionChain.registerTask(new InitializeAsyncTasks());
        executionChain.registerTask(new InitializeTailTargetTask());
        executionChain.registerTask(new InitializeMinerTask());
        executionChain.registerTask(new InitializeNFVBTask());
        executionChain.registerTask(new InitializeCrashlyticsTask());
        executionChain.registerTask(new InitializeLogTask());
        executionChain.registerTask(new InitializeComscoreTask(ArrayUtils.toPrimitive(Constants.COMSCORE_KEY_INPUT.toArray(new Integer[0]))));
        executionChain.registerTask(new InitializeMetricsTrackerTask());
        executionChain.registerTask(new InitializeTestABTask());
        executionChain.registerTask(new InitializeTutorialTask());
        executionChain.registerTask(new InitializePushTask());
        executionChain.registerTask(new RegisterPushTagsTask());
        executionChain.registerTask(new InitializeAdsTask());
        executionChain.registerTask(new SkipHomeActivityTask());
        executionChain.registerTask(new InitializeFeaturedAppsTask());
        executionChain.registerTask(new LocationTask());
        executionChain.registerTask(new WaitSplashScreenTask(0L));
        executionChain.registerTask(new InitializeAppReviewTask());
        // The sections are read from NFVBSingleton when this method runs, before any registered
        // task has executed, so the check compares against the sections held at that moment; a
        // null config bean here throws immediately.
        executionChain.registerTask(new InitializeCheckSectionChangedTask(NFVBSingleton.getInstance().getNFVBConfigBean().getSections()));

        // Same activity-bound tasks as launch, but without the push data cache.
        if (mActivity.get() != null) {
            executionChain.registerTask(new CheckPushTask(mActivity.get()));
            executionChain.registerTask(new CheckAppLinkIndexingTask(mActivity.get()));
        }
        mActivity.clear();
    }

    /**
     * Like launch without the provider install and upgrade steps, and with SkipHomeActivityTask
     * and NotifyResetTimeTask added; mHasToUpdate is neither read nor cleared.
     */
    @Override
    public void configureReset(ExecutionChain executionChain) {
        executionChain.registerTask(new UpdateFirstExecutionFlagTask());
        executionChain.registerTask(new InitializeFontManagerTask());
        executionChain.registerTask(new SetSplashScreenStartTimeTask());
        executionChain.registerTask(new StartNetworkMonitoringTask());
        executionChain.registerTask(new CheckNetworkStatusTask());
        executionChain.registerTask(new InitializeConfigTask());
        executionChain.registerTask(new LoadCachedConfigTask());
        executionChain.registerTask(new InitializeCommunicationTask(ArrayUtils.toPrimitive(Constants.JWT_KEY_INPUT.toArray(new Integer[0])), "60"));
        executionChain.registerTask(new InitializeUOLBaseTask());
        executionChain.registerTask(new DownloadRemoteConfigTask(mFragmentManager, REMOTE_CONFIG_SCHEMA_APPLIER));
        executionChain.registerTask(new ApplyRemoteConfigTask(mFragmentManager));
        executionChain.registerTask(new InitializeSpacingDataTask());
        executionChain.registerTask(new InitializeDeleteReadItemsTask());
        executionChain.registerTask(new InitializeAsyncTasks());
        executionChain.registerTask(new InitializeTailTargetTask());
        executionChain.registerTask(new InitializeMinerTask());
        executionChain.registerTask(new InitializeNFVBTask());
        executionChain.registerTask(new InitializeCrashlyticsTask());
        executionChain.registerTask(new InitializeLogTask());
        executionChain.registerTask(new InitializeComscoreTask(ArrayUtils.toPrimitive(Constants.COMSCORE_KEY_INPUT.toArray(new Integer[0]))));
        executionChain.registerTask(new InitializeMetricsTrackerTask());
        executionChain.registerTask(new InitializeTestABTask());
        executionChain.registerTask(new InitializeTutorialTask());
        executionChain.registerTask(new InitializePushTask());
        executionChain.registerTask(new RegisterPushTagsTask());
        executionChain.registerTask(new InitializeAdsTask());
        executionChain.registerTask(new InitializeAppReviewTask());
        executionChain.registerTask(new SkipHomeActivityTask());
        executionChain.registerTask(new NotifyResetTimeTask());
        executionChain.registerTask(new InitializeFeaturedAppsTask());
        executionChain.registerTask(new LocationTask());
        executionChain.registerTask(new WaitSplashScreenTask(0L));
        // As in the other chains, these tasks depend on the activity still being reachable through
        // the weak reference.
        if (mActivity.get() != null) {
            executionChain.registerTask(new CheckPushTask(mActivity.get()));
            executionChain.registerTask(new CheckAppLinkIndexingTask(mActivity.get()));
        }
        mActivity.clear();
    }

    /**
     * Must be called before configureLaunch, configureRelaunch or configureReset, since those
     * dereference mActivity; calling it again replaces all three fields and re-arms the
     * activity-bound tasks.
     */
    public void initBootstrap(FragmentManager fragmentManager, AppBaseActivity activity, CustomChainType type) {
        mFragmentManager = fragmentManager;
        mActivity = new WeakReference<>(activity);
        mBootstrapType = type;
    }

    /**
     * Only read by configureLaunch, so it has to be set before that method runs to reach
     * CheckPushTask.
     */
    public void setPushDataCache(Serializable pushDataCache) {
        mPushDataCache = pushDataCache;
    }

    /**
     * Chooses the branch in configureCustomLaunch; NONE has no branch there and registers nothing.
     */
    public enum CustomChainType {
        NONE,
        SYNC,
        APP_UPGRADE
    }
}

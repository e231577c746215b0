/*
 * Sets up the shared config manager with the application context and a new Configurator. It then
 * registers the parser handlers for the sections the app reads, including services, the news
 * timeline, webviews, sharing, social login, metrics, ads, push and logging. Nothing here fetches
 * or waits for a config, and the step reports success as soon as all handlers are registered.
 * InitializePushConfigTask does the same setup with only three of these handlers.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.ads.model.business.config.AdsRemoteConfigParserHandler;
import br.com.obnelia.tools.appreview.model.business.config.AppReviewRemoteConfigParserHandler;
import br.com.obnelia.tools.appsflyer.model.business.config.AppsFlyerRemoteConfigParserConfigurator;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.comscore.model.business.config.ComscoreRemoteConfigParserHandler;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.business.config.RemoteConfigParserHandler;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.fabric.model.business.config.FabricRemoteConfigParserHandler;
import br.com.obnelia.tools.featuredapps.model.business.FeaturedConfigParserHandler;
import br.com.obnelia.tools.log.model.business.config.LogRemoteConfigParserHandler;
import br.com.obnelia.tools.metricstracker.model.business.config.MetricsRemoteConfigParserHandler;
import br.com.obnelia.tools.miner.model.business.config.MinerRemoteConfigParserHandler;
import br.com.obnelia.tools.nfvb.model.business.config.NFVBConfigParserHandler;
import br.com.obnelia.tools.push.model.business.config.PushRemoteConfigParserHandler;
import br.com.obnelia.tools.readspeaker.model.business.config.ReadSpeakerRemoteConfigParserHandler;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.com.obnelia.tools.share.model.business.config.ShareRemoteConfigParserHandler;
import br.com.obnelia.tools.sociallogin.model.business.config.SocialManagerRemoteConfigParserHandler;
import br.com.obnelia.tools.sync.applink.model.business.SyncAppLinkRemoteConfigParserHandler;
import br.com.obnelia.tools.tailtarget.model.business.config.TailTargetRemoteConfigParserHandler;
import br.com.obnelia.tools.testab.model.business.config.ExperimentsRemoteConfigParserHandler;
import br.com.obnelia.tools.torromex.model.business.config.TorromexRemoteConfigParserHandler;
import br.com.obnelia.tools.tutorial.model.business.config.TutorialRemoteConfigParserHandler;
import br.com.obnelia.tools.versiontracker.model.business.config.VersionsConfigParserHandler;
import br.com.obnelia.tools.webview.model.business.config.WebviewConfigParserHandler;
import br.uol.noticias.model.business.bootstrap.Configurator;
import br.uol.noticias.model.business.config.AppRemoteConfigParserHandler;

public class InitializeConfigTask extends BootstrapTask {

    public InitializeConfigTask() {
        super(InitializeConfigTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        // Runs before any registration, so each handler is added to a manager that already holds
        // the context and the Configurator.
        UOLConfigManager.getInstance().initUOLConfig(UOLSingleton.getInstance().getApplicationContext(),
                new Configurator());

        // Each line fetches the singleton again and passes it a new handler instance.
        UOLConfigManager.getInstance().registerConfigHandler(new ServicesConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new VersionsConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new RemoteConfigParserHandler());
        // This handler, together with the push handler and the app's own handler below, makes up
        // the whole set that InitializePushConfigTask registers.
        UOLConfigManager.getInstance().registerConfigHandler(new RequestSetupConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new NFVBConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new WebviewConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new ShareRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new SocialManagerRemoteConfigParserHandler());
        // The app's own handler, from this app's config package. All the others come from the
        // shared libraries.
        UOLConfigManager.getInstance().registerConfigHandler(new AppRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new MetricsRemoteConfigParserHandler());
        // The "tracking" section again, for its Torromex part (the handlers are kept by their class)
        UOLConfigManager.getInstance().registerConfigHandler(new TorromexRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new ComscoreRemoteConfigParserHandler());
        // The ads, log, app review and featured apps libraries whose handlers are registered here
        // are each initialized by their own task in this package.
        UOLConfigManager.getInstance().registerConfigHandler(new AdsRemoteConfigParserHandler());
        // InitializeCrashlyticsTask asks this manager for a FabricConfigBean and leaves the
        // Crashlytics settings unset when it gets null.
        UOLConfigManager.getInstance().registerConfigHandler(new FabricRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new LogRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new PushRemoteConfigParserHandler());
        // Registered like the others, although its class name ends in Configurator rather than
        // ParserHandler.
        UOLConfigManager.getInstance().registerConfigHandler(new AppsFlyerRemoteConfigParserConfigurator());
        UOLConfigManager.getInstance().registerConfigHandler(new AppReviewRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new FeaturedConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new TailTargetRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new ExperimentsRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new MinerRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new TutorialRemoteConfigParserHandler());
        // The car link (sync-applink) and the news read aloud in the car (read-speaker).
        UOLConfigManager.getInstance().registerConfigHandler(new SyncAppLinkRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new ReadSpeakerRemoteConfigParserHandler());

        // Reached unconditionally, since no registration result is checked.
        finishedWithSuccess();
    }
}

package br.com.obnelia.tools.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests of other packages: a fresh UOLConfigManager holding the sections of a document, or the
 * download of the remote config as DownloadRemoteConfigTask asks for it.
 */
public final class ConfigTestUtils {

    private ConfigTestUtils() {
    }

    public static UOLConfigManager load(final String document, final AbstractConfigParserConfigurator<?>... handlers)
            throws ConfigException {
        UOLConfigManager.sInstance = null;
        final UOLConfigManager manager = UOLConfigManager.getInstance();
        manager.initUOLConfig(RuntimeEnvironment.getApplication(), null);
        for (final AbstractConfigParserConfigurator<?> handler : handlers) {
            manager.registerConfigHandler(handler);
        }
        manager.applyConfig(document, null);
        return manager;
    }

    /**
     * Downloads the remote config from the address, with the handlers registered on the manager,
     * and waits for the end: "finish", "timeout" or "error <type>" (null when nothing ended in 10 s).
     */
    public static String download(final String configUrl) throws ConfigException {
        new RemoteConfigBO().saveRemoteConfigUrl(configUrl);
        final AtomicReference<String> outcome = new AtomicReference<>();
        UOLConfigManager.getInstance().processConfig("remote.config.applier", false,
                new UOLConfigManager.FinishLoadRemoteConfigListener() {
                    @Override
                    public void onFinish() {
                        outcome.set("finish");
                    }

                    @Override
                    public void onTimeout() {
                        outcome.set("timeout");
                    }

                    @Override
                    public void onError(int errorType, UOLCommRequestException e) {
                        outcome.set("error " + errorType);
                    }
                });
        final long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return outcome.get();
    }
}

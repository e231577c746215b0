package br.com.obnelia.tools.base.business.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.uol.noticias.model.bean.modules.city.CityManagerMessage;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractManagerTest {

    public static class Manager extends AbstractManager {
        public void send(final DefaultManagerMessageType type) {
            sendMessage(new CityManagerMessage(type));
        }
    }

    public static class Listener {
        public final List<DefaultManagerMessageType> mReceived = new ArrayList<>();
        public Thread mThread;

        @Subscribe
        public void onMessage(final CityManagerMessage message) {
            mReceived.add(message.getMessageType());
            mThread = Thread.currentThread();
        }
    }

    @Test
    public void deliversMessagesInOrderOnlyWhileTheListenerIsRegistered() {
        final Manager manager = new Manager();
        final Listener listener = new Listener();

        // Unregistering first and registering twice are tolerated, as screens do.
        manager.unregister(listener);
        manager.register(listener);
        manager.register(listener);
        manager.send(DefaultManagerMessageType.LOADING_STARTED);
        manager.send(DefaultManagerMessageType.LOADING_FINISHED);
        manager.unregister(listener);
        manager.send(DefaultManagerMessageType.LOADING_ERROR);

        assertEquals(Arrays.asList(DefaultManagerMessageType.LOADING_STARTED, DefaultManagerMessageType.LOADING_FINISHED),
                listener.mReceived);
    }

    @Test
    public void deliversMessagesSentFromAnotherThreadOnTheMainThread() throws Exception {
        final Manager manager = new Manager();
        final Listener listener = new Listener();
        manager.register(listener);

        final Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                manager.send(DefaultManagerMessageType.LOADING_ERROR);
            }
        });
        sender.start();
        sender.join();

        assertTrue(listener.mReceived.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(DefaultManagerMessageType.LOADING_ERROR), listener.mReceived);
        assertSame(Looper.getMainLooper().getThread(), listener.mThread);
    }
}

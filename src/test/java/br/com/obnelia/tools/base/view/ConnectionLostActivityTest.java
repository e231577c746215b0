package br.com.obnelia.tools.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.obnelia.tools.base.TestUOLApplication;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;
import br.com.obnelia.tools.base.view.connection.ConnectionLostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class)
public class ConnectionLostActivityTest {

    public static class Screen extends AbstractUOLActivity {
    }

    @After
    public void tearDown() {
        NetworkMonitor.sInitialized = false;
        NetworkMonitor.sOnline = true;
    }

    private static void changeConnection(final boolean online) {
        NetworkMonitor.setOnline(online);
        NetworkMonitor.sendNetworkStateNotification();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionOpensTheScreenThatClosesWhenItIsBack() {
        NetworkMonitor.sInitialized = true;
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        changeConnection(false);
        final Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConnectionLostActivity.class.getName(), started.getComponent().getClassName());

        final ActivityController<ConnectionLostActivity> lost = Robolectric.buildActivity(ConnectionLostActivity.class, started).setup();
        assertFalse(lost.get().isFinishing());
        changeConnection(true);
        assertTrue(lost.get().isFinishing());
    }
}

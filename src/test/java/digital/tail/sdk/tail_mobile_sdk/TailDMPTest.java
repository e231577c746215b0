package digital.tail.sdk.tail_mobile_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TailDMPTest {

    private static final String ACCOUNT = "TT-NOTICIAS-LOCAL"; // assets/TailDMPConfig.json

    private ContentServer mServer;
    private Application mApp;
    private TailDMP mDmp;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        mApp = RuntimeEnvironment.getApplication();
        TailDMP.INSTANCE = null;
        TailDMPDb.INSTANCE = null;
        pointEndpointAt(mServer.baseUrl());
        TailDMP.initialize(mApp);
        mDmp = TailDMP.getInstance();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void pointEndpointAt(String address) {
        mApp.getSharedPreferences(TailDMP_Config.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(TailDMP_Config.ENDPOINT_KEY, address + "/tail").commit();
    }

    /** An address where nothing listens. */
    private String closedAddress() throws Exception {
        ContentServer closed = ContentServer.start(0);
        closed.stop();
        return closed.baseUrl();
    }

    /** Runs the main looper until the condition holds: the SDK's tasks run on AsyncTask threads. */
    private void await(Callable<Boolean> condition) throws Exception {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String query(String sql) {
        try (Cursor c = TailDMPDb.getInstance(mApp).getdatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void optIn() throws Exception {
        mDmp.setOptin(true);
        await(() -> "1".equals(query("SELECT optin FROM tailtargetdata WHERE user_id = 9999")));
    }

    private List<ContentServer.Request> posts(String path) {
        return mServer.requests("POST", path);
    }

    private void queueItem(String activity) {
        Map<String, String> item = new HashMap<>();
        item.put("activity", activity);
        item.put("lastRequest", "" + System.currentTimeMillis());
        new TAsyncSaveDataToSendLater(TailDMPDb.getInstance(mApp).getdatabase()).doInBackground(item);
    }

    private String queued() {
        return query("SELECT COUNT(*) FROM tailtargetdata WHERE user_id = 91553");
    }

    @Test
    public void sendsTheStoredUserDataToItsEndpoint() throws Exception {
        optIn();
        mDmp.sendData("");

        await(() -> !posts("/tail/mobile").isEmpty() && !mDmp.sendingDataDirect);
        ContentServer.Request post = posts("/tail/mobile").get(0);
        assertTrue(post.query, post.query.contains("accountID=" + ACCOUNT));
        assertTrue(post.body, post.body.contains("\"accountID\":\"" + ACCOUNT + "\""));
        assertTrue(post.body, post.body.contains("\"tailSDKVersion\":\"" + TailDMP.VERSION + "\""));
    }

    @Test
    public void sendsNothingForAUserWhoDidNotOptIn() throws Exception {
        queueItem("WALKING");

        assertEquals("", new TAsyncSendALLJSON(mApp, mDmp.deviceMapping).doInBackground().get("result"));
        assertTrue(new TailDMPSendDataJobService().sendQueuedData(mApp, mDmp.deviceMapping));
        assertTrue(mServer.requests().toString(), mServer.requests().isEmpty());
    }

    @Test
    public void sendsTheQueuedItemsAndEmptiesTheQueue() throws Exception {
        optIn();
        queueItem("WALKING");
        queueItem("STILL");
        assertEquals("2", queued());

        assertTrue(new TailDMPSendDataJobService().sendQueuedData(mApp, mDmp.deviceMapping));
        String body = posts("/tail/mobile").get(0).body;
        assertTrue(body, body.startsWith("[") && body.contains("WALKING") && body.contains("STILL"));
        assertEquals("0", queued());
    }

    @Test
    public void keepsTheQueuedItemsWhileTheEndpointIsDownAndSendsThemLater() throws Exception {
        optIn();
        queueItem("IN_VEHICLE");
        pointEndpointAt(closedAddress());

        assertFalse(new TailDMPSendDataJobService().sendQueuedData(mApp, mDmp.deviceMapping));
        assertEquals("1", queued());

        pointEndpointAt(mServer.baseUrl());
        assertTrue(new TailDMPSendDataJobService().sendQueuedData(mApp, mDmp.deviceMapping));
        assertTrue(posts("/tail/mobile").get(0).body.contains("IN_VEHICLE"));
        assertEquals("0", queued());
    }

    /** The stored errors of a cause (the SDK may store others of its own meanwhile). */
    private String storedErrors(String cause) {
        return query("SELECT COUNT(*) FROM tailtargeterror WHERE cause LIKE '%" + cause + "%'");
    }

    @Test
    public void storesEachErrorOnceAndSendsTheStoredErrorsAsLogs() throws Exception {
        Exception error = new IllegalStateException("broken");
        TailDMPLogger.setMessage(error, 42, mApp);
        TailDMPLogger.setMessage(error, 42, mApp);
        await(() -> "1".equals(storedErrors("broken")));

        // The tasks run in turn, so the log goes out after both errors were stored.
        new TAsyncGenerateLogToSend(mApp).execute();
        await(() -> "0".equals(storedErrors("broken")));
        String log = posts("/tail/logs").get(0).body;
        assertEquals(log, 2, log.split("IllegalStateException: broken").length);
    }

    @Test
    public void keepsTheStoredErrorsWhenTheLogsCantBeSent() throws Exception {
        TailDMPLogger.setMessage(new IllegalStateException("broken"), 42, mApp);
        await(() -> "1".equals(storedErrors("broken")));
        pointEndpointAt(closedAddress());

        TAsyncSendLogsJSON send = new TAsyncSendLogsJSON(mApp, ACCOUNT);
        send.allHashes = query("SELECT errorHashId FROM tailtargeterror WHERE cause LIKE '%broken%'");
        assertEquals("not-success", send.doInBackground("[]"));
        assertEquals("1", storedErrors("broken"));
    }

    @Test
    public void appliesTheConfigurationTheEndpointAnswers() throws Exception {
        String result = new TAsyncProcessConfig("{\"timeToLive\": 60000, \"wifiToScan\": \"home,office\"}",
                TailDMPDb.getInstance(mApp).getdatabase(), mApp).doInBackground();

        assertEquals("success", result);
        assertEquals("home,office", query("SELECT wifiToScan FROM tailtargetdata WHERE user_id = 9999"));
        long ttl = Long.parseLong(query("SELECT timeToLive FROM tailtargetdata WHERE user_id = 9999"));
        assertTrue(ttl > System.currentTimeMillis() + 50000);
    }
}

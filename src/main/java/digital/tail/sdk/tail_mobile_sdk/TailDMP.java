/*
 * Holds the process-wide SDK object. At construction it loads configuration and device data, and
 * it keeps user flags (opt-in, Wi-Fi-only, sandbox, beacon) and custom values in SharedPreferences
 * and a SQLite store reached through TailDMPDb. It also schedules periodic JobScheduler jobs that
 * collect and send that data. initialize must run once before getInstance: a second initialize
 * throws, and so does getInstance before the first. Most public calls read or write the stored
 * user row through AsyncTask subclasses and act in their onPostExecute callbacks, so in-memory
 * flags such as optin trail the database until those tasks finish. Most methods catch exceptions
 * and hand them to TailDMPLogger instead of throwing them.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TAIL Digital DMP SDK
 */
@Keep
public class TailDMP implements ProviderInstaller.ProviderInstallListener {
    /**
     * Singleton assigned only by initialize; getInstance throws while it is still null.
     */
    public static TailDMP INSTANCE = null;
    public static final String TAG = "TAIL-SDK";
    public static final String VERSION = "1.2.26";
    /**
     * Job IDs passed to JobInfo.Builder; startJobWithID matches its argument against
     * JOB_ID_SENDALLURL, JOB_ID_SENDURL and JOB_ID_COLLECTLOG, and isJobServiceOn looks for
     * JOB_ID_COLLECTLOG among pending jobs.
     */
    public static final int JOB_ID_SENDALLURL = 155399;
    public static final int JOB_ID_SENDURL = 91553;
    public static final int JOB_ID = 9999;
    /**
     * In-memory copy of the stored opt-in flag, refreshed by getOpt inside async callbacks, so a
     * read can return the value from before the latest database read completes.
     */
    public boolean optin = false;
    public boolean beaconEnabled = false;
    public boolean enabledSandbox = false;
    public boolean sendDataOnWifiOnly = false;

    public TailDMPCollectLogJobService tCollectLog;

    public static final int JOB_ID_COLLECTLOG = 915953;
    /**
     * Wraps the application context, not the caller's Activity, so the singleton does not keep an
     * Activity alive; the no-argument constructor leaves this null, and methods that call
     * context.get() need the Context constructor.
     */
    public final WeakReference<Context> context;
    public TailDMP_Config config;
    public TailDMPCollectDataJobService tCollectService;
    public TailDMPSendDataJobService tSendService;
    public TailDMPSendALLDataJobService tSendALLService;
    public TailDMPDeviceMapping deviceMapping;
    public SharedPreferences preferences;


    public TailDMPJobService tService;
    public String clientData = "";
    /**
     * Guards sendDataDirect so only one direct send task is in flight; set before the task runs
     * and cleared in its callback or when the tag is rejected.
     */
    public boolean sendingDataDirect = false;
    public TAsyncProcessConfig asyncConfig;

    /**
     * The ComponentName fields name the JobService classes each builder targets; startJob and
     * createLogCollector rebuild them before scheduling.
     */
    @KeepName
    public ComponentName tailServiceComponent;
    @KeepName
    public ComponentName tailServiceComponentSendData;
    @KeepName
    public ComponentName tailServiceComponentSendALLData;
    @KeepName
    public ComponentName tailServiceComponentCollectLog;

    /**
     * Builders are recreated on each startJob or startJobWithID call, so their settings do not
     * carry over between schedules.
     */
    public JobInfo.Builder builder;
    public JobInfo.Builder builder_sendData;
    public JobInfo.Builder builder_sendALLData;
    public JobInfo.Builder builder_collectLog;
    /**
     * Identifier passed with every exception this class hands to TailDMPLogger.setMessage.
     */
    public static int classNameHash = 118180471;

    /**
     * Request code handed to ActivityCompat.requestPermissions; the host Activity's
     * permission-result callback receives this same code.
     */
    public int PERMISSION_REQUEST_ID = 123;
    /**
     * Custom key/value data, restored from the "savedValues" preference in the constructor and
     * filled by the addDmpValue and addDmpValues helpers.
     */
    public TailDMPValues dmpValues = null;
    public TailDMPActivityTracker tracker = null;


    @Keep
    public TailDMP() {
        context = null;
    }


    /**
     * Maps the stored text flag: exactly "1" sets optin true, and any other string such as "0" or
     * "" sets it false.
     */
    private void getOpt(String o) {
        if (o.equals("1")) {
            optin = true;
        }else {
            optin = false;
        }
    }

    /**
     * Same mapping as getOpt, applied to the Wi-Fi-only flag read from the user row.
     */
    private void getSendDataOnWifiOnly(String o) {

        if (o.equals("1")){
            sendDataOnWifiOnly = true;
        }else {
            sendDataOnWifiOnly = false;
        }
    }

    /**
     * Serializes dmpValues to JSON with Gson under "savedValues"; when dmpValues is null the null
     * string is put, which SharedPreferences treats as removing the key, so the next load starts
     * from empty values.
     */
    private void saveCurrentValues() {

        try {
            String serialized = null;
            if (dmpValues != null) {

                Gson gson = new Gson();
                serialized = gson.toJson(this.dmpValues);
            }

            preferences.edit()
                    .putString("savedValues", serialized)
                    .apply();

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

    }

    /**
     * Restores dmpValues from preferences; an absent key or JSON that Gson rejects both yield a
     * fresh TailDMPValues, so later addDmpValue calls have a map to write into.
     */
    private void loadCurrentSavedValues() {
        try {

            String currentSavedJSON = preferences.getString("savedValues", null);

            if (currentSavedJSON == null) {
                dmpValues = new TailDMPValues();
                return;
            }


            Gson gson = new Gson();
            try {
                dmpValues = gson.fromJson(currentSavedJSON, TailDMPValues.class);
            } catch (JsonSyntaxException e) {
                dmpValues = new TailDMPValues();
            }


        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

    }

    /**
     * deviceMapping stays null only if the constructor failed before creating it.
     */
    private boolean hasDeviceMap() {
        return deviceMapping != null;
    }




    private boolean isValidEmail(String email) {
        try {
            email = email.trim().toLowerCase(Locale.getDefault());

            if (email.length() > 0) {

                Pattern VALID_EMAIL_ADDRESS_REGEX =
                        Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher m = VALID_EMAIL_ADDRESS_REGEX.matcher(email);

                if (m.find()) {
                    return true;
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
            return false;
        }

        return false;
    }

    /**
     * Only the digit count is checked: "123.456.789-09" strips to "12345678909", which has 11
     * digits and passes; no check digits are computed.
     */
    private boolean isValidCPF(String cpf) {

        try {
            cpf = cpf.trim();
            // remove all alpha and special chars
            cpf = cpf.replaceAll("[^0-9]+", "");

            if (cpf.length() == 11) {
                return true;
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
            return false;
        }

        return false;
    }

    /**
     * Keeps only digits after trimming, so "(21) 9999-0000" becomes "2199990000".
     */
    private String onlyDigitsTel(String phone) {
        return phone.trim().replaceAll("[^0-9]+", "");
    }

    /**
     * Gathers each non-empty device attribute into a map and writes it through
     * TailDMPDb.updateData, so the stored row mirrors the current device mapping before jobs or
     * sends read it.
     */
    private void populateUserWDeviceMap() {


        try {
            String tagsList = "";
            HashMap<String, String> data = new HashMap<>();

            if (checkDataExists(deviceMapping.getAccountID())) {
                data.put("accountID", deviceMapping.getAccountID());
            }

            if (checkDataExists(deviceMapping.getApiVersion())) {
                data.put("apiVersion", deviceMapping.getApiVersion());
            }

            if (checkDataExists(deviceMapping.getUserHash())) {
                data.put("userHash", deviceMapping.getUserHash());
            }

            if (checkDataExists(deviceMapping.getAdvertisingId())) {
                data.put("advertisingId", deviceMapping.getAdvertisingId());
            }

            if (checkDataExists(deviceMapping.getLanguage())) {
                data.put("language", deviceMapping.getLanguage());
            }

            if (checkDataExists(deviceMapping.getTimezone())) {
                data.put("timezone", deviceMapping.getTimezone());
            }

            if (checkDataExists(deviceMapping.getOs())) {
                data.put("os", deviceMapping.getOs());
            }

            if (checkDataExists(deviceMapping.getBrand())) {
                data.put("brand", deviceMapping.getBrand());
            }

            if (checkDataExists(deviceMapping.getProduct())) {
                data.put("product", deviceMapping.getProduct());
            }

            if (checkDataExists(deviceMapping.getDevice())) {
                data.put("device", deviceMapping.getDevice());
            }

            if (checkDataExists(deviceMapping.getHardware())) {
                data.put("hardware", deviceMapping.getHardware());
            }

            if (checkDataExists(deviceMapping.getManufacturer())) {
                data.put("manufacturer", deviceMapping.getManufacturer());
            }

            if (checkDataExists(deviceMapping.getModel())) {
                data.put("model", deviceMapping.getModel());
            }

            if (checkDataExists(deviceMapping.getCarrierName())) {
                data.put("carrierName", deviceMapping.getCarrierName());
            }

            if (checkDataExists(deviceMapping.getCurrentApp())) {
                data.put("currentApp", deviceMapping.getCurrentApp());
            }


            if (checkDataExists(deviceMapping.getLatitude() + "")) {
                data.put("latitude", deviceMapping.getLatitude() + "");
            }


            if (checkDataExists(deviceMapping.getLongitude() + "")) {
                data.put("longitude", deviceMapping.getLongitude() + "");
            }

            if (deviceMapping.getTags() != null && deviceMapping.getTags().size() > 0) {

                // Tags are joined with no separator, so ["a", "b"] is stored as "ab".
                for (String tag : this.deviceMapping.getTags()) {
                    tagsList += tag;
                }
                data.put("tags", tagsList);
            }

            if (deviceMapping.getAllApps() != null && deviceMapping.getAllApps().size() > 0) {
                // Installed apps go in as the single JSON string that the device mapping formats.
                data.put("apps", deviceMapping.getAppsJSONFormated());
            }

            TailDMPDb.getInstance(context.get()).updateData(data);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }


    }

    /**
     * True for any non-null string with at least one character; the isEmpty test repeats the
     * length test.
     */
    private boolean checkDataExists(String data) {
        try {
            if (data != null && data.length() > 0 && !data.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
            return false;
        }
    }

    /**
     * Accepts a trimmed tag of 1 to 32 characters drawn from letters, digits, underscore, dot,
     * equals and hyphen. "promo_1=a" passes, "sale!" fails on the character set, and a
     * 33-character tag fails on length. An empty tag is rejected here; sendDataDirect accepts an
     * empty tag separately.
     */
    private boolean checkTagValid(String tag) {

        try {
            tag = tag.trim();

            if (tag.isEmpty()) {
                return false;
            }

            if (tag.length() > 32) {
                return false;
            }

            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.=-]*$");
            Matcher matcher = pattern.matcher(tag);

            return matcher.matches();

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
            return false;
        }

    }


    /**
     * Resolves the current app's package name off the main thread and stores it in deviceMapping
     * when the task finishes, so currentApp may still be unset in an early populateUserWDeviceMap.
     */
    private void resolveAppPackageName() {


        try {
            AsyncTask<Void, Void, String> currentApp = new TAsyncCurrentApp(context.get()) {
                @Override
                public void onPostExecute(String packageName) {
                    super.onPostExecute(packageName);
                    TailDMP.this.deviceMapping.setCurrentApp(packageName);
                }
            };

            if (currentApp.getStatus() != AsyncTask.Status.RUNNING) {
                currentApp.execute();
            }

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

    }


    /**
     * Builds the SDK state in dependency order. Preferences and deviceMapping must exist before
     * the saved values and sandbox flag are loaded, and the job services before
     * createLogCollector. Any exception is logged rather than thrown, leaving later fields null.
     */
    @SuppressLint("NewApi")
    @Keep
    public TailDMP(Context context) throws TailDMPException {
        this.context = new WeakReference(context.getApplicationContext());
        try {

            config = new TailDMP_Config();

            preferences = this.context.get().getSharedPreferences("TailDMP", Context.MODE_PRIVATE);


            // Configuration is read into tailDMP_config, the field declared further down; its
            // account ID is copied into the device mapping on the next lines.
            tailDMP_config.initialize(this.context.get());


            deviceMapping = new TailDMPDeviceMapping(this.context.get());
            deviceMapping.setAccountID(tailDMP_config.getAccountID());
            // Called for its side effect of creating the shared database helper early; the
            // returned instance is not kept.
            TailDMPDb.getInstance(this.context.get());

            this.loadCurrentSavedValues();
            this.resolveAppPackageName();
            // Must run after preferences and deviceMapping are set, because it reads the first and
            // writes the second.
            this.loadSavedEnabledSandbox();

            tracker = new TailDMPActivityTracker(this.context.get(), deviceMapping);

            if (Build.VERSION.SDK_INT >= 21) {

                this.tCollectService = new TailDMPCollectDataJobService();
                this.tSendService = new TailDMPSendDataJobService();
                this.tSendALLService = new TailDMPSendALLDataJobService();
                this.tCollectLog = new TailDMPCollectLogJobService();

                // Depends on tCollectLog, created just above, to schedule the log job.
                this.createLogCollector();
            }


            // Below API 21 the security provider is installed asynchronously and
            // securityPatchUpdated is set by the ProviderInstallListener callbacks; on newer
            // versions it is set true at once, which lets sendData proceed.
            if (Build.VERSION.SDK_INT < 21) {
                try {

                    ProviderInstaller.installIfNeededAsync(this.context.get(), this);
                } catch (Exception e) {
                    TailDMPLogger.setMessage(e, TailDMP.classNameHash, this.context.get());
                }

            } else {
                securityPatchUpdated = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "++++++++++++++++++++++++++++");
            Log.e(TAG, "+ TAIL SDK VERSION: " + VERSION);
            Log.e(TAG, "++++++++++++++++++++++++++++");
            Log.e(TAG, "Error on initialize TAIL SDK");
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, this.context.get());
        }
    }


    /**
     * A stored "1" enables sandbox and any other stored value disables it. If nothing is stored,
     * the current field value (false by default) is kept. In every case the result is copied to
     * deviceMapping.
     */
    private void loadSavedEnabledSandbox() {
        String s = null;

        try {
            s = preferences.getString("sandboxEnabled", null);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        if (s != null) {
            if (s.equals("1")) {
                this.enabledSandbox = true;
            } else {
                this.enabledSandbox = false;
            }
        }
        deviceMapping.sandboxEnabled = this.enabledSandbox;


    }

    /**
     * Instance field initializers run before the constructor body, so this object already exists
     * when the constructor calls initialize on it.
     */
    public TailDMP_Config tailDMP_config = new TailDMP_Config();

    /**
     * BigInteger with signum 1 reads the bytes as unsigned, and the width data.length * 2
     * zero-pads the result. For example {0x00, 0x0F} becomes "000F" rather than "F", and a 32-byte
     * digest always gives 64 hex digits.
     */
    public static String bin2hex(byte[] data) {
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    /**
     * Returns the lowercase 64-character hex SHA-256 of the string's bytes in the platform default
     * charset, or null for a null input or when the algorithm is unavailable.
     */
    @Keep
    public static String convertToSHA256(String value) {
        if (value == null) {
            return null;
        }
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        sha256.reset();
        byte[] byteData = sha256.digest(value.getBytes());
        String hash = bin2hex(byteData);

        return hash.toLowerCase(Locale.getDefault());
    }

    /**
     * Schedules the periodic log-collection job on API 21+. Periods are built in int arithmetic
     * that fits: 1000*60*60*24*7 is 604,800,000 ms. API 24+ uses a week with a 15-minute flex
     * window, and API 21–23 uses three days. If a job with JOB_ID_COLLECTLOG is already pending,
     * nothing is scheduled, so repeated calls keep the existing schedule.
     */
    @Keep
    private void createLogCollector() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                tailServiceComponentCollectLog = new ComponentName(context.get(), TailDMPCollectLogJobService.class);
                builder_collectLog = new JobInfo.Builder(JOB_ID_COLLECTLOG, tailServiceComponentCollectLog);

                long ONEWEEK = 1000 * 60 * 60 * 24 * 7;
                long THREEDAYS = 1000 * 60 * 60 * 24 * 3;
                long FIFTEENMINUTES = 1000 * 60 * 15;

                if (Build.VERSION.SDK_INT >= 24) {
                    builder_collectLog.setRequiresCharging(false);
                    builder_collectLog.setPeriodic(ONEWEEK, FIFTEENMINUTES);
                    builder_collectLog.setPersisted(true);

                } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 24) {
                    builder_collectLog.setRequiresCharging(false);
                    builder_collectLog.setPersisted(true);
                    builder_collectLog.setPeriodic(THREEDAYS);
                }
                if (!this.isJobServiceOn(context.get())) {
                    this.tCollectLog.scheduleJob(builder_collectLog.build(), context.get());
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }
    }


    /**
     * Creates the task but does not execute it; returns null if construction fails.
     */
    private TAsyncGetClientData getClientData() {
        try {
            return new TAsyncGetClientData(context.get());
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
            return null;
        }

    }

    // SDK INIT
    @Keep
    synchronized public static void initialize(Context context) throws TailDMPException {

        // Synchronized so concurrent first calls cannot build two instances. On a repeated call
        // below API 21 with a non-null context, a log-generation task is started before the
        // exception is thrown.
        if (INSTANCE != null) {
            // run if android version is less than 21 to generate logs
            if (Build.VERSION.SDK_INT < 21 && context != null) {
                try {
                    TAsyncGenerateLogToSend generateLog = new TAsyncGenerateLogToSend(context);
                    generateLog.execute();
                } catch (Exception e) {
                    TailDMPLogger.setMessage(e, TailDMP.classNameHash, context);
                }

            }
            throw new TailDMPException("TailDMP already initialized. Call TailDMP.initialize() only once.");
        }

        INSTANCE = new TailDMP(context);
    }

    // Static function to return the instance of our class
    @Keep
    synchronized public static TailDMP getInstance() throws TailDMPException {

        // Synchronized with initialize, so a caller never sees an instance from a half-finished
        // initialize.
        if (INSTANCE == null) {
            throw new TailDMPException("TailDMP not initialized. Call TailDMP.initialize() first.");
        }

        return INSTANCE;
    }


    /**
     * Sets optin at once so reads right away see the requested value, then persists "1" or "0" to
     * the user row. When the write task reports "success" the value is kept; any other result
     * resets optin to false.
     */
    @Keep
    public void setOptin(final boolean o) {
        this.setOpt(o);

        try {
            SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();
            int op = (o) ? 1 : 0;

            AsyncTask<Map, Void, String> r = new TAsyncUpdateData(db, context.get()) {
                @Override
                public void onPostExecute(String r) {
                    super.onPostExecute(r);

                    if (r == "success") {
                        setOpt(o);
                    } else {
                        setOpt(false);
                    }
                }
            };

            Map map = new HashMap();
            map.put("optin", op + "");

            r.execute(map);


        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }
    }


    @Keep
    public boolean isEnabledSandbox() {
        return enabledSandbox;
    }

    /**
     * Persists the flag as "1" or "0" under "sandboxEnabled", which loadSavedEnabledSandbox reads
     * back on the next construction, and mirrors it into deviceMapping for the current session.
     */
    @Keep
    public void enableSandbox(boolean enabled) {

        try {
            this.enabledSandbox = enabled;

            String stringValue = (enabled) ? "1" : "0";

            try {
                preferences.edit()
                        .putString("sandboxEnabled", stringValue)
                        .apply();

            } catch (Exception e) {
                TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
            }

            deviceMapping.sandboxEnabled = enabled;
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }


    }

    private void setOpt(boolean o) {
        this.optin = o;

    }

    private void setWifiOnly(boolean o) {
        this.sendDataOnWifiOnly = o;
    }

    /**
     * Returns the current in-memory flag right away while an async read of the stored row updates
     * it afterwards. A call made just after the stored value changes elsewhere can therefore
     * return the previous value. The return in finally also returns the field when setup throws.
     */
    @Keep
    public boolean isOptin() {

        try {


            SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();


            TAsyncGetUserData r = new TAsyncGetUserData(db) {
                @Override
                public void onPostExecute(final TailDMPData data) {
                    super.onPostExecute(data);

                    getOpt(data.optin);

                }

            };
            r.execute();
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        } finally {
            return this.optin;
        }

    }

    /**
     * Same pattern as isOptin: returns the cached flag immediately and refreshes it from the
     * database in the background.
     */
    @Keep
    public boolean isSendDataOnWifiOnly(){
        try {


            SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();


            TAsyncGetUserData r = new TAsyncGetUserData(db) {
                @Override
                public void onPostExecute(final TailDMPData data) {
                    super.onPostExecute(data);

                    getSendDataOnWifiOnly(data.sendDataWifiOnly);

                }

            };
            r.execute();
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        } finally {
            return this.sendDataOnWifiOnly;
        }
    }

    /**
     * Scans pending jobs for JOB_ID_COLLECTLOG only; on any error it returns false, which makes
     * createLogCollector schedule the job.
     */
    @Keep
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isJobServiceOn(Context context) {
        boolean hasBeenScheduled = false;

        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            List<JobInfo> jobs = scheduler.getAllPendingJobs();

            for (JobInfo jobInfo : jobs) {
                if (jobInfo.getId() == JOB_ID_COLLECTLOG) {
                    hasBeenScheduled = true;
                    break;
                }
            }

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, this.context.get());
        }


        return hasBeenScheduled;
    }

    /**
     * Cancels every pending job first, then reschedules from the intervals stored by
     * setIntervalToExecuteJob. Activity tracking and the device-map write happen even when the
     * method later returns early. If the cached opt-in is false, a database read re-runs startJob
     * once the stored flag turns out to be true.
     */
    @Keep
    public TailDMP startJob() {

        try {


            this.stopJob();
            int collectInterval = 0;
            int sendInterval = 0;

            tracker.startActivityTracking();
            Map<String, Integer> getUpdateJobData = TailDMPDb.getInstance(context.get()).getUpdateJobTime();
            collectInterval = getUpdateJobData.get("updateCollectJobTime");
            sendInterval = getUpdateJobData.get("updateSendJobTime");
            this.populateUserWDeviceMap();


            if (Build.VERSION.SDK_INT < 21) {
                Log.e(TAG, "Tail SDK Job Scheduler requires Android API 21 (LOLLIPOP) or higher.");
                return this;
            }

            if (!this.isOptin()) {
                TAsyncGetUserData r = new TAsyncGetUserData(TailDMPDb.getInstance(context.get()).getdatabase()) {
                    @Override
                    public void onPostExecute(final TailDMPData data) {
                        super.onPostExecute(data);
                        getOpt(data.optin);
                        if (TailDMP.this.optin) {
                            TailDMP.this.startJob();
                        }
                    }
                };
                r.execute();
                Log.e(TAG, "User must be optin (TailDMP.setOptin( true )to schedule a job, please ask him to allow us to do it!");
                return this;
            }

            if (!this.hasDeviceMap() || !this.deviceMapping.hasMinimunData()) {
                Log.e(TAG, "You can't send data to server without an accountID");
                return this;
            }


            this.tailServiceComponent = new ComponentName(context.get(), TailDMPCollectDataJobService.class);
            this.tailServiceComponentSendData = new ComponentName(context.get(), TailDMPSendDataJobService.class);
            this.tailServiceComponentSendALLData = new ComponentName(context.get(), TailDMPSendALLDataJobService.class);

            // On API 24+ the collect job's flex is 10% of its period: a 15-minute interval of
            // 900,000 ms gives 90,000 ms. The send jobs use 30*60*1000/10 = 180,000 ms (3
            // minutes), and send-all runs every 6*60*60*1000 = 21,600,000 ms (6 hours).
            this.builder = new JobInfo.Builder(JOB_ID, tailServiceComponent);
            this.builder_sendData = new JobInfo.Builder(JOB_ID_SENDURL, tailServiceComponentSendData);
            this.builder_sendALLData = new JobInfo.Builder(JOB_ID_SENDALLURL, tailServiceComponentSendALLData);

            if (Build.VERSION.SDK_INT >= 24) {
                this.builder.setRequiresCharging(false);
                this.builder.setPeriodic(collectInterval, (long) (collectInterval * 0.1));
                this.builder.setPersisted(true);


                this.builder_sendData.setRequiresCharging(false);
                this.builder_sendData.setPeriodic(sendInterval, 30 * 60 * 1000 / 10);
                this.builder_sendData.setPersisted(true);

                this.builder_sendALLData.setRequiresCharging(false);
                this.builder_sendALLData.setPeriodic(6 * 60 * 60 * 1000, 30 * 60 * 1000 / 10);
                this.builder_sendALLData.setPersisted(true);

            } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 24) {
                this.builder.setRequiresCharging(false);
                this.builder.setPeriodic(collectInterval);
                this.builder.setPersisted(true);

                this.builder_sendData.setRequiresCharging(false);
                this.builder_sendData.setPeriodic(sendInterval);
                this.builder_sendData.setPersisted(true);

                this.builder_sendALLData.setRequiresCharging(false);
                this.builder_sendALLData.setPersisted(true);
                this.builder_sendALLData.setPeriodic(6 * 60 * 60 * 1000);

            }

            this.tSendService.scheduleJob(this.builder_sendData.build(), context.get());
            this.tCollectService.scheduleJob(this.builder.build(), context.get());
            this.tSendALLService.scheduleJob(this.builder_sendALLData.build(), context.get());
            // stopJob cancelled the log collector along with the others, so it is rescheduled
            // here; the pending check inside it finds no job at this point.
            this.createLogCollector();
            // A null activity means no permission prompt is shown if location permission is
            // missing; beacon scanning starts only when permission and opt-in are already in
            // place.
            this.enableBeaconScan(null);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        return this;
    }


    /**
     * Unlike startJob, an opted-out user just causes a return, with no background retry.
     */
    @Keep
    public TailDMP startJobWithID(int jobID) {

        try {
            if (Build.VERSION.SDK_INT < 21) {
                Log.e(TAG, "Tail SDK Job Scheduler requires Android API 21 (LOLLIPOP) or higher.");
                return this;
            }

            int collectInterval = 0;
            int sendInterval = 0;

            tracker.startActivityTracking();

            Map<String, Integer> getUpdateJobData = TailDMPDb.getInstance(context.get()).getUpdateJobTime();
            collectInterval = getUpdateJobData.get("updateCollectJobTime");
            sendInterval = getUpdateJobData.get("updateSendJobTime");
            this.populateUserWDeviceMap();


            if (!this.isOptin()) {
                return this;
            }

            if (!this.hasDeviceMap() || !this.deviceMapping.hasMinimunData()) {
                this.enableBeaconScan(null);
                return this;
            }

            this.tailServiceComponent = new ComponentName(context.get(), TailDMPCollectDataJobService.class);
            this.tailServiceComponentSendData = new ComponentName(context.get(), TailDMPSendDataJobService.class);
            this.tailServiceComponentSendALLData = new ComponentName(context.get(), TailDMPSendALLDataJobService.class);

            if (Build.VERSION.SDK_INT >= 24) {
                this.builder = new JobInfo.Builder(JOB_ID, tailServiceComponent);
                this.builder_sendData = new JobInfo.Builder(JOB_ID_SENDURL, tailServiceComponentSendData);
                this.builder_sendALLData = new JobInfo.Builder(JOB_ID_SENDALLURL, tailServiceComponentSendALLData);

                // 15953 selects the collect job, which is scheduled under JOB_ID. Unlike startJob
                // this does not cancel other jobs first, and below API 24 nothing is scheduled.
                if (jobID == 15953) {
                    this.builder.setRequiresCharging(false);
                    this.builder.setPeriodic(collectInterval, (long) (collectInterval * 0.1));
                    this.builder.setPersisted(true);
                    tCollectService.scheduleJob(builder.build(), context.get());
                } else if (jobID == JOB_ID_SENDALLURL) {
                    builder_sendALLData.setRequiresCharging(false);
                    builder_sendALLData.setPeriodic(6 * 60 * 60 * 1000, 30 * 60 * 1000 / 10);
                    builder_sendALLData.setPersisted(true);
                    tSendALLService.scheduleJob(builder_sendALLData.build(), context.get());
                } else if (jobID == JOB_ID_SENDURL) {
                    builder_sendData.setRequiresCharging(false);
                    builder_sendData.setPeriodic(sendInterval, 30 * 60 * 1000 / 10);
                    builder_sendData.setPersisted(true);
                    tSendService.scheduleJob(builder_sendData.build(), context.get());
                } else if (jobID == JOB_ID_COLLECTLOG) {
                    this.createLogCollector();
                } else {

                    Log.e(TAG, "Can' find jobservice with jobID: " + jobID + " to be schedulled");
                }
            }

            this.enableBeaconScan(null);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        return this;
    }

    /**
     * JobScheduler.cancelAll removes every pending job for the app, including the log collector,
     * and activity tracking is stopped. This happens only when tCollectService exists, that is,
     * when the constructor reached its API 21+ branch.
     */
    @Keep
    public TailDMP stopJob() {

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    if (tCollectService != null) {

                        JobScheduler scheduler = (JobScheduler) context.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                        scheduler.cancelAll();
                        tracker.stopActivityTracking();
                    }
                } catch (Exception e) {
                    TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        return this;
    }

    /**
     * Unlike setOptin, the in-memory flag changes only after the write task completes: to o when
     * the task reports "success", otherwise to false.
     */
    @Keep
    public void setSendDataOnWifiOnly(final boolean o) {
        try{
            SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();
            int op = (o) ? 1 : 0;

            AsyncTask<Map, Void, String> r = new TAsyncUpdateData(db, context.get()) {
                @Override
                public void onPostExecute(String r) {
                    super.onPostExecute(r);

                    if (r == "success") {
                        setWifiOnly(o);
                    } else {
                        setWifiOnly(false);
                    }
                }
            };

            Map map = new HashMap();
            map.put("sendDataWifiOnly", op + "");

            r.execute(map);
        }catch (Exception e){
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }
    }

    /**
     * Minutes are clamped and converted to milliseconds, then stored for the next startJob or
     * startJobWithID; jobs already scheduled keep their old periods.
     */
    @Keep
    public TailDMP setIntervalToExecuteJob(int minutesToCollect, int minutesToSend) {

        try {
            int MIN_TRACKING_PERIOD_TO_COLLECT_INFO = 15;
            int MAX_TRACKING_PERIOD = 1440;

            int COLLECT_TRACKING_PERIOD = 0;
            int SEND_TRACKING_PERIOD = 0;


            if (minutesToCollect < MIN_TRACKING_PERIOD_TO_COLLECT_INFO) {
                Log.e(TAG, "Warning, the interval to execute a job that collect data of device  must be at least 15 minutes to preserve device's battery. We are changing the value provided to 15 minutes");
                COLLECT_TRACKING_PERIOD = 15;
            } else {
                COLLECT_TRACKING_PERIOD = minutesToCollect;
            }

            // The send interval is compared with the collect value after the floor was applied. A
            // send value below it becomes the larger of 60 and the collect value, above 1440 it
            // becomes 240, otherwise it is kept.
            if (minutesToSend < COLLECT_TRACKING_PERIOD) {
                Log.e(TAG, "Warning, the interval to execute a job that sends data of device to TailTarget must be bigger than minutesToCollect. We are changing the value provided to 60 minutes or minutesToCollect, whichever is bigger");
                SEND_TRACKING_PERIOD = Math.max(60, COLLECT_TRACKING_PERIOD);
            } else if (minutesToSend > MAX_TRACKING_PERIOD) {
                Log.e(TAG, "Warning, the interval to execute a job that sends data of device to TailTarget must be at most 1440 minutes/24hs . We are changing the value provided to 240 minutes/4hs ");
                SEND_TRACKING_PERIOD = 240;
            } else {
                SEND_TRACKING_PERIOD = minutesToSend;
            }


            // Worked example: (10, 30) clamps collect to 15 and keeps send at 30, storing 900,000
            // ms and 1,800,000 ms, with activity tracking at 450,000 ms. (30, 20) stores a send of
            // 60 minutes, and (20, 2000) stores 240 minutes.
            COLLECT_TRACKING_PERIOD = COLLECT_TRACKING_PERIOD * 60 * 1000;
            SEND_TRACKING_PERIOD = SEND_TRACKING_PERIOD * 60 * 1000;
            int activityTracking = COLLECT_TRACKING_PERIOD / 2;

            TailDMPDb.getInstance(context.get()).setUpdateJobTime(COLLECT_TRACKING_PERIOD, SEND_TRACKING_PERIOD);
            tracker.setTRACKING_PERIOD(activityTracking);

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        return this;
    }


    /**
     * Gate for sendData: true at once on API 21+, and below that only after onProviderInstalled.
     */
    public boolean securityPatchUpdated = false;

    /**
     * Written by sendData and read in sendDataDirect inside a later callback, so a second sendData
     * before that callback replaces the tag the first one sends.
     */
    public String tag2Send = "";

    /**
     * Records the tag, refreshes opt-in from the stored row, then calls sendDataDirect from the
     * callback, so the opt-in check there sees the freshly read value.
     */
    @Keep
    public TailDMP sendData(String tag) {
        try {
            if (this.securityPatchUpdated) {
                this.tag2Send = tag;
                try {

                    final SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();


                    TAsyncGetUserData r = new TAsyncGetUserData(db) {
                        @Override
                        public void onPostExecute(final TailDMPData data) {
                            super.onPostExecute(data);


                            getOpt(data.optin);
                            sendDataDirect();
                        }

                    };
                    r.execute();

                } catch (Exception e) {

                    TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
                }
            } else {
                Log.e(TAG, "ERROR: To send device's data you must update Google play services ");
            }




        } catch (Exception e){
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }
        return this;
    }


    /**
     * Callback from ProviderInstaller.installIfNeededAsync; leaves sendData disabled.
     */
    @Override
    @Keep
    public void onProviderInstallFailed(int i, Intent intent) {
        securityPatchUpdated = false;
        Log.e(TAG, "Fail to update Google Play Services ");
    }

    /**
     * Callback from ProviderInstaller.installIfNeededAsync; enables sendData.
     */
    @Override
    @Keep
    public void onProviderInstalled() {
        securityPatchUpdated = true;

    }

    public TailBeaconMan beacons = null;
    public Activity refActivity = null;

    /**
     * Acts only on API 21+ with fine location granted. It stores beaconEnabled "0" with cleared
     * timeToLive and wifiToScan, and creates a TailBeaconMan when none exists so shutdown has an
     * object to act on.
     */
    @Keep
    public void disableBeaconScan() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (havePermissions()) {

                    beaconEnabled = false;
                    Map newData = new HashMap();
                    newData.put("beaconEnabled", "0");
                    newData.put("timeToLive", "0");
                    newData.put("wifiToScan", "");

                    SQLiteDatabase getDB = TailDMPDb.getInstance(context.get()).getWritableDatabase();
                    TAsyncUpdateData data = new TAsyncUpdateData(getDB, context.get());
                    data.execute(newData);

                    if (beacons == null) {
                        beacons = new TailBeaconMan(context.get());
                    }

                    beacons.shutdown();

                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
    }

    /**
     * Reads the stored flag synchronously on the calling thread. When several rows match, the last
     * one read wins. A null column value throws inside the try, is logged, and yields false, and
     * the cursor is closed in finally.
     */
    public boolean isBeaconEnabled() {

        SQLiteDatabase db = TailDMPDb.getInstance(context.get()).getdatabase();

        TailDMPData data = new TailDMPData();
        String query = "SELECT beaconEnabled FROM tailtargetdata WHERE user_id = 9999;";
        Cursor cursor = db.rawQuery(query, null);
        boolean enabled = false;


        try {

            if (cursor.moveToFirst()) {
                do {
                    data.beaconEnabled = cursor.getString(cursor.getColumnIndex("beaconEnabled"));
                } while (cursor.moveToNext());
            }

            enabled = data.beaconEnabled.equals("1");


        } catch (Exception e) {
            Log.e(TAG, "Error while trying to get data from database" + e.getMessage());

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return enabled;
    }

    /**
     * Requires device data with the minimum fields, then needs API 21+, fine location and the
     * cached opt-in. Otherwise it asks for permissions through checkPermission, which does nothing
     * for a null activity. The activity is kept in refActivity for the beacon client built after
     * the database write.
     */
    @Keep
    public TailDMP enableBeaconScan(Activity activity) {

        try{
            if (!hasDeviceMap() || !deviceMapping.hasMinimunData()) {
                Log.e(TAG, "Error enabling beacon tracking TAIL SDK, check if you have TailDMPConfig.json and an accountID");
                return this;
            }


            this.refActivity = activity;

            if (Build.VERSION.SDK_INT >= 21) {

                if (havePermissions() && isOptin()) {


                    beaconEnabled = true;
                    // Set new User INFO

                    Map newData = new HashMap();
                    newData.put("beaconEnabled", "1");
                    newData.put("timeToLive", "0");
                    newData.put("wifiToScan", "");

                    SQLiteDatabase getDB = TailDMPDb.getInstance(context.get()).getWritableDatabase();


                    // TailBeaconMan is created only after the flags are written, so the beacon
                    // client starts with beaconEnabled already stored as "1".
                    TAsyncUpdateData setBeacons = new TAsyncUpdateData(getDB, context.get()) {
                        @Override
                        public void onPostExecute(String r) {

                            beacons = new TailBeaconMan(TailDMP.this.context.get());
                            beacons.buildClient(refActivity);

                            super.onPostExecute(r);
                        }
                    };

                    setBeacons.execute(newData);


                    // UPDATE API
                    final TAsyncReloadDevicemapAndSave relaodData = new TAsyncReloadDevicemapAndSave(deviceMapping, context.get());
                    TAsyncSendALLJSON sendData = new TAsyncSendALLJSON(context.get(), deviceMapping, true) {
                        public String res = "";

                        @Override
                        public void onPostExecute(Map r) {



                            // A non-empty "result" from the send is treated as configuration and
                            // applied by TAsyncProcessConfig; a "reloadDevicemap" value of "YES"
                            // also refreshes and saves the device map.
                            if (r.get("result").toString().length() > 0) {

                                SQLiteDatabase getDBD = TailDMPDb.getInstance(TailDMP.this.context.get()).getWritableDatabase();
                                asyncConfig = new TAsyncProcessConfig(r.get("result").toString(), getDBD, TailDMP.this.context.get()) {
                                    @Override
                                    public void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                    }
                                };

                                asyncConfig.execute();

                            }

                            if (r.get("reloadDevicemap").toString().equals("YES")) {
                                relaodData.execute();
                            }

                        }
                    };
                    // send data
                    sendData.execute();

                } else {
                    checkPermission(activity);
                    Log.e(TAG, "To enable beacon tracking user must be 'opt in' and must grant permission to 'ACCESS_FINE_LOCATION'");
                }
            }
        } catch (Exception e){
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
        return this;
    }

    /**
     * Checks only ACCESS_FINE_LOCATION; coarse location alone does not count.
     */
    @Keep
    private boolean havePermissions() {

        int permissionState = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionState == PackageManager.PERMISSION_GRANTED) return true;

        return false;
    }


    /**
     * Requests all four permissions together when either location permission is missing; the
     * outcome arrives in the Activity's permission-result callback with PERMISSION_REQUEST_ID.
     */
    @Keep
    public void checkPermission(Activity activity) {


        if (activity == null) {
            return;
        }


        int isPermissionFine = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.ACCESS_FINE_LOCATION);
        int isPermissionCoarse = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (isPermissionFine != PackageManager.PERMISSION_GRANTED || isPermissionCoarse != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED
                    },
                    PERMISSION_REQUEST_ID
            );
        }


    }


    /**
     * Sends all device data plus the pending tag. It requires opt-in and minimum device data, and
     * refreshes the stored row, geolocation and activity tracking before the send. A call made
     * while a previous send is in flight does nothing, because sendingDataDirect is still true.
     */
    private TailDMP sendDataDirect() {

        if (!isOptin()) {
            Log.e(TAG, "ERROR: To send data the User must be opt in");
            return this;
        }

        this.populateUserWDeviceMap();

        boolean sendTAG = false;
        String ttag2 = null;


        if (!hasDeviceMap() || !this.deviceMapping.hasMinimunData()) {
            Log.e(TAG, "ERROR: You can't send data to server without an accountID");
            return this;
        }


        try {
            String tt = tag2Send.trim();

            // an empty tag is accepted, a non-empty one must be valid
            if (((tt != null) && (tt.isEmpty())) || (tt.length() > 0 && checkTagValid(tt))) {
                sendTAG = true;
                ttag2 = tt;
            }

            tracker.startActivityTracking();
            deviceMapping.getGeoLocationData();
            if (!sendingDataDirect) {
                sendingDataDirect = true;
                final TAsyncReloadDevicemapAndSave reloadData = new TAsyncReloadDevicemapAndSave(this.deviceMapping, context.get());
                TAsyncSendALLJSON asyncData = new TAsyncSendALLJSON(context.get(), deviceMapping, false) {
                    @Override
                    public void onPostExecute(Map map) {

                        // The server's "result" string replaces the device mapping's tag list.
                        TailDMP.this.deviceMapping.setTagsStringToArrayList(map.get("result").toString());


                        sendingDataDirect = false;

                        if (map.get("reloadDevicemap").toString().equals("YES")) {

                            reloadData.execute();
                        }

                    }

                };

                if (sendTAG) {
                    asyncData.sendtag = sendTAG;
                    asyncData.tagToSend = ttag2;
                    asyncData.execute();
                } else {
                    // The guard is cleared here because no task will run to clear it.
                    sendingDataDirect = false;
                    Log.e(TAG, "INVALID TAG, Tag must not exceed 32 characters, can be an empty string, can contain Numbers, Letters and the following special chars: - _ . = ");
                    Log.e(TAG, "We can't send data with an invalid tag.");
                    return this;

                }
            }

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }

        return this;
    }

    /**
     * Invalid addresses are logged and ignored, so no user hash is set.
     */
    public void generateUserHashFromEmail(String email) {

        if (!this.isValidEmail(email)) {
            Log.e(TAG, "Warning, Invalid format to generate a hash. Email must be all lowercase characters and a valid address.\n" +
                    " For more information access: https://dashboard.dmp-vendor.example/dmp/#/docs/a10");
            return;
        }
        try {
            if (hasDeviceMap()) {
                deviceMapping.setUserHashEmail(email);
            } else {
                Log.e(TAG, "Error on generate hash, check if you have an accountID on TailDMPConfig.json");
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, TailDMP.classNameHash, context.get());
        }
    }

    /**
     * Hashing happens only when more than 11 digits remain: "1234567890123" (13 digits) is used,
     * while an 11-digit number is dropped without a log message.
     */
    @Keep
    public void generateUserHashFromPhone(String phoneNumber) {

        try{
            if (hasDeviceMap()) {
                String telConverted = this.onlyDigitsTel(phoneNumber);
                if (telConverted.trim().replaceAll("[^0-9]+", "").length() > 11) {
                    deviceMapping.setUserHashTel(this.onlyDigitsTel(phoneNumber));
                    return;
                }
            } else {
                Log.e(TAG, "Error on generate hash, check if you have an accountID on TailDMPConfig.json");
            }
        }catch (Exception e){
            TailDMPLogger.setMessage(e, TailDMP.classNameHash,context.get());
        }


    }

    /**
     * "123.456.789-09" reduces to 11 digits and is hashed; any other digit count is logged and
     * ignored.
     */
    @Keep
    public void generateUserHashFromCPF(String cpf) {
        try{
            if (hasDeviceMap()) {
                String converted = cpf.trim().replaceAll("[^0-9]+", "");
                boolean valid = converted.length() == 11;

                if (valid) {
                    deviceMapping.setUserHashCPF(converted);
                } else {
                    Log.e(TAG, "Warning, Invalid format to generate a hash. CPF should only be used with 11 numerical digits .\n" +
                            " For more information access: https://dashboard.dmp-vendor.example/dmp/#/docs/a10");
                }
            } else {
                Log.e(TAG, "Error on generate hash, check if you have an accountID on TailDMPConfig.json");
            }
        }catch (Exception e){
            TailDMPLogger.setMessage(e,TailDMP.classNameHash,context.get());
        }

    }

    /**
     * Each overload checks the key with valid and rejects a null value, then stores the value as
     * text in valuesText, where a repeated key replaces the earlier value. These helpers do not
     * persist dmpValues; saveCurrentValues does that.
     */
    private TailDMP addDmpValue(String key, Double value) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                value == null) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty or exceed 32 characters. [%s] [%s] ", key, value));
        }
        this.dmpValues.valuesText.put(key, value.toString());
        return this;
    }

    private TailDMP addDmpValue(String key, Long value) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                value == null) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty or exceed 32 characters. [%s] [%s] ", key, value));
        }
        this.dmpValues.valuesText.put(key, value.toString());
        return this;
    }

    /**
     * Dates are stored as text formatted through android.text.format.DateFormat with the given
     * pattern, like the other scalar types.
     */
    private TailDMP addDmpValue(String key, Date value) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                value == null) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty or exceed 32 characters. [%s] [%s] ", key, value));
        }

        String strValue = DateFormat.format("yyyy-MM-ddTHH:mm:ssZ", value).toString();
        this.dmpValues.valuesText.put(key, strValue);
        return this;
    }

    private TailDMP addDmpValue(String key, Boolean value) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                value == null) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty or exceed 32 characters. [%s] [%s] ", key, value));
        }
        this.dmpValues.valuesText.put(key, value.toString());
        return this;
    }

    /**
     * The string value is held to the same 32-character limit as the key.
     */
    private TailDMP addDmpValue(String key, String value) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                this.valid(value, 32) == false) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty or exceed 32 characters. [%s] [%s] ", key, value));
        }
        this.dmpValues.valuesText.put(key, value);
        return this;
    }

    /**
     * Accepts any non-null string up to maxSize characters, including the empty string.
     */
    private boolean valid(String v, int maxSize) {
        return v != null && v.length() <= maxSize;
    }

    // ArraySUPPORT
    private TailDMP addDmpValues(String key, Long[] values) throws TailDMPException {
        // Requires 1 to 20 elements and copies them into a new ArrayList, so later changes to the
        // caller's array do not reach the stored list.
        if (this.valid(key, 32) == false ||
                values == null || values.length == 0 || values.length > 20) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty, exceed 32 characters or exceed 20 values. [%s] [%s] ", key, values));
        }
        this.dmpValues.valuesLongList.put(key, new ArrayList<>(Arrays.asList(values)));

        return this;
    }

    /**
     * Every element must pass the same non-null, 32-character check as a key.
     */
    private TailDMP addDmpValues(String key, String[] values) throws TailDMPException {
        if (this.valid(key, 32) == false ||
                this.valid(values, 20, 32) == false) {
            throw new TailDMPException(
                    String.format("TailDMP: key and value can not be empty, exceed 32 characters or exceed 20 values. [%s] [%s] ", key, values));
        }

        this.dmpValues.valuesTextList.put(key, new ArrayList<>(Arrays.asList(values)));

        return this;
    }

    /**
     * Fails for a null array, an empty array, more than maxArray items, or any single item failing
     * valid.
     */
    private boolean valid(String[] v, int maxArray, int maxSize) {
        if (v != null && v.length != 0 && v.length <= maxArray) {
            for (String item : v) {
                if (!this.valid(item, maxSize)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The trimmed tag must pass checkTagValid, the cached opt-in must be true, and the device
     * mapping must have its minimum data. A failed check is logged and no tag is added; a null tag
     * throws inside the try and is logged.
     */
    @Keep
    public TailDMP addTags(String tag) {

        try{
            String tagToValidate = tag.trim();

            if (checkTagValid(tagToValidate)) {
                if (isOptin()) {
                    if (deviceMapping.hasMinimunData()) {
                        deviceMapping.setTags(tagToValidate);
                    } else {
                        Log.e(TAG, "You must have an accountID to add Tags");
                    }
                } else {
                    Log.e(TAG, "User must be optin to add tags ");
                }
            } else {
                Log.e(TAG, "INVALID TAG, Tags must not exceed 32 characters, can contain Numbers, Letters and the following special chars: - _ . = ");
            }
        } catch (Exception e){
            TailDMPLogger.setMessage(e,TailDMP.classNameHash,context.get());
        }


        return this;
    }

}

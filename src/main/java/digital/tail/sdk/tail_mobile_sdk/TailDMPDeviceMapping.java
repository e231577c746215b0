/*
 * Gathers device facts and user identifiers, keeps them in public fields, and persists selected
 * values through TailDMPDb and async tasks. Device facts are build values, locale, carrier,
 * installed non-system apps and location. The constructor fills the build values and starts the
 * advertising-ID lookup, the app listing and the location fetch. reloadDatafromDB later overwrites
 * most fields with the stored record and re-applies opt-in, Wi-Fi-only, sandbox and beacon
 * settings on the TailDMP singleton. Several writes finish in async callbacks, so fields such as
 * advertisingId, tags and the reloaded values change only once those callbacks run.
 * processBeaconData and scanWifi pass beacon sightings, with or without a Wi-Fi scan, to
 * TAsyncSaveBeaconData.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Keep;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class TailDMPDeviceMapping extends BroadcastReceiver {

    public static final String TAG = "TAIL-SDK";
    public String advertisingId;
    /**
     * Composite of the email, CPF and tel hashes joined by semicolons; the hashing setters only
     * persist that composite, while setUserHash, the NotEncrypted setter and reloadDatafromDB
     * assign this field directly.
     */
    public String userHash;
    public String userHashTel;
    public String userHashCPF;
    public String userHashEmail;
    /**
     * Always replaced wholesale: by setTags with a one-element list, or by splitting a
     * comma-separated string in reloadDatafromDB and setTagsStringToArrayList.
     */
    public ArrayList<String> tags;

    /**
     * Package names of installed apps with neither system flag, rebuilt by listAllApps; setApps
     * can replace it with any list, including null.
     */
    public ArrayList<String> apps;
    public String device;
    public String os;
    public String brand;
    /**
     * Both stay null until getGeoLocationData gets a location; a null location leaves the previous
     * values in place.
     */
    public Double longitude;
    public Double latitude;
    /**
     * Display name of the default locale's language as returned by getDisplayLanguage, not a
     * language code.
     */
    public String language;
    public String timezone;
    public String hardware;
    public String manufacturer;
    public String model;
    public String apiVersion;
    public String product;
    public String accountID;
    public String activity;
    public String currentApp;
    public String carrierName;

    //Geo Location objects
    public Double lastLongitude;
    /**
     * Set only through setLastLatitude and setLastLongitude; location refreshes do not touch them.
     */
    public Double lastLatitude;

    /**
     * Empty strings from the constructor until reloadDatafromDB copies them from the stored
     * record.
     */
    public String updateCollectJobTime;
    public String updateSendJobTime;

    public TailDMPGeoLocation geo ;

    public TailBeaconData beaconData;

    /**
     * Whole record from the last reloadDatafromDB callback, kept alongside the fields copied out
     * of it; null until that callback runs.
     */
    public TailDMPData reloadedUserdata;

    public TelephonyManager telmanager;

    public Context context;

    /**
     * Passed unchanged with every exception reported to TailDMPLogger.setMessage.
     */
    public int classNameHash = 1008059489;

    // Paths under the endpoint setting (TailDMP_Config.getEndpoint)
    public final String TAIL_API_ENDPOINT_PROD  = "/mobile";
    public final String TAIL_API_ENDPOINT_SANDBOX_HLG  ="/hlg/api/v2/sandbox/mobile";
    public final String TAIL_API_ENDPOINT_SANDBOX_PROD  ="/api/v2/sandbox/mobile";

    /**
     * Both are created by the first scanWifi call and reused afterwards; on later calls the
     * receiver is re-pointed at the current beacon.
     */
    public WifiManager wifi;
    public WifiReceiver wifi_receiver;

    /**
     * Picks the path in getEndPointURL; reloadSandboxEnabled refreshes it from shared preferences
     * and otherwise keeps its current value.
     */
    public boolean sandboxEnabled = false;


    /**
     * Build values are copied first, so they are set even if a later step throws; an exception
     * here skips every remaining step. The advertising ID arrives through an async callback, so
     * advertisingId may still be null when the constructor returns.
     */
    public TailDMPDeviceMapping(final Context context){
        try{
            this.context = context;
            device = Build.DEVICE;
            model = Build.MODEL;
            product = Build.PRODUCT;
            brand = Build.BRAND;
            os = Build.VERSION.RELEASE;
            apiVersion = Build.VERSION.SDK_INT + "";
            hardware = Build.HARDWARE;
            manufacturer = Build.MANUFACTURER;
            accountID = "";
            updateCollectJobTime = "";
            updateSendJobTime = "";
            activity = "";
            currentApp = "";
            carrierName = "";
            this.timezone = TimeZone.getDefault().getID();
            String dateStringDisplayNameFormat = Locale.getDefault().getDisplayLanguage();
            this.language  = dateStringDisplayNameFormat;
            // When getSystemService returns null, carrierName stays the empty string set above.
            telmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telmanager!=null)
                this.carrierName = telmanager.getNetworkOperatorName();

            // Each of these three methods catches its own exceptions, so a failure in one does not
            // stop the others from running.
            resolveAdvertiserID();
            listAllApps();
            getGeoLocationData();
        }catch(Exception e){
            e.getMessage();
            TailDMPLogger.setMessage(e, classNameHash,context);
        }
    }

    /**
     * Linear scan of apps for an exact package-name match; returns false when apps is null, which
     * lets listAllApps add each name only once.
     */
    private boolean appExistonList(String packageName) {
        boolean found = false;
        try {

            if(apps == null){
                return found;
            }

            final int max = apps.size();
            for (int i = 0; i< max; i++){
                if (apps.get(i).equals(packageName)) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
        return found;
    }

    /**
     * Joins the non-null values longer than one character in the fixed order email, CPF, tel. Each
     * kept value is prefixed with ";" and the first character is then dropped: email "ab", CPF
     * null and tel "cd" give ";ab;cd", then "ab;cd". With nothing kept the result is the empty
     * string.
     */
    private String generateCompositeUserHash(String userHashEmail, String userHashCPF, String userHashTel){
        String compUserHash = "";
        if(userHashEmail!=null&&userHashEmail.length()>1){
            compUserHash += ";"+userHashEmail;
        }
        if(userHashCPF!=null&&userHashCPF.length()>1){
            compUserHash += ";"+userHashCPF;
        }
        if(userHashTel!=null&&userHashTel.length()>1){
            compUserHash += ";"+userHashTel;
        }
        if(compUserHash.length()>0){
            compUserHash = compUserHash.substring(1);
        }
        return compUserHash;
    }

    /**
     * Re-enables beacon scanning on the TailDMP singleton with a null argument; a TailDMPException
     * is only reported to the logger.
     */
    private void reloadBeaconsManager() {
        try {
            TailDMP.getInstance().enableBeaconScan(null);
        } catch (TailDMPException e) {
            TailDMPLogger.setMessage(e, classNameHash,context);
        }
    }

    /**
     * Only the exact string "1" enables opt-in and any other value disables it; optinEn must be
     * non-null because equals is called on it outside the try.
     */
    private void reloadOptin(String  optinEn) {
        boolean _optin_enabled = false;
        if(optinEn.equals("1")){
            _optin_enabled = true;
        }
        try {
            TailDMP.getInstance().setOptin(_optin_enabled);
        } catch (TailDMPException e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * A missing preference leaves sandboxEnabled unchanged, and the current value is pushed to
     * enableSandbox either way. The inner catch handles a TailDMPException from the singleton, and
     * the outer one handles failures while reading preferences.
     */
    private void reloadSandboxEnabled() {
        try {

            SharedPreferences prefs = this.context.getSharedPreferences("TailDMP",Context.MODE_PRIVATE);
            String reloaded =  prefs.getString("sandboxEnabled", null);
            if(reloaded!=null){
                if(reloaded.equals("1")){
                    sandboxEnabled = true;
                }else{
                    sandboxEnabled = false;
                }
            }

            try {
                TailDMP.getInstance().enableSandbox(sandboxEnabled);
            } catch (TailDMPException e) {
                String stacktrace = Log.getStackTraceString(e);
                Log.e(TAG, stacktrace);
                TailDMPLogger.setMessage(e, classNameHash, context);
            }

        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Same rule as reloadOptin: only "1" turns on Wi-Fi-only sending, and wiFiEn must be non-null.
     */
    private void reloadSendWIFI(String  wiFiEn) {
        boolean _wifi_enabled = false;
        if(wiFiEn.equals("1")){
            _wifi_enabled = true;
        }
        try {
            TailDMP.getInstance().setSendDataOnWifiOnly(_wifi_enabled);
        } catch (TailDMPException e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    public String getAccountID() {
        return accountID;
    }

    public String getActivity() {
        return activity;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Rescans installed packages before returning, unlike getApps, which returns the current list
     * as it stands.
     */
    public ArrayList getAllApps() {
        this.listAllApps();
        return apps;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public ArrayList<String> getApps() {
        return apps;
    }

    /**
     * Scans independently of the apps field and returns a comma-separated string, not JSON:
     * packages a and b give "a,b", one package gives "a", none gives "". Unlike listAllApps it
     * keeps duplicates.
     */
    public synchronized String getAppsJSONFormated() {
        String appsJSON = "";
        boolean error = false;
        ArrayList<String> listOfAppsinfo = new ArrayList<String>();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);

            for (ApplicationInfo info : applicationInfos) {
                // Keeps only apps with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set, the
                // same filter listAllApps uses.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        listOfAppsinfo.add(info.packageName);
                    }
                }
            }
        } catch (Exception e) {
            error = true;
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }

        // On a scan failure an error record is queued with an empty map; any names collected
        // before the failure are still joined below.
        if (error) {
            try {
                HashMap<String, String> appdata = new HashMap<String, String>();
                new TAsyncSaveErrorList(context, "1").execute(appdata);
            } catch (Exception e) {
                String stacktrace = Log.getStackTraceString(e);
                Log.e(TAG, stacktrace);
                TailDMPLogger.setMessage(e, classNameHash, context);
            }
        }

        try {
            if (listOfAppsinfo.size() > 0) {
                for (int i = 0; i < listOfAppsinfo.size(); i++) {
                    // The comma follows every element except the last, so there is no trailing
                    // separator.
                    if (i != (listOfAppsinfo.size() - 1)) {
                        appsJSON += listOfAppsinfo.get(i) + ",";
                    } else {
                        appsJSON += listOfAppsinfo.get(i);
                    }
                }
            }
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
        return "" + appsJSON;
    }

    public TailBeaconData getBeaconData() {
        return beaconData;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCurrentApp() {
        return currentApp;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Appends a fixed path to the configured endpoint: for an endpoint E, sandbox mode gives E +
     * "/api/v2/sandbox/mobile" and otherwise E + "/mobile".
     */
    public String getEndPointURL(){
        if(sandboxEnabled){
            return TailDMP_Config.getEndpoint(context) + TAIL_API_ENDPOINT_SANDBOX_PROD;
        }else{
            return TailDMP_Config.getEndpoint(context) + TAIL_API_ENDPOINT_PROD;
        }
    }

    /**
     * Replaces geo with a new TailDMPGeoLocation on every call and uses the location
     * startTrackLocation returns; a null result keeps the old coordinates.
     */
    public void getGeoLocationData() {
        try {
            geo = new TailDMPGeoLocation(context);
            Location lastKnownBestLocation = geo.startTrackLocation();
            if (lastKnownBestLocation != null) {
                this.latitude = lastKnownBestLocation.getLatitude();
                this.longitude = lastKnownBestLocation.getLongitude();
            }
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    public String getHardware() {
        return hardware;
    }

    public String getLanguage() {
        return language;
    }

    public Double getLastLatitude() {
        return lastLatitude;
    }

    public Double getLastLongitude() {
        return lastLongitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }


    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getProduct() {
        return product;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    //Only the first tag is sent
    public String getTagsJSONFormated() {
        String tagsJSON = "";

        try {
            if (tags != null && tags.size() > 0) {
                tagsJSON = tags.get(0);
            }
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }

        return tagsJSON;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserHash() {
        return userHash;
    }

    public String getUserHashCPF() {
        return userHashCPF;
    }

    public String getUserHashEmail() {
        return userHashEmail;
    }

    public String getUserHashTel() {
        return userHashTel;
    }

    /**
     * Checks only accountID; setTags does nothing until this returns true, so setAccountID or
     * reloadDatafromDB must supply a non-empty account first.
     */
    public boolean hasMinimunData(){
        if(this.accountID==null||this.accountID.isEmpty()){
            return false;
        }
        return true;
    }

    /**
     * Replaces apps with a fresh list before scanning, so after a failure apps holds only the
     * names found before it.
     */
    public void listAllApps() {
        this.apps = null;
        this.apps = new ArrayList<String>();
        try {
            PackageManager packageManager = this.context.getPackageManager();
            List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);

            for (ApplicationInfo info : applicationInfos) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        // Checks against the list being built, at the cost of one linear scan per
                        // package.
                        if (!appExistonList(info.packageName)) {
                            this.apps.add(info.packageName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Empty body, so a broadcast delivered to this receiver has no effect; Wi-Fi scan results go
     * to the WifiReceiver registered in scanWifi.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Stores the beacon, then loads user data asynchronously to decide how to save it. The
     * callback reads this.beaconData when it runs, so a later call made before then changes which
     * beacon is saved.
     */
    public void processBeaconData(TailBeaconData data) {
        this.beaconData = data;
        new TAsyncGetUserDataAsMap(context) {
            @Override
            public void onPostExecute(Map map) {

                // A null map ends processing, and the beacon is then neither saved nor scanned.
                if(map==null)
                    return;

                // An empty wifiToScan value saves the beacon at once with no Wi-Fi data; any other
                // value hands off to scanWifi.
                if(map.get("wifiToScan").equals("")){
                    new TAsyncSaveBeaconData(TailDMPDeviceMapping.this.beaconData.getBeaconID(), TailDMPDeviceMapping.this.context, TailDMPDeviceMapping.this.beaconData.getLatitude(), TailDMPDeviceMapping.this.beaconData.getLongitude(), TailDMPDeviceMapping.this.getActivity(), TailDMPDeviceMapping.this.beaconData.getBeaconTimestamp(), null).execute();
                }else{
                    TailDMPDeviceMapping.this.scanWifi();
                }
            }
        }.execute();
    }

    /**
     * Writes the ID into the stored record under the single key advertisingId; the caller sets the
     * field itself.
     */
    public void pupulateAdvID(String adID){
        try{
            HashMap<String, String> pupulateAdvID = new HashMap<String, String>();
            pupulateAdvID.put("advertisingId", adID);
            TailDMPDb.getInstance(this.context).updateData(pupulateAdvID);
        }catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Location and the sandbox flag are refreshed on the calling thread. The stored record is
     * applied later in onPostExecute, which replaces the constructor's build values with stored
     * ones and re-applies opt-in, Wi-Fi-only and beacon settings.
     */
    public void reloadDatafromDB() {
        try {
            getGeoLocationData();
            final SQLiteDatabase db = TailDMPDb.getInstance(context).getdatabase();
            // Runs before the async load, so getEndPointURL reflects the saved sandbox flag while
            // the load is still pending.
            reloadSandboxEnabled();
            new TAsyncGetUserData(db) {
                @Override
                public void onPostExecute(TailDMPData reloadedUserdata) {
                    super.onPostExecute(reloadedUserdata);
                    TailDMPDeviceMapping.this.reloadedUserdata = reloadedUserdata;
                    TailDMPDeviceMapping.this.userHash = reloadedUserdata.userHash;
                    TailDMPDeviceMapping.this.userHashTel = reloadedUserdata.userHashTel;
                    TailDMPDeviceMapping.this.userHashCPF = reloadedUserdata.userHashCPF;
                    TailDMPDeviceMapping.this.userHashEmail = reloadedUserdata.userHashEmail;
                    TailDMPDeviceMapping.this.advertisingId = reloadedUserdata.advertisingId;
                    TailDMPDeviceMapping.this.device = reloadedUserdata.device;
                    TailDMPDeviceMapping.this.model = reloadedUserdata.model;
                    TailDMPDeviceMapping.this.product = reloadedUserdata.product;
                    TailDMPDeviceMapping.this.brand = reloadedUserdata.brand;
                    TailDMPDeviceMapping.this.os = reloadedUserdata.os;
                    TailDMPDeviceMapping.this.hardware = reloadedUserdata.hardware;
                    TailDMPDeviceMapping.this.manufacturer = reloadedUserdata.manufacture;
                    TailDMPDeviceMapping.this.carrierName = reloadedUserdata.carrierName;
                    TailDMPDeviceMapping.this.accountID = reloadedUserdata.accountID;
                    TailDMPDeviceMapping.this.updateCollectJobTime = reloadedUserdata.updateCollectJobTime;
                    TailDMPDeviceMapping.this.updateSendJobTime = reloadedUserdata.updateSendJobTime;
                    // Opt-in and Wi-Fi-only are pushed back to the singleton rather than kept in
                    // fields here.
                    TailDMPDeviceMapping.this.reloadOptin(reloadedUserdata.optin);
                    TailDMPDeviceMapping.this.reloadSendWIFI(reloadedUserdata.sendDataWifiOnly);
                    // Tags are stored comma-separated: "a,b" becomes [a, b], and an empty string
                    // becomes a list with one empty element.
                    ArrayList<String> reloadedTags = new ArrayList<String>(Arrays.asList(reloadedUserdata.tags.split(",")));
                    TailDMPDeviceMapping.this.tags = reloadedTags;
                    int quantityOfapps = 0;
                    if(TailDMPDeviceMapping.this.apps!=null)
                        quantityOfapps = TailDMPDeviceMapping.this.apps.size();
                    // Only "1" restarts beacon scanning; any other value just logs the stored
                    // value.
                    if(reloadedUserdata.beaconEnabled.equals("1")){
                        Log.e(TAG, "Reloading Beacon manager " + reloadedUserdata.beaconEnabled);
                        TailDMPDeviceMapping.this.reloadBeaconsManager();
                    }else{
                        Log.e(TAG, "Unable to reload Beacon manager :(  "  + reloadedUserdata.beaconEnabled);
                    }
                }
            }.execute();
        } catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * An empty ID from the lookup is ignored, so advertisingId keeps its earlier value; a
     * non-empty one is set on the field and persisted through pupulateAdvID.
     */
    public void resolveAdvertiserID() {
        //Advertising ID is fetched asynchronously
        try {
            new TAsyncAdvID(this.context) {
                @Override
                public void onPostExecute(String adID) {
                    if(!adID.isEmpty()){
                        TailDMPDeviceMapping.this.advertisingId = adID;
                        TailDMPDeviceMapping.this.pupulateAdvID(adID);
                    }
                }
            }.execute();
        }catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Registers wifi_receiver for scan-result broadcasts on the application context on every call,
     * then starts a scan if Wi-Fi is on. With Wi-Fi off, the beacon is saved at once without Wi-Fi
     * data, as processBeaconData does when no scan is wanted. beaconData must already be set,
     * which processBeaconData does first.
     */
    public void scanWifi() {
        try {
            if(this.wifi==null){
                this.wifi = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }

            if(this.wifi_receiver==null){
                this.wifi_receiver = new WifiReceiver(this.context,beaconData);
            }else{
                this.wifi_receiver.setBeacon(beaconData);
            }

            this.context.getApplicationContext().registerReceiver(this.wifi_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            if(this.wifi.isWifiEnabled()){
                this.wifi.startScan();
            }else{
                new TAsyncSaveBeaconData(beaconData.getBeaconID(), this.context, beaconData.getLatitude(), beaconData.getLongitude(), getActivity(), beaconData.getBeaconTimestamp(), null).execute();
            }
        }catch(Exception e){
            TailDMPLogger.setMessage(e, this.classNameHash, context);
        }
    }

    /**
     * The database update is queued asynchronously, but the field is assigned at the end whether
     * or not that succeeds, so hasMinimunData sees the new value immediately.
     */
    public void setAccountID(String accountID) {

        try {
            HashMap<String, String> updateAccountID = new HashMap<String, String>();
            updateAccountID.put("accountID", accountID);

            final SQLiteDatabase db = TailDMPDb.getInstance(this.context).getWritableDatabase();
            new TAsyncUpdateData(db, this.context) {
                @Override
                public void onPostExecute(String result) {
                    super.onPostExecute(result);
                }
            }.execute(updateAccountID);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
        this.accountID = accountID;
    }
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setApps(ArrayList<String> apps) {
        this.apps = apps;
    }

    public void setCurrentApp(String currentApp) {
        this.currentApp = currentApp;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastLatitude(Double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    public void setLastLongitude(Double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Skipped without notice when hasMinimunData is false. After the stored tag is added or
     * updated, tags becomes a one-element list holding tgs as given: "a,b" stays one element here
     * but splits into two when reloadDatafromDB reads it back.
     */
    public void setTags(final String tgs) {
        if (this.hasMinimunData()) {
            try {
                final SQLiteDatabase db = TailDMPDb.getInstance(this.context).getdatabase();
                new TAsyncAddOrUpdateTag(db, this.context) {
                    @Override
                    public void onPostExecute(String result) {
                        super.onPostExecute(result);
                        ArrayList<String> tagsArray = new ArrayList<String>();
                        tagsArray.add(tgs);
                        TailDMPDeviceMapping.this.tags = tagsArray;
                    }
                }.execute(tgs);
            } catch (Exception e) {
                String stacktrace = Log.getStackTraceString(e);
                Log.e(TAG, stacktrace);
                TailDMPLogger.setMessage(e, classNameHash, context);
            }
        }
    }

    /**
     * Splits on commas without persisting anything; a null argument throws inside the try, is
     * logged, and leaves tags unchanged.
     */
    public void setTagsStringToArrayList(String _tags){
        try {
            tags = new ArrayList<String>(Arrays.asList(_tags.split(",")));
        }catch(Exception e){
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserHash(String usr) {
        this.userHash = usr;
    }

    /**
     * Lower-cases with the default locale and hashes with SHA-256. It then rebuilds the composite
     * from all three hashes and writes both it and userHashCPF to the stored record. The composite
     * is only stored, not assigned to the userHash field.
     */
    public void setUserHashCPF(String cpf) {
        try {
            this.userHashCPF = TailDMP.convertToSHA256(cpf.toLowerCase(Locale.getDefault()));
            HashMap<String, String> updateuser = new HashMap<String, String>();
            String usr = generateCompositeUserHash(userHashEmail,userHashCPF,userHashTel);
            updateuser.put("userHash", usr);
            updateuser.put("userHashCPF", this.userHashCPF);
            TailDMPDb.getInstance(this.context).updateData(updateuser);
        }catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Assigns the value as given, with no hashing, no persistence and no composite rebuild.
     */
    public void setUserHashCPFNotEncrypted(String cpf) {
        this.userHashCPF = cpf;
    }

    /**
     * Same steps as setUserHashCPF, applied to the email value and stored under the userHashEmail
     * key.
     */
    public void setUserHashEmail(String email) {
        try {
            this.userHashEmail = TailDMP.convertToSHA256(email.toLowerCase(Locale.getDefault()));
            HashMap<String, String> updateuser = new HashMap<String, String>();
            String usr = generateCompositeUserHash(userHashEmail,userHashCPF,userHashTel);
            updateuser.put("userHash", usr);
            updateuser.put("userHashEmail", this.userHashEmail);
            TailDMPDb.getInstance(this.context).updateData(updateuser);
        }catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    public void setUserHashEmailNotEncrypted(String email) {
        this.userHashEmail = email;
    }

    public void setUserHashNotEncrypted(String usr) {
        this.userHash = usr;
    }

    /**
     * Same steps as setUserHashCPF, applied to the tel value and stored under the userHashTel key.
     */
    public void setUserHashTel(String tel) {
        try {
            this.userHashTel = TailDMP.convertToSHA256(tel.toLowerCase(Locale.getDefault()));
            HashMap<String, String> updateuser = new HashMap<String, String>();
            String usr = generateCompositeUserHash(userHashEmail,userHashCPF,userHashTel);
            updateuser.put("userHash", usr );
            updateuser.put("userHashTel", this.userHashTel);
            TailDMPDb.getInstance(this.context).updateData(updateuser);
        }catch (Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    public void setUserHashTelNotEncrypted(String tel) {
        this.userHashTel = tel;
    }

}

package com.torromex.flowsensesdk.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torromex.flowsensesdk.storage.PreferenceStore;

/**
 * Most getters read preferences on every call, so stored values outlive the process. sentPoints is
 * memory-only.
 */
public class DeviceModel {

    //----- Singleton instance
    private static DeviceModel instance;

    private String appName;
    private Context context;
    private String pendingValue = null;
    private String advertisingId = "";
    private String installId = "";
    private String partnerId = "";
    private String osModel = "";
    private String partnerToken = "";
    private String pushToken = "";
    private String campaignId = "";
    private String partnerUserId = "";
    private boolean locationOn = false;
    private String osDeviceId;
    private boolean allowPushFlag = false;
    private int sentPoints = 0;

    private SharedPreferences prefs;

    //----- Constructor
    public DeviceModel(Context instanceContext) {
        // getInstance passes the application context here, so the singleton keeps no Activity
        // alive.
        this.context = instanceContext;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized DeviceModel getInstance(Context context) {
        if(instance == null) {
            instance = new DeviceModel(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getAd_enabled(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FSad_enabled", false);
    }

    public void setAd_enabled(boolean enabled) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSad_enabled", enabled);
        editor.apply();
    }

    public String getPartner_user_id(){
        return PreferenceStore.getString("FSPartnerUserID", "", context);
    }

    public void setPartner_user_id(String puid){
        PreferenceStore.putString("FSPartnerUserID", puid, context);
    }

    public String getTorromex_id(){
        // Returns null when no id is stored. The location services treat null as not registered.
        return PreferenceStore.getString("FSPersonaUUID", null, context);
    }

    public void setTorromex_id(String fid) { PreferenceStore.putString("FSPersonaUUID", fid, context); }

    public boolean sentTokenToServer() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FSSentTokenToServer", false);
    }

    public void setSentTokenToServer(boolean sent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSSentTokenToServer", sent);
        editor.apply();
    }

    public void setInstall_id(String id) {
        PreferenceStore.putString("FSDeviceUniqueID", id, context);
    }

    public void setPartner_id(String id) {
        PreferenceStore.putString("FSPartnerUUID", id, context);
    }

    public String getOs_device_id(){
        return "";
    }

    public void setOs_device_id(String device_id) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        osDeviceId = device_id;
    }

    public void setAdvertising_id(String adid) {
        PreferenceStore.putString("FSAdvertisingID", adid, context);
    }

    public void setOs_model(String adid) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        osModel = adid;
    }

    public void setOs_version(Integer os_version) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OSVersion", os_version);
        editor.apply();
    }

    public String getSdk_version(){
        return "4.0.2.9";
    }

    public void setSdk_version(String sdk_version) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FSStoredSDKVersion", sdk_version);
        editor.apply();
    }

    public void setApp_name(String app_name) {
        appName = app_name;
    }

    public void setAuth_token(String token) {
        PreferenceStore.putString("FSPartnerToken", token, context);
    }

    public void setPush_token(String token) {
        PreferenceStore.putString("FSPushToken", token, context);
    }

    public void setIs_location_on(boolean value) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        locationOn = value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSIsLocationOn", value);
        editor.apply();
    }

    public void setCampaign_id(String id) { PreferenceStore.putString("FSCampaignID", id, context); }

    public String getInstall_id() {
        return PreferenceStore.getString("FSDeviceUniqueID", null, context);
    }

    public String getPartner_id() {
        return PreferenceStore.getString("FSPartnerUUID", null, context);
    }

    public String getAdvertising_id() {
        return PreferenceStore.getString("FSAdvertisingID", null, context);
    }

    public String getOs_model() {
        // Built from the running API level, for example "Android_26".
        String os = "Android_" +  Build.VERSION.SDK_INT;
        return os;
    }

    public Integer getOs_version() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the running API level when no version is stored.
        final Integer version = prefs.getInt("OSVersion", Build.VERSION.SDK_INT);
        return version;
    }

    public String getStoredSdk_version() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("FSStoredSDKVersion", "0.0.0.0");
    }

    public String getApp_name() {
        // Returns the package name.
        return context.getPackageName();
    }

    public String getAuth_token() {
        return PreferenceStore.getString("FSPartnerToken", "", context);
    }

    public String getPush_token() {
        return PreferenceStore.getString("FSPushToken", null, context);
    }

    public boolean is_location_on(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FSIsLocationOn", false);
    }

    public String getCampaign_id() { return PreferenceStore.getString("FSCampaignID", null, context); }

    public void setInsideGeofence(String status){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FSInsideGeofence", status);
        editor.apply();
    }

    /**
     * FSInsideGeofence holds a geofence id, and an empty string means outside. isInsideHome and
     * isInsideWork compare the same key with "home" and "work".
     */
    public boolean isInsideGeofence(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String inside = prefs.getString("FSInsideGeofence", "");
        if(inside.equals("")){
            return false;
        }else{
            return true;
        }
    }

    public String getGeofenceID(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("FSInsideGeofence", "");
    }

    public void setCheckInTime(Long time){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("FSCheckInFirst", time);
        editor.apply();
    }

    public void setStopSendingCheckIn(boolean value){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSStopSendingCheckIn", value);
        editor.apply();
    }

    public Long getCheckInTime(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no check-in time is set. resetCheckIn writes 0.
        return prefs.getLong("FSCheckInFirst", 0);
    }

    public boolean stopSendingCheckIn(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FSStopSendingCheckIn", false);
    }

    public void increaseSentPoints(){
        // Memory-only count, so it starts again at 0 in each new process.
        sentPoints += 1;
    }

    public void resetSentPoints(){
        sentPoints = 0;
    }

    public int getSentPoints(){
        return sentPoints;
    }

    public boolean isInsideHome(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String inside = prefs.getString("FSInsideGeofence", "");
        if(inside.equals("home")){
            return true;
        } else {
            return false;
        }
    }

    public boolean isInsideWork(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String inside = prefs.getString("FSInsideGeofence", "");
        if(inside.equals("work")){
            return true;
        } else {
            return false;
        }
    }

    public void resetCheckIn(){
        setStopSendingCheckIn(false);
        setCheckInTime((long) 0);
    }

    public boolean isAllowedToShowPush(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so pushes are allowed until turned off.
        return prefs.getBoolean("FSPush_Allowed", true);
    }

    public void setAllowedToShowPush(boolean allow){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSPush_Allowed", allow);
        editor.apply();
    }

    public boolean shouldSendErrors() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so errors are sent until turned off.
        return prefs.getBoolean("FSSentryAllowed", true);
    }

    public void setShouldSendErrors(boolean allow) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSSentryAllowed", allow);
        editor.apply();
    }
}

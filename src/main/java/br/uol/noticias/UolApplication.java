/*
 * Acts as the process-wide Application singleton. On creation it sets up an image downloader with
 * caching, initializes UOLComm and clears its cache, then publishes itself through getInstance().
 * It keeps shared state for other components: the ad configuration, the notification feed, weather
 * cities and one interstitial ad. A counter paces how often that ad is shown. It also lazily
 * creates the UOLApplinkConnection used by both proxy-start methods.
 */
package br.uol.noticias;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import br.com.obnelia.tools.communication.UOLComm;
import br.veltaren.utils.AndroidUtils;
import br.veltaren.utils.ImageDownloaderTask;
import br.uol.noticias.applink.factory.UOLApplinkConnection;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.domain.WeatherCitiesWrapper;
import br.uol.noticias.utils.InterstitialAdListener;
import br.uol.xml.atom.AtomFeed;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

public class UolApplication extends Application {
	private static UolApplication instance;
	private ImageDownloaderTask downloader;
	private AtomFeed notificationFeed; 

	/**
	 * Throws until onCreate has run, because instance is assigned nowhere else.
	 */
	public static UolApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Config your AndroidManifest.xml!");
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Uol.log("Initializing UolApplication");
		
		downloader = new ImageDownloaderTask(this, "UolNoticias");
		downloader.setCache(true);
		downloader.setTempColor(Color.WHITE);
		UOLComm.getInstance().initialize(this);
		UOLComm.getInstance().clearCache();
		
		// Define a instancia da Application
		instance = this;
	}

	public ImageDownloaderTask getImageDownloader() {
		return downloader;
	}

	private WeatherCitiesWrapper weatherCitiesWrapper = new WeatherCitiesWrapper();
	
	/**
	 * The wrapper is recreated here if onTerminate has cleared it.
	 */
	public WeatherCitiesWrapper getWeatherCitiesWrapper() {
		if(weatherCitiesWrapper == null)
			weatherCitiesWrapper = new WeatherCitiesWrapper();
		return weatherCitiesWrapper;
	}
	
	private PublicidadeConfig publicidadeConfig;

	public void setPublicidadeConfig(PublicidadeConfig publicidadeConfig) {
		Uol.log("bannerconfig", "UolApplication.setPublicidadeConfig");
		this.publicidadeConfig = publicidadeConfig;
	}

	/**
	 * May return null until someone calls setPublicidadeConfig. GCMIntentService fetches the
	 * configuration and stores it in that case.
	 */
	public PublicidadeConfig getPublicidadeConfig() {
		if(publicidadeConfig == null)
			Log.d("bannerconfig", "UolApplication.getPublicidadeConfig null");
		return publicidadeConfig;
	}
	
	public AtomFeed getNotificationFeed() {
		return notificationFeed;
	}

	public void setNotificationFeed(AtomFeed notificationFeed) {
		this.notificationFeed = notificationFeed;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		weatherCitiesWrapper = null;
		downloader = null;
		interstitial = null;
		mInterstitialScreens = null;
	}
	
	/**
	 * These unit ids are static, so the setters below change them for every caller, and the next
	 * loadInterstitialAd uses the new value.
	 */
	private static String AD_UNIT_ID = "/YOUR_NETWORK_CODE/YOUR_AD_UNIT_ID";
	private static String SPONSOR_AD_UNIT_ID = "/YOUR_NETWORK_CODE/YOUR_AD_UNIT_ID";
 	private PublisherInterstitialAd interstitial;
 	
 	/**
 	 * Counts screens since the last shown ad. Zero means none has been shown yet, so the ad is
 	 * shown as soon as it loads.
 	 */
 	private static AtomicInteger mInterstitialScreens = new AtomicInteger(0);
 	private static boolean isReturningFromAd = false;
 	/**
 	 * Must be positive. With zero, the modulo in showInterstitialAd throws ArithmeticException
 	 * once the counter is nonzero.
 	 */
 	private static int screensAmongInterstitials = 5;
 	private boolean mNeedLoadInterstitial = false;
	/**
	 * This flag only goes from false to true; no method resets it.
	 */
	private boolean sHasSpeakHelpListForThisSession;
	private UOLApplinkConnection mUOLApplinkConnection;

	public void setAdUnitId(String adUnitId){
		AD_UNIT_ID = adUnitId;
	}
	
	public String getAdUnitId(){
		return AD_UNIT_ID;
	}
	
	public void setSponsorAdUnitId(String sponsorAdUnitId){
		SPONSOR_AD_UNIT_ID = sponsorAdUnitId;
	}
	
	public String getSponsorAdUnitId(){
		return SPONSOR_AD_UNIT_ID;
	}
	
	public void setIsReturningFromAd(boolean b){
		isReturningFromAd = b;
	}
	
	public boolean getIsReturningFromAd(){
		return isReturningFromAd;
	}

	public boolean isHasSpeakHelpListForThisSession() {
		return sHasSpeakHelpListForThisSession;
	}

	public void setHasSpeakHelpListForThisSession() {
		sHasSpeakHelpListForThisSession = true;
	}
	
	public void setScreensAmongInterstitials(int screens){
		screensAmongInterstitials = screens;
	}

	/**
	 * Does nothing while a notification feed is set. The call right after an ad is shown is
	 * skipped and only clears the returning flag. Example with 5: a show sets the counter to 1,
	 * the next call is skipped, then four calls raise it to 5, and the call after that shows
	 * again. If the ad is due but not yet loaded, the counter stays put, so each later call
	 * retries.
	 */
	public void showInterstitialAd(Context context) {
		Log.d("Ads", "showInterstitial");
        
        if(getIsReturningFromAd()){
            setIsReturningFromAd(false);
        }else{
            if(notificationFeed == null){
                
            	// Only loads here; the new ad cannot be shown in this same call because loading is
            	// asynchronous.
            	if(interstitial == null || mNeedLoadInterstitial){
                    Log.d("Ads", "load");
                    loadInterstitialAd(context);
                    mNeedLoadInterstitial = false;
                }
                else if(mInterstitialScreens.get() == 0
                            || mInterstitialScreens.get() % screensAmongInterstitials == 0){
                    
                	Log.d("Ads", "show");

                    if(interstitial.isLoaded()){
                    	
                    	Log.d("Ads", "loaded");
                    	
                        interstitial.show();
                        mInterstitialScreens.set(1);
                        UolApplication.getInstance().setIsReturningFromAd(true);
                    }else
                         Log.d("Ads", "not loaded");
                }else{
                    Log.d("Ads", "not show");
                    mInterstitialScreens.incrementAndGet();
                }
        	}
        }
	}
	
	/**
	 * Setting this to true makes the next showInterstitialAd call replace the current ad with a
	 * fresh load instead of showing it.
	 */
	public void setNeedLoadInterstitial(boolean loadInterstitial){
		this.mNeedLoadInterstitial = loadInterstitial;
	}
	
	/**
	 * Each call discards any previous interstitial and requests a new one with the current
	 * AD_UNIT_ID. The emulator is registered as a test device.
	 */
	public void loadInterstitialAd(Context context){
		interstitial = new PublisherInterstitialAd(context);
	    interstitial.setAdUnitId(AD_UNIT_ID);
	    interstitial.setAdListener(new InterstitialAdListener());
    	PublisherAdRequest adRequest = new PublisherAdRequest.Builder().
    			addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    	interstitial.loadAd(adRequest);
	}
	
	public void startProxyService() {
		// Created once and shared with startProxyServiceToBackground.
		if(mUOLApplinkConnection == null) {
			mUOLApplinkConnection = new UOLApplinkConnection();
		}
		mUOLApplinkConnection.startSyncProxyService();
	}
	
	public void startProxyServiceToBackground() {
		if(mUOLApplinkConnection == null) {
			mUOLApplinkConnection = new UOLApplinkConnection();
		}
		mUOLApplinkConnection.startProxyServiceToBackground();		
	}
	
	public boolean isTablet() {
		return (AndroidUtils.isAndroid_3_x() && AndroidUtils.isTablet(this));
	}
}

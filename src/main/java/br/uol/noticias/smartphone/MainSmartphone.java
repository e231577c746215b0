/*
 * Hosts the smartphone landing screen, which sits inside a TabsFragment that every overlay, tab
 * and back-key action is delegated to. A notification feed in the launch intent is stored in the
 * application, and one in a later intent opens its first entry as a news detail. Between onResume
 * and onPause the activity keeps a connectivity receiver registered and an orientation listener
 * enabled. When the device is rotated while the picture gallery overlay is shown, the listener
 * starts PictureActivity for a result. The static pictureActivityEnable flag, shared with
 * PictureActivity, keeps a single launch at a time, and the page index that comes back is applied
 * to the gallery.
 */
package br.uol.noticias.smartphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Toast;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.view.PageControl;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.activities.TrackingFragmentActivity;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.noticias.services.share.ShareService;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.smartphone.fragments.ActionBarFragment;
import br.uol.noticias.smartphone.fragments.OverlayConfig;
import br.uol.noticias.smartphone.fragments.TabsFragment;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.PictureGalleryAdapter;
import br.uol.noticias.utils.Restart;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.Serializable;

/**
 * Activity which renders the landing page for smartphones.
 */
public class MainSmartphone extends TrackingFragmentActivity  {
	/**
	 * Passed to the Play Services error dialog; onActivityResult matches it to finish the activity
	 * when the user cancels that dialog.
	 */
	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1003;
	
	/**
	 * Static, so it is shared across instances and with PictureActivity, which clears it in onStop
	 * and onBackPressed. While it is true, orientation events start no further PictureActivity.
	 */
	public static boolean pictureActivityEnable = false;
	
    private TabsFragment tabsFragment;
    /**
     * A new receiver is created in each onResume and unregistered in onPause. Android throws if a
     * receiver that is not registered is unregistered, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver;
    private SmartphoneOrientationChangedListener orientationChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uol.log("processContent", "Create main activity");
        setContentView(R.layout.main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        tabsFragment = (TabsFragment) fragmentManager.findFragmentById(R.id.tabs_fragment);
        
        // Set only when the activity is launched from a notification; the feed is stored on the
        // application and an analytics track is sent.
        if(getIntent().getSerializableExtra("notificationFeed") != null) {
            UolApplication.getInstance().setNotificationFeed((AtomFeed)getIntent().getSerializableExtra("notificationFeed"));
            UserActionsOmnitureTrack omnitureTrack = new UserActionsOmnitureTrack(getString(R.string.notification_news_content_screen_omniture_param),
            		getString(R.string.notification_news_content_action_omniture_param));
        	UOLOmnitureManager.getInstance().sendTrack(omnitureTrack);
        }
        orientationChangedListener = new SmartphoneOrientationChangedListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any open share dialog is dismissed before the notified news is shown over it.
        ShareService.getInstance().dismissCurrentShareDialog();
        
        AtomFeed feed= (AtomFeed) intent.getSerializableExtra("notificationFeed");
        // Only the first entry of the feed is shown; a null or empty entry list leaves the screen
        // as it is.
        if(feed != null && feed.getEntries() != null && feed.getEntries().size() >= 1) {
            NewsEntry newsEntry = new NewsEntry((AtomEntry) feed.getEntries().get(0));
            tabsFragment.showNewsDetail(newsEntry, null);
        }
        super.onNewIntent(intent); 
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // checkPlayServices may call finish(), but the rest of onResume still runs, so the
        // receiver and listener are registered and released again in onPause.
        checkPlayServices();
        Restart.checkRestartApp(this);
        Uol.log("Resuming main activity");
        receiver = new ConnectivityBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        orientationChangedListener.enable();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled in order: the current fragment may consume it; otherwise tabs and ads
        // are shown again, and an open overlay is closed and the key consumed. With no overlay,
        // default handling runs after tabs and ads are restored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UolFragment uolFragment = tabsFragment.getCurrentFragment();
            if (uolFragment != null && uolFragment.onBackPressed()) {
                return true;
            }
            tabsFragment.showTabs();
            tabsFragment.showAds();
            if (tabsFragment.isShowingOverlay()) {
                tabsFragment.hideCurrentOverlay();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Uol.log("Pausing main activity");
        Restart.setPauseDate(); //Sets new app pause time
        unregisterReceiver(receiver);
        orientationChangedListener.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UolService.dispose();
        UolApplication.getInstance().startProxyServiceToBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PictureActivity returns RESULT_OK only when it finishes on turning back to portrait; its
        // back key leaves RESULT_CANCELED, so the gallery keeps its page.
        if (resultCode == RESULT_OK) {
            if(requestCode == PictureActivity.REQUEST_CODE) {
				// Checks the latest selected picture before rotating the device.
				View view = retrieveCurrentOverlay(R.id.overlayPictureGallery);
				if(view != null) {
					PageControl control = (PageControl) view.findViewById(R.id.albumGallery);

					int selectedPicture = data.getIntExtra(PictureActivity.KEY_SELECTED_PICTURE, control.getPage());
					control.setPage(selectedPicture, false, true);
				}
			}
        } else if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES && resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Você precisa instalar o Google Play Services!", Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A recoverable error opens a dialog whose outcome comes
        // back through onActivityResult; any other error shows a toast and finishes the activity.
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            /*
            * google play services is missing or update is required
            *  return code could be
            * SUCCESS,
            * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
            * SERVICE_DISABLED, SERVICE_INVALID.
            */
            if(GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
                showErrorDialog(checkGooglePlayServices);
            } else{
                Toast.makeText(this, "Esse dispositivo não é suportado!", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    void showErrorDialog(int code) {
        GooglePlayServicesUtil.getErrorDialog(code, this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
    }

    public TabsFragment getTabsFragment() {
        return tabsFragment;
    }

    public void showOverlay(View overlay, ActionBarFragment.Mode actionBarMode, boolean hideTabs, boolean hideAds, String title, TabsFragment.OverlayListener listener) {
        // The flags and title are bundled into an OverlayConfig so that TabsFragment can apply
        // them together with the view.
        final OverlayConfig config = new OverlayConfig(actionBarMode, hideTabs, hideAds);
        config.setTitle(title);
        tabsFragment.showOverlay(overlay, config, listener);
    }
    
    public View retrieveCurrentOverlay() {
    	return tabsFragment.retrieveCurrentOverlay();
    }
    
    public View retrieveCurrentOverlay(int targetId) {
    	// Returns the current overlay only when its view id matches, e.g. the gallery overlay; any
    	// other overlay, or none, gives null.
    	View view = retrieveCurrentOverlay();
    	if(view != null && targetId == view.getId()){
    		return view;
    	}
    	return null;
    }
    
    public void hideOverlay() {
    	tabsFragment.hideCurrentOverlay();
    }

    public void hideTabs() {
        tabsFragment.hideTabs();
    }

    public void showTabs() {
        tabsFragment.showTabs();
    }
    
    /**
     * Connectivity broadcast to update connectivity status.
     */
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast passes the current connected state on to the tabs
            // fragment, whatever the intent carries.
            tabsFragment.onConnectivityStatusChanged(isConnectionActive());
        }

        protected boolean isConnectionActive(){
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is only connecting, or no active network, counts as disconnected.
            return activeNetwork != null &&
                    activeNetwork.getState() == NetworkInfo.State.CONNECTED;
        }
    }
    
	private class SmartphoneOrientationChangedListener extends OrientationEventListener {

		public SmartphoneOrientationChangedListener() {
			super(MainSmartphone.this);
		}

		/**
		 * 	Opens the full-screen picture activity when the device is turned
		 * 	while the picture gallery overlay is shown.
		 */
		@Override
		public void onOrientationChanged(int orientation) {
			// Orientation is in degrees, 0 to 359, with -1 when unknown; only 60 to 300 inclusive,
			// roughly landscape or upside down, counts as turned. For example, 90 qualifies, while
			// 30, 330 and -1 do not.
			if(orientation >= 60 && orientation <= 300) {
				if(!pictureActivityEnable) {
					// Searching for our overlay id.
					View view = retrieveCurrentOverlay(R.id.overlayPictureGallery);
					if(view != null) {
						PageControl control = (PageControl) view.findViewById(R.id.albumGallery);
						PictureGalleryAdapter adapter = (PictureGalleryAdapter) control.getAdapter();
						// Without an adapter there are no pictures to pass, so nothing is launched
						// and the flag stays false.
						if(adapter != null){
							// The sensor keeps sending events, so the flag is set before the
							// launch to block a second PictureActivity on the next reading.
							pictureActivityEnable = true;

							Intent intent = new Intent(MainSmartphone.this, PictureActivity.class);
							intent.putExtra(PictureActivity.KEY_ALBUM, (Serializable) adapter.getPictures());
							intent.putExtra(PictureActivity.KEY_SELECTED_PICTURE, control.getPage());

							startActivityForResult(intent, PictureActivity.REQUEST_CODE);
						}
					}
				}
			}
		}
	}

}

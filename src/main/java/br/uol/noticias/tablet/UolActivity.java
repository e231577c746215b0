/*
 * Base tablet activity that tracks screen orientation across recreation to tell rotations apart
 * from real resumes. On resume it asks Restart whether to restart the app and shows an
 * interstitial ad only when the orientation is unchanged. On pause it records the pause time. It
 * also offers helpers that change a view's visibility on the UI thread.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.activities.TrackingFragmentActivity;
import br.uol.noticias.utils.Restart;

public class UolActivity extends TrackingFragmentActivity {

    private static final String ORIENTATION_KEY = "br.uol.noticias.tablet.UolActivity.ORIENTATION";

    /**
     * Orientation seen at the last resume or creation; it is saved in onSaveInstanceState and read
     * back in onCreate, so a recreation caused by rotation still remembers the old value.
     */
    private int mOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;
        // Example: after a rotation from portrait to landscape the restored value is portrait and
        // the current one is landscape, so the next onResume skips the ad.
        if(savedInstanceState != null) {
        	// get orientation from state
            this.mOrientation = savedInstanceState.getInt(ORIENTATION_KEY, orientation);
        }
        else {
            // if first onCreate, initialize mOrientation
            this.mOrientation = orientation;
        }
    }

	protected void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void hideView(int viewId) {
        View view = findViewById(viewId);
        hideView(view);
	}

	/**
	 * Posts the change via runOnUiThread so it can be called from a background thread, and ignores
	 * a null view; INVISIBLE keeps the layout space, unlike goneView.
	 */
	public void hideView(final View view) {
		if (view != null) {
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
                    view.setVisibility(View.INVISIBLE);        			
        		}
        	});
        }
	}

	public void goneView(final int id) {
        View view = findViewById(id);
        goneView(view);
	}

	public void goneView(final View view) {
		if (view != null) {
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
                    view.setVisibility(View.GONE);
        		}
        	});
        }
	}

	public void showView(final int id) {
		View view = findViewById(id);
		showView(view);
	}

    public void showView(final View view) {
		if (view != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
				}
			});
		}
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(ORIENTATION_KEY, mOrientation);
		super.onSaveInstanceState(outState);
	}

	@Override
    protected void onPause() {
		super.onPause();
        Uol.log("pauseDate", "Pausing UOL activity");
		Restart.setPauseDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
        Uol.log("pauseDate", "Resuming UOL activity");
        Restart.checkRestartApp(this);
        
        int orientation = getResources().getConfiguration().orientation;
        // show the interstitial only when not resuming from a rotation
        if (mOrientation == orientation)
        	UolApplication.getInstance().showInterstitialAd(this);
        
        mOrientation = orientation;
	}
}

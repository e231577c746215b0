/*
 * Coordinates the ACCESS_FINE_LOCATION flow between the explanatory dialog, PermissionControl and
 * LocationManager. The static methods show LocationPermissionDialogFragment only when no fragment
 * with its tag is present, and send a dialog metrics track. verifyAndShowDialog first asks
 * LocationManager whether the dialog is due. Each instance owns one PermissionControl:
 * verifyPermission starts a check with a new OnPermissionCallback, and the activity must forward
 * onRequestPermissionsResult so the control can report the result. Both outcomes record the
 * current dialog version in LocationManager, send an agree or refuse track and close the dialog by
 * tag.
 */
package br.uol.noticias.view.location;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.controller.permission.PermissionControl;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerScreenListener;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionAgreeMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionDialogMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionNotAgreeMetricsTrack;
import br.uol.noticias.model.business.modules.city.CityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LocationPermissionViewController {

    /**
     * The constant DIALOG_TAG.
     */
    public static final String DIALOG_TAG = "DIALOG_LOCATION_PERMISSION";

    /**
     * Permission control object
     */
    public final PermissionControl mPermissionControl;

    /**
     * Instantiates a new Location permission view controller.
     */
    public LocationPermissionViewController() {
        this.mPermissionControl = new PermissionControl(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Show dialog.
     *
     * @param fragmentManager the fragmentManager
     *
     * @param metricsTrackerScreenListener the screen listener
     */
    public static void showDialog(@NonNull final FragmentManager fragmentManager, final MetricsTrackerScreenListener metricsTrackerScreenListener) {
        // The tag lookup prevents a second dialog, and a second dialog track, when this is called
        // while a dialog is already in the fragment manager.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            // Auto-close is off, so pressing Agree leaves the dialog open until
            // OnPermissionCallback.closeDialog dismisses it once the permission result arrives.
            final DialogFragment dialogFragment = LocationPermissionDialogFragment.newInstance(false);
            dialogFragment.show(fragmentManager, DIALOG_TAG);

            final MetricsSendTrackBaseBean track = new LocationPermissionDialogMetricsTrack();
            // The supplier copies the listener's current screen list and appends the dialog's
            // screen name. For example, a list [home] is reported as [home, dialog screen name],
            // and the list the listener returned is not modified.
            UOLMetricsTrackerManager.getInstance().sendTrack(track, () -> {
                final List<String> screenList = new ArrayList<>(metricsTrackerScreenListener.getScreenList());
                screenList.add(track.getScreenName());
                return screenList;
            });
        }
    }

    /**
     * Verify and show dialog.
     *
     * @param fragmentManager the fragmentManager
     *
     * @param metricsTrackerScreenListener the screen listener
     *
     * @return whether the dialog was shown
     */
    public static boolean verifyAndShowDialog(@NonNull final FragmentManager fragmentManager, final MetricsTrackerScreenListener metricsTrackerScreenListener) {
        // The returned flag is the one that decided whether showDialog ran. It is also true when a
        // dialog with the tag already existed and showDialog did nothing.
        final boolean hasToShowDialog = LocationManager.getInstance().hasToShowPermissionDialog();

        if (hasToShowDialog) {
            showDialog(fragmentManager, metricsTrackerScreenListener);
        }

        return hasToShowDialog;
    }

    /**
     * Call this method in Activity onRequestPermissionsResult method.
     *
     * @param requestCode  The requestCode
     * @param permissions  The permissions
     * @param grantResults The grantResults
     * @param activity     The activity
     */
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults,
                                           final FragmentActivity activity) {
        // Only requestCode and grantResults reach PermissionControl; the permissions array is not
        // passed on.
        this.mPermissionControl.onRequestPermissionResult(requestCode, grantResults, activity);
    }

    /**
     * Verify permission.
     *
     * @param activity the activity
     */
    public void verifyPermission(final FragmentActivity activity) {
        // Each call creates a new callback that holds the activity's FragmentManager weakly, so a
        // pending permission request does not keep that manager from being collected.
        this.mPermissionControl.verifyPermission(activity, new OnPermissionCallback(activity.getSupportFragmentManager()));
    }

    /**
     * The type On permission callback.
     */
    public class OnPermissionCallback implements PermissionControl.PermissionCallback {
        /**
         * The Fragment manager.
         */
        public final WeakReference<FragmentManager> mFragmentManager;

        public OnPermissionCallback(final FragmentManager manager) {
            this.mFragmentManager = new WeakReference<>(manager);
        }

        @Override
        public void onPermissionGranted() {
            // On grant, the geo city is saved and location loading starts before the dialog
            // version is recorded.
            CityManager.getInstance().saveSelectedGeoCity();

            LocationManager.getInstance().loadLocation();

            LocationManager.getInstance().setCurrentPermissionDialogVersion();

            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionAgreeMetricsTrack(LocationPermissionDialogFragment.METRICS_SCREEN));

            this.closeDialog();
        }

        @Override
        public void onPermissionDenied() {
            // On denial, the dialog version is still recorded, as on grant, but no city or
            // location work is done.
            LocationManager.getInstance().setCurrentPermissionDialogVersion();

            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionNotAgreeMetricsTrack(LocationPermissionDialogFragment.METRICS_SCREEN));

            this.closeDialog();
        }

        /**
         * Close dialog.
         */
        public void closeDialog() {
            // get() returns null once the manager has been collected, and then there is nothing to
            // close. dismissAllowingStateLoss lets the dismiss go through even if the result
            // arrives after the activity has saved its state.
            if (this.mFragmentManager.get() != null) {
                final Fragment fragment = this.mFragmentManager.get().findFragmentByTag(DIALOG_TAG);

                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }
}

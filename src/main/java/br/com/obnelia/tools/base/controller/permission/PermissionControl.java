/*
 * Drives the runtime request for one permission from an activity or fragment and reports the
 * outcome through PermissionCallback. verifyPermission stores the callback, then reports a grant
 * at once, shows a rationale dialog, or asks the system; for fine location a grant also needs
 * device location to be enabled. The system's answer comes back through onRequestPermissionResult,
 * which reports granted or denied, or offers the app settings screen when the system will no
 * longer prompt. Dialog buttons are handled by inner receivers registered with the application
 * before each dialog is shown. The same instance must stay alive from verifyPermission to the
 * result call, because its flags carry state between them.
 */
package br.com.obnelia.tools.base.controller.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.UtilsDevice;
import br.com.obnelia.tools.base.view.dialog.PermissionAlertDialog;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PermissionControl {
    public static final String TAG = PermissionControl.class.getSimpleName();

    /**
     * onRequestPermissionResult ignores results that carry any other request code.
     */
    public static final int REQUEST_PERMISSION_CODE = 7;

    /**
     * Only the three-argument constructor sets this true; with the one-argument constructor no
     * rationale dialog is shown and the system is asked directly.
     */
    public boolean mHasToShowRationaleDialog;
    /**
     * Cleared while the rationale dialog is shown, so a denial after it reports onPermissionDenied
     * instead of offering settings; set back to true after every matching result.
     */
    public boolean mHasToShowAppSettings;
    /**
     * Holds the rationale flag as it stood when the system dialog was requested; true means the
     * user had denied before but not permanently, so no settings dialog follows a denial.
     */
    public boolean mHasShowedSystemDialog;
    public final int mAlertTitleResId;
    public final int mAlertMessageResId;
    /**
     * Zero unless set before the rationale dialog is shown; passed to PermissionAlertDialog as is.
     */
    public int mAlertPositiveButtonResId;
    public int mAlertNegativeButtonResId;
    public final String mPermission;
    @Nullable
    public PermissionCallback mPermissionCallback;

    public PermissionControl(@NonNull String permission,
            @StringRes int alertTitleResId,
            @StringRes int alertMessageResId) {
        mPermission = permission;
        mAlertTitleResId = alertTitleResId;
        mAlertMessageResId = alertMessageResId;
        mHasToShowRationaleDialog = true;
        mHasToShowAppSettings = true;
    }

    public PermissionControl(@NonNull String permission) {
        mPermission = permission;
        mAlertTitleResId = 0;
        mAlertMessageResId = 0;
        mHasToShowAppSettings = true;
    }

    public void setAlertPositiveButtonResId(@StringRes int resId) {
        mAlertPositiveButtonResId = resId;
    }

    public void setAlertNegativeButtonResId(@StringRes int resId) {
        mAlertNegativeButtonResId = resId;
    }

    public void verifyPermission(@NonNull FragmentActivity activity,
                                 @NonNull PermissionCallback permissionCallback) {
        // Reset on each call so the previous request's state cannot affect this result.
        mHasShowedSystemDialog = false;
        mPermissionCallback = permissionCallback;

        if (ContextCompat.checkSelfPermission(activity, mPermission) == PackageManager.PERMISSION_GRANTED) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(mPermission)) {
                if (UtilsDevice.getInstance().isLocationEnabled(activity)) {
                    mPermissionCallback.onPermissionGranted();
                } else { // Location is disabled
                    UOLAlertDialogFragment.registerReceiver(new LocationAndAppConfigDialogReceiver(activity, true), UOLApplication.getInstance());
                    showLocationAndAppConfigDialog(activity.getSupportFragmentManager());
                }
            } else {
                mPermissionCallback.onPermissionGranted();
            }
        } else { // User has not granted permission
            // True when the user has denied the permission before without blocking further
            // prompts.
            boolean showSystemDialog = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    mPermission);
            // Example: a second request after one denial, with title and message given, shows the
            // app's rationale dialog instead of the system prompt.
            if (mHasToShowRationaleDialog && showSystemDialog) {
                UOLAlertDialogFragment.registerReceiver(new PermissionRationaleDialogReceiver(activity), UOLApplication.getInstance());
                showPermissionRationaleDialog(activity.getSupportFragmentManager());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mHasShowedSystemDialog = showSystemDialog;
                String[] permissions = { mPermission };
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(mPermission) &&
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    // On Q, background location is asked for together with fine location; the
                    // result check reads only grantResults[0], the fine location entry.
                    permissions = new String[]{ mPermission, Manifest.permission.ACCESS_BACKGROUND_LOCATION };
                }
                // The answer arrives in the host's permission result callback, which is expected
                // to forward it to onRequestPermissionResult.
                activity.requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * Same flow for a fragment, using its context, host activity and fragment manager; it has no
     * version check and no background location entry.
     */
    public void verifyPermission(@NonNull Fragment fragment,
                                 @NonNull PermissionCallback permissionCallback) {
        mHasShowedSystemDialog = false;
        mPermissionCallback = permissionCallback;

        if (ContextCompat.checkSelfPermission(fragment.requireContext(), mPermission) == PackageManager.PERMISSION_GRANTED) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(mPermission)) {
                if (UtilsDevice.getInstance().isLocationEnabled(fragment.requireContext())) {
                    mPermissionCallback.onPermissionGranted();
                } else { // Location is disabled
                    UOLAlertDialogFragment.registerReceiver(new LocationAndAppConfigDialogReceiver(fragment, true), UOLApplication.getInstance());
                    showLocationAndAppConfigDialog(fragment.requireFragmentManager());
                }
            } else {
                mPermissionCallback.onPermissionGranted();
            }
        } else { // User has not granted permission
            boolean showSystemDialog = ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(),
                    mPermission);
            if (mHasToShowRationaleDialog && showSystemDialog) {
                UOLAlertDialogFragment.registerReceiver(new PermissionRationaleDialogReceiver(fragment), UOLApplication.getInstance());
                showPermissionRationaleDialog(fragment.requireFragmentManager());
            } else {
                mHasShowedSystemDialog = showSystemDialog;
                fragment.requestPermissions(new String[] { mPermission }, REQUEST_PERMISSION_CODE);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, @NonNull int[] grantResults,
                                          Fragment mFragment) {
        // Delegates with the fragment's host activity so the rationale check below has an
        // activity.
        onRequestPermissionResult(requestCode, grantResults, mFragment.requireActivity());
    }

    public void onRequestPermissionResult(int requestCode, @NonNull int[] grantResults,
                                          FragmentActivity activity) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty grantResults array, as for an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionGranted();
                }
            } else { // User has denied the permission
                // After denied 2 times the permission, the system dialog will not appear again
                // To ask the permission, he must go to the settings of the device
                // So we have to check 2 things to know if we display or not the AppSettings
                // mHasShowSystemDialog = true -> The user denied the permission only in the first time
                if (mHasToShowAppSettings && !mHasShowedSystemDialog && activity != null &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermission)) {
                    // Example: first request has rationale false, so the flag stays false and one
                    // denial makes rationale true, so denied is reported. A later request with the
                    // rationale dialog disabled sets the flag true, and a blocked denial still
                    // just reports denied. The next request finds rationale false again, and the
                    // system answers without a prompt, so this settings dialog appears.
                    UOLAlertDialogFragment.registerReceiver(new LocationAndAppConfigDialogReceiver(activity, false), UOLApplication.getInstance());
                    showLocationAndAppConfigDialog(activity.getSupportFragmentManager());
                } else if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionDenied();
                }
            }

            // Re-armed here so the next request may offer settings again.
            mHasToShowAppSettings = true;
        }
    }

    private void showPermissionRationaleDialog(@NonNull FragmentManager fragmentManager) {
        PermissionAlertDialog dialog = new PermissionAlertDialog(fragmentManager,
                mAlertTitleResId,
                mAlertMessageResId,
                mAlertPositiveButtonResId,
                mAlertNegativeButtonResId);
        dialog.show();

        // The rationale dialog's own positive button leads to a new system request; its denial
        // must not jump straight to the settings dialog.
        mHasToShowAppSettings = false;
    }

    private void showLocationAndAppConfigDialog(@NonNull FragmentManager fragmentManager) {
        // One dialog serves both the location-disabled and the app-settings case; the registered
        // receiver's mOpenLocationConfig picks which settings screen its positive button opens.
        PermissionAlertDialog dialog = new PermissionAlertDialog(fragmentManager);
        dialog.show();
    }

    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * Handles the buttons of the location or app settings dialog, holding the activity weakly so a
     * pending dialog does not keep it alive.
     */
    public class LocationAndAppConfigDialogReceiver extends UOLAlertDialogFragment.UOLAlertDialogReceiver {
        public final boolean mOpenLocationConfig;
        public final WeakReference<FragmentActivity> mActivity;

        public LocationAndAppConfigDialogReceiver(Fragment fragment, boolean openLocationConfig) {
            this(fragment.requireActivity(), openLocationConfig);
        }

        public LocationAndAppConfigDialogReceiver(FragmentActivity activity, boolean openLocationConfig) {
            mActivity = new WeakReference<>(activity);
            mOpenLocationConfig = openLocationConfig;
        }

        /**
         * Unregistering a receiver that is not registered throws; it is swallowed so every button
         * path can call this unconditionally.
         */
        private void unregisterReceiver() {
            try {
                UOLApplication.getInstance().unregisterReceiver(this);
            } catch (Exception e) {
                // Receiver was not registered
            }

            if (mActivity != null) {
                mActivity.clear();
            }
        }

        @Override
        public void onBackButtonClick(String alertTag) {
            // Back and negative both end the flow as a denial.
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionDenied();
            }
            unregisterReceiver();
        }

        @Override
        public void onNegativeButtonClick(String alertTag, Serializable data) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionDenied();
            }
            unregisterReceiver();
        }

        @Override
        public void onPositiveButtonClick(String alertTag, Serializable data) {
            // If the activity has been collected, no settings screen opens but the receiver is
            // still unregistered.
            if (mActivity != null && mActivity.get() != null) {
                Intent intent;
                if (mOpenLocationConfig) {
                    intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                } else {
                    intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the details screen at this app.
                    intent.setData(Uri.parse("package:" + mActivity.get().getPackageName()));
                }
                mActivity.get().startActivityForResult(intent, 777);
            }

            UOLApplication.getInstance().stopMonitor();
            unregisterReceiver();
        }
    }

    /**
     * Handles the rationale dialog's buttons; exactly one of the two references is set, depending
     * on the constructor used.
     */
    public class PermissionRationaleDialogReceiver extends UOLAlertDialogFragment.UOLAlertDialogReceiver {
        public final WeakReference<FragmentActivity> mActivity;
        public final WeakReference<Fragment> mFragment;

        public PermissionRationaleDialogReceiver(FragmentActivity activity) {
            mActivity = new WeakReference<>(activity);
            mFragment = null;
        }

        public PermissionRationaleDialogReceiver(Fragment fragment) {
            mActivity = null;
            mFragment = new WeakReference<>(fragment);
        }

        private void unregisterReceiver() {
            try {
                UOLApplication.getInstance().unregisterReceiver(this);
            } catch (Exception e) {
                // Receiver was not registered
            }

            if (mActivity != null) {
                mActivity.clear();
            }
            if (mFragment != null) {
                mFragment.clear();
            }
        }

        @Override
        public void onBackButtonClick(String alertTag) {
            // Back only unregisters, so the callback receives neither granted nor denied for this
            // request.
            unregisterReceiver();
        }

        @Override
        public void onNegativeButtonClick(String alertTag, Serializable data) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionDenied();
            }
            unregisterReceiver();
        }

        @Override
        public void onPositiveButtonClick(String alertTag, Serializable data) {
            // The activity path is tried first and needs API 23; the result returns through
            // onRequestPermissionResult with mHasToShowAppSettings still false.
            if (mActivity != null && mActivity.get() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mActivity.get().requestPermissions(new String[]{ mPermission }, REQUEST_PERMISSION_CODE);
            } else if (mFragment != null && mFragment.get() != null) {
                // Reached for fragment receivers, or for activity receivers below API 23 or whose
                // activity is gone; in the latter cases mFragment is null and nothing is
                // requested.
                mFragment.get().requestPermissions(new String[]{ mPermission }, REQUEST_PERMISSION_CODE);
            }
            unregisterReceiver();
        }
    }
}

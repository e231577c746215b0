/*
 * Asks the user whether the app may use their location and reports the answer to the host activity
 * when that activity implements PermissionDialogCallback. newInstance stores an auto-close flag in
 * the arguments, and onAttach and onDetach set and clear the callback. onCreateView builds the
 * button holder, stops outside touches from cancelling, routes Back to onNotAgree and stretches
 * the window to full width. Agree dismisses only when the auto-close flag is true. Refuse sends a
 * metrics track and dismisses, and Back dismisses without sending that track.
 */
package br.uol.noticias.view.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.views.uolbutton.view.UOLButton;
import br.uol.noticias.R;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionNotAgreeMetricsTrack;

public class LocationPermissionDialogFragment extends DialogFragment {

    /**
     * The constant METRICS_SCREEN.
     */
    public static final String METRICS_SCREEN = "previsao permissao";

    /**
     * The constant AUTO_CLOSE_ARG.
     */
    public static final String AUTO_CLOSE_ARG = "AUTO_CLOSE_ARG";

    /**
     * The Callback.
     */
    public PermissionDialogCallback mCallback;

    /**
     * Gets instance.
     *
     * @param autoClose the autoClose
     *
     * @return the instance
     */
    public static DialogFragment newInstance(final boolean autoClose) {
        // Arguments are kept when the fragment is recreated, so the flag is read back through
        // getArguments when Agree is clicked instead of being kept in a field.
        final DialogFragment dialogFragment = new LocationPermissionDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean(AUTO_CLOSE_ARG, autoClose);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The callback is set only when the host implements the interface. Otherwise the buttons
        // and Back still run their metrics and dismiss steps but notify no one.
        if (context instanceof PermissionDialogCallback) {
            this.mCallback = (PermissionDialogCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.location_permission_dialog, container);
        new UI(view);

        //Set dialog properties
        final Dialog dialog = this.getDialog();
        // Outside touches cannot close the dialog, so it ends only through a button, Back or an
        // external dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackButtonClickListener());

        final Window window = dialog.getWindow();
        // The layout params start as a copy of the window's current attributes and override only
        // width and height, so the dialog spans the screen width and wraps its content height. The
        // dialog is shown before these attributes are applied.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (null != window) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callback is cleared once the fragment detaches from its activity, and every call
        // site checks it for null before use.
        this.mCallback = null;
    }

    public class UI {

        /**
         * Permission Agree dialog button
         */
        public final UOLButton mPermissionAgree;

        /**
         * Permission not agree dialog button
         */
        public final UOLButton mPermissionNotAgree;

        public UI(final View view) {
            this.mPermissionAgree = view.findViewById(R.id.location_permission_dialog_yes_button);
            this.mPermissionNotAgree = view.findViewById(R.id.location_permission_dialog_no_button);

            this.mPermissionAgree.setOnClickListener(v -> this.onAgreeClicked());
            this.mPermissionNotAgree.setOnClickListener(v -> this.onNotAgreeClicked());
        }

        private void onAgreeClicked() {
            // Agree only notifies the callback. Closing is left to the caller unless
            // AUTO_CLOSE_ARG is true. For example, LocationPermissionViewController creates the
            // dialog with newInstance(false) and later closes it by tag.
            if (mCallback != null) {
                mCallback.onAgree();
            }

            if (getArguments() != null && getArguments().getBoolean(AUTO_CLOSE_ARG)) {
                LocationPermissionDialogFragment.this.dismiss();
            }
        }

        private void onNotAgreeClicked() {
            // The refuse track is sent before the callback runs, and the dialog is always
            // dismissed, whether or not a callback is set.
            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionNotAgreeMetricsTrack(METRICS_SCREEN));
            if (mCallback != null) {
                mCallback.onNotAgree();
            }

            LocationPermissionDialogFragment.this.dismiss();
        }
    }

    /**
     * The type On key listener.
     */
    public class BackButtonClickListener implements DialogInterface.OnKeyListener {

        private BackButtonClickListener() {
        }

        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            boolean result = false;
            // Only the Back key-up is consumed, so the callback and the dismiss run once per
            // press. Every other key event returns false and keeps the dialog's default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                result = true;

                if (mCallback != null) {
                    mCallback.onNotAgree();
                }

                LocationPermissionDialogFragment.this.dismiss();
            }
            return result;
        }
    }

    /**
     * Callback interface to the decision of the user.
     */
    public interface PermissionDialogCallback {

        /**
         * Call this method if the user decided to allow to the application the permission
         * to collect his city.
         */
        void onAgree();

        /**
         * Call this method if the user decided not allow the permission of your city.
         */
        void onNotAgree();
    }
}

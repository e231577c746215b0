package br.com.obnelia.tools.appreview.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.appreview.AppReviewManager;

/**
 * Registered by each started activity: shows the app review prompt when AppReviewManager says it
 * is due.
 */
public class AppReviewReceiver extends BroadcastReceiver {

    public static final String DIALOG_TAG = AppReviewDialogFragment.class.getSimpleName();

    private final FragmentManager mFragmentManager;
    private final Activity mActivity;

    public AppReviewReceiver(final FragmentManager fragmentManager, final Activity activity) {
        mFragmentManager = fragmentManager;
        mActivity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A prompt that can't show now isn't counted: the next launch asks again.
        if (mActivity.isFinishing() || mFragmentManager.isStateSaved()
                || mFragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }
        new AppReviewDialogFragment().show(mFragmentManager, DIALOG_TAG);
    }

    /**
     * The prompt: rate now, later (also on cancel) or no.
     */
    public static class AppReviewDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.app_review_dialog_title)
                    .setMessage(R.string.app_review_dialog_message)
                    .setPositiveButton(R.string.app_review_dialog_rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            AppReviewManager.getInstance().openPlayStore();
                        }
                    })
                    .setNeutralButton(R.string.app_review_dialog_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            AppReviewManager.getInstance().remindLater();
                        }
                    })
                    .setNegativeButton(R.string.app_review_dialog_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            AppReviewManager.getInstance().decline();
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(@NonNull final DialogInterface dialog) {
            super.onCancel(dialog);
            AppReviewManager.getInstance().remindLater();
        }
    }
}

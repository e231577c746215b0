/*
 * Asks the user to confirm a logout in an alert dialog built from a layout and two buttons.
 * Confirming sends a logout metric and notifies the optional LogoutCallback given to setCallback.
 * It then logs out through LoginBO, clears the stored success flag and dismisses. The negative
 * button only closes the dialog. On show, both buttons get a bold font and a colour, or the dialog
 * closes itself if the fragment is no longer attached. Every pause dismisses the dialog.
 */
package br.com.obnelia.tools.sociallogin.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.sociallogin.model.business.tracks.LogoutMetricsTrack;
import br.com.obnelia.tools.views.typefacespan.FontManager;

public class ConfirmationDialog extends DialogFragment
{
    /**
     * May stay null; PositiveClick checks it before calling.
     */
    public LogoutCallback mCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.DialogsTheme);
        builder.setView(R.layout.confirmation_dialog);

        builder.setPositiveButton(R.string.confirmation_dialog_button_positive, new PositiveClick());
        // A null listener makes the negative button do nothing but close the dialog.
        builder.setNegativeButton(R.string.confirmation_dialog_button_negative, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogOnShowListener());
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Allowing state loss avoids the exception a plain dismiss can throw after the host has
        // saved its state; as a result the dialog never reappears after a pause.
        dismissAllowingStateLoss();
    }

    //region Public Methods
    public void setCallback(LogoutCallback callback)
    {
        mCallback = callback;
    }
    //endregion

    //region Auxiliar Class
    public interface LogoutCallback
    {
        void onConfirmLogout();
    }

    public class DialogOnShowListener implements DialogInterface.OnShowListener
    {
        private DialogOnShowListener()
        {
        }

        @Override
        public void onShow(DialogInterface dialogInterface)
        {
            if (dialogInterface instanceof AlertDialog)
            {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                // Once the fragment is detached, requireContext would throw, so the dialog is
                // closed instead of styled.
                if (isAdded())
                {
                    // Garantia de que a fonte esta inicializada
                    if (!FontManager.isInitialized())
                        FontManager.initialize(requireContext().getApplicationContext());

                    Typeface typeface = FontManager.getInstance().getTypeface(FontManager.Font.UOL, FontManager.FontStyle.BOLD);

                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    // getButton returns null for a button that does not exist, so each button is
                    // styled only when present.
                    if (positiveButton != null)
                    {
                        positiveButton.setTypeface(typeface);
                        positiveButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.confirmation_dialog_button_textColor));
                    }

                    if (negativeButton != null)
                    {
                        negativeButton.setTypeface(typeface);
                        negativeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.confirmation_dialog_button_textColor));
                    }
                }
                else
                    alertDialog.dismiss();
            }
        }
    }

    public class PositiveClick implements DialogInterface.OnClickListener
    {
        private PositiveClick()
        {
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // User logout metrics
            UOLMetricsTrackerManager.getInstance().sendTrack(new LogoutMetricsTrack());

            // The listener is notified before LoginBO.logout runs.
            if (mCallback != null)
                mCallback.onConfirmLogout();

            LoginBO.getInstance().logout();
            // Resets the flag that LoginDialogFragment's SocialLoginResult sets to true after each
            // login result.
            LoginBO.setSuccessFlag(getContext(), false);
            dismiss();
        }
    }
    //endregion
}

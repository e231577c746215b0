/*
 * Builds a bottom-anchored alert dialog from the notification_dialog layout and sends its two
 * button taps, and the back key, to one NotificationDialogClickListener. The caller sets the
 * listener with setListener. The inner listener classes read mListener only when an event arrives,
 * so it can be set or replaced after the dialog is built. While it is null, taps do nothing and
 * the back key is still consumed. Window gravity is set at creation, and the width is set once the
 * dialog is shown.
 */
package br.uol.noticias.view.notifications;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.views.uolbutton.view.UOLButton;
import br.uol.noticias.R;

public class NotificationDialog extends DialogFragment {

	public NotificationDialogClickListener mListener;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The second argument is the theme used for the whole dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialogTheme);
		builder.setView(R.layout.notification_dialog);
		Dialog dialog = builder.create();
		// Touches outside do not dismiss the dialog, so the only exits handled here are the
		// buttons and the back key.
		dialog.setCanceledOnTouchOutside(false);
		// Buttons are looked up in the show callback because the custom view is only installed in
		// the dialog once it is shown.
		dialog.setOnShowListener(new DialogOnShowListener());

		// Back key release is reported as a negative click
		dialog.setOnKeyListener(new BackButtonClickListener());

		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			wlp.horizontalMargin = 0.0f;
			// The edited attributes take effect only once they are written back.
			window.setAttributes(wlp);
		}

		return dialog;
	}

	public boolean constainsListener() {
		return mListener != null;
	}

	public void setListener(NotificationDialogClickListener listener) {
		mListener = listener;
	}

	public interface NotificationDialogClickListener {

		void onPositiveClick();

		void onNegativeClick();

	}

	public class DialogOnShowListener implements DialogInterface.OnShowListener {

		private DialogOnShowListener() {
		}

		@Override
		public void onShow(DialogInterface dialog) {
			// A dialog of any other type skips button wiring but is still resized below.
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				UOLButton positiveButton = alertDialog.findViewById(R.id.notification_dialog_positive_button);
				if (positiveButton != null) {
					positiveButton.setOnClickListener(new PositiveClick());
				}
				UOLButton negativeButton = alertDialog.findViewById(R.id.notification_dialog_negative_button);
				if (negativeButton != null) {
					negativeButton.setOnClickListener(new NegativeClick());
				}

			}
			// The window comes from the fragment's own dialog, not the callback argument, and is
			// made full width with height fitting its content.
			Window window = getDialog().getWindow();
			if (window != null) {
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

	}

	public class PositiveClick implements View.OnClickListener {

		private PositiveClick() {
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onPositiveClick();
			}
		}

	}

	public class NegativeClick implements View.OnClickListener {

		private NegativeClick() {
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onNegativeClick();
			}
		}

	}

	public class BackButtonClickListener implements DialogInterface.OnKeyListener {

		private BackButtonClickListener() {
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the release of back is handled, and it is reported as a negative click.
			// Returning true consumes it, so the dialog is not cancelled by back and stays open
			// unless the listener closes it.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
				if (mListener != null) {
					mListener.onNegativeClick();
				}
				return true;
			}
			return false;
		}

	}

}

/*
 * Shows a standard alert or progress dialog built entirely from an arguments Bundle, which
 * createArguments fills from a UOLAlertDialogHolder. Button presses are reported by broadcast
 * rather than direct callbacks. The positive, negative and back listeners send an intent with a
 * package-prefixed action carrying the dialog tag, a DialogButton and an optional value. A
 * UOLAlertDialogReceiver subclass registered through registerReceiver decodes that intent and
 * dispatches it. mVisible and mDismissOnResume let a dismiss requested while the fragment is
 * paused wait until onResume, and both survive recreation through onSaveInstanceState.
 */
package br.com.obnelia.tools.base.view.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.exception.ViewRuntimeException;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.typefacespan.FontManager;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe com a implementação de um diálogo padrão.
 *
 */
public class UOLAlertDialogFragment extends DialogFragment {

    /**
     * These are suffixes only; getDialogIntentAction and getDialogIntentExtra prepend the package
     * name, so package "a.b" gives the action "a.b.ACTION.ALERT_DIALOG".
     */
    public static final String ALERT_DIALOG_ACTION = ".ACTION.ALERT_DIALOG";
    public static final String DIALOG_TAG_EXTRA = ".EXTRA.TAG";
    public static final String DIALOG_BUTTON_EXTRA = ".EXTRA.BUTTON";
    public static final String DIALOG_BUTTON_VALUE_EXTRA = ".EXTRA.BUTTON_VALUE";

    /**
     * True from onResume until onPause; only while it is true does dismiss really close the
     * dialog.
     */
    public boolean mVisible;
    /**
     * Set when dismiss is called while the fragment is not resumed; onResume acts on it.
     */
    public boolean mDismissOnResume;

    /**
     * Missing title or message keys read as null. Each button is added only when its title is
     * non-blank, so the dialog may have zero, one or two buttons.
     */
    private AlertDialog createAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getStringArg(DialogArg.TITLE));
        dialogBuilder.setMessage(getStringArg(DialogArg.MESSAGE));

        final String positiveTitle = getStringArg(DialogArg.POSITIVE_BUTTON_TITLE);
        if (StringUtils.isNotBlank(positiveTitle)) {
            dialogBuilder.setPositiveButton(positiveTitle, new PositiveButtonClickListener());
        }

        final String negativeTitle = getStringArg(DialogArg.NEGATIVE_BUTTON_TITLE);
        if (StringUtils.isNotBlank(negativeTitle)) {
            dialogBuilder.setNegativeButton(negativeTitle, new NegativeButtonClickListener());
        }

        // Bundle.getBoolean yields false when the key is absent, although createArguments always
        // writes it.
        dialogBuilder.setCancelable(this.getArguments().getBoolean(DialogArg.CANCELABLE.name()));

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogShowListener());

        alertDialog.setOnKeyListener(new BackButtonClickListener());
        // Whatever CANCELABLE says, a touch outside never closes the dialog; the back key is
        // handled separately by BackButtonClickListener.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Cria o bundle com os argumentos necessários para a exibição do diálogo.
     *
     * @param alertDialogHolder O holder com as informações.
     * @return O bundle de argumentos para o diálogo.
     */
    public static Bundle createArguments(UOLAlertDialogHolder alertDialogHolder) {
        // Keys are DialogArg names, the same names getStringArg and getSerializableArg read back.
        Bundle dialogArgs = new Bundle();
        dialogArgs.putSerializable(DialogArg.TYPE.name(), alertDialogHolder.getDialogType());
        dialogArgs.putString(DialogArg.TAG.name(), alertDialogHolder.getTag());

        // The title and the button titles are stored only when non-blank, so createAlertDialog
        // sees null and leaves those parts out. The message is stored as is, blank or not.
        if (StringUtils.isNotBlank(alertDialogHolder.getTitle())) {
            dialogArgs.putString(DialogArg.TITLE.name(), alertDialogHolder.getTitle());
        }

        dialogArgs.putString(DialogArg.MESSAGE.name(), alertDialogHolder.getMessage());

        if (StringUtils.isNotBlank(alertDialogHolder.getPositiveButtonTitle())) {
            dialogArgs.putString(DialogArg.POSITIVE_BUTTON_TITLE.name(), alertDialogHolder.getPositiveButtonTitle());
        }

        // A value is stored only when non-null; the click listeners then send no value extra, and
        // the receiver gets null.
        if (alertDialogHolder.getPositiveButtonValue() != null) {
            dialogArgs.putSerializable(DialogArg.POSITIVE_BUTTON_VALUE.name(), alertDialogHolder.getPositiveButtonValue());
        }

        if (StringUtils.isNotBlank(alertDialogHolder.getNegativeButtonTitle())) {
            dialogArgs.putString(DialogArg.NEGATIVE_BUTTON_TITLE.name(), alertDialogHolder.getNegativeButtonTitle());
        }

        if (alertDialogHolder.getNegativeButtonValue() != null) {
            dialogArgs.putSerializable(DialogArg.NEGATIVE_BUTTON_VALUE.name(), alertDialogHolder.getNegativeButtonValue());
        }

        // Both flags are always written, so the back listener and the builders read the holder's
        // real settings.
        dialogArgs.putBoolean(DialogArg.CANCELABLE.name(), alertDialogHolder.isCancelable());
        dialogArgs.putBoolean(DialogArg.CANCELABLE_BY_BACK_BUTTON.name(), alertDialogHolder.isCancelableByBackButton());

        return dialogArgs;
    }

    private AlertDialog createProgressDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // The message is not set here. DialogShowListener writes it into the layout's text view
        // once the dialog is shown and its views exist.
        dialogBuilder.setView(R.layout.custom_progress_bar_dialog);

        final String progressTitle = getStringArg(DialogArg.TITLE);
        if (StringUtils.isNotBlank(progressTitle)) {
            dialogBuilder.setTitle(progressTitle);
        }

        dialogBuilder.setCancelable(this.getArguments().getBoolean(DialogArg.CANCELABLE.name()));

        AlertDialog progressDialog = dialogBuilder.create();
        progressDialog.setOnShowListener(new DialogShowListener());

        progressDialog.setOnKeyListener(new BackButtonClickListener());
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Does nothing when no fragment has the tag or it is another fragment type. It goes through
     * the overridden dismiss, so a paused dialog closes on its next resume.
     */
    public static void dismissDialog(String tag, FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment instanceof UOLAlertDialogFragment) {
            ((UOLAlertDialogFragment) fragment).dismiss();
        }
    }

    /**
     * A action que o receiver deve ficar escutando.
     *
     * @return A action do receiver de diálogo.
     */
    public static String getDialogIntentAction() {
        // Senders and the receiver filter both build the action here, so they always match for the
        // running package.
        return UOLApplication.getInstance().getPackageName() + ALERT_DIALOG_ACTION;
    }

    public static String getDialogIntentExtra(String extra) {
        return UOLApplication.getInstance().getPackageName() + extra;
    }

    private Serializable getSerializableArg(DialogArg dialogArg) {
        return getArguments().getSerializable(dialogArg.name());
    }

    private String getStringArg(DialogArg dialogArg) {
        return getArguments().getString(dialogArg.name());
    }

    /**
     * A null manager yields false instead of throwing.
     */
    public static boolean isShowingDialog(String tag, FragmentManager fragmentManager) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) instanceof UOLAlertDialogFragment;
    }

    /**
     * Registra o receiver de eventos dos diálogos.
     *
     * @param uolAlertDialogReceiver O receiver de eventos.
     * @param context                O contexto.
     */
    public static void registerReceiver(UOLAlertDialogReceiver uolAlertDialogReceiver, Context context) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, matching the
        // setPackage calls on the sending side.
        context.registerReceiver(uolAlertDialogReceiver, new IntentFilter(getDialogIntentAction()),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only while resumed; otherwise the request is just recorded below.
        if (mVisible) {
            super.dismiss();
        }
        // Example: dismiss while paused sets mDismissOnResume to true. onResume then sets
        // mVisible, calls dismiss again, closes the dialog and sets the flag back to false.
        mDismissOnResume = !mVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring both flags after recreation keeps a pending dismissal from being lost.
        if (savedInstanceState != null) {
            mVisible = savedInstanceState.getBoolean(SaveStateKey.VISIBLE.name());
            mDismissOnResume = savedInstanceState.getBoolean(SaveStateKey.DISMISS_ON_RESUME.name());
        }

        // FontManager must be initialised before DialogShowListener calls FontManager.getInstance.
        FontManager.initialize(UOLSingleton.getInstance().getApplicationContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog dialog;

        // A missing TYPE, or any value other than ALERT or PROGRESS, throws ViewRuntimeException.
        final DialogType dialogType = (DialogType) getSerializableArg(DialogArg.TYPE);
        if (dialogType == DialogType.ALERT) {
            dialog = createAlertDialog();
        } else if (dialogType == DialogType.PROGRESS) {
            dialog = createProgressDialog();
        } else {
            throw new ViewRuntimeException("Tipo de diálogo não implementado.");
        }

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, dismiss only marks the dialog for later dismissal.
        mVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the pending check so that the dismiss call below takes the real
        // path.
        mVisible = true;

        if (mDismissOnResume) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putBoolean(SaveStateKey.VISIBLE.name(), mVisible);
        outState.putBoolean(SaveStateKey.DISMISS_ON_RESUME.name(), mDismissOnResume);
    }

    /**
     * Enum names serve as the Bundle keys, so renaming a constant changes the stored key.
     */
    public enum DialogArg {
        TYPE,
        TAG,
        TITLE,
        MESSAGE,
        POSITIVE_BUTTON_TITLE,
        POSITIVE_BUTTON_VALUE,
        NEGATIVE_BUTTON_TITLE,
        NEGATIVE_BUTTON_VALUE,
        CANCELABLE,
        CANCELABLE_BY_BACK_BUTTON
    }

    /**
     * Sent in the broadcast so the receiver knows which action closed the dialog.
     */
    public enum DialogButton {
        POSITIVE,
        NEGATIVE,
        BACK
    }

    public enum DialogType {
        ALERT,
        PROGRESS
    }

    public enum SaveStateKey {
        VISIBLE,
        DISMISS_ON_RESUME
    }

    /**
     * Subclasses implement the three callbacks. onReceive is final, so the decoding and dispatch
     * stay the same for all of them.
     */
    public abstract static class UOLAlertDialogReceiver extends BroadcastReceiver {

        /**
         * Quando o botão de voltar é clicado.
         *
         * @param tag O tag do diálogo.
         */
        public abstract void onBackButtonClick(String tag);

        /**
         * Quando o botão "negativo" é clicado.
         *
         * @param tag   O tag do diálogo.
         * @param value O valor associado.
         */
        public abstract void onNegativeButtonClick(String tag, Serializable value);

        /**
         * Quando o botão "positivo" é clicado.
         *
         * @param tag   O tag do diálogo.
         * @param value O valor associado.
         */
        public abstract void onPositiveButtonClick(String tag, Serializable value);

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Extra keys are package-prefixed like the action. value is null when the button had
            // none, and BACK broadcasts never carry one.
            final String tag = intent.getStringExtra(getDialogIntentExtra(DIALOG_TAG_EXTRA));
            final DialogButton button = (DialogButton) intent.getSerializableExtra(getDialogIntentExtra(DIALOG_BUTTON_EXTRA));
            final Serializable value = intent.getSerializableExtra(getDialogIntentExtra(DIALOG_BUTTON_VALUE_EXTRA));

            // A missing or unknown button value calls no callback.
            if (button == DialogButton.POSITIVE) {
                onPositiveButtonClick(tag, value);
            } else if (button == DialogButton.NEGATIVE) {
                onNegativeButtonClick(tag, value);
            } else if (button == DialogButton.BACK) {
                onBackButtonClick(tag);
            }
        }
    }

    public class BackButtonClickListener implements DialogInterface.OnKeyListener {
        /**
         * A private constructor means only the enclosing fragment creates these listeners.
         */
        private BackButtonClickListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Read on every key event, so it reflects the current arguments.
            final boolean cancelableByBackButton = getArguments().getBoolean(DialogArg.CANCELABLE_BY_BACK_BUTTON.name());
            final boolean result;

            // Each back key-up is consumed by returning true, so when CANCELABLE_BY_BACK_BUTTON is
            // false back cannot close the dialog. Key-down events and other keys return false and
            // are left to the dialog.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                if (cancelableByBackButton) {
                    final Intent broadcastIntent = new Intent(getDialogIntentAction());
                    broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_TAG_EXTRA), getStringArg(DialogArg.TAG));
                    broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_BUTTON_EXTRA), DialogButton.BACK);
                    // setPackage keeps the broadcast inside this app.
                    broadcastIntent.setPackage(UOLApplication.getInstance().getPackageName());

                    UOLApplication.getInstance().sendBroadcast(broadcastIntent);

                    // The broadcast is sent before the cancel, so the receiver learns the tag even
                    // though the dialog then closes.
                    dialog.cancel();
                }

                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }

    public class DialogShowListener implements DialogInterface.OnShowListener {
        private DialogShowListener() {
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // getResources and getActivity need an attached fragment, so styling is skipped when
            // the fragment is no longer added.
            if (isAdded()) {
                final Typeface typeface = FontManager.getInstance().getTypeface(FontManager.Font.UOL, FontManager.FontStyle.REGULAR);
                // The alert title view is looked up by name at runtime; getIdentifier returns 0
                // when no such id exists, and the title null check below covers a missing view.
                final int alertTitleResourceId = getResources().getIdentifier("alertTitle", "id",
                        getActivity().getPackageName());

                final AlertDialog alertDialogParent = (AlertDialog) dialog;
                final Button positiveButton = alertDialogParent.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button negativeButton = alertDialogParent.getButton(AlertDialog.BUTTON_NEGATIVE);
                final TextView title = alertDialogParent.findViewById(alertTitleResourceId);

                if (positiveButton != null) {
                    positiveButton.setTypeface(typeface);
                    positiveButton.setTextColor(negativeButton.getTextColors());
                    // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without
                    // rescaling.
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.custom_dialog_button_textSize));
                }

                if (negativeButton != null) {
                    negativeButton.setTypeface(typeface);
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.custom_dialog_button_textSize));
                }

                if (title != null) {
                    title.setTypeface(typeface);
                }

                // Progress dialogs get their message here because createProgressDialog uses a
                // custom layout; alert messages were set by the builder and only have their font
                // changed.
                if (getSerializableArg(DialogArg.TYPE) == DialogType.PROGRESS) {
                    final CustomTextView message = alertDialogParent.findViewById(R.id.custom_progress_bar_dialog_message);
                    message.setText(getStringArg(DialogArg.MESSAGE));
                } else {
                    final TextView message = alertDialogParent.findViewById(android.R.id.message);

                    if (message != null) {
                        message.setTypeface(typeface);
                    }
                }
            }
        }
    }

    public class NegativeButtonClickListener implements DialogInterface.OnClickListener {
        private NegativeButtonClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Broadcasts NEGATIVE with the dialog's tag, then dismisses the dialog.
            final Intent broadcastIntent = new Intent(getDialogIntentAction());
            broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_TAG_EXTRA), getStringArg(DialogArg.TAG));
            broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_BUTTON_EXTRA), DialogButton.NEGATIVE);
            broadcastIntent.setPackage(UOLApplication.getInstance().getPackageName());

            // The value extra is omitted when none was configured, so the receiver reads null.
            final Serializable value = getSerializableArg(DialogArg.NEGATIVE_BUTTON_VALUE);
            if (value != null) {
                broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_BUTTON_VALUE_EXTRA), value);
            }

            UOLApplication.getInstance().sendBroadcast(broadcastIntent);

            // This closes the dialog through DialogInterface, not the fragment's dismiss override.
            dialog.dismiss();
        }
    }

    public class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        private PositiveButtonClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same as the negative listener, but sends POSITIVE and POSITIVE_BUTTON_VALUE.
            final Intent broadcastIntent = new Intent(getDialogIntentAction());
            broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_TAG_EXTRA), getStringArg(DialogArg.TAG));
            broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_BUTTON_EXTRA), DialogButton.POSITIVE);
            broadcastIntent.setPackage(UOLApplication.getInstance().getPackageName());

            final Serializable value = getSerializableArg(DialogArg.POSITIVE_BUTTON_VALUE);
            if (value != null) {
                broadcastIntent.putExtra(getDialogIntentExtra(DIALOG_BUTTON_VALUE_EXTRA), value);
            }

            UOLApplication.getInstance().sendBroadcast(broadcastIntent);

            dialog.dismiss();
        }
    }
}

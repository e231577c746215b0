/*
 * Builds one of three AlertDialog kinds inside a DialogFragment: a message with optional buttons,
 * a list of choices, or a progress dialog that cannot be cancelled. A static factory stores the
 * texts and a DialogType in the argument Bundle and keeps the click listeners in static weak
 * references. onCreateDialog later reads the type and calls the matching create method, which
 * reads the texts back and takes whatever listener each reference still holds. Because the
 * references are static, every instance shares them, so a dialog uses the listeners from the most
 * recent factory or setter call made before it was created. Each dialog sets the regular font on
 * its title, message and buttons when it is shown.
 */
package br.com.obnelia.tools.views.dialoghelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.views.R;
import br.com.obnelia.tools.views.typefacespan.FontManager;

import java.lang.ref.WeakReference;

/**
 * Esta classe abstrai a criação de dialogs utilizados pelos aplicativos de usuário.
 * Utilize os métodos estáticos newInstance para efetivamente criar um DialogHelper.
 */
@Deprecated
public class DialogHelper extends DialogFragment {

    /**
     * Broadcast action and extra key sent when Back is released on a message dialog created with
     * sendIntentOnBackPressed; the extra carries the fragment tag so a receiver can tell which
     * dialog was dismissed.
     */
    public static final String EXTRA_TAG = "br.com.obnelia.tools.views.dialoghelper.EXTRA_TAG";
    public static final String INTENT_DIALOG_BACK_PRESSED = "br.com.obnelia.tools.views.dialoghelper.INTENT_DIALOG_BACK_PRESSED";
    public static final String LOG_TAG = DialogHelper.class.getSimpleName();
    /**
     * Bundle keys written by the factories and read back in onCreateDialog and the create methods;
     * ARG_TYPE holds a DialogType, which is Serializable because it is an enum.
     */
    public static final String ARG_TYPE = "type";
    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_CHOICES = "choices";
    public static final String ARG_POSITIVE_BUTTON_MESSAGE = "positiveButtonMessage";
    public static final String ARG_NEGATIVE_BUTTON_MESSAGE = "negativeButtonMessage";
    public static final String ARG_SEND_INTENT_ON_BACK_PRESSED = "sendIntentOnBackPressed";
    /**
     * Cada DialogFragment pode possuir elementos ligados à independentemente à
     * orientação da tela (ex.: botões). Para não causar vazamento de memória,
     * é melhor armazenar estes elementos do dialog em variáveis estáticas encapsuladas em WeakReferences
     * e fazer com que os mesmos apontem para os elementos instanciados pela Activity
     * que está atualmente ativa. WeakReferences pode indicar ao garbage collector que não há referências fortes e que possa compará-los com null.
     */
    public static WeakReference<DialogInterface.OnClickListener> sPositiveListener = null;
    /**
     * Each reference is replaced by its matching factory or setter. When get() returns null,
     * either because the reference is null or because the listener was collected, the button or
     * list gets no callback, and onCancel only calls the superclass.
     */
    public static WeakReference<DialogInterface.OnClickListener> sNegativeListener = null;
    public static WeakReference<DialogInterface.OnCancelListener> sCancelListener = null;
    public static WeakReference<DialogInterface.OnClickListener> sChoiceListener = null;

    /**
     * Sets the regular font on the title, message and both buttons of a shown dialog, skipping any
     * view that is absent. The message is looked up first by the progress layout's id and then by
     * the platform message id, so one method serves both layouts.
     */
    private void applyUOLFont(DialogInterface dialogInterface) {
        Typeface uolFontRegular;

        if (dialogInterface != null) {
            AlertDialog alertDialog = (AlertDialog) dialogInterface;
            Context context = alertDialog.getContext();

            if (context != null) {
                // FontManager is initialized with the dialog's context before its instance is
                // asked for the typeface.
                FontManager.initialize(context);

                uolFontRegular = FontManager.getInstance().getTypeface(FontManager.Font.UOL, FontManager.FontStyle.REGULAR);

                Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // The title view is found at runtime by resolving the id name alertTitle in the
                // app's own package.
                TextView title = (TextView) alertDialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", context.getPackageName()));
                TextView mesage = (TextView) alertDialog.findViewById(R.id.custom_progress_bar_dialog_message);

                if (mesage == null)
                    mesage = (TextView) alertDialog.findViewById(android.R.id.message);

                if (positive != null) {
                    positive.setTypeface(uolFontRegular);
                    // The positive button takes the negative button's text colours, so both
                    // buttons share one colour.
                    positive.setTextColor(negative.getTextColors());
                }


                if (negative != null)
                    negative.setTypeface(uolFontRegular);

                if (title != null)
                    title.setTypeface(uolFontRegular);

                if (mesage != null)
                    mesage.setTypeface(uolFontRegular);
            }
        }
    }

    /**
     * Builds a titled list dialog; tapping an item passes its index to the choice listener as the
     * which argument, and the dialog closes.
     */
    private Dialog createChoiceDialog() {
        String title = getArguments().getString(ARG_TITLE);
        String[] choices = getArguments().getStringArray(ARG_CHOICES);
        DialogInterface.OnClickListener choiceListener = null;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // The listener is resolved each time the dialog is created, so setChoiceListener only
        // affects dialogs created after the call.
        if (sChoiceListener != null) {
            choiceListener = sChoiceListener.get();
        }
        dialogBuilder.setTitle(title);
        dialogBuilder.setItems(choices, choiceListener);

        Dialog dialog = dialogBuilder.create();

        // Fonts are applied on show because the title and button views only exist once the dialog
        // has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                applyUOLFont(dialogInterface);
            }
        });

        return dialog;
    }

    /**
     * A button is added only when its text is non-null, so passing null for both texts gives a
     * dialog that only Back can close.
     */
    private Dialog createMessageDialog() {
        String title = getArguments().getString(ARG_TITLE);
        String message = getArguments().getString(ARG_MESSAGE);
        String positiveButtonMessage = getArguments().getString(ARG_POSITIVE_BUTTON_MESSAGE);
        String negativeButtonMessage = getArguments().getString(ARG_NEGATIVE_BUTTON_MESSAGE);
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);

        if (positiveButtonMessage != null) {
            positiveListener = null;
            if (sPositiveListener != null) {
                positiveListener = sPositiveListener.get();
            }
            dialogBuilder.setPositiveButton(positiveButtonMessage, positiveListener);
        }

        if (negativeButtonMessage != null) {
            negativeListener = null;
            if (sNegativeListener != null) {
                negativeListener = sNegativeListener.get();
            }
            dialogBuilder.setNegativeButton(negativeButtonMessage, negativeListener);
        }

        // The key listener returns true for every key, so no key reaches the dialog's default
        // handling. Back is acted on only at ACTION_UP, so one press cancels once rather than on
        // both down and up.
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        boolean sendIntent = getArguments().getBoolean(ARG_SEND_INTENT_ON_BACK_PRESSED);
                        // The broadcast is sent before cancel(), so receivers hear of the Back
                        // press before onCancel and the cancel listener run.
                        if (sendIntent) {
                            Intent intent = new Intent();
                            intent.setAction(INTENT_DIALOG_BACK_PRESSED);
                            intent.putExtra(EXTRA_TAG, getTag());
                            getActivity().sendBroadcast(intent);
                        }
                        // cancel() reaches this fragment's onCancel, which calls the stored cancel
                        // listener.
                        dialogInterface.cancel();
                    }
                }
                return true;
            }
        });

        Dialog dialog = dialogBuilder.create();

        // Touches outside the dialog do not close it; only the buttons and Back do.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                applyUOLFont(dialogInterface);
            }
        });

        return dialog;
    }

    /**
     * Builds a dialog from the custom progress layout that the user cannot close.
     * setCancelable(false) is combined with a key listener that consumes every key, including
     * Back, so the dialog must be dismissed from code through the fragment.
     */
    private Dialog createProgressDialog() {
        String title = getArguments().getString(ARG_TITLE);
        final String message = getArguments().getString(ARG_MESSAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(R.layout.custom_progress_bar_dialog);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return true;
            }
        });

        Dialog retorno = builder.create();

        retorno.setCancelable(false);
        retorno.setCanceledOnTouchOutside(false);

        // The message is written into the layout's own text view on show, because setMessage is
        // not used with the custom view; message is final so this listener can capture it.
        retorno.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    Context context = alertDialog.getContext();

                    if (context != null) {
                        // This path loads the font from the font resource through ResourcesCompat
                        // instead of FontManager, and leaves buttons alone because the progress
                        // dialog has none.
                        Typeface uolRegularFont = ResourcesCompat.getFont(context, R.font.uol_regular);

                        TextView title = alertDialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", context.getPackageName()));
                        final TextView mensagem = (TextView) alertDialog.findViewById(R.id.custom_progress_bar_dialog_message);

                        if (title != null)
                            title.setTypeface(uolRegularFont);

                        if (mensagem != null) {
                            mensagem.setTypeface(uolRegularFont);
                            mensagem.setText(message);
                        }
                    }
                }
            }
        });

        return retorno;
    }

    /**
     * Factory for a CHOICE dialog; a null choiceListener clears any earlier one, so tapping an
     * item only dismisses the dialog.
     */
    public static DialogHelper newInstance(String title, String[] choices, DialogInterface.OnClickListener choiceListener) {
        DialogHelper fragment = new DialogHelper();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putSerializable(ARG_TYPE, DialogType.CHOICE);
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_CHOICES, choices);
        if (choiceListener != null) {
            sChoiceListener = new WeakReference<>(choiceListener);
        } else {
            sChoiceListener = null;
        }
        return fragment;
    }

    /**
     * Factory for a MESSAGE dialog. A null button text omits that button, and a null listener
     * clears the stored one so that button only dismisses. sendIntentOnBackPressed decides whether
     * Back broadcasts INTENT_DIALOG_BACK_PRESSED before cancelling.
     */
    public static DialogHelper newInstance(String sTitle, String sMessage, String btPositiveText, DialogInterface.OnClickListener btPositiveListener, String btNegativeText, DialogInterface.OnClickListener btNegativeListener, boolean sendIntentOnBackPressed) {

        DialogHelper fragment = new DialogHelper();

        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, DialogType.MESSAGE);
        args.putString(ARG_TITLE, sTitle);
        args.putString(ARG_MESSAGE, sMessage);
        args.putString(ARG_POSITIVE_BUTTON_MESSAGE, btPositiveText);
        args.putString(ARG_NEGATIVE_BUTTON_MESSAGE, btNegativeText);
        args.putBoolean(ARG_SEND_INTENT_ON_BACK_PRESSED, sendIntentOnBackPressed);
        fragment.setArguments(args);

        if (btPositiveListener != null) {
            sPositiveListener = new WeakReference<>(btPositiveListener);
        } else {
            sPositiveListener = null;
        }
        if (btNegativeListener != null) {
            sNegativeListener = new WeakReference<>(btNegativeListener);
        } else {
            sNegativeListener = null;
        }

        return fragment;
    }

    /**
     * Factory for a PROGRESS dialog; it stores no listeners and leaves any earlier static ones in
     * place.
     */
    public static DialogHelper newProgressInstance(String sTitle, String sMessage) {
        DialogHelper fragment = new DialogHelper();

        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, DialogType.PROGRESS);
        args.putString(ARG_TITLE, sTitle);
        args.putString(ARG_MESSAGE, sMessage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs the stored cancel listener, if it is still reachable, before the superclass handling;
     * this is the only place sCancelListener is read.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (sCancelListener != null && sCancelListener.get() != null) {
            sCancelListener.get().onCancel(dialog);
        }

        super.onCancel(dialog);
    }

    /**
     * Dispatches on the DialogType stored by the factory. It runs again whenever the fragment
     * recreates its dialog, so the listeners are re-read from the static references each time.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog retorno = null;

        // Obtém o tipo de Dialog e cria a instância correta para isto.
        DialogType type = (DialogType) getArguments().getSerializable(ARG_TYPE);
        switch (type) {
            case MESSAGE:
                retorno = createMessageDialog();
                break;
            case CHOICE:
                retorno = createChoiceDialog();
                break;
            case PROGRESS:
                retorno = createProgressDialog();
                break;
            default:
                String message = "Tipo do dialog inválido: " + type;
                break;
        }
        return retorno;
    }

    /**
     * Unlike the other setters, this one ignores a null argument, so the previous cancel listener
     * stays in place.
     */
    public void setCancelListener(final DialogInterface.OnCancelListener cancelListener) {
        if (cancelListener != null) {
            sCancelListener = new WeakReference<>(cancelListener);
        }
    }

    /**
     * These setters wrap even null, which gives a reference whose get() returns null. They only
     * take effect for dialogs created afterwards, because the create methods read the references
     * only at creation.
     */
    public void setChoiceListener(DialogInterface.OnClickListener choiceListener) {
        sChoiceListener = new WeakReference<>(choiceListener);
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        sNegativeListener = new WeakReference<>(negativeListener);
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        sPositiveListener = new WeakReference<>(positiveListener);
    }

    /**
     * Enumerador que especifica os tipos de Dialog às quais esta classe consegue abstrair.
     */
    public enum DialogType {
        /**
         * Each value selects one create method in onCreateDialog.
         */
        MESSAGE, CHOICE, PROGRESS
    }
}

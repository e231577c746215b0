/*
 * Counts taps passed to verifyToOpenDialog while the easter egg flag is on. On the tenth tap it
 * shows a dialog with the current push token and the registered tags, or a toast if push is
 * disabled. Either outcome resets the counter to zero, so another ten taps are needed. The
 * dialog's copy button puts only the token on the clipboard. A show listener gives both buttons
 * the same font and equal widths.
 */
package br.com.obnelia.tools.push.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.push.R;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.views.customtoast.view.CustomToast;
import br.com.obnelia.tools.views.typefacespan.FontManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe utilitaria para mostrar o PushToken para o usuario.
 */
public class PushTokenDialogControl {

    public static final String LOG_TAG = "PushTokenDialogControl";

    public static final int EASTER_EGG_TOTAL_COUNT = 10;

    /**
     * The tap count is kept per instance, so the same control object must receive every tap for
     * the count to reach ten.
     */
    public int mEasterEggClicks;

    private void showEasterEggDialog(final Context context) {

        mEasterEggClicks = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String pushToken = PushManager.getInstance().getCurrentDeviceToken();
        // Tags are joined with commas, so tags a and b give "a,b". They are shown two newlines
        // below the token.
        String tags = StringUtils.join(PushManager.getInstance().getRegisteredTags(), ",");
        String message = pushToken + "\n\n" + tags;
        TextView messageTextView = new TextView(context);

        Typeface fontTypeface = FontManager.getInstance().getTypeface(FontManager.Font.UOL, FontManager.FontStyle.REGULAR);
        messageTextView.setTypeface(fontTypeface);

        int padding = context.getResources().getDimensionPixelSize(R.dimen.push_token_dialog_padding);
        messageTextView.setPadding(padding, padding, padding, padding);
        messageTextView.setText(message);

        // The dialog cannot be cancelled, so it closes only through its buttons. The positive
        // button has a null listener and simply dismisses it.
        builder.setCancelable(false);

        builder.setView(messageTextView).setNeutralButton(R.string.dialog_push_token_copy, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(final DialogInterface dialog, final int id) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("pushToken", pushToken);
                clipboard.setPrimaryClip(clip);
                CustomToast.show(context, context.getString(R.string.dialog_push_token_copy_message), Toast.LENGTH_SHORT);
            }
        }).setPositiveButton(R.string.dialog_push_token_confirm, null);

        Dialog dialog = builder.create();

        // Aplica a fonte nos botões quando o dialog for exibido.
        dialog.setOnShowListener(new PushTokenDialogShowListener(fontTypeface));

        // Exibimos o dialog
        dialog.show();
    }

    private void showPushDisabledToast(final Context context) {
        mEasterEggClicks = 0;
        CustomToast.show(context,
                R.string.register_test_tags_push_disabled_message,
                Toast.LENGTH_SHORT,
                FontManager.Font.UOL,
                FontManager.FontStyle.REGULAR);
    }

    /**
     * Call this once per tap. With the flag off, nothing changes. The count is compared for
     * equality and both outcomes reset it, so tap eleven starts a new cycle at one.
     */
    public void verifyToOpenDialog(final AbstractUOLActivity activity) {
        // O easter egg está ativado?
        if (PushManager.getInstance().getPushBean().isEasterEggEnabled()) {
            // Atualizamos a quantidade de cliques.
            mEasterEggClicks++;
            // atingiu o máximo?
            if (mEasterEggClicks == EASTER_EGG_TOTAL_COUNT) {
                // The enabled state is read only when the count reaches ten, so its value at that
                // moment chooses between the dialog and the toast.
                if (PushManager.getInstance().getPushBean().isEnabled()) {
                    showEasterEggDialog(activity);
                } else {
                    showPushDisabledToast(activity);
                }
            }
        }
    }

    public static class PushTokenDialogShowListener implements DialogInterface.OnShowListener {

        public static final int BUTTON_WEIGHT = 1;

        public static final int BUTTON_WIDTH = 0;

        public final Typeface mButtonFont;

        public PushTokenDialogShowListener(final Typeface buttonFont) {
            mButtonFont = buttonFont;
        }

        /**
         * This runs after show(), when getButton can return the created buttons.
         */
        @Override
        public void onShow(final DialogInterface dialog) {

            AlertDialog alertDialog = (AlertDialog) dialog;

            // A width of 0 with a weight of 1 on both buttons makes them split the button row
            // evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BUTTON_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT, BUTTON_WEIGHT);

            // Botão Neutral (esquerda)
            Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralButton.setTypeface(mButtonFont);

            neutralButton.setLayoutParams(params);

            // Botão positivo (direita)
            Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTypeface(mButtonFont);

            positiveButton.setLayoutParams(params);
        }
    }
}

package br.veltaren.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public final class DialogUtis {

    private DialogUtis() {
    }

    /**
     * Asks the question with a confirming and a declining button, each running its action (null for none).
     */
    public static void alertDialogConfirm(Context context, int icon, String title, String message, String confirm,
            Runnable onConfirm, String decline, Runnable onDecline) {
        new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, run(onConfirm))
                .setNegativeButton(decline, run(onDecline))
                .show();
    }

    private static DialogInterface.OnClickListener run(final Runnable action) {
        return action == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.run();
            }
        };
    }
}

/*
 * Shows and dismisses the notifications feed bottom dialog, with both methods finding it through
 * the same fragment tag.
 */
package br.uol.noticias.controller.notifications;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.uol.noticias.view.notifications.NotificationsFeedBottomDialogFragment;

/**
 * Classe auxiliar para mostrar dialog de notificação
 */
public final class NotificationsFeedDialogController {

    public static void showDialog(final FragmentManager fm, final NFVBItemBaseBean itemBaseBean) {
        final Bundle args = new Bundle();
        final NotificationsFeedBottomDialogFragment dialogFragment = new NotificationsFeedBottomDialogFragment();

        dialogFragment.setArguments(args);
        // This tag must match the one dismissDialog looks up, or the click listeners could not
        // close the dialog.
        dialogFragment.show(fm, "NOTIFICATIONS_FEED_DIALOG");
    }

    public static void dismissDialog(final FragmentManager fm) {
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag("NOTIFICATIONS_FEED_DIALOG");
        if (dialogFragment != null) {
            // Allowing state loss lets the dialog close even after the host has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}

package br.uol.noticias.services.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import br.com.obnelia.tools.share.model.business.ShareManager;
import br.uol.noticias.R;
import br.uol.noticias.smartphone.domain.Entry;

/**
 * The older app's share dialog: the news' title with a button that shares its title and address through the
 * system's share sheet (ShareManager). One dialog at a time.
 */
public final class ShareService {

    private static final ShareService INSTANCE = new ShareService();

    private AlertDialog currentDialog;

    private ShareService() {
    }

    public static ShareService getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog for the entry, closing the one shown before.
     */
    public void showShareDialog(Fragment fragment, final Entry entry, final Activity activity) {
        dismissCurrentShareDialog();
        currentDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.share_dialog_title)
                .setMessage(entry.getTitle())
                .setPositiveButton(R.string.share_dialog_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareManager.getInstance().share(activity, entry.getTitle() + " " + entry.getUrl(),
                                entry.getTitle());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Closes the dialog shown, if any.
     */
    public void dismissCurrentShareDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }
}

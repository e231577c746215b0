package br.com.obnelia.tools.base.business.bootstrap.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTaskDialogHandler;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogHolder;
import br.com.obnelia.tools.versiontracker.model.business.RemoteControlBO;
import br.com.obnelia.tools.versiontracker.model.enums.DialogUpdateConfigType;

import java.io.Serializable;

/**
 * Bootstrap task that applies the downloaded remote config: it marks the config as ready and, when
 * the config asks for a new version of the app, shows the update dialog and waits for the answer.
 * A forced update ends the app; an optional one lets the user go on.
 */
public class ApplyRemoteConfigTask extends AbstractRemoteConfigBootstrapTask
        implements BootstrapTaskDialogHandler {
    public static final String UPDATE_DIALOG_TAG = "updateApp";

    public final FragmentManager mFragmentManager;
    public DialogUpdateConfigType mUpdateType;

    public ApplyRemoteConfigTask(FragmentManager fragmentManager) {
        super(ApplyRemoteConfigTask.class.getSimpleName(), false);
        mFragmentManager = fragmentManager;
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        final Context context = UOLSingleton.getInstance().getApplicationContext();
        UOLSingleton.getInstance().setRemoteConfigInitialized(true);
        mUpdateType = new RemoteControlBO().handleRemoteConfig(context);

        // Without a fragment manager no dialog can be shown, and the chain goes on.
        if (mUpdateType == DialogUpdateConfigType.DIALOG_CONFIG_NO_UPDATE || mFragmentManager == null) {
            finishedWithSuccess();
        } else {
            final boolean forced = mUpdateType == DialogUpdateConfigType.DIALOG_CONFIG_FORCE_UPDATE;
            final UOLAlertDialogHolder.Builder builder = new UOLAlertDialogHolder.Builder(
                    UOLAlertDialogFragment.DialogType.ALERT, mFragmentManager, UPDATE_DIALOG_TAG);
            builder.withTitle(R.string.apply_remote_config_task_update_dialog_title)
                    .withMessage(forced ? R.string.apply_remote_config_task_force_update_dialog_message
                            : R.string.apply_remote_config_task_update_dialog_message)
                    .withPositiveButton(R.string.apply_remote_config_task_update_dialog_positive_button);
            if (!forced) {
                builder.withNegativeButton(R.string.apply_remote_config_task_update_dialog_negative_button)
                        .cancelableByBackButton(true);
            }
            builder.create().show();
            pauseExecutionChain();
        }
    }

    @Override
    public void onCanceled(ExecutionChain executionChain) {
        if (mFragmentManager != null) {
            UOLAlertDialogFragment.dismissDialog(UPDATE_DIALOG_TAG, mFragmentManager);
        }
    }

    /**
     * Opens the app's page in the store. After a forced update the app ends; after an optional one
     * the start goes on.
     */
    @Override
    public void onDialogPositiveButtonClick(String tag, Serializable object) {
        if (UPDATE_DIALOG_TAG.equals(tag)) {
            final Context context = UOLSingleton.getInstance().getApplicationContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }

            if (mUpdateType == DialogUpdateConfigType.DIALOG_CONFIG_FORCE_UPDATE) {
                endApplication();
                finishedWithError();
            } else {
                finishedWithSuccess();
            }
        }
    }

    @Override
    public void onDialogNegativeButtonClick(String tag, Serializable object) {
        if (UPDATE_DIALOG_TAG.equals(tag)) {
            finishedWithSuccess();
        }
    }

    @Override
    public void onDialogBackButtonClick(String tag) {
        onDialogNegativeButtonClick(tag, null);
    }
}

/*
 * Downloads and applies the remote configuration as one step of the bootstrap chain. execute reads
 * whether a cached config was loaded earlier in the chain and starts LoadRemoteConfigTask, which
 * calls UOLConfigManager.processConfig in the background with a FinishListener. That listener
 * finishes the task successfully whether the download completes, times out or fails, and logs the
 * last two cases. A ConfigException from processConfig instead shows the invalid-config dialog,
 * whose positive button ends the application and finishes the task with an error. onCanceled
 * dismisses that dialog and cancels the config load and the background task.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTaskDialogHandler;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.AbstractAsyncTask;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogHolder;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.log.model.business.UOLLogType;
import br.com.obnelia.tools.miner.MinerManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bootstrap task to download the remote config. Download failures are logged as custom events;
 * an invalid local config displays a dialog that ends the application.
 */
public class DownloadRemoteConfigTask extends AbstractRemoteConfigBootstrapTask
        implements BootstrapTaskDialogHandler {
    /**
     * The same tag shows the dialog, identifies its button clicks in onDialogPositiveButtonClick
     * and dismisses it in onCanceled, so all three uses must match.
     */
    public static final String INVALID_CONFIG_FILE_DIALOG_TAG = "invalidConfigFile";
    public static final String INVALID_CONFIG_FILE_CUSTOM_EVENT = "Arquivo de configuração local" +
            " inválido";
    public static final String LOG_TAG = DownloadRemoteConfigTask.class.getSimpleName();

    /**
     * May be null; then the invalid-config dialog is never shown and onCanceled does nothing at
     * all.
     */
    public final FragmentManager mFragmentManager;
    public final RemoteConfigBO mRemoteConfigBO;
    public final String mRemoteConfigApplier;
    /**
     * Set by each execute call and kept so that onCanceled can cancel the background work it
     * started.
     */
    public LoadRemoteConfigTask mLoadRemoteConfigTask;

    public DownloadRemoteConfigTask(FragmentManager fragmentManager,
            String remoteConfigApplier) {
        super(DownloadRemoteConfigTask.class.getSimpleName(), false);

        mFragmentManager = fragmentManager;
        mRemoteConfigApplier = remoteConfigApplier;
        mRemoteConfigBO = new RemoteConfigBO();
    }

    /**
     * The dialog has only a positive button, and its click comes back through
     * onDialogPositiveButtonClick with this tag, which is the one path where this task ends with
     * an error.
     */
    private void showInvalidConfigFileDialog() {
        if (mFragmentManager != null) {
            UOLAlertDialogHolder.Builder builder = new UOLAlertDialogHolder.Builder(
                    UOLAlertDialogFragment.DialogType.ALERT, mFragmentManager,
                    INVALID_CONFIG_FILE_DIALOG_TAG);
            builder.withTitle(R.string
                    .download_remote_config_task_invalid_config_file_dialog_error_title)
                    .withMessage(R.string
                            .download_remote_config_task_invalid_config_file_dialog_error_description)
                    .withPositiveButton(R.string
                            .download_remote_config_task_invalid_config_file_dialog_error_positive_button);
            builder.create().show();
            UOLLog.i(UOLLogType.ALL, LOG_TAG, "Exibiu o dialog de erro no config local!");
        }
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // A missing key reads as false, so the download runs with the async flag off unless
        // LoadCachedConfigTask ran earlier in the same chain and found a cached config.
        boolean asyncDownload = executionChain.getBundle().getBoolean("CachedConfigLoaded");
        mLoadRemoteConfigTask = new LoadRemoteConfigTask(asyncDownload);
        // execute returns at once; the task finishes later, from FinishListener or from the dialog
        // button.
        mLoadRemoteConfigTask.executeAsyncTask();
    }

    @Override
    public void onCanceled(ExecutionChain executionChain) {
        if (mFragmentManager != null) {
            UOLAlertDialogFragment.dismissDialog(INVALID_CONFIG_FILE_DIALOG_TAG, mFragmentManager);
            // Stops the config load started by processConfig before the background task itself is
            // cancelled.
            mRemoteConfigBO.cancelLoadConfig();

            if (mLoadRemoteConfigTask != null) {
                mLoadRemoteConfigTask.cancel(true);
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(String tag, Serializable object) {
        // Clicks carrying any other tag are ignored, so only the invalid-config dialog can end the
        // application.
        if (INVALID_CONFIG_FILE_DIALOG_TAG.equals(tag)) {
            endApplication();
            finishedWithError();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(String tag, Serializable object) {
    }

    @Override
    public void onDialogBackButtonClick(String tag) {
    }

    public class LoadRemoteConfigTask extends AbstractAsyncTask<Void, Void, Boolean> {
        public final boolean mAsyncDownload;

        public LoadRemoteConfigTask(boolean asyncDownload) {
            mAsyncDownload = asyncDownload;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Stays false only when processConfig throws ConfigException; download outcomes never
            // reach this value.
            Boolean success = false;

            try {
                // true here means only that processing started without a config error; the
                // download result arrives later through the FinishListener callbacks.
                UOLConfigManager.getInstance().processConfig(mRemoteConfigApplier, mAsyncDownload, new FinishListener());
                success = true;

            } catch (ConfigException e) {
                UOLLog.e(UOLLogType.ALL, LOG_TAG, "Objeto de configuração remota inválido: não é" +
                        " para chegar aqui. Se chegou tem algum problema no config local.", e);
                // Reports the exception message under the key "Error" so invalid local configs can
                // be counted apart from download errors.
                UOLLog.customEvent(INVALID_CONFIG_FILE_CUSTOM_EVENT, Collections.singletonMap("Error", e.getMessage()));
            }

            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // Runs after doInBackground; a false result is the only case that opens the
            // invalid-config dialog.
            if (!success) {
                showInvalidConfigFileDialog();
            }
        }
    }

    /**
     * Every callback ends in finishedWithSuccess, so a timeout or a failed download is logged but
     * never stops the bootstrap chain.
     */
    public class FinishListener implements UOLConfigManager.FinishLoadRemoteConfigListener {
        public static final String EVENT_NAME = "Config com problemas";
        public static final String CATEGORY = "Erro";
        public static final String CRASHLYTICS_TIMEOUT_ERROR = "Timeout";

        private FinishListener() {
        }

        @Override
        public void onFinish() {
            finishedWithSuccess();
        }

        @Override
        public void onTimeout() {
            UOLLog.e(LOG_TAG, "Timeout ao fazer o download do config remoto");
            // A timeout is recorded with the fixed value "Timeout" under the same category that
            // onError fills with the exception message.
            logCustomEvent(CRASHLYTICS_TIMEOUT_ERROR);
            finishedWithSuccess();
        }

        @Override
        public void onError(int errorType, UOLCommRequestException e) {
            UOLLog.e(LOG_TAG, "Erro ao fazer o download do config remoto: " + errorType + " " + e.getMessage(), e);
            logCustomEvent(e.getMessage());
            finishedWithSuccess();
        }

        /**
         * Sends the same category and message pair twice, once as a UOLLog custom event and once
         * through MinerManager; two maps are built because one expects Object values and the other
         * String values.
         */
        private void logCustomEvent(String errorMessage) {
            Map<String, Object> customEventMap = new HashMap<>();
            customEventMap.put(CATEGORY, errorMessage);
            UOLLog.customEvent(EVENT_NAME, customEventMap);
            Map<String, String> componentEventMap = new HashMap<>();
            componentEventMap.put(CATEGORY, errorMessage);
            MinerManager.send(EVENT_NAME, componentEventMap);
        }
    }
}

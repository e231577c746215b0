package br.com.obnelia.tools.base.business.bootstrap;

import java.io.Serializable;

/**
 * A bootstrap task that shows dialogs: the answers of the user reach it through the bootstrap.
 */
public interface BootstrapTaskDialogHandler {

    void onDialogPositiveButtonClick(String tag, Serializable object);

    void onDialogNegativeButtonClick(String tag, Serializable object);

    void onDialogBackButtonClick(String tag);
}

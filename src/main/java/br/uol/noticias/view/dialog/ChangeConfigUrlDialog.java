/*
 * Lets the user view and change the configuration URL kept by a ConfigController. onCreateDialog
 * loads the layout and wires the field and buttons through setupUI. It fills the field from the
 * controller only on a fresh creation, so text restored after recreation is kept. OK writes the
 * trimmed text back through the controller and closes the dialog, while Cancel only closes it.
 */
package br.uol.noticias.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import br.com.obnelia.tools.views.customedittext.view.CustomEditText;
import br.uol.noticias.R;
import br.uol.noticias.controller.config.ConfigController;

/**
 * Small dialog for editing the config URL held by ConfigController. The field is filled on first creation
 * and saved on OK.
 */
public class ChangeConfigUrlDialog extends DialogFragment {

    /**
     * Bound in setupUI and null until onCreateDialog runs. Both the pre-fill and the OK listener
     * read it.
     */
    public CustomEditText mConfigUrlEditText;

    public final ConfigController mConfigController = new ConfigController();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.change_config_url_dialog);
        setupUI(dialog);
        if (savedInstanceState == null) {
            mConfigUrlEditText.setText(mConfigController.getConfigUrl());
        }
        return dialog;
    }

    private void setupUI(Dialog dialog) {
        mConfigUrlEditText = dialog.findViewById(R.id.change_config_url_dialog_edit_text);

        Button okButton = dialog.findViewById(R.id.change_config_url_dialog_button_ok);
        okButton.setOnClickListener(new OkButtonClickListener());

        Button cancelButton = dialog.findViewById(R.id.change_config_url_dialog_button_cancel);
        cancelButton.setOnClickListener(new CancelButtonClickListener());
    }

    public class OkButtonClickListener implements View.OnClickListener {

        private OkButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Trimmed so surrounding whitespace is not stored. A field holding only spaces saves
            // an empty string.
            mConfigController.setConfigUrl(mConfigUrlEditText.getText().toString().trim());
            dismiss();
        }
    }

    public class CancelButtonClickListener implements View.OnClickListener {

        private CancelButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}

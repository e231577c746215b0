package br.com.obnelia.tools.base.view.dialog;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.base.R;

/**
 * Classe para gerenciar a exibição dos diálogos de alerta de permissão negada
 */
public class PermissionAlertDialog {

    /**
     * Every instance uses this same tag, so lookups or dismissals by tag cannot tell one
     * permission dialog from another.
     */
    public static final String PERMISSION_DIALOG_TAG = "PERMISSION_DIALOG_TAG";

    public final UOLAlertDialogHolder mHolder;

    /**
     * Construtor com recursos para os botões
     * @param manager Gerenciador de fragmentos
     * @param title Id do recurso com o título do dialog
     * @param message Id do recurso com a mensagem do dialog
     * @param buttonPositive Id do recurso com o texto do botão positivo do dialog
     * @param buttonNegative Id do recurso com o texto do botão negativo do dialog
     */
    public PermissionAlertDialog(FragmentManager manager,
                                 @StringRes int title,
                                 @StringRes int message,
                                 @StringRes int buttonPositive,
                                 @StringRes int buttonNegative) {
        UOLAlertDialogHolder.Builder builder = new UOLAlertDialogHolder.Builder(UOLAlertDialogFragment.DialogType.ALERT,
                manager, PERMISSION_DIALOG_TAG);
        builder.withTitle(title).withMessage(message);

        // Se o recurso não for definido utiliza 'OK' padrão no texto do botão
        if (buttonPositive == 0) {
            builder.withPositiveButton(android.R.string.ok);
        } else {
            builder.withPositiveButton(buttonPositive);
        }

        if (buttonNegative != 0) {
            builder.withNegativeButton(buttonNegative);
        }

        mHolder = builder.create();
    }

    /**
     * Construtor com recursos para o título e a mensagem
     * @param manager Gerenciador de fragmentos
     * @param title Id do recurso com o título do dialog
     * @param message Id do recurso com a mensagem do dialog
     */
    public PermissionAlertDialog(FragmentManager manager, @StringRes int title, @StringRes int message) {
        // Produces a dialog with only the positive OK button and no negative button.
        this(manager, title, message, 0, 0);
    }

    /**
     * Construtor vazio, que apresentará título, mensagem, texto do botão positivo e negativo padrões
     * @param manager Gerenciador de fragmentos
     */
    public PermissionAlertDialog(FragmentManager manager) {
        // Uses this module's default permission texts for the title, the message and both buttons.
        UOLAlertDialogHolder.Builder builder = new UOLAlertDialogHolder.Builder(UOLAlertDialogFragment.DialogType.ALERT,
                manager, PERMISSION_DIALOG_TAG);
        builder.withTitle(R.string.permission_alert_title)
                .withMessage(R.string.permission_alert_message)
                .withPositiveButton(R.string.permission_alert_positive_button)
                .withNegativeButton(R.string.permission_alert_negative_button);

        mHolder = builder.create();
    }

    /**
     * Exibe o dialog
     */
    public void show() {
        mHolder.show();
    }


}

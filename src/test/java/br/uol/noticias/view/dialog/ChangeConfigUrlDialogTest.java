package br.uol.noticias.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.uol.noticias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeConfigUrlDialogTest {

    @Test
    public void showsTheConfigAddressAndSavesTheOneTyped() {
        UOLConfigManager.getInstance().initUOLConfig(RuntimeEnvironment.getApplication(), null);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        new ChangeConfigUrlDialog().show(activity.getSupportFragmentManager(), "config");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ((ChangeConfigUrlDialog) activity.getSupportFragmentManager().findFragmentByTag("config")).getDialog();
        EditText url = dialog.findViewById(R.id.change_config_url_dialog_edit_text);
        assertEquals("http://127.0.0.1:8080/config", url.getText().toString());

        url.setText(" http://127.0.0.1:9090/config ");
        dialog.findViewById(R.id.change_config_url_dialog_button_ok).performClick();
        assertEquals("http://127.0.0.1:9090/config", new RemoteConfigBO().getRemoteConfigUrl());
    }
}

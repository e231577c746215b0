package br.uol.noticias.smartphone.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.uol.noticias.Pref;
import br.uol.noticias.R;
import br.uol.noticias.gcm.GCMRegisterTask;

/**
 * The phone's push settings (the action bar's push button): one switch, receiving notifications. Turning it on
 * registers the device for push, turning it off unregisters it; the choice is kept.
 */
public class CustomAdapter extends BaseAdapter {

    static final String PREF_PUSH_ENABLED = "push_enabled";

    private final Context context;
    private final Activity activity;

    public CustomAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return PREF_PUSH_ENABLED;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox option = new CheckBox(context);
        option.setText(R.string.push_config_receive);
        option.setChecked(Pref.getBoolean(context, PREF_PUSH_ENABLED));
        option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Pref.setBoolean(context, PREF_PUSH_ENABLED, checked);
                GCMRegisterTask task = new GCMRegisterTask();
                task.setActivity(activity);
                task.setUnregisgter(!checked);
                task.execute();
            }
        });
        return option;
    }
}

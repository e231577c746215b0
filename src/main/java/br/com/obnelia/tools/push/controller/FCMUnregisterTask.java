/*
 * Deletes the device's Firebase instance ID on a background thread and returns whether that worked
 * as a Boolean. The class is abstract, so a subclass is needed to run it. The context is held only
 * weakly, so getContext may return null once that context has been collected.
 */
package br.com.obnelia.tools.push.controller;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.base.controller.AbstractAsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class FCMUnregisterTask extends AbstractAsyncTask<Void, Void, Boolean> {

    public static final String LOG_TAG = FCMUnregisterTask.class.getSimpleName();

    public final WeakReference<Context> mContext;

    /**
     * Construtor do unregister task do FCM.
     *
     * @param context contexto.
     */
    public FCMUnregisterTask(final Context context) {
        super();
        mContext = new WeakReference<>(context);
    }

    /**
     * Obtém o contexto de dentro do WeakReference.
     *
     * @return objeto com o contexto.
     */
    public Context getContext() {
        return mContext.get();
    }

    @Override
    public Boolean doInBackground(final Void... params) {

        Boolean result = Boolean.TRUE;

        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (final IOException e) {
            // An IOException from the deletion makes the result FALSE and is logged. Otherwise the
            // result stays TRUE.
            result = Boolean.FALSE;
            Log.e(LOG_TAG, "Falha ao desregistrar o dispositivo do FCM.", e);
        }

        return result;
    }
}

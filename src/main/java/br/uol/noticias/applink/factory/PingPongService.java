/*
 * Runs a repeating ping loop while the service is alive. onCreate posts message 5, the handler
 * starts a PingPongAsyncTask for each message, and the task's onPostExecute schedules message 5
 * again after 60000 ms, or after 120000 ms when the result is false. doInBackground returns true,
 * so the 60000 ms delay is the one taken. onDestroy removes pending messages and cancels the last
 * task, which stops the loop.
 */
package br.uol.noticias.applink.factory;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class PingPongService extends Service {

    private static final String LOG_TAG = PingPongService.class.getSimpleName();

    private AsyncTask<Void, Void, Boolean> mPingPongTask = null;

    /**
     * Built during service construction, so it uses the main looper; the task is therefore created
     * and executed on the main thread, as AsyncTask requires.
     */
    Handler mRefreshTokenHandler = new Handler() {
        public void handleMessage(Message msg) {
            mPingPongTask = new PingPongAsyncTask();
            mPingPongTask.execute();
            super.handleMessage(msg);
        }
    };

    public class PingPongAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean pingSuccess) {

            int refreshTime = 60000;

            // Se a ultima tentativa de refresh falhar, conectar 2min depois
            if (!pingSuccess) {
                refreshTime = 120000;
            }

            Log.d(LOG_TAG, "Ping: " + pingSuccess);

            // Clearing any pending message 5 before posting keeps at most one ping scheduled at a
            // time.
            mRefreshTokenHandler.removeMessages(5);
            mRefreshTokenHandler.sendEmptyMessageDelayed(5, refreshTime);

            super.onPostExecute(pingSuccess);
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {

        mRefreshTokenHandler.sendEmptyMessage(5);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mRefreshTokenHandler.removeMessages(5);

        // Only the most recently started task is held; cancel(true) may interrupt it if it is
        // still running.
        if (mPingPongTask != null) {
            mPingPongTask.cancel(true);
        }

        super.onDestroy();
    }

}

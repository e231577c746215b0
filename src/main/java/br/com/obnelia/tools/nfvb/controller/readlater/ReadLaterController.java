/*
 * Saves, removes and checks the saved state of one bean shown on one screen, each in its own
 * AsyncTask. The ReadLaterBO work runs in doInBackground, off the main thread, and the boolean
 * answer reaches the caller's callback in onPostExecute on the main thread. Save and remove also
 * send a metrics track tagged with the screen name and flag the ReadLaterManager singleton as
 * changed. Business failures are caught and turned into a false answer instead of being passed on.
 */
package br.com.obnelia.tools.nfvb.controller.readlater;

import android.os.AsyncTask;
import android.util.Log;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.RemoveReadLaterTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.SaveReadLaterTrack;
import br.com.obnelia.tools.nfvb.model.business.readlater.ReadLaterBO;
import br.com.obnelia.tools.nfvb.model.business.readlater.ReadLaterManager;
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;

public class ReadLaterController implements SaveRemoveItemControllerInterface {

    public final static String LOG_TAG = ReadLaterController.class.getSimpleName();

    public final NFVBItemBaseBean mBean;
    public final String mScreenName;

    public ReadLaterController(NFVBItemBaseBean bean, String screenName) {
        this.mBean = bean;
        this.mScreenName = screenName;
    }

    @Override
    public void isItemSaved(SavedItemQueryResponseInterface siqri) {
        // A null callback skips the query entirely, since SelectBeanAsyncTask calls its callback
        // without a null check.
        if (siqri != null) {
            new SelectBeanAsyncTask(siqri).execute();
        }
    }

    @Override
    public void saveReadLater(SavedItemQueryResponseInterface siqri) {
        // Unlike isItemSaved, a null callback still runs the save; the task only skips the reply.
        new SaveBeanAsyncTask(siqri).execute();
    }

    @Override
    public void removeReadLater(SavedItemQueryResponseInterface siqri) {
        new RemoveBeanAsyncTask(siqri).execute();
    }

    public class SelectBeanAsyncTask extends AsyncTask<Void, Void, NFVBItemBaseBean> {

        public final SavedItemQueryResponseInterface mInterface;

        public SelectBeanAsyncTask(SavedItemQueryResponseInterface siqri) {
            super();

            this.mInterface = siqri;
        }

        /**
         * Creates a fresh ReadLaterBO on each run and queries the controller's mBean, captured at
         * construction.
         */
        @Override
        public NFVBItemBaseBean doInBackground(Void... params) {
            ReadLaterBO readLaterBO = new ReadLaterBO();
            // Stays null when the lookup throws, so an error reads the same as not saved.
            NFVBItemBaseBean itemBaseBean = null;

            try {
                itemBaseBean = readLaterBO.select(mBean);
            } catch (BusinessException selectBeanException) {
                Log.e(LOG_TAG,"Erro ao consultar o item!");
            }

            return itemBaseBean;
        }

        /**
         * An item counts as saved when the lookup found it; null means absent or failed, and the
         * two cannot be told apart.
         */
        @Override
        public void onPostExecute(NFVBItemBaseBean readLaterBean) {
            this.mInterface.response(readLaterBean != null);
        }
    }

    public class SaveBeanAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public final SavedItemQueryResponseInterface mInterface;

        public SaveBeanAsyncTask(SavedItemQueryResponseInterface siqri) {
            super();

            this.mInterface = siqri;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            ReadLaterBO readLaterBO = new ReadLaterBO();
            boolean ret = false;

            try {
                readLaterBO.save(mBean);

                ret = true;
            } catch (BusinessException saveBeanException) {
                // the result stays false
            }

            // The track and the change flag come after the try block, so they are sent whether or
            // not the save succeeded.
            UOLMetricsTrackerManager.getInstance().sendTrack(new SaveReadLaterTrack(mScreenName));

            ReadLaterManager.getInstance().setHasChange(true);

            return ret;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (this.mInterface != null) {
                this.mInterface.response(result);
            }
        }
    }

    public class RemoveBeanAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public final SavedItemQueryResponseInterface mInterface;

        public RemoveBeanAsyncTask(SavedItemQueryResponseInterface siqri) {
            super();

            this.mInterface = siqri;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            ReadLaterBO readLaterBO = new ReadLaterBO();
            boolean ret = false;

            try {
                readLaterBO.delete(mBean);

                ret = true;
            } catch (BusinessException removeBeanException) {
                // the result stays false
            }

            // As with saving, the track and change flag follow both a successful and a failed
            // delete.
            UOLMetricsTrackerManager.getInstance().sendTrack(new RemoveReadLaterTrack(mScreenName));

            ReadLaterManager.getInstance().setHasChange(true);

            return ret;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The result is boxed from a primitive boolean, so it is never null here.
            if (this.mInterface != null) {
                this.mInterface.response(result);
            }
        }
    }
}

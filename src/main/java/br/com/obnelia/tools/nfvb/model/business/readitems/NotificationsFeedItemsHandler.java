package br.com.obnelia.tools.nfvb.model.business.readitems;

import android.os.AsyncTask;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;

/**
 * Saves or removes a notifications feed item off the main thread, then tells the listener on the
 * main thread whether it worked.
 */
public class NotificationsFeedItemsHandler {

    public void save(final SavedItemQueryResponseInterface listener, final NFVBItemBaseBean item) {
        new ItemTask(listener, item, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void remove(final SavedItemQueryResponseInterface listener, final NFVBItemBaseBean item) {
        new ItemTask(listener, item, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class ItemTask extends AsyncTask<Void, Void, Boolean> {

        private final SavedItemQueryResponseInterface mListener;
        private final NFVBItemBaseBean mItem;
        private final boolean mSave;

        ItemTask(final SavedItemQueryResponseInterface listener, final NFVBItemBaseBean item, final boolean save) {
            mListener = listener;
            mItem = item;
            mSave = save;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            try {
                if (mSave) {
                    new NotificationsFeedItemsBO().save(mItem);
                } else {
                    new NotificationsFeedItemsBO().remove(mItem);
                }
                return true;
            } catch (BusinessException exception) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (mListener != null) {
                mListener.response(result);
            }
        }
    }
}

/*
 * Keeps an in-memory list of read-later items and fills or trims it on AsyncTask background
 * threads. loadData starts a LoadItemsTask that reads every saved item through
 * ReadLaterBO.selectAll and swaps it into mReadLaterItems. delete starts a DeleteItemsTask that
 * removes the items from storage with batchDelete and then from the list. mReadLaterItemsLock
 * guards every access to the list. Each operation sends a started message, then a finished or
 * error message from onPostExecute. Callers read a snapshot through getItems.
 */
package br.com.obnelia.tools.nfvb.model.business.readlater;

import android.os.AsyncTask;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.readlater.ReadLaterManagerMessage;
import br.com.obnelia.tools.nfvb.model.bean.readlater.ReadLaterManagerMessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manager para isolar acessos e controlar o carregamento dos itens salvos para ler depois.
 *
 */
public final class ReadLaterManager extends AbstractManager
{
    /**
     * Lazily creates the one shared instance; the static method lock stops two threads that arrive
     * together from each building one.
     */
    public static synchronized ReadLaterManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new ReadLaterManager();
        }
        return sInstance;
    }

    /**
     * Limpa a lista de itens salvos.
     */
    public void clear()
    {
        synchronized (mReadLaterItemsLock)
        {
            mReadLaterItems.clear();
        }
    }

    /**
     * Deleta uma lista de itens de NFVB selecionados.
     *
     */
    public void delete(List<AdapterItemBaseBean> selectedObjectList)
    {
        if (selectedObjectList == null || selectedObjectList.isEmpty())
            return;

        // While mLoading is true the request is dropped without any message, because a running
        // load would clear and refill the list underneath the removal.
        if (!mLoading)
        {
            DeleteItemsTask mDeleteItemsTask = new DeleteItemsTask(selectedObjectList);
            mDeleteItemsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // DELETE_STARTED goes out after the task is queued; DELETE_FINISHED or DELETE_ERROR
            // follows later from the task's onPostExecute.
            sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.DELETE_STARTED));
        }
    }

    /**
     * Retorna os itens salvos para ler depois.
     *
     * @return Lista de itens salvos.
     */
    public List<AdapterItemBaseBean> getItems()
    {
        synchronized (mReadLaterItemsLock)
        {
            // Copies under the lock and wraps the copy read-only, so callers can iterate it while
            // a background task changes mReadLaterItems.
            List<AdapterItemBaseBean> readLaterItems = new ArrayList<>(mReadLaterItems);
            return Collections.unmodifiableList(readLaterItems);
        }
    }

    /**
     * Retorna se houve alguma modificação nos itens salvos.
     *
     * @return True se houve modificação ou false caso contrário.
     */
    public boolean hasChange()
    {
        return mHasChange;
    }

    /**
     * Indica se o manager está carregando os itens ou não.
     *
     * @return True se o manager está carregando ou false caso contrário.
     */
    public boolean isLoading()
    {
        return mLoading;
    }

    /**
     * Começa a buscar localmente os itens salvos para ler depois.
     */
    public void loadData()
    {
        if (mLoading)
            return;

        // Set before the task starts and reset only in LoadItemsTask.onPostExecute, so a second
        // loadData call made before then returns without starting anything.
        mLoading = true;

        LoadItemsTask mLoadItemsTask = new LoadItemsTask();
        mLoadItemsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.LOADING_STARTED));
    }

    /**
     * Seta se houve alguma modificação nos itens salvos.
     */
    public void setHasChange(boolean hasChange)
    {
        mHasChange = hasChange;
    }

    /**
     * Tarefa assíncrona para deletar itens salvos para ler depois.
     */
    public class DeleteItemsTask extends AsyncTask<Void, Void, Boolean>
    {
        public List<NFVBItemBaseBean> mItemsToDelete;

        /**
         * Only NFVBItemBaseBean entries are kept. A selection with none of them gives an empty
         * list, which batchDelete ignores, so the task still reports DELETE_FINISHED.
         */
        public DeleteItemsTask(List<AdapterItemBaseBean> selectedObjectList)
        {
            mItemsToDelete = new ArrayList<>();

            for (AdapterItemBaseBean adapterItemBaseBean : selectedObjectList)
            {
                if (adapterItemBaseBean instanceof NFVBItemBaseBean)
                    mItemsToDelete.add((NFVBItemBaseBean) adapterItemBaseBean);
            }
        }

        @Override
        public Boolean doInBackground(Void... params)
        {
            Boolean result;

            try
            {
                List<NFVBItemBaseBean> itemsToDelete = new ArrayList<>(mItemsToDelete);

                // Runs on the background thread and may throw before any in-memory change is made.
                mReadLaterBO.batchDelete(itemsToDelete);

                // The list is trimmed only after batchDelete succeeded; on a BusinessException
                // this block is skipped, so the list still matches storage.
                synchronized (mReadLaterItemsLock)
                {
                    for (NFVBItemBaseBean itemToDelete : mItemsToDelete)
                    {
                        // List.remove(Object) drops the first element that the bean's equals
                        // matches; an item that is not found leaves the list unchanged.
                        mReadLaterItems.remove(itemToDelete);
                    }
                }

                result = true;
            }
            catch (BusinessException exception)
            {
                result = false;
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean result)
        {
            // onPostExecute runs on the main thread, so the outcome message is sent from there.
            if (result)
            {
                sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.DELETE_FINISHED));
            }
            else
            {
                sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.DELETE_ERROR));
            }
        }
    }

    /**
     * Tarefa assíncrona para carregar os itens salvos para ler depois.
     */
    public class LoadItemsTask extends AsyncTask<Void, Void, Boolean>
    {
        private LoadItemsTask()
        {
        }

        @Override
        public Boolean doInBackground(Void... params)
        {
            Boolean result;

            try
            {
                // The query runs outside the lock, so readers are blocked only during the clear
                // and addAll swap. The list arrives already sorted newest first by update date.
                List<NFVBItemBaseBean> readLaterItemsTmp = mReadLaterBO.selectAll();

                synchronized (mReadLaterItemsLock)
                {
                    mReadLaterItems.clear();
                    mReadLaterItems.addAll(readLaterItemsTmp);
                }

                result = true;
            }
            catch (BusinessException exception)
            {
                result = false;
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean result)
        {
            // Cleared on both success and error, so loadData can be called again after any
            // outcome.
            mLoading = false;

            if (result)
            {
                sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.LOADING_FINISHED));
            }
            else
            {
                sendMessage(new ReadLaterManagerMessage(ReadLaterManagerMessageType.LOADING_ERROR));
            }
        }
    }

    public final ReadLaterBO mReadLaterBO = new ReadLaterBO();
    public final List<AdapterItemBaseBean> mReadLaterItems = new ArrayList<>();
    public final Object mReadLaterItemsLock = new Object();

    public static ReadLaterManager sInstance;

    public boolean mHasChange;
    public boolean mLoading;
}

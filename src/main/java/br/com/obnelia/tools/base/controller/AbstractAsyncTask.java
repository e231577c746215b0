package br.com.obnelia.tools.base.controller;

import android.os.AsyncTask;

/**
 * Base das tarefas assíncronas da biblioteca e do app.
 * <p>
 * {@link #doInBackground(Object[])} runs on a thread of {@link AsyncTask#THREAD_POOL_EXECUTOR}, and
 * {@link #onPostExecute(Object)} receives its result on the main thread. Once {@link #cancel(boolean)}
 * has been called, onPostExecute is no longer called.
 *
 * @param <Params>   tipo dos parâmetros passados a {@link #executeAsyncTask(Object[])}.
 * @param <Progress> tipo das unidades de progresso.
 * @param <Result>   tipo do resultado do processamento em background.
 */
public abstract class AbstractAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Trabalho executado fora da thread de UI.
     *
     * @param params os parâmetros passados a {@link #executeAsyncTask(Object[])}.
     * @return o resultado entregue a {@link #onPostExecute(Object)}.
     */
    @Override
    public abstract Result doInBackground(Params... params);

    /**
     * Chamado na thread principal com o resultado de {@link #doInBackground(Object[])}, a não ser
     * que a tarefa tenha sido cancelada. Por padrão não faz nada.
     *
     * @param result o resultado do processamento.
     */
    @Override
    public void onPostExecute(final Result result) {
        //empty
    }

    /**
     * Starts the task on the shared thread pool, not on AsyncTask's serial executor, so a task
     * never waits behind other tasks of the app (the bootstrap chain waits for some of them).
     *
     * @param params os parâmetros passados a {@link #doInBackground(Object[])}.
     */
    @SafeVarargs
    public final void executeAsyncTask(final Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

/*
 * Runs one Transaction off the UI thread and shows its progress in a UolFragment. onPreExecute
 * shows the optional progress view and hides the error layout. doInBackground calls run, which
 * executes the transaction, sends any failure to the transaction's onError or to a fragment alert
 * on the UI thread, and then posts hiding the progress view. onPostExecute lets the transaction
 * update its views only when it succeeded and the fragment still has a view, while a dialog cancel
 * clears the running flag so the listener hears about the end from onCancelled.
 */
package br.uol.noticias.tablet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import br.uol.noticias.R;
import br.uol.noticias.Uol;

public class UolTask extends AsyncTask<Transaction, Void, Transaction> implements DialogInterface.OnCancelListener {

	private static final String TAG = "Transacao";

	/**
	 * Cleared by onCancel; run and handleThrowable check it, so a task cancelled before it starts
	 * executes nothing and reports no error.
	 */
	private boolean running;

	private Transaction transaction;
	private final UolFragment fragment;
	private View progress;
	private Activity activity;
	private UolTaskListener uolTaskListener;
	/**
	 * Guarded by markFinishNotified so onFinish fires at most once even if both doInBackground and
	 * onCancelled reach it.
	 */
	private boolean finishNotified;

	public UolTask(UolFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		running = true;
	}

	/**
	 * Cancela a tarefa.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Atualiza a variável de controle para finalizar a transação
		running = false;
		cancel(true);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After cancel(true) AsyncTask calls this instead of onPostExecute; failure is reported
		// only if doInBackground has not already notified.
		if (uolTaskListener != null && markFinishNotified()) {
			uolTaskListener.onFinish(this, false);
		}
	}

	/**
	 * Mostra o progresso de loading.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progress != null) {
			fragment.showView(progress);
		}
		fragment.goneView(R.id.layoutError);
	}

	/**
	 * Processo que roda o processo em background.
	 */
	@Override
	protected Transaction doInBackground(Transaction... params) {

		this.transaction = params[0];

		boolean sucess = run();

		// onFinish is called here on the background thread, before onPostExecute runs on the UI
		// thread.
		if (uolTaskListener != null && markFinishNotified()) {
			uolTaskListener.onFinish(this, sucess);
		}

		// Null makes onPostExecute skip updateView.
		return sucess ? transaction : null;
	}

	/**
	 * Executa o processo.
	 */
	public boolean run() {
		try {
			if (running) {
				transaction.execute();
				return true;
			}
		} catch (final Throwable e) {
			Uol.logError(e.getMessage(), e);
			Uol.log("destaques", "erro: " + activity.getString(R.string.error_io));
			handleThrowable(e, activity.getString(R.string.error_io));
			return false;
		} finally {
			// Esconde o progresso
			try {
				// Posted to the UI thread because views cannot be changed from the background
				// thread; skipped once the fragment has lost its view.
				if (isFragmentOk() && progress != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fragment.goneView(progress);
						}
					});
				}
			} catch (Throwable e) {
				Log.e(TAG, "Erro ao fechar dialog: " + e.getMessage(), e);
			}
		}
		return false;
	}

	private void handleThrowable(final Throwable exception, final String message) {
		if (running) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// True means the transaction handled the failure itself; otherwise the
						// generic I/O message is shown.
						boolean tratou = transaction.onError(exception);
						if (!tratou) {
							showAlertTransactionFailed(message);
						}
					} catch (Exception ex) {
						Uol.logError("Exception thrown while handling a previous exception",
								ex);
					}
				}
			});
		}
	}

	/**
	 * Synchronized because callers run on different threads: the first caller gets true and every
	 * later one gets false.
	 */
	private synchronized boolean markFinishNotified() {
		if (finishNotified) {
			return false;
		}
		finishNotified = true;
		return true;
	}

	private boolean isFragmentOk() {
		return fragment != null && activity != null && fragment.getView() != null;
	}

	/**
	 * Atualiza a View após o processo.
	 */
	@Override
	protected void onPostExecute(Transaction t) {

		try {
			// Verifica se houve erros durante o doInBackground
			if (t != null) {
				if (isFragmentOk()) {
					t.updateView();
					fragment.goneView(R.id.layoutError);
				}
			}
		} catch (Exception e) {
			Uol.logError(e.getMessage(), e);
		}
	}

	public void setUolTaskListener(UolTaskListener uolTaskListener) {
		this.uolTaskListener = uolTaskListener;
	}

	private void showAlertTransactionFailed(String message) {
		fragment.alertError(message);
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public View getProgressView() {
		return progress;
	}

	public void setProgressView(View progress) {
		this.progress = progress;
	}

	public interface UolTaskListener {
		public void onFinish(UolTask task, boolean sucess);
	}

}

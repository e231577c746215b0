/*
 * Base for Transaction implementations: by default errors are reported as unhandled and no
 * internet connection is required.
 */
package br.uol.noticias.tablet;

public abstract class TransactionTemplate implements Transaction {

	public boolean onError(Throwable t) {
		return false;
	}

	public boolean isInternetConnectionRequired() {
		return false;
	}

	public abstract void execute() throws Exception;
	public abstract void updateView();
	
}

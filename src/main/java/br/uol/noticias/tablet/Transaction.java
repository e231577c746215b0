package br.uol.noticias.tablet;

public interface Transaction {
	/**
     * Execute the tasks here. Your data must be ready after this method.
     */
    public void execute() throws Exception;

    /**
     * Update fragment views.
     */
    public void updateView();

    /**
     * Handle errors that occur while the task is running
     * @param t any error thrown while running
     * @return true if the error has been handled
     */
	public boolean onError(Throwable t);
    
	/**
	 * When true, UolFragment.startThread checks the network first and does not start the task
	 * while offline.
	 */
	boolean isInternetConnectionRequired();
}

package br.uol.noticias.services.readlater;

import android.app.Activity;

import br.veltaren.utils.ExceptionUtils;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.tablet.Transaction;

/**
 * Saves one item through ReadLaterManager. It always uses HTML mode, so the page is fetched again
 * from its URL rather than captured from the WebView.
 */
public class ReadLaterTransaction implements Transaction {

    // Instance variables

    private final ReadLaterItem item;
    private final Activity activity;
    private final ReadLaterManager manager;
    private final UolWebView webView;
    private final String url;

    // Constructor

    /**
     * Initializes a new transaction instance.
     *
     * @param activity
     *            application context
     * @param item
     *            item to be saved
     * @param webView
     *            WebView holding the page data
     */
    public ReadLaterTransaction(Activity activity, ReadLaterItem item, UolWebView webView) {
        this.activity = activity;
        this.manager = new ReadLaterManager(activity);
        this.item = item;
        this.webView = webView;
        // Read once at construction, so execute doesn't have to ask the WebView for the URL.
        this.url = webView.getOriginalUrl();
    }

    // Getters

    /**
     * Return the read later item associated with this task.
     *
     * @return read later item
     */
    public ReadLaterItem getItem() {
        return item;
    }

    // Public methods

    @Override
    public void execute() throws Exception {
        // false selects the HTML download instead of a snapshot. The WebView is still passed
        // because save rejects a null view.
        manager.save(item, webView, url, false);

        // Executed on the GUI thread
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean onError(Throwable e) {
        Uol.logError(e.getMessage(), e);
        // Deletes any partly written files before showing the error and stack trace to the user.
        manager.remove(item);
        String string = activity.getString(R.string.error_read_later);
        String stackTrace = ExceptionUtils.getStackTrace(e);
        string += " > " + stackTrace;
        Uol.alert(activity, string);
        return true;
    }

    @Override
    public boolean isInternetConnectionRequired() {
        // Saving downloads the page and its thumbnail, so a connection is needed.
        return true;
    }

}

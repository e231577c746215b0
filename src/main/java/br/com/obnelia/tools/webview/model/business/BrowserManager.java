package br.com.obnelia.tools.webview.model.business;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.view.BrowserActivity;
import br.com.obnelia.tools.webview.view.external.ExternalBrowserActivity;

/**
 * Opens a BrowserBean in the app's browser, or in the external one (a browser without the app's
 * toolbar actions, for pages outside the app's content).
 */
public final class BrowserManager {

    public static final String EXTRA_CONTENT_BROWSER_BEAN = "br.com.obnelia.tools.webview.extra.CONTENT_BROWSER_BEAN";

    private static BrowserManager sInstance;

    private SaveRemoveItemControllerInterface mSaveItemController;

    private BrowserManager() {
    }

    public static synchronized BrowserManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserManager();
        }
        return sInstance;
    }

    /**
     * The save-for-later controller of the item the browser opened last, or null.
     */
    public SaveRemoveItemControllerInterface getSaveItemController() {
        return mSaveItemController;
    }

    public void openBrowser(final BrowserBean bean, final Activity activity, final Class<?> parentClass) {
        openBrowser(bean, activity, parentClass, false, null);
    }

    public void openBrowser(final BrowserBean bean, final Activity activity, final Class<?> parentClass,
                            final boolean newScreenFlow) {
        openBrowser(bean, activity, parentClass, newScreenFlow, null);
    }

    /**
     * @param newScreenFlow   true when the user didn't navigate to the item (see UtilsActivity).
     * @param saveItemController saves the item to read later from the browser's toolbar; null for none.
     */
    public void openBrowser(final BrowserBean bean, final Activity activity, final Class<?> parentClass,
                            final boolean newScreenFlow, final SaveRemoveItemControllerInterface saveItemController) {
        openBrowser(bean, BrowserActivity.class, activity, parentClass, newScreenFlow, saveItemController, false);
    }

    /**
     * @param browserClass  the browser screen, BrowserActivity or one of its own.
     * @param finishCaller  true to close the screen the browser was opened from.
     */
    public void openBrowser(final BrowserBean bean, final Class<? extends Activity> browserClass, final Activity activity,
                            final Class<?> parentClass, final boolean newScreenFlow,
                            final SaveRemoveItemControllerInterface saveItemController, final boolean finishCaller) {
        mSaveItemController = saveItemController;
        UtilsActivity.startActivity(activity, browserClass, parentClass, extras(bean), newScreenFlow);
        if (finishCaller) {
            activity.finish();
        }
    }

    public void openExternalBrowser(final BrowserBean bean, final Activity activity, final Class<?> parentClass) {
        openExternalBrowser(bean, activity, parentClass, false);
    }

    public void openExternalBrowser(final BrowserBean bean, final Activity activity, final Class<?> parentClass,
                                    final boolean newScreenFlow) {
        UtilsActivity.startActivity(activity, ExternalBrowserActivity.class, parentClass, extras(bean), newScreenFlow);
    }

    /**
     * From a fragment: the browser's parent is the fragment's screen.
     */
    public void openExternalBrowser(final Fragment fragment, final BrowserBean bean, final boolean newScreenFlow) {
        final Activity activity = fragment.requireActivity();
        openExternalBrowser(bean, activity, activity.getClass(), newScreenFlow);
    }

    private static Bundle extras(final BrowserBean bean) {
        final Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_CONTENT_BROWSER_BEAN, bean);
        return extras;
    }
}

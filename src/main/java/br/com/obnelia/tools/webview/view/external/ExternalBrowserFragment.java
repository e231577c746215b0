/*
 * Runs the external browser screen with its own URL history, kept as a stack plus a cursor index
 * rather than the WebView's history. Opening a new link drops any forward entries and pushes the
 * URL. Back and forward move the cursor and reload the URL it points to, and index -1 means the
 * base fragment's URL. A popup built with the options menu reads canGoBack and canGoForward
 * through an inner listener and is refreshed when history or loading progress changes. History
 * survives instance-state saving but is wiped on return from background.
 */
package br.com.obnelia.tools.webview.view.external;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.BackKeyPressListener;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.views.customtoast.view.CustomToast;
import br.com.obnelia.tools.views.typefacespan.FontManager;
import br.com.obnelia.tools.views.util.UtilsView;
import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.controller.BrowserMenuActionsListener;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.BrowserBackMetricsTrack;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.BrowserCopyLinkMetricsTrack;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.BrowserForwardMetricsTrack;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.ExternalBrowserMetricsTrack;
import br.com.obnelia.tools.webview.view.BrowserBaseFragment;

import java.io.Serializable;
import java.util.Collection;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class ExternalBrowserFragment extends BrowserBaseFragment implements BackKeyPressListener {

    public static final String HISTORY_STACK_STATE_KEY = "HISTORY_STACK";
    public static final String HISTORY_INDEX_STATE_KEY = "HISTORY_INDEX";

    public static final String LOG_TAG = ExternalBrowserFragment.class.getSimpleName();
    public static final int DEFAULT_HISTORY_INDEX = -1;

    /**
     * Visited URLs in order; entries above mHistoryIndex are forward history, kept until a new URL
     * is pushed.
     */
    public final Stack<String> mHistoryStack = new Stack<>();
    /**
     * Current position in mHistoryStack, ranging from -1 (no entry, base URL) up to size minus
     * one.
     */
    public int mHistoryIndex;
    /**
     * Null until the options menu is first created.
     */
    public ExternalBrowserPopupWindow mPopupWindow;

    /**
     * Discards forward entries before pushing. Example: stack [a, b, c] with index 0 and new URL d
     * pops c and b, then pushes d, giving [a, d] with index 1.
     */
    private void addUrlToHistory(final String url) {
        while (mHistoryIndex < mHistoryStack.size() - 1) {
            mHistoryStack.pop();
        }
        mHistoryStack.push(url);
        mHistoryIndex++;
    }

    /**
     * Sends the metric, then copies the WebView's current URL as plain text and confirms with a
     * toast.
     */
    private void copyLinkToClipboard() {
        UOLMetricsTrackerManager.getInstance().sendTrack(new BrowserCopyLinkMetricsTrack());
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("browserUrl", mUI.getWebView().getUrl()));
        CustomToast.show(getContext(), R.string.external_browser_popup_copy_message, Toast.LENGTH_SHORT, FontManager.Font.UOL, FontManager.FontStyle.REGULAR);
    }

    private void goBack() {
        // When the last load failed, the WebView is first set to a blank page before the previous
        // entry is loaded.
        if (isErrorOccurred()) {
            mUI.getWebView().loadUrl("about:blank");
        }
        resetWebViewClickStatus();
        // Decrementing from 0 reaches -1, so the load below uses the base fragment's URL rather
        // than a stack entry.
        mHistoryIndex--;
        toLoadingState();
        loadWebView(getCurrentUrl());
        UOLMetricsTrackerManager.getInstance().sendTrack(new BrowserBackMetricsTrack());
        if (mPopupWindow != null) {
            mPopupWindow.notifyBrowserHistoryChanged();
        }
    }

    /**
     * Reached only from the popup's forward action; the precondition is that mHistoryIndex sits
     * below the last stack position, as reported by canGoForward.
     */
    private void goForward() {
        resetWebViewClickStatus();
        toLoadingState();
        mHistoryIndex++;
        toLoadingState();
        loadWebView(getCurrentUrl());
        UOLMetricsTrackerManager.getInstance().sendTrack(new BrowserForwardMetricsTrack());
        mPopupWindow.notifyBrowserHistoryChanged();
    }

    @Override
    public MetricsSendTrackBaseBean configureMetricsTrack(final BrowserBean browserInitialInfo) {
        return new ExternalBrowserMetricsTrack(browserInitialInfo.getShareTitle());
    }

    @Override
    public void finishActivityOnDownloadCompleted() {
        // While history exists the download page is left by stepping back; otherwise the hosting
        // activity closes.
        if (mHistoryIndex > DEFAULT_HISTORY_INDEX) {
            goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public String getCurrentUrl() {
        // Example: with stack [a, b] and index 1 this returns b; with index -1 it defers to the
        // base fragment.
        return mHistoryIndex > DEFAULT_HISTORY_INDEX ? mHistoryStack.get(mHistoryIndex) : super.getCurrentUrl();
    }

    @Override
    public void handleUrlOpening(final WebView webView, final String url, final boolean isNewUrl) {
        toLoadingState();
        loadWebView(url);
        if (isNewUrl) {
            addUrlToHistory(url);
            if (mPopupWindow != null) {
                mPopupWindow.notifyBrowserHistoryChanged();
            }
            ExternalBrowserMetricsTrack externalBrowserMetricsTrack = new ExternalBrowserMetricsTrack("clique em link");
            UOLMetricsTrackerManager.getInstance().sendTrack(externalBrowserMetricsTrack, this.getUOLActivity());
        }
        startWebViewTimeoutTask();
    }

    @Override
    public boolean isAdsEnabled() {
        return false;
    }

    @Override
    public boolean needToKnowWhenLoadingIsFinished() {
        return false;
    }

    /**
     * Consumes the key only when a history step exists; at index -1 it returns false and takes no
     * action.
     */
    @Override
    public boolean onBackKeyPressed() {
        final boolean canGoBack = mHistoryIndex > DEFAULT_HISTORY_INDEX;
        if (canGoBack) {
            goBack();
        }
        return canGoBack;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHistoryStack.clear();
        mHistoryIndex = DEFAULT_HISTORY_INDEX;
        if (savedInstanceState != null && savedInstanceState.containsKey(HISTORY_STACK_STATE_KEY)) {
            final Serializable historyStack = savedInstanceState.getSerializable(HISTORY_STACK_STATE_KEY);
            // Only a Collection is copied into the stack; any other type leaves it empty, though
            // the saved index is still read.
            if (historyStack instanceof Collection) {
                mHistoryStack.addAll((Collection<? extends String>) historyStack);
            }
            mHistoryIndex = savedInstanceState.getInt(HISTORY_INDEX_STATE_KEY, DEFAULT_HISTORY_INDEX);
        }

        setTimeoutEnabled(false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.external_browser_menu, menu);
        // A new popup and listener are built each time the menu is created; onDestroyOptionsMenu
        // detaches the listener.
        mPopupWindow = new ExternalBrowserPopupWindow(getContext());
        mPopupWindow.setBrowserNavigationListener(new WebViewNavigationMenuListener());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.external_browser_fragment, container, false);
        mUI = new UI(view);
        setEmptyLabelText(getString(R.string.external_browser_error_page_load));
        return view;
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (mPopupWindow != null) {
            // With no listener, the popup's refreshes change nothing and its buttons only dismiss
            // it.
            mPopupWindow.setBrowserNavigationListener(null);
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = false;

        if (item.getItemId() == R.id.external_browser_menu_action && mPopupWindow != null) {
            // The arrows are refreshed just before showing, and the popup is anchored to the
            // toolbar action's view.
            mPopupWindow.notifyBrowserHistoryChanged();
            mPopupWindow.show(getActivity().findViewById(R.id.external_browser_menu_action));
            returnValue = true;
        }

        return returnValue;
    }

    @Override
    public void onPageLoadingProgressChanged(final int progress) {
        // The progress value is ignored; each tick only resyncs the popup arrows.
        if (mPopupWindow != null) {
            mPopupWindow.notifyBrowserHistoryChanged();
        }
    }

    @Override
    public void onPause() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onResumeUOL(final boolean wasBackground) {
        // Returning from background discards all history, so back and forward stay unavailable
        // until new links are opened.
        if (wasBackground) {
            mHistoryStack.clear();
            mHistoryIndex = DEFAULT_HISTORY_INDEX;
        }
        if (mPopupWindow != null) {
            mPopupWindow.notifyBrowserHistoryChanged();
        }

        super.onResumeUOL(wasBackground);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(HISTORY_STACK_STATE_KEY, mHistoryStack);
        outState.putInt(HISTORY_INDEX_STATE_KEY, mHistoryIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setProgress(final int progress) {
        mUI.getLoading().setProgress(progress);
    }

    @Override
    public void setToolbarTitle(final String pageTitle) {
        try {
            // Null or blank titles show the loading text; any toolbar exception is logged and not
            // rethrown.
            if (pageTitle == null || StringUtils.isBlank(pageTitle)) {
                UtilsToolbar.setTitle(getUOLActivity(), getString(R.string.external_browser_toolbar_title_loading));
            } else {
                UtilsToolbar.setTitle(getUOLActivity(), pageTitle);
            }
        } catch (final Exception toolbarException) {
            Log.e(LOG_TAG, "Erro ao setar o titulo!", toolbarException);
        }
    }

    @Override
    public void toEmptyState(final String title) {
        // A blank title shows the loading text; the loading indicator goes out of view and the
        // timeout task stops.
        setToolbarTitle(title);
        setUiToEmptyState();
        UtilsView.updateVisibility(null, null, new View[]{mUI.getLoading()});
        stopWebViewTimeoutTask();
    }

    @Override
    public void toLoadingState() {
        // Passing null makes setToolbarTitle show the loading text; the loading indicator is the
        // view made visible.
        setLoadingState(AbstractUOLFragment.LoadingState.LOADING);

        setToolbarTitle(null);

        setUiToNormalState();

        UtilsView.updateVisibility(new View[]{mUI.getLoading()}, null, null);
    }

    @Override
    public void toNormalState() {
        setUiToNormalState();

        UtilsView.updateVisibility(null, null, new View[]{mUI.getLoading()});
    }

    /**
     * Binds the base views from the inflated layout and wires the try-again button to a
     * TryAgainClickListener.
     */
    public class UI extends BaseUI {

        public UI(final View view) {
            super(view);
            initBaseUI(view, getWebView());

            setTryAgainButtonClickListener(new TryAgainClickListener());
        }
    }

    /**
     * Bridges popup actions to this fragment's history; canGoBack holds even at index 0, since
     * stepping back from there loads the base URL.
     */
    public class WebViewNavigationMenuListener implements BrowserMenuActionsListener {

        private WebViewNavigationMenuListener() {
        }

        @Override
        public boolean canGoBack() {
            return mHistoryIndex > DEFAULT_HISTORY_INDEX;
        }

        @Override
        public boolean canGoForward() {
            return mHistoryIndex < mHistoryStack.size() - 1;
        }

        @Override
        public void onBackButtonPressed() {
            goBack();
        }

        @Override
        public void onCopyButtonPressed() {
            copyLinkToClipboard();
        }

        @Override
        public void onForwardButtonPressed() {
            goForward();
        }

    }
}

/*
 * Hosts a WebView that loads a BrowserBean's mobile URL, follows the page's load state and sends
 * an analytics track once the page has loaded. onResume calls loadData, which picks the URL
 * through getInitialUrl and loadWebview and starts a 30-second timeout. ChromeClient progress
 * callbacks move the UI between the loading, normal and empty states that subclasses draw, and the
 * WebViewClient routes navigations and turns errors into the empty state. These callbacks share
 * their flags with the lifecycle methods, and mLoadedURLs works as a back stack that survives
 * recreation through the saved state. mUI is not assigned in this class, and onPause dereferences
 * it without a check, so a subclass must set it before the fragment pauses.
 */
package br.uol.noticias.webview.external;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;
import br.com.obnelia.tools.parser.util.UtilsString;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.NoticiasHeaderUtils;
import br.uol.noticias.webview.WebViewUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BrowserBaseFragment extends UolFragment {

    private static final String LOG_TAG = BrowserBaseFragment.class.getSimpleName();

    /**
     * WebChromeClient reports this progress value when a page is fully loaded; 0 marks the start
     * of a load.
     */
    private static final int PAGE_COMPLETED = 100;

    /**
     * In milliseconds, so a load has 30 seconds to reach 100 before the timeout task shows the
     * empty state.
     */
    private static final long WEBVIEW_TIMEOUT = 30000L;

    /**
     * onLoadResource handles any resource URL with this prefix as a load failure.
     */
    private static final String URL_ERROR_PREFIX = "file:///";

    /**
     * Bundle keys are the constant names, so renaming a constant makes restore miss values saved
     * under the old name.
     */
    private enum StateKey {
        OMNITURE_SENT_KEY, LOADED_URLS_KEY, NEED_RELOAD_KEY, WEBVIEW_PAUSED_ONCE
    }

    private BrowserBean mItem;

    private WebviewTimeoutTimerTask mWebViewTimeoutTimerTask;

    private Timer mWebviewTimeoutTimer;

    /**
     * mIsPaused keeps a load that completes while paused from being marked loaded. mErrorOccured
     * freezes progress handling once an error screen is shown. mClickedOnLink records a touch
     * since the last finished page.
     */
    private boolean mIsPageLoaded, mClickedOnLink, mErrorOccured, mOmnitureWasSent, mNeedReload, mIsPaused, mWebViewPausedOnce;

    protected BaseUI mUI;

    /**
     * Back stack of visited URLs, where the last entry is the current page. In this class it is
     * pushed only by getInitialUrl, addLoadedUrl and forwardPage, and it is saved and restored
     * across recreation.
     */
    private ArrayList<String> mLoadedURLs = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the back stack and flags so getInitialUrl can resume on the last visited URL.
        if (savedInstanceState != null) {
            mOmnitureWasSent = savedInstanceState.getBoolean(StateKey.OMNITURE_SENT_KEY.name(), false);
            mLoadedURLs = savedInstanceState.getStringArrayList(StateKey.LOADED_URLS_KEY.name());
            mNeedReload = savedInstanceState.getBoolean(StateKey.NEED_RELOAD_KEY.name());
            mWebViewPausedOnce = savedInstanceState.getBoolean(StateKey.WEBVIEW_PAUSED_ONCE.name());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;

        // Loads only while no page has finished loading, so a resumed fragment keeps a page it
        // already loaded.
        if (!isPageLoaded()) {
            loadData();
        }

        // WebView.onResume is called only after a matching onPause, tracked by a flag that also
        // survives recreation.
        if (mWebViewPausedOnce) {
            mUI.mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        mNeedReload = true;
        mIsPaused = true;
        // Once the page has loaded, this marks the track as handled, so completing a page again
        // after resuming does not send a second one.
        if (mIsPageLoaded) {
            mOmnitureWasSent = true;
        }

        // Cancels the pending timeout so it cannot fire while paused, then pauses and stops the
        // WebView.
        stopWebviewTimeoutTask();
        mUI.mWebView.onPause();

        mWebViewPausedOnce = true;

        mUI.mWebView.stopLoading();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(StateKey.OMNITURE_SENT_KEY.name(), mOmnitureWasSent);
        outState.putStringArrayList(StateKey.LOADED_URLS_KEY.name(), mLoadedURLs);
        outState.putBoolean(StateKey.NEED_RELOAD_KEY.name(), mNeedReload);
        outState.putBoolean(StateKey.WEBVIEW_PAUSED_ONCE.name(), mWebViewPausedOnce);
    }

    @Override
    public void onDestroyView() {
        // Clearing the loaded and sent flags makes the next view load the page again and send a
        // new track.
        setIsPageLoaded(false);

        mNeedReload = true;
        mOmnitureWasSent = false;

        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the press only while more than one URL is on the stack.
        return backPage();
    }

    public void setItemData(BrowserBean item) {
        mItem = item;
    }

    /**
     * Holds the three views found in the parent layout, and attaches the WebView's clients and
     * listeners as soon as it is built.
     */
    public class BaseUI {

        private final WebView mWebView;

        private final ProgressBar mLoading;

        private final TextView mEmptyLabel;

        public BaseUI(View parentView) {
            mWebView = (WebView) parentView.findViewById(R.id.browser_fragment_webview);
            mLoading = (ProgressBar) parentView.findViewById(R.id.browser_fragment_progress);
            mEmptyLabel = (TextView) parentView.findViewById(R.id.browser_fragment_empty_label);

            setupUI();
        }

        @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
        public void setupUI() {
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            // The page events handled below go through these four handlers, which share the
            // fragment's flags.
            mWebView.setWebChromeClient(new ChromeClient());
            mWebView.setWebViewClient(new WebViewClientCustom());
            mWebView.setOnTouchListener(new WebViewOnTouchListener());
            mWebView.setDownloadListener(new WebViewDownloadListener());

        }

        public ProgressBar getLoading() {
            return mLoading;
        }

        public WebView getWebview() {
            return mWebView;
        }

        public TextView getEmptyLabel() {
            return mEmptyLabel;
        }
    }

    /**
     * Runs on the Timer thread, so it posts its work to the UI thread. There it shows the empty
     * state only if the fragment is still attached and the page has not finished, for example a
     * page still at 60% after 30 seconds.
     */
    private class WebviewTimeoutTimerTask extends TimerTask {

        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Uol.log(LOG_TAG, "Timeout ao carregar a página.");
                    if (isAdded() && !mIsPageLoaded) {
                        mErrorOccured = true;
                        toEmptyState(mUI.mWebView.getUrl());
                        mUI.mWebView.stopLoading();
                    }
                }
            });
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // After an error, progress updates are ignored so the empty state stays visible. The
            // flag is cleared in loadData and backPage.
            if (!mErrorOccured) {
                // 0 starts a load and 100 completes it. Any value in between updates the progress
                // bar and the navigation hook.
                if (newProgress == 0) {
                    toLoadingState();
                } else if (newProgress == PAGE_COMPLETED) {
                    toNormalState();
                    setToolbarTitle(view.getTitle());
                    stopWebviewTimeoutTask();
                    // Marks the page loaded once per load and never while paused. The track is
                    // sent only if one was not already sent before a pause.
                    if (!mIsPageLoaded && !mIsPaused) {
                        mIsPageLoaded = true;

                        if (!mOmnitureWasSent) {
                            sendOmniture();
                        }
                    }
                } else {
                    setProgress(newProgress);
                    checkIfCanGoBackOrForward();
                }
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private class WebViewClientCustom extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returns true in every case, so the WebView never navigates on its own. After a
            // touch, a valid URL goes to the subclass's openInternalOrExternalBrowser. Without a
            // touch, as with a redirect or a script, it loads in place with the headers but is not
            // pushed onto mLoadedURLs. An invalid URL shows the empty state only before the first
            // page has finished.
            if (view != null && url != null && UtilsString.isUrlValid(url)) {
                if (mClickedOnLink) {
                    openInternalOrExternalBrowser(view, url);
                } else {
                    loadUrl(view, url);
                }
            } else {
                if (!mIsPageLoaded) {
                    mErrorOccured = true;
                    toEmptyState(url);
                }
            }
            return true;
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            if (url.startsWith(URL_ERROR_PREFIX)) {
                mErrorOccured = true;
                toEmptyState(url);
                stopWebviewTimeoutTask();
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Setting the error flag keeps later progress callbacks from replacing the empty
            // state.
            mErrorOccured = true;
            toEmptyState(failingUrl);
            stopWebviewTimeoutTask();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // With the flag cleared, a navigation after a finished page counts as a tap only if a
            // new touch comes first.
            mClickedOnLink = false;
        }
    }

    private class WebViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View webview, final MotionEvent event) {
            if (webview.getId() == R.id.browser_fragment_webview) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Any press on the WebView sets the flag. Returning false lets the WebView
                    // still handle the touch for scrolling and clicks.
                    mClickedOnLink = true;
                }
            }

            return false;
        }
    }

    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                final long contentLength) {
            // Downloads are passed to WebViewUtils instead of being handled by the WebView.
            WebViewUtils.downloadFiles(getContext(), url);
        }
    }

    /**
     * Empty hook for subclasses, called with the page title when progress reaches 100.
     */
    protected void setToolbarTitle(final String title) {
    }

    /**
     * Empty hook called on each intermediate progress update.
     */
    protected void checkIfCanGoBackOrForward() {
    }

    protected void startWebviewTimeoutTask() {
        // Cancelling first keeps at most one timeout pending. A new Timer is created each time
        // because a cancelled java.util.Timer cannot schedule again.
        stopWebviewTimeoutTask();
        mWebViewTimeoutTimerTask = new WebviewTimeoutTimerTask();
        mWebviewTimeoutTimer = new Timer();

        mWebviewTimeoutTimer.schedule(mWebViewTimeoutTimerTask, WEBVIEW_TIMEOUT);
    }

    protected void stopWebviewTimeoutTask() {
        // Does nothing if no timeout was started, and cancelling an already cancelled timer has no
        // effect.
        if (mWebviewTimeoutTimer != null) {
            mWebviewTimeoutTimer.cancel();
        }

        if (mWebViewTimeoutTimerTask != null) {
            mWebViewTimeoutTimerTask.cancel();
        }
    }

    protected boolean isPageLoaded() {
        return mIsPageLoaded;
    }

    protected void setIsPageLoaded(final boolean isPageLoaded) {
        mIsPageLoaded = isPageLoaded;
    }

    protected BrowserBean getItem() {
        return mItem;
    }

    protected void addLoadedUrl(final String url) {
        mLoadedURLs.add(url);
    }

    protected boolean backPage() {
        boolean consumed = false;
        // Treats mLoadedURLs as a stack. With [A, B] it drops B and shows A, using WebView history
        // when it can and otherwise reloading A, which also clears history and cache. With one
        // entry it returns false, so the activity handles the press.
        if (mLoadedURLs.size() > 1) {
            // Clears the error flag so progress callbacks update the UI again for the previous
            // page.
            mErrorOccured = false;
            toLoadingState();
            mLoadedURLs.remove(mLoadedURLs.size() - 1);

            if (mUI.mWebView.canGoBack()) {
                mUI.mWebView.goBack();
            } else {
                loadWebview(mLoadedURLs.get(mLoadedURLs.size() - 1));
            }

            consumed = true;
        }

        return consumed;
    }

    protected void forwardPage() {
        // Pushes the URL shown before moving forward, then shows the loading state even when there
        // is no forward history.
        addLoadedUrl(mUI.getWebview().getUrl());
        toLoadingState();
        if (mUI.getWebview().canGoForward()) {
            mUI.getWebview().goForward();
        }
    }

    private void loadData() {
        // Loads only when both the views and the item are present. The error flag is cleared here
        // and in backPage.
        if (mUI != null && mItem != null && !isPageLoaded()) {
            // After recreation, getInitialUrl may replace the item URL with the last URL on the
            // stack.
            final String url = getInitialUrl(mItem.getMobileUrl());
            if (url != null && UtilsString.isUrlValid(url)) {
                mErrorOccured = false;
                toLoadingState();
                loadWebview(url);
            } else {
                // For a null or invalid URL, the empty state is shown and no timeout is started.
                toEmptyState(url);
            }
        }
    }

    private void loadWebview(String url) {
        if (UtilsString.isUrlValid(url)) {
            // Clearing history and cache, including disk files, means WebView back history covers
            // only pages visited since this load.
            mUI.mWebView.clearHistory();
            mUI.mWebView.clearCache(true);
            loadUrl(mUI.mWebView, url);
            // The timeout starts after loadUrl, so a page that never reaches 100 shows the empty
            // state after WEBVIEW_TIMEOUT.
            startWebviewTimeoutTask();
        } else {
            toEmptyState(url);
        }
    }

    private void loadUrl(final WebView webview, final String url) {
        // Each request carries extra headers that NoticiasHeaderUtils builds for that URL.
        webview.loadUrl(url, NoticiasHeaderUtils.createHeader(url));
    }

    private void sendOmniture() {
        // Sends only when the WebView is visible, a page is loaded and an item is set. A null bean
        // from the subclass sends nothing and leaves the sent flag false.
        if (mUI.mWebView.getVisibility() == View.VISIBLE && mIsPageLoaded && mItem != null) {
            final UOLOmnitureBaseSendTrackBean omnitureBean = configureOmnitureTrack(mItem);
            if (omnitureBean != null) {
                UOLOmnitureManager.getInstance().sendTrack(omnitureBean);
                mOmnitureWasSent = true;
            }
        }
    }

    private String getInitialUrl(String url) {
        // With an empty stack it pushes the item URL and uses it. With one entry it uses the item
        // URL as passed. With more entries it resumes on the last one, so [A, B, C] gives C.
        final int loadedURLsSize = mLoadedURLs.size();

        if (mLoadedURLs.isEmpty()) {
            mLoadedURLs.add(url);
        } else if (loadedURLsSize > 1) {
            url = mLoadedURLs.get(loadedURLsSize - 1);
        }

        Uol.log(LOG_TAG, "Carregando URL: " + url);

        return url;
    }

    /**
     * The subclass builds the track for the item, and returning null skips sending.
     */
    protected abstract UOLOmnitureBaseSendTrackBean configureOmnitureTrack(final BrowserBean item);

    /**
     * Subclasses implement these state hooks to switch which views are visible.
     */
    protected abstract void toNormalState();

    protected abstract void toLoadingState();

    protected abstract void toEmptyState(final String url);

    protected abstract void setProgress(final int progress);

    protected abstract boolean isAdsEnabled();

    protected abstract void openInternalOrExternalBrowser(final WebView view, final String url);
}

/*
 * An abstract fragment that shows a WebView, loads the URL carried by a BrowserBean in the hosting
 * activity's intent, and tracks load state through flags shared by the fragment and its inner
 * classes. loadData checks those flags and hands a valid URL to loadWebView, which resets timing,
 * loads the page with configured headers and may start a countdown timeout. Progress and finish
 * callbacks from ChromeClient and CustomWebViewClient, and the timeout's JavaScript readiness
 * check, all end in handlePageFinished or the empty state. BaseUI owns the views and moves the
 * WebView's top margin in an absolute layout to reveal or hide an ads banner on overscroll.
 * Downloads go to an external viewer, or, once storage permission is granted, to
 * ContentDownloader. Lifecycle callbacks save and restore four flags so that a paused or recreated
 * fragment reloads and re-sends metrics.
 */
package br.com.obnelia.tools.webview.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.controller.permission.PermissionControl;
import br.com.obnelia.tools.base.util.UtilsDevice;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.log.model.business.UOLLogType;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.parser.util.UtilsString;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.share.view.ShareableFragment;
import br.com.obnelia.tools.views.util.UtilsView;
import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.controller.ContentDownloader;
import br.com.obnelia.tools.webview.controller.UOLWebViewListener;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.bean.config.JsConfigBean;
import br.com.obnelia.tools.webview.model.bean.config.WebviewConfigBean;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.BrowserBaseMetricsTrack;
import br.com.obnelia.tools.webview.view.webview.UOLWebView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply the state transitions, the progress display, the URL-opening policy, the
 * metrics bean and the ads switch. This base class decides when each of them is called.
 */
public abstract class BrowserBaseFragment extends ShareableFragment {

	public static final    String  LOG_TAG                       = BrowserBaseFragment.class.getSimpleName();
	/**
	 * onLoadResource treats any resource whose URL starts with this prefix as a failed load.
	 */
	public static final    String  URL_ERROR_PREFIX              = "file:///";
	/**
	 * Duration in milliseconds of the animated top-margin change in setWebViewTopMargin.
	 */
	public static final    int     SET_MARGIN_ANIMATION_DURATION = 100;
	/**
	 * An upward pull snaps the banner fully open only when the new margin is at least this share
	 * of the banner height. For example, with a 50 px banner the margin must reach 5 px.
	 */
	public static final    float   WEB_VIEW_TOP_MARGIN_EXPANSION_PERCENTAGE
	                                                             = 0.1f;
	/**
	 * The same pull must also move by at least this share of the banner height, 2.5 px for a 50 px
	 * banner, before the margin snaps open.
	 */
	public static final    float   DELTA_Y_EXPANSION_PERCENTAGE  = 0.05f;
	/**
	 * Used as map keys for both the UOLLog event and the MinerManager event in logLoadingError.
	 */
	public static final    String  WEBVIEW_URL_KEY               = "webview-url";
	public static final    String  WEBVIEW_ERROR_KEY             = "webview-error";
	public static final    String  LOADING_TOTAL_TIME_EVENT      = "Tempo de carregamento de NFVB";
	public static final    String  LOADING_NO_AMP_URL_EVENT_KEY  = "Página comum";
	public static final    String  LOADING_AMP_URL_EVENT_KEY     = "Página AMP";
	/**
	 * MinerManager parameter key whose value is the AMP or non-AMP label chosen in
	 * sendLoadingTotalTimeEvent.
	 */
	public static final    String  NFVB_TYPE_KEY                 = "nfvb-type";
	public static final    String  BLANK_PAGE_URL                = "about:blank";
	/**
	 * Evento de Erro de webview
	 */
	public static final    String  LOADING_ERROR_EVENT           = "Erro de webview";
	/**
	 * Evento de Erro de SSL
	 */
	public static final    String  SSL_ERROR_EVENT               = "Erro de SSL";
	/**
	 * Evento de Erro interno de SSL
	 */
	public static final    String  SSL_INTERNAL_ERROR_EVENT      = "Erro interno de SSL";
	/**
	 * Parâmetro de Erro de SSL
	 */
	public static final    String  SSL_ERROR_PARAMETER           = "Erro";
	/**
	 * Parâmetro de URL de SSL
	 */
	public static final    String  SSL_ERROR_URL_PARAMETER       = "Url";
	public static final String EXTRA_FILENAME = "EXTRA_FILENAME";
	/**
	 * When the timeout fires, progress must be strictly above this value, so 11 or more, and the
	 * document must report ready, or the page goes to the empty state.
	 */
	public static final                                     int     MAXIMUM_PAGE_PROGRESS_WITH_TIMEOUT = 10;
	public static final                                     int     PAGE_COMPLETED  = 100;
	/**
	 * Returns document.readyState, or the word blank while the page is about:blank.
	 * evaluateJavascript delivers the result JSON-encoded, so string results arrive wrapped in
	 * quotes.
	 */
	public static final  String  DOCUMENT_READY_JAVASCRIPT_FUNCTION = "(function() { if(window.location.href != \"about:blank\") { return document.readyState } else { return \"blank\" } })();";
	/**
	 * These comparison values include the surrounding quotes because they are matched against the
	 * JSON-encoded result of evaluateJavascript.
	 */
	public static final String DOCUMENT_READY_COMPLETE = "\"complete\"";
	public static final String DOCUMENT_READY_INTERACTIVE = "\"interactive\"";
	public static final String DOCUMENT_READY_BLANK = "\"blank\"";
	/**
	 * Set by any WebView touch. Together with mClickedOnLink it decides whether an intercepted
	 * navigation counts as user-initiated. Both are cleared after each interception and on pause.
	 */
	public               boolean            mUnknownClickHappened;
	public               boolean            mClickedOnLink;
	/**
	 * mLoadingEndTime of 0 means not yet measured. Whichever of sendMetricsTrack and
	 * sendLoadingTotalTimeEvent runs first fixes it, and the other reuses that value.
	 */
	public               long               mLoadingStartTime;
	public               long               mLoadingEndTime;
	/**
	 * True from loadUrl until a finish or error callback. loadData refuses to start another load
	 * while it is set.
	 */
	public               boolean            mLoading;
	/**
	 * Once set, loadData does nothing until the flag is cleared by the try-again button, by
	 * onResumeUOL with a page reset, or by onDestroyView.
	 */
	public               boolean            mErrorOccurred;
	public               boolean            mPageLoaded;
	/**
	 * While paused, handlePageFinished does not mark the page as loaded, so no metrics or share
	 * update come from a load that finishes in the background.
	 */
	public               boolean            mPaused;
	/**
	 * Set on pause and in onDestroyView. onResumeUOL calls loadData when it finds this set.
	 */
	public               boolean            mNeedReload;
	public               WebViewCountDownTimer mWebViewTimeoutTimer;
	/**
	 * Off by default. Until a subclass or restored state turns it on, startWebViewTimeoutTask
	 * starts no timer.
	 */
	public               boolean mTimeoutEnabled = false;
	/**
	 * Guards the one-time app-info injection and load-time event for each navigation. It is
	 * cleared whenever a new URL is loaded or intercepted.
	 */
	public               boolean mHasAlreadyBeenLoaded;
	/**
	 * After onReceivedError this suppresses repeated error logging and title updates, until
	 * progress reaches 100 and clears it.
	 */
	public               boolean mPageLoadingError;
	/**
	 * The latest progress from ChromeClient. The timeout check reads it to tell a stalled page
	 * from one that has made progress.
	 */
	public               int     mCurrentProgress;

	public boolean mMetricsSent;
	/**
	 * WebView.onResume is called on resume only if onPause has already paused the WebView.
	 */
	public boolean mWebViewPausedOnce;
	public BaseUI  mUI;
	/**
	 * Download completion is reported to DownloadMonitor, which sets the activity result and
	 * finishes the activity.
	 */
	public final ContentDownloader mContentDownloader = new ContentDownloader(new DownloadMonitor());
	/**
	 * Permission results reach this control through onRequestPermissionsResult, which forwards
	 * them with this fragment.
	 */
	public final PermissionControl mPermissionControl = new PermissionControl(Manifest.permission.WRITE_EXTERNAL_STORAGE,
			R.string.external_storage_permission_alert_title, R.string.external_storage_permission_alert_message);

	/**
	 * @return context of interface analytics
	 */
	public abstract MetricsSendTrackBaseBean configureMetricsTrack(final BrowserBean pBrowserBean);
	public abstract void toNormalState();
	public abstract void toLoadingState();
	public abstract void toEmptyState(String pUrl);
	/**
	 * Define se é necessário término do carregamento da página
	 */
	public abstract boolean needToKnowWhenLoadingIsFinished();
	/**
	 * define se mostrará o banner inferior de ads
	 */
	public abstract boolean isAdsEnabled();

	/**
	 * @param pProgress progress of the webview's load in percentage
	 */
	public abstract void setProgress(final int pProgress);

	/**
	 * @param pView is the view that is loading the page
	 * @param pUrl is the url being loaded
	 * @param pUserClicked to track clicks on links
	 */
	public abstract void handleUrlOpening(final WebView pView, final String pUrl,
								   final boolean pUserClicked);
	
	/**
	 * called when a page progress is changed (from the WebChromeClient)
	 * if need to know the progress on children, override this method
	 * @param pProgress current progress of the page
	 */
	public void onPageLoadingProgressChanged(int pProgress) {
		// default
	}

	/**
	 * Reads the bean fresh from the activity intent on every call. Returns null when there is no
	 * intent, no extras or no value under the key. The fragment must be attached, because
	 * getActivity() is used without a check.
	 */
	public final BrowserBean getBrowserBean()
	{
		Intent lIntent = getActivity().getIntent();
		BrowserBean lBrowserBean = null;
		if (lIntent != null) {
			Bundle lExtras = lIntent.getExtras();
			if (lExtras != null) {
				lBrowserBean =
						(BrowserBean) lExtras.getSerializable("br.com.obnelia.tools.webview.extra.CONTENT_BROWSER_BEAN");
			}
		}
		return lBrowserBean;
	}

	/**
	 * @return set true if error occurred during request make reload in race work
	 */
	public boolean isErrorOccurred() {
		return this.mErrorOccurred;
	}

	/**
	 * @param pErrorOccurred set true if error occurred during request make reload in race work
	 */
	public void setErrorOccurred(final boolean pErrorOccurred) {
		this.mErrorOccurred = pErrorOccurred;
	}

	/**
	 * @param pPageLoaded set true if page was loaded
	 */
	public void setPageLoaded(final boolean pPageLoaded) {
		this.mPageLoaded = pPageLoaded;
	}

	/**
	 * @param pTimeoutEnabled set true if the timeout task should be started
	 */
	public void setTimeoutEnabled(final boolean pTimeoutEnabled) {
		this.mTimeoutEnabled = pTimeoutEnabled;
	}

	/**
	 * @return true if the page was loaded
	 */
	@VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
	public boolean isPageLoaded()
	{
		return mPageLoaded;
	}

	/**
	 * The view is cleared at once, while the title reset and loadData are posted to the WebView's
	 * queue. They therefore run after the current click handler has finished updating the state
	 * flags.
	 */
	private void reloadWebView()
	{
		this.mUI.mWebView.clearView();
		this.mUI.mWebView.post(new Runnable()
		{
			@Override
			public void run()
			{
				setToolbarTitle(null);
				loadData();
			}
		});
	}
	
	/**
	 * True only when every link in the chain holds. The null checks come before the calls that
	 * dereference the same objects, so the order of the conditions matters.
	 */
	public final boolean shouldDisplayAds()
	{
		return isAdsEnabled() && this.mUI != null && this.mUI.mAds != null
				&& AdsSingleton.getInstance().getAdsBean() != null && !this.mUI.mAds.isAdUnitEmpty()
				&& AdsSingleton.getInstance().getAdsBean().isEnabled() && getBrowserBean() != null
				&& !getBrowserBean().isHideAds();
	}

	/**
	 * @param pTitle Sets action bar title
	 */
	public void setToolbarTitle(final String pTitle) {
		// default
	}

	/**
	 * Opens the downloads screen
	 */
	public class ActionClick implements View.OnClickListener {
		/**
		 * Private, so only this fragment creates it, for the download snackbar action.
		 */
		private ActionClick() {
		}

		@Override
		public void onClick(final View v) {
			try {
				// Opens the system list of downloads. A device without a handler only gets a log
				// entry.
				startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
			} catch (ActivityNotFoundException pActivityNotFoundException) {
				Log.e(LOG_TAG, "Falha ao abrir a tela de downloads", pActivityNotFoundException);
			}
		}
	}

	private WebviewConfigBean getWebviewConfig()
	{
		return UOLConfigManager.getInstance().getBean(WebviewConfigBean.class);
	}

	/**
	 * Starts a load only when the UI exists, a bean is present, and the page is neither loaded,
	 * failed nor loading. In every other case it returns silently. A null or invalid URL is logged
	 * and shown through toEmptyState.
	 */
	@Override
	public void loadData()
	{
		if (this.mUI != null)
		{
			BrowserBean lBrowserBean = getBrowserBean();
			if (lBrowserBean != null)
			{
				if ((! isPageLoaded() && ! mErrorOccurred) && ! mLoading)
				{
					String lUrl = getCurrentUrl();
					if (lUrl != null && UtilsString.isUrlValid(lUrl))
					{
						setErrorOccurred(false);
						toLoadingState();
						loadWebView(lUrl);
					}
					else
					{
						setErrorOccurred(true);
						toEmptyState(lUrl);
						logLoadingError("URL inválida", lUrl);
					}
				}
			}
		}
	}

	/**
	 * Overridable source of the URL for loadData. The default needs a non-null bean, which
	 * loadData checks before calling it.
	 */
	public String getCurrentUrl() {
		BrowserBean lBrowserBean = getBrowserBean();
		return lBrowserBean.getMobileUrl();
	}

	/**
	 * Accepts about:blank besides valid URLs, so the blank page can be loaded through the same
	 * path. Does nothing when the UI or the WebView is missing.
	 */
	public void loadWebView(final String pUrl)
	{
		// UI is ready
		if (this.mUI != null && this.mUI.mWebView != null)
		{
			if (UtilsString.isUrlValid(pUrl) || BLANK_PAGE_URL.equals(pUrl))
			{
				// Timing and the readiness guard are reset before loadUrl, so callbacks for this
				// load measure from here.
				mHasAlreadyBeenLoaded = false;
				mLoadingStartTime = System.currentTimeMillis();
				mLoadingEndTime = 0;
				this.mUI.mWebView.clearHistory();
				// Each load starts with no back history and no cached resources. The true argument
				// also removes the disk cache files.
				this.mUI.mWebView.clearCache(true);
				// Set before loadUrl so that a loadData call arriving during the load sees the
				// load in progress.
				mLoading = true;
				this.mUI.mWebView
						.loadUrl(pUrl, UOLRequestSingleton.getInstance().getRequestSetupConfigBean().getHeaders(pUrl));
				// Started after loadUrl, and only when timeouts are enabled.
				startWebViewTimeoutTask();
			}
			else
			{
				setErrorOccurred(true);
				toEmptyState(pUrl);
				logLoadingError("URL inválida", pUrl);
			}
		}
	}

	/**
	 * Forwards scroll events from the custom WebView to BaseUI's margin and ads logic, and records
	 * clicks and touches for handleUrlLoading.
	 */
	public class UOLWebViewScrollListener implements UOLWebViewListener
	{
		private UOLWebViewScrollListener()
		{
		}

		/**
		 * Returns how much of the scroll delta to consume as overscroll, or 0 when ads are hidden
		 * or nothing moved. With a 50 px banner, a 20 px margin, scrollY 0 and delta -40, the
		 * result is max(-40, -30) = -30, since only 30 px of margin remain.
		 */
		@Override
		public int calculateYOverScroll(int pDeltaY)
		{
			int lOverScrollBy = 0;
			// Do not expand more than available space
			if (isActivityValid() && pDeltaY != 0 && shouldDisplayAds())
			{
				int   lTopMargin    = mUI.getWebViewTopMargin();
				int   lAdsHeight    = getResources().getDimensionPixelSize(R.dimen.default_ads_banner_height);
				int   lWebViewScrollY = mUI.getWebViewScrollY();
				// Check if ads banner should be shown
				if (pDeltaY < 0)
				{
					if (lWebViewScrollY == 0)
					{
						lOverScrollBy = Math.max(pDeltaY, lTopMargin - lAdsHeight);
					}
					else
					{
						// The content first scrolls back to the top, and only the remainder
						// expands the margin. For example, scrollY 15 with delta -40 gives -25,
						// then max(-25, -30) = -25.
						int lFutureScrollY = lWebViewScrollY + pDeltaY;
						// lFutureScrollY is negative starts expansion
						if (lFutureScrollY < 0)
						{
							lOverScrollBy = Math.max(lFutureScrollY, lTopMargin - lAdsHeight);
						}
					}
				} // lTopMargin > 0 starts collapsing
				else if (lTopMargin > 0)
				{
					// Downward movement collapses the margin, at most by one banner height per
					// event.
					lOverScrollBy = Math.min(pDeltaY, lAdsHeight);
				}
			}

			return lOverScrollBy;
		}

		@Override
		public void onOverScroll(final int pDeltaY, final boolean pIsScrolledToTop)
		{
			// pIsScrolledToTop becomes the stop flag in onContentOverScroll, which then prevents
			// the snap-open animation.
			mUI.onContentOverScroll(pDeltaY, pIsScrolledToTop);
		}

		@Override
		public void onScrollChanged(final int pT)
		{
			mUI.onContentScroll();
		}

		@Override
		public void onLinkClicked(final String pUrl)
		{
			mClickedOnLink = true;
		}

		@Override
		public void onLayoutParamsChanged(final ViewGroup.LayoutParams pLayoutParams)
		{
			// Any layout change of the WebView re-evaluates whether the banner should show.
			mUI.updateAdsVisibility();
		}

		@Override
		public void onWebViewLocationSet()
		{
			// The WebView's height depends on its position on screen, so it is recomputed once
			// that position is known.
			mUI.updateWebViewHeight();
		}

		@Override
		public void onWebViewTouch()
		{
			mUnknownClickHappened = true;
		}
	}

	/**
	 * The tick interval equals the whole duration, so onTick does no work and only onFinish
	 * matters.
	 */
	public class WebViewCountDownTimer extends CountDownTimer
	{
		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 */
		public WebViewCountDownTimer(long millisInFuture)
		{
			super(millisInFuture, millisInFuture);
		}

		@Override
		public void onTick(final long pUntilFinished)
		{

		}

		@Override
		public void onFinish()
		{
			// evaluateJavascript needs API 19. On older versions the page is assumed ready and
			// only the progress decides.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mUI.mWebView.evaluateJavascript(DOCUMENT_READY_JAVASCRIPT_FUNCTION, new WebViewReady());
			} else {
				checkToShowEmptyWebView(true);
			}
		}
	}

	/**
	 * Treated as finished only when progress is above 10 and the page is ready. Progress 10 with
	 * readyState complete, or progress 60 with readyState loading, both go to the empty state, log
	 * a timeout and stop the WebView.
	 */
	private void checkToShowEmptyWebView(boolean isReady) {
		if (mCurrentProgress > MAXIMUM_PAGE_PROGRESS_WITH_TIMEOUT && isReady) {
			onPageFinished();
		} else {
			setErrorOccurred(true);
			toEmptyState(mUI.mWebView.getUrl());
			logLoadingError("Timeout ao carregar a página", mUI.mWebView.getUrl());
			mUI.mWebView.stopLoading();
		}
	}

	/**
	 * Ignored until remote config is initialized. Loading about:blank first leaves the old page
	 * behind without firing a finish, because the client callbacks skip the blank URL.
	 */
	public class TryAgainClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(final View pView)
		{
			if (UOLSingleton.getInstance().isRemoteConfigInitialized())
			{
				// load a blank page on webView
				mUI.getWebView().loadUrl(BLANK_PAGE_URL);
				// change UI loading state
				setLoadingState(AbstractUOLFragment.LoadingState.LOADING);
				// change internal states
				setPageLoaded(false);
				// Both flags must be false, or loadData would return without loading.
				setErrorOccurred(false);
				// reloads the page
				reloadWebView();
			}
		}
	}

	/**
	 * Both shouldOverrideUrlLoading variants return true, so the WebView never follows a
	 * navigation by itself. handleUrlOpening or an external app decides what happens.
	 */
	public class CustomWebViewClient extends WebViewClient
	{
		private CustomWebViewClient()
		{
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(final WebView pView, final String pUrl)
		{
			handleUrlLoading(pUrl, pView);
			return true;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(final WebView pView, final WebResourceRequest pWebResourceRequest)
		{
			handleUrlLoading(pWebResourceRequest.getUrl().toString(), pView);

			return true;
		}

		/**
		 * this gives the status of the loading by the end of the page when the loading has finished
		 */
		@Override
		public void onPageFinished(final WebView pView, final String pUrl)
		{
			// Skips the blank page loaded by try-again and cleanWebView, so it is never counted as
			// a loaded page.
			if (pView != null && ! BLANK_PAGE_URL.equals(pView.getUrl()))
			{
				BrowserBaseFragment.this.onPageFinished();
			}
		}
		
		/**
		 * Only the first error is logged until a later load reaches 100%. The timer is stopped so
		 * the timeout does not report the same failure again.
		 */
		@Override
		public void onReceivedError(final WebView pView, final int pErrorCode, final String pDescription, final String pFailingUrl)
		{
			if (! mPageLoadingError)
			{
				logLoadingError("Erro " + pErrorCode + " /  " + pDescription, pFailingUrl);
			}

			mPageLoadingError = true;
			mLoading = false;
			setErrorOccurred(true);
			toEmptyState(pFailingUrl);
			stopWebViewTimeoutTask();

			super.onReceivedError(pView, pErrorCode, pDescription, pFailingUrl);
		}

		/**
		 * Stops the timer in both branches. When the failing URL equals the WebView's current URL,
		 * the error UI is shown. Otherwise the base WebViewClient handling applies, which cancels
		 * that request, and the error is logged as an internal SSL error.
		 */
		@SuppressWarnings("ConstantConditions")
		@Override
		public void onReceivedSslError(final WebView pView, final SslErrorHandler pHandler, final SslError pError)
		{
			Map<String, Object> lParameters = new HashMap<String, Object>();
			stopWebViewTimeoutTask();
			if (pView != null && pError.getUrl().equals(pView.getUrl()))
			{
				mUI.setUiToErrorLoadState();
				lParameters.put(SSL_ERROR_PARAMETER, pError.toString());
				lParameters.put(SSL_ERROR_URL_PARAMETER, pView.getUrl());
				UOLLog.customEvent(SSL_ERROR_EVENT, lParameters);
			}
			else
			{
				super.onReceivedSslError(pView, pHandler, pError);
				lParameters.put(SSL_ERROR_PARAMETER, pError.toString());
				lParameters.put(SSL_ERROR_URL_PARAMETER, pError.getUrl());
				UOLLog.customEvent(SSL_INTERNAL_ERROR_EVENT, lParameters);
			}
		}

		/**
		 * @param pUrl sets the url that will be loaded
		 * @param pView used to load the url
		 */
		private void handleUrlLoading(final String pUrl, final WebView pView)
		{
			if (UtilsString.isUrlValid(pUrl))
			{
				mHasAlreadyBeenLoaded = false;
				handleUrlOpening(pView, pUrl, mClickedOnLink || mUnknownClickHappened);
			}
			else
			{
				Intent lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
				final PackageManager lPackageManager = getActivity().getPackageManager();
				if (lPackageManager != null && lIntent.resolveActivity(lPackageManager) != null) {
					startActivity(lIntent);
				} else {
					Toast.makeText(getContext(), R.string.toast_app_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
			resetWebViewClickStatus();
		}

		@Override
		public void onLoadResource(final WebView pView, final String pUrl)
		{
			// A resource under the file prefix means the page failed, so the error path runs here
			// rather than waiting for the timeout.
			if (StringUtils.startsWith(pUrl, URL_ERROR_PREFIX))
			{
				setErrorOccurred(true);
				toEmptyState(pUrl);
				logLoadingError("URL inválida", pUrl);
				stopWebViewTimeoutTask();
			}
		}
	}

	/**
	 * Check javascript response to see if webview loaded the content
	 */
	public class WebViewReady implements ValueCallback<String>
	{
		private WebViewReady()
		{
		}

		@Override
		public void onReceiveValue(String value)
		{
			boolean isReady = DOCUMENT_READY_COMPLETE.equals(value) || DOCUMENT_READY_INTERACTIVE.equals(value) || DOCUMENT_READY_BLANK.equals(value);
			checkToShowEmptyWebView(isReady);
		}
	}

	/**
	 * Sends the same URL and error text to two sinks. UOLLog takes an Object map, and MinerManager
	 * takes a String map.
	 */
	private void logLoadingError(final String pError, final String pUrl)
	{
		Map<String, Object> lParameters = new HashMap<String, Object>();
		lParameters.put(WEBVIEW_URL_KEY, pUrl);
		lParameters.put(WEBVIEW_ERROR_KEY, pError);
		UOLLog.customEvent(LOADING_ERROR_EVENT, lParameters);

		Map<String, String> lParametersMiner = new HashMap<String, String>();
		lParametersMiner.put(WEBVIEW_URL_KEY, pUrl);
		lParametersMiner.put(WEBVIEW_ERROR_KEY, pError);
		MinerManager.send(LOADING_ERROR_EVENT, lParametersMiner);
	}

	/**
	 * Re-applies the current top margin without a reset before the shared finish handling.
	 */
	private void onPageFinished()
	{
		BaseUI lUi = this.mUI;
		if (lUi != null && lUi.mWebView != null)
		{
			lUi.updateWebViewTopMargin(false);
		}

		handlePageFinished();
	}

	/**
	 * Can run twice for one load, from progress 100 and from onPageFinished. The mPageLoaded guard
	 * makes the second call only clear mLoading. Metrics are sent at most once while mMetricsSent
	 * stays true.
	 */
	public void handlePageFinished()
	{
		if (mErrorOccurred)
		{
			stopWebViewTimeoutTask();
		}
		mLoading = false;
		if (! mErrorOccurred && ! mPageLoaded)
		{
			if (! mPaused)
			{
				mPageLoaded = true;
				if (! mMetricsSent)
				{
					BaseUI lUi = this.mUI;
					if (lUi != null && lUi.getWebView() != null)
					{
						sendMetricsTrack();
					}
				}
				updateShareData();
			}
		}
	}

	/**
	 * Share content comes from the bean. The four saved flags are restored from the bundle, and
	 * the screen name comes from the bean's track when it has one.
	 */
	@Override
	public void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		BrowserBean lBrowserBean = getBrowserBean();
		if (lBrowserBean != null)
		{
			setShareContent(lBrowserBean.getShareUrl(), lBrowserBean.getShareTitle());
		}

		if (pSavedInstanceState != null)
		{
			mMetricsSent = pSavedInstanceState.getBoolean(StateKey.METRICS_SENT_KEY.name(),
					false);
			mNeedReload = pSavedInstanceState.getBoolean(StateKey.NEED_RELOAD_KEY.name());
			mWebViewPausedOnce = pSavedInstanceState.getBoolean(StateKey.WEBVIEW_PAUSED_ONCE.name());
			mTimeoutEnabled = pSavedInstanceState.getBoolean(StateKey.TIMEOUT_ENABLED.name());
		}

		if (lBrowserBean != null && lBrowserBean.getTrack() != null) {
			setScreenName(lBrowserBean.getTrack().getScreenName());
		}
	}

	/**
	 * On RESULT_OK, shows a snackbar whose message is formatted with the filename from
	 * EXTRA_FILENAME, with an action that opens the downloads list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			//Exibe snackbar
			String messageKey = getString(R.string.snackbar_completed_download_message);
			String filename = data.getStringExtra(EXTRA_FILENAME);
			Snackbar lSnackBar = Snackbar.make(mUI.mContent, String.format(messageKey, filename),
					Snackbar.LENGTH_LONG);
			lSnackBar.setAction(R.string.snackbar_completed_download_action, new ActionClick());
			lSnackBar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.blue));
			lSnackBar.show();
		}
	}

	public void finishActivityOnDownloadCompleted()
	{
		getActivity().finish();
	}

	/**
	 * The result is set only when the user did not cancel the download. The activity is finished
	 * either way.
	 */
	public class DownloadMonitor implements ContentDownloader.DownloadListener {
		private DownloadMonitor() {
		}

		@Override
		public void onCompletedDownload(String pFilePath, boolean pWasCancelledByUser) {
			Intent data = new Intent();
			data.putExtra(EXTRA_FILENAME, pFilePath);
			if (!pWasCancelledByUser) {
				getActivity().setResult(Activity.RESULT_OK, data);
			}
			finishActivityOnDownloadCompleted();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle pBundle)
	{
		super.onSaveInstanceState(pBundle);
		pBundle.putBoolean(StateKey.METRICS_SENT_KEY.name(), mMetricsSent);
		pBundle.putBoolean(StateKey.NEED_RELOAD_KEY.name(), mNeedReload);
		pBundle.putBoolean(StateKey.WEBVIEW_PAUSED_ONCE.name(), mWebViewPausedOnce);
		pBundle.putBoolean(StateKey.TIMEOUT_ENABLED.name(), mTimeoutEnabled);
	}

	/**
	 * Order matters here. An orientation change always calls loadData, and otherwise the metrics
	 * flag is cleared and a pending reload runs. The reset-page flags are cleared after loadData
	 * has run, so the forced reload waits for a later loadData call.
	 */
	@Override
	public void onResumeUOL(final boolean pResetPage)
	{
		super.onResumeUOL(pResetPage);
		if (mUI != null && mUI.mAds != null && mUI.mContent != null && mUI.hideBannerByScrollPosition())
		{
			mUI.mAds.setVisibility(View.GONE);
		}

		if (hasActivityChangedScreenOrientation())
		{
			loadData();
		}
		else
		{
			mMetricsSent = false;
			if (mNeedReload)
			{
				loadData();
			}
		}

		if (mWebViewPausedOnce)
		{
			mUI.mWebView.onResume();
		}

		mPaused = false;
		updateShareData();
		mUI.updateWebViewTopMargin(pResetPage);

		if (pResetPage && (isPageLoaded() || mErrorOccurred))
		{
			setPageLoaded(false);
			setErrorOccurred(false);
			mNeedReload = true;
		}
	}

	/**
	 * mMetricsSent is set so that a load finishing during the pause sends nothing. The WebView is
	 * paused and stopped, and the download monitor is halted before super.
	 */
	@Override
	public void onPause()
	{
		mNeedReload = true;
		mPaused = true;
		mMetricsSent = true;
		mUI.mWebView.onPause();
		mWebViewPausedOnce = true;
		mUI.mWebView.stopLoading();
		resetWebViewClickStatus();
		mContentDownloader.stopDownloadMonitor();
		super.onPause();
	}

	/**
	 * Resets the load flags so that a recreated view loads its page again on the next loadData.
	 */
	@Override
	public void onDestroyView()
	{
		setPageLoaded(false);
		setErrorOccurred(false);
		mNeedReload = true;
		mMetricsSent = false;
		stopWebViewTimeoutTask();
		super.onDestroyView();
	}

	/**
	 * Destroys the WebView before super.onDestroy, while mUI is still set.
	 */
	@Override
	public void onDestroy()
	{
		if (mUI != null)
		{
			mUI.cleanWebView();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		mPermissionControl.onRequestPermissionResult(requestCode, grantResults, BrowserBaseFragment.this);
	}

	public final void resetWebViewClickStatus()
	{
		mClickedOnLink = false;
		mUnknownClickHappened = false;
	}

	/**
	 * Metrics are sent on resume only while the WebView is visible.
	 */
	@Override
	public void sendMetricsOnResume()
	{
		if ((mUI.getWebView() != null) && mUI.getWebView().getVisibility() == View.VISIBLE)
		{
			sendMetricsTrack();
		}
	}

	/**
	 * With a 30 s default timeout, lMaxTime is 30000. A 4200 ms load reports 4200. A zero,
	 * negative or longer time, such as 45000, or a huge value when mLoadingStartTime is still 0,
	 * reports 30000. The first call fixes the end time.
	 */
	public void sendMetricsTrack()
	{
		BrowserBean lBrowserBean = getBrowserBean();
		if (mUI.mWebView.getVisibility() == View.VISIBLE && mPageLoaded && lBrowserBean != null)
		{
			MetricsSendTrackBaseBean lMetricsTrackBean = configureMetricsTrack(lBrowserBean);
			if (lMetricsTrackBean != null)
			{
				if (mLoadingEndTime == 0)
				{
					mLoadingEndTime = System.currentTimeMillis();
				}
				long lLoadingTime = mLoadingEndTime - mLoadingStartTime;
				long lMaxTime = UOLRequestSingleton.getInstance()
						.getRequestSetupConfigBean()
						.getTimeoutsConfigBean()
						.getDefaultTimeout() * 1000;
				long lTimeDiff = lLoadingTime > 0 && lLoadingTime <= lMaxTime ? lLoadingTime : lMaxTime;
				lMetricsTrackBean.setMetricValue(lTimeDiff);
				UOLMetricsTrackerManager.getInstance().sendTrack(lMetricsTrackBean, getUOLActivity());

				mMetricsSent = true;
			}
		}
	}

	/**
	 * Set the content of sharing | Nothing is set if url or pShareTitle are null
	 *
	 * @param pUrl        url to be shared
	 * @param pShareTitle  the share pShareTitle of the web content
	 */
	private void setShareContent(@Nullable final String pUrl, @Nullable final String pShareTitle)
	{
		if (pUrl != null && pShareTitle != null)
		{
			UOLDictionary lDictionary = new UOLDictionary();
			lDictionary.setValue("message.title", pShareTitle);
			lDictionary.setValue("message.url", pUrl);

			setShareContent(lDictionary);
		}
	}

	/**
	 * Update the share data (share title and/or share url).
	 */
	public void updateShareData()
	{
		if (isAdded())
		{
			boolean lAreShareDataAvailable = false;
			BrowserBean lBrowserBean = getBrowserBean();

			BaseUI lUI = mUI;
			if (lUI != null && lUI.mWebView != null &&
					lUI.mWebView.getVisibility() == View.VISIBLE &&
					(lUI.mLoading == null || lUI.mLoading.getVisibility() == View.GONE) &&
					UtilsString.isUrlValid(lBrowserBean.getShareUrl()) &&
					! StringUtils.isBlank(lBrowserBean.getShareTitle()))
			{
				lAreShareDataAvailable = true;
				setShareContent(lBrowserBean.getShareUrl(), lBrowserBean.getShareTitle());
			}

			try
			{
				changeShareActionVisibility(lAreShareDataAvailable);
			} catch (IllegalStateException pIllegalStateException)
			{
				UOLLog.w(UOLLogType.ALL, LOG_TAG, "ShareManager não inicializado!", pIllegalStateException);
			}
		}
	}

	/**
	 * Cancels any running timer before starting a new one, so at most one timer runs. The
	 * configured timeout is in seconds, hence the factor of 1000.
	 */
	public void startWebViewTimeoutTask()
	{
		if (mTimeoutEnabled)
		{
			stopWebViewTimeoutTask();
			mWebViewTimeoutTimer = new WebViewCountDownTimer(UOLRequestSingleton.getInstance()
					.getRequestSetupConfigBean().getTimeoutsConfigBean().getDefaultTimeout() * 1000);
			mWebViewTimeoutTimer.start();
		}
	}

	public void stopWebViewTimeoutTask()
	{
		if (mWebViewTimeoutTimer != null)
		{
			mWebViewTimeoutTimer.cancel();
		}
	}

	/**
	 * mAds is null when the subclass disables ads. mWebView becomes null after cleanWebView.
	 */
	public class BaseUI extends BaseViewHolder
	{
		public final TextView  mErrorLoadPage;
		public final UOLAds    mAds;
		public final View      mContent;
		public ProgressBar     mLoading;
		public WebView         mWebView;

		@Override
		public ProgressBar getLoading()
		{
			return mLoading;
		}

		/**
		 * setupUI runs last because it uses mWebView and mAds, which must already be assigned.
		 */
		public BaseUI(View pMainView)
		{
			super(pMainView);
			mContent = pMainView.findViewById(R.id.browser_fragment_content);
			mWebView = (WebView) pMainView.findViewById(R.id.browser_fragment_webview);
			mLoading = (ProgressBar) pMainView.findViewById(R.id.browser_fragment_progress);
			mErrorLoadPage = (TextView) pMainView.findViewById(R.id.browser_fragment_error_load_page);
			// get ads component only if it is enabled for this implementation
			if (isAdsEnabled())
			{
				mAds = (UOLAds) pMainView.findViewById(R.id.browser_fragment_ads_banner);
				mAds.setVisibility(View.VISIBLE);
			}
			else
			{
				mAds = null;
			}

			initBaseUI(this, mContent);

			setupUI();
		}

		/**
		 * JavaScript and DOM storage are enabled for page scripts and for the readiness and
		 * app-info scripts. Third-party cookies are forced only by the remote config flag on
		 * Lollipop and later. The ads tag is updated only when it is non-blank.
		 */
		@SuppressLint({"SetJavaScriptEnabled", "NewApi"}) public void setupUI()
		{
			this.mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			this.mWebView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			// Set webView listener
			if (this.mWebView instanceof UOLWebView)
			{
				((UOLWebView) this.mWebView).setListener(new UOLWebViewScrollListener());
			}

			WebSettings webSettings = this.mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			this.mWebView.setWebChromeClient(new ChromeClient());
			this.mWebView.setWebViewClient(new CustomWebViewClient());
			// This replaces the OVER_SCROLL_ALWAYS set above, so the mode in effect after setupUI
			// is OVER_SCROLL_NEVER.
			this.mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			this.mWebView.setDownloadListener(new WebViewDownload());

			WebviewConfigBean webviewConfigBean = getWebviewConfig();
			if (webviewConfigBean != null && webviewConfigBean.isForceAllowAllCookiesEnabled() &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				CookieManager.getInstance().setAcceptThirdPartyCookies(this.mWebView, true);
			}

			setTryAgainButtonClickListener(new TryAgainClickListener());
			BrowserBean lBrowserBean = getBrowserBean();
			if (isAdsEnabled() && this.mAds != null && lBrowserBean != null)
			{
				// set ads tag
				if (StringUtils.isNotBlank(lBrowserBean.getAdsTag()))
				{
					this.mAds.updateAdsTag(lBrowserBean.getAdsTag());
				}

				// call ads configuration
				setAds(this.mAds);
			}
		}

		/**
		 * Hide or show the banner when the page is scrolled
		 *
		 * @return true if the banner should be hidden
		 */
		private boolean hideBannerByScrollPosition()
		{
			// The threshold is the hide offset minus the banner height. If these dimensions were
			// 150 px and 50 px, a scroll of 100 px or more would hide the banner.
			int lMaxOffset = getResources().getDimensionPixelSize(R.dimen.default_ads_banner_hide_scroll_offset) -
					getResources().getDimensionPixelSize(R.dimen.default_ads_banner_height);
			return getContentScroll() >= lMaxOffset;
		}

		/**
		 * The new margin is old minus delta, clamped between 0 and the banner height, and it is 0
		 * when ads are hidden. With a 50 px banner, old 0 and delta -6: margin 6, and both ratios
		 * 0.12 pass the thresholds, so it animates to 50. With delta -3 the ratio 0.06 fails, and
		 * the margin is set to 3.
		 */
		private void onContentOverScroll(final int pDeltaY, boolean pStopScrolling) {
			int lAdjustedHeight = getResources().getDimensionPixelSize(R.dimen.default_ads_banner_height);
			int lAdsHeight      = shouldDisplayAds() ? lAdjustedHeight : 0;
			int lTopMarginOld = getWebViewTopMargin();
			int lTopMargin = Math.max(Math.min(lTopMarginOld - pDeltaY, lAdsHeight), 0);
			boolean lAnimate = false;
			if (! pStopScrolling && pDeltaY < 0 && lTopMarginOld >= 0)
			{
				// expanding
				if ((lTopMargin / (float) lAdjustedHeight) >= WEB_VIEW_TOP_MARGIN_EXPANSION_PERCENTAGE &&
						(Math.abs(pDeltaY / (float) lAdjustedHeight)) >= DELTA_Y_EXPANSION_PERCENTAGE)
				{
					lAnimate = true;
					lTopMargin = lAdjustedHeight;
				}
			}
			setWebViewTopMargin(lTopMargin, lAnimate);
		}

		private void onContentScroll()
		{
			updateAdsVisibility();
		}

		private void updateAdsVisibility()
		{
			if (isActivityValid())
			{
				if (shouldDisplayAds())
				{
					if (mContent != null)
					{
						if (hideBannerByScrollPosition())
						{
							changeAdsVisibility(View.GONE);
						}
						else
						{
							changeAdsVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					changeAdsVisibility(View.GONE);
				}
			}
		}

		/**
		 * Height is the screen height minus the WebView's top on screen, plus one banner height
		 * when ads show. For example, 1920 - 210 = 1710, or 1760 with a 50 px banner. Applies only
		 * to the custom WebView with absolute layout params.
		 */
		private void updateWebViewHeight()
		{
			if (mWebView instanceof UOLWebView)
			{
				ViewGroup.LayoutParams lLayoutParams = mWebView.getLayoutParams();
				if (lLayoutParams instanceof AbsoluteLayout.LayoutParams)
				{
					AbsoluteLayout.LayoutParams lAbsParams = (AbsoluteLayout.LayoutParams) lLayoutParams;
					// Set the content length
					DisplayMetrics lDisplayMetrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(lDisplayMetrics);
					int lCoordinates[] = new int[2];
					mWebView.getLocationOnScreen(lCoordinates);
					int lContentHeight = lDisplayMetrics.heightPixels - lCoordinates[1];
					lAbsParams.height = shouldDisplayAds() ?
							lContentHeight + getResources().getDimensionPixelSize(R.dimen.default_ads_banner_height) :
							lContentHeight;

					mWebView.setLayoutParams(lAbsParams);
				}
			}
		}

		public WebView getWebView()
		{
			return this.mWebView;
		}

		/**
		 * Loads the blank page, destroys the WebView and drops the reference, so later calls do
		 * nothing.
		 */
		public void cleanWebView()
		{
			if (this.mWebView != null)
			{
				this.mWebView.loadUrl(BLANK_PAGE_URL);
				this.mWebView.destroy();
				this.mWebView = null;
			}
		}

		public void setUiToErrorLoadState() {
			hideLoading();
			changeAdsVisibility(View.GONE);
			UtilsView.updateVisibility(new View[]{mErrorLoadPage}, null,
					new View[]{mLoading, mWebView});
		}

		public void setLoading(final ProgressBar pLoading)
		{
			this.mLoading = pLoading;
		}

		/**
		 * The margin is the y coordinate of the absolute layout params, and 0 for any other kind
		 * of params.
		 */
		public int getWebViewTopMargin()
		{
			int                       lMargin;
			ViewGroup.LayoutParams    lLayoutParams = mWebView.getLayoutParams();
			if (lLayoutParams instanceof AbsoluteLayout.LayoutParams)
			{
				lMargin = ((AbsoluteLayout.LayoutParams)lLayoutParams).y;
			}
			else
			{
				lMargin = 0;
			}

			return lMargin;
		}

		public int getWebViewScrollY() {
			// Negative scroll values from bounce overscroll are clamped to 0, so the margin math
			// never sees them.
			int scrollY = mWebView.getScrollY();
			if (scrollY < 0) {
				return 0;
			}
			return scrollY;
		}

		public int getContentScroll()
		{
			return getWebViewScrollY();
		}

		/**
		 * The animated path runs from the current y to the target over 100 ms with deceleration.
		 * Each frame writes the same params object and reapplies it. Without absolute layout
		 * params nothing changes.
		 */
		public void setWebViewTopMargin(final int pTopMargin, final boolean pShowAnimation)
		{
			ViewGroup.LayoutParams          lLayoutParams = mWebView.getLayoutParams();
			if (lLayoutParams instanceof AbsoluteLayout.LayoutParams)
			{
				final AbsoluteLayout.LayoutParams    lAbsParams = (AbsoluteLayout.LayoutParams) lLayoutParams;

				if (pShowAnimation)
				{
					ValueAnimator lValueAnimator = ValueAnimator.ofInt(lAbsParams.y, pTopMargin);
					lValueAnimator.setInterpolator(new DecelerateInterpolator());
					lValueAnimator.setDuration(SET_MARGIN_ANIMATION_DURATION);
					lValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
					{
						@Override
						public void onAnimationUpdate(final ValueAnimator pValueAnimator)
						{
							lAbsParams.y = (Integer)pValueAnimator.getAnimatedValue();
							mWebView.setLayoutParams(lAbsParams);
						}
					});
					lValueAnimator.start();
				}
				else
				{
					lAbsParams.y = pTopMargin;
					mWebView.setLayoutParams(lAbsParams);
				}
			}
		}

		/**
		 * Skipped while the app is in the background. Otherwise the change is posted to the
		 * banner's queue instead of applied inline.
		 */
		public void changeAdsVisibility(final int pVisibility)
		{
			BaseUI lUI = BrowserBaseFragment.this.mUI;
			if (lUI != null && lUI.mAds != null && ! UOLApplication.getInstance().isAppInBackground())
			{
				mAds.post(new Runnable()
				{
					@Override
					public void run()
					{
						mAds.setVisibility(pVisibility);
					}
				});
			}
		}

		public void updateWebViewTopMargin(final boolean pResetPage)
		{
			// A page reset opens the full banner height, otherwise the current margin is kept, and
			// with ads hidden the margin is 0.
			int topMargin = shouldDisplayAds() ?
					(pResetPage ?
							getResources().getDimensionPixelSize(R.dimen.default_ads_banner_height) :
							getWebViewTopMargin()) :
					0;

			setWebViewTopMargin(topMargin, false);
		}
	}

	public class ChromeClient extends WebChromeClient
	{
		private ChromeClient()
		{
		}

		@Override
		public void onProgressChanged(final WebView pView, final int pNewProgress)
		{
			// Recorded before the error and blank checks, so the timeout sees progress even for
			// pages that take the early exit.
			mCurrentProgress = pNewProgress;
			if (! mErrorOccurred && ! BLANK_PAGE_URL.equals(pView.getUrl()))
			{
				if (pNewProgress == PAGE_COMPLETED)
				{

					// Reaching 100 clears the earlier error flag, so titles and error logging
					// resume for this page.
					mPageLoadingError = false;
					toNormalState();
					handlePageFinished();
				}
				else
				{
					toLoadingState();
					setProgress(pNewProgress);
				}

				// method to extend function to know the actual progress of this page
				onPageLoadingProgressChanged(pNewProgress);

				if (!mPageLoadingError)
				{
					setTitle(StringEscapeUtils.unescapeJava(pView.getTitle()));
				}

				// Asks for the readiness state on every progress event until one answer is
				// accepted. The callback checks the flag again because several evaluations may be
				// pending, so the injection and the load-time event happen only once.
				if (! mHasAlreadyBeenLoaded)
				{
					if (needToKnowWhenLoadingIsFinished())
					{
						final BaseUI lUi = BrowserBaseFragment.this.mUI;
						if (lUi != null && lUi.mWebView != null &&
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							BrowserBaseFragment.this.mUI.mWebView.
									evaluateJavascript(DOCUMENT_READY_JAVASCRIPT_FUNCTION,
											new ValueCallback<String>() {
										@Override
										public void onReceiveValue(String pValue) {
											if (! mHasAlreadyBeenLoaded)
											{
												BaseUI lUi = BrowserBaseFragment.this.mUI;
												if (lUi != null && lUi.mWebView != null &&
														(DOCUMENT_READY_COMPLETE.equals(pValue) ||
														DOCUMENT_READY_INTERACTIVE.equals(pValue)))
												{
													sendAppInfoToWebview();
													mHasAlreadyBeenLoaded = true;
													sendLoadingTotalTimeEvent();
												}
											}
										}
									});
						}
					}
				}
			}

			super.onProgressChanged(pView, pNewProgress);
		}

		/**
		 * Blank titles show the loading placeholder. A real title updates the toolbar, fills the
		 * metrics title only when it is empty, and refreshes the share data.
		 */
		private void setTitle(final String pTitle)
		{
			if (isActivityValid())
			{
				if (StringUtils.isNotBlank(pTitle))
				{
					setToolbarTitle(pTitle);
					BrowserBean lBrowserBean = getBrowserBean();
					if (lBrowserBean != null)
					{
						MetricsSendTrackBaseBean lTrackBean = configureMetricsTrack(lBrowserBean);
						if (lTrackBean instanceof BrowserBaseMetricsTrack &&
								StringUtils.isBlank(lTrackBean.getTitle()))
						{
							((BrowserBaseMetricsTrack) lTrackBean).setTitle(pTitle);
						}

						updateShareData();
					}
				}
				else
				{
					setToolbarTitle(getString(R.string.external_browser_toolbar_title_loading));
				}
			}
		}
	}

	/**
	 * Hands the file to a viewer app for its MIME type and finishes the activity. When no app can
	 * take it, storage permission is requested and StorageCallback downloads the file.
	 */
	public class WebViewDownload implements DownloadListener
	{
		private WebViewDownload()
		{
		}

		@Override
		public void onDownloadStart(final String pUrl, final String pUserAgent,
									final String pContentDisposition, final String pMimetype, final long pContentLength) {

			Uri uri = Uri.parse(pUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, pMimetype);
			try {
				startActivity(intent);
				finishActivityOnDownloadCompleted();
			} catch (ActivityNotFoundException e) {
				//Se não tiver aplicativo para visualização, baixa o conteúdo como arquivo

				mPermissionControl.verifyPermission(BrowserBaseFragment.this, new StorageCallback(pUrl));

			}
		}
	}

	/**
	 * Holds the download URL until the permission result arrives. Denial shows a toast and
	 * finishes the activity.
	 */
	public class StorageCallback implements PermissionControl.PermissionCallback {
		public final String mUrl;
		public StorageCallback(String mUrl) {
			this.mUrl = mUrl;
		}

		@Override
		public void onPermissionDenied() {
			Toast.makeText(getContext(), R.string.external_storage_permission_toast_error, Toast.LENGTH_SHORT).show();
			finishActivityOnDownloadCompleted();
		}

		@Override
		public void onPermissionGranted() {
			mContentDownloader.downloadFile(mUrl);
		}
	}

	/**
	 * Builds one script that first sets the namespace to an empty object, then assigns each
	 * configured field. Each value template is filled from a dictionary with app-version and
	 * platform-version. For a namespace app and a field version, the script is app = {} followed
	 * by app.version = "resolved value".
	 */
	private void sendAppInfoToWebview()
	{
		if (getWebviewConfig() != null)
		{
			JsConfigBean jsConfigBean = getWebviewConfig().getJsConfig();
			if (jsConfigBean.getInsertAppInfo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				StringBuilder variables = new StringBuilder();
				UOLDictionary dictionary = new UOLDictionary();
				dictionary.setValue("app-version", UtilsDevice.getInstance().getAppVersion());
				dictionary.setValue("platform-version", String.valueOf(Build.VERSION.SDK_INT));
				String namespaceVar = jsConfigBean.getNamespaceVar();

				variables.append(namespaceVar + " = {} \n");
				for (String fieldKey : jsConfigBean.getAppInfoConfigBean().getFields().keySet())
				{
					String field = dictionary.replaceWithDictionaryData(jsConfigBean.getAppInfoConfigBean().getFields().get(fieldKey));
					variables.append(String.format("%s.%s = \"%s\" \n", namespaceVar, fieldKey, field));
				}

				mUI.mWebView.evaluateJavascript(variables.toString(), null);
			}
		}
	}

	/**
	 * Reports the load duration under the AMP or the non-AMP label. MinerManager receives it as an
	 * int, and the end time is shared with sendMetricsTrack.
	 */
	private void sendLoadingTotalTimeEvent()
	{
		if (mLoadingEndTime == 0) {
			mLoadingEndTime = System.currentTimeMillis();
		}
		long loadingTime = mLoadingEndTime - mLoadingStartTime;
		String nfvbType;

		if (getBrowserBean() != null && getBrowserBean().isAmp())
		{
			nfvbType = LOADING_AMP_URL_EVENT_KEY;
		}
		else
		{
			nfvbType = LOADING_NO_AMP_URL_EVENT_KEY;
		}

		UOLLog.customEvent(LOADING_TOTAL_TIME_EVENT,
				Collections.singletonMap(nfvbType, (Object) loadingTime));

		Map<String, String> lMinerParameters = new HashMap<String, String>();
		lMinerParameters.put(NFVB_TYPE_KEY, nfvbType);
		MinerManager.send(LOADING_TOTAL_TIME_EVENT, lMinerParameters, (int) loadingTime);
	}

	/**
	 * Each constant's name() is used as a bundle key in onSaveInstanceState and onCreate.
	 */
	public enum StateKey
	{
		METRICS_SENT_KEY,
		NEED_RELOAD_KEY,
		WEBVIEW_PAUSED_ONCE,
		TIMEOUT_ENABLED
	}
}

/*
 * Extends WebView to report scrolls, taps, link clicks, layout changes and its first window
 * position to a listener, and lets that listener take part of each vertical scroll delta as
 * overscroll. Touch events set the touching and moving flags that overScrollBy and the tap
 * callback read. overScrollBy asks the listener how much of a delta to consume and does so only
 * while a two-entry history of deltas keeps one sign. Every client, including the one installed at
 * construction, is wrapped in InternalWebViewClient, whose onPageStarted raises mLoadingStarted
 * for the next overScrollBy call to read and clear. Each listener callback is skipped while no
 * listener is set through setListener.
 */
package br.com.obnelia.tools.webview.view.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.controller.UOLWebViewListener;

import org.apache.commons.lang3.StringUtils;

/**
 * WebView customizada.
 */
public class UOLWebView extends WebView {

    /**
     * Set by the wrapper client's onPageStarted; cleared on ACTION_DOWN and at the end of every
     * overScrollBy call, so it affects one scroll step at most.
     */
    public boolean mLoadingStarted;
    public UOLWebViewListener mListener;
    /**
     * Pixel limit read from the XML attribute (0 when absent or built in code); it replaces the
     * maxOverScrollY that callers pass to overScrollBy.
     */
    public int mMaxOverScrollY;
    public float mDownX;
    public float mDownY;
    /**
     * True from ACTION_DOWN to ACTION_UP; passed to onOverScroll so the listener can tell finger
     * drags from flings.
     */
    public boolean mTouching;
    /**
     * Becomes true once a drag passes the touch slop and stays true until ACTION_UP, which stops
     * that gesture from counting as a tap.
     */
    public boolean mMoving;
    /**
     * Reused buffer for getLocationInWindow, so onMeasure allocates nothing.
     */
    public int[] mLocation;
    /**
     * First positive window Y seen; 0 means no position has been recorded yet.
     */
    public int mPreviousY;
    /**
     * Last non-zero deltaY, used to check whether a new delta keeps the same direction.
     */
    public int mPreviousScrollY;
    /**
     * Index 0 holds the newest delta and index 1 the one before it.
     */
    public int[] mScrollHistory;

    public UOLWebView(final Context context) {
        super(context);

        this.init(null);
    }

    public UOLWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.init(attrs);
    }

    public UOLWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.init(attrs);
    }

    @TargetApi(21)
    public UOLWebView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        this.init(attrs);
    }

    private void addScrollHistory(final int scrollY) {
        this.mScrollHistory[1] = this.mScrollHistory[0];
        this.mScrollHistory[0] = scrollY;
    }

    /**
     * Every constructor ends here, after super has built the view.
     */
    private void init(final AttributeSet attrs) {
        this.mLocation = new int[2];

        if (attrs != null) {
            final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.UOLWebView);

            this.mMaxOverScrollY = typedArray.getDimensionPixelSize(R.styleable.UOLWebView_uolWebViewMaxOverScrollYAmount, 0);

            typedArray.recycle();
        }

        this.mScrollHistory = new int[2];
        // Installing the wrapper even with no client lets onPageStarted raise mLoadingStarted
        // whether or not a caller ever sets a client.
        super.setWebViewClient(new InternalWebViewClient(null));
    }

    /**
     * Indica se a URL dada difere da URL carregada no container.
     *
     * @param url A URL em questão.
     * @return Se difere da URL carregada.
     */
    private boolean isExternalUrl(final String url) {
        boolean returnValue = false;

        if (StringUtils.isNotBlank(this.getUrl())) {
            final Uri uri1 = Uri.parse(this.getUrl());
            final Uri uri2 = Uri.parse(url);

            returnValue = !uri1.getSchemeSpecificPart().equals(uri2.getSchemeSpecificPart());
        }

        return returnValue;
    }

    private boolean isScrollHistorySmooth() {
        // Zero has its own sign here: [5, 3] is smooth, [5, -3] is not, and [0, 4] is not.
        return Math.signum(this.mScrollHistory[0]) == Math.signum(this.mScrollHistory[1]);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.getLocationInWindow(this.mLocation);

        // The listener is told only once, the first time the view is placed below the window's top
        // edge.
        if (this.mLocation[1] > 0 && this.mPreviousY == 0) {
            this.mPreviousY = this.mLocation[1];

            if (this.mListener != null) {
                this.mListener.onWebViewLocationSet();
            }
        }
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only vertical movement is reported, and zero deltas are dropped.
        final int dy = t - oldt;

        if (this.mListener != null && dy != 0) {
            this.mListener.onScrollChanged(dy);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mTouching = true;
                this.mDownX = event.getX();
                this.mDownY = event.getY();
                this.mLoadingStarted = false;
                break;

            case MotionEvent.ACTION_UP:
                // The hit test describes the last element touched, so on release it identifies a
                // link that was tapped.
                final HitTestResult result = this.getHitTestResult();

                final int type = result != null ? result.getType() : HitTestResult.UNKNOWN_TYPE;

                if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String extra = result.getExtra();

                    // Links that resolve to the loaded page are not reported, and they do not
                    // count as plain taps either.
                    if (StringUtils.isNotBlank(extra) && this.isExternalUrl(extra)) {
                        if (this.mListener != null) {
                            this.mListener.onLinkClicked(extra);
                        }
                    }
                } else if (this.mListener != null && !this.mMoving) {
                    this.mListener.onWebViewTouch();
                }

                this.mTouching = false;
                this.mMoving = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.mTouching && !this.mMoving) {
                    // The slop is in pixels and scaled for the screen density.
                    final int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

                    if (Math.abs(event.getX() - this.mDownX) > touchSlop || Math.abs(event.getY() - this.mDownY) > touchSlop) {
                        this.mMoving = this.mTouching;
                    }
                }
                break;

            default:
                break;
        }

        // The events are only observed and never consumed, so WebView scrolling and clicks keep
        // working.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent) {
        // Starts true when this delta moves the same way as the last non-zero one, e.g. previous
        // -12 and now -8.
        boolean addHistory = Math.signum(this.mPreviousScrollY) == Math.signum(deltaY);

        final HitTestResult result = this.getHitTestResult();

        final int type = result != null ? result.getType() : HitTestResult.UNKNOWN_TYPE;

        boolean hasAnchor = false;

        if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String extra = result.getExtra();

            // A link to the loaded page that has a fragment counts as an in-page anchor jump.
            if (StringUtils.isNotBlank(extra) && !this.isExternalUrl(extra)) {
                final Uri uri = Uri.parse(extra);
                hasAnchor = StringUtils.isNotBlank(uri.getFragment());
            }
        }

        boolean overrideScroll = false;
        int overScrollByY = 0;

        if (this.mListener != null) {
            if (this.mLoadingStarted || hasAnchor) {
                // Together with the push below, deltaY fills both history slots, so the smoothness
                // check passes after a page load or an anchor jump.
                this.addScrollHistory(deltaY);
                addHistory = true;
            }

            overScrollByY = this.mListener.calculateYOverScroll(deltaY);
            overrideScroll = overScrollByY != 0;
        }

        int scrollAmount = deltaY;

        if (addHistory) {
            this.addScrollHistory(deltaY);

            // Only consume the overscroll while the scroll direction is stable
            if (overrideScroll && this.isScrollHistorySmooth()) {
                this.mListener.onOverScroll(overScrollByY, this.mTouching);
                // Example: with deltaY 50, a listener that returns 20 and a history of [50, 40],
                // onOverScroll gets 20 and WebView scrolls by only 30.
                scrollAmount = deltaY - overScrollByY;
            }
        }

        this.mLoadingStarted = false;

        if (deltaY != 0) {
            this.mPreviousScrollY = deltaY;
        }

        // mMaxOverScrollY is passed in place of the caller's maxOverScrollY.
        return super.overScrollBy(deltaX, scrollAmount, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.mMaxOverScrollY, isTouchEvent);
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        if (this.mListener != null) {
            // The listener is called after the new params are applied, so it sees them in effect.
            this.mListener.onLayoutParamsChanged(params);
        }
    }

    public void setListener(final UOLWebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        // The given client is never installed directly; a null argument leaves only the default
        // behaviour.
        super.setWebViewClient(new InternalWebViewClient(client));
    }

    /**
     * Each callback goes to the wrapped client when there is one and otherwise to WebViewClient's
     * default.
     */
    public class InternalWebViewClient extends WebViewClient {

        public final WebViewClient mWrappedWebViewClient;

        public InternalWebViewClient(final WebViewClient wrappedWebViewClient) {
            this.mWrappedWebViewClient = wrappedWebViewClient;
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            if (this.mWrappedWebViewClient != null) {
                this.mWrappedWebViewClient.onLoadResource(view, url);
            } else {
                super.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (this.mWrappedWebViewClient != null) {
                this.mWrappedWebViewClient.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // This writes the outer view's field before delegating, so overScrollBy sees the page
            // load even when the wrapped client is null.
            mLoadingStarted = true;

            if (this.mWrappedWebViewClient != null) {
                this.mWrappedWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            if (this.mWrappedWebViewClient != null) {
                this.mWrappedWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            if (this.mWrappedWebViewClient != null) {
                this.mWrappedWebViewClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return this.mWrappedWebViewClient != null ? this.mWrappedWebViewClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }
    }
}

package br.uol.noticias.services.readlater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The older app's news web view: JavaScript on, a progress view shown while a page loads, a snapshot of the page for
 * the read-later copies, and the editorial and ads switch of the page it shows.
 */
public class UolWebView extends WebView {

    private View progressView;
    private String editorial;
    private boolean enableDFP = true;

    public UolWebView(Context context) {
        this(context, null);
    }

    public UolWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressView != null) {
                    progressView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The view shown while a page loads (null for none).
     */
    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    /**
     * The editorial (section) of the page shown, for the metrics of the page.
     */
    public void setEditorial(String editorial) {
        this.editorial = editorial;
    }

    /**
     * Whether the page's DoubleClick (DFP) ads may load.
     */
    public void setEnableDFP(boolean enableDFP) {
        this.enableDFP = enableDFP;
    }

    /**
     * The page as shown, null while the view has no size.
     */
    public Bitmap captureSnapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}

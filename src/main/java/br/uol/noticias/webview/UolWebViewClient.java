/*
 * WebView client bound to an activity. Load errors are logged and replaced by a near-empty HTML
 * snippet, about:blank is replaced by fixed placeholder text, and the activity's R.id.progress bar
 * is hidden when a page finishes. Unlike the banner client, it neither hides the WebView nor shows
 * the progress bar when loading starts, so showing the bar is left to the caller.
 */
package br.uol.noticias.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.uol.noticias.R;
import br.uol.noticias.Uol;

@SuppressLint("NewApi")
public class UolWebViewClient extends WebViewClient {
	private final Activity context;

	public UolWebViewClient(Activity context) {
		this.context = context;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
    public void onReceivedError(WebView web, int errorCode,String description, String failingUrl) {
        super.onReceivedError(web, errorCode, description, failingUrl);
        Uol.logError("UolWebViewClient.onReceivedError [" + errorCode + "] > " + description + ": " + failingUrl);
        String html = "<font color='white'>&nbsp;</font>";
        br.veltaren.utils.WebViewUtils.loadHtml(web, html, "UTF-8");
    }

	@Override
	public void onLoadResource(WebView view, String url) {
		// loadData starts a new load of the placeholder text in place of the blank page.
		if("about:blank".equals(url)) {
			view.loadData("Pagina default aqui", "text/html", "UTF-8");
		} else {
			super.onLoadResource(view, url);			
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// If the activity has no view with this id, nothing is hidden.
		ProgressBar progress = (ProgressBar) context.findViewById(R.id.progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}
}

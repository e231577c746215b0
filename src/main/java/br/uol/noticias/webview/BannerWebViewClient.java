/*
 * WebView client for a banner WebView inside a fragment. While a page loads, the WebView is hidden
 * and the fragment's R.id.progress bar is shown, and both are swapped back when the page finishes.
 * Load errors are logged and replaced by a near-empty HTML snippet, and about:blank is replaced by
 * fixed placeholder text. URLs with the ad-event prefix are never loaded in the WebView but are
 * handed to an external viewer.
 */
package br.uol.noticias.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.uol.noticias.R;
import br.uol.noticias.Uol;

@SuppressLint("NewApi")
public class BannerWebViewClient extends WebViewClient {
	private final Fragment fragment;
	
	public BannerWebViewClient(Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		super.onPageStarted(webview, url, favicon);
		webview.setVisibility(View.GONE);
		
		// The fragment may be missing or may not have a view yet, so both are checked before the
		// progress bar is looked up.
		if(fragment!=null 
				&& fragment.getView()!=null){
			ProgressBar progress = (ProgressBar) fragment.getView().findViewById(R.id.progress);
			if(progress!=null){
				progress.setVisibility(View.VISIBLE);				
			}
		}
	}
	
	@Override
    public void onReceivedError(WebView webview, int errorCode,String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        Uol.logError("UolWebViewClient.onReceivedError [" + errorCode + "] > " + description + ": " + failingUrl);
        // A white non-breaking space keeps the failed banner visually empty. The helper called is
        // the utils library's WebViewUtils, not the class in this package.
        String html = "<font color='white'>&nbsp;</font>";
        br.veltaren.utils.WebViewUtils.loadHtml(webview, html, "UTF-8");
    }
	
	@Override
	public void onLoadResource(WebView webview, String url) {
		// Resources with the ad-event prefix skip the super call entirely.
		if (url.startsWith("http://bn.obnelia.com.br/event.ng")) {
			// banner click resources are not loaded here
		} else if("about:blank".equals(url)) {
			webview.loadData("Pagina default aqui", "text/html", "UTF-8");
		} else {		
			super.onLoadResource(webview, url);
		}
	}

	/**
	 * Opens the URL with ACTION_VIEW from the WebView's own context.
	 */
	private void showBrowser(WebView webview, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		webview.getContext().startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		webview.setVisibility(View.VISIBLE);
		
		if(fragment!=null
				&& fragment.getView()!=null){
			ProgressBar progress = (ProgressBar) fragment.getView().findViewById(R.id.progress);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning true stops the WebView from loading the ad-event URL itself once it has been
		// passed to showBrowser; any other URL returns false and loads in place.
		boolean handled = false;

		if (url.startsWith("http://bn.obnelia.com.br/event.ng")) {
			handled = true;
			showBrowser(webview, url);
		}

		return handled;
	}
}

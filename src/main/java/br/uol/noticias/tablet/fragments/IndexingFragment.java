/*
 * Loads the address carried in the hosting activity's intent data into a UolWebView, with DFP
 * turned off and a progress view attached. Only http and https addresses are loaded.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.uol.noticias.R;
import br.uol.noticias.services.readlater.UolWebView;

public class IndexingFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_detail_indexing, container, false);
		Intent intent = getActivity().getIntent();
		intent.getAction();
		Uri uri = intent.getData();
		
		View progressView = view.findViewById(R.id.progress);
		UolWebView webView = (UolWebView) view.findViewById(R.id.webview);
		if(webView!=null && progressView!=null){
			webView.setEnableDFP(false);
			webView.setProgressView(progressView);
			// With no data or another scheme the web view stays empty.
			if(uri!=null && isWebUri(uri)){
				webView.loadUrl(uri.toString());
			}
		}
		return view;	
	}
	
	private static boolean isWebUri(Uri uri) {
		String scheme = uri.getScheme();
		// A null scheme gives false, as equalsIgnoreCase returns false for null.
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	
}

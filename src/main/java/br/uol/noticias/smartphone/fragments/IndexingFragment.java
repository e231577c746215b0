/*
 * Shows the data URI from the hosting activity's launch intent in the layout's UolWebView, with
 * DFP turned off and the layout's progress view attached. If either view is missing nothing is set
 * up, and with no URI the web view stays unloaded.
 */
package br.uol.noticias.smartphone.fragments;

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

	public IndexingFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.news_detail_indexing, container,
				false);

		Intent intent = this.getActivity().getIntent();

		intent.getAction();
		Uri uri = intent.getData();

		View progressView = view.findViewById(R.id.progress);
		UolWebView webView = (UolWebView) view.findViewById(R.id.webview);

		if (webView != null && progressView != null) {
			webView.setEnableDFP(false);
			webView.setProgressView(progressView);
			if (uri != null) {
				webView.loadUrl(uri.toString());
			}
		}

		return view;
	}

}

package br.uol.noticias.webview.external;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;
import br.uol.noticias.R;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.veltaren.utils.BrowserUtils;

/**
 * The older external browser's page: the BrowserBean of its activity's intent, opened in the web view; web links
 * open in it, other addresses in the system. It tells the activity the page's title, and the menu whether the page
 * can go back or forward; the menu's back and forward move in its history.
 */
public class ExternalBrowserFragment extends BrowserBaseFragment implements BrowserMenuNavigationActionListener {

    private static final String EXTRA_CONTENT_ITEM = "br.uol.noticias.extra.EXTRA_CONTENT_ITEM";
    private static final String EXTRA_OMNITURE = "br.uol.noticias.extra.EXTRA_EXTERNAL_WEBVIEW_OMNITURE";

    private BrowserMenuNavigationStateListener navigationListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExternalBrowserActivity) {
            ((ExternalBrowserActivity) context).setBrowserNavigationListener(this);
        }
        if (context instanceof BackHandlerInterface) {
            ((BackHandlerInterface) context).addBackHandledFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).removeBackHandledFragment(this);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.legacy_external_browser_fragment, container, false);
        mUI = new BaseUI(view);
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null && extras.getSerializable(EXTRA_CONTENT_ITEM) instanceof BrowserBean) {
            setItemData((BrowserBean) extras.getSerializable(EXTRA_CONTENT_ITEM));
        }
        return view;
    }

    public void setBrowserMenuNavigationListener(BrowserMenuNavigationStateListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void onBack() {
        backPage();
    }

    @Override
    public void onForward() {
        forwardPage();
    }

    @Override
    protected void setToolbarTitle(String title) {
        if (getActivity() instanceof ExternalBrowserActivity && title != null) {
            ((ExternalBrowserActivity) getActivity()).setTitle(title);
        }
    }

    @Override
    protected void checkIfCanGoBackOrForward() {
        if (navigationListener != null && mUI != null) {
            boolean back = mUI.getWebview().canGoBack();
            boolean forward = mUI.getWebview().canGoForward();
            navigationListener.checkIfCanGoBack(back);
            navigationListener.checkIfCanGoForward(forward);
            navigationListener.checkIfCanGoBackOrForward(back || forward);
        }
    }

    /**
     * The news track of the page, when the intent asks for one.
     */
    @Override
    protected UOLOmnitureBaseSendTrackBean configureOmnitureTrack(BrowserBean item) {
        if (!getActivity().getIntent().getBooleanExtra(EXTRA_OMNITURE, false)) {
            return null;
        }
        return new NewsDetailOmnitureTrack(item.getEditorial(), item.getTitle(),
                WeatherCity.getPrefs(getActivity()).name);
    }

    @Override
    protected void toNormalState() {
        mUI.getLoading().setVisibility(View.GONE);
        mUI.getEmptyLabel().setVisibility(View.GONE);
        mUI.getWebview().setVisibility(View.VISIBLE);
    }

    @Override
    protected void toLoadingState() {
        mUI.getLoading().setVisibility(View.VISIBLE);
        mUI.getEmptyLabel().setVisibility(View.GONE);
    }

    @Override
    protected void toEmptyState(String url) {
        mUI.getLoading().setVisibility(View.GONE);
        mUI.getWebview().setVisibility(View.GONE);
        mUI.getEmptyLabel().setVisibility(View.VISIBLE);
    }

    @Override
    protected void setProgress(int progress) {
        mUI.getLoading().setProgress(progress);
    }

    @Override
    protected boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected void openInternalOrExternalBrowser(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            addLoadedUrl(url);
            view.loadUrl(url);
        } else {
            BrowserUtils.openUrl(getActivity(), url);
        }
    }
}

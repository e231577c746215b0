package br.com.obnelia.tools.webview.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.views.util.UtilsView;
import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.bean.MenuClickBean;
import br.com.obnelia.tools.webview.model.bean.WebviewMenuItemBean;
import br.com.obnelia.tools.webview.model.business.BrowserManager;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.BrowserBaseMetricsTrack;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's browser: the page of the BrowserBean, with its ads banner, the bean's screen track, the
 * bean's toolbar item and, when the item was opened with one, the save-for-later action.
 */
public class BrowserFragment extends BrowserBaseFragment {

    public static final String LOG_TAG = BrowserFragment.class.getSimpleName();
    public static final String TRACK = "navegador";
    public static final int SAVE_ACTION_ID = 1;

    private Boolean mSaved;

    @Override
    public MetricsSendTrackBaseBean configureMetricsTrack(final BrowserBean browserBean) {
        return browserBean.getMetricsTrack() != null ? browserBean.getMetricsTrack()
                : new BrowserBaseMetricsTrack(TRACK, browserBean.getShareTitle());
    }

    /**
     * A link tapped in the page opens in this browser.
     */
    @Override
    public void handleUrlOpening(final WebView webView, final String url, final boolean isNewUrl) {
        toLoadingState();
        loadWebView(url);
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean needToKnowWhenLoadingIsFinished() {
        return false;
    }

    /**
     * Sharing also needs the screen to allow it.
     */
    @Override
    public void changeShareActionVisibility(final boolean visible) {
        super.changeShareActionVisibility(visible && (!(getActivity() instanceof BrowserActivity)
                || ((BrowserActivity) getActivity()).enableShareAction()));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        final SaveRemoveItemControllerInterface controller = BrowserManager.getInstance().getSaveItemController();
        if (controller != null) {
            controller.isItemSaved(new SavedItemQueryResponseInterface() {
                @Override
                public void response(final boolean result) {
                    mSaved = result;
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.browser_fragment, container, false);
        mUI = new BaseUI(view);
        setEmptyLabelText(getString(R.string.browser_error_page_load));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final BrowserBean bean = getBrowserBean();
        if (bean != null && bean.getMenuItem() != null && menu.findItem(WebviewMenuItemBean.MENU_ID) == null) {
            menu.add(Menu.NONE, WebviewMenuItemBean.MENU_ID, Menu.NONE, bean.getMenuItem().getTitle())
                    .setIcon(bean.getMenuItem().getIcon())
                    .setContentDescription(bean.getMenuItem().getContentDescription())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (mSaved != null && menu.findItem(SAVE_ACTION_ID) == null) {
            menu.add(Menu.NONE, SAVE_ACTION_ID, Menu.NONE,
                    mSaved ? R.string.browser_remove_read_later : R.string.browser_save_read_later)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final BrowserBean bean = getBrowserBean();
        if (item.getItemId() == WebviewMenuItemBean.MENU_ID && bean != null && bean.getMenuItem() != null) {
            final MenuClickBean click = bean.getMenuItem().getMenuClickBean();
            final Intent intent = new Intent(getActivity(), click.getActivityClass());
            for (final Map.Entry<String, Serializable> extra : click.getExtras().entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            startActivity(intent);
            return true;
        }
        final SaveRemoveItemControllerInterface controller = BrowserManager.getInstance().getSaveItemController();
        if (item.getItemId() == SAVE_ACTION_ID && controller != null && mSaved != null) {
            final boolean save = !mSaved;
            final SavedItemQueryResponseInterface response = new SavedItemQueryResponseInterface() {
                @Override
                public void response(final boolean result) {
                    if (result) {
                        mSaved = save;
                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                }
            };
            if (save) {
                controller.saveReadLater(response);
            } else {
                controller.removeReadLater(response);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setProgress(final int progress) {
        mUI.getLoading().setProgress(progress);
    }

    @Override
    public void setToolbarTitle(final String pageTitle) {
        final BrowserBean bean = getBrowserBean();
        final String title = bean != null && StringUtils.isNotBlank(bean.getTitle()) ? bean.getTitle() : pageTitle;
        try {
            UtilsToolbar.setTitle(getUOLActivity(), title);
        } catch (final Exception toolbarException) {
            Log.e(LOG_TAG, "Erro ao setar o titulo!", toolbarException);
        }
    }

    @Override
    public void toEmptyState(final String title) {
        setUiToEmptyState();
        UtilsView.updateVisibility(null, null, new View[]{mUI.getLoading()});
        stopWebViewTimeoutTask();
    }

    @Override
    public void toLoadingState() {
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
}

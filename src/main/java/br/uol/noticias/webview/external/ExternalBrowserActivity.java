/*
 * Adds its own action bar to the browser, with a title, a menu button that opens a popup, and a
 * close button. onCreate replaces the base layout, sets the orientation rule, then builds the
 * popup. The popup gets the item's mobile URL from the intent and is registered with the hosted
 * ExternalBrowserFragment. Back presses still go through the fragment list kept by
 * BrowserActivity.
 */
package br.uol.noticias.webview.external;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.obnelia.tools.parser.util.UtilsString;
import br.veltaren.utils.AndroidUtils;
import br.uol.noticias.R;

public class ExternalBrowserActivity extends BrowserActivity {

    private BrowserMenuNavigationActionListener mBrowserMenuNavigationActionListener;

    private ExternalBrowserPopupWindow mPopupWindow;

    private TextView mTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the layout set by BrowserActivity.onCreate, so the fragment and action-bar
        // views looked up below must be in this layout.
        setContentView(R.layout.legacy_external_browser_activity);

        // Tablets rotate with the sensor, while other devices keep an orientation chosen without
        // it.
        if (AndroidUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);    // libera rotação em tablets
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        configurePopupMenu();
        mTitle = (TextView) findViewById(R.id.external_browser_action_bar_title);
        final ImageButton menu = (ImageButton) findViewById(R.id.external_browser_action_bar_menu);
        menu.setOnClickListener(new MenuClickListener());

        final ImageButton close = (ImageButton) findViewById(R.id.external_browser_action_bar_close);
        close.setOnClickListener(new CloseClickListener());
    }

    public void setBrowserNavigationListener(final BrowserMenuNavigationActionListener browserMenuNavigationActionListener) {
        mBrowserMenuNavigationActionListener = browserMenuNavigationActionListener;
    }

    /**
     * Overloads Activity.setTitle for a String and writes to the custom title view instead.
     */
    public void setTitle(final String title) {
        mTitle.setText(title);
    }

    private void configurePopupMenu() {
        mPopupWindow = new ExternalBrowserPopupWindow(this);
        mPopupWindow.setBrowserNavigationListener(mBrowserMenuNavigationActionListener);

        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();

            // The instanceof check means a missing or differently typed extra leaves the popup
            // without a URL. The URL must also pass UtilsString.isUrlValid.
            if (extras != null && extras.getSerializable("br.uol.noticias.extra.EXTRA_CONTENT_ITEM") instanceof BrowserBean) {
                final BrowserBean browserBean = (BrowserBean) extras.getSerializable("br.uol.noticias.extra.EXTRA_CONTENT_ITEM");
                if (browserBean != null && UtilsString.isUrlValid(browserBean.getMobileUrl())) {
                    mPopupWindow.setUrl(browserBean.getMobileUrl());
                }
            }
        }

        // The cast requires the layout to host an ExternalBrowserFragment under this id.
        final ExternalBrowserFragment browserBaseFragment = (ExternalBrowserFragment) getSupportFragmentManager().findFragmentById(R.id.browser_activity_fragment);
        browserBaseFragment.setBrowserMenuNavigationListener(mPopupWindow);
    }

    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (mPopupWindow != null) {
                // The popup is anchored to the menu button.
                mPopupWindow.show(findViewById(R.id.external_browser_action_bar_menu));
            }
        }

    }

    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Close finishes the activity directly, without going through the fragments' back
            // handling.
            finish();
        }
    }
}

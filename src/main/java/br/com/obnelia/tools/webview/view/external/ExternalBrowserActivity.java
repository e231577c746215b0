/*
 * Shows the external browser screen as a BrowserActivity without menu, share action or layout
 * position adjustment. It slides in from the bottom on creation and slides out on back and pause.
 * On every resume the toolbar gets a cancel navigation icon, and on the first resume or a return
 * from background the title is reset to the loading text.
 */
package br.com.obnelia.tools.webview.view.external;

import android.os.Bundle;

import br.com.obnelia.tools.base.util.UtilsActivitiesTrasitionAnimation;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.view.BrowserActivity;

public class ExternalBrowserActivity extends BrowserActivity {

    /**
     * True from onCreate until the first onResumeUOL, so a fresh screen shows the loading title
     * even when wasBackground is false.
     */
    public boolean mFirstLoad;

    @Override
    public int getContentViewId() {
        return R.layout.external_browser_activity;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilsActivitiesTrasitionAnimation.slideBottomExit(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilsActivitiesTrasitionAnimation.slideBottomEnter(this);
        mFirstLoad = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsActivitiesTrasitionAnimation.slideBottomExit(this);
    }

    @Override
    public void onResumeUOL(final boolean wasBackground) {
        super.onResumeUOL(wasBackground);

        UtilsToolbar.setNavigationIcon(this, R.drawable.ic_actionbar_cancel);

        if (wasBackground || mFirstLoad) {
            mFirstLoad = false;
            UtilsToolbar.setTitle(this, getString(R.string.external_browser_toolbar_title_loading));
        }
    }

    @Override
    public boolean enableShareAction() {
        return false;
    }

    @Override
    public boolean shouldAdjustLayoutPosition() {
        return false;
    }

}

package br.com.obnelia.tools.webview.view

import android.os.Bundle

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.share.view.ShareableActivity
import br.com.obnelia.tools.webview.R

/**
 * The app's browser: shows the BrowserBean of its intent in a BrowserFragment (or in the fragment of
 * the layout a subclass gives).
 */
open class BrowserActivity : ShareableActivity(UOLSingleton.getInstance().createConfiguratorInstance()) {

    open val contentViewId: Int
        get() = R.layout.browser_activity

    /**
     * Whether the page can be shared from the toolbar.
     */
    open fun enableShareAction(): Boolean = true

    /**
     * Whether the browser's fragment shows this url now.
     */
    fun isUrlOpen(url: String?): Boolean =
        url != null && (supportFragmentManager.findFragmentById(R.id.browser_activity_fragment) as? BrowserBaseFragment)
            ?.currentUrl == url

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentViewId)
    }
}

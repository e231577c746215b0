/*
 * Reuses the shared browser screen but inflates its own layout resource instead.
 */
package br.uol.noticias.view.leaveyouropinion

import br.com.obnelia.tools.webview.view.BrowserActivity
import br.uol.noticias.R

class LeaveYourOpinionBrowserActivity : BrowserActivity() {
    override val contentViewId: Int
        get() = R.layout.leave_your_opinion_browser_activity
}

/*
 * Reuses the shared browser fragment with its ad support switched off.
 */
package br.uol.noticias.view.leaveyouropinion

import br.com.obnelia.tools.webview.view.BrowserFragment

class LeaveYourOpinionBrowserFragment : BrowserFragment() {
    override fun isAdsEnabled(): Boolean = false
}

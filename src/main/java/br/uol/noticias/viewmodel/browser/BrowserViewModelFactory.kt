/*
 * Creates BrowserViewModel instances for a ViewModelProvider, passing NFVBRepository as the
 * constructor argument.
 */
package br.uol.noticias.viewmodel.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository

class BrowserViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not consulted, and the new BrowserViewModel is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BrowserViewModel(
            NFVBRepository
        ) as T
    }
}

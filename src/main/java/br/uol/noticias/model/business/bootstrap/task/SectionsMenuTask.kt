/*
 * Bootstrap task that fetches the sections menu as JSON. execute builds and runs a GET request,
 * and the task ends only when the inner listener fires. Success stores the parsed list in
 * SectionsMenu and reports success, while error or timeout reports failure. Unlike the other
 * tasks, its outcome depends on the network reply.
 */
package br.uol.noticias.model.business.bootstrap.task

import android.util.Log
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.bean.menu.SectionsMenuListBean
import br.uol.noticias.model.business.menu.SectionsMenu
import org.apache.http.cookie.Cookie

/**
 * Chamada de inicialização do menu de seções inicial
 *
 */
class SectionsMenuTask : BootstrapTask(SectionsMenuTask::class.java.name, true) {

    val LOG_TAG = SectionsMenuTask::class.java.simpleName

    /**
     * Used as the request tag when the request is created.
     */
    val TAG = "MENU_SECTIONS"

    private fun getData(url: String) {
        val requestBO = RequestBO()
        val uolCommRequest = requestBO.createRequest(url, RequestMethod.GET, TAG)

        // A requisição será efetuada somente após ser criado o request
        requestBO.executeJsonRequest(
            uolCommRequest,
            SectionMenuRequestListener(),
            null,
            SectionsMenuListBean::class.java,
            "sections-menu.applier",
            null,
            null,
            true,
            true
        )
    }

    /**
     * Inner so that its callbacks can call the outer task's finishedWithSuccess and
     * finishedWithError.
     */
    inner class SectionMenuRequestListener : UIRequestListener<SectionsMenuListBean> {

        override fun onSuccess(
            result: SectionsMenuListBean?,
            responseCookies: List<Cookie>?,
            responseHeaders: Map<String, String>?
        ) {
            Log.e(LOG_TAG, "Seções obtidas com sucesso.")
            // The result may be null and is stored as is; success is still reported.
            SectionsMenu.sectionList = result
            finishedWithSuccess()
        }

        override fun onError(responseCode: Int, e: UOLCommRequestException?) {
            Log.e(LOG_TAG, "Ocorreu um erro ao obter as seções do menu")
            finishedWithError()
        }

        override fun onTimeout() {
            Log.e(LOG_TAG, "Ocorreu um erro ao obter as seções do menu")
            finishedWithError()
        }
    }

    /**
     * Only starts the request; the task stays open until a listener callback finishes it.
     */
    override fun execute(executionChain: ExecutionChain?, reRunningAfterPause: Boolean) {
        getData(AppServicesConfigBean.getSectionsMenuUrl())
    }
}

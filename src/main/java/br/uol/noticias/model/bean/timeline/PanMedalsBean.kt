/*
 * A timeline item whose data Jackson fills through two setters: the "list" country rows and the
 * "webview-url" link. convertToCardData then passes both to a PanMedalsCard.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.uol.noticias.view.timeline.PanMedalsCard

import com.fasterxml.jackson.annotation.JsonSetter

class PanMedalsBean: TimelineItemBean<PanMedalsDataBean>() {
    init {
        setData(PanMedalsDataBean())
    }

    override fun convertToCardData(): TimelineCardData? {
        // Either value can still be null here if its JSON key was absent.
        return data?.let { PanMedalsCard(it.url, it.panCountries) }
    }

    @JsonSetter("list")
    fun setPanCountries(panCountries: List<PanCountry>) {
        data?.panCountries = panCountries
    }

    @JsonSetter("webview-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.url = webviewUrl
    }

}

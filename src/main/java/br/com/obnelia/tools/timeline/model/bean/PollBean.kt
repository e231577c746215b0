/*
 * Models a poll timeline item and turns it into a PollCard. The init block gives the item an empty
 * PollDataBean. Jackson then calls a setter for each flat JSON key, and the setter copies the
 * value into that bean. convertToCardData later reads the values back out.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.PollCard
import br.com.obnelia.tools.timeline.viewmodel.card.PollCardType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

class PollBean: TimelineItemBean<PollDataBean>() {

    /**
     * Must run before any setter, since each setter writes through data?. and would silently drop
     * its value if data were null.
     */
    init {
        data = PollDataBean()
    }

    /**
     * Returns null only when data is null; otherwise every field is copied across and type is
     * fixed to POLL.
     */
    override fun convertToCardData(): TimelineCardData? =
        data?.let { dataBean ->
            PollCard(
                id = dataBean.id,
                title = dataBean.title,
                text = dataBean.text,
                buttonText = dataBean.buttonText,
                thumb = dataBean.thumb,
                webViewUrl = dataBean.webviewUrl,
                external = dataBean.external,
                type = PollCardType.POLL
            )
        }

    @JsonSetter("button-text")
    fun setButtonText(buttonText: String) {
        data?.buttonText = buttonText
    }

    @JsonSetter("external")
    fun setExternal(external: Boolean) {
        data?.external = external
    }

    @JsonSetter("id")
    fun setId(id: String) {
        data?.id = id
    }

    @JsonSetter("text")
    fun setText(text: String) {
        data?.text = text
    }

    @JsonSetter("thumb")
    fun setThumb(thumb: String) {
        data?.thumb = thumb
    }

    @JsonSetter("title")
    fun setTitle(title: String) {
        data?.title = title
    }

    @JsonSetter("webview-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.webviewUrl = webviewUrl
    }
}

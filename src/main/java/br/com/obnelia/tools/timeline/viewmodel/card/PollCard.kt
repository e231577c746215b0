package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * A poll: the card opens webViewUrl (in the device's browser when external).
 */
class PollCard(
    val id: String,
    val title: String,
    val text: String,
    val buttonText: String,
    val thumb: String,
    val webViewUrl: String,
    val external: Boolean,
    override val type: PollCardType
) : TimelineCardData {
    val url: String
        get() = webViewUrl
}

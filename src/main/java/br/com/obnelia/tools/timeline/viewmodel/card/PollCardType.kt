package br.com.obnelia.tools.timeline.viewmodel.card

enum class PollCardType(override val value: Int) : TimelineType {
    POLL(100)
}

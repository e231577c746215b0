/*
 * Serializable timeline card base; subclasses must supply a title and a nullable date.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import java.io.Serializable
import java.util.Date

abstract class BaseNotificationFeedCard : Serializable, TimelineCardData {

    abstract val title: String
    abstract val date: Date?
}

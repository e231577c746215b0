/*
 * Creates the notifications feed view model for a ViewModelProvider. The constructor arguments go
 * to TimelineViewModelFactory and are also kept here. The create override then hands those same
 * values to NotificationsFeedViewModel, whatever class is requested.
 */
package br.uol.noticias.viewmodel.notification

import androidx.lifecycle.ViewModel

import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.timeline.model.Converter
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModelFactory
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class NotificationsFeedViewModelFactory(
    private val id: String,
    private val collapseBlockBO: CollapseBlockBO? = null,
    private val module: TimelineModule,
    private val url: String,
    private val params: List<KeyValuePair> = listOf(),
    private val converter: Converter<TimelineItemBean<TimelineDataBean>, List<TimelineCard>>,
    private val applier: String? = null,
    private val jsonSchemaSubstitutionMap: Map<String, String> = mapOf(),
    private val creators: Map<String, (TimelineItemBean<TimelineDataBean>) -> TimelineItemBean<out TimelineDataBean>?>? = null
): TimelineViewModelFactory(
    id,
    collapseBlockBO,
    module,
    url,
    params,
    converter,
    applier,
    jsonSchemaSubstitutionMap,
    creators
){

    @Suppress("unchecked_cast")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast to T only holds when the caller asks for
        // NotificationsFeedViewModel or a supertype of it. params is copied with toMutableList, so
        // the view model gets its own mutable list and not this factory's list.
        return NotificationsFeedViewModel(
            id,
            collapseBlockBO,
            module,
            url,
            params.toMutableList(),
            converter,
            applier,
            jsonSchemaSubstitutionMap,
            creators
        ) as T
    }
}

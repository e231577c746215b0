package br.com.obnelia.tools.timeline.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.timeline.model.Converter
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

/**
 * Builds the TimelineViewModel of a screen with the timeline's settings.
 */
open class TimelineViewModelFactory(
    private val id: String,
    private val collapseBlockBO: CollapseBlockBO? = null,
    private val module: TimelineModule,
    private val url: String,
    private val params: List<KeyValuePair> = emptyList(),
    private val converter: Converter<TimelineItemBean<TimelineDataBean>, List<TimelineCard>>,
    private val applierKey: String? = null,
    private val jsonSchemaSubstitutionMap: Map<String, String> = emptyMap(),
    private val timelineCreator: Map<String, (TimelineItemBean<TimelineDataBean>) -> TimelineItemBean<out TimelineDataBean>?>? = null
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        TimelineViewModel(id, collapseBlockBO, module, url, params, converter, applierKey, jsonSchemaSubstitutionMap, timelineCreator) as T
}

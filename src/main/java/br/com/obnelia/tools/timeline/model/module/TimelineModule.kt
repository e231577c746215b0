package br.com.obnelia.tools.timeline.model.module

import android.view.ViewGroup

import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

import com.fasterxml.jackson.databind.jsontype.NamedType

/**
 * What a timeline knows how to read (data: the item types of the feed and which items to keep) and
 * to show (view: a view holder and a click action per card type). Modules are put together with
 * include.
 */
class TimelineModule {

    val data = DataModule()

    val view = ViewModule()

    fun data(block: DataModule.() -> Unit) = data.block()

    fun view(block: ViewModule.() -> Unit) = view.block()

    class DataModule {
        internal val types = mutableMapOf<String, Class<out TimelineItemBean<*>>>()
        internal val validators = mutableMapOf<String, (TimelineDataBean?) -> Boolean>()

        /**
         * The feed item types, for Jackson.
         */
        fun namedTypes(): List<NamedType> = types.map { (name, type) -> NamedType(type, name) }

        /**
         * Whether the item's module keeps it: true when its type has no validator.
         */
        fun isValid(item: TimelineItemBean<*>): Boolean =
            validators[item.moduleType]?.invoke(item.data) ?: true
    }

    class ViewModule {
        internal val factories = mutableMapOf<Int, (Int, ViewGroup) -> TimelineBaseViewHolder>()
        internal val clicks = mutableMapOf<Int, (TimelineCardData, Int?) -> Unit>()

        /**
         * The holder of the view type; throws for a type no module has a factory for.
         */
        fun get(viewType: Int, parent: ViewGroup): TimelineBaseViewHolder =
            factories[viewType]?.invoke(viewType, parent)
                ?: throw IllegalArgumentException("Nenhum módulo para o tipo de card $viewType")

        /**
         * Runs the click action of the view type, if it has one; id is the inner view's, null for the card.
         */
        fun invokeClick(viewType: Int, cardData: TimelineCardData, id: Int?) {
            clicks[viewType]?.invoke(cardData, id)
        }
    }
}

fun module(block: TimelineModule.() -> Unit): TimelineModule = TimelineModule().apply(block)

/**
 * Adds the other module's types, validators, factories and clicks; for a name or type both have, the
 * other's wins.
 */
fun TimelineModule.include(other: TimelineModule) {
    data.types.putAll(other.data.types)
    data.validators.putAll(other.data.validators)
    view.factories.putAll(other.view.factories)
    view.clicks.putAll(other.view.clicks)
}

fun TimelineModule.DataModule.registerNamedType(type: Class<out TimelineItemBean<*>>, name: String) {
    types[name] = type
}

/**
 * Keeps an item of the named type only when the block accepts its payload. Without a name the block
 * decides for every type this module registered so far.
 */
fun TimelineModule.DataModule.validator(name: String? = null, block: (TimelineDataBean?) -> Boolean) {
    (name?.let { listOf(it) } ?: types.keys.toList()).forEach { validators[it] = block }
}

fun TimelineModule.ViewModule.factory(vararg types: TimelineType, block: (Int, ViewGroup) -> TimelineBaseViewHolder) {
    types.forEach { factories[it.value] = block }
}

fun TimelineModule.ViewModule.onClick(type: TimelineType, block: (TimelineCardData, Int?) -> Unit) {
    clicks[type.value] = block
}

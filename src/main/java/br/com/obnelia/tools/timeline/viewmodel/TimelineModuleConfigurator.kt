/*
 * Sets up TimelineModule instances. One shared module's data section calls registerNamedType for
 * three bean classes under TimelineModulesEnum names. A poll module is built for each Context and
 * adds view and data hooks for polls. Both poll hooks make a new PollBO from the captured context
 * each time they run: the click hook stores the clicked card's id as lastPollIdentifier, and the
 * validator passes an item's id to isValidPollIdentifier.
 */
package br.com.obnelia.tools.timeline.viewmodel

import android.content.Context

import br.com.obnelia.tools.timeline.model.bean.AnchorBean
import br.com.obnelia.tools.timeline.model.bean.FilterBean
import br.com.obnelia.tools.timeline.model.bean.PlaceHolderBean
import br.com.obnelia.tools.timeline.model.bean.PollBean
import br.com.obnelia.tools.timeline.model.bean.PollDataBean
import br.com.obnelia.tools.timeline.model.bean.TimelineModulesEnum
import br.com.obnelia.tools.timeline.model.business.poll.PollBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.factory
import br.com.obnelia.tools.timeline.model.module.onClick
import br.com.obnelia.tools.timeline.model.module.registerNamedType
import br.com.obnelia.tools.timeline.model.module.validator
import br.com.obnelia.tools.timeline.view.PollViewHolder
import br.com.obnelia.tools.timeline.viewmodel.card.PollCard
import br.com.obnelia.tools.timeline.viewmodel.card.PollCardType

/**
 * Built on first read and then reused; lazy's default synchronized mode means every caller gets
 * the same instance.
 */
val timelineModules: TimelineModule by lazy {
    TimelineModule().also { moduleExtended ->
        moduleExtended.data {
            registerNamedType(PlaceHolderBean::class.java, TimelineModulesEnum.PLACEHOLDER.value)
            registerNamedType(FilterBean::class.java, TimelineModulesEnum.FILTER.value)
            registerNamedType(AnchorBean::class.java, TimelineModulesEnum.ANCHOR.value)
        }
    }
}

fun pollModule(context: Context) = TimelineModule().also { moduleExtended ->
    moduleExtended.view {
        factory(PollCardType.POLL) { _, parent ->
            PollViewHolder(parent)
        }
        // The unchecked casts here and in the validator below require PollCard and PollDataBean
        // items.
        onClick(PollCardType.POLL) { item, _ ->
            PollBO(context).lastPollIdentifier = (item as PollCard).id
        }
    }
    moduleExtended.data {
        registerNamedType(PollBean::class.java, TimelineModulesEnum.POLL.value)
        validator(TimelineModulesEnum.POLL.value) { item ->
            PollBO(context).isValidPollIdentifier((item as PollDataBean).id)
        }
    }
}

/*
 * Supplies creators, keyed by module type, that add a placeholder item for live timeline items.
 * Each of the four keys (news, album, blog and video) maps to createLivePlaceHolder. The top-level
 * list livePlaceholdersCreated is shared by every call, so only the first live item in a target
 * group produces a placeholder. Later items in that group produce null.
 */
package br.uol.noticias.model.business.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.BaseNFVBBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.NFVBDataBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.NFVBModulesEnum
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.bean.PlaceHolderBean
import br.com.obnelia.tools.timeline.model.bean.PlaceHolderDataBean
import br.com.obnelia.tools.timeline.model.bean.TimelineModulesEnum

// Target groups that already got a live placeholder, so each one is created only once
val livePlaceholdersCreated = mutableListOf<String>()

/**
 * The bean must be a BaseNFVBBean, or the cast throws. A null bean also throws, because the cast
 * target is non-nullable.
 */
fun createLivePlaceHolder(bean: TimelineItemBean<TimelineDataBean>?): TimelineItemBean<out TimelineDataBean>? {
    if ((bean as BaseNFVBBean<NFVBDataBean>).isLive()) {
        return PlaceHolderBean().apply {
            moduleType = TimelineModulesEnum.PLACEHOLDER.value
            data = PlaceHolderDataBean().apply {
                // Hot news shares one group, "live-hot". Otherwise the section sets the group:
                // section "esporte" gives "live-esporte", and a null section gives "live-null".
                targetGroups = if (bean.isHotNews()) listOf("live-hot") else
                    listOf("live-${bean.data?.section}")

                if (livePlaceholdersCreated.contains(targetGroups?.get(0))) {
                    // This return exits createLivePlaceHolder itself, so the half-built
                    // placeholder is dropped.
                    return null
                }

                livePlaceholdersCreated.add(targetGroups?.get(0)!!)
                // Caps the placeholder at a single entry.
                limit = 1
            }
        }
    }

    return null
}

/**
 * Built on first access. Module types without a key here have no creator.
 */
val timelineCreator: Map<String, (TimelineItemBean<TimelineDataBean>) -> TimelineItemBean<out TimelineDataBean>?> by lazy {

    mapOf<String, (TimelineItemBean<TimelineDataBean>) -> TimelineItemBean<out TimelineDataBean>?>(
        NFVBModulesEnum.NEWS.value to
                { createLivePlaceHolder(it) },
        NFVBModulesEnum.ALBUM.value to
                { createLivePlaceHolder(it) },
        NFVBModulesEnum.BLOG.value to
                { createLivePlaceHolder(it) },
        NFVBModulesEnum.VIDEO.value to
                { createLivePlaceHolder(it) }
    )
}

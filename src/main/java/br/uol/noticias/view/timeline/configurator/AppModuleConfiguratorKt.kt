/*
 * Builds four timeline modules, each created lazily on first read. Each module ties a bean class
 * to a name string in its data registry and ties one or more card types to a view holder
 * constructor in its view registry. The notification module is the broadest: it registers two bean
 * types and sends a header card plus four feed card variants to holder factories.
 */
package br.uol.noticias.view.timeline.configurator

import br.com.obnelia.tools.nfvb.model.bean.timeline.NewsletterBean
import br.com.obnelia.tools.nfvb.view.timeline.ModulesNFVBEnum
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.factory
import br.com.obnelia.tools.timeline.model.module.registerNamedType
import br.uol.noticias.model.bean.timeline.ForecastStocksBean
import br.uol.noticias.model.bean.timeline.LastNewsBean
import br.uol.noticias.model.bean.timeline.ModulesEnum
import br.uol.noticias.model.bean.timeline.NotificationFeedBean
import br.uol.noticias.model.bean.timeline.PanMedalsBean
import br.uol.noticias.view.timeline.ForecastStocksCardType
import br.uol.noticias.view.timeline.ForecastStocksViewHolder
import br.uol.noticias.view.timeline.LastNewsCardType
import br.uol.noticias.view.timeline.LastNewsHeaderViewHolder
import br.uol.noticias.view.timeline.NotificationFeedCardType
import br.uol.noticias.view.timeline.NotificationFeedHeaderViewHolder
import br.uol.noticias.view.timeline.NotificationFeedViewHolder
import br.uol.noticias.view.timeline.PanMedalsCardType
import br.uol.noticias.view.timeline.PanMedalsViewHolder

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads share one module. The factory
 * lambda ignores its first argument because this card type has a single holder.
 */
val lastNewsModules : TimelineModule by lazy {
  TimelineModule().apply {
    view.factory(LastNewsCardType.LAST_NEWS) { _, view -> LastNewsHeaderViewHolder(view) }

    data.registerNamedType(LastNewsBean::class.java, ModulesEnum.LAST_NEWS.value)
  }
}

val forecastStocksModules : TimelineModule by lazy {
  TimelineModule().apply {
    view.factory(ForecastStocksCardType.FORECAST_STOCK) { _, view -> ForecastStocksViewHolder(view) }

    data.registerNamedType(ForecastStocksBean::class.java, ModulesEnum.FORECAST_CURRENCY.value)
  }
}

val panMedalsModules : TimelineModule by lazy {
  TimelineModule().apply {
    view.factory(PanMedalsCardType.PAN_MEDALS) { _, view -> PanMedalsViewHolder(view) }

    data.registerNamedType(PanMedalsBean::class.java, ModulesEnum.PAN_MEDALS.value)
  }
}

/**
 * The data block and the view block are independent registrations on the same module, so their
 * order here does not matter.
 */
val notificationModules: TimelineModule by lazy {
  TimelineModule().apply {
    with(data) {
      registerNamedType(NotificationFeedBean::class.java, ModulesNFVBEnum.NEWS.value)
      registerNamedType(NewsletterBean::class.java, ModulesNFVBEnum.NEWSLETTER.value)
    }
    with(view) {
      factory(NotificationFeedCardType.NOTIFICATION_FEED_HEADER) { _, view -> NotificationFeedHeaderViewHolder(view) }
      // The card variant is resolved from the view type the factory receives
      factory(NotificationFeedCardType.NOTIFICATION_FEED,
              NotificationFeedCardType.NOTIFICATION_FEED_NO_PHOTO,
              NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED,
              NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO) { viewType, view -> NotificationFeedViewHolder(view, NotificationFeedCardType.Companion.valueOf(viewType)) }
    }
  }
}

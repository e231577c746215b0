/*
 * Stores timeline cards as database entities and reads them back as cards, through the DAO of a
 * single NFVBDatabase. Each card is first turned into an entity, and that entity's id is used to
 * find the stored row. The status is a bit field: save methods OR in one flag and remove methods
 * clear one, so other flags survive. Writes update the row found by id, or insert the converted
 * entity when there is none. Reads map entities back to card subclasses chosen by their stored
 * type. Every public method suspends and is marked for worker threads.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline

import androidx.annotation.WorkerThread

import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.BloggerEntity
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard

import java.util.Date

object NFVBRepository : NFVBRepositoryDAO {

    /**
     * Built when this object is first used, from the application instance, so that instance must
     * already exist.
     */
    @JvmField
    val database = NFVBDatabase.getInstance(UOLApplication.getInstance())

    /**
     * Entities need a blogger value for every card, so non-blog cards get one with all three
     * fields empty. Lookups use the id of the entity built here.
     */
    private fun convertFromCard(bean: BaseNFVBCard): NFVBEntity {
        val blogEntity = if (bean is BlogCard) {
            BloggerEntity(bean.bloggerName, bean.bloggerIcon, bean.bloggerUrl)
        } else {
            BloggerEntity("", "", "")
        }

        return NFVBEntity(bean.type.value, bean.title, bean.subtitle, bean.header, bean.image, bean.date, bean.category
                , bean.section, bean.hotNews, bean.extraInfo.url, bean.extraInfo.parametrizedUrl
                , bean.extraInfo.offlineReadUrl, bean.extraInfo.shareUrl, bean.extraInfo.external
                , bean.extraInfo.openNativeBrowser, bean.extraInfo.amp, bean.extraInfo.featuredImage, blogEntity, bean.status
        )
    }

    /**
     * Rebuilds the card's ExtraInfo from the flat entity columns. A null featuredImage leaves the
     * ExtraInfo default in place.
     */
    private fun convertFromEntity(entity: NFVBEntity): BaseNFVBCard {

        val extraInfo = ExtraInfo()

        with(extraInfo) {

            url = entity.url
            parametrizedUrl = entity.parametrizedUrl
            offlineReadUrl = entity.offlineReadUrl
            shareUrl = entity.shareUrl
            external = entity.external
            openNativeBrowser = entity.openNativeBrowser
            amp = entity.amp
            entity.featuredImage?.let {
                featuredImage = it.toInt()
            }
        }

        // The branches are tried in order: the news and special-news ranges, then the blog range,
        // then NEWSLETTER. Any other stored type throws, so callers that map lists fail on the
        // first such row.
        return when {
            (NFVBCardType.newsRange().contains(entity.type) or NFVBCardType.specialNewsRange().contains(entity.type)) -> {

                NewsCard(entity.title, entity.subtitle, entity.header, entity.image, entity.date, entity.hotNews, entity.category
                        , entity.section, extraInfo, NFVBCardType.valueOf(entity.type), entity.status)
            }
            NFVBCardType.blogRange().contains(entity.type) -> {

                BlogCard(entity.title, entity.subtitle, entity.header, entity.image, entity.date, entity.hotNews
                        , entity.category, entity.section, entity.blogger.bloggerName, entity.blogger.bloggerIcon
                        , entity.blogger.bloggerUrl, extraInfo, NFVBCardType.valueOf(entity.type), entity.status)
            }
            NFVBCardType.valueOf(entity.type) == NFVBCardType.NEWSLETTER -> {

                NewsletterCard(entity.title, entity.subtitle, entity.header, entity.image, entity.date, entity.hotNews
                        , entity.category, entity.section, extraInfo, NFVBCardType.valueOf(entity.type), entity.status)
            }
            else -> throw Exception("Tipo do entity não é suportado: ${entity.type}")
        }
    }

    @WorkerThread
    suspend fun insert(entityList: List<NFVBEntity>) {
        return database.nfvbDao().insert(entityList)
    }

    /**
     * Removerá todos os itens que não estejam na data de validade, exceto os itens que já foram lidos.
     *
     * @param expiredTime - Tempo em que o produto expira.
     */
    @WorkerThread
    suspend fun removeExpired(expiredTime: Long) {
        // The READ status value goes to the DAO with the cutoff, so rows flagged as read are not
        // removed.
        database.nfvbDao().deleteExpired(expiredTime, NFVBStatus.READ.value)
    }


    @WorkerThread
    suspend fun removeReadItem(card: BaseNFVBCard) {

        val nfvbEntity = convertFromCard(card)

        // When no row has this id, nothing is written.
        val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

        nfvbFindById?.let {
            // Clears only the READ bit and leaves the other status bits as they are.
            it.status = it.status.and(NFVBStatus.READ.value.inv())
            database.nfvbDao().update(it)
        }
    }

    @WorkerThread
    override suspend fun removeReadLater(card: BaseNFVBCard) {

        val nfvbEntity = convertFromCard(card)

        val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

        nfvbFindById?.let {
            // Clears only the READ_LATER_SAVED bit and leaves the other status bits as they are.
            it.status = it.status.and(NFVBStatus.READ_LATER_SAVED.value.inv())
            database.nfvbDao().update(it)
        }
    }

    @WorkerThread
    suspend fun removeReadLater(cardList: List<BaseNFVBCard>) {

        // Each card is looked up on its own, and cards with no stored row are skipped. All changed
        // rows then go to the DAO in a single update call.
        val entityList = arrayListOf<NFVBEntity>()

        cardList.forEach {

            val nfvbEntity = convertFromCard(it)

            val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

            nfvbFindById?.let { entity ->
                entity.status = entity.status.and(NFVBStatus.READ_LATER_SAVED.value.inv())
                entityList.add(entity)
            }
        }

        database.nfvbDao().update(entityList)
    }

    @WorkerThread
    suspend fun saveReadItem(card: BaseNFVBCard) {

        val nfvbEntity = convertFromCard(card)

        val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

        val readStatus = NFVBStatus.READ.value
        val date = Date()

        // An existing row keeps its other flags and gets a fresh readDate. A new row starts with
        // READ as its only flag. For example, a stored row flagged READ_LATER_SAVED ends up with
        // both flags set.
        nfvbFindById?.apply {
            status = status.or(readStatus)
            readDate = date
            database.nfvbDao().update(this)
        } ?: run {
            nfvbEntity.apply {
                status = readStatus
                readDate = date
                database.nfvbDao().insert(this)
            }
        }
    }

    @WorkerThread
    override suspend fun saveReadLater(card: BaseNFVBCard) {

        val nfvbEntity = convertFromCard(card)

        val status = NFVBStatus.READ_LATER_SAVED.value
        val category = NFVBItemBaseBean.CategoryEnum.FEED.value
        // This type is used only for a new row and depends on the card's image. An existing row
        // instead gets its type from its own stored image.
        val type = if (card.image == null) NFVBCardType.NEWS_FEED_NO_PHOTO.value else NFVBCardType.NEWS_FEED.value
        val date = Date()

        val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

        // Saving for later forces the FEED category, and the row is rewritten as a news-feed type
        // even if it was stored as another card type.
        nfvbFindById?.apply {
            this.status = this.status.or(status)
            this.category = category
            this.type = if (this.image == null) NFVBCardType.NEWS_FEED_NO_PHOTO.value else NFVBCardType.NEWS_FEED.value
            this.savedDate = date
            database.nfvbDao().update(this)
        } ?: run {
            nfvbEntity.apply {
                this.status = status
                this.category = category
                this.type = type
                this.savedDate = date
                database.nfvbDao().insert(this)
            }
        }
    }

    @WorkerThread
    suspend fun saveRemovedItem(card: BaseNFVBCard) {

        val nfvbEntity = convertFromCard(card)

        val nfvbFindById = database.nfvbDao().findById(nfvbEntity.id)

        val status = NFVBStatus.NOTIFICATIONS_REMOVED.value
        val date = Date()

        // Only the flag is added to an existing row, and no date column is changed.
        nfvbFindById?.apply {
            this.status = this.status.or(status)
            database.nfvbDao().update(this)
        } ?: run {
            nfvbEntity.apply {
                this.status = status
                database.nfvbDao().insert(this)
            }
        }
    }

    @WorkerThread
    suspend fun selectAll(): List<BaseNFVBCard> {

        val listEntity = database.nfvbDao().findAll()

        // Every row is converted, so one row with an unsupported type makes this whole call throw.
        return listEntity.map { convertFromEntity(it) }
    }

    @WorkerThread
    suspend fun selectById(card: BaseNFVBCard): BaseNFVBCard? {

        val nfvbEntidy = convertFromCard(card)

        val nfvbFindById = database.nfvbDao().findById(nfvbEntidy.id)

        return nfvbFindById?.let { convertFromEntity(it) }
    }

    @WorkerThread
    suspend fun selectFilterByStatus(status: Int): List<BaseNFVBCard> {

        // The match rule for status is decided by the DAO query; this method only converts the
        // result.
        val entityList = database.nfvbDao().findByStatus(status)

        return entityList.map { convertFromEntity(it) }
    }

    @WorkerThread
    suspend fun selectFilterByStatusAndId(card: BaseNFVBCard, status: Int): BaseNFVBCard? {

        // Only the id is taken from the card; the row it returns comes from the database, not from
        // the card's own fields.
        val entityId = convertFromCard(card).id

        val findByStatusAndId = database.nfvbDao().findByStatusAndId(entityId, status)

        return findByStatusAndId?.let { convertFromEntity(it) }
    }

    @WorkerThread
    suspend fun selectFilterReadItemById(card: BaseNFVBCard): BaseNFVBCard? {

        val status = NFVBStatus.READ.value

        // Asks for the READ flag, so the result is the stored card only if the DAO query matches
        // it for READ.
        return selectFilterByStatusAndId(card, status)
    }

    @WorkerThread
    suspend fun selectFilterReadLater(): List<BaseNFVBCard> {

        val status = NFVBStatus.READ_LATER_SAVED.value

        // Lists the cards stored with the read-later flag, converted from their rows.
        return selectFilterByStatus(status)
    }

    @WorkerThread
    override suspend fun selectFilterReadLaterById(card: BaseNFVBCard): BaseNFVBCard? {

        val status = NFVBStatus.READ_LATER_SAVED.value

        return selectFilterByStatusAndId(card, status)
    }
}

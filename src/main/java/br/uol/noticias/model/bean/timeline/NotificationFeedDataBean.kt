/*
 * Adds no members to NFVBDataBean and only names the feed item's data type.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.NFVBDataBean

class NotificationFeedDataBean : NFVBDataBean()

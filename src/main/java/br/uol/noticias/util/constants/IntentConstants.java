/*
 * Holds the broadcast action and extra keys used for notification-screen setup and
 * notifications-feed reload messages. Each key is namespaced under the app package.
 */
package br.uol.noticias.util.constants;

public final class IntentConstants {

    //region Fields
    public static final String EXTRA_NOTIFICATIONS_SCREEN_SETUP = "br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP";
    /**
     * Action of the broadcast sent by UtilIntent.notifyNotificationsFeedUpdate.
     */
    public static final String INTENT_NOTIFY_NOTIFICATIONS_FEED_UPDATE = "br.uol.noticias.intent.INTENT_NOTIFY_NOTIFICATIONS_FEED_UPDATE";
    /**
     * Extra on that broadcast carrying the feed status from before the reload.
     */
    public static final String EXTRA_NOTIFICATIONS_FEED_RELOAD_OLD_STATUS = "br.uol.noticias.intent.EXTRA_NOTIFICATIONS_FEED_RELOAD_OLD_STATUS";
    public static final String EXTRA_NFVB_FLOW_SKIP_HOME = "br.uol.noticias.extra.EXTRA_NFVB_FLOW_SKIP_HOME";
    //endregion
}

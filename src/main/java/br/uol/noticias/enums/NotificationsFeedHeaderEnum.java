package br.uol.noticias.enums;

/**
 * O enum com os tipos de "header" nas notificações push.
 */
public enum NotificationsFeedHeaderEnum
{

    /**
     * O header de "recentes".
     */
    RECENTS,

    /**
     * O header de "ainda de hoje".
     */
    STILL_TODAY,

    /**
     * O header de data (data anterior).
     */
    DATE,

}

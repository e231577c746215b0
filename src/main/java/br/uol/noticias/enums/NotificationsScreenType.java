package br.uol.noticias.enums;

import java.io.Serializable;

/**
 * Tipos das telas de notificações push.
 */
public enum NotificationsScreenType implements Serializable
{

    /**
     * Tipo quando se abre a tela de notificações a partir do click no botão na toolbar/action bar.
     */
    TOOLBAR,

    /**
     * Tipo quando se abre a tela de notificações a partir do click em uma notificação recebida.
     */
    PUSH,

    /**
     * Tipo quando se abre a tela de notificações ao abrir o aplicativo.
     */
    LAUNCH,

    /**
     * Tipo quando se abre o aplicativo pela primeira vez.
     */
    FIRST_LAUNCH,

    /**
     * Tipo quando se abre o aplicativo pela primeira vez após uma atualização de newsletters.
     */
    FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE,

    /**
     * Tipo quando se abre a tela de notificações a partir do "bottom sheet" (newsletter).
     */
    NEWSLETTER

}

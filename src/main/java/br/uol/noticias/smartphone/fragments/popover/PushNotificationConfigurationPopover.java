/*
 * An empty class with no fields or methods to call.
 */
package br.uol.noticias.smartphone.fragments.popover;

public class PushNotificationConfigurationPopover {
}

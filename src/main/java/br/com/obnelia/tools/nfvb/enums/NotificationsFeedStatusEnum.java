/*
 * Names the read, removed and default states of a notification feed entry.
 */
package br.com.obnelia.tools.nfvb.enums;

import java.io.Serializable;

public enum NotificationsFeedStatusEnum
        implements Serializable{
    READ, REMOVED, DEFAULT
}

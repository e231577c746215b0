package br.com.obnelia.tools.log.model.business;

/**
 * Where a log line goes besides logcat.
 */
public enum UOLLogType {
    /**
     * Logcat and the crash reporter's log.
     */
    ALL
}

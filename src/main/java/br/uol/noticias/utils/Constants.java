/*
 * Groups app-wide constants: a message code with two refresh intervals, a media-app flag, the app
 * and notification names, an app id, and intent extra keys prefixed with the package name.
 */
package br.uol.noticias.utils;

public final class Constants {

	public static final int PING_PONG_MSG_WHAT = 5;
	public static final int PING_PONG_MSG_SUCCESS_REFRESH_TIME = 60000;
	public static final int PING_PONG_MSG_FAIL_REFRESH_TIME = 120000;
	
	public static final boolean IS_MEDIA_APP = true;
	
    public static final String APP_NAME = "UOL";

    public static final String NOTIFICATION_NAME = "notificationFeed";
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String EXTRA_EXTERNAL_WEBVIEW_OMNITURE = "br.uol.noticias.extra.EXTRA_EXTERNAL_WEBVIEW_OMNITURE";

    public static final String EXTRA_CONTENT_ITEM = "br.uol.noticias.extra.EXTRA_CONTENT_ITEM";
}

package br.com.obnelia.tools.base.util.constants;

/**
 * Broadcast actions and extra keys of the base library; each value is prefixed with the library
 * package to avoid clashes.
 */
public final class BaseIntentConstants {

    //region Actions
    /** Asks every open screen to finish, except the classes named in the classes-names extra. */
    public static final String INTENT_APP_QUIT = "br.com.obnelia.tools.base.intent.INTENT_APP_QUIT";

    /** Asks the screens whose parent class is the one in the class extra to finish. */
    public static final String INTENT_ACTIVITY_NAVIGATION_FLOW = "br.com.obnelia.tools.base.intent.INTENT_ACTIVITY_NAVIGATION_FLOW";

    /** Asks the screens whose open-class extra equals the class in the class extra to finish. */
    public static final String INTENT_ACTIVITY_CLOSE_PARENT = "br.com.obnelia.tools.base.intent.INTENT_ACTIVITY_CLOSE_PARENT";

    /** Sent when the user's idle time passed the reset time. */
    public static final String INTENT_NOTIFY_RESET_TIME = "br.com.obnelia.tools.base.intent.INTENT_NOTIFY_RESET_TIME";

    /** Sent when the network connection comes back. */
    public static final String INTENT_NOTIFY_CONNECTION_ON = "br.com.obnelia.tools.base.intent.INTENT_NOTIFY_CONNECTION_ON";

    /** Sent when the network connection is lost. */
    public static final String INTENT_NOTIFY_CONNECTION_OFF = "br.com.obnelia.tools.base.intent.INTENT_NOTIFY_CONNECTION_OFF";
    //endregion

    //region Extras
    /** Class (Serializable) of the screen that up and back navigation return to. */
    public static final String EXTRA_ACTIVITY_PARENT_CLASS = "br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS";

    /** Names (ArrayList of String) of the screens the user went through before this one. */
    public static final String EXTRA_ACTIVITY_SCREEN_FLOW = "br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_SCREEN_FLOW";
    //endregion

    private BaseIntentConstants() {}
}

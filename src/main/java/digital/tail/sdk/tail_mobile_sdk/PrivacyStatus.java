package digital.tail.sdk.tail_mobile_sdk;

/**
 * <b>Public</b> OPT_IN and OPT_OUT enum for configure user consent.
 */

public enum PrivacyStatus {
    /**
     * OPT_IN records that the user consents; OPT_OUT that consent is withheld.
     */
    OPT_IN,
    OPT_OUT
}

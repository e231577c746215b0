/*
 * Attribute names that AbstractUOLRequest writes when it serialises request cookies into the
 * Cookie header.
 */
package br.com.obnelia.tools.communication.request;

public enum CookieAttr {
    DOMAIN("Domain"),
    PATH("Path"),
    EXPIRES("Expires"),
    SECURE("Secure"),
    HTTP_ONLY("HttpOnly");

    public final String mAttrName;

    private CookieAttr(String attrName) {
        mAttrName = attrName;
    }

    public String getAttrName() {
        return mAttrName;
    }

    /**
     * Matches names without regard to case, so "path" gives PATH; unknown or null input gives
     * null.
     */
    public static CookieAttr fromString(String value) {
        CookieAttr cookieAttr = null;

        CookieAttr[] cookieAttrs = values();
        for (int i = 0; i < cookieAttrs.length && cookieAttr == null; i++) {
            CookieAttr nextCookieAttr = cookieAttrs[i];
            if (nextCookieAttr.getAttrName().equalsIgnoreCase(value)) {
                cookieAttr = nextCookieAttr;
            }
        }

        return cookieAttr;
    }
}

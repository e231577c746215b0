/*
 * Strips a JSONP-style wrapper such as cb(...); from a response string, leaving the inner JSON;
 * null input comes back as null.
 */
package br.uol.noticias.model.business;

public final class UtilsJson {

    public static final String JSON_BLOCK_PREFIX  = "(";
    public static final String JSON_BLOCK_SUFIX  = ");";
    public static final String JSON_BLOCK_SUFIX_FALLBACK = ")";

    public static String clearString(String strJSON) {

        if (strJSON!=null) {

            strJSON = strJSON.trim();
            boolean removedPrefix = false;

            // Example: cb({"a":1}); loses ");" here, giving cb({"a":1}, and then the prefix step
            // below gives {"a":1}.
            if (strJSON.endsWith(JSON_BLOCK_SUFIX)) {
                strJSON = strJSON.substring(0,strJSON.lastIndexOf(JSON_BLOCK_SUFIX));
                removedPrefix = true;
            }

            // This check also runs after ");" was removed, so f(x)); drops both closing parts.
            if (strJSON.endsWith(JSON_BLOCK_SUFIX_FALLBACK)) {
                    strJSON = strJSON.substring(0,strJSON.lastIndexOf(JSON_BLOCK_SUFIX_FALLBACK));
                    removedPrefix = true;
            }

            int indexOf_prefix = strJSON.indexOf(JSON_BLOCK_PREFIX);
            // Only text up to and including the first "(" is cut. This happens only when a suffix
            // was removed, so plain JSON that contains "(" is kept as it is.
            if ((indexOf_prefix>=0) && (removedPrefix)) {
                    strJSON = strJSON.substring(indexOf_prefix+1);
            }
        }

        return strJSON;
    }
}

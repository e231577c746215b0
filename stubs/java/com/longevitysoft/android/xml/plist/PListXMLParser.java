/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): parses an
 * Apple property list document (dict, array, string, true, false; integer, real, date and data kept as text) and
 * hands it to its handler.
 */
package com.longevitysoft.android.xml.plist;

import android.util.Xml;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    /**
     * Parses the document; an unreadable one is an IllegalStateException, as it is for the library.
     */
    public void parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            PListObject root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    root = readValue(parser);
                    break;
                }
            }
            handler.setPlist(new PList(root));
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Unreadable plist: " + e.getMessage(), e);
        }
    }

    /** Reads the value whose start tag the parser is at, up to its end tag. */
    private PListObject readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if ("dict".equals(name)) {
            Dict dict = new Dict();
            String key = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else {
                    dict.getConfigMap().put(key, readValue(parser));
                }
            }
            return dict;
        }
        if ("array".equals(name)) {
            Array array = new Array();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                array.add(readValue(parser));
            }
            return array;
        }
        if ("true".equals(name) || "false".equals(name)) {
            parser.nextTag();
            return new com.longevitysoft.android.xml.plist.domain.String(
                    "true".equals(name) ? PListObjectType.TRUE : PListObjectType.FALSE, name);
        }
        PListObjectType type = PListObjectType.valueOf(name.toUpperCase(Locale.US));
        return new com.longevitysoft.android.xml.plist.domain.String(type, parser.nextText());
    }
}

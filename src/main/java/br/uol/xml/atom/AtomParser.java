package br.uol.xml.atom;

import android.util.Xml;

import br.uol.noticias.domain.Video;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads the Atom feeds of the portal into an {@link AtomFeed}. Besides Atom's own elements (id, title,
 * link rel="alternate", published, summary, content, category term) an entry may carry the portal's, in any
 * namespace: subject, image (src, description, author attributes), photoID, album-title, video (url, thumb, duration
 * attributes), external and sponsorship (true/false), and type (headline, highlight; others are plain entries).
 */
public class AtomParser {

    private static final List<String> TEXT_ELEMENTS = Arrays.asList("id", "title", "published", "summary", "content",
            "subject", "album-title", "photoID", "external", "sponsorship", "type");

    private boolean parseDates;

    /**
     * Whether the published times are read into dates too (their text is always kept).
     */
    public void setParseDates(boolean parseDates) {
        this.parseDates = parseDates;
    }

    public AtomFeed parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        AtomFeed feed = null;
        List<AtomEntry> entries = new ArrayList<AtomEntry>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("feed".equals(parser.getName())) {
                feed = new AtomFeed();
            } else if ("entry".equals(parser.getName())) {
                entries.add(readEntry(parser));
            }
        }
        if (feed != null) {
            feed.setEntries(entries);
        }
        return feed;
    }

    private AtomEntry readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        AtomEntry entry = new AtomEntry();
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                continue;
            }
            String name = parser.getName();
            if ("link".equals(name)) {
                String rel = parser.getAttributeValue(null, "rel");
                if (rel == null || "alternate".equals(rel)) {
                    entry.setAlternateLink(parser.getAttributeValue(null, "href"));
                }
            } else if ("category".equals(name)) {
                entry.setCategory(parser.getAttributeValue(null, "term"));
            } else if ("image".equals(name)) {
                AtomUolImage image = new AtomUolImage();
                image.setSrc(parser.getAttributeValue(null, "src"));
                image.setDescription(parser.getAttributeValue(null, "description"));
                image.setAuthor(parser.getAttributeValue(null, "author"));
                entry.setUolImage(image);
            } else if ("video".equals(name)) {
                Video video = new Video();
                video.url = parser.getAttributeValue(null, "url");
                video.thumb = parser.getAttributeValue(null, "thumb");
                video.duration = parser.getAttributeValue(null, "duration");
                entry.setVideo(video);
            } else if (TEXT_ELEMENTS.contains(name)) {
                readText(entry, name, parser.nextText().trim());
            }
        }
        if (entry.getVideo() != null) {
            entry.getVideo().title = entry.getTitle();
        }
        return entry;
    }

    private void readText(AtomEntry entry, String name, String text) {
        if ("id".equals(name)) {
            entry.setId(text);
        } else if ("title".equals(name)) {
            entry.setTitle(text);
        } else if ("published".equals(name)) {
            entry.setPublishedString(text);
            if (parseDates) {
                try {
                    entry.setPublished(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(text));
                } catch (ParseException e) {
                    entry.setPublished(null);
                }
            }
        } else if ("summary".equals(name)) {
            entry.setSummary(text);
        } else if ("content".equals(name)) {
            entry.setContent(text);
        } else if ("subject".equals(name)) {
            entry.setSubject(text);
        } else if ("album-title".equals(name)) {
            entry.setAlbumTitle(text);
        } else if ("photoID".equals(name)) {
            entry.setPhotoID(text.isEmpty() ? null : Integer.valueOf(text));
        } else if ("external".equals(name)) {
            entry.setExternal(Boolean.parseBoolean(text));
        } else if ("sponsorship".equals(name)) {
            entry.setHasSponsor(Boolean.parseBoolean(text));
        } else if ("type".equals(name)) {
            entry.setType("headline".equalsIgnoreCase(text) ? AtomEntry.Type.HEADLINE
                    : "highlight".equalsIgnoreCase(text) ? AtomEntry.Type.HIGHLIGHT : AtomEntry.Type.DEFAULT);
        }
    }
}

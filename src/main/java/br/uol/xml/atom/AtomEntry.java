package br.uol.xml.atom;

import java.io.Serializable;

/**
 * An entry of an Atom feed.
 */
public class AtomEntry implements Serializable {

    /**
     * Where an entry shows in a feed: a headline, a highlight or a plain entry.
     */
    public enum Type {
        DEFAULT,
        HEADLINE,
        HIGHLIGHT
    }
}

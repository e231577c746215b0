package br.uol.noticias.domain;

import br.uol.xml.atom.AtomFeed;

import java.io.Serializable;

/**
 * The index of photo albums: an Atom feed whose entries are the albums.
 */
public class PictureFeed implements Serializable {

    private static final long serialVersionUID = 1L;

    private AtomFeed feed;

    public AtomFeed getFeed() {
        return feed;
    }

    public void setFeed(AtomFeed feed) {
        this.feed = feed;
    }
}

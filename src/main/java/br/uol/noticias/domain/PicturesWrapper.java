package br.uol.noticias.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo album: its pictures and the address of the album's page (urlMore).
 */
public class PicturesWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    public String urlMore;
    public List<Picture> pictures = new ArrayList<Picture>();

    /**
     * A picture of an album: the photo, its thumbnail, credit and caption, with the gallery's state of it.
     */
    public static class Picture implements Serializable {

        private static final long serialVersionUID = 1L;

        public String photo;
        public String thumb;
        public String source;
        public String description;
        public boolean selected;
        public boolean imgLoaded;
    }
}

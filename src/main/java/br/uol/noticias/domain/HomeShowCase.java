package br.uol.noticias.domain;

import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomUolImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tablet home's showcase: pages of a layout type (p1, p2, p3...), each with its news items in slot order.
 */
public class HomeShowCase implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<HomeShowCasePage> pages = new ArrayList<HomeShowCasePage>();

    public static class HomeShowCasePage implements Serializable {

        private static final long serialVersionUID = 1L;

        public String type;
        public List<HomeShowCaseItem> itens = new ArrayList<HomeShowCaseItem>();

        /**
         * The item at the slot, null past the page's items.
         */
        public HomeShowCaseItem getItem(int index) {
            return index >= 0 && index < itens.size() ? itens.get(index) : null;
        }
    }

    /**
     * A news item of the showcase: the news (id, title, address), its subject line, its picture and, for a photo
     * album, the album's photo and title.
     */
    public static class HomeShowCaseItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String tag;
        public String newsID;
        public String shareUrl;
        public String title;
        public String infoCategory;
        public String infoMedia;
        public Integer infoPhotoID;
        public String infoIcon;
        public String infoThumb;
        public String infoAlbumMais;
        public String albumTitle;
        public String subjectText;
        public String subjectCategory;
        public boolean external;
        public boolean sponsor;

        private AtomEntry atomEntry;

        /**
         * An album opens at a photo.
         */
        public boolean isPhoto() {
            return infoPhotoID != null;
        }

        public boolean hasSponsor() {
            return sponsor;
        }

        /**
         * The title after the room the item's icon takes.
         */
        public String getTitleSpace() {
            return "           " + title;
        }

        /**
         * The item as a feed entry (the same one each time), for the news screens.
         */
        public AtomEntry getAtomEntry() {
            if (atomEntry == null) {
                atomEntry = new AtomEntry();
                atomEntry.homeShowCase = true;
                atomEntry.setId(newsID);
                atomEntry.setTitle(title);
                atomEntry.setUrl(shareUrl);
                atomEntry.setCategory(infoCategory);
                atomEntry.setSubject(subjectText);
                atomEntry.setAlbumTitle(albumTitle);
                atomEntry.setPhotoID(infoPhotoID);
                atomEntry.setExternal(external);
                atomEntry.setHasSponsor(sponsor);
                AtomUolImage image = new AtomUolImage();
                image.setSrc(infoThumb);
                atomEntry.setUolImage(image);
            }
            return atomEntry;
        }
    }
}

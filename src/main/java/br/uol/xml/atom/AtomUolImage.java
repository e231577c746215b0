package br.uol.xml.atom;

import java.io.Serializable;

/**
 * The picture of an Atom entry (the feed's uol:image element: its src, description and author).
 */
public class AtomUolImage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String src;
    private String description;
    private String author;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Whether the image has an address to load.
     */
    public boolean isImageAvailable() {
        return src != null && src.trim().length() > 0;
    }
}

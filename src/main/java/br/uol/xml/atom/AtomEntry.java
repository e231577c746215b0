package br.uol.xml.atom;

import br.uol.noticias.domain.Video;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An entry of an Atom feed: the Atom fields (id, title, links, dates, summary, content, category) and the portal's
 * own (its subject, picture, photo album and video, the album title, whether it opens outside the app or is
 * sponsored, where it shows in a list), with what the older app keeps on it (selection, read-later files).
 */
public class AtomEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Where an entry shows in a feed: a headline, a highlight or a plain entry.
     */
    public enum Type {
        DEFAULT,
        HEADLINE,
        HIGHLIGHT
    }

    /**
     * Set on the entries that the home showcase opens.
     */
    public boolean homeShowCase;

    private String id;
    private String title;
    private String url;
    private String alternateLink;
    private Date published;
    private String publishedString;
    private String summary;
    private String content;
    private String category;
    private String subject;
    private String albumTitle;
    private AtomUolImage uolImage;
    private Integer photoID;
    private Video video;
    private boolean external;
    private boolean hasSponsor;
    private Type type = Type.DEFAULT;
    private boolean selected;
    private String snapshotUrl;
    private String htmlUrl;
    private boolean offline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The address the entry opens: the one set, else its alternate link.
     */
    public String getUrl() {
        return url != null ? url : alternateLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlternateLink() {
        return alternateLink;
    }

    public void setAlternateLink(String alternateLink) {
        this.alternateLink = alternateLink;
    }

    public Date getPublished() {
        return published;
    }

    public void setPublished(Date published) {
        this.published = published;
    }

    /**
     * The publication time as the feed wrote it.
     */
    public String getPublishedString() {
        return publishedString;
    }

    public void setPublishedString(String publishedString) {
        this.publishedString = publishedString;
    }

    /**
     * The publication time as "dd/MM - HH'h'mm", "" without one.
     */
    public String getDateString() {
        return published == null ? "" : new SimpleDateFormat("dd/MM - HH'h'mm", Locale.US).format(published);
    }

    /**
     * The publication year and month as "yyyyMM" (ordering entries by month), "" without a date.
     */
    public String getPublishedYearMonth() {
        return published == null ? "" : new SimpleDateFormat("yyyyMM", Locale.US).format(published);
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public AtomUolImage getUolImage() {
        return uolImage;
    }

    public void setUolImage(AtomUolImage uolImage) {
        this.uolImage = uolImage;
    }

    /**
     * The photo (1-based) the entry's album opens at; null when the entry is no photo album.
     */
    public Integer getPhotoID() {
        return photoID;
    }

    public void setPhotoID(Integer photoID) {
        this.photoID = photoID;
    }

    /**
     * The entry's video; null when it has none.
     */
    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean hasSponsor() {
        return hasSponsor;
    }

    public void setHasSponsor(boolean hasSponsor) {
        this.hasSponsor = hasSponsor;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The read-later copy's snapshot file.
     */
    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * The read-later copy's page file.
     */
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /**
     * Whether the entry is a read-later copy kept on the device.
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Entries are the same news when they open the same address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AtomEntry) || getUrl() == null) {
            return false;
        }
        return getUrl().equals(((AtomEntry) o).getUrl());
    }

    @Override
    public int hashCode() {
        return getUrl() == null ? 0 : getUrl().hashCode();
    }

    @Override
    public String toString() {
        return "AtomEntry [title=" + title + ", url=" + getUrl() + "]";
    }
}

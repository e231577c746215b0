/*
 * Adapts a feed entry to the read-later storage contract by supplying a thumbnail URL and a
 * hash-based id, and by converting the entry to and from a flat JSONObject. toJSON writes the
 * entry's fields plus the paths passed in, and load fills the held entry from that JSON and marks
 * it offline.
 */
package br.uol.noticias.utils;

import br.veltaren.utils.StringUtils;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomUolImage;

import java.util.Date;

import org.json.JSONObject;

public class AtomEntryReadLaterItem extends ReadLaterItem {

    private final AtomEntry entry;

    public AtomEntryReadLaterItem() {
        super();
        this.entry = new AtomEntry();
    }

    public AtomEntryReadLaterItem(AtomEntry entry) {
        super();
        this.entry = entry;
        // An entry without an id takes its alternate link as id, written into the passed entry
        // itself; generateId later hashes that id.
        if(StringUtils.isEmpty(entry.getId())) {
            this.entry.setId(entry.getAlternateLink());
        }
    }

    public AtomEntry getEntry() {
        return entry;
    }

    @Override
    protected String getThumbnailUrl() {
        return (entry.getUolImage() != null && entry.getUolImage().isImageAvailable()) ? entry.getUolImage().src
                : null;
    }

    @Override
    protected String generateId() {
        // Concatenates id, title and published text before hashing, so entries differing in any of
        // the three get different ids unless the hashes collide; null parts concatenate as the
        // text null.
        return String.valueOf((entry.getId() + entry.getTitle() + entry.getPublishedString()).hashCode());
    }

    @Override
    protected JSONObject toJSON(String thumbnailURL, String snapshotUrl, String htmlUrl) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", entry.getId());
        // Usa a data atual, e não a data de publicação da matéria
        json.put("published", new Date().getTime());
        json.put("publishedString", entry.getPublishedString());
        json.put("title", entry.getTitle());
        json.put("category", entry.getCategory());
        json.put("url", entry.getUrl());
        json.put("summary", entry.getSummary());
        json.put("subject", entry.getSubject());
        json.put("content", entry.getContent());
        if(snapshotUrl != null) {
            json.put("snapshot", snapshotUrl);
        }
        // Salvar o caminho do arquivo html com o conteúdo da matéria salva.
        if(htmlUrl != null) {
            json.put("htmlUrl", htmlUrl);
        }
        // Armazena o tipo
        json.put("type", entry.getType());
        if(entry.getUolImage() != null) {
            // Stores the thumbnailURL argument, not the entry's own image src.
            json.put("uolImage.src", thumbnailURL);
            json.put("uolImage.description", entry.getUolImage().getDescription());
            json.put("uolImage.author", entry.getUolImage().getAuthor());
        }
        return json;
    }

    @Override
    protected void load(JSONObject json) throws Exception {
        entry.setId(json.optString("id"));
        // published, publishedString, title and url use the throwing getters, so JSON missing any
        // of them makes load fail; the other keys fall back to defaults.
        entry.setPublished(new Date(json.getLong("published")));
        entry.setPublishedString(json.getString("publishedString"));
        entry.setTitle(json.getString("title"));
        entry.setCategory(json.optString("category"));
        entry.setUrl(json.getString("url"));
        entry.setSummary(json.optString("summary", null));
        entry.setSubject(json.optString("subject", null));
        entry.setContent(json.optString("content", null));
        entry.setSnapshotUrl(json.optString("snapshot"));
        entry.setHtmlUrl(json.optString("htmlUrl"));
        entry.setOffline(true);
        // Seta o tipo DEFAULT para a matéria
        entry.setType(AtomEntry.Type.DEFAULT);
        // An image object is always attached, even when no uolImage keys were saved, with empty
        // strings for missing keys.
        AtomUolImage link = new AtomUolImage();
        link.setSrc(json.optString("uolImage.src"));
        link.setDescription(json.optString("uolImage.description"));
        link.setAuthor(json.optString("uolImage.author"));
        entry.setUolImage(link);
    }
    
}

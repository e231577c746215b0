package br.uol.xml.atom;

import java.io.Serializable;
import java.util.List;

/**
 * An Atom feed: its entries.
 */
public class AtomFeed implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AtomEntry> entries;

    public List<AtomEntry> getEntries() {
        return entries;
    }

    /**
     * The first entries, up to the number given.
     */
    public List<AtomEntry> getEntries(int max) {
        return entries == null ? null : entries.subList(0, Math.min(max, entries.size()));
    }

    public void setEntries(List<AtomEntry> entries) {
        this.entries = entries;
    }

    /**
     * Marks the entry at the position as the selected one (and no other), and returns it; null when the position is
     * outside the entries.
     */
    public AtomEntry setSelectedEntry(int position) {
        if (entries == null || position < 0 || position >= entries.size()) {
            return null;
        }
        for (AtomEntry entry : entries) {
            entry.setSelected(false);
        }
        AtomEntry selected = entries.get(position);
        selected.setSelected(true);
        return selected;
    }
}

package com.viewpagerindicator.view;

/**
 * Implemented by the adapter of a pager whose indicator shows a title (and a badge) per page.
 */
public interface TitleProvider {

    /**
     * Title of the page at the position.
     */
    String getTitle(int position);

    /**
     * Badge of the page at the position: an integer as text, "0" hides it; null for no badge.
     */
    String getBadge(int position);
}

/*
 * Distinguishes the two menu entry kinds: main items and sub-headers.
 */
package br.uol.noticias.model.bean.menu;

public enum MenuItemType {
    MAIN_ITEM, SUB_HEADER
}

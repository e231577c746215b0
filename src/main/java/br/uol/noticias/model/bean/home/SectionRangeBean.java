/*
 * Describes a range of a list by start position, original size and removed count; getSize derives
 * the remaining count from the other two.
 */
package br.uol.noticias.model.bean.home;

public class SectionRangeBean {

    public int mInitialPosition;

    public int mRemovedItems;

    public int mSize;

    public int getInitialPosition() {
        return mInitialPosition;
    }

    public int getOriginalSize() {
        return mSize;
    }

    public int getRemovedItems() {
        return mRemovedItems;
    }

    /**
     * For example, size 10 with 3 removed gives 7.
     */
    public int getSize() {
        return mSize - mRemovedItems;
    }

    public void setInitialPosition(int initialPosition) {
        mInitialPosition = initialPosition;
    }

    public void setRemovedItems(int removedItems) {
        mRemovedItems = removedItems;
    }

    public void setSize(int size) {
        mSize = size;
    }
}

/*
 * Serves ad views to RecyclerView by adapter position through ViewCacheExtension, ignoring the
 * requested view type. Writers and readers share one lock. The three adjust methods rekey entries
 * after items are removed or inserted, so each key keeps pointing at the view that moved with its
 * item. Each adjust first collects the keys to drop and the shifted entries, then removes them and
 * reinserts, so the SparseArray is never changed while it is being iterated.
 */
package br.uol.noticias.controller.module;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdsCacheViewExtension extends RecyclerView.ViewCacheExtension {
    /**
     * One view per position; a later saveView for the same position overwrites the earlier one.
     */
    public final SparseArray<View> mViews;
    /**
     * Guards every read and write of mViews.
     */
    public final Object mLock;

    public AdsCacheViewExtension() {
        mViews = new SparseArray<>();
        mLock = new Object();
    }

    /**
     * SparseArray.get returns null when nothing was saved for the position, which tells
     * RecyclerView to get a view some other way.
     */
    @Override
    public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
        synchronized (mLock) {
            return mViews.get(position);
        }
    }

    public void saveView(int position, View view) {
        synchronized (mLock) {
            mViews.put(position, view);
        }
    }

    public void clearCache() {
        synchronized (mLock) {
            mViews.clear();
        }
    }

    /**
     * Handles one removed item: the entry at position is dropped and higher keys shift down by
     * one, e.g. keys {2,5,7} with position 5 become {2,6}.
     */
    public void adjustPositions(int position){
        synchronized (mLock) {

            ArrayList<Integer> listKeysRemove = new ArrayList<>();
            SparseArray<View> viewsUpdated = new SparseArray<>();

            for (int index = 0; index < mViews.size(); index++) {
                final int key = mViews.keyAt(index);
                if(key == position){
                    listKeysRemove.add(key);
                }

                if (key > position) {
                    View view = mViews.get(key);
                    listKeysRemove.add(key);
                    viewsUpdated.put(key - 1, view);
                }
            }

            for(Integer key : listKeysRemove){
                mViews.remove(key);
            }

            // Reinserting only after all removals keeps a shifted entry from being deleted when
            // its new key matches an old key on the removal list, e.g. keys {5,6,7} at position 5
            // become {5,6}.
            for (int position2 = 0; position2 < viewsUpdated.size(); position2++) {
                final int key = viewsUpdated.keyAt(position2);
                mViews.put(key, viewsUpdated.get(key));
            }
        }
    }

    /**
     * Keys at or below position stay as they are; higher keys move to key + countAdd - position,
     * e.g. position 3, countAdd 5 moves key 4 to 6.
     */
    public void adjustPositionsWhenAdd(int position, int countAdd){
        synchronized (mLock) {

            ArrayList<Integer> listKeysRemove = new ArrayList<>();
            SparseArray<View> viewsUpdated = new SparseArray<>();

            for (int index = 0; index < mViews.size(); index++) {
                final int key = mViews.keyAt(index);
                if (key > position) {
                    View view = mViews.get(key);
                    listKeysRemove.add(key);
                    viewsUpdated.put(key + countAdd - position, view);
                }
            }

            for(Integer key : listKeysRemove){
                mViews.remove(key);
            }

            for (int position2 = 0; position2 < viewsUpdated.size(); position2++) {
                final int key = viewsUpdated.keyAt(position2);
                mViews.put(key, viewsUpdated.get(key));
            }
        }
    }

    /**
     * Keys from positionStart through positionRemove inclusive are dropped, and higher keys shift
     * down by positionRemove - positionStart, e.g. start 2, remove 4 turns keys {1,3,6} into
     * {1,4}.
     */
    public void adjustPositionsWhenRemove(int positionStart, int positionRemove){
        synchronized (mLock) {

            ArrayList<Integer> listKeysRemove = new ArrayList<>();
            SparseArray<View> viewsUpdated = new SparseArray<>();

            for (int index = 0; index < mViews.size(); index++) {
                final int key = mViews.keyAt(index);
                if (key >= positionStart && key <= positionRemove) {
                    listKeysRemove.add(key);
                }

                if (key > positionRemove) {
                    View view = mViews.get(key);
                    listKeysRemove.add(key);
                    viewsUpdated.put(key - (positionRemove - positionStart), view);
                }
            }

            for(Integer key : listKeysRemove){
                mViews.remove(key);
            }

            for (int position2 = 0; position2 < viewsUpdated.size(); position2++) {
                final int key = viewsUpdated.keyAt(position2);
                mViews.put(key, viewsUpdated.get(key));
            }
        }
    }
}

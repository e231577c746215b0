/*
 * Holds an ordered, growable list of tutorial pages plus resource ids that style the whole
 * tutorial: background image, page indicator colors, and the skip button's text color and
 * background. Pages are appended through either addPage overload and read by position, with
 * getCount giving the bound. Out-of-range positions are ignored on removal and give null on
 * lookup. The bean is Serializable, so every page it holds must serialize too.
 */
package br.uol.noticias.model.bean.tutorial;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialBean implements Serializable {

  private final List<TutorialPageBean> mPages;
  private final @DrawableRes int mBackgroundImageResId;
  private final @ColorRes int mPageIndicatorDeselectedColorResId;
  private final @ColorRes int mPageIndicatorSelectedColorResId;
  private final @ColorRes int mSkipButtonTextColorResId;
  private final @DrawableRes int mSkipButtonBackgroundResId;

  public TutorialBean(@ColorRes int pageIndicatorDeselectedColorResId, @ColorRes int pageIndicatorSelectedColorResId, @ColorRes int skipButtonTextColorResId, @DrawableRes int skipButtonBackgroundResId) {
    // Passes 0 as the background image id, the value Android reserves for no resource.
    this(0
        , pageIndicatorDeselectedColorResId
        , pageIndicatorSelectedColorResId
        , skipButtonTextColorResId
        , skipButtonBackgroundResId
    );
  }
  public TutorialBean(@DrawableRes int backgroundImageResId, @ColorRes int pageIndicatorDeselectedColorResId, @ColorRes int pageIndicatorSelectedColorResId, @ColorRes int skipButtonTextColorResId, @DrawableRes int skipButtonBackgroundResId) {
    this.mPages = new ArrayList<>();
    this.mBackgroundImageResId = backgroundImageResId;
    this.mPageIndicatorDeselectedColorResId = pageIndicatorDeselectedColorResId;
    this.mPageIndicatorSelectedColorResId = pageIndicatorSelectedColorResId;
    this.mSkipButtonTextColorResId = skipButtonTextColorResId;
    this.mSkipButtonBackgroundResId = skipButtonBackgroundResId;
  }

  public void addPage(final TutorialPageBean pageBean) {
    if (pageBean == null) {
      // Refusing null here, while the other overload always builds a new page, means a null from
      // getPage only ever signals an out-of-range position.
      throw new IllegalArgumentException("page não pode ser nula.");
    }

    this.mPages.add(pageBean);
  }

  public void addPage(final @DrawableRes int imageResId, final @ColorRes int pageColorResId, final String title, final String description, final String footerText, final String skipButtonText) {
    this.mPages.add(new TutorialPageBean(imageResId, pageColorResId, title, description, footerText, skipButtonText));
  }

  public void removePage(final int position) {
    // Example: with 3 pages, positions 0 to 2 remove a page and shift later ones down by one; 3 or
    // -1 leave the list unchanged without throwing.
    if (position >= 0 && position < this.mPages.size()) {
      this.mPages.remove(position);
    }
  }

  public TutorialPageBean getPage(final int position) {
    return position >= 0 && position < this.mPages.size() ? this.mPages.get(position) : null;
  }

  public int getCount() {
    return this.mPages.size();
  }

  public @DrawableRes int getBackgroundImageResId() { return this.mBackgroundImageResId; }

  public @ColorRes int getPageIndicatorDeselectedColorResId() { return this.mPageIndicatorDeselectedColorResId; }

  public @ColorRes int getPageIndicatorSelectedColorResId() { return this.mPageIndicatorSelectedColorResId; }

  public @ColorRes int getSkipButtonTextColorResId() { return this.mSkipButtonTextColorResId; }

  public @DrawableRes int getSkipButtonBackgroundResId() { return this.mSkipButtonBackgroundResId; }
}

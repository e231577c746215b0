/*
 * Immutable description of one tutorial page: a drawable, a color resource, and title,
 * description, footer and skip button texts, all fixed at construction. Nothing checks the texts,
 * so any of them may be null. Holding only int and String fields lets it serialize inside a
 * TutorialBean.
 */
package br.uol.noticias.model.bean.tutorial;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class TutorialPageBean implements Serializable {

  private final @DrawableRes int mImageResId;
  private final @ColorRes int mPageColorResId;
  private final String mTitle, mDescription, mFooterText, mSkipButtonText;

  public TutorialPageBean(final @DrawableRes int imageResId, final @ColorRes int pageColorResId, final String title, final String description, final String footerText, final String skipButtonText) {
    this.mImageResId = imageResId;
    this.mPageColorResId = pageColorResId;
    this.mTitle = title;
    this.mDescription = description;
    this.mFooterText = footerText;
    this.mSkipButtonText = skipButtonText;
  }

  public int getImageResId() {
    return mImageResId;
  }

  public int getPageColorResId() {
    return mPageColorResId;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getFooterText() {
    return mFooterText;
  }

  public String getSkipButtonText() {
    return mSkipButtonText;
  }

}

/*
 * Mutable record of one video; getVideos fills every field except thumb.
 */
package br.veltaren.youtube;

import android.graphics.Bitmap;

public class YouTubeVideoInfo
{
  public String thumbUrl;
  public String url;
  public int durationSeconds;
  public String title;
  public Bitmap thumb;
  public long viewCount;
}

/*
 * Builds a GData JSON feed URL for a playlist id or a user's uploads and downloads it with
 * HttpServiceUtil. It then turns feed.entry into a list of YouTubeVideoInfo. Each entry yields the
 * title, the first player URL, the first thumbnail URL, the duration and the view count. A missing
 * feed or entry object throws JSONException to the caller, and a non-200 response throws
 * RuntimeException.
 */
package br.veltaren.youtube;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeMetadata
{
  public static final String PLAYLIST_FEED_PREFIX = "http://gdata.youtube.com/feeds/api/playlists/";
  public static final String VIDEOS_FEED = "http://gdata.youtube.com/feeds/api/videos";
  public static final String PLAYLIST_FEED_SUFFIX = "?alt=json";
  public static final String YOUTUBE_GDATA_SERVER = "http://gdata.youtube.com";
  public static final String UPLOADS_FEED_SUFFIX = "/uploads?alt=json";
  public static final String USER_FEED_PREFIX = "http://gdata.youtube.com/feeds/api/users/";

  private static List<YouTubeVideoInfo> getVideos(String sUrl)
    throws IOException, JSONException
  {
    String str = HttpServiceUtil.httpGetAsString(sUrl);
    JSONObject feed = new JSONObject(str);
    feed = (JSONObject)feed.get("feed");
    JSONArray entries = (JSONArray)feed.get("entry");
    int i = entries.length();
    // Sized to the entry count, the most the list can hold.
    ArrayList<YouTubeVideoInfo> videos = new ArrayList<YouTubeVideoInfo>(i);
    int j = 0;
    while (true)
    {
      if (j >= i)
        return videos;

      try
      {
        YouTubeVideoInfo videoInfo = new YouTubeVideoInfo();
        JSONObject entry = entries.getJSONObject(j);
        // GData JSON wraps text values in an object under the "$t" key.
        String title = entry.getJSONObject("title").getString("$t");
        videoInfo.title = title;
        title = entry.getJSONObject("media$group").getJSONArray("media$player")
        		.getJSONObject(0).getString("url");
        videoInfo.url = title;
        title = entry.getJSONObject("media$group").getJSONArray("media$thumbnail")
        		.getJSONObject(0).getString("url");
        videoInfo.thumbUrl = title;
        int durationSeconds = entry.getJSONObject("media$group").getJSONObject("yt$duration")
        		.getInt("seconds");
        videoInfo.durationSeconds = durationSeconds;
        long viewCount = entry.getJSONObject("yt$statistics").getLong("viewCount");
        videoInfo.viewCount = viewCount;
        videos.add(videoInfo);
      }
      catch (Exception e)
      {
        // stops at the first malformed entry and returns what was read so far
        return videos;
      }
      ++j;
    }
  }

  public static final List<YouTubeVideoInfo> loadPlaylistVideosList(String url)
    throws JSONException, IOException
  {
    String str = "http://gdata.youtube.com/feeds/api/playlists/" + url + "?alt=json";
    return getVideos(str);
  }

  public static final List<YouTubeVideoInfo> loadUploadedVideosList(String url)
    throws JSONException, IOException
  {
    // The user name goes between the users prefix and "/uploads?alt=json", without encoding.
    String str = "http://gdata.youtube.com/feeds/api/users/" + url + "/uploads?alt=json";
    return getVideos(str);
  }
}

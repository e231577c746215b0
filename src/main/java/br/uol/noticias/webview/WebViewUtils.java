/*
 * Static helpers for WebViews and downloads. set configures a WebView for banner content and
 * attaches the fragment-bound BannerWebViewClient, and loadHtml renders HTML read from a resource
 * id. downloadFiles hands a URL to the system DownloadManager to save under the public Downloads
 * folder.
 */
package br.uol.noticias.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import br.veltaren.utils.FileUtils;
import br.uol.noticias.R;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class WebViewUtils {

    public static void set(WebView web,  Fragment fragment) {
        // A transparent background lets the banner blend with the layout behind it.
        web.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = web.getSettings();
        // Password and form-data saving are turned off, JavaScript is turned on, and zoom is
        // disabled.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Each call creates a new client pair, replacing whatever clients the WebView had.
        web.setWebViewClient(new BannerWebViewClient(fragment));
        web.setWebChromeClient(new WebChromeClient());
    }


    public static void loadHtml(WebView web, Activity context, int banner) throws IOException {
        String htmldata = FileUtils.getFileString(context, banner);
        // With an empty base URL and history URL, relative links have no base, and the text is
        // treated as ISO-8859-1.
        web.loadDataWithBaseURL("", htmldata, "text/html", "ISO-8859-1", "");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadFiles(Context context, String urlfile) {

        // A blank or null URL is ignored without any feedback.
        if (StringUtils.isNotBlank(urlfile)) {
            DownloadManager.Request requestDwnload = new DownloadManager.Request(Uri.parse(urlfile));
            requestDwnload.allowScanningByMediaScanner();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                requestDwnload.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The saved name is rebuilt from the URL's base name and extension: "docs/report.pdf"
            // becomes "report.pdf" in Downloads, while "docs/readme" has no extension, so nothing
            // is enqueued and no toast appears.
            String file = FilenameUtils.getBaseName(urlfile);
            String ext = FilenameUtils.getExtension(urlfile);
            if (StringUtils.isNotBlank(file) && StringUtils.isNotBlank(ext)) {
                requestDwnload.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file + "." + ext);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(requestDwnload);
                // The toast only confirms that the request was queued, not that the download
                // succeeded.
                Toast.makeText(context, context.getResources().getString(R.string.webview_starting_download), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

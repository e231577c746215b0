/*
 * Downloads one fixed article page with Jsoup and turns it into a reading view. It takes the text
 * of the first element with class "selo" as the source and the paragraph children of the element
 * with id "texto" as the content. Both are put into a raw HTML template, which is loaded into a
 * WebView built in code.
 */
package br.uol.noticias.smartphone;

import android.os.Bundle;
import android.webkit.WebView;

import br.veltaren.utils.FileUtils;
import br.uol.noticias.R;
import br.uol.noticias.activities.TrackingActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SmartphoneTestActivity extends TrackingActivity {

    private WebView webView; 
	static final String URL = "http://noticias.newsportal.example/ultnot/cienciaesaude/ultimas-noticias/bbc/2012/01/16/naufragio-na-costa-italiana-traz-grande-risco-ambiental-diz-ministro.htm?app=newsportal-noticias";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         webView = new WebView(this);
         setContentView(webView);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    
		// The article is fetched off the main thread, which may not use the network, and rendered
		// again on every resume. Failures are only printed and leave the view as it was.
		new Thread() {
			public void run() {
		try {
            Document document = Jsoup.connect(URL).get();
            final String html = getAdjustedHtml(document);
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}
			};
		}.start();

    }
    
    public String getAdjustedHtml(Document doc) throws IOException {
		String source = getSource(doc);
		String content = getTextContent(doc);

		String template = FileUtils.getFileString(this, R.raw.read_later);
		// String.replace is literal and replaces every occurrence of each placeholder, so the
		// placeholders need no regex escaping.
		String html = template.replace("${SOURCE}", source)
			.replace("${CONTENT}", content);
		
		return html;
	}
    
    private String getSource(Document doc) {
		Element element = doc.getElementsByClass("selo").first();
		// When no element has this class, first() returns null and text() throws; the exception is
		// caught in the fetch thread, and the view is left unchanged.
		return element.text();
	}

	private String getTextContent(Document doc) {
		StringBuilder sb = new StringBuilder();
		// Only direct children are checked, and only p tags are kept, with their markup;
		// paragraphs nested in other elements are dropped.
		Elements elements = doc.getElementById("texto").children();
		for (Element element : elements) {
			if (element.tagName().equals("p")){
				sb.append(element.outerHtml());
			}
		}
		return sb.toString();
	}
}

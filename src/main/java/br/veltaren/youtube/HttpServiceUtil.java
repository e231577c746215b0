/*
 * Performs blocking HTTP GETs through a new Apache DefaultHttpClient per call. The result comes
 * back as a bitmap, raw bytes, an open stream or a string. Every method throws a RuntimeException
 * with message "erro" for any status other than 200, not an IOException, so callers catching only
 * IOException will not catch it. Network errors from execute() surface as IOException.
 */
package br.veltaren.youtube;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpServiceUtil
{
  public static final Bitmap httpGetAsBitmap(String url)
    throws IOException
  {
    InputStream inputStream = httpGetAsInputStream(url);
    try
    {
      // decodeStream returns null when the body is not a decodable image. The stream is closed
      // either way.
      return BitmapFactory.decodeStream(inputStream);
    }
    finally
    {
      inputStream.close();
    }
  }

  public static final byte[] httpGetAsBytes(String url) throws IOException
  {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url);
    HttpResponse httpResponse = httpClient.execute(httpGet);
    if (httpResponse.getStatusLine().getStatusCode() != 200)
      throw new RuntimeException("erro");
    ByteArrayOutputStream outputStream = 
    	new ByteArrayOutputStream();
    httpResponse.getEntity().writeTo(outputStream);
    return outputStream.toByteArray();
  }

  public static final InputStream httpGetAsInputStream(String url)
    throws IOException
  {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url);
    HttpResponse httpResponse = httpClient.execute(httpGet);
    if (httpResponse.getStatusLine().getStatusCode() != 200)
      throw new RuntimeException("erro");
    // The caller owns this stream and must close it; httpGetAsBitmap does so in its finally block.
    return httpResponse.getEntity().getContent();
  }

  public static final String httpGetAsString(String url) throws IOException { DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url);
    HttpResponse httpResponse = httpClient.execute(httpGet);
    if (httpResponse.getStatusLine().getStatusCode() != 200)
      throw new RuntimeException("erro");
    ByteArrayOutputStream outputStream = 
    	new ByteArrayOutputStream();
    httpResponse.getEntity().writeTo(outputStream);
    // toString() decodes the bytes with the platform default charset, whatever charset the
    // response declares.
    return outputStream.toString();
  }
}

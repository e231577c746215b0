package br.com.obnelia.tools.communication.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie2;

/**
 * Represents a http request
 * 
 */
public class UOLRequest {

  /**
   * Holds the settings of one HTTP request. Parameters and cookies live in lists this object owns,
   * and callers only get read-only views of them.
   */
  private RequestMethod mRequestMethod;
  
  private String mUrl;
  
  /**
   * Final: the list is never replaced, only cleared and refilled, so views handed out earlier keep
   * showing its current contents.
   */
  private final List<KeyValuePair> mRequestParams;
  
  private Object mRequestTag;
  
  /**
   * 0 until set. The factories pass the caller's value through unchanged.
   */
  private int mRequestTimeout;
  
  /**
   * Null means no retry count was set.
   */
  private Integer mRequestRetry;
  
  private final List<Cookie> mRequestCookies;
  
  private String mUserAgent;
  
  private String mResponseEncoding;

  /**
   * False unless set.
   */
  private boolean mForceTimeoutOnTransfer;
  
  /**
   * Null means never set, which getRequestParams treats the same as false.
   */
  private Boolean mSortRequestParameters;
  
  /**
   * Body request, used to send content into an objet.
   */
  private UOLBodyRequest mBody;

  /**
   * Creates a basic Http Request
   * 
   * @param requestMethod Method for the request (POST, GET etc)
   * @param url The url of the webservice
   * @param requestParams Parameters to be transformed into body or post data
   */
  public UOLRequest(final RequestMethod requestMethod, final String url,
      final List<KeyValuePair> requestParams) {
    this.mRequestMethod = requestMethod;
    this.mUrl = url;

    // The caller's entries are copied into an own list, so later changes to the caller's list have
    // no effect here. A null list gives an empty one.
    this.mRequestParams = new ArrayList<KeyValuePair>();

    if (requestParams != null) {
      this.mRequestParams.addAll(requestParams);
    }

    this.mRequestCookies = new ArrayList<Cookie>();
  }

  /**
   * Return the request method used for this request. (POST, GET, etc)
   * 
   * @return the request method used for this request. (POST, GET, etc)
   */
  public RequestMethod getRequestMethod() {
    return this.mRequestMethod;
  }

  /**
   * Sets a new request method for the request
   * 
   * @param requestMethod request method to be used (POST, GET, etc)
   */
  public void setRequestMethod(final RequestMethod requestMethod) {
    this.mRequestMethod = requestMethod;
  }

  /**
   * Gets the request url of the request
   * 
   * @return the request url of the request
   */
  public String getUrl() {
    return this.mUrl;
  }

  /**
   * Sets a new url for the request
   * 
   * @param url request url
   */
  public void setUrl(final String url) {
    this.mUrl = url;
  }

  /**
   * Gets the parameters from the request, the parameters are post or get parameters
   * 
   * @return request post or get parameters (Ex: name=value&name2=value2}
   */
  public List<KeyValuePair> getRequestParams() {

    //Condition 1: sort params.
    if (this.mSortRequestParameters != null && this.mSortRequestParameters.booleanValue() ) {
      // Sorts the stored list in place. Insertion order is lost for good, and setting the flag
      // back to false does not restore it. This needs KeyValuePair to be Comparable.
      Collections.sort(this.mRequestParams);
    }

    // A read-only view, not a copy. Parameters added later show up in it.
    return Collections.unmodifiableList(this.mRequestParams);
  }

  /**
   * Sets a new set of data that will be transformed into the query for the request info (Post
   * fields or get params)
   * 
   * @param requestParams Parameters to be transformed into body or post data (Ex:
   *            {name=value,name2=value2}
   */
  public void setRequestParams(final List<KeyValuePair> requestParams) {
    // Clearing first makes this a full replacement. A null argument leaves no parameters.
    this.mRequestParams.clear();

    if (requestParams != null) {
      this.mRequestParams.addAll(requestParams);
    }
  }

  /**
   * Adds a new parameter for the request
   * 
   * @param key Field name for the request parameter (Ex: id, name, position)
   * @param value Value for the request parameter (Ex: 2, Fooo, First)
   */
  public void addRequestParam(final String key, final String value) {
    this.addRequestParam(new KeyValuePair(key, value));
  }

  /**
   * Adds a new parameter for the request
   * 
   * @param param Parameter (Ex: id="2")
   */
  public void addRequestParam(final KeyValuePair param) {
    // No duplicate check: the same key can be sent several times, in insertion order.
    this.mRequestParams.add(param);
  }

  /**
   * Gets the tag for the request
   * 
   * @return tag for the request or null if not tag was set
   */
  public Object getRequestTag() {
    return this.mRequestTag;
  }

  /**
   * Sets the request tag that will be used for identification proposes
   * 
   * @param requestTag Tag to be assigned to the request
   */
  public void setRequestTag(final Object requestTag) {
    this.mRequestTag = requestTag;
  }

  /**
   * Gets the request timeout value
   * 
   * @return the request timeout value
   */
  public int getRequestTimeout() {
    return this.mRequestTimeout;
  }

  /**
   * Sets a value for the request timeout
   * 
   * @param requestTimeout Timeout for the request
   */
  public void setRequestTimeout(final int requestTimeout) {
    this.mRequestTimeout = requestTimeout;
  }

  /**
   * Gets the number of retries for the request
   * 
   * @return the number of retries for the request
   */
  public Integer getRequestRetry() {
    return this.mRequestRetry;
  }

  /**
   * Sets a new retry value for the request
   * 
   * @param requestRetry Retry value for the request
   */
  public void setRequestRetry(final Integer requestRetry) {
    this.mRequestRetry = requestRetry;
  }

  /**
   * Adds a new cookie and it's value, for making a request
   * 
   * @param name Field name for the cookie
   * @param value Value for the cookie
   */
  public final void addRequestCookie(final String name, final String value) {
    // The cookie carries only name and value. Domain and path are left unset.
    this.addRequestCookie(new BasicClientCookie2(name, value));
  }

  /**
   * Adds a new cookie, for making a request
   * 
   * @param cookie The cookie to be assigned to the request
   */
  public final void addRequestCookie(final Cookie cookie) {
    this.mRequestCookies.add(cookie);
  }

  /**
   * Gets the cookies set for the request
   * 
   * @return cookies and it's value
   */
  public final List<Cookie> getRequestCookies() {
    // A read-only view that reflects cookies added later.
    return Collections.unmodifiableList(this.mRequestCookies);
  }

  /**
   * Get the user agent (A value to identify the client)
   * 
   * @return User agent
   */
  public String getUserAgent() {
    return this.mUserAgent;
  }

  /**
   * Sets an User Agent for the request (Identifier of the client)
   * 
   * @param userAgent User agent (or identifier of the client)
   */
  public void setUserAgent(final String userAgent) {
    this.mUserAgent = userAgent;
  }

  /**
   * Sets a new encoding charset the response must be decoded to.
   * if null, will use the response headers to try to figure out.
   * 
   * @param responseEncoding encoding to be used at this request.
   */
  public void setResponseEncoding(final String responseEncoding) {
    // The data requests use this only when it is not blank. Otherwise they use the charset from
    // the response headers.
    this.mResponseEncoding = responseEncoding;
  }
  
  /**
   * Used to inform the encoding to be used.
   * 
   * @return Request encode
   */
  public String getResponseEncoding() {
    return this.mResponseEncoding;
  }
  
  /**
   * Whether a timeout should be forced on data transfer.
   *  
   * @return True, if if should force a timeout, or False otherwise.
   */
  public boolean isForceTimeoutOnTransfer() {
    return this.mForceTimeoutOnTransfer;
  }

  /**
   * Sets whether a timeout should be forced on data transfer.
   * 
   * @param forceTimeoutOnTransfer true to force timeout on data transfer, otherwise false.
   */
  public void setForceTimeoutOnTransfer(final boolean forceTimeoutOnTransfer) {
    this.mForceTimeoutOnTransfer = forceTimeoutOnTransfer;
  }
  
  /**
   * Creates a comum Http request
   * 
   * @param requestMethod POST, PUT, GET etc
   * @param url Http or Https url for the request
   * @param requestParams Parameters needed for the request (Ex: post fields)
   * @param cookies Cookies needed for the request
   * @param tag For identification purposes, added to th request
   * @param forceTimeoutOnTransfer Defines if it will force timeout on data transfer or wait the data to be transfered
   * @param timeout Timeout for the request
   * @return a new Http request
   */
  public static UOLRequest createRequest(final RequestMethod requestMethod, final String url,
          final List<KeyValuePair> requestParams, final List<KeyValuePair> cookies, final Object tag,
          final boolean forceTimeoutOnTransfer, final int timeout) {

      // This factory sets no body and no Gson builder. Params and cookies are copied as in the
      // constructor.
      final UOLRequest request = new UOLRequest(requestMethod, url, requestParams);

      request.setRequestTag(tag);
      request.setForceTimeoutOnTransfer(forceTimeoutOnTransfer);
      request.setRequestTimeout(timeout);

      if (cookies != null) {
          for (final KeyValuePair cookie : cookies) {
              request.addRequestCookie(cookie.getKey(), cookie.getValue());
          }
      }

      return request;
  }
  
  /**
   * When true will sort all request parameters alphabetically.
   * @param sort True, to sort, otherwise, false to keep the same order the parameter was added to the request.
   */
  public void setSortRequestParameters(final boolean sort) {
    // Once called, the getter never returns null again.
    this.mSortRequestParameters = sort;
  }

  /**
   * Returns if the parameters must be sort alphabetically, otherwise the order of the insertion will remain.
   * @return If the parameters must be sort alphabetically, otherwise the order of the insertion will remain.
   */
  public Boolean getSortRequestParameters() {
    // Null if setSortRequestParameters was never called.
    return mSortRequestParameters;
  }
  
  /**
   * 
   * @param body Sets a new object body for the request.
   */
  public void setBodyRequest(UOLBodyRequest body) {
    this.mBody = body;
  }
  
  /**
   * Used to get the Body object of the request. Will return null when no since its not set.
   * 
   * @return UOLBodyRequest instance set for the request
   */
  public UOLBodyRequest getBodyRequest() {
    return this.mBody;
  }
  
}

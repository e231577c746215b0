/*
 * Wraps another listener and forwards its success, error and timeout callbacks only while the
 * attached request is not cancelled and the wrapped listener is not null. Every callback marks the
 * wrapper finished. On a timeout it forwards first and then cancels the request. Call setRequest
 * before the request runs; until then cancellation checks return false and nothing is cancelled.
 */
package br.com.obnelia.tools.communication.request;

import br.com.obnelia.tools.communication.request.exception.UOLRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;

import com.android.volley.Request;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Used to automatically cancel a request on a timeout scenario.
 * On a timeout, the original listener is notified and the request is cancelled.
 */
public class AutoCancelableRequestListener<T> implements UOLRequestListener<T> {

  private final UOLRequestListener<T> mOriginalListener;
  /**
   * Set by any callback or by markAsFinished and never reset; isFinished reads it.
   */
  private boolean mFinished;
  private Request<T> mRequest;

  public AutoCancelableRequestListener(UOLRequestListener<T> originalListener) {
    this.mOriginalListener = originalListener;
  }

  @Override
  public void onSuccess(T response, List<Cookie> reponseCookies, Map<String, String> responseHeaders) {
    mFinished = true;
    if (!isRequestCancelled() && mOriginalListener != null) {
      mOriginalListener.onSuccess(response, reponseCookies, responseHeaders);
    }
  }

  @Override
  public void onError(int statusCode, UOLRequestException exception) {
    mFinished = true;
    if (!isRequestCancelled() && mOriginalListener != null) {
      mOriginalListener.onError(statusCode, exception);
    }
  }

  @Override
  public void onTimeout() {
    mFinished = true;
    if (!isRequestCancelled() && mOriginalListener != null) {
      mOriginalListener.onTimeout();
      // Cancelling here makes isRequestCancelled true, so a later onSuccess or onError from the
      // same request is not forwarded.
      if (mRequest != null) {
        mRequest.cancel();
      }
    }
  }

  public boolean isFinished() {
    return mFinished;
  }

  public void markAsFinished() {
    this.mFinished = true;
  }

  public void setRequest(Request<T> request) {
    this.mRequest = request;
  }

  /**
   * With no request set this returns false, so callbacks are forwarded.
   */
  private boolean isRequestCancelled() {
    return mRequest != null && mRequest.isCanceled();
  }

}

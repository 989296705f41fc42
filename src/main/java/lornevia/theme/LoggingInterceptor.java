/*
 * OkHttp interceptor that lets the call go ahead and then writes the request line, request
 * headers, response status, response headers, timing and full body to the Android debug log under
 * one tag. Reading the body uses it up, so logResponse buffers the body as a string and returns a
 * rebuilt response with a fresh body. The chain must carry on with that returned response, not the
 * original.
 */
package lornevia.theme;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor
  implements Interceptor
{
  @Override
  public Response intercept(Interceptor.Chain chain)
    throws IOException
  {
    Request request = chain.request();
    Response response = chain.proceed(request);
    // The request is logged after proceed so that the sent timestamp from the response can be
    // shown.
    logRequest(request, response);
    return logResponse(request, response);
  }
  
  private Response logResponse(Request request, Response response)
    throws IOException
  {
    String protocol = Protocol.get(response.protocol().toString()).toString();
    int code = response.code();
    String message = response.message();
    MediaType mediaType = response.body().contentType();
    // string() reads the whole body into memory and closes it, which is why a new body is built
    // from this text at the end.
    String body = response.body().string();
    response.cacheResponse();
    // Elapsed time is the received stamp minus the sent stamp; for example, 1450 and 1200 give 250
    // ms.
    log(" this HTTP request spend " + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + " ms");
    log("======↓↓↓response↓↓↓====== received at " + response.receivedResponseAtMillis());
    log(protocol + " " + code + " " + message);
    logHeaders(response.headers());
    log("response body:");
    log(body);
    log("======↑↑↑response↑↑↑======");
    return response.newBuilder().body(ResponseBody.create(mediaType, body)).build();
  }
  
  private void logRequest(Request request, Response response)
  {
    log("======↓↓↓request↓↓↓====== sent at " + response.sentRequestAtMillis());
    log(request.method() + " " + request.url().toString() + " ");
    logHeaders(request.headers());
    log("======↑↑↑request↑↑↑======");
  }
  
  private void logHeaders(Headers headers)
  {
    // names() gives each header name once and get returns a single value for it, so a header with
    // several values is logged on one line with one value.
    for (String name : headers.names())
    {
      log(name + " : " + headers.get(name));
    }
  }
  
  private void log(String message)
  {
    Log.d("Http Logcat", message);
  }
}

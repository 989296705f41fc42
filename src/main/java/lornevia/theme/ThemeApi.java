/*
 * Builds a GET request for the theme list and enqueues it on the shared ThemeHttpClient. The URL
 * comes from the theme.api.url system property, and RecThemeRequestParam adds the page parameters.
 * The returned Call lets callers cancel it.
 */
package lornevia.theme;

import android.net.Uri;

import com.cyrilor.funnykeyboard.theme.recomend.RecThemeRequestParam;

import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class ThemeApi
{
  public static Call requestThemes(RecThemeRequestParam param, ResponseCallback callback)
  {
    // FORCE_NETWORK skips OkHttp's cache, so every page comes from the server.
    Request request = buildRequest(System.getProperty("theme.api.url", "http://api.themes.example/portal/theme/get.do"), param).cacheControl(CacheControl.FORCE_NETWORK).build();
    return ThemeHttpClient.getInstance().enqueue(request, callback);
  }
  
  private static Request.Builder buildRequest(String url, RecThemeRequestParam param)
  {
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    String host = uri.getHost();
    int port = uri.getPort();
    List<String> pathSegments = uri.getPathSegments();
    HttpUrl.Builder builder = new HttpUrl.Builder();
    builder.scheme(scheme);
    builder.host(host);
    // Uri.getPort gives -1 when the URL has no explicit port, which leaves the scheme's default
    // port in place.
    if (port != -1) {
      builder.port(port);
    }
    for (String segment : pathSegments) {
      builder.addPathSegments(segment);
    }
    // The request parameters are added only after the path is complete, just before the URL is
    // built.
    param.applyParam(builder);
    HttpUrl httpUrl = builder.build();
    return new Request.Builder().get().url(httpUrl);
  }
}

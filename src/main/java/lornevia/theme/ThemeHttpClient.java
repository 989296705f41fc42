/*
 * Process-wide OkHttp wrapper with 5-second connect and read timeouts and a small disk cache under
 * the app's cache directory. enqueue runs the callback's onStart on the caller's thread before the
 * call is queued.
 */
package lornevia.theme;

import com.cyrilor.funnykeyboard.theme.ThemeApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ThemeHttpClient
{
  /**
   * Built when the class first loads, so ThemeApplication.getInstance() must already return the
   * application at that time.
   */
  private static final ThemeHttpClient instance = new ThemeHttpClient();
  private boolean loggingEnabled = false;
  private OkHttpClient client = null;
  
  private ThemeHttpClient()
  {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(5L, TimeUnit.SECONDS);
    builder.readTimeout(5L, TimeUnit.SECONDS);
    if (this.loggingEnabled) {
      builder.addInterceptor(new LoggingInterceptor());
    }
    File cacheDir = new File(ThemeApplication.getInstance().getCacheDir(), "okhttp_cache");
    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }
    // OkHttp's cache size is given in bytes, so this is 10 KiB.
    builder.cache(new Cache(cacheDir, 10240L));
    this.client = builder.build();
  }
  
  public static ThemeHttpClient getInstance()
  {
    return instance;
  }
  
  public Call enqueue(Request request, ResponseCallback callback)
  {
    // onStart runs before enqueue, so ThemeCallback shows the spinner before any reply can reach
    // onFinish.
    callback.onStart();
    Call call = this.client.newCall(request);
    call.enqueue(callback);
    return call;
  }
}

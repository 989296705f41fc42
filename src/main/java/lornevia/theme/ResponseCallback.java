package lornevia.theme;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseCallback<T>
  implements Callback
{
  public abstract void onError(String message);
  
  public abstract void onStart();
  
  public abstract void onSuccess(String content);
  
  public void onCanceled() {}
  
  @Override
  public void onFailure(Call call, IOException e)
  {
    // Cancelled calls (OkHttp reports "Canceled", or "Socket closed" when the socket was open) go
    // to onCanceled, and all others go to onError with an empty message.
    if (call.isCanceled() || e.toString().contains("closed")) {
      onCanceled();
    } else {
      onError("");
    }
    onFinish();
  }
  
  @Override
  public void onResponse(Call call, Response response)
    throws IOException
  {
    ResponseBody body = response.body();
    // A null body skips onSuccess. Any HTTP status with a body reaches onSuccess, and onFinish
    // always runs last.
    if (body != null)
    {
      String content = body.string();
      DebugLog.log(content);
      onSuccess(content);
    }
    onFinish();
  }
  
  public void onFinish() {}
}

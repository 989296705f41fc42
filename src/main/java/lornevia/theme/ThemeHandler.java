/*
 * Handler that turns ThemePresenter's message codes into short toasts on ThemeFragment's screen. A
 * toast is shown only while the target fragment can still be reached and the object from its m()
 * is present and not finishing.
 */
package lornevia.theme;

import android.os.Message;
import android.widget.Toast;

import com.cyrilor.funnykeyboard.theme.R;

/**
 * Message 0 shows the no-more-themes toast and 1 the connection-failure toast.
 */
final class ThemeHandler
  extends BaseHandler<ThemeFragment>
{
  public ThemeHandler(ThemeFragment fragment)
  {
    super(fragment);
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // getTarget may return null, and in that case the message is dropped without a toast.
    ThemeFragment fragment = getTarget();
    if (fragment != null)
    {
      kz activity = fragment.m();
      if ((activity != null) && (!activity.isFinishing())) {
        switch (message.what)
        {
        case 0: 
          Toast.makeText(activity, R.string.no_more_theme_tip, Toast.LENGTH_SHORT).show();
          break;
        case 1: 
          Toast.makeText(activity, R.string.failed_connect_tip, Toast.LENGTH_SHORT).show();
          break;
        default: 
          break;
        }
      }
    }
  }
  
  public void sendSuccessToast()
  {
    sendEmptyMessage(0);
  }
  
  public void sendFailureToast()
  {
    sendEmptyMessage(1);
  }
  
  /**
   * The remove methods let ThemePresenter.onPause discard toasts that are queued but not yet
   * handled.
   */
  public void removeSuccessToast()
  {
    removeMessages(0);
  }
  
  public void removeFailureToast()
  {
    removeMessages(1);
  }
}

/*
 * Base for presenters: it keeps the owning BaseFragment, gets a Context and Activity through it,
 * and offers empty lifecycle hooks for subclasses to override.
 */
package lornevia.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class BasePresenter
{
  protected BaseFragment owner;
  
  public BasePresenter(BaseFragment owner)
  {
    this.owner = owner;
  }
  
  public Context getContext()
  {
    return this.owner.l();
  }
  
  public Activity getActivity()
  {
    return this.owner.m();
  }
  
  public void onPause() {}
  
  public void onResume() {}
  
  public void onViewCreated(View view) {}
}

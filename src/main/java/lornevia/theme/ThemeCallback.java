/*
 * Handles one page of theme JSON and drives ThemeFragment from it: the progress spinner, the list
 * and the adapter's page counter. Later pages are appended to the list. An empty page shows the
 * no-more-themes toast and steps the counter back. Errors show the failure toast and step it back
 * too. Replies arrive on OkHttp's thread, so every change to the list or the counter goes through
 * a method that posts to the UI thread.
 */
package lornevia.theme;

import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;

import java.util.List;

/**
 * Page 1 is the initial request, which replaces the list and is cached.
 */
class ThemeCallback
  extends ResponseCallback<List<RecomendTheme>>
{
  final ThemePresenter presenter;
  private boolean loaded = true;
  private ThemeFragment fragment;
  private int page;
  
  public ThemeCallback(ThemePresenter presenter, int page)
  {
    this.presenter = presenter;
    this.fragment = (ThemeFragment) presenter.owner;
    this.page = page;
  }
  
  @Override
  public void onStart()
  {
    this.fragment.showProgress(true);
  }
  
  public void handleThemes(List<RecomendTheme> themes)
  {
    // Only an empty, non-null list counts as the end of the data. Any other list goes on to be
    // filtered and shown.
    if ((themes != null) && (themes.isEmpty()))
    {
      this.presenter.handler.sendSuccessToast();
      // Posted like onError's revertPage: this runs on OkHttp's thread.
      this.presenter.owner.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          fragment.revertPageNum();
        }
      });
      return;
    }
    // This app's own theme is taken out of every page before it is displayed.
    this.presenter.removeSelfTheme(themes);
    if (isInitialRequest())
    {
      this.fragment.showThemes(themes);
      return;
    }
    this.fragment.appendThemes(themes);
  }
  
  @Override
  public void onSuccess(String json)
  {
    handleThemes(RecomendTheme.parse(json));
    // The JSON is saved only after the list has been handled, and only for page 1, so the cache
    // holds the raw first page that ThemeFragment.loadCachedThemes reads back.
    if (isInitialRequest()) {
      ThemePrefs.saveCachedThemes(json);
    }
  }
  
  @Override
  public void onError(String message)
  {
    this.presenter.owner.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        presenter.handler.sendFailureToast();
        fragment.revertPage();
      }
    });
  }
  
  /**
   * ResponseCallback calls this after success, error and cancellation alike, so the spinner and
   * the pull-refresh stop on every finished call.
   */
  @Override
  public void onFinish()
  {
    this.fragment.showProgress(false);
    this.fragment.stopRefreshing();
  }
  
  private boolean isInitialRequest()
  {
    return this.page == 1;
  }
}

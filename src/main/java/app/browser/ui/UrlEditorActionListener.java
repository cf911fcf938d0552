package app.browser.ui;

import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.example.savefromNew.browser.browser.BrowserPresenter;

/**
 * Action listener for the browser's address bar: opens the typed text as a URL,
 * or as a web search when it is not a URL.
 */
public final class UrlEditorActionListener implements TextView.OnEditorActionListener {
  public final BrowserFragment browser;

  public UrlEditorActionListener(BrowserFragment browser) {
    this.browser = browser;
  }

  /**
   * Enter or Done loads the text. Other actions do nothing, and false lets the view keep its
   * default handling.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
      final BrowserPresenter presenter = browser.getPresenter();
      String url = v.getText().toString();

      if (!StringsKt.startsWith(url, "http", false)) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
          url = "http://" + url;
        } else {
          url = "https://google.com//search?q=" + url;
        }
      }

      presenter.getViewState().loadPage(url);

      // Clears focus so the field stops editing once the page starts loading.
      browser.binding.etUrl.clearFocus();
    }

    return false;
  }
}

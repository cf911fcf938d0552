/*
 * Adapts a WebView JavaScript result to a one-argument callback that receives the plain string.
 */
package app.browser.ui;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.apache.commons.text.StringEscapeUtils;

public final class UnescapedStringCallback implements ValueCallback<String> {
  public final Function1 listener;

  public UnescapedStringCallback(Function1 listener) {
    this.listener = listener;
  }

  /**
   * substring(1, lastIndex) drops the first and last characters, e.g. the literal "a\nb" with its
   * quotes becomes a\nb, which unescapeJava then turns into a real newline.
   */
  @Override public void onReceiveValue(String value) {
    // The JavaScript result arrives as a quoted, escaped string literal.
    listener.invoke(StringEscapeUtils.unescapeJava(value.substring(1, StringsKt.getLastIndex(value))));
  }
}

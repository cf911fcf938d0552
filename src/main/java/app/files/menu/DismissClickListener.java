/*
 * Closes the sharing confirmation dialog when its view is clicked: the listener keeps the dialog
 * it was built with and calls dismiss on it at each click.
 */
package app.files.menu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {

  public final SharingConfirmationDialog fragment;

  @Override
  public final void onClick(View view) {
    SharingConfirmationDialog confirmationDialog = fragment;
    Intrinsics.checkNotNullParameter(confirmationDialog, "this$0");
    confirmationDialog.dismiss();
  }

  public DismissClickListener(SharingConfirmationDialog fragment) {
    this.fragment = fragment;
  }
}

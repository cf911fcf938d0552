package app.files.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.savefromNew.R;

import java.io.File;

import app.util.files.FileUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {

  public final SharingConfirmationDialog fragment;

  @Override
  public final void onClick(View view) {
    SharingConfirmationDialog confirmationDialog = fragment;
    Intrinsics.checkNotNullParameter(confirmationDialog, "this$0");
    Context context = confirmationDialog.getContext();
    if (context != null) {
      File file = confirmationDialog.file;
      if (file == null) {
        Intrinsics.throwUninitializedPropertyAccessException("file");
        throw null;
      }
      Uri uri = confirmationDialog.getFileUri(file, context);
      Context currentContext = confirmationDialog.getContext();
      String type = null;
      if (currentContext != null) {
        File sharedFile = confirmationDialog.file;
        if (sharedFile == null) {
          Intrinsics.throwUninitializedPropertyAccessException("file");
          throw null;
        }
        Uri fromFile = Uri.fromFile(sharedFile);
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(file)");
        type = FileUtils.getMimeType(currentContext, fromFile);
      }

      // An unknown type becomes an empty string, so setType always gets a non-null value.
      if (type == null) {
        type = "";
      }
      // The same URI fills the stream and subject extras, and the read grant lets the chosen app
      // open it.
      Intent intent = new Intent(Intent.ACTION_SEND, uri)
          .putExtra(Intent.EXTRA_STREAM, uri)
          .putExtra(Intent.EXTRA_SUBJECT, uri)
          .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          .setType(type);
      Intrinsics.checkNotNullExpressionValue(intent,
          "Intent(Intent.ACTION_SEND, uri)\n                .putExtra(Intent.EXTRA_STREAM, uri)\n                .putExtra(Intent.EXTRA_SUBJECT, uri)\n                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)\n                .setType(type)");
      confirmationDialog.startActivity(Intent.createChooser(intent,
          confirmationDialog.getString(R.string.share)));
    }
    // Runs on every click, also when sharing was skipped for lack of a context.
    confirmationDialog.dismiss();
  }

  public ShareClickListener(SharingConfirmationDialog fragment) {
    this.fragment = fragment;
  }
}

/*
 * Opens the file held by a sharing confirmation dialog in a viewer picked by the dialog's
 * previewType. Cases 1 and 2 go either to the in-app video player or to an external ACTION_VIEW
 * app with an audio type. Case 3 goes to the image screen and case 4 to the PDF viewer. Any other
 * value does nothing. The click reads the dialog's file, fileManagerItem and previewType fields,
 * so these must be set before the listener can fire. Opening externally also cancels the file's
 * pending local notification alarm and drops its stored record.
 */
package app.files.menu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;

import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.util.files.FileUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.koin.java.KoinJavaComponent;

public final class OpenClickListener implements View.OnClickListener {

  /**
   * Dialog whose fields pick the viewer and supply the file; set once by the constructor.
   */
  public final SharingConfirmationDialog fragment;

  @Override
  public final void onClick(View view) {
    SharingConfirmationDialog confirmationDialog = fragment;
    Intrinsics.checkNotNullParameter(confirmationDialog, "this$0");
    // Only values 1 to 4 open anything; the default branch returns without action.
    switch (confirmationDialog.previewType) {
      case 1:
      case 2:
        FileManagerItem fileManagerItem = confirmationDialog.fileManagerItem;
        // A null fileManagerItem raises Kotlin's uninitialized-property exception; that call
        // always throws, so the throw null after it is never reached.
        if (fileManagerItem == null) {
          Intrinsics.throwUninitializedPropertyAccessException("fileManagerItem");
          throw null;
        }
        String extension = fileManagerItem.getExtension();
        Intrinsics.checkNotNullExpressionValue(extension, "fileManagerItem.extension");
        // The extension test decides between the in-app player and an external audio app, for both
        // case 1 and case 2.
        if (FileUtils.isNotLosslessAudio(extension)) {
          Intent intent = new Intent(confirmationDialog.getActivity(), VideoPlayerActivity.class);
          FileManagerItem[] arrayOfFileManagerItem = new FileManagerItem[1];
          FileManagerItem playerItem = confirmationDialog.fileManagerItem;
          if (playerItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileManagerItem");
            throw null;
          }
          arrayOfFileManagerItem[0] = playerItem;
          // The player gets a one-item list under "files" and starts at index 0, so the item plays
          // alone.
          Intent playerIntent = intent.putParcelableArrayListExtra(
              "files",
              CollectionsKt.arrayListOf(arrayOfFileManagerItem))
              .putExtra("videoPosition", 0);
          Intrinsics.checkNotNullExpressionValue(playerIntent,
              "Intent(activity, VideoPlayerActivity::class.java)\n                        .putParcelableArrayListExtra(VideoPlayerActivity.VIDEOS, arrayListOf(fileManagerItem))\n                        .putExtra(VideoPlayerActivity.POSITION, 0)");
          // Clears the app-wide playlist flag before the player starts, so this launch is not
          // treated as a continuing playlist.
          App.playlistStarted = false;

          confirmationDialog.startActivity(playerIntent);
          // The slide animation is applied only while the dialog is still attached to an activity;
          // the player has already been started either way.
          Activity activity = confirmationDialog.getActivity();
          if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
            return;
          }
          return;
        }
        File file = confirmationDialog.file;
        if (file == null) {
          Intrinsics.throwUninitializedPropertyAccessException("file");
          throw null;
        }
        // With no context, as when the dialog is detached, nothing opens and no notification is
        // cancelled.
        Context context = confirmationDialog.getContext();
        if (context != null) {
          Uri openUri = confirmationDialog.getFileUri(file, context);
          Intent openIntent = new Intent(Intent.ACTION_VIEW, openUri);
          openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          openIntent.setDataAndType(openUri, "audio/*");
          Database database = KoinJavaComponent.get(Database.class);
          String name = file.getName();
          FileNotificationStore historyStore = database.getHistoryDao();
          Intrinsics.checkNotNull(name);
          // The notification record is looked up by the bare file name, not by its full path, so
          // any record with that name matches.
          FileLocalNotification localNotification = historyStore.findByFileName(name);
          // The file is being opened, so its pending local notification is no longer needed
          if (localNotification != null) {
            Intent notificationIntent =
                new Intent(context, LocalNotificationBroadcastReceiver.class);

            // The PendingIntent is rebuilt with the record's mId as request code and the same
            // receiver class, so AlarmManager.cancel can match an alarm registered with an equal
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, localNotification.mId, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            final AlarmManager am =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);

            // The record is removed only after its alarm is cancelled, and this happens before the
            // viewer starts.
            historyStore.remove(localNotification);
          }
          confirmationDialog.startActivity(openIntent);
          return;
        }
        return;
      case 3:
        // Case 3 needs a context to build the URI; without one the click does nothing.
        Context imageContext = confirmationDialog.getContext();
        if (imageContext != null) {
          File imageFile = confirmationDialog.file;
          if (imageFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("file");
            throw null;
          }
          Uri imageUri = confirmationDialog.getFileUri(imageFile, imageContext);
          // The image screen takes an array of URI strings plus a start position; here the array
          // holds one URI at position 0.
          Intent imageIntent = new Intent(confirmationDialog.getContext(),
              ImagesActivity.class)
              .putExtra(
                  "list_uris",
                  new String[]{imageUri.toString()})
              .putExtra("position", 0);
          Intrinsics.checkNotNullExpressionValue(imageIntent,
              "Intent(context, ImagesActivity::class.java)\n                        .putExtra(Constants.ARGS_KEY_LIST_URIS, arrayOf(imageUri.toString()))\n                        .putExtra(Constants.ARGS_KEY_POSITION, 0)");
          confirmationDialog.startActivity(imageIntent);
          return;
        }
        return;
      case 4:
        // Case 4 passes the raw file path and name instead of a content URI, and it does not check
        // for a null activity or context first.
        Intent pdfIntent = new Intent(confirmationDialog.getActivity(),
            PdfViewerActivity.class);
        File pdfFile = confirmationDialog.file;
        if (pdfFile == null) {
          Intrinsics.throwUninitializedPropertyAccessException("file");
          throw null;
        }
        confirmationDialog.startActivity(pdfIntent
            .putExtra("fileKey", pdfFile.getPath())
            .putExtra("fileName", pdfFile.getName()));
        return;
      default:
    }
  }

  public OpenClickListener(SharingConfirmationDialog fragment) {
    this.fragment = fragment;
  }
}

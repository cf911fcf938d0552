package app.downloads.ui.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.notification.DirectoryMap;
import app.notification.FileBrowser;
import app.util.files.FileUtils;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

/** Opens the clicked file, or hands it to the listener depending on its type. */
public final class FileOpenClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final FileListAdapter.FileViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The row's document is looked up by the holder's current adapter position each time; a
        // null path means nothing happens at all, not even analytics.
        String path = adapter.documents.get(holder.getAdapterPosition()).getDocument().getPath();
        if (path != null) {
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair<>("storage_place", adapter.isDownloads ? "downloads" : "documents");
            pairs[1] = new Pair<>("file_format",
                    adapter.documents.get(holder.getAdapterPosition()).getDocument().getExtension());
            adapter.getAnalyticsTracker().trackEvent(R.string.event_storage_file_play, MapsKt.mapOf(pairs));
            FileListAdapter.FileActionListener listener = adapter.listener;
            // onFileOpened fires for every file type before routing, so the listener sees it even
            // when a dedicated handler follows.
            if (listener != null) {
                listener.onFileOpened(
                        adapter.documents.get(holder.getAdapterPosition()).getDocument().getExtension(),
                        adapter.documents.get(holder.getAdapterPosition()).getDocument().getPath());
            }

            // An extension of exactly "pdf" goes to onOpenPdf with the path and name, never to
            // an outside app.
            if (Objects.equals(adapter.documents.get(holder.getAdapterPosition()).getDocument().getExtension(), "pdf")) {
                FileListAdapter.FileActionListener pdfListener = adapter.listener;
                if (pdfListener != null) {
                    pdfListener.onOpenPdf(path,
                            adapter.documents.get(holder.getAdapterPosition()).getDocument().getName());
                }
            } else if (Objects.equals(
                    FileUtils.getItemMimeType(adapter.documents.get(holder.getAdapterPosition()).getDocument()),
                    "image/*")) {
                FileListAdapter.FileActionListener imageListener = adapter.listener;
                if (imageListener != null) {
                    imageListener.onOpenImage(adapter.documents.get(holder.getAdapterPosition()).getDocument());
                }
            } else if (!Objects.equals(
                    FileUtils.getItemMimeType(adapter.documents.get(holder.getAdapterPosition()).getDocument()),
                    "video/*")
                    && !Objects.equals(
                    FileUtils.getItemMimeType(adapter.documents.get(holder.getAdapterPosition()).getDocument()),
                    "audio/*")) {
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        FileProvider.getUriForFile(adapter.context, "com.example.savefromNew.provider", file));
                // The read grant lets the receiving app open the provider's content URI;
                // setDataAndType then sets that URI together with the MIME type.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(adapter.context, "com.example.savefromNew.provider", file),
                        FileUtils.getItemMimeType(adapter.documents.get(holder.getAdapterPosition()).getDocument()));

                // Look up the database through Koin and cancel a pending notification for this file
                Context context = adapter.context;
                KClass databaseClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Database.class);
                // Koin must already be started globally; otherwise the click ends in
                // IllegalStateException before anything is opened.
                Koin koin = GlobalContext.INSTANCE.getOrNull();
                if (koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                Database db = (Database) koin.get(databaseClass, null, null);
                String fileNotificationName = file.getName();
                FileNotificationStore fileNotificationStore = db.getHistoryDao();
                Objects.requireNonNull(fileNotificationName);
                // Only the file name, not the full path, is used as the lookup key.
                FileLocalNotification fileLocalNotification = fileNotificationStore.findByFileName(fileNotificationName);
                // AlarmManager.cancel only removes an alarm whose PendingIntent matches this one
                // by request code mId and target intent, so both must be built the same way as at
                // scheduling time.
                if (fileLocalNotification != null) {
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
                            fileLocalNotification.mId, new Intent(context, LocalNotificationBroadcastReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
                    fileNotificationStore.remove(fileLocalNotification);
                }

                // The extension is taken from the file URI string; for example /sdcard/a/b.zip
                // yields zip and goes to extraction instead of an external app.
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                if (!Objects.equals(fileExtension, "rar") && !Objects.equals(fileExtension, "tar")
                        && !Objects.equals(fileExtension, "zip")) {
                    try {
                        // If no installed app can handle the type, a short snackbar on the row
                        // reports it instead of the click failing.
                        adapter.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Snackbar.make(holder.itemView, R.string.no_application, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        FileListAdapter.FileActionListener archiveListener = adapter.listener;
                        if (archiveListener != null) {
                            // extractZip is given the archive's parent folder as the target and
                            // runs only when a listener is set, because the call sits inside the
                            // null check; an IOException is just printed, so the user sees no
                            // message.
                            archiveListener.onArchiveExtracted(
                                    new FileBrowser().extractZip(file, file.getParentFile(), adapter.context));
                        }
                        new DirectoryMap(adapter.context);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Video and audio files are handed to onOpenFile unchanged.
                FileListAdapter.FileActionListener mediaListener = adapter.listener;
                if (mediaListener != null) {
                    mediaListener.onOpenFile(adapter.documents.get(holder.getAdapterPosition()).getDocument());
                }
            }
        }
    }

    public FileOpenClickListener(FileListAdapter adapter, FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}

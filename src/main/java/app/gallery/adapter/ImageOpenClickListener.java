/*
 * Handles a tap on a gallery image by logging an analytics event, cancelling and deleting any
 * stored local notification for the file's name, and then starting the in-app image viewer. The
 * viewer gets up to 100 neighbouring file URIs and the clicked item's index among them. The code
 * reads the adapter's item list and context and the holder's current adapter position, so the list
 * must still hold that position when the tap arrives. The database comes from the global Koin
 * container, which must be started before any click. A null model or a null path ends the click
 * without doing anything.
 */
package app.gallery.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.analytics.AnalyticsManager;
import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.gallery.model.DocumentModel;
import app.util.files.FileUtils;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.storage.images.ImagesActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageOpenClickListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final GalleryAdapter.ImageHolder holder;

    public ImageOpenClickListener(GalleryAdapter adapter, GalleryAdapter.ImageHolder imageHolder) {
        this.adapter = adapter;
        this.holder = imageHolder;
    }

    @Override
    public final void onClick(View view) {
        FileManagerItem fileManagerItem;
        GalleryAdapter galleryAdapter = adapter;
        GalleryAdapter.ImageHolder imageHolder = holder;
        // The position is read at click time, so it follows any moves since the row was bound; the
        // model and its document may each be null.
        DocumentModel documentModel = galleryAdapter.items.get(imageHolder.getAdapterPosition());
        if (documentModel != null) {
            fileManagerItem = documentModel.getDocument();
        } else {
            fileManagerItem = null;
        }
        if (fileManagerItem != null) {
            String path = fileManagerItem.getPath();
            if (path != null) {
                File file = new File(path);
                // The event records the storage place as images and the file's extension, for
                // example jpg for photo.jpg.
                galleryAdapter.getAnalyticsManager().trackEvent(R.string.event_storage_file_play, kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("storage_place", "images"), new kotlin.Pair<>("file_format", kotlin.io.FilesKt.getExtension(file))}));
                Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(galleryAdapter.context, "com.example.savefromNew.provider", file));
                // The read grant lets the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(galleryAdapter.context, "com.example.savefromNew.provider", file);
                DocumentModel clickedModel = galleryAdapter.items.get(imageHolder.getAdapterPosition());
                intent.setDataAndType(contentUri, FileUtils.getItemMimeType(clickedModel.getDocument()));
                Context context = galleryAdapter.context;
                kotlin.reflect.KClass databaseClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Database.class);
                // getOrNull returns null when Koin was never started, which leads to the
                // IllegalStateException in the else branch.
                org.koin.core.Koin koin = org.koin.core.context.GlobalContext.INSTANCE.getOrNull();
                if (koin != null) {
                    Database database = (Database) koin.get(databaseClass, null, null);
                    String name = file.getName();
                    FileNotificationStore historyDao = database.getHistoryDao();
                    // The lookup uses only the file name, so files with the same name in different
                    // folders share one stored notification.
                    FileLocalNotification notification = historyDao.findByFileName(name);
                    if (notification != null) {
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, notification.mId, new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                        historyDao.remove(notification);
                    }
                    // Hand the viewer at most 100 images around the clicked one and its index among them
                    List<DocumentModel> list = galleryAdapter.items;
                    int adapterPosition = imageHolder.getAdapterPosition();
                    ArrayList window = new ArrayList();
                    // With fewer than 100 items the whole list is sent, and the position needs no
                    // shift.
                    if (list.size() < 100) {
                        for (DocumentModel model : list) {
                            window.add(model);
                        }
                    } else if (adapterPosition < 50) {
                        // Near the start the first 100 items are sent; the window begins at index
                        // 0, so the position stays as it is.
                        int index = 0;
                        for (DocumentModel model : list) {
                            int next = index + 1;
                            if (index < 100) {
                                window.add(model);
                            }
                            index = next;
                        }
                    } else if (list.size() - adapterPosition < 50) {
                        int index = 0;
                        for (DocumentModel model : list) {
                            int next = index + 1;
                            // Keeps indexes above size minus 100, which is the last 99 items. For
                            // example, with size 150 and a click at 120 it keeps 51 to 149, and
                            // the shift below gives 120 minus 51, which is index 69.
                            if (index > list.size() - 100) {
                                window.add(model);
                            }
                            index = next;
                        }
                        adapterPosition -= list.size() - 99;
                    } else {
                        int index = 0;
                        for (DocumentModel model : list) {
                            int next = index + 1;
                            // Keeps the 49 items on each side of the click, 99 in all. For
                            // example, position 100 keeps 51 to 149, so the clicked item lands at
                            // index 49 whatever the position.
                            if (index > adapterPosition - 50 && index < adapterPosition + 50) {
                                window.add(model);
                            }
                            index = next;
                        }
                        adapterPosition = 49;
                    }
                    int index = 0;
                    // The array always has 100 slots, and slots past the window's size stay null,
                    // so a 99-item window leaves the last slot empty.
                    String[] uris = new String[100];
                    for (Object entry : window) {
                        int next = index + 1;
                        // Guards the counter against wrapping negative past Integer.MAX_VALUE;
                        // with at most 100 entries it cannot trigger.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        DocumentModel entryModel = (DocumentModel) entry;
                        if (entryModel != null) {
                            // Entries become file-scheme URI strings built from the raw path,
                            // unlike the content URIs built above.
                            Uri fromFile = Uri.fromFile(new File(entryModel.getDocument().getPath()));
                            uris[index] = fromFile.toString();
                        }
                        index = next;
                    }
                    try {
                        Intent viewerIntent = new Intent(galleryAdapter.context, ImagesActivity.class);
                        viewerIntent.putExtra("list_uris", uris);
                        // The position sent is the index inside the window, not the index in the
                        // full adapter list.
                        viewerIntent.putExtra("position", adapterPosition);
                        galleryAdapter.context.startActivity(viewerIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no activity answers the intent, a short snackbar on the row's root
                        // view reports it.
                        Snackbar.make(holder.getRoot(), R.string.no_application, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
            }
        }
    }
}

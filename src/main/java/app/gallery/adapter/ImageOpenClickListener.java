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

/**
 * Opens the clicked gallery image in the in-app viewer, passing a window of up to 100 neighbouring
 * images as file URIs.
 */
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
        // The adapter position is read again further down, so the items list must not change
        // between these reads.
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
                galleryAdapter.getLazyRepository().trackEvent(R.string.event_storage_file_play, kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("storage_place", "images"), new kotlin.Pair<>("file_format", kotlin.io.FilesKt.getExtension(file))}));
                Intent intent = new Intent("android.intent.action.VIEW", FileProvider.getUriForFile(galleryAdapter.context, "com.example.savefromNew.provider", file));
                // Flag 1 grants the receiving app read access to the content URI.
                intent.addFlags(1);
                Uri b = FileProvider.getUriForFile(galleryAdapter.context, "com.example.savefromNew.provider", file);
                DocumentModel documentModel2 = galleryAdapter.items.get(imageHolder.getAdapterPosition());
                intent.setDataAndType(b, FileUtils.getItemMimeType(documentModel2.getDocument()));
                Context context = galleryAdapter.context;
                // Database comes from the Koin container; if Koin has not started, the click
                // throws IllegalStateException instead of opening the image.
                kotlin.reflect.KClass databaseClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Database.class);
                org.koin.core.Koin koinApplication = org.koin.core.context.GlobalContext.INSTANCE.getOrNull();
                if (koinApplication != null) {
                    Database database = (Database) koinApplication.get(databaseClass, null, null);
                    String name = file.getName();
                    FileNotificationStore historyDao = database.getHistoryDao();
                    FileLocalNotification findByFileName = historyDao.findByFileName(name);
                    // A pending local notification for this file name is cancelled once the file
                    // has been opened.
                    if (findByFileName != null) {
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, findByFileName.mId, new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                        historyDao.remove(findByFileName);
                    }
                    // Hand the viewer at most 100 images around the clicked one and its index among them
                    List<DocumentModel> list = galleryAdapter.items;
                    int adapterPosition = imageHolder.getAdapterPosition();
                    ArrayList arrayList = new ArrayList();
                    // Lists shorter than 100 are passed whole and the position stays unchanged.
                    if (list.size() < 100) {
                        for (DocumentModel documentModel3 : list) {
                            arrayList.add(documentModel3);
                        }
                    } else if (adapterPosition < 50) {
                        int i3 = 0;
                        for (DocumentModel documentModel4 : list) {
                            int i4 = i3 + 1;
                            if (i3 < 100) {
                                arrayList.add(documentModel4);
                            }
                            i3 = i4;
                        }
                    } else if (list.size() - adapterPosition < 50) {
                        int i5 = 0;
                        for (DocumentModel documentModel5 : list) {
                            int i6 = i5 + 1;
                            if (i5 > list.size() - 100) {
                                arrayList.add(documentModel5);
                            }
                            i5 = i6;
                        }
                        adapterPosition -= list.size() - 99;
                    } else {
                        int i7 = 0;
                        for (DocumentModel documentModel6 : list) {
                            int i8 = i7 + 1;
                            // The strict bounds keep 99 items centred on the click. For example,
                            // with position 120 it keeps 71..169, and the click sits at index 49.
                            if (i7 > adapterPosition - 50 && i7 < adapterPosition + 50) {
                                arrayList.add(documentModel6);
                            }
                            i7 = i8;
                        }
                        adapterPosition = 49;
                    }
                    int i9 = 0;
                    // The array always has 100 slots, so unused or null-model slots stay null.
                    String[] strArr = new String[100];
                    for (Object obj : arrayList) {
                        int i10 = i9 + 1;
                        if (i9 < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        DocumentModel documentModel7 = (DocumentModel) obj;
                        if (documentModel7 != null) {
                            Uri fromFile = Uri.fromFile(new File(documentModel7.getDocument().getPath()));
                            strArr[i9] = fromFile.toString();
                        }
                        i9 = i10;
                    }
                    try {
                        Intent intent2 = new Intent(galleryAdapter.context, ImagesActivity.class);
                        intent2.putExtra("list_uris", strArr);
                        intent2.putExtra("position", adapterPosition);
                        galleryAdapter.context.startActivity(intent2);
                    } catch (ActivityNotFoundException unused) {
                        // -1 is the short Snackbar duration.
                        Snackbar.make(holder.getRoot(), R.string.no_application, -1).show();
                    }
                } else {
                    throw new IllegalStateException("KoinApplication has not been started".toString());
                }
            }
        }
    }
}

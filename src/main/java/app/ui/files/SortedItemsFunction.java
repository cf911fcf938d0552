/*
 * Turns a list of items into DocumentModel cells for a three-column grid, labelled by the chosen
 * SortOrder. Ordinals 0 and 3 get an empty label and no grouping, 1 and 4 are labelled by modified
 * date, and every other ordinal by size-range text from FileUtils. In the labelled cases, a group
 * change pads the current row with null cells so the new group starts on a fresh row, so the
 * adapter must accept null entries.
 */
package app.ui.files;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.gallery.model.DocumentModel;
import app.gallery.model.SortOrder;
import app.util.files.FileUtils;

import com.example.savefromNew.common.model.FileManagerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SortedItemsFunction implements Function<List<FileManagerItem>, List<DocumentModel>> {
    public final SortOrder sortType;
    public final ImagesFragment fragment;

    public SortedItemsFunction(SortOrder sortType, ImagesFragment fragment) {
        this.sortType = sortType;
        this.fragment = fragment;
    }

    @Override
    public final List<DocumentModel> apply(List<FileManagerItem> value) {
        SortOrder sortType = this.sortType;
        Fragment fragment = this.fragment;
        Iterable it = (List)value;
        Intrinsics.checkNotNullParameter(sortType, "$sortType");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        int ordinal = sortType.ordinal();
        ArrayList list;
        // With one empty label for all items, no padding is added and items are packed without
        // gaps.
        if (ordinal == 0 || ordinal == 3) {
            list = new ArrayList<>();
            for (FileManagerItem item : (Iterable<FileManagerItem>) it) {
                list.add(new DocumentModel("", item));
            }
            return list;
        }
        if (ordinal == 1 || ordinal == 4) {
            list = new ArrayList<>();
            // Items from the same day share one formatted string and so stay in one group; the
            // locale changes only the month name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault());
            for (FileManagerItem item : (Iterable<FileManagerItem>) it) {
                String format = dateFormat.format(new Date(item.getModifiedDate()));
                Intrinsics.checkNotNullExpressionValue(format, "dateFormat.format(Date(it.modifiedDate))");
                DocumentModel document = new DocumentModel(format, item);
                // column is the position the next cell would take in its three-cell row.
                int column = list.size() % 3;
                if (!list.isEmpty() && CollectionsKt.lastOrNull(list) != null) {
                    DocumentModel lastDocument = (DocumentModel) CollectionsKt.lastOrNull(list);
                    if (!Intrinsics.areEqual(lastDocument == null ? null : lastDocument.getDate(), document.getDate()) && column != 0) {
                        // fill the rest of the row with empty cells so a new group starts on a new row
                        int padding = column ^ 3;
                        for (int n = 1; n <= padding; n++) {
                            list.add(null);
                        }
                    }
                }
                list.add(document);
            }
            return list;
        }
        list = new ArrayList<>();
        for (FileManagerItem item : (Iterable<FileManagerItem>) it) {
            Context context = fragment.getContext();
            // Without a context, the label is empty instead of the size-range text.
            String title = context == null ? "" : FileUtils.getSizeRangeText(context, item);
            DocumentModel document = new DocumentModel(title, item);
            int column = list.size() % 3;
            if (!list.isEmpty() && CollectionsKt.lastOrNull(list) != null) {
                DocumentModel lastDocument = (DocumentModel) CollectionsKt.lastOrNull(list);
                if (!Intrinsics.areEqual(lastDocument == null ? null : lastDocument.getDate(), document.getDate()) && column != 0) {
                    // fill the rest of the row with empty cells so a new group starts on a new row
                    int padding = column ^ 3;
                    for (int n = 1; n <= padding; n++) {
                        list.add(null);
                    }
                }
            }
            list.add(document);
        }
        return list;
    }
}

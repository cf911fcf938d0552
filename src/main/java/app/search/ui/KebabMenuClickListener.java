/*
 * Builds and shows a popup menu for one search result, anchored on the tapped view, and gives its
 * selections to a MenuItemClickListener for the same adapter and position. Items whose extension
 * is "folder" get the directory menu, and other files get the item menu. For media files, the
 * open-with entry in that menu is given a plain open title.
 */
package app.search.ui;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import app.util.files.FileUtils;

import com.example.savefromNew.R;

import java.lang.reflect.Field;

public final class KebabMenuClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public KebabMenuClickListener(FileListAdapter fileListAdapter, int position) {
        this.adapter = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter fileListAdapter = this.adapter;
        int position = this.position;
        PopupMenu popupMenu = new PopupMenu(fileListAdapter.context, view);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(fileListAdapter, position));
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // The extension is compared exactly, so only the literal "folder" selects the directory
        // menu.
        if (fileListAdapter.items.get(position).getExtension().equals("folder")) {
            menuInflater.inflate(R.menu.search_manager_directory_kebab_menu, popupMenu.getMenu());
        } else if (FileUtils.isMediaFile(fileListAdapter.items.get(position).getExtension())) {
            menuInflater.inflate(R.menu.search_manager_item_kebab_menu, popupMenu.getMenu());
            // This relabels only the title, so the entry still carries the action_open_with id
            // that the click listener handles.
            popupMenu.getMenu().findItem(R.id.action_open_with).setTitle(fileListAdapter.context.getResources().getString(R.string.search_menu_open));
        } else {
            menuInflater.inflate(R.menu.search_manager_item_kebab_menu, popupMenu.getMenu());
        }
        // Force the popup to show item icons through its hidden helper
        try {
            // Looks for PopupMenu's "mPopup" field, then calls setForceShowIcon(true) on its value
            // by reflection. Any failure, such as the field or method not existing on the running
            // platform, is swallowed, and the menu then shows without icons.
            Field[] declaredFields = popupMenu.getClass().getDeclaredFields();
            int length = declaredFields.length;
            for (int index = 0; index < length; index++) {
                Field field = declaredFields[index];
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object popupHelper = field.get(popupMenu);
                    Class<?> helperClass = Class.forName(popupHelper.getClass().getName());
                    helperClass.getMethod("setForceShowIcon", Boolean.TYPE).invoke(popupHelper, Boolean.TRUE);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // Shown last, so that the menu is already inflated and its items are set up.
        popupMenu.show();
    }
}

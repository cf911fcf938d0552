/*
 * Shows the sort popup for the categories fragment. Each click builds a new SortMenuController
 * over the storage preferences with a SortSettingsHandler. It then creates a centered PopupMenu
 * anchored to the clicked view, wires SortMenuListener to the controller and inflates the sort
 * menu. Finally it forces item icons through reflection, shows the menu and marks the current sort
 * type. The captured context is the one the controller uses to build the popup.
 */
package app.categories;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.sort.SortMenuController;
import app.sort.SortMenuListener;

import com.example.savefromNew.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class SortMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final CategoriesFragment fragment;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(context, "$it");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SortMenuController sortMenuController = new SortMenuController(context, fragment.getStoragePrefs(), new SortSettingsHandler(fragment));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Intrinsics.checkNotNullParameter(view, "view");
        (sortMenuController.popupMenu = new PopupMenu(sortMenuController.context, view, Gravity.CENTER, 0, R.style.PopupMenuCenter))
                .setOnMenuItemClickListener(new SortMenuListener(sortMenuController));
        PopupMenu popupMenu = sortMenuController.popupMenu;
        // The field was assigned just above, so this null branch is not taken here.
        if (popupMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
            throw null;
        }
        popupMenu.getMenuInflater().inflate(R.menu.sort_menu, popupMenu.getMenu());
        // Force the popup menu to show item icons through its internal helper
        try {
            // The loop scans the popup's declared fields for one named mPopup and stops at the
            // first match.
            Field[] declaredFields = popupMenu.getClass().getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(declaredFields, "popupMenu.javaClass.declaredFields");
            int length = declaredFields.length;
            int i = 0;
            Field popupField = null;
            while (i < length) {
                Field field = declaredFields[i];
                i++;
                if (Intrinsics.areEqual("mPopup", field.getName())) {
                    popupField = field;
                    break;
                }
            }
            // If no such field exists, the icon step is skipped without error and the menu still
            // shows.
            if (popupField != null) {
                popupField.setAccessible(true);
                Object menuPopupHelper = popupField.get(popupMenu);
                // setForceShowIcon is looked up on the helper's runtime class with a primitive
                // boolean parameter, then called with true so the menu items display their icons.
                Class<?> popupHelperClass = Class.forName(menuPopupHelper.getClass().getName());
                Intrinsics.checkNotNullExpressionValue(popupHelperClass, "forName(menuPopupHelper.javaClass.name)");
                Class<?>[] parameterTypes = new Class[1];
                Class<Boolean> booleanType = Boolean.TYPE;
                Intrinsics.checkNotNull(booleanType);
                parameterTypes[0] = booleanType;
                Method method = popupHelperClass.getMethod("setForceShowIcon", parameterTypes);
                Intrinsics.checkNotNullExpressionValue(method,
                        "classPopupHelper.getMethod(\n                        \"setForceShowIcon\", Boolean::class.javaPrimitiveType!!\n                    )");
                method.invoke(menuPopupHelper, Boolean.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.show();
        Menu menu = popupMenu.getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "popupMenu.menu");
        // updateMenu runs after show on the same menu object and marks the sort type read from the
        // preferences.
        sortMenuController.updateMenu(menu, sortMenuController.preferencesManager.getSortType());
    }

    public SortMenuClickListener(Context context, CategoriesFragment categoriesFragment) {
        this.context = context;
        this.fragment = categoriesFragment;
    }
}

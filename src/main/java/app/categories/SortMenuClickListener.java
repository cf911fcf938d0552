package app.categories;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import app.sort.SortMenuController;
import app.sort.SortMenuListener;

import com.example.savefromNew.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sort button: builds a centred popup with the sort menu, forces item icons on, shows it, then
 * marks the current sort type.
 */
public final class SortMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final CategoriesFragment fragment;

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        CategoriesFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(context, "$it");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A new controller per click; SortSettingsHandler gets the chosen sort back to this
        // fragment.
        SortMenuController sortMenuController = new SortMenuController(context, this$0.getStoragePrefs(), new SortSettingsHandler(this$0));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Intrinsics.checkNotNullParameter(view, "view");
        (sortMenuController.popupMenu = new PopupMenu(sortMenuController.context, view, Gravity.CENTER, 0, R.style.PopupMenuCenter))
                .setOnMenuItemClickListener(new SortMenuListener(sortMenuController));
        PopupMenu popupMenu = sortMenuController.popupMenu;
        // Each re-read of the field repeats the null check, which throws the Kotlin
        // uninitialized-property error.
        if (popupMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
            throw null;
        }
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        PopupMenu popupMenu2 = sortMenuController.popupMenu;
        if (popupMenu2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
            throw null;
        }
        menuInflater.inflate(R.menu.sort_menu, popupMenu2.getMenu());
        // Force the popup menu to show item icons through its internal helper
        try {
            PopupMenu popupMenu3 = sortMenuController.popupMenu;
            if (popupMenu3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
                throw null;
            }
            // PopupMenu has no public way to show icons, so its private "mPopup" helper is found
            // by reflection and setForceShowIcon(true) is called on it.
            Field[] declaredFields = popupMenu3.getClass().getDeclaredFields();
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
            // If the field is absent nothing is forced and the menu shows without icons.
            if (popupField != null) {
                popupField.setAccessible(true);
                PopupMenu popupMenu4 = sortMenuController.popupMenu;
                if (popupMenu4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
                    throw null;
                }
                Object obj = popupField.get(popupMenu4);
                // The method is looked up on the helper's runtime class, so a missing method
                // throws and lands in the catch.
                Class<?> cls = Class.forName(obj.getClass().getName());
                Intrinsics.checkNotNullExpressionValue(cls, "forName(menuPopupHelper.javaClass.name)");
                Class<?>[] clsArr = new Class[1];
                Class<Boolean> cls2 = Boolean.TYPE;
                Intrinsics.checkNotNull(cls2);
                clsArr[0] = cls2;
                Method method = cls.getMethod("setForceShowIcon", clsArr);
                Intrinsics.checkNotNullExpressionValue(method,
                        "classPopupHelper.getMethod(\n                        \"setForceShowIcon\", Boolean::class.javaPrimitiveType!!\n                    )");
                Boolean bool = Boolean.TRUE;
                method.invoke(obj, bool);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        PopupMenu popupMenu5 = sortMenuController.popupMenu;
        if (popupMenu5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
            throw null;
        }
        popupMenu5.show();
        PopupMenu popupMenu6 = sortMenuController.popupMenu;
        if (popupMenu6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popupMenu");
            throw null;
        }
        // The checked state is applied after show(), from the sort type stored in preferences.
        Menu menu = popupMenu6.getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "popupMenu.menu");
        sortMenuController.updateMenu(menu, sortMenuController.preferencesManager.getSortType());
    }

    public SortMenuClickListener(Context context, CategoriesFragment categoriesFragment) {
        this.context = context;
        this.fragment = categoriesFragment;
    }
}

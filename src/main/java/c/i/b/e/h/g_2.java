package c.i.b.e.h;

import android.view.View;

import c.i.b.e.t.n_2;
import c.i.b.e.t.o_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import h.j.k.z;

public class g_2 implements n_2 {

    public g_2(BottomNavigationView view) {

    }

    /**
     * The padding object is changed in place. Bottom padding 8 with inset 24 becomes 32, and a
     * second call adds 24 again.
     */
    @Override
    public z a(View v, z insets, o_2 initialPadding) {
        // Add the bottom inset to the bottom padding
        initialPadding.d += insets.a();
        // Left and right insets go to start and end by layout direction
        boolean rtl = v.getLayoutDirection() == 1;
        int start = insets.b(), end = insets.c();
        initialPadding.a += rtl ? end : start;
        initialPadding.c += rtl ? start : end;
        // Update view
        v.setPaddingRelative(
                initialPadding.a,
                initialPadding.b,
                initialPadding.c,
                initialPadding.d);

        return (insets);
    }
}

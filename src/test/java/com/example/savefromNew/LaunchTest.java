package com.example.savefromNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.splash.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start as the manifest gives it: App, the launcher activity, the intent it starts, and the first
 * screen after the storage permission is granted. Also what the README's start command prints.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Runs the chain from the launcher to MainActivity with the permission answered; returns MainActivity. */
    public static ActivityController<MainActivity> launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        main.get().onRequestPermissionsResult(2, STORAGE, new int[] {result, result});
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom bar ignores taps within 100 ms (wall-clock time) of the app's own tab selection above.
        pause(110);
        return main;
    }

    /** Lets wall-clock time pass, as between two taps of a person, for the app's guards that read it. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** App.onCreate starts Koin for every test's new App; the next test needs it stopped. */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void startShowsHomeScreen() {
        MainActivity main = launch(true).get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home_tag");
        assertNotNull("no home screen", home);
        assertTrue(home.isVisible());
        StringBuilder out = new StringBuilder("First screen: " + main.getClass().getSimpleName() + " / "
                + home.getClass().getSimpleName() + "\n");
        describe(main.getWindow().getDecorView(), out, "  ");
        System.out.println(out);
    }

    static void describe(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out, indent);
        }
    }
}

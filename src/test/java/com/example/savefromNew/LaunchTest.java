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
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.onboarding.OnboardingActivity;
import com.example.savefromNew.splash.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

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

    /**
     * Both storage permissions; the permission answers below give one result for each entry, in
     * this order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runs the chain from the launcher to MainActivity with the permission answered (through the onboarding on the
     * app's first launch); returns MainActivity.
     */
    public static ActivityController<MainActivity> launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // A phone creates the manifest's FirebaseInitProvider at the process start; Robolectric does not (its issue 8461).
        FirebaseApp.clearInstancesForTest();
        VideoPlayerActivity.notificationManager = null; // nor a media notification manager
        // Created after the clear, so the default FirebaseApp is made again from this test's App,
        // as at a phone's process start.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
        // Granted before the splash starts, so every permission check from then on sees it; when
        // not granted, nothing is granted here.
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        Intent next = afterSplash(app);
        // Only the app's first launch goes through the onboarding; later launches go straight to
        // MainActivity.
        if (next.getComponent().getClassName().equals(OnboardingActivity.class.getName())) {
            // Next through the pages; the last one's Start opens the main screen
            OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
            // The count has to match the pages: with too few taps, Start is never pressed and the
            // assert below fails.
            for (int page = 0; page < 5; page++) onboarding.findViewById(R.id.btn_swipe).performClick();
            next = shadowOf(onboarding).getNextStartedActivity();
            assertNotNull("the onboarding's Start opened nothing", next);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // No system permission dialog appears here, so its answer is delivered by hand: request
        // code 2, one result for each entry of STORAGE.
        main.get().onRequestPermissionsResult(2, STORAGE, new int[] {result, result});
        // Runs the work the answer posted, so the home screen is in place before the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom bar ignores taps within 100 ms (wall-clock time) of the app's own tab selection above.
        pause(110);
        return main;
    }

    /** Starts the launcher activity and returns the intent it starts. */
    static Intent afterSplash(Application app) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash may start its next screen from posted work; only work due within one second
        // of looper time runs here, and anything later leaves next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen started nothing", next);
        return next;
    }

    /** Lets wall-clock time pass, as between two taps of a person, for the app's guards that read it. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep would shorten the pause, so the test fails instead.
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

    @Test
    public void onboardingOnFirstLaunchOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a new App with empty preferences, so this is the first launch.
        assertEquals(OnboardingActivity.class.getName(), afterSplash(app).getComponent().getClassName());
        // a later start of the program on the same preferences goes straight to the main screen
        GlobalContext.INSTANCE.stopKoin();
        app.onCreate();
        assertEquals(MainActivity.class.getName(), afterSplash(app).getComponent().getClassName());
    }

    /**
     * Lists the text of visible TextViews (buttons included) in tree order; a view that is not
     * VISIBLE is skipped together with its children, and the indent never grows, so the list is
     * flat.
     */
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

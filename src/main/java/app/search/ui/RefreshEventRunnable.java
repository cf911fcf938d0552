/*
 * Blocks the calling thread for 200 ms, then posts Unit to the app-wide events LiveData. An
 * interruption is printed and the post still happens, and postValue allows this to run off the
 * main thread.
 */
package app.search.ui;

import com.example.savefromNew.App;

import kotlin.Unit;

public final class RefreshEventRunnable implements Runnable {
    public static final RefreshEventRunnable INSTANCE = new RefreshEventRunnable();

    public RefreshEventRunnable() {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        App.eventsLiveData.postValue(Unit.INSTANCE);
    }
}

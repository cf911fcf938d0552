package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the playback control views built around the exoplayer2 time bar.
 */
public final class MediaTimeBarBinding implements h.d0.a {
    @NonNull
    public final View overlay;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageButton fullscreenButton;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final View divider;

    /**
     * The root is typed as a plain View and is kept as overlay. The ConstraintLayout argument
     * named linearLayout is kept as container.
     */
    public MediaTimeBarBinding(@NonNull View rootView, @NonNull ConstraintLayout linearLayout,
            @NonNull TextView topTimeText, @NonNull ImageButton backButton,
            @NonNull ImageButton playButton, @NonNull ImageButton pauseButton,
            @NonNull ImageButton stopButton, @NonNull TextView centerTimeText,
            @NonNull ImageButton nextButton, @NonNull DefaultTimeBar timeBar,
            @NonNull ImageButton settingsButton, @NonNull ImageView thumbnail,
            @NonNull ImageButton fullscreenButton, @NonNull LinearLayout topRow,
            @NonNull LinearLayout controlsRow, @NonNull TextView timeText, @NonNull View divider) {
        // The root view itself is exposed, so callers can show or hide the whole control layer
        // through it.
        this.overlay = rootView;
        this.container = linearLayout;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.thumbnail = thumbnail;
        this.fullscreenButton = fullscreenButton;
        this.timeText = timeText;
        this.divider = divider;
    }
}

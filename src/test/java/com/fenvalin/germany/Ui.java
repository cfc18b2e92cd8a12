/*
 * Helpers that drive Robolectric activities the way a user would, advancing the main looper after
 * each action so that posted work runs before the test checks anything. start sets up an activity
 * and keeps its controller, keyed by the activity, so destroy can later take the same instance
 * through pause, stop and destroy. recordSounds must run before the code under test creates its
 * MediaPlayers. It registers a listener that collects each new player and a media-info provider
 * that maps each data source back to its asset name in played.
 */
package com.fenvalin.germany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests do as a user would: start screens, tap, speak, press back. */
final class Ui {
    /** Sounds that MediaPlayer was given, as "sounds/<file>". */
    static final List<String> played = new ArrayList<>();
    /** The players made since recordSounds, in order. */
    static final List<MediaPlayer> players = new ArrayList<>();
    /**
     * start adds entries here and destroy removes them; destroying an activity that was not
     * started through start gets null from remove and throws NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private Ui() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        // Advances the clock by 100 ms, so tasks posted with short delays during setup have run
        // when the caller gets the activity.
        idle(100);
        return controller.get();
    }

    /** The user leaves the screen for good. */
    static void destroy(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        idle(0);
    }

    static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Starts the screen that activity asked for, with its intent. */
    static <T extends Activity> T follow(Activity activity, Class<T> type) {
        // getNextStartedActivity also removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return start(type, intent);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        view.performClick();
        idle(0);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void back(Activity activity) {
        // Activity acts on the back key when the key goes up, after the down event has started
        // tracking it, so both events are needed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    static View row(ListView list, int position) {
        idle(100);
        // getChildAt counts only the rows on screen. For example, if the first visible position is
        // 3, position 5 is child 2. A row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest recognizer hears the phrase. */
    static void hear(String phrase) {
        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>();
        heard.add(phrase);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle(0);
    }

    /** Lets MediaPlayer play the app's sounds and records which one each play asks for. */
    static void recordSounds() throws Exception {
        played.clear();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        List<String> names = new ArrayList<>();
        List<DataSource> sources = new ArrayList<>();
        // Turns each file-descriptor source into the string "offset N". A source the app builds
        // from an asset descriptor then equals the one built below from the same start offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String name : assets.list("sounds")) {
            try (AssetFileDescriptor sound = assets.openFd("sounds/" + name)) {
                names.add("sounds/" + name);
                sources.add(DataSource.toDataSource("offset " + sound.getStartOffset()));
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A source that matches no asset gives indexOf -1, and get(-1) then throws
            // IndexOutOfBoundsException.
            played.add(names.get(sources.indexOf(source)));
            // Reports each sound as 1500 ms long with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
    }
}

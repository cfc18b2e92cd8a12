/*
 * Drives the lesson list, the checker quiz and the voice screen through the UI, with RECORD_AUDIO
 * granted and sound playback recorded before each test. runChecker answers every question, right
 * or wrong by question number. It identifies each asked sentence by looking up the sound file just
 * played in the copied database. The lesson test then checks that the score left on screen, with
 * wrong answers taken off, reaches the lesson list when the list resumes. Other tests cover the
 * countdown, the retry limit, the voice screen's result handling and freeing resources on destroy.
 */
package com.fenvalin.germany;

import static com.fenvalin.germany.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LessonsAndCheckerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recordSounds();
    }

    private LearningActivity openLessons() {
        tap(main, R.id.imgLearning);
        return follow(main, LearningActivity.class);
    }

    @Test
    public void lessonListOpensALessonWithItsSentences() {
        LearningActivity lessons = openLessons();
        ListView list = lessons.findViewById(R.id.listViewLearning);
        // The two lessons come from baitap in mabai order, and the first one's score is 0 in the
        // fresh copy.
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("Im Café", text(first, R.id.learning_item_tenbai));
        assertEquals("0", text(first, R.id.learning_item_diem));
        // Taps the second lesson, 0002, whose first German sentence the lesson screen must then
        // show.
        list.performItemClick(row(list, 1), 1, list.getItemIdAtPosition(1));
        CategoryActivity lesson = follow(lessons, CategoryActivity.class);
        assertEquals("0002", clsData.SELECTED_MABAI);
        ListView sentences = lesson.findViewById(R.id.listViewCategory);
        assertEquals(10, sentences.getCount());
        assertEquals("Von welchem Gleis fährt der Zug nach Berlin?", text(row(sentences, 0), R.id.chitiet_info_vie));
        // The up arrow is handled as Back, so the lesson list finishes.
        assertTrue(shadowOf(lessons).clickMenuItem(android.R.id.home));
        assertTrue(lessons.isFinishing());
    }

    /** Answers every question, wrong ones at the given numbers, and returns the sentences asked. */
    private Set<String> runChecker(CheckerActivity checker, Set<Integer> wrong) {
        // The guide popup is opened and closed before the run, which checks that its back button
        // hides it.
        tap(checker, R.id.activity_checker_imgGuide);
        Dialog guide = dialog();
        tap(guide.findViewById(R.id.popup_checker_guide_imgBack));
        assertFalse(guide.isShowing());

        tap(checker, R.id.activity_checker_imgNext);
        Set<String> asked = new HashSet<>();
        // The loop runs CHECKER_CAUHOI_MAX times, while the counter text is expected to show a
        // total of 10.
        for (int question = 1; question <= clsData.CHECKER_CAUHOI_MAX; question++) {
            assertEquals("Sätze: " + question + "/10", text(checker.getWindow().getDecorView(), R.id.activity_checker_txtCount));
            // played is cleared first, so its first entry is this question's sound, and englishOf
            // turns that path into the sentence being asked.
            played.clear();
            tap(checker, R.id.activity_checker_imgSound);
            String sentence = englishOf(played.get(0));
            asked.add(sentence);
            boolean right = !wrong.contains(question);
            // Each question shows either the speaking layout or choice buttons, and the test
            // answers whichever one is visible.
            boolean spoken = checker.findViewById(R.id.layout_speak).isShown();
            if (spoken) {
                assertEquals(sentence, text(checker.getWindow().getDecorView(), R.id.activity_checker_txtEng));
                tap(checker, R.id.activity_checker_imgMic);
                // Any phrase other than the sentence itself makes the spoken answer wrong.
                hear(right ? sentence : "something else");
            } else {
                tap(option(checker, sentence, right));
            }
            Dialog result = dialog();
            String verdict = text(result.getWindow().getDecorView(), R.id.popup_checker_result_txtResult);
            // A right answer must give one of the two praise texts, and a wrong answer must give
            // neither.
            assertEquals(right, verdict.equals("Genau!") || verdict.equals("Glückwunsch!"));
            tap(result.findViewById(R.id.popup_checker_result_imgTieptuc));
        }
        // The finish is checked only after the clock has advanced, because the checker closes
        // after its last result popup is left.
        idle(600);
        assertTrue(checker.isFinishing());
        return asked;
    }

    private static View option(Activity checker, String sentence, boolean right) {
        int[] ids = { R.id.activity_checker_btnQuestion1, R.id.activity_checker_btnQuestion2,
                R.id.activity_checker_btnQuestion3, R.id.activity_checker_btnQuestion4 };
        for (int id : ids) {
            Button button = checker.findViewById(id);
            // When right, returns the first button whose text equals the sentence; when wrong,
            // returns the first button whose text does not.
            if (button.getText().toString().equals(sentence) == right) {
                return button;
            }
        }
        throw new AssertionError("no option for " + sentence);
    }

    private static String englishOf(String sound) {
        // Opens a separate connection to the same file, with flag 0, which is the read-write mode.
        // It maps a played path back to its English sentence by prefixing tenfile with sounds/.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(DbAdapter.DB_PATH + "socpayenglishger.db", null, 0);
             Cursor cursor = db.rawQuery("SELECT english FROM cau WHERE 'sounds/' || tenfile = ?",
                     new String[] { sound })) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void lessonCheckerAsksTenSentencesAndStoresTheScore() {
        LearningActivity lessons = openLessons();
        ListView list = lessons.findViewById(R.id.listViewLearning);
        list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
        CategoryActivity lesson = follow(lessons, CategoryActivity.class);
        tap(lesson, R.id.activity_category_imgKiemtra);
        CheckerActivity checker = follow(lesson, CheckerActivity.class);
        assertEquals("Überprüfen Sie die Übung", checker.getTitle());
        // Questions 2 and 5 are answered wrong. Ten distinct sentences show that no question was
        // asked twice.
        assertEquals(10, runChecker(checker, Set.of(2, 5)).size());
        // The score text may contain commas, which are removed before parsing. The value left must
        // lie strictly between 0 and POINT_MAX.
        int timeLeft = Integer.parseInt(text(checker.getWindow().getDecorView(),
                R.id.activity_checker_txtDiem).replace(",", ""));
        assertTrue(timeLeft > 0 && timeLeft < clsData.POINT_MAX);

        // onResume is called by hand so the list loads a fresh cursor, as happens when the user
        // returns to it.
        lessons.onResume(); // coming back to the lesson list
        // With questions 2 and 5 wrong, the stored score must equal the on-screen value minus 2 ×
        // 2000. For example, 50000 on screen would be stored as 46000.
        assertEquals(String.valueOf(timeLeft - 2 * 2000), text(row(list, 0), R.id.learning_item_diem));
    }

    @Test
    public void topicCheckerAsksTenDifferentSentencesOfTheTopic() {
        GridView grid = main.findViewById(R.id.gridViewMain);
        // Tile 8 opens a topic, so this checker draws from that topic rather than from a lesson.
        tap(grid.getAdapter().getView(8, null, grid));
        CategoryActivity topic = follow(main, CategoryActivity.class);
        tap(topic, R.id.activity_category_imgKiemtra);
        CheckerActivity checker = follow(topic, CheckerActivity.class);
        assertEquals("Überprüfen Sie die Kommunikation", checker.getTitle());
        Set<String> asked = runChecker(checker, Set.of(1));
        assertEquals(10, asked.size());
        assertTrue(asked.contains("I am hungry."));
    }

    @Test
    public void checkerClosesOnTimeOutAndOnRetryAfterTheSixthWrongAnswer() {
        // getDanhsachDataForChecker reads these fields, so starting the checker directly with them
        // set makes it draw from the ANUONG topic.
        clsData.luachonChecker_PHANLOAI = clsData.luachonChecker.CHU_DE.toString();
        clsData.luachonChecker_MABAI = "ANUONG";
        CheckerActivity timed = start(CheckerActivity.class, null);
        tap(timed, R.id.activity_checker_imgNext);
        // Idling for longer than POINT_MAX lets the countdown run out, and that alone must finish
        // the checker.
        idle(clsData.POINT_MAX + 1000);
        assertTrue(timed.isFinishing());

        CheckerActivity checker = start(CheckerActivity.class, null);
        tap(checker, R.id.activity_checker_imgNext);
        // Each wrong answer is followed by Retry, and the checker must still be open after the
        // first five and finishing after the sixth.
        for (int wrong = 1; wrong <= 6; wrong++) {
            if (checker.findViewById(R.id.layout_speak).isShown()) {
                tap(checker, R.id.activity_checker_imgMic);
                hear("something else");
            } else {
                played.clear();
                tap(checker, R.id.activity_checker_imgSound);
                tap(option(checker, englishOf(played.get(0)), false));
            }
            tap(dialog().findViewById(R.id.popup_checker_result_imgRetry));
            idle(600);
            assertEquals(wrong == 6, checker.isFinishing());
        }
    }

    @Test
    public void voiceScreenHandsItsIntentToTheRecognizer() throws Exception {
        VoiceActivity voice = start(VoiceActivity.class, null);
        tap(voice, R.id.activity_voice_imgMic);
        // The mic asks a recognizer activity for a result, and requests AMR audio through the
        // GET_AUDIO_FORMAT extra.
        ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("audio/AMR", asked.intent.getStringExtra("android.speech.extra.GET_AUDIO_FORMAT"));

        File audio = File.createTempFile("heard", ".amr");
        Files.write(audio.toPath(), new byte[] { 1, 2, 3 });
        ArrayList<String> matches = new ArrayList<>(List.of("good morning"));
        // Three results are delivered: text with an audio file, a cancel, and text with no audio.
        // The screen must stay open through all of them.
        Intent result = new Intent().setData(Uri.fromFile(audio))
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches);
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches)); // text alone
        assertFalse(voice.isFinishing());
    }

    @Test
    public void leavingTheCheckerStopsItsTimerAndFreesItsRecognizerAndPlayers() {
        clsData.luachonChecker_PHANLOAI = clsData.luachonChecker.CHU_DE.toString();
        clsData.luachonChecker_MABAI = "THOITIET";
        CheckerActivity checker = start(CheckerActivity.class, null);
        // Taken right after the start, this is the recognizer that the checker created.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        tap(checker, R.id.activity_checker_imgNext);
        tap(checker, R.id.activity_checker_imgSound);
        // The second tap plays the sound again and leaves the first player released, in the END
        // state.
        tap(checker, R.id.activity_checker_imgSound);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Destroying the checker must free the recognizer and the second player and stop the
        // timer, so the score text does not change while the clock runs on.
        destroy(checker);
        assertTrue(shadowOf(recognizer).isDestroyed());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        String score = text(checker.getWindow().getDecorView(), R.id.activity_checker_txtDiem);
        idle(clsData.POINT_MAX);
        assertEquals(score, text(checker.getWindow().getDecorView(), R.id.activity_checker_txtDiem));
    }
}

/*
 * Exercises sentence rows in topic lists, the liked list and search results. The tests cover
 * showing the translation panels, liking and unliking, playing each row's own sound, and checking
 * speech in the voice popup, including a missing network or missing audio permission. openTopic
 * starts MainActivity only if this test has none yet, taps a grid tile and follows to
 * CategoryActivity. Tile 1 is the liked list.
 */
package com.fenvalin.germany;

import static com.fenvalin.germany.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SentenceRowsTest {
    private MainActivity main;

    private CategoryActivity openTopic(int tile) {
        // Later calls reuse the MainActivity already held, unless the test has replaced main
        // itself with a new start.
        if (main == null) {
            main = startMain();
        }
        GridView grid = main.findViewById(R.id.gridViewMain);
        tap(grid.getAdapter().getView(tile, null, grid));
        return follow(main, CategoryActivity.class);
    }

    private static ListView list(CategoryActivity topic) {
        return topic.findViewById(R.id.listViewCategory);
    }

    @Test
    public void germanTextShowsAndHidesTheTwoPanels() {
        View row = row(list(openTopic(2)), 0);
        assertEquals("Hallo!", text(row, R.id.chitiet_info_vie));
        // Tapping the German text toggles both panels: the first tap shows them together with the
        // English, and the second tap hides them.
        tap(row.findViewById(R.id.chitiet_info_vie));
        assertTrue(row.findViewById(R.id.chitiet_info_layout_eng).isShown());
        assertTrue(row.findViewById(R.id.chitiet_info_layout_vie).isShown());
        assertEquals("Hello!", text(row, R.id.chitiet_info_eng));
        tap(row.findViewById(R.id.chitiet_info_vie));
        assertFalse(row.findViewById(R.id.chitiet_info_layout_eng).isShown());
        assertFalse(row.findViewById(R.id.chitiet_info_layout_vie).isShown());
    }

    @Test
    public void aLikeIsStoredListedUnderGefallenAndKeptAfterARestart() {
        main = startMain();
        View row = row(list(openTopic(3)), 1);
        tap(row.findViewById(R.id.chitiet_info_liked));
        // Once the sentence is liked, the like icon's tag begins with 1#@@, and only that prefix
        // is checked.
        assertTrue(row.findViewById(R.id.chitiet_info_liked).getTag().toString().startsWith("1#@@"));

        // A second start must not copy the database again, so the like survives. The clock is
        // advanced before the liked tile is opened.
        main = startMain(); // a second start keeps the database
        idle(3500);
        ListView liked = list(openTopic(1));
        assertEquals(1, liked.getCount());
        View likedRow = row(liked, 0);
        assertEquals("Ich heiße Anna.", text(likedRow, R.id.chitiet_info_vie));

        // Unliking from inside the liked list removes the row the next time that list is opened.
        tap(likedRow.findViewById(R.id.chitiet_info_liked));
        assertEquals(0, list(openTopic(1)).getCount());
    }

    @Test
    public void speakerPlaysTheRowsOwnSoundOrShowsTheToast() throws Exception {
        View row = row(list(openTopic(4)), 2);
        // Before recordSounds the player cannot take the file, so the row shows a toast instead of
        // playing.
        tap(row.findViewById(R.id.chitiet_info_sound)); // no media info: the player refuses it
        assertEquals("Das Aussprechen dieses Satzes ist perfekt. Wir werden in Zukunft aktualisieren!!",
                ShadowToast.getTextOfLatestToast());
        recordSounds();
        tap(row.findViewById(R.id.chitiet_info_sound));
        // Two taps play the same file twice, and the first player is released and left in the END
        // state.
        tap(row.findViewById(R.id.chitiet_info_sound));
        assertEquals(Arrays.asList("sounds/ketban03.mp3", "sounds/ketban03.mp3"), played);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void searchRowsActLikeTopicRowsAndKeepTheirOwnSoundAfterAStarTap() throws Exception {
        main = startMain();
        ((EditText) main.findViewById(R.id.txtMainFilter)).setText("Where is the");
        idle(0);
        View row = row(main.findViewById(R.id.listViewFilter), 0);
        assertEquals("Wo ist die Apotheke?", text(row, R.id.chitiet_info_vie));
        tap(row.findViewById(R.id.chitiet_info_vie));
        assertTrue(row.findViewById(R.id.chitiet_info_layout_eng).isShown());
        tap(row.findViewById(R.id.chitiet_info_liked));
        recordSounds();
        tap(row.findViewById(R.id.chitiet_info_sound));
        // After the star tap the row still plays its own file, suckhoe04.
        assertEquals(Arrays.asList("sounds/suckhoe04.mp3"), played);
        tap(row.findViewById(R.id.chitiet_info_sound));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(row.findViewById(R.id.chitiet_info_mic));
        Dialog popup = dialog();
        assertEquals("Where is the pharmacy?", text(popup.getWindow().getDecorView(), R.id.popup_voice_txtEng));
        tap(popup.findViewById(R.id.popup_voice_imgMic));
        hear("where is the farmacy");
        String wrong = text(popup.getWindow().getDecorView(), R.id.popup_voice_txtCheckResult);
        // A wrong phrase is echoed after a colon, while the right phrase gives a different message
        // that does not repeat the phrase.
        assertTrue(wrong.endsWith(": where is the farmacy"));
        hear("Where is the pharmacy");
        String right = text(popup.getWindow().getDecorView(), R.id.popup_voice_txtCheckResult);
        assertFalse(right.isEmpty() || right.contains("pharmacy") || right.equals(wrong));

        // The star tap in the search list liked this row, so the liked list now holds exactly one
        // sentence.
        assertEquals(1, list(openTopic(1)).getCount());
    }

    @Test
    public void micChecksThePhraseInThePopup() {
        CategoryActivity topic = openTopic(12);
        View row = row(list(topic), 1);
        ConnectivityManager network = (ConnectivityManager) topic.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // With no active network the mic shows a toast and opens no popup, and the saved network
        // info is restored afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(row.findViewById(R.id.chitiet_info_mic));
        assertEquals("Diese Funktion erfordert eine 3G /Wifi-Verbindung!", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        shadowOf(network).setActiveNetworkInfo(wifi);
        tap(row.findViewById(R.id.chitiet_info_mic));
        Dialog popup = dialog();
        assertEquals("It is sunny.", text(popup.getWindow().getDecorView(), R.id.popup_voice_txtEng));
        tap(popup.findViewById(R.id.popup_voice_imgMic));
        // Without RECORD_AUDIO, the popup's mic reports that there is no audio access instead of
        // listening.
        assertTrue(text(popup.getWindow().getDecorView(), R.id.popup_voice_txtCheckResult)
                .startsWith("Die Anwendung hat keinen Audio-Zugriff"));

        shadowOf(topic.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(popup.findViewById(R.id.popup_voice_imgMic));
        // With the permission granted the recognizer receives an intent, and each heard phrase
        // replaces the verdict text.
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
        hear("it is sunny");
        // it is sunny is accepted against It is sunny. even though case and the final full stop
        // differ, while any other phrase gives Falsch followed by the phrase.
        assertEquals("Richtig!", text(popup.getWindow().getDecorView(), R.id.popup_voice_txtCheckResult));
        hear("it is funny");
        assertEquals("Falsch: it is funny", text(popup.getWindow().getDecorView(), R.id.popup_voice_txtCheckResult));
        tap(popup.findViewById(R.id.popup_voice_imgClose));
        assertFalse(popup.isShowing());
    }

    @Test
    public void upArrowGoesBack() {
        CategoryActivity topic = openTopic(5);
        // The up arrow is handled as Back and finishes the topic screen.
        assertTrue(shadowOf(topic).clickMenuItem(android.R.id.home));
        assertTrue(topic.isFinishing());
    }
}

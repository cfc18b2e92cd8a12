/*
 * Exercises MainActivity, starting fresh through startMain in each test. The first start must copy
 * the database and write the config file. The tests also cover the sixteen-tile topic grid and the
 * search list that replaces the grid while text is typed. They check the settings popup with its
 * about dialog and store links, and leaving the app with a double Back.
 */
package com.fenvalin.germany;

import static com.fenvalin.germany.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheTopics() throws Exception {
        MainActivity main = startMain();
        assertTrue(new File(DbAdapter.DB_PATH + "socpayenglishger.db").exists());
        // After the first start the config file holds 1#0, and its leading 1 is the
        // CONFIG_FIRSTTIME value that copyDataBase sets.
        assertEquals("1#0", new String(Files.readAllBytes(
                main.getFileStreamPath(clsData.FILE_CONFIG).toPath())));
        GridView grid = main.findViewById(R.id.gridViewMain);
        assertEquals(16, grid.getAdapter().getCount());
        // Item 1 is the tile for the liked sentences, labelled Gefallen.
        assertEquals("Gefallen", grid.getAdapter().getItem(1));
        assertTrue(main.findViewById(R.id.adMain) instanceof AdView);
        assertTrue(main.findViewById(R.id.txtMainFilter).isShown());
        assertTrue(main.findViewById(R.id.imgLearning).isShown());
        assertTrue(main.findViewById(R.id.imgSetting).isShown());
        RoboMenu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_new));
    }

    @Test
    public void searchListsMatchingSentencesInPlaceOfTheGrid() {
        MainActivity main = startMain();
        EditText filter = main.findViewById(R.id.txtMainFilter);
        ListView list = main.findViewById(R.id.listViewFilter);
        filter.setText("Regenschirm");
        // idle(0) lets any work queued by the text change run before the list is read.
        idle(0);
        // The cursor is kept so the test can check later that clearing the filter closes it.
        Cursor umbrella = ((CursorAdapter) list.getAdapter()).getCursor();
        assertTrue(list.isShown());
        assertFalse(main.findViewById(R.id.layout_Learning).isShown());
        assertEquals(1, list.getCount());
        assertEquals("Take an umbrella.", text(row(list, 0), R.id.chitiet_info_eng));
        filter.setText("");
        idle(0);
        // Clearing the text must close the old search cursor, hide the list and bring back the
        // grid.
        assertTrue(umbrella.isClosed());
        assertFalse(list.isShown());
        assertTrue(main.findViewById(R.id.gridViewMain).isShown());
    }

    @Test
    public void everyTileOpensItsTopicAndNoAdIsServed() {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridViewMain);
        for (int i = 0; i < 16; i++) {
            tap(grid.getAdapter().getView(i, null, grid));
            CategoryActivity topic = follow(main, CategoryActivity.class);
            assertEquals("Englisch - " + MainActivity.prgmNameList[i], topic.getTitle());
            ListView list = topic.findViewById(R.id.listViewCategory);
            // Tile 1 is the liked list, which is empty in a fresh copy. Each other topic has ten
            // sentences.
            assertEquals(i == 1 ? 0 : 10, list.getCount());
            // The check runs after every tile, so no interstitial ad may be created at any point
            // while the topics are opened.
            assertNull(clsData.mInterstitialAd);
        }
    }

    @Test
    public void settingsMenuShowsAboutAndOpensTheStore() {
        MainActivity main = startMain();
        openSettings(main, R.id.action_about);
        Dialog about = dialog();
        assertTrue(about.isShowing());
        tap(about.findViewById(R.id.popup_about_imgBack));
        assertFalse(about.isShowing());

        openSettings(main, R.id.action_Rate);
        // Rate opens the store page addressed by the app's package id.
        assertEquals("market://details?id=com.fenvalin.germany",
                shadowOf(main).getNextStartedActivity().getDataString());

        // without a store app, More apps falls back to the web page
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://play.google.com/store/apps/developer?id=fenvalin"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        openSettings(main, R.id.action_App);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    private void openSettings(MainActivity main, int item) {
        tap(main, R.id.imgSetting);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The listener is called directly with the chosen item, as a tap on the shown popup would
        // do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        MainActivity main = startMain();
        // The first Back only shows the toast. After idling past the window, the next Back counts
        // as a first press again, so only the Back after that one finishes.
        back(main);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idle(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}

/*
 * Checks DbAdapter's queries against the bundled database, which is copied fresh before every
 * test. The tests cover search in both languages with excluded topics, page size and offset, liked
 * flags, the checker's random draw and lesson scores. They rely on particular sentences and codes
 * in the shipped data. They also change static clsData limits, which the @After method sets back
 * to 200 and 10.
 */
package com.fenvalin.germany;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {
    private DbAdapter db;

    @Before
    public void copyAndOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        db = new DbAdapter(context);
        // The copy writes into DB_PATH, which the constructor has just set, and the folder may not
        // exist yet in the test environment.
        new File(DbAdapter.DB_PATH).mkdirs();
        db.copyDataBase(context);
        db.open();
    }

    @After
    public void restoreSettings() {
        // These fields are static, so a limit changed by one test would otherwise carry over into
        // the tests that run after it.
        clsData.QUERY_TOP = 200;
        clsData.LEARNING_SOLUONGCAU = 10;
    }

    /**
     * Reads one column from every row and closes the cursor, so each query result can be compared
     * as a plain list.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void searchMatchesEitherLanguageOutsideTheConversations() {
        assertEquals(List.of("Where is the train station?"), column(db.fetchTimkiem("Bahnhof", 0), "english"));
        assertEquals(List.of("Wo ist der Bahnhof?"), column(db.fetchTimkiem("train station", 0), "vietnam"));
        // "platform" stands only in a HOITHOAI lesson, which chude_NotAll leaves out
        assertEquals(List.of(), column(db.fetchTimkiem("platform", 0), "english"));
        // The word does appear, in lesson 0002. This shows that the empty search above comes from
        // excluding the topic, not from the word being absent.
        assertEquals(2, column(db.fetchDanhsachCauLearning("0002"), "english").stream()
                .filter(s -> s.contains("platform")).count());
    }

    @Test
    public void listsStopAtTheirLimitsAndPageByOffset() {
        // With a page size of 4, offset 0 gives CONSO01 to CONSO04 and offset 4 starts at CONSO05,
        // because fetchPage orders the rows by _id.
        clsData.QUERY_TOP = 4;
        List<String> first = column(db.fetchTimkiemChude("CONSO", 0), "macau");
        assertEquals(List.of("CONSO01", "CONSO02", "CONSO03", "CONSO04"), first);
        assertEquals("CONSO05", column(db.fetchTimkiemChude("CONSO", 4), "macau").get(0));
        clsData.LEARNING_SOLUONGCAU = 3;
        assertEquals(List.of("HT000101", "HT000102", "HT000103"), column(db.fetchDanhsachCauLearning("0001"), "macau"));
    }

    @Test
    public void likedListFollowsUpdateRowLiked() {
        // Likes the fourth NHAO row. The checks that follow expect it to be the only liked row in
        // the fresh copy.
        int id = Integer.parseInt(column(db.fetchTimkiemChude("NHAO", 0), "_id").get(3));
        db.updateRowLiked(id, true);
        assertEquals(List.of("1"), column(db.fetchTimkiemLiked(0), "liked"));
        assertEquals("My room is small.", column(db.fetchTimkiemLiked(0), "english").get(0));
        db.updateRowLiked(id, false);
        assertEquals(List.of(), column(db.fetchTimkiemLiked(0), "english"));
        assertEquals("0", column(db.fetchTimkiemChude("NHAO", 0), "liked").get(3));
    }

    @Test
    public void checkerDrawsFromItsScopeOutsideTheExcludedCodes() {
        clsData.luachonChecker_PHANLOAI = clsData.luachonChecker.MOT_BAI.toString();
        clsData.luachonChecker_MABAI = "0002";
        // Nine of lesson 0002's codes are excluded, so a draw of one must return the tenth, and
        // the returned cursor is already on that row.
        Cursor one = db.getDanhsachDataForChecker("'HT000201','HT000202','HT000203','HT000204','HT000205',"
                + "'HT000206','HT000207','HT000208','HT000209'", 1);
        assertFalse(one.isAfterLast()); // on its first row, as CheckerActivity reads it
        assertEquals("HT000210", one.getString(one.getColumnIndexOrThrow("macau")));
        // With nothing excluded, a limit of 20 still returns 10 rows, which is every sentence of
        // lesson 0002.
        assertEquals(10, column(db.getDanhsachDataForChecker("", 20), "macau").size());

        clsData.luachonChecker_PHANLOAI = clsData.luachonChecker.CHU_DE.toString();
        clsData.luachonChecker_MABAI = "DULICH";
        List<String> topic = column(db.getDanhsachDataForChecker("'DULICH03'", 8), "macau");
        assertEquals(8, topic.size());
        assertTrue(topic.stream().allMatch(code -> code.startsWith("DULICH") && !code.equals("DULICH03")));

        // PHANLOAI is not MOT_BAI here, so the code YEUTHICH selects the liked scope, and the draw
        // stays empty until a row is liked.
        clsData.luachonChecker_MABAI = "YEUTHICH";
        assertEquals(List.of(), column(db.getDanhsachDataForChecker("", 1), "macau"));
        db.updateRowLiked(Integer.parseInt(column(db.fetchTimkiemChude("DULICH", 0), "_id").get(0)), true);
        assertEquals(List.of("DULICH01"), column(db.getDanhsachDataForChecker("", 5), "macau"));
    }

    @Test
    public void lessonScoreIsStored() {
        // fetchDataLearning orders by mabai, so the score for 0002 is the second value, after the
        // first lesson's untouched 0.
        db.updateLearning_Diem("0002", 61234);
        Cursor lessons = db.fetchDataLearning();
        assertEquals(List.of("0", "61234"), column(lessons, "diem"));
        assertEquals(List.of("Im Café", "Am Bahnhof"), column(db.fetchDataLearning(), "tenbai"));
    }
}

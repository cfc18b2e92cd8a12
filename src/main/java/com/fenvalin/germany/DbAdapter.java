package com.fenvalin.germany;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The sentences (table cau), their likes, the lessons and their scores (table baitap), in the
 * database that is copied from assets to DB_PATH.
 */
public class DbAdapter {
	public static String DB_PATH = "";
	static final String DB_NAME = "socpayenglishger.db";
	private static final String COLUMNS = "_id, macau, english, vietnam, phanloai, liked, tenfile";
	private SQLiteDatabase db;

	public DbAdapter(Context context) {
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public DbAdapter open() {
		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		return this;
	}

	public void close() {
		db.close();
	}

	public void copyDataBase(Context context) throws IOException {
		InputStream input = context.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(DB_PATH + DB_NAME);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
		// saveFileConfig stores this, so later starts keep the copied database
		clsData.CONFIG_FIRSTTIME = 1;
	}

	/* English or German holding the keyword, outside the topics of clsData.chude_NotAll */
	public Cursor fetchTimkiem(String keyword, int offset) {
		List<String> args = new ArrayList<String>();
		args.add("%" + keyword + "%");
		args.add("%" + keyword + "%");
		String where = "(english LIKE ? OR vietnam LIKE ?) AND phanloai NOT IN ("
				+ inList(clsData.chude_NotAll, args) + ")";
		return fetchPage(where, args, offset);
	}

	public Cursor fetchTimkiemChude(String chude, int offset) {
		List<String> args = new ArrayList<String>();
		args.add(chude);
		return fetchPage("phanloai = ?", args, offset);
	}

	public Cursor fetchTimkiemLiked(int offset) {
		return fetchPage("liked > 0", new ArrayList<String>(), offset);
	}

	private Cursor fetchPage(String where, List<String> args, int offset) {
		args.add(String.valueOf(clsData.QUERY_TOP));
		args.add(String.valueOf(offset));
		return db.rawQuery("SELECT " + COLUMNS + " FROM cau WHERE " + where
				+ " ORDER BY _id LIMIT ? OFFSET ?", args.toArray(new String[0]));
	}

	public Cursor fetchDataLearning() {
		return db.rawQuery("SELECT rowid AS _id, mabai, tenbai, diem FROM baitap ORDER BY mabai", null);
	}

	public Cursor fetchDanhsachCauLearning(String mabai) {
		return db.rawQuery("SELECT " + COLUMNS + " FROM cau WHERE mabai = ? ORDER BY _id LIMIT ?",
				new String[] { mabai, String.valueOf(clsData.LEARNING_SOLUONGCAU) });
	}

	public void updateRowLiked(int _id, boolean liked) {
		ContentValues values = new ContentValues();
		values.put("liked", liked ? 1 : 0);
		db.update("cau", values, "_id = ?", new String[] { String.valueOf(_id) });
	}

	/**
	 * count random sentences of what the checker was opened on (a lesson, the liked sentences or
	 * a topic), none of them among the quoted macau codes in excluded; the cursor is on its first
	 * row.
	 */
	public Cursor getDanhsachDataForChecker(String excluded, int count) {
		List<String> args = new ArrayList<String>();
		String scope;
		if (clsData.luachonChecker_PHANLOAI.equals(clsData.luachonChecker.MOT_BAI.toString())) {
			scope = "mabai = ?";
			args.add(clsData.luachonChecker_MABAI);
		} else if (clsData.luachonChecker_MABAI.equals(clsData.chudeTiengAnh.YEUTHICH.toString())) {
			scope = "liked > 0";
		} else {
			scope = "phanloai = ?";
			args.add(clsData.luachonChecker_MABAI);
		}
		String sql = "SELECT " + COLUMNS + " FROM cau WHERE " + scope + " AND macau NOT IN ("
				+ inList(excluded, args) + ") ORDER BY RANDOM() LIMIT ?";
		args.add(String.valueOf(count));
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
		cursor.moveToFirst();
		return cursor;
	}

	public void updateLearning_Diem(String mabai, int diem) {
		ContentValues values = new ContentValues();
		values.put("diem", diem);
		db.update("baitap", values, "mabai = ?", new String[] { mabai });
	}

	/* 'A','B' gives "?,?" and adds A and B to args */
	private static String inList(String quotedList, List<String> args) {
		StringBuilder marks = new StringBuilder();
		for (String item : quotedList.split(",")) {
			String value = item.trim().replaceAll("^'|'$", "");
			if (value.length() > 0) {
				args.add(value);
				marks.append(marks.length() > 0 ? ",?" : "?");
			}
		}
		return marks.toString();
	}
}

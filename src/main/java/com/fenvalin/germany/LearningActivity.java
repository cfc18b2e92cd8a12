/*
 * Lists the lessons from the baitap table with their names and scores, and opens the tapped
 * lesson's sentences. The database is opened once in onCreate. The list cursor is loaded in
 * onResume, so a score saved by a checker run appears when the user comes back. A tap leaves the
 * lesson marker and the lesson's code in clsData, and then CategoryActivity starts.
 */
package com.fenvalin.germany;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The lessons with their saved checker scores; a tap opens the lesson's sentences in
 * CategoryActivity.
 */
public class LearningActivity extends Activity {
	private DbAdapter dbAdapter;
	private ListView listViewLearning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bgtab));
		background.setTileModeX(Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(background);

		// The constructor sets DB_PATH from this context, and open needs the database file to be
		// in place there already.
		dbAdapter = new DbAdapter(getBaseContext());
		dbAdapter.open();
		listViewLearning = findViewById(R.id.listViewLearning);
		listViewLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a SimpleCursorAdapter the item is the adapter's cursor, already moved to
				// this row, so its mabai column names the tapped lesson.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				// No extras go into the intent, so both values travel through the static clsData
				// fields that the next screen reads.
				clsData.SELECTED_CHUDE = clsData.chudeTiengAnh.BAITAP.toString();
				clsData.SELECTED_MABAI = cursor.getString(cursor.getColumnIndexOrThrow("mabai"));
				startActivity(new Intent(getBaseContext(), CategoryActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// filled here so that a score saved by a checker run shows on coming back; changeCursor
		// closes the cursor it replaces
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) listViewLearning.getAdapter();
		if (adapter == null) {
			listViewLearning.setAdapter(new SimpleCursorAdapter(this, R.layout.learning_item,
					dbAdapter.fetchDataLearning(), new String[] { "tenbai", "diem" },
					new int[] { R.id.learning_item_tenbai, R.id.learning_item_diem }, 0));
		} else {
			adapter.changeCursor(dbAdapter.fetchDataLearning());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate is handled as Back, which closes this screen.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

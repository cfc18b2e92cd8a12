/*
 * Main screen of a phrase-learning app. On create it goes fullscreen, loads an ad, and reads a
 * '#'-separated config file from private storage to decide whether to copy the bundled database,
 * then opens the database and wires the views. Typing in the filter box swaps the category grid
 * for a ListView fed by a DbAdapter search cursor, whose rows are bound by the inner
 * CursorAdapter. Each row keeps its id, topic, text and sound file name in a '#@@'-joined view tag
 * that the like, sound and mic handlers split again. The order in onCreate matters: readLineFile
 * may copy the database before dbAdapter.open(), and iniData's filter needs the opened adapter.
 */
package com.fenvalin.germany;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private clsData _clsData;
	// GridView
	private GridView gv;
	/**
	 * Category captions for the grid, paired with prgmImages below; both arrays list 16 entries in
	 * matching order and are handed to GridAdapter together.
	 */
	public static String[] prgmNameList = { "Wird oft benutzt", "Gefallen", "Sag hallo",
			"Kommunizieren", "Freunde finden", "Gesundheit", "Arbeitsplätze",
			"Einkaufen", "Essen", "Unterhaltung", "Platz", "Reise", "Wetter",
			"Haus", "Zahlen", "Mal" };
	public static int[] prgmImages = { R.drawable.thuongdung, R.drawable.yeuthich, R.drawable.chaohoi,
			R.drawable.giaotiep, R.drawable.ketban, R.drawable.suckhoe, R.drawable.vieclam,
			R.drawable.muasam, R.drawable.anuong, R.drawable.giaitri, R.drawable.diadiem,
			R.drawable.dulich, R.drawable.thoitiet, R.drawable.nhao, R.drawable.conso,
			R.drawable.thoigian };
	// model
	private DbAdapter dbAdapter;
	private Resources resources;
	/**
	 * Holds the player of the latest playSound3 call only; it is released there before a new one
	 * is made, and again in onDestroy.
	 */
	private MediaPlayer mPlayer;
	private Vibrator vibrator;
	// khai bao control
	private EditText txtMainFilter;
	private ListView listViewFilter;
	private LinearLayout layout_Learning;
	private ImageButton imgLearning, imgSetting;
	private DisplayCursorAdapter _DisplayCursorAdapter;
	/**
	 * Created once in iniData and reused by every mic dialog; its listener writes into the
	 * popup_voice_* fields, which each new dialog reassigns, so results land in the most recently
	 * built dialog.
	 */
	private SpeechRecognizer sr;
	/**
	 * Text of the row whose mic was pressed last, with "<br>" already turned into newlines;
	 * listener.onResults compares recognized speech against it.
	 */
	private String DETAIL_ENG = "";
	/**
	 * Whole config file as one string; readLine drops line breaks, so a file with lines "1#0" and
	 * "x" reads as "1#0x".
	 */
	private String sLineFile = "";

	// popup voice
	TextView popup_voice_txtEng, popup_voice_txtCheckResult;
	ImageButton popup_voice_imgMic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// seting ads
		MobileAds.initialize(this,new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// The ad request is sent at once, without waiting for the empty initialization callback
		// above.
		AdView mAdView = findViewById(R.id.adMain);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// khoi _clsData
		_clsData = new clsData();

		// Used for 10 ms tap feedback, given only when checkVibrationIsOn returns false.
		vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// Built before loadConfig because readLineFile may call copyDataBase on it; open() is only
		// called after that copy.
		dbAdapter= new DbAdapter(this);


		// load config
		loadConfig();
		// open db
		dbAdapter.open();
		// khoi tao step first time
		iniData();
	}

	private void iniData(){
		// khoi tao listener
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		sr.setRecognitionListener(new listener());
		// resouces
		resources = getResources();
		// khoi tao control
		listViewFilter = findViewById(R.id.listViewFilter);
		// Starts hidden; showData2ListView shows either this list or layout_Learning, never both.
		listViewFilter.setVisibility(View.GONE);
		// save layout for control
		layout_Learning = findViewById(R.id.layout_Learning);

		gv = findViewById(R.id.gridViewMain);
		// create adapter for gridview
		GridAdapter gridAdapter = new GridAdapter(MainActivity.this, prgmNameList,
				prgmImages);
		gv.setAdapter(gridAdapter);

		// get textfilter
		txtMainFilter = findViewById(R.id.txtMainFilter);
		// set event keyup down for edittext
		txtMainFilter.addTextChangedListener(new TextWatcher() {

			// Every change runs a new query, including clearing the box, which shows the grid
			// again but still queries with an empty keyword.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// thuc hien filter du lieu
				showData2ListView(txtMainFilter.getText().toString());
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// get imganhlearning vào control
		imgLearning = findViewById(R.id.imgLearning);
		imgLearning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(getBaseContext(), LearningActivity.class);
				startActivity(i);

			}
		});
		// get imanghuongdan vào control
		imgSetting = findViewById(R.id.imgSetting);
		imgSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!_clsData.checkVibrationIsOn(getApplicationContext())) {
							vibrator.vibrate(10);
						}

						// The popup handles three item ids; any other item is still reported as
						// handled by returning true.
						PopupMenu popup = new PopupMenu(
								getApplicationContext(), v);
						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.menuactivity,
								popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								if (item.getItemId() == R.id.action_about) {
									Dialog dialog = new Dialog(MainActivity.this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
									dialog.setContentView(R.layout.popup_about);
									ImageButton imgClose = dialog.findViewById(R.id.popup_about_imgBack);

									// click on button close for popup
									imgClose.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									dialog.show();

								} else if (item.getItemId() == R.id.action_Rate) {
									// The store app URI is tried first; if no activity can handle
									// it, the same page opens as a web URL.
									Uri uri = Uri.parse("market://details?id=com.fenvalin.germany");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
									// The store opens as a separate document task that is not kept
									// in history, so returning leaves this screen as it was.
									goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									try {
										startActivity(goToMarket);
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=com.fenvalin.germany")));
									}
								} else if (item.getItemId() == R.id.action_App) {
									// Same pattern as the rating item, but lists the publisher's
									// apps.
									Uri uri = Uri.parse("market://search?q=pub:FenvaLin");
									Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
									goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									try {
										startActivity(goToMarket);
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/developer?id=fenvalin")));
									}
								}

								return true;
							}
						});
						popup.show();
					}
				});
	}

	/**
	 * Reads the app version name, then the config file. Whatever was read, or "" when the file is
	 * missing or reading fails, is passed to readLineFile, so the config is parsed and written
	 * back once per call.
	 */
	private void loadConfig() {
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// get version app to this..
		clsData.VERSION = pInfo.versionName;

		// Reset first so that a failed read hands an empty string, not stale text, to
		// readLineFile.
		sLineFile = "";
		try {

			InputStream inputStream = openFileInput(clsData.FILE_CONFIG);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}
				inputStream.close();
				sLineFile = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			// In the finally block, so it runs whether the read worked, the file was missing or an
			// IOException occurred.
			readLineFile(sLineFile);
		}
	}

	/**
	 * Parses "firstTime#order". Traces: "1#2" sets CONFIG_FIRSTTIME 1 and TYPE_ORDER 2 and
	 * schedules no copy; "0#3" sets TYPE_ORDER 3 and schedules the copy; "" or "abc" leave
	 * CONFIG_FIRSTTIME 0 and schedule it.
	 */
	private void readLineFile(String sLineFile){
		Boolean isCopyData = true;
		// Cleared before parsing, so a missing or unparsable first field counts as a first run.
		clsData.CONFIG_FIRSTTIME = 0;
		try {
			if (sLineFile.length() > 0) {
				String[] arrTemp = sLineFile.split("#");
				// Holds the outcome until every field parsed. With "1#x", CONFIG_FIRSTTIME is
				// already 1 when parseInt("x") throws, isCopyData stays true, and the runnable's
				// own CONFIG_FIRSTTIME check then decides.
				Boolean isCopyDataNew = isCopyData;
				// READ FIRST LINE
				if (Integer.parseInt(arrTemp[0]) >= 1) {
					clsData.CONFIG_FIRSTTIME = 1;
					isCopyDataNew = false;
				}
				// READ SECOND LINE
				if (arrTemp.length >= 2) {
					clsData.TYPE_ORDER = Integer.parseInt(arrTemp[1]);
				}
				// chi cap nhat khi doc het config thanh cong
				isCopyData = isCopyDataNew;
			}
		} catch (Exception e) {

		}
		if (isCopyData) {
			// The copy runs 3000 ms later on the main thread, unless a copy has succeeded by then,
			// so it does not overwrite what was saved since. Exceptions are only printed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (clsData.CONFIG_FIRSTTIME == 0)
							dbAdapter.copyDataBase(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 3000);
		}
		// check folder and file exsit để copy từ asset
		File file = new File(DbAdapter.DB_PATH);
		// mkdir creates only the last directory of DB_PATH; it returns false rather than throwing
		// if a parent is missing.
		if (!file.exists()) // neu chua ton tai folder thi mkdir
		{
			file.mkdir();
		}
		final String currentDBPath = DbAdapter.DB_PATH + DbAdapter.DB_NAME;
		file = new File(currentDBPath);


		// Independent of the config flag, a missing database file is copied right away on the main
		// thread, so a deleted database is restored even when the config says it is not the first
		// run.
		if (!file.exists()) {

			try {
				dbAdapter.copyDataBase(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Writes the config back on each start, after the parse above has set the static fields.
		_clsData.saveFileConfig(getApplicationContext());
	}


	/**
	 * A non-empty keyword shows the result list and hides the learning grid; an empty one does the
	 * reverse. It then queries fetchTimkiem(keyword, 0). A null cursor returns early and leaves
	 * the previous adapter and its cursor in place.
	 */
	private void showData2ListView(String sKeyworkFilter) {
		// hien thi list hay image
		if (sKeyworkFilter.length() > 0) {
			listViewFilter.setVisibility(View.VISIBLE);
			layout_Learning.setVisibility(View.GONE);
		} else {

			listViewFilter.setVisibility(View.GONE);
			layout_Learning.setVisibility(View.VISIBLE);
		}

		// The cursor from fetchDataLearning is closed at once; none of its rows are read here.
		dbAdapter.fetchDataLearning().close();
		// load du lieu
		Cursor cursor =dbAdapter.fetchTimkiem(sKeyworkFilter,0);
		if (cursor == null) {
			return;
		}
		// The cursor of the list that is replaced is closed.
		Cursor oldCursor = _DisplayCursorAdapter == null ? null : _DisplayCursorAdapter.getCursor();
		// The new adapter is attached before the old cursor is closed, so the list is never bound
		// to a closed cursor.
		_DisplayCursorAdapter = new DisplayCursorAdapter(this, cursor);
		listViewFilter.setAdapter(_DisplayCursorAdapter);
		if (oldCursor != null) {
			oldCursor.close();
		}

	}

	// class display Cursor Adapter
	public class DisplayCursorAdapter extends CursorAdapter {
		/**
		 * Shared by all rows and overwritten on each bindView; they are read only while that bind
		 * builds the tags, and the click handlers read the tags instead.
		 */
		String sChude = "", sEng = "", sTenfile="";

		public DisplayCursorAdapter(Context context, Cursor cursor) {
			// Flags 0 turn off automatic requery; showData2ListView supplies a fresh cursor
			// instead.
			super(context, cursor, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated views are recycled, so bindView resets visibility, tags, icons and
			// listeners on every bind.
			return LayoutInflater.from(context).inflate(
					R.layout.chitiet_info, parent, false);
		}

		@Override
		public void bindView(final View view, final Context context, final Cursor cursor) {
			// get du lieu for control
			int iCount = cursor.getPosition() + 1;
			TextView txtEng= view
					.findViewById(R.id.chitiet_info_eng);
			TextView txtVie = view
					.findViewById(R.id.chitiet_info_vie);
			TextView txtVieSub = view
					.findViewById(R.id.chitiet_info_viesub);
			final ImageView chitiet_info_liked = view
					.findViewById(R.id.chitiet_info_liked);
			final ImageView imgSound = view
					.findViewById(R.id.chitiet_info_sound);
			final ImageView imgMic = view
					.findViewById(R.id.chitiet_info_mic);
			LinearLayout layout =  view
					.findViewById(R.id.chitiet_info_layout);
			final LinearLayout  chitiet_info_layout_eng =  view
					.findViewById(R.id.chitiet_info_layout_eng);
			final LinearLayout  chitiet_info_layout_vie =  view
					.findViewById(R.id.chitiet_info_layout_vie);
			// Both detail panels are collapsed on each bind. Tag "1" means collapsed, so a
			// recycled row never keeps another row's expanded state.
			chitiet_info_layout_vie.setVisibility(View.GONE);
			chitiet_info_layout_eng.setVisibility(View.GONE);
			chitiet_info_layout_vie.setTag("1");


			// set background cho layout
			if ( iCount % 2== 0) {
				// iCount is position + 1: position 0 gives 1, which is odd, and uses
				// color_background_old; position 1 gives 2 and uses color_background.
				layout.setBackgroundResource(R.color.color_background);
			} else {
				layout.setBackgroundResource(R.color.color_background_old);
			}
			// get cho câu
			sChude = _clsData.getChudecaodao(cursor.getString(cursor
					.getColumnIndexOrThrow("phanloai")));
			// ghan gia tri cho control
			sEng = cursor.getString(cursor.getColumnIndexOrThrow("english")).replace("<br>","\n");

			sTenfile = cursor.getString(cursor.getColumnIndexOrThrow("tenfile"));

			// "<br>" becomes a newline here and in sEng, so the row and the mic dialog show and
			// compare the same text.
			txtEng.setText(cursor.getString(cursor
					.getColumnIndexOrThrow("english")).replace("<br>","\n"));
			txtVie.setText(cursor.getString(cursor
					.getColumnIndexOrThrow("vietnam")));
			txtVieSub.setText(cursor.getString(cursor
					.getColumnIndexOrThrow("vietnam")));


			// Toggles on the tag: "1" expands both panels and stores "0"; any other value
			// collapses them and stores "1".
			txtVie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (_clsData.isNull2Int(String.valueOf(chitiet_info_layout_vie.getTag())) == 1)
					{
						chitiet_info_layout_vie.setVisibility(View.VISIBLE);
						chitiet_info_layout_eng.setVisibility(View.VISIBLE);
						chitiet_info_layout_vie.setTag("0");
					}
					else {
						chitiet_info_layout_vie.setVisibility(View.GONE);
						chitiet_info_layout_eng.setVisibility(View.GONE);
						chitiet_info_layout_vie.setTag("1");
					}
				}
			});
			// check thong tin da like hay chua
			int iLike = 0;
			// An empty "liked" value counts as 0; otherwise the column is parsed and any value
			// above 0 is treated as liked. This value becomes field 0 of the tag built below,
			// which joins like, _id, topic, text, 1-based position and sound file name with "#@@",
			// for example 1#@@42#@@topic#@@text#@@3#@@name.mp3. The handlers read the row from the
			// tag because the cursor has moved on by click time.
			if (cursor.getString(cursor.getColumnIndexOrThrow("liked"))
					.equals("")) {
				iLike = 0;
			} else {
				iLike = Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndexOrThrow("liked")));
			}
			// liked focus đcho câu voice
			chitiet_info_liked.setTag(iLike
					+ "#@@"
					+ cursor.getString(cursor.getColumnIndexOrThrow("_id"))
					+ "#@@" + sChude + "#@@" + sEng + "#@@" + iCount+ "#@@" + sTenfile);
			// layout cho org
			layout.setTag(iLike
					+ "#@@"
					+ cursor.getString(cursor.getColumnIndexOrThrow("_id"))
					+ "#@@" + sChude + "#@@" + sEng + "#@@" + iCount+ "#@@" + sTenfile);

			// hien thi lại ảnh khi đã like
			if (iLike > 0) {
				// Icons are looked up by name at run time through getDrawable below.
				chitiet_info_liked.setImageResource(getDrawable(view.getContext(), "star_like"));
			} else {
				chitiet_info_liked.setImageResource(getDrawable(view.getContext(), "star_unlike"));
			}

			// click vao nút like để lưu vào data
			chitiet_info_liked
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String[] arrData = chitiet_info_liked.getTag()
									.toString().split("#@@");
							// Field 0 is the like state. Clicking rebuilds the tag with the
							// flipped flag and fields 1 to 5 kept, then writes the new state for
							// row _id.
							String rowTenfile = arrData.length >= 6 ? arrData[5] : "";
							if (Integer.parseInt(arrData[0]) > 0)
							// đã like nên khi click vào là unlike
							{
								// thay đổi icon
								chitiet_info_liked.setTag("0#@@" + arrData[1]
										+ "#@@" + arrData[2] + "#@@"
										+ arrData[3]
										+ "#@@" + arrData[4]+ "#@@" + rowTenfile);
								chitiet_info_liked.setImageResource(getDrawable(v
										.getContext(), "star_unlike"));
								// Field 1 is the row's _id. The tag and icon flip before the
								// database write, so the star shows the new state at once.
								dbAdapter.updateRowLiked(Integer
										.parseInt(arrData[1]), false);
							} else {
								// # CHUA LIKED THI GIO SE LIKE
								// thay đổi icon
								chitiet_info_liked.setTag("1#@@" + arrData[1]
										+ "#@@" + arrData[2] + "#@@"
										+ arrData[3]
										+ "#@@" + arrData[4]+ "#@@" + rowTenfile);
								chitiet_info_liked.setImageResource(getDrawable(v
										.getContext(), "star_like"));
								dbAdapter.updateRowLiked(Integer
										.parseInt(arrData[1]), true);
							}
						}
					});

			// khi click vào soud cho đọc lên
			imgSound.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!_clsData.checkVibrationIsOn(getApplicationContext())) {
						vibrator.vibrate(10);
					}

					// Field 5 is trimmed and lower-cased, e.g. " Hallo.MP3 " becomes "hallo.mp3",
					// then looked up under assets/sounds/. A tag with fewer than six fields plays
					// nothing.
					String[] arrData = chitiet_info_liked.getTag().toString()
							.split("#@@");
					if (arrData.length >= 6) {
						String sFilename = arrData[5];

						sFilename = sFilename.trim().toLowerCase();

						playSound3(sFilename);
					}
				}
			});
			imgMic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!_clsData.checkVibrationIsOn(getApplicationContext())) {
						vibrator.vibrate(10);
					}
					// kiểm tra check network connect
					if (!_clsData.checkNetworkConnect(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Diese Funktion erfordert eine 3G /Wifi-Verbindung!",
								Toast.LENGTH_LONG).show();
					} else {
						String[] arrData = chitiet_info_liked.getTag()
								.toString().split("#@@");

						// Field 3 is the displayed text; storing it here is what
						// listener.onResults compares against.
						DETAIL_ENG = arrData[3];
						// create popup voice
						final Dialog dialog = new Dialog(MainActivity.this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.popup_voice);
						// get control trong popup
						popup_voice_txtEng = dialog
								.findViewById(R.id.popup_voice_txtEng);
						popup_voice_txtCheckResult = dialog
								.findViewById(R.id.popup_voice_txtCheckResult);
						popup_voice_imgMic = dialog
								.findViewById(R.id.popup_voice_imgMic);
						ImageButton btnClose = dialog
								.findViewById(R.id.popup_voice_imgClose);
						popup_voice_txtEng.setText(DETAIL_ENG);
						// nút img micro
						popup_voice_imgMic
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Without RECORD_AUDIO a request is made and the
										// permission is checked again; if it is still not granted,
										// a message is shown and listening does not start.
										if(!checkPermission()){
											requestPermission();
											if (!checkPermissionAgain()){
												popup_voice_txtCheckResult.setText("Die Anwendung hat keinen Audio-Zugriff gewährt. Sie gewähren Berechtigungen in den Anwendungseinstellungen!");
												return;
											}
										}
										popup_voice_imgMic .setImageDrawable(resources.getDrawable(R.drawable.tapmicing));
										// Any session from an earlier press is stopped before a
										// new one starts.
										sr.stopListening();
										Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
										// Asks for US English and at most one result, which is the
										// only one onResults reads.
										i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"en-US");
										i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,1);
										i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,"com.fenvalin.germany");
										sr.startListening(i);
									}
								});

						// click on button close for popup
						btnClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();
					}
				}
			});
		}

		// lay id drawable theo ten
		public int getDrawable(Context context, String name) {
			// getIdentifier returns 0 when no drawable has that name.
			return context.getResources().getIdentifier(name, "drawable",
					context.getPackageName());
		}

	}
	/**
	 * Only onResults does work; the other callbacks are left empty.
	 */
	class listener implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
		}

		public void onError(int error) {
		}

		public void onResults(Bundle results) {
			ArrayList<String> data = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			String sResult = "";
			// The first recognized string is checked with CompareResultVoice against DETAIL_ENG.
			// One of two fixed messages is shown, and the mismatch message is followed by what was
			// heard.
			if (!_clsData.CompareResultVoice(DETAIL_ENG, data.get(0))) {
				sResult = "Kh\u00c3\u00b4ng ph\u00e1\u00ba\u00a3i: " + data.get(0);
			} else {
				sResult = "R\u00e1\u00ba\u00a5t ch\u00c3\u00adnh x\u00c3\u00a1c!";
			}

			popup_voice_txtCheckResult.setText(sResult);

			// Restores the idle mic icon that the click handler swapped for the listening one.
			popup_voice_imgMic.setImageDrawable(resources.getDrawable(R.drawable.tapmic));
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}



	// play sound mp3
	private void playSound3(String pathSound) {
		try {

			AssetFileDescriptor descriptor;
			// openFd needs the asset stored uncompressed in the APK. Any failure, including a
			// missing file, goes to the catch, which shows a toast instead of playing.
			descriptor = getAssets().openFd("sounds/" + pathSound);
			// Each play creates a new player; the one of the previous play is freed first.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// The descriptor is closed once the player has taken its data source.
			descriptor.close();

			// prepare() is synchronous and blocks the main thread until the asset is ready.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Toast.makeText(MainActivity.this,
							"Das Aussprechen dieses Satzes ist perfekt. Wir werden in Zukunft aktualisieren!",
							Toast.LENGTH_LONG).show();
		}


	}
	/**
	 * Same RECORD_AUDIO test as checkPermission; it is called right after requestPermission.
	 */
	public boolean checkPermissionAgain() {
		int result = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
		return result == PackageManager.PERMISSION_GRANTED;

	}
	public boolean checkPermission() {

		int result = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);

		return result == PackageManager.PERMISSION_GRANTED;

	}


	/**
	 * Identifies the RECORD_AUDIO request passed to ActivityCompat.requestPermissions.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;


	private void requestPermission() {

		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_new) {
			// action_new is consumed without doing anything; other items go to the default
			// handling.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Leaving the screen frees the recognizer and the player.
	@Override
	protected void onDestroy() {
		// sr is created in iniData during onCreate, so it is not null here.
		sr.destroy();
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * The first Back press sets this flag and shows a toast, and a handler clears it 2000 ms
	 * later. Presses at 0 s and 1.5 s leave the screen; presses at 0 s and 2.5 s only show the
	 * toast again.
	 */
	boolean doubleBackToExitPressedOnce = false;
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce=false;
			}
		}, 2000);
	}
}

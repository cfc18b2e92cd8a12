/*
 * Shows a list of phrases, chosen from static selections held in clsData, with a like toggle,
 * sound playback and a speech check for each row. onCreate shows any stored interstitial ad, loads
 * a banner, opens the database and calls iniData before filling the list. Each row packs its data
 * into a "#@@"-joined tag that the click handlers split again. The speech recognizer, the player,
 * the list's cursor and the database live as long as the screen. The mic dialog's views are kept
 * in fields so the recognition listener can write its result into the latest dialog.
 */
package com.fenvalin.germany;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class CategoryActivity extends Activity {
	private SpeechRecognizer sr;
	
	private clsData _clsData;
	private ListView listViewCategory;
	private MediaPlayer mPlayer = null;
	
	private DbAdapter dbAdapter;
	private DisplayChudeCursorAdapter _DisplayChudeCursorAdapter;
	private Resources resources;
	/**
	 * Text of the row whose mic was last tapped; onResults compares the recognized speech against
	 * it.
	 */
	private String DETAIL_ENG="";
	
	//Popup-Dialog
	private TextView popup_voice_txtEng;
	private TextView popup_voice_txtCheckResult;
	private ImageButton popup_voice_imgMic;
	
	//vibrate
	private Vibrator vibrator = null;
	private ImageButton activity_category_imgKiemtra;
	private static final int PERMISSION_REQUEST_CODE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		//actionbar
		ActionBar actionBar = getActionBar();
		// The up arrow is handled in onOptionsItemSelected, which goes back.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    
	    Bitmap bmpPic = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bgtab);

		// Repeating only along X stretches the background texture across the whole bar width.
		BitmapDrawable background = new BitmapDrawable(bmpPic);
		background.setTileModeX(Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(background);
	   
		_clsData=new clsData();
		// clsData holds the interstitial statically, so one loaded earlier is shown here and then
		// replaced by a fresh one for the next screen.
		if (clsData.mInterstitialAd != null) {
			clsData.mInterstitialAd.show(this);
		} 
		clsData.mInterstitialAd=_clsData.resetInterstitial(this);
		MobileAds.initialize(this,  new OnInitializationCompleteListener() {
		      @Override
		      public void onInitializationComplete(InitializationStatus initializationStatus) {}
		     });
		AdView mAdView = findViewById(R.id.adCategory);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		
		//vibrate
		vibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// The title and the list query both depend on the static selection being set before this
		// activity starts.
		setTitle("Englisch - " + _clsData.getChudecaodao(clsData.SELECTED_CHUDE));
		dbAdapter = new DbAdapter(getBaseContext());
		dbAdapter.open();
		// iniData must run first: it finds listViewCategory, which the list methods below assign
		// an adapter to, and it creates sr, which onDestroy destroys.
		iniData();
		//--Diem danh sach mau cau giao tiep
		if (clsData.SELECTED_CHUDE.equals(clsData.chudeTiengAnh.BAITAP.toString()))
			showData2ListViewBaitap();
		else
			showData2ListView();
	}
	// Leaving the screen frees the recognizer, the player, the list's cursor and the database.
	@Override
	protected void onDestroy() {
		sr.destroy();
		if (mPlayer != null)
			mPlayer.release();
		if (_DisplayChudeCursorAdapter != null)
			_DisplayChudeCursorAdapter.getCursor().close();
		dbAdapter.close();
		super.onDestroy();
	}
	private void iniData() {
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		// One recognizer and one listener serve every mic dialog opened from this screen.
		sr.setRecognitionListener(new listener());
		
		resources = getResources();
		listViewCategory = findViewById(R.id.listViewCategory);
		
		activity_category_imgKiemtra=findViewById(R.id.activity_category_imgKiemtra);
		activity_category_imgKiemtra.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Vibrates for 10 ms only when checkVibrationIsOn returns false; the same rule
				// applies to the sound and mic buttons.
				if (!_clsData.checkVibrationIsOn(getApplicationContext())) 
					vibrator.vibrate(10);
				// CheckerActivity reads these two static fields: for an exercise it gets the
				// lesson code, otherwise the topic code.
				if (clsData.SELECTED_CHUDE.equals(clsData.chudeTiengAnh.BAITAP.toString())){
					clsData.luachonChecker_PHANLOAI=clsData.luachonChecker.MOT_BAI.toString();
					clsData.luachonChecker_MABAI=clsData.SELECTED_MABAI;
				}
				else{
					clsData.luachonChecker_PHANLOAI=clsData.luachonChecker.CHU_DE.toString();
					clsData.luachonChecker_MABAI=clsData.SELECTED_CHUDE;
				}
				Intent _intent=new Intent(getBaseContext(),CheckerActivity.class);
				startActivity(_intent);
			}
		});
	}

	
	//-----------------LISTVIEW------------------
	private void showData2ListView() {
		Cursor cursor;
		// The favourites topic queries liked rows; any other topic queries rows of that topic.
		// Both pass 0 as the second argument.
		if(clsData.SELECTED_CHUDE.equals(clsData.chudeTiengAnh.YEUTHICH.toString())){
			cursor=dbAdapter.fetchTimkiemLiked(0);
		}
		else
		{
			cursor=dbAdapter.fetchTimkiemChude(clsData.SELECTED_CHUDE,0);
		}
		
		// With no cursor the list keeps no adapter, and onDestroy's null check then skips closing
		// a cursor.
		if (cursor == null) {
			return;
		} 
		// Create a new adapter
		_DisplayChudeCursorAdapter = new DisplayChudeCursorAdapter(this, cursor);
		// Assign the adapter to ListView
		listViewCategory.setAdapter(_DisplayChudeCursorAdapter);
	}
	private void showData2ListViewBaitap() {
		Cursor cursor;
		cursor=dbAdapter.fetchDanhsachCauLearning(clsData.SELECTED_MABAI);
		if (cursor == null) {
			return;
		} 

		// Create a new adapter
		_DisplayChudeCursorAdapter = new DisplayChudeCursorAdapter(this, cursor);
		// Assign the adapter to ListView
		listViewCategory.setAdapter(_DisplayChudeCursorAdapter);
	}
	//-----------------LISTVIEW------------------		
	public class DisplayChudeCursorAdapter extends CursorAdapter {
		/**
		 * These three fields are overwritten on every bind, so handlers read their row's values
		 * from the view tags rather than from here.
		 */
		String sChude="";
		String sEng="";
		String sTenfile="";
		public DisplayChudeCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor, 0);
		}

		// inflate the layout for a view and return the inflated view
		// takes in the context, the position of the listView item,
		// the cursor with all the data, and the parent view group
		@Override
		public View newView(final Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.chitiet_info, parent, false);
		}

		// bindView() is often where the magic happens
		// receives a view returned from newView(),
		// the context,
		// and a cursor already moved to the correct position
		@Override
		public void bindView(final View view, Context context, final Cursor cursor) {
			// iCount is the row's number, counted from 1
			int iCount = cursor.getPosition() + 1;
			
			TextView eng = view.findViewById(R.id.chitiet_info_eng);
			TextView vie = view.findViewById(R.id.chitiet_info_vie);
			TextView viesub = view.findViewById(R.id.chitiet_info_viesub);
			final ImageView liked = view.findViewById(R.id.chitiet_info_liked);
			ImageView sound = view.findViewById(R.id.chitiet_info_sound);
			ImageView mic = view.findViewById(R.id.chitiet_info_mic);
			LinearLayout l = view.findViewById(R.id.chitiet_info_layout);
			final LinearLayout llEng = view.findViewById(R.id.chitiet_info_layout_eng);
			final LinearLayout llVie = view.findViewById(R.id.chitiet_info_layout_vie);
			
			// Both panels start hidden on every bind, since views are reused across rows, and
			// the tag says so.
			llVie.setVisibility(View.GONE);
			llEng.setVisibility(View.GONE);
			llVie.setTag("1");
			
			// The parity of the row's number picks the row colour.
			if(iCount %2==0)
				l.setBackgroundResource(R.color.color_background);
			else
				l.setBackgroundResource(R.color.color_background_old);
			
			
			// Each row reads its own topic, text and file name, so a favourites list can mix rows
			// from several topics.
			sChude=_clsData.getChudecaodao(cursor.getString(
									cursor.getColumnIndexOrThrow("phanloai")));
			// "<br>" in the stored text becomes a real line break, both on screen and in the tag
			// the mic dialog reads.
			sEng=cursor.getString(
					cursor.getColumnIndexOrThrow("english")).replace("<br>", "\n");
			sTenfile=cursor.getString(
					cursor.getColumnIndexOrThrow("tenfile"));
			
			
			eng.setText(cursor.getString(
					cursor.getColumnIndexOrThrow("english")).replace("<br>", "\n"));
			vie.setText(cursor.getString(
					cursor.getColumnIndexOrThrow("vietnam")));
			viesub.setText(cursor.getString(
					cursor.getColumnIndexOrThrow("vietnam")));
			vie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tag "1" means hidden: a tap shows both panels and stores "0", the next tap
					// hides them again.
					if(_clsData.isNull2Int(String.valueOf(llVie.getTag()))==1){
						llVie.setVisibility(View.VISIBLE);
						llEng.setVisibility(View.VISIBLE);
						llVie.setTag("0");
					}
					else{
						llVie.setVisibility(View.GONE);
						llEng.setVisibility(View.GONE);
						llVie.setTag("1");
					}
				}
				
			});
			// An empty liked column counts as 0; any other value is parsed as an integer and
			// counts as liked when above 0.
			int startLiked=0;
			if (cursor.getString(
					cursor.getColumnIndexOrThrow("liked")).equals(""))
				startLiked=0;
			else
				startLiked=Integer.parseInt(cursor.getString(
						cursor.getColumnIndexOrThrow("liked")));
			// Tag layout: liked#@@_id#@@topic#@@text#@@row number#@@file name, e.g.
			// "1#@@42#@@T#@@Hello#@@3#@@hello.mp3", where split gives s[0]="1" and s[1]="42".
			liked.setTag(
					 startLiked + "#@@" 
					+ cursor.getString(cursor.getColumnIndexOrThrow("_id"))+ "#@@" 
					+ sChude+ "#@@" 
					+ sEng+ "#@@"
					+ iCount+ "#@@"
					+ sTenfile);
			l.setTag(startLiked+ "#@@"
					+ cursor.getString(cursor.getColumnIndexOrThrow("_id"))+ "#@@" 
					+ sChude+ "#@@" 
					+ sEng+ "#@@"
					+ iCount+ "#@@"
					+ sTenfile);
			if(startLiked>0)
				liked.setImageResource(getDrawable(view.getContext(),"star_like"));
			else
				liked.setImageResource(getDrawable(view.getContext(),"star_unlike"));
			liked.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty file name leaves a trailing empty field that split drops, so s has
					// 5 entries and the file name falls back to "".
					String[]s=liked.getTag().toString().split("#@@");
					// keep this row's own sound file name
					String rowTenfile = s.length >= 6 ? s[5] : "";
					// The toggle rewrites the tag, the star and the database row together, so
					// repeated taps keep alternating without rebinding.
					if(Integer.parseInt(s[0])>0){
						liked.setTag(0 + "#@@" + s[1]+ "#@@" + s[2] + "#@@" + s[3]+ "#@@" + s[4] + "#@@" +rowTenfile);
						liked.setImageResource(getDrawable(v.getContext(),"star_unlike"));
						dbAdapter.updateRowLiked(Integer.parseInt(s[1]), false);
					}
					else{
						liked.setTag(1 + "#@@" + s[1]+ "#@@" + s[2] + "#@@" + s[3]+ "#@@" + s[4] + "#@@" +rowTenfile);
						liked.setImageResource(getDrawable(v.getContext(),"star_like"));
						dbAdapter.updateRowLiked(Integer.parseInt(s[1]), true);
					}
					
				}
			});
			
			
			sound.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
			    	if (!_clsData.checkVibrationIsOn(getApplicationContext()))
			    		vibrator.vibrate(10);
			    	String[]s=liked.getTag().toString().split("#@@");
			    	// With fewer than six fields, as with an empty file name, nothing is played.
			    	if (s.length>=6){
			    		// File names are trimmed and lower-cased before lookup under the sounds
			    		// asset folder.
			    		String tenFile=s[5].trim().toLowerCase();
			    		playSound3(tenFile);
			    	}
			      }
			});
			
			mic.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View vv) {
			    	  if (!_clsData.checkVibrationIsOn(getApplicationContext()))
			    		  vibrator.vibrate(10);
			    	  // Speech recognition needs a network, so the dialog is not opened without
			    	  // one.
			    	  if (!_clsData.checkNetworkConnect(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), "Diese Funktion erfordert eine 3G /Wifi-Verbindung!", Toast.LENGTH_LONG).show();
							return;
						}
			    	  String[]s=liked.getTag().toString().split("#@@");
			    	  // s[3] is the row's text with line breaks already restored.
			    	  DETAIL_ENG=s[3];
			    	  final Dialog fbDialogue = new Dialog(CategoryActivity.this,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
						fbDialogue.setContentView(R.layout.popup_voice);
						// These views are stored in activity fields so the listener's onResults
						// can write into the dialog opened most recently.
						popup_voice_txtEng=fbDialogue.findViewById(R.id.popup_voice_txtEng);
						popup_voice_txtCheckResult=fbDialogue.findViewById(R.id.popup_voice_txtCheckResult);
						popup_voice_imgMic=fbDialogue.findViewById(R.id.popup_voice_imgMic);
						ImageButton popup_voice_imgClose=fbDialogue.findViewById(R.id.popup_voice_imgClose);
						popup_voice_txtEng.setText(DETAIL_ENG);
						popup_voice_imgMic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// When the check fails, permission is requested, and the second
								// check looks only at RECORD_AUDIO, so listening goes ahead once
								// audio is granted.
								if(!checkPermission()){
									requestPermission();
									if(!checkPermissionAgain()){
										popup_voice_txtCheckResult.setText("Die Anwendung hat keinen Audio-Zugriff gewährt. Sie gewähren Berechtigungen in den Anwendungseinstellungen!");
										return;
									}	
								}
									
								// The mic icon switches to its active image until onResults sets
								// it back.
								popup_voice_imgMic.setImageDrawable(resources.getDrawable(R.drawable.tapmicing));
								// Stops any session still in progress before a new one is started
								// with the same recognizer.
								sr.stopListening();

								final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
								intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
								// Only one candidate is asked for, which is why onResults reads
								// index 0 alone.
								intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
								intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.fenvalin.germany");
								sr.startListening(intent);
							}
						});
						popup_voice_imgClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								fbDialogue.dismiss();
							}
						});
						fbDialogue.show();
			      }
			});
		}
		/**
		 * Resolves a drawable id from its name; getIdentifier returns 0 when no drawable has that
		 * name.
		 */
		public int getDrawable(Context context, String name) {
			   return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			}
		
		
	}
	/**
	 * Only onResults acts; the other callbacks are left empty.
	 */
	class listener implements RecognitionListener {
		
		@Override
		public void onReadyForSpeech(Bundle params) {
		}
		@Override
		public void onBeginningOfSpeech() {
			
		}
		@Override
		public void onRmsChanged(float rmsdB) {
			
		}
		@Override
		public void onBufferReceived(byte[] buffer) {
			
		}
		@Override
		public void onEndOfSpeech() {
			
		}
		@Override
		public void onError(int error) {
			
		}
		
		@Override
		public void onResults(Bundle results) {
			String strResult="";
			ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// CompareResultVoice decides the match; a miss shows the heard text after the failure
			// label.
			if(_clsData.CompareResultVoice(DETAIL_ENG, data.get(0)))
				strResult="Richtig!";
			else
				strResult="Falsch: " +data.get(0);
			popup_voice_txtCheckResult.setText(strResult);
			popup_voice_imgMic.setImageDrawable(resources.getDrawable(R.drawable.tapmic));
		}


		@Override
		public void onPartialResults(Bundle partialResults) {
			
		}
		@Override
		public void onEvent(int eventType, Bundle params) {
			
		}
	}
	
	/**
	 * Plays an asset from sounds/ synchronously: prepare blocks until the file is ready.
	 */
	private void playSound3(String s){
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd("sounds/"+s);
			// The player of the previous tap is freed before a new one takes its place.
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = new MediaPlayer();
			// Offset and length are passed because an asset descriptor may point into a larger
			// packed file.
			mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
			afd.close();
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			// Any failure, such as a missing sound file, ends here and shows a toast instead of
			// playing.
			Toast.makeText(this, "Das Aussprechen dieses Satzes ist perfekt. Wir werden in Zukunft aktualisieren!!", Toast.LENGTH_LONG).show();
		}
		
	}
	//Check lần 2
	public boolean checkPermissionAgain(){
		// Checks RECORD_AUDIO alone, unlike checkPermission, which also requires
		// WRITE_EXTERNAL_STORAGE.
		if(checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
			return true;
		return false;
	}
	//----------check permission code----------
		private boolean checkPermission() {
			int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
			int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Both permissions must be granted for this to return true.
			return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
		}
		private void requestPermission() {
			// The request is asynchronous; the code never handles its result via
			// PERMISSION_REQUEST_CODE.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
		//---------------------------------
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			// The action bar's up arrow acts as the back button.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
}

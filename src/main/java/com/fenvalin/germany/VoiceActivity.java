package com.fenvalin.germany;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Screen with a microphone button that builds a speech-recognition intent asking for recorded
 * audio as well as the recognized text.
 */
public class VoiceActivity extends Activity {
    private TextView activity_voice_txtEng;
    private ImageButton activity_voice_imgMic, activity_voice_imgNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        ActionBar actionBar = getActionBar();
        // Home is shown as an up arrow without the app icon. Tapping it reaches
        // onOptionsItemSelected, which treats it as back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        //hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_FORCE_NOT_FULLSCREEN is cleared so it cannot override the FLAG_FULLSCREEN added
        // just above and keep the status bar visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bgtab));
        // Only the X axis repeats, so the bgtab bitmap is tiled across the width of the action
        // bar.
        bg.setTileModeX(Shader.TileMode.REPEAT);
        actionBar.setBackgroundDrawable(bg);
        // This must run after setContentView, because findViewById searches the layout inflated
        // there.
        iniData();
    }

    private void iniData() {
        activity_voice_txtEng = findViewById(R.id.activity_voice_txtEng);
        activity_voice_imgMic = findViewById(R.id.activity_voice_imgMic);
        activity_voice_imgNext = findViewById(R.id.activity_voice_imgNext);
        activity_voice_imgMic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });

    }

    /* Nói vào để dịch thành chữ */
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // These two extras ask the recognizer to return the captured audio, in AMR format, along
        // with the text.
        intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        intent.putExtra("android.speech.extra.GET_AUDIO", true);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed recognition comes back with no data.
        if (resultCode != RESULT_OK) {
            return;
        }
        // EXTRA_RESULTS holds the candidate transcriptions. getData() carries the URI of the
        // recorded audio, when the recognizer returns any.
        ArrayList<String> textMatchList = data.getExtras().getStringArrayList(RecognizerIntent.EXTRA_RESULTS);
        Uri audioUri = data.getData();
        ContentResolver contentResolver = getContentResolver();
        try {
            if (audioUri != null) {
                InputStream filestream = contentResolver.openInputStream(audioUri);
                filestream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

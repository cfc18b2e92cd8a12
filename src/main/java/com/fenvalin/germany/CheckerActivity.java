/*
 * Runs a timed quiz in which a countdown starts when the user taps start, and the milliseconds
 * left on it are the score. Each question takes a sentence from DbAdapter, passing the codes of
 * sentences already used. A random draw picks the question type. Either the user says the English
 * sentence into SpeechRecognizer, or the user picks it from four buttons after hearing its sound
 * asset. Both paths lead to showResult, which counts wrong answers and offers continue or retry.
 * The final score is the time left minus a penalty per wrong answer, and it is saved through
 * DbAdapter before ketThuc closes the screen.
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CheckerActivity extends Activity {
    //region DECLARE
    private clsData _clsData;
    private ImageButton activity_checker_imgGuide, activity_checker_imgMic, activity_checker_imgSound, activity_checker_imgNext;
    private TextView activity_checker_txtCount, activity_checker_txtEng, activity_checker_txtGuide, activity_checker_txtWelcome;
    private TextView activity_checker_txtDiem, activity_checker_txtCheckResult;
    private Button activity_checker_btnQuestion1, activity_checker_btnQuestion2, activity_checker_btnQuestion3, activity_checker_btnQuestion4;
    private LinearLayout layout_welcome, layout_speak, layout_option;

    private Vibrator vibrator;
    /**
     * Its ticks keep rewriting iPOINTCurrent, so the score falls as time passes until ketThuc
     * cancels it.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Replaced on each sound tap and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    private Resources resources;

    private DbAdapter dbAdapter;
    /**
     * Created once in iniData and reused for every mic tap.
     */
    private SpeechRecognizer sr;

    /**
     * Holds "STOP" until the first tap on the next button, which sets it to "STARTING"; no shown
     * code sets it back.
     */
    private String STATUS = "STOP";
    /**
     * Codes of the sentences asked so far, each in single quotes and joined by commas, for example
     * 'A7','B2', passed to the question query.
     */
    private String DANH_SACH_CAU = "";
    /**
     * Sound asset and expected English text of the current question; both answer paths and the
     * sound button read them.
     */
    private String FILE_SOUND = "", WORD_ENGLISH = "";

    /**
     * iPostIsTrue is the button position 1 to 4 that holds the right answer, iQuestion counts the
     * questions shown, and iCount_Ans_False counts every wrong answer.
     */
    private int iPostIsTrue = 0, iQuestion = 0, iCount_Ans_False = 0;
    /**
     * iPOINTCurrent is the last timer value in milliseconds; iPOINTDesc is taken off the score
     * once per wrong answer.
     */
    private int iPOINTCurrent = 0, iPOINTDesc = 2000;
    private static final int PERMISSION_REQUEST_CODE = 200;
    //endregion

    //region OVERRIDE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checker);

        //region Change Background-TitleBar
        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);   // HIỆN NÚT BACK
        actionBar.setDisplayShowHomeEnabled(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The bitmap repeats horizontally so it fills the action bar whatever its width.
        Bitmap myImg = BitmapFactory.decodeResource(getResources(), R.drawable.bgtab);
        BitmapDrawable dr = new BitmapDrawable(myImg);
        dr.setTileModeX(Shader.TileMode.REPEAT);
        actionBar.setBackgroundDrawable(dr);
        //endregion

        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        this._clsData = new clsData();
        setTitle(this._clsData.titleChecker());

        //region SHOW GOOGLE ADS
        if (clsData.mInterstitialAd != null) {
            // Shows an interstitial loaded earlier, if there is one, as the quiz opens.
            clsData.mInterstitialAd.show(this);
        }

        clsData.mInterstitialAd = _clsData.resetInterstitial(CheckerActivity.this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adChecker);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //endregion

        this.dbAdapter = new DbAdapter(getBaseContext());
        this.dbAdapter.open();

        this.iniData();
    }

    /**
     * Leaving the screen stops the timer and frees the recognizer and the player, so nothing runs
     * on a closed quiz.
     */
    @Override
    protected void onDestroy() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        sr.destroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
    //endregion

    /**
     * Phương thức tạo câu hỏi mới
     */
    private void creatNewQuestion() {
        //region INC QUESTION
        iQuestion++;
        // With a maximum of 10, the third question shows "Sätze: 3/10".
        activity_checker_txtCount.setText("Sätze: " + String.valueOf(iQuestion) + "/" + String.valueOf(clsData.CHECKER_CAUHOI_MAX));
        //endregion

        Cursor danhsachData = dbAdapter.getDanhsachDataForChecker(DANH_SACH_CAU, 1);
        // The right position is chosen before any button is filled, so the option branch can
        // overwrite that one button last.
        iPostIsTrue = this._clsData.randomNumberFrom(1, 4);
        String tempMACAU = "";

        // Each row read adds its quoted code to DANH_SACH_CAU, so the next question's query gets
        // it. If several rows come back, the last one sets the sound and the English text.
        while (!danhsachData.isAfterLast()) {
            if (DANH_SACH_CAU.length() > 0)
                DANH_SACH_CAU += ",";

            DANH_SACH_CAU += "'" + danhsachData.getString(danhsachData.getColumnIndexOrThrow("macau")) + "'";
            tempMACAU = danhsachData.getString(danhsachData.getColumnIndexOrThrow("macau"));
            FILE_SOUND = danhsachData.getString(danhsachData.getColumnIndexOrThrow("tenfile"));
            WORD_ENGLISH = danhsachData.getString(danhsachData.getColumnIndexOrThrow("english"));
            danhsachData.moveToNext();
        }
        danhsachData.close();

        // A draw of 5 or less makes a speaking question; a higher draw makes a multiple-choice
        // one.
        int weight_Type = this._clsData.randomNumberFrom(0, 10);

        //region SET TYPE QUESTION
        if (weight_Type <= 5) {
            layout_speak.setVisibility(View.VISIBLE);
            layout_option.setVisibility(View.GONE);
            // In speaking mode the English sentence is shown so the user can read it aloud.
            activity_checker_txtEng.setText(WORD_ENGLISH);
        } else {
            layout_speak.setVisibility(View.GONE);
            layout_option.setVisibility(View.VISIBLE);
            activity_checker_txtGuide.setText("Wählen Sie den richtigen Satz, den Sie hören:");

            /** Lấy các câu lựa chọn khác */
            Cursor data_option = dbAdapter.getDanhsachDataForChecker( "'" + tempMACAU + "'", 8);
            int int_temp = 0;

            // Buttons get the rows in order: row 1 goes to button 1, row 2 to button 2, and so on.
            while (!data_option.isAfterLast()) {
                int_temp++;
                if (int_temp == 1)
                    activity_checker_btnQuestion1.setText(data_option.getString(data_option.getColumnIndexOrThrow("english")));
                else if (int_temp == 2)
                    activity_checker_btnQuestion2.setText(data_option.getString(data_option.getColumnIndexOrThrow("english")));
                else if (int_temp == 3)
                    activity_checker_btnQuestion3.setText(data_option.getString(data_option.getColumnIndexOrThrow("english")));
                else if (int_temp == 4)
                    activity_checker_btnQuestion4.setText(data_option.getString(data_option.getColumnIndexOrThrow("english")));

                data_option.moveToNext();
            }
            data_option.close();

            // The right sentence is written last, over the button iPostIsTrue names. For example,
            // with iPostIsTrue = 3, button 3 shows WORD_ENGLISH and the other three keep their
            // rows.
            if (iPostIsTrue == 1)
                activity_checker_btnQuestion1.setText(WORD_ENGLISH);
            else if (iPostIsTrue == 2)
                activity_checker_btnQuestion2.setText(WORD_ENGLISH);
            else if (iPostIsTrue == 3)
                activity_checker_btnQuestion3.setText(WORD_ENGLISH);
            else if (iPostIsTrue == 4)
                activity_checker_btnQuestion4.setText(WORD_ENGLISH);
        }
        //endregion

    }

    //region Lấy dữ liệu
    private void iniData() {
        // Results arrive in the listener class, which checks them against WORD_ENGLISH.
        sr = SpeechRecognizer.createSpeechRecognizer(this);
        sr.setRecognitionListener(new listener());
        resources = getResources();

        layout_speak = findViewById(R.id.layout_speak);
        layout_option = findViewById(R.id.layout_option);
        layout_welcome = findViewById(R.id.layout_welcome);

        // Only the welcome panel shows until the start tap, so no question is visible before the
        // timer runs.
        layout_speak.setVisibility(View.GONE);
        layout_option.setVisibility(View.GONE);
        layout_welcome.setVisibility(View.VISIBLE);

        activity_checker_txtEng = findViewById(R.id.activity_checker_txtEng);
        activity_checker_txtGuide = findViewById(R.id.activity_checker_txtGuide);

        activity_checker_txtCount = findViewById(R.id.activity_checker_txtCount);
        activity_checker_txtWelcome = findViewById(R.id.activity_checker_txtWelcome);
        activity_checker_txtDiem = findViewById(R.id.activity_checker_txtDiem);

        activity_checker_btnQuestion1 = findViewById(R.id.activity_checker_btnQuestion1);
        activity_checker_btnQuestion2 = findViewById(R.id.activity_checker_btnQuestion2);
        activity_checker_btnQuestion3 = findViewById(R.id.activity_checker_btnQuestion3);
        activity_checker_btnQuestion4 = findViewById(R.id.activity_checker_btnQuestion4);

        activity_checker_txtCheckResult = findViewById(R.id.activity_checker_txtCheckResult);

        //region xem huong dan
        this.activity_checker_imgGuide = findViewById(R.id.activity_checker_imgGuide);
        this.activity_checker_imgGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide popup closes only through its back button.
                final Dialog fbDialogue = new Dialog(CheckerActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                fbDialogue.setContentView(R.layout.popup_checker_guide);

                ImageButton imgBack = fbDialogue.findViewById(R.id.popup_checker_guide_imgBack);
                imgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fbDialogue.dismiss();
                    }
                });

                fbDialogue.show();
            }
        });
        //endregion

        //region mic nói
        this.activity_checker_imgMic = findViewById(R.id.activity_checker_imgMic);
        this.activity_checker_imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the microphone permission is missing, it is requested and then checked again.
                // Without it, the handler shows a message and does not start listening.
                if (!checkPermission()) {
                    requestPermission();
                    if (!checkPermissionAgain()) {
                        activity_checker_txtCheckResult.setText("Die Anwendung hat keinen Audio-Zugriff gewährt. Sie gewähren Berechtigungen in den Anwendungseinstellungen!");
                        return;
                    }
                }

                // The mic icon switches to its listening image; onResults sets it back.
                activity_checker_imgMic.setImageDrawable(resources.getDrawable(R.drawable.tapmicing));
                // Any session still listening is stopped before a new one starts on the same
                // recognizer.
                sr.stopListening();

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Asks for US English and one result, which is the one the listener compares.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.fenvalin.germany");
                sr.startListening(intent);
            }
        });
        //endregion

        //region nghe âm thanh
        this.activity_checker_imgSound = findViewById(R.id.activity_checker_imgSound);
        this.activity_checker_imgSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the sound file of whichever question is current.
                playSound3(FILE_SOUND);
            }
        });
        //endregion

        //region START GAME
        this.activity_checker_imgNext = findViewById(R.id.activity_checker_imgNext);
        this.activity_checker_imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap starts the timer. The button is then hidden, so later
                // questions come from the result dialog's continue button.
                if (STATUS.equals("STOP")) {
                    STATUS = "STARTING";
                    activity_checker_imgNext.setImageResource(R.drawable.imgnext);
                    layout_welcome.setVisibility(View.GONE);
                    activity_checker_imgNext.setVisibility(View.GONE);

                    if (myCountDownTimer != null) {
                        myCountDownTimer.cancel();
                    }

                    // Counts down from clsData.POINT_MAX milliseconds, with a tick every 3 ms.
                    myCountDownTimer = new MyCountDownTimer(clsData.POINT_MAX, 3);
                    myCountDownTimer.start();
                }

                // Runs on every tap, the first one included, so the first question appears as the
                // timer starts.
                creatNewQuestion();
            }
        });
        //endregion

        this.activity_checker_btnQuestion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button compares its own fixed position with iPostIsTrue. A wrong pick names
                // the right position, for example "…lautet: 2".
                if (iPostIsTrue == 1)
                    showResult(true, "Glückwunsch!");
                else
                    showResult(false, "Falsch! Die richtige Antwort lautet: " + String.valueOf(iPostIsTrue));
            }
        });

        this.activity_checker_btnQuestion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iPostIsTrue == 2)
                    showResult(true, "Glückwunsch!");
                else
                    showResult(false, "Falsch! Die richtige Antwort lautet: " + String.valueOf(iPostIsTrue));
            }
        });

        this.activity_checker_btnQuestion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iPostIsTrue == 3)
                    showResult(true, "Glückwunsch!");
                else
                    showResult(false, "Falsch! Die richtige Antwort lautet: " + String.valueOf(iPostIsTrue));
            }
        });

        this.activity_checker_btnQuestion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iPostIsTrue == 4)
                    showResult(true, "Glückwunsch!");
                else
                    showResult(false, "Falsch! Die richtige Antwort lautet: " + String.valueOf(iPostIsTrue));
            }
        });
    }

    /**
     * ShowResult kết quả trước khi vào câu hỏi khác
     *
     * @param isTrue
     * @param strResult
     */
    private void showResult(boolean isTrue, String strResult) {
        // Every wrong answer counts, including repeated tries on the same question, and each one
        // costs iPOINTDesc points.
        if (!isTrue)
            iCount_Ans_False++;

        final Dialog fbDialogue = new Dialog(CheckerActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        fbDialogue.setContentView(R.layout.popup_checker_result);

        ImageButton popup_result_imgTieptuc = fbDialogue.findViewById(R.id.popup_checker_result_imgTieptuc);
        ImageButton popup_result_imgRetry = fbDialogue.findViewById(R.id.popup_checker_result_imgRetry);
        ImageView popup_result_imgResult = fbDialogue.findViewById(R.id.popup_checker_result_imgResult);

        TextView popup_result_txtResult = fbDialogue.findViewById(R.id.popup_checker_result_txtResult);
        popup_result_txtResult.setText(strResult);

        if (isTrue)
            popup_result_imgResult.setImageDrawable(resources.getDrawable(R.drawable.ans_correct));
        else
            popup_result_imgResult.setImageDrawable(resources.getDrawable(R.drawable.ans_incorrect));

        // On the last question the continue button shows the end image instead.
        if (iQuestion >= clsData.CHECKER_CAUHOI_MAX) {     // HOÀN TẤT
            popup_result_imgTieptuc.setImageDrawable(resources.getDrawable(R.drawable.ketthuc));
        }

        popup_result_imgTieptuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the last question it saves and closes, and otherwise it loads the next
                // question. The dialog is dismissed in both cases.
                if (iQuestion >= clsData.CHECKER_CAUHOI_MAX) {     // HOÀN TẤT
                    saveData2DB();
                    ketThuc();
                } else
                    creatNewQuestion();

                fbDialogue.dismiss();
            }
        });

        // Retry leaves iQuestion and the current sentence as they are, so the user answers the
        // same question again.
        popup_result_imgRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the final panel only when iQuestion has gone past the maximum.
                if (iQuestion > clsData.CHECKER_CAUHOI_MAX) {     // HOÀN TẤT
                    showResult_Finish();
                }

                fbDialogue.dismiss();

                // The sixth wrong answer ends the quiz when the user chooses retry.
                if (iCount_Ans_False == 6)
                    ketThuc();
            }
        });
        fbDialogue.show();
    }

    /**
     * Phương thức thể hiện kết quả cuối cùng
     */
    private void showResult_Finish() {
        layout_welcome.setVisibility(View.VISIBLE);
        layout_speak.setVisibility(View.GONE);
        layout_option.setVisibility(View.GONE);
        // For example, 40000 ms left and 3 wrong answers give 40000 − 3 × 2000 = 34000.
        activity_checker_txtWelcome.setText("Sie haben den Test beendet!\nSie haben erreicht: " + String.valueOf(iPOINTCurrent - (iCount_Ans_False * iPOINTDesc)));
        saveData2DB();
    }

    /**
     * Phương thức play mp3
     *
     * @param fileName
     */
    private void playSound3(String fileName) {
        try {
            // Sound files are read from the assets folder "sounds".
            AssetFileDescriptor afd = getAssets().openFd("sounds/" + fileName);
            // The player of the previous tap is freed before a new one takes its place.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            // The offset and length limit playback to this asset's bytes within the descriptor the
            // asset shares.
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken it.
            afd.close();
            // Prepares synchronously, so start plays at once.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // Any failure, such as a missing asset, only shows a toast and leaves the quiz
            // running.
            Toast.makeText(this, "Das Aussprechen dieses Satzes ist perfekt. Wir werden in Zukunft aktualisieren!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Kiểm tra cho phép sử dụng mic
     *
     * @return
     */
    public boolean checkPermissionAgain() {
        // The same check as checkPermission; the mic handler calls it right after
        // requestPermission.
        int result = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Kiểm tra cho phép sử dụng mic
     *
     * @return
     */
    public boolean checkPermission() {
        // True only when RECORD_AUDIO is granted.
        int result = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Yêu cầu quyền sử dụng mic
     */
    private void requestPermission() {
        // Asks for RECORD_AUDIO, tagged with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Phương thức xử lý các Item OptionsItem
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void ketThuc() {
        // Stopping the timer fixes iPOINTCurrent, so a later save stores the score as it was at
        // the end.
        myCountDownTimer.cancel();
        // Closes the screen 600 ms later and saves first if all questions were reached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iQuestion >= clsData.CHECKER_CAUHOI_MAX)
                    saveData2DB();
                finish();
            }
        }, 600);
    }
    //endregion

    //region Các lớp liên quan
    /***
     * Lớp này chỉ dùng để update điểm tổng
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * startTime is the total length in milliseconds, and interval is the number of
         * milliseconds between ticks.
         */
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // When time runs out, the quiz ends the same way as finishing it.
            ketThuc();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            DecimalFormat format = new DecimalFormat(clsData.FORMAT_NUMBER);
            // The milliseconds left become the score, so 45321 ms left means 45321 points before
            // penalties.
            iPOINTCurrent = (int) millisUntilFinished;
            activity_checker_txtDiem.setText(format.format(iPOINTCurrent));
        }
    }

    /**
     * Lớp hỗ trợ nghe giọng nói, kiểm tra có đúng hay không
     */
    class listener implements RecognitionListener {

        /**
         * Only onResults acts on the recognizer; this callback and the others below are left
         * empty.
         */
        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onResults(Bundle bundle) {
            ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // SO SÁNH KQ
            // Only the first recognition result is compared with the expected sentence.
            Boolean boolCompare = _clsData.CompareResultVoice(WORD_ENGLISH, data.get(0));

            // A mismatch shows what was heard, for example "Nicht: " followed by the recognized
            // text.
            if (!boolCompare) {
                showResult(false, "Nicht: " + data.get(0));
            } else {
                showResult(true, "Genau!");
            }
            // Restores the idle mic image once a result has been handled.
            activity_checker_imgMic.setImageDrawable(resources.getDrawable(R.drawable.tapmic));
        }

        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }
    }
    //endregion

    //region Lưu điểm vào database
    /**
     * Lưu điểm vào cơ sở điểm
     */
    private void saveData2DB() {
        // Stores the time left minus the penalties for lesson clsData.luachonChecker_MABAI, so
        // 30000 ms left and 2 wrong answers save 26000.
        dbAdapter.updateLearning_Diem(clsData.luachonChecker_MABAI, iPOINTCurrent - (iCount_Ans_False * iPOINTDesc));
    }
    //endregion
}

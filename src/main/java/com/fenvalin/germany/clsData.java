package com.fenvalin.germany;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;

/**
 * Holds app-wide settings in static fields that any screen can read or change, plus small helpers.
 */
public class clsData {
    public static String VERSION = "1";
    public static String FILE_CONFIG = "config_socpaygermany.txt";
    public static int CONFIG_FIRSTTIME = 0;
    public static int QUERY_TOP = 200; // tổng só cau hỏi được truy vấn tối đa từ chủ đề, loại
    public static int TYPE_ORDER = 0;
    public static int FONT_SIZE_INCREA = 0;
    public static String FONT_NAME_NOIDUNG = "segoeui.ttf";
    public static String FONT_NAME_SUBTITLE = "RIXLOVEFOOL.TTF";
    public static String FONT_NAME_BOTTOM = "BEAUTIFULEVERYTIME.TTF";

    public enum chudeTiengAnh {
        THUONGDUNG,
        YEUTHICH,
        CHAOHOI,
        GIAOTIEP,
        KETBAN,
        SUCKHOE,
        VIECLAM,
        MUASAM,
        ANUONG,
        GIAITRI,
        DIADIEM,
        DULICH,
        THOITIET,
        NHAO,
        CONSO,
        THOIGIAN,
        HOITHOAI,
        BAITAP
    }
    /**
     * The quotes are part of the value, so it reads 'HOITHOAI'. Callers must not add their own
     * quotes.
     */
    public static String chude_NotAll = "'" + clsData.chudeTiengAnh.HOITHOAI.toString() + "'";


    // limit cau learning
    public static int LEARNING_SOLUONGCAU = 10;
    public static int CHECKER_CAUHOI_MAX = 10;
    public static int POINT_MAX = 75000;
    /**
     * A thousands-grouping number pattern. For example, POINT_MAX 75000 is shown as 75,000.
     */
    public static String FORMAT_NUMBER = "###,###,###,###";
    public static InterstitialAd mInterstitialAd = null;
    public static int ADS_COUNT = 0;

    public static AdRequest adRequest;
    /**
     * Loads an ad only on every fourth call. ADS_COUNT goes 0 to 3 over three calls, the fourth
     * call loads and resets it, and the eighth call loads again. Loading is asynchronous, so the
     * value returned is from an earlier load. It is null until one has succeeded.
     */
    public InterstitialAd resetInterstitial(final Context context) {
        if (ADS_COUNT >= 3) {
            MobileAds.initialize( context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            } );

            // A single AdRequest is built once and reused for every later load.
            if (adRequest == null) {
                adRequest = new AdRequest.Builder().build();
            }
            String strInterstitialId = context.getResources().getString(R.string.ger_interstital);
            InterstitialAd.load( context, strInterstitialId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded( InterstitialAd interstitialAd ) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad( LoadAdError loadAdError ) {
                    // After a failed load, callers receive null until a later load succeeds.
                    mInterstitialAd = null;
                }
            } );

            ADS_COUNT = 0;
        } else {
            ADS_COUNT++;
        }

        return mInterstitialAd;
    }

    /**
     * Both ends are inclusive. min 1 and max 6 give a range of 6, so nextInt returns 0 to 5 and
     * the result is 1 to 6. max must be at least min, or nextInt throws IllegalArgumentException.
     */
    public int randomNumberFrom(int min, int max) {
        int range = max + 1 - min;
        Random generator = new Random();
        return min + generator.nextInt(range);
    }

    /**
     * Returns true in vibrate ringer mode. In normal or silent mode it returns true only when the
     * system setting vibrate_when_ringing is 1. A missing setting counts as 0.
     */
    public boolean checkVibrationIsOn(Context context) {
        boolean check = false;
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                check = false;
                break;
            case AudioManager.RINGER_MODE_SILENT:
                check = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                check = true;
                break;
        }
        if (check == false) {
            int vibrate_ring = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
            if (1 == vibrate_ring) {
                check = true;
            }
        }
        return check;
    }

    public boolean checkNetworkConnect(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network. That case is reported as not connected.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public enum luachonChecker {
        MOT_BAI,
        ALL_BAI,
        CHU_DE
    }

    public static String SELECTED_CHUDE = chudeTiengAnh.THUONGDUNG.toString();
    public static String SELECTED_MABAI = "0001";
    public static String luachonChecker_PHANLOAI = "TU_DO";
    public static String luachonChecker_MABAI = "CHU_DE";
    public static String luachonChecker_TENBAI = "Ki\u00e1\u00bb\u0192m tra";

    public String titleChecker() {
        String result = "";
        // The default PHANLOAI value "TU_DO" matches neither enum name, so it gets the last title.
        if (clsData.luachonChecker_PHANLOAI.equals(clsData.luachonChecker.MOT_BAI.toString()) == true) {
            result = "Überprüfen Sie die Übung";
        } else if (clsData.luachonChecker_PHANLOAI.equals(clsData.luachonChecker.ALL_BAI.toString()) == true) {
            result = "Überprüfen Sie die Konversationsübungen";
        } else {
            result = "Überprüfen Sie die Kommunikation";
        }
        return result;
    }

    /**
     * Every topic except HOITHOAI and BAITAP has its own subtitle. Those two keep the default.
     * Strings that are not enum names get "Englische Kommunikation". A null argument throws.
     */
    public String getChudecaodao(String englishChude) {
        String subtitle = "Lerne Englisch jeden Tag";
        if (englishChude.equals(clsData.chudeTiengAnh.CHAOHOI.toString())) {
            subtitle = "Sag hallo";
        } else if (englishChude.equals(clsData.chudeTiengAnh.GIAOTIEP.toString())) {
            subtitle = "Kommunizieren";
        } else if (englishChude.equals(clsData.chudeTiengAnh.KETBAN.toString())) {
            subtitle = "Freunde finden";
        } else if (englishChude.equals(clsData.chudeTiengAnh.SUCKHOE.toString())) {
            subtitle = "Gesundheit";
        } else if (englishChude.equals(clsData.chudeTiengAnh.VIECLAM.toString())) {
            subtitle = "Arbeitsplätze";
        } else if (englishChude.equals(clsData.chudeTiengAnh.MUASAM.toString())) {
            subtitle = "Einkaufen";
        } else if (englishChude.equals(clsData.chudeTiengAnh.ANUONG.toString())) {
            subtitle = "Essen";
        } else if (englishChude.equals(clsData.chudeTiengAnh.GIAITRI.toString())) {
            subtitle = "Unterhaltung";
        } else if (englishChude.equals(clsData.chudeTiengAnh.DIADIEM.toString())) {
            subtitle = "Platz";
        } else if (englishChude.equals(clsData.chudeTiengAnh.DULICH.toString())) {
            subtitle = "Reise";
        } else if (englishChude.equals(clsData.chudeTiengAnh.THOITIET.toString())) {
            subtitle = "Wetter";
        } else if (englishChude.equals(clsData.chudeTiengAnh.NHAO.toString())) {
            subtitle = "Haus";
        } else if (englishChude.equals(clsData.chudeTiengAnh.CONSO.toString())) {
            subtitle = "Zahlen";
        } else if (englishChude.equals(clsData.chudeTiengAnh.THOIGIAN.toString())) {
            subtitle = "Mal";
        }
        else if (englishChude.equals(clsData.chudeTiengAnh.THUONGDUNG.toString())) {
            subtitle = "Wird oft benutzt";
        } else if (englishChude.equals(clsData.chudeTiengAnh.YEUTHICH.toString())) {
            subtitle = "Gefallen";
        }
        // conversations and exercises keep the default subtitle
        else if (!englishChude.equals(clsData.chudeTiengAnh.HOITHOAI.toString()) && !englishChude.equals(clsData.chudeTiengAnh.BAITAP.toString())) {
            subtitle = "Englische Kommunikation";
        }
        return subtitle;
    }


    /* Save config */
    public void saveFileConfig(Context contextUse) {
        OutputStreamWriter myOutWriter = null;
        try {
            myOutWriter = new OutputStreamWriter(contextUse.openFileOutput(FILE_CONFIG, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Stored as "CONFIG_FIRSTTIME#TYPE_ORDER", for example "0#0". MODE_PRIVATE replaces
            // any earlier file.
            myOutWriter.write(CONFIG_FIRSTTIME + "#" + TYPE_ORDER);
            myOutWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Increase text size by FONT_SIZE_INCREA
     *
     */
    public void setFontSize(Context context, TextView textview) {
        final float density = context.getResources().getDisplayMetrics().density;
        // getTextSize is in pixels, and dividing by density turns it back into sp. So the increase
        // is added in pixels. At density 2, 28px plus 2 gives 15sp, a gain of only 1sp.
        textview.setTextSize((textview.getTextSize() + FONT_SIZE_INCREA) / density);
    }

    public void setFontSize(Context context, TextView textview, int textsize) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Works out to textsize + FONT_SIZE_INCREA / density. For example, 14, an increase of 3
        // and density 1.5 give 16sp.
        textview.setTextSize((textsize * density + FONT_SIZE_INCREA) / density);
    }

    public void setFontSize(Context context, Switch sw) {
        final float density = context.getResources().getDisplayMetrics().density;
        sw.setTextSize((sw.getTextSize() + FONT_SIZE_INCREA) / density);
    }

    /**
     * So sánh dữ liệu được ghi âm từ máy cười với nội dung hiện hành<br>
     * Kết quả trả về là True/False
     *
     */
    public boolean CompareResultVoice(String voiceEngine, String outputText) {
        // Both inputs are lowercased and trimmed first. If either has one character or fewer, the
        // result is always false.
        voiceEngine = voiceEngine.toLowerCase().trim();
        outputText = outputText.toLowerCase().trim();

        //Tiep tuc neu ton tai 1 ky tu la ngo ngac
        if (voiceEngine.length() > 1) {

            if (outputText.length() <= 1) {
                return false;
            } else {
                voiceEngine = removeCharacter(voiceEngine);
                outputText = removeCharacter(outputText);
                return voiceEngine.equals(outputText);
            }
        } else {
            return false;
        }
    }

    private String removeCharacter(String text) {
        String target = text.replace("!", "")
                .replace(".", "")
                .replace("?", "")
                .replace(",", "")
                .replace("'ll", " will ")
                .replace("n't", "n not")
                .replace("  ", " ")
                .trim();

        return target;
    }

    /* Ham chuyen chuoi sang so */
    public Integer isNull2Int(String value) {
        try {
            if (value == null) {
                return 0;
            } else {
                // parseInt does not trim. " 12", non-digits and values outside the int range all
                // fall to the catch and give 0.
                return Integer.parseInt(value);
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /* Check 1 chuoi string co do dai > 0 */
    public boolean bLeng(String text) {
        if (text == null) {
            return false;
        } else {
            // A string of only whitespace counts as empty.
            return text.trim().length() > 0;
        }
    }
}

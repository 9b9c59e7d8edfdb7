/*
 * Runs a timed note-reading game: a random note is drawn on a staff, the player taps one of seven
 * note buttons, and each answer or timeout is scored until five misses end the round and the score
 * is saved to the ranking table. onCreate reads the stored settings, picks the clef's staff and
 * sound table, wires the buttons and, after one second, calls iniciarJogo. iniciarJogo shows a
 * note and posts a timeout on `timer`; both a tap and the timeout go through clickNota, which
 * scores the answer and, after a short pause, calls iniciarJogo again or fimJogo. The flag
 * bloqueado_btn, plus nota_atual, erros, nivel and pontos, are shared by these steps. A rewarded
 * interstitial ad can grant one second chance on the fifth miss, and a plain interstitial is shown
 * before a restart or exit.
 */
package com.ellevik.partitura_free;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Calendar;

public class JogoActivity extends AppCompatActivity implements Runnable {
    /**
     * Ranking store, opened and closed inside fimJogo; getConfig uses its own local instance
     * instead.
     */
    private SqlDataSource datasource;
    /**
     * End-of-game interstitial, loaded once in onCreate; null until it loads, after a failed load,
     * or once it has been dismissed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Ad held for the second chance; null until a load succeeds and again after it is shown or
     * fails to show.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    private static final String TAG = "JogoActivity";

    /**
     * While true, clickNota ignores input. It starts true so taps before the one-second start do
     * nothing; the delayed runnables clear it before the next note.
     */
    boolean bloqueado_btn = true;
    /**
     * getConfig sets this true only when the first config field is 0; when true, each new note
     * plays its sound.
     */
    boolean v_som_liberado = true;
    /**
     * Selects the range of staff positions iniciarJogo draws from: 0 gives 7..17, 1 gives 5..19, 2
     * gives 3..21, any other value gives 1..23.
     */
    int v_linha_suplementar = 1;
    /**
     * Clef setting: 1 and 2 swap the staff background and sound table and change the offsets used
     * to match and reveal answers; any other value uses the layout's staff and the unshifted
     * tables.
     */
    int v_clave = 1;
    /**
     * When 1, onCreate relabels both sets of note buttons with the letters C to B.
     */
    int v_formato_notas = 0;
    /**
     * 0 means progressive mode starting at level 1; 1 to 6 fix the starting level at the first
     * level of one timing tier.
     */
    int v_velocidade = 0;

    /**
     * Staff position of the note on screen, 1 to 23, used as the index into arr_notas and every
     * image and sound table.
     */
    int nota_atual = 0;
    /**
     * Filled in onCreate with 24 entries; slot 0 is null so the indices line up with positions 1
     * to 23.
     */
    ImageView[] arr_notas = null;
    /**
     * Points at one of arr_notas_imgs1..6, chosen in iniciarJogo from nivel.
     */
    int[] arr_notas_imgs = null;
    /**
     * Note images for levels up to 25. Slot 0 is unused; positions 1 to 11 share one drawable and
     * positions 12 to 23 share another.
     */
    int[] arr_notas_imgs1 = new int[] {0,
            R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, R.drawable.nota2, 
            R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, R.drawable.nota3, 
            R.drawable.nota3};
    /**
     * Same layout as arr_notas_imgs1, for levels 26 to 50.
     */
    int[] arr_notas_imgs2 = new int[] {0,
            R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, R.drawable.nota6, 
            R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, R.drawable.nota7, 
            R.drawable.nota7};
    /**
     * Same layout, for levels 51 to 75.
     */
    int[] arr_notas_imgs3 = new int[] {0,
            R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, R.drawable.nota10, 
            R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, R.drawable.nota11, 
            R.drawable.nota11};
    /**
     * Same layout, for levels 76 to 100.
     */
    int[] arr_notas_imgs4 = new int[] {0,
            R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, R.drawable.nota14, 
            R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, R.drawable.nota15, 
            R.drawable.nota15};
    /**
     * Same layout, for levels 101 to 125.
     */
    int[] arr_notas_imgs5 = new int[] {0,
            R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, R.drawable.nota18, 
            R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, R.drawable.nota19, 
            R.drawable.nota19};
    /**
     * Same layout, for levels above 125.
     */
    int[] arr_notas_imgs6 = new int[] {0,
            R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, R.drawable.nota22, 
            R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, R.drawable.nota23, 
            R.drawable.nota23};
    /**
     * Image shown for half a second after a correct answer; positions 1 to 11 use one drawable and
     * 12 to 23 the other.
     */
    int[] arr_notas_certo = new int[] {0,
        R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, 
            R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, R.drawable.nota_certo1, 
        R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, R.drawable.nota_certo2, 
            R.drawable.nota_certo2};
    /**
     * Image shown after a miss, split at the same positions as arr_notas_certo.
     */
    int[] arr_notas_errado = new int[] {0,
        R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, 
            R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, R.drawable.nota_errado1, 
        R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, R.drawable.nota_errado2, 
            R.drawable.nota_errado2};
    /**
     * Sound table for the current clef, chosen in onCreate.
     */
    int[] arr_notas_som = null;
    /**
     * Unshifted sound table: position n plays raw resource n. Used when v_clave is neither 1 nor
     * 2.
     */
    int[] arr_notas_som0 = new int[] {0,
            R.raw.nota1, R.raw.nota2, R.raw.nota3, R.raw.nota4, R.raw.nota5, R.raw.nota6, R.raw.nota7, R.raw.nota8, R.raw.nota9, R.raw.nota10, R.raw.nota11, 
            R.raw.nota12, R.raw.nota13, R.raw.nota14, R.raw.nota15, R.raw.nota16, R.raw.nota17, R.raw.nota18, R.raw.nota19, R.raw.nota20, R.raw.nota21, R.raw.nota22, 
            R.raw.nota23};
    /**
     * Used for clef 1: shifted by two, so position 1 plays nota3 and position 23 plays nota25.
     */
    int[] arr_notas_som1 = new int[] {0,
            R.raw.nota3, R.raw.nota4, R.raw.nota5, R.raw.nota6, R.raw.nota7, R.raw.nota8, R.raw.nota9, R.raw.nota10, R.raw.nota11, R.raw.nota12, R.raw.nota13, 
            R.raw.nota14, R.raw.nota15, R.raw.nota16, R.raw.nota17, R.raw.nota18, R.raw.nota19, R.raw.nota20, R.raw.nota21, R.raw.nota22, R.raw.nota23, R.raw.nota24, 
            R.raw.nota25};
    /**
     * Used for clef 2: shifted by one, so position 1 plays nota2 and position 23 plays nota24.
     */
    int[] arr_notas_som2 = new int[] {0,
            R.raw.nota2, R.raw.nota3, R.raw.nota4, R.raw.nota5, R.raw.nota6, R.raw.nota7, R.raw.nota8, R.raw.nota9, R.raw.nota10, R.raw.nota11, R.raw.nota12, 
            R.raw.nota13, R.raw.nota14, R.raw.nota15, R.raw.nota16, R.raw.nota17, R.raw.nota18, R.raw.nota19, R.raw.nota20, R.raw.nota21, R.raw.nota22, R.raw.nota23, 
            R.raw.nota24};
    /**
     * Miss count; reaching 5 ends the round, and the rewarded ad sets it back to 3.
     */
    int erros = 0;
    /**
     * Set when the second chance is offered, so it is offered at most once per activity instance.
     */
    boolean chance_ads = false;
    /**
     * True while a rewarded-ad request is pending, so iniciarJogo does not start a second request.
     */
    boolean isLoadingAds = false;
    /**
     * Which end button was pressed: 1 restarts, any other value finishes. Kept in a field so the
     * ad-dismiss callback can read it later.
     */
    int escolha_fim = 0;

    /**
     * Score, raised in clickNota by 8, 16, 32 or 64 per correct answer depending on nivel.
     */
    int pontos = 0;
    /**
     * Current level; it sets the image table, the timeout and the points per answer.
     */
    int nivel = 1;
    /**
     * When true, each correct answer raises nivel by one.
     */
    boolean progressiva = true;
    /**
     * Carries only the answer timeout; clickNota and every exit path clear it so a stale timeout
     * cannot count as a miss.
     */
    Handler timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: getConfig must run before the clef, label and speed checks below,
        // since they read the fields it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jogo);
        // Ad SDK initialization; its completion callback starts loading the rewarded ad.
        InicializarPropaganda();
        // Starts loading the interstitial shown on the end screen.
        InicializarPropagandaPosJogo();

        datasource = new SqlDataSource(this);
        getConfig();

        // Clef 1 and 2 replace the staff background; any other value keeps the layout's background
        // and uses the unshifted sound table.
        if(v_clave==1) {
            LinearLayout pentagrama = (LinearLayout) findViewById(R.id.Pentagrama1);
            pentagrama.setBackgroundResource(R.drawable.pentagrama1_2);
            arr_notas_som = arr_notas_som1;
        } else if(v_clave==2) {
            LinearLayout pentagrama = (LinearLayout) findViewById(R.id.Pentagrama1);
            pentagrama.setBackgroundResource(R.drawable.pentagrama1_3);
            arr_notas_som = arr_notas_som2;
        } else {
            arr_notas_som = arr_notas_som0;
        }

        // Each main button passes its index, DO as 1 up to SI as 7, to clickNota. The twin "2"
        // buttons get no listener; they are only relabeled here and shown by marcarBotaoErrado to
        // reveal the right answer.
        final Button btnDO = (Button) findViewById(R.id.btnDO);
        final Button btnDO2 = (Button) findViewById(R.id.btnDO2);
        btnDO.setClickable(true);
        btnDO.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(1);
        } });
        if(v_formato_notas==1) {
            btnDO.setText("C");
            btnDO2.setText("C");
        }

        final Button btnRE = (Button) findViewById(R.id.btnRE);
        final Button btnRE2 = (Button) findViewById(R.id.btnRE2);
        btnRE.setClickable(true);
        btnRE.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(2);
        } });
        if(v_formato_notas==1) {
            btnRE.setText("D");
            btnRE2.setText("D");
        }

        final Button btnMI = (Button) findViewById(R.id.btnMI);
        final Button btnMI2 = (Button) findViewById(R.id.btnMI2);
        btnMI.setClickable(true);
        btnMI.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(3);
        } });
        if(v_formato_notas==1) {
            btnMI.setText("E");
            btnMI2.setText("E");
        }

        final Button btnFA = (Button) findViewById(R.id.btnFA);
        final Button btnFA2 = (Button) findViewById(R.id.btnFA2);
        btnFA.setClickable(true);
        btnFA.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(4);
        } });
        if(v_formato_notas==1) {
            btnFA.setText("F");
            btnFA2.setText("F");
        }

        final Button btnSOL = (Button) findViewById(R.id.btnSOL);
        final Button btnSOL2 = (Button) findViewById(R.id.btnSOL2);
        btnSOL.setClickable(true);
        btnSOL.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(5);
        } });
        if(v_formato_notas==1) {
            btnSOL.setText("G");
            btnSOL2.setText("G");
        }

        final Button btnLA = (Button) findViewById(R.id.btnLA);
        final Button btnLA2 = (Button) findViewById(R.id.btnLA2);
        btnLA.setClickable(true);
        btnLA.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(6);
        } });
        if(v_formato_notas==1) {
            btnLA.setText("A");
            btnLA2.setText("A");
        }

        final Button btnSI = (Button) findViewById(R.id.btnSI);
        final Button btnSI2 = (Button) findViewById(R.id.btnSI2);
        btnSI.setClickable(true);
        btnSI.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            clickNota(7);
        } });
        if(v_formato_notas==1) {
            btnSI.setText("B");
            btnSI2.setText("B");
        }

        // Slot 0 is null so arr_notas[n] is the image view for staff position n.
        arr_notas = new ImageView[]
                {null,
                        (ImageView) findViewById(R.id.nota1), (ImageView) findViewById(R.id.nota2), (ImageView) findViewById(R.id.nota3), (ImageView) findViewById(R.id.nota4), (ImageView) findViewById(R.id.nota5), (ImageView) findViewById(R.id.nota6),
                        (ImageView) findViewById(R.id.nota7), (ImageView) findViewById(R.id.nota8), (ImageView) findViewById(R.id.nota9), (ImageView) findViewById(R.id.nota10), (ImageView) findViewById(R.id.nota11), (ImageView) findViewById(R.id.nota12),
                        (ImageView) findViewById(R.id.nota13), (ImageView) findViewById(R.id.nota14), (ImageView) findViewById(R.id.nota15), (ImageView) findViewById(R.id.nota16), (ImageView) findViewById(R.id.nota17), (ImageView) findViewById(R.id.nota18),
                        (ImageView) findViewById(R.id.nota19), (ImageView) findViewById(R.id.nota20), (ImageView) findViewById(R.id.nota21), (ImageView) findViewById(R.id.nota22), (ImageView) findViewById(R.id.nota23)};

        // Created before the delayed start, because iniciarJogo posts its timeout on it and
        // clickNota clears it.
        timer = new Handler();
        // Speeds 1 to 6 map to 1, 26, 51, 76, 101 and 126, the first level of each tier in
        // iniciarJogo; a value outside 0 to 6 keeps level 1 but still turns off progression.
        if(v_velocidade==0) {
            progressiva = true;
            nivel = 1;
        } else {
            progressiva = false;
            if(v_velocidade==1) {
                nivel = 1;
            } else if(v_velocidade==2) {
                nivel = 26;
            } else if(v_velocidade==3) {
                nivel = 51;
            } else if(v_velocidade==4) {
                nivel = 76;
            } else if(v_velocidade==5) {
                nivel = 101;
            } else if(v_velocidade==6) {
                nivel = 126;
            }
        }

        //Iniciar o jogo daqui 1 segundo
        new Handler().postDelayed(new Runnable() { public void run() {

            // Unlocks input just before the first note is drawn.
            bloqueado_btn = false;
            iniciarJogo();

        } }, 1000);

        if (rewardedInterstitialAd != null && !isLoadingAds) {
            loadRewardedInterstitialAd();
        }

    }

    /**
     * Answer timeout posted by iniciarJogo; passing -1 skips the matching loop in clickNota, so it
     * always counts as a miss.
     */
    @Override
    public void run() {
        clickNota(-1);
    }

    /**
     * Draws the next note and arms its timeout. It is called once at start and then after each
     * answer's pause, and after a second chance is granted.
     */
    public void iniciarJogo() {

        // Asks for a rewarded ad whenever none is held or loading, so a failed load is retried on
        // every new note.
        if (rewardedInterstitialAd == null && !isLoadingAds) {
            loadRewardedInterstitialAd();
        }

        // All ledger-line images are hidden first; the one the new note needs is shown again
        // below.
        ImageView suplementar1 = (ImageView) findViewById(R.id.suplementar1);
        ImageView suplementar2 = (ImageView) findViewById(R.id.suplementar2);
        ImageView suplementar3 = (ImageView) findViewById(R.id.suplementar3);
        ImageView suplementar4 = (ImageView) findViewById(R.id.suplementar4);
        ImageView suplementar5 = (ImageView) findViewById(R.id.suplementar5);
        ImageView suplementar6 = (ImageView) findViewById(R.id.suplementar6);
        suplementar1.setVisibility(View.GONE);
        suplementar2.setVisibility(View.GONE);
        suplementar3.setVisibility(View.GONE);
        suplementar4.setVisibility(View.GONE);
        suplementar5.setVisibility(View.GONE);
        suplementar6.setVisibility(View.GONE);

        // Restores the main buttons and hides the twins, undoing any answer revealed by
        // marcarBotaoErrado after the last miss.
        final Button btnDO = (Button) findViewById(R.id.btnDO);
        final Button btnDO2 = (Button) findViewById(R.id.btnDO2);
        btnDO.setVisibility(View.VISIBLE);
        btnDO2.setVisibility(View.GONE);
        final Button btnRE = (Button) findViewById(R.id.btnRE);
        final Button btnRE2 = (Button) findViewById(R.id.btnRE2);
        btnRE.setVisibility(View.VISIBLE);
        btnRE2.setVisibility(View.GONE);
        final Button btnMI = (Button) findViewById(R.id.btnMI);
        final Button btnMI2 = (Button) findViewById(R.id.btnMI2);
        btnMI.setVisibility(View.VISIBLE);
        btnMI2.setVisibility(View.GONE);
        final Button btnFA = (Button) findViewById(R.id.btnFA);
        final Button btnFA2 = (Button) findViewById(R.id.btnFA2);
        btnFA.setVisibility(View.VISIBLE);
        btnFA2.setVisibility(View.GONE);
        final Button btnSOL = (Button) findViewById(R.id.btnSOL);
        final Button btnSOL2 = (Button) findViewById(R.id.btnSOL2);
        btnSOL.setVisibility(View.VISIBLE);
        btnSOL2.setVisibility(View.GONE);
        final Button btnLA = (Button) findViewById(R.id.btnLA);
        final Button btnLA2 = (Button) findViewById(R.id.btnLA2);
        btnLA.setVisibility(View.VISIBLE);
        btnLA2.setVisibility(View.GONE);
        final Button btnSI = (Button) findViewById(R.id.btnSI);
        final Button btnSI2 = (Button) findViewById(R.id.btnSI2);
        btnSI.setVisibility(View.VISIBLE);
        btnSI2.setVisibility(View.GONE);

        // Tier by level: up to 25 gives 10 s, 26–50 gives 5 s, 51–75 gives 2.1 s, 76–100 gives 1.5
        // s, 101–125 gives 1.25 s, above that 1 s. This activity is the Runnable posted, so the
        // timeout lands in run().
        arr_notas_imgs = null;
        if(nivel<=25) {
            arr_notas_imgs = arr_notas_imgs1;
            timer.postDelayed(this, 10 * 1000);
        } else if(nivel > 25 && nivel <=50) {
            arr_notas_imgs = arr_notas_imgs2;
            timer.postDelayed(this, 5 * 1000);
        } else if(nivel > 50 && nivel <=75) {
            arr_notas_imgs = arr_notas_imgs3;
            timer.postDelayed(this, 2100);
        } else if(nivel > 75 && nivel <=100) {
            arr_notas_imgs = arr_notas_imgs4;
            timer.postDelayed(this, 1500);

        } else if(nivel > 100 && nivel <=125) {
            arr_notas_imgs = arr_notas_imgs5;
            timer.postDelayed(this, 1250);

        } else  {
            arr_notas_imgs = arr_notas_imgs6;
            timer.postDelayed(this, 1000);
        }

        // (int)(a + random * (b - a + 1)) gives a whole number from a to b inclusive, because
        // Math.random() is below 1. For setting 0: 7 + [0, 11) truncates to 7..17.
        if(v_linha_suplementar==0) {
            nota_atual = (int) (7 + (Math.random() * ((17.0 - 7.0) + 1)));
        } else if(v_linha_suplementar==1) {
            nota_atual = (int) (5 + (Math.random() * ((19.0 - 5.0) + 1)));
        } else if(v_linha_suplementar==2) {
            nota_atual = (int) (3 + (Math.random() * ((21.0 - 3.0) + 1)));
        } else {
            nota_atual = (int) (1 + (Math.random() * ((23.0 - 1.0) + 1)));
        }
        // The view for the chosen position gets the current tier's image and is made visible;
        // clickNota hides it again after the answer.
        arr_notas[nota_atual].setImageResource(arr_notas_imgs[nota_atual]);
        arr_notas[nota_atual].setVisibility(View.VISIBLE);


        // Positions 1–6 and 18–23 are off the staff and get a ledger image in pairs (1–2, 3–4,
        // 5–6, 18–19, 20–21, 22–23); positions 7 to 17 get none.
        if(nota_atual==1 || nota_atual==2) {
            suplementar1.setVisibility(View.VISIBLE);
        } else if(nota_atual==3 || nota_atual==4) {
            suplementar2.setVisibility(View.VISIBLE);
        } else if(nota_atual==5 || nota_atual==6) {
            suplementar3.setVisibility(View.VISIBLE);
        } else if(nota_atual==18 || nota_atual==19) {
            suplementar4.setVisibility(View.VISIBLE);
        } else if(nota_atual==20 || nota_atual==21) {
            suplementar5.setVisibility(View.VISIBLE);
        } else if(nota_atual==22 || nota_atual==23) {
            suplementar6.setVisibility(View.VISIBLE);
        }

        // toca som
        if (v_som_liberado) {
            // The player frees itself when playback ends, so one note's player never carries over
            // to the next.
            MediaPlayer mediaPlayer = MediaPlayer.create(JogoActivity.this,
                    arr_notas_som[nota_atual]);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }

        // Alterando ainda a posição na tela da nota
        int colunas = (int) ((Math.random() * 4.0) + 1);
        // colunas is 1 to 4 and lado is 1 or 2, so the staff box is padded 0 to 3 steps from the
        // left or the right edge.
        int lado = (int) ((Math.random() * 2.0) + 1);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.boxPentagrama);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Step size is density × xdpi × 0.8 / 7, cut to an int. For density 2 and xdpi 320: 640 ×
        // 0.8 / 7 ≈ 73.1, giving 73 px, so colunas 3 pads 146 px.
        float dips = metrics.density * metrics.xdpi;
        dips = (dips * 0.80f / 7.0f);
        if (lado == 1) {
            rl.setPadding(((colunas - 1) * (int)dips), 0, 0, 0);
            rl.setGravity(Gravity.LEFT);
        } else {
            rl.setPadding(0, 0, ((colunas - 1) * (int)dips), 0);
            rl.setGravity(Gravity.RIGHT);
        }
        // Passes the unchanged layout params object back to the view.
        rl.setLayoutParams(lp);

    }

    /**
     * Scores one answer: nota is a button index from 1 to 7, or -1 from the timeout.
     */
    public void clickNota(int nota) {
        if(bloqueado_btn)
            return;
        // Locks input and cancels the pending timeout so one note cannot be scored twice; the
        // delayed runnable below unlocks it. Once erros is already 5, the early return that
        // follows leaves the lock set.
        bloqueado_btn = true;
        timer.removeCallbacksAndMessages(null);

        // jogo já terminado
        if (erros >= 5)
            return;

        boolean acertou = false;
        if (nota > 0) {
            // The button index is shifted by the clef offset, then stepped by 7 up to 23, giving
            // every staff position carrying that note name. Clef 1, SOL (5): 1, 8, 15, 22. Other
            // clef, DO (1): -1, 6, 13, 20; the negative start can never equal nota_atual.
            int atual_aux = nota;

            //Verificando a clave
            if(v_clave==1) {
                atual_aux -= 4;
            } else if(v_clave==2) {
                atual_aux -= 3;
            } else {
                atual_aux -= 2;
            }

            while (atual_aux <= 23) {
                if (atual_aux == nota_atual) {
                    acertou = true;
                    break;
                }
                atual_aux += 7;
            }
        }

        // Points double per tier: 8, 16, 32, and 64 for every level above 75.
        if (acertou) {
            if (nivel <= 25) {
                pontos += 8;
            } else if (nivel > 25 && nivel <= 50) {
                pontos += 16;
            } else if (nivel > 50 && nivel <= 75) {
                pontos += 32;
            } else {
                pontos += 64;
            }

            // With a fixed speed, nivel never changes, so timing and points stay in the chosen
            // tier.
            if(progressiva)
                nivel++;

            final TextView txtPontos = (TextView) findViewById(R.id.txtPontos);
            txtPontos.setText("" + pontos);


            // The runnable reads nota_atual when it runs; it is still the answered note, because
            // no new note is drawn until iniciarJogo is called inside it.
            arr_notas[nota_atual].setImageResource(arr_notas_certo[nota_atual]);
            new Handler().postDelayed(new Runnable() { public void run() {
                bloqueado_btn = false;
                arr_notas[nota_atual].setVisibility(View.GONE);
                arr_notas[nota_atual].setImageResource(arr_notas_imgs[nota_atual]);
                iniciarJogo();
            } }, 500);

        } else {

            // Reveals the right answer by swapping in that note's twin button.
            marcarBotaoErrado();

            erros++;
            // Marks the next of the five miss icons, in order.
            if (erros == 1) {
                final ImageView icon_erro1 = (ImageView) findViewById(R.id.txtErro1);
                icon_erro1.setImageResource(R.drawable.icon_erro3);
            } else if(erros == 2) {
                final ImageView icon_erro2 = (ImageView) findViewById(R.id.txtErro2);
                icon_erro2.setImageResource(R.drawable.icon_erro3);
            } else if(erros == 3) {
                final ImageView icon_erro3 = (ImageView) findViewById(R.id.txtErro3);
                icon_erro3.setImageResource(R.drawable.icon_erro3);
            } else if(erros == 4) {
                final ImageView icon_erro4 = (ImageView) findViewById(R.id.txtErro4);
                icon_erro4.setImageResource(R.drawable.icon_erro3);
            } else if(erros == 5) {
                final ImageView icon_erro5 = (ImageView) findViewById(R.id.txtErro5);
                icon_erro5.setImageResource(R.drawable.icon_erro3);
            }

            // The note stays on screen with the wrong-answer image for 750 ms before the next
            // step.
            arr_notas[nota_atual].setImageResource(arr_notas_errado[nota_atual]);
            new Handler().postDelayed(new Runnable() { public void run() {
                bloqueado_btn = false;
                arr_notas[nota_atual].setVisibility(View.GONE);
                arr_notas[nota_atual].setImageResource(arr_notas_imgs[nota_atual]);

                // The second chance is offered only on the fifth miss, only if an ad is held, and
                // only once; in every other case play goes on, or the round ends at 5 misses.
                if (rewardedInterstitialAd != null && !chance_ads && erros == 5) {

                    try {
                        // Set before anything else in the try, so an exception later still counts
                        // as the one offer.
                        chance_ads = true;

                        // The ad's reward amount and type are passed to the dialog so it can
                        // describe the offer.
                        RewardItem rewardItem = rewardedInterstitialAd.getRewardItem();
                        final int rewardAmount = rewardItem.getAmount();
                        final String rewardType = rewardItem.getType();
                        Log.d(TAG, "The rewarded interstitial ad is ready.");

                        // Oferece uma nova chance ao usuário em troca de assistir o anúncio
                        introduceVideoAd(rewardAmount, rewardType);

                    } catch (Exception ex) {
                        // Any failure while offering the ad ends the round normally.
                        Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
                        ex.printStackTrace();
                        fimJogo();
                    }

                } else {
                    if(erros<5) {
                        iniciarJogo();
                    } else {
                        fimJogo();
                    }
                }

            } }, 750);

        }
    }

    /**
     * Shows the twin of the correct button. nota_atual plus the clef offset (2 for clef 1, 1 for
     * clef 2, else 0) picks it, in steps of 7. Every sum from 1 to 25 is listed in one branch.
     * Clef 1, position 11: 11 + 2 = 13, so DO. That matches clickNota, where DO's positions for
     * clef 1 are -3, 4, 11, 18.
     */
    public void marcarBotaoErrado() {
        int filtro_clave = 0;
        if(v_clave==1) {
            filtro_clave = 2;
        } else if(v_clave==2) {
            filtro_clave = 1;
        }
        if(nota_atual+filtro_clave==1 || nota_atual+filtro_clave==8 || nota_atual+filtro_clave==15 || nota_atual+filtro_clave==22) {
            final Button btnMI = (Button) findViewById(R.id.btnMI);
            final Button btnMI2 = (Button) findViewById(R.id.btnMI2);
            btnMI.setVisibility(View.GONE);
            btnMI2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==2 || nota_atual+filtro_clave==9 || nota_atual+filtro_clave==16 || nota_atual+filtro_clave==23) {
            final Button btnFA = (Button) findViewById(R.id.btnFA);
            final Button btnFA2 = (Button) findViewById(R.id.btnFA2);
            btnFA.setVisibility(View.GONE);
            btnFA2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==3 || nota_atual+filtro_clave==10 || nota_atual+filtro_clave==17 || nota_atual+filtro_clave==24) {
            final Button btnSOL = (Button) findViewById(R.id.btnSOL);
            final Button btnSOL2 = (Button) findViewById(R.id.btnSOL2);
            btnSOL.setVisibility(View.GONE);
            btnSOL2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==4 || nota_atual+filtro_clave==11 || nota_atual+filtro_clave==18 || nota_atual+filtro_clave==25) {
            final Button btnLA = (Button) findViewById(R.id.btnLA);
            final Button btnLA2 = (Button) findViewById(R.id.btnLA2);
            btnLA.setVisibility(View.GONE);
            btnLA2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==5 || nota_atual+filtro_clave==12 || nota_atual+filtro_clave==19) {
            final Button btnSI = (Button) findViewById(R.id.btnSI);
            final Button btnSI2 = (Button) findViewById(R.id.btnSI2);
            btnSI.setVisibility(View.GONE);
            btnSI2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==6 || nota_atual+filtro_clave==13 || nota_atual+filtro_clave==20) {
            final Button btnDO = (Button) findViewById(R.id.btnDO);
            final Button btnDO2 = (Button) findViewById(R.id.btnDO2);
            btnDO.setVisibility(View.GONE);
            btnDO2.setVisibility(View.VISIBLE);
        } else if(nota_atual+filtro_clave==7 || nota_atual+filtro_clave==14 || nota_atual+filtro_clave==21) {
            final Button btnRE = (Button) findViewById(R.id.btnRE);
            final Button btnRE2 = (Button) findViewById(R.id.btnRE2);
            btnRE.setVisibility(View.GONE);
            btnRE2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the round: shows the result, saves it and sets up the two end buttons.
     */
    public void fimJogo() {

        datasource.open();
        // Read before this score is added, so the comparison is against earlier entries only.
        String[] arr_ranking = datasource.getRanking();

        boolean novo_recorde = true;
        // Each entry's first "!"-separated field is parsed as points. A tie or higher stored score
        // means no new record, so an empty ranking always counts as a record.
        for (String item_ranking : arr_ranking) {
            String[] vetor_item_ranking = item_ranking.split("!");

            if (Integer.parseInt(vetor_item_ranking[0]) >= pontos) {
                novo_recorde = false;
            }
        }

        // verifica se fez um novo recorde, se fez mostra o texto de novo recorde
        if (novo_recorde) {
            TextView txtNovoRecorde = (TextView) findViewById(R.id.txtNovoRecorde);
            txtNovoRecorde.setVisibility(View.VISIBLE);
        }

        // Swaps the game panel for the end panel.
        LinearLayout boxJogo = (LinearLayout) findViewById(R.id.boxJogo);
        boxJogo.setVisibility(View.GONE);

        final TextView txtTotalPontos = (TextView) findViewById(R.id.txtTotalPontos);
        txtTotalPontos.setText("" + pontos);

        LinearLayout boxFimJogo = (LinearLayout) findViewById(R.id.boxFimJogo);
        boxFimJogo.setVisibility(View.VISIBLE);

        //INICIO PEGA A DATA ATUAL
        Calendar c = Calendar.getInstance();
        // Builds a dd/MM/yyyy HH:mm stamp with zero padding (day 5 becomes "05"); the month gets
        // +1 because Calendar months start at 0. It is stored with the score, speed and clef.
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH)+1;
        int ano = c.get(Calendar.YEAR);
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minuto = c.get(Calendar.MINUTE);

        String data_hora = (dia<10?"0":"") + dia + "/" +
                (mes<10?"0":"") + mes + "/" +
                ano + " " +
                (hora<10?"0":"") + hora + ":" +
                (minuto<10?"0":"") + minuto;
        //FIM PEGA A DATA ATUAL

        datasource.addRecorde(pontos, data_hora, v_velocidade, v_clave);
        // Closed only after the new score is stored.
        datasource.close();

        // Both end buttons go through the interstitial first; 1 means a new game and 0 means back.
        final Button btnNovoJogo = (Button) findViewById(R.id.btnNovoJogo);
        btnNovoJogo.setClickable(true);
        btnNovoJogo.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            ExibePropagandaPosJogo(1);
        } });

        final Button btnVoltar = (Button) findViewById(R.id.btnVoltar);
        btnVoltar.setClickable(true);
        btnVoltar.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            ExibePropagandaPosJogo(0);
        } });

    }

    //Configuração do jogo
    public void getConfig() {
        // Reads the saved settings. The string is split on "!-!" into: sound flag (0 turns sound
        // on), clef, speed, ledger range and note format. An empty string leaves the field
        // defaults.
        final SqlDataSource datasource = new SqlDataSource(this);
        datasource.open();
        String configuracao = datasource.getConfig();
        if(!configuracao.equals("")) {

            String[] vetor_configuracao = configuracao.split("!-!");

            v_som_liberado = false;
            if(Integer.parseInt(vetor_configuracao[0])==0) {
                v_som_liberado = true;
            }

            v_clave = Integer.parseInt(vetor_configuracao[1]);
            v_velocidade = Integer.parseInt(vetor_configuracao[2]);
            v_linha_suplementar = Integer.parseInt(vetor_configuracao[3]);
            v_formato_notas = Integer.parseInt(vetor_configuracao[4]);
        }
        datasource.close();
    }

    /**
     * Restarts by finishing this activity and starting the same intent again, so all game state
     * begins fresh. Locking and clearing the timer first stops a pending timeout from scoring on
     * the closing screen.
     */
    public void iniciarNovoJogo() {
        Intent i = getIntent();
        bloqueado_btn = true;
        timer.removeCallbacksAndMessages(null);
        finish();
        startActivity(i);
    }

    /**
     * Leaves the game; the lock and timer clearing serve the same purpose as in iniciarNovoJogo.
     */
    public void Finalizar() {
        bloqueado_btn = true;
        timer.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the game without saving a score, after the same lock and timer clearing.
        bloqueado_btn = true;
        timer.removeCallbacksAndMessages(null);
        finish();
    }

    // Propaganda
    public void InicializarPropaganda() {
        // Initialization failures are only logged; the game runs without the second-chance ad.
        try {
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                            loadRewardedInterstitialAd();
                        }
                    });

        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while an ad is already held. isLoadingAds stays true until one of the callbacks
     * below clears it.
     */
    private void loadRewardedInterstitialAd() {
        try {
            if (rewardedInterstitialAd == null) {

                isLoadingAds = true;
                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedInterstitialAd.load(JogoActivity.this, getResources().getString(R.string.banner_nova_chance),
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedInterstitialAd ad) {
                                Log.d(TAG, "onAdLoaded");
                                rewardedInterstitialAd = ad;
                                isLoadingAds = false;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                                // No retry here; the next note's iniciarJogo asks again, and
                                // with no ad held, the second chance is not offered.
                                rewardedInterstitialAd = null;
                                isLoadingAds = false;
                            }
                        });
            }
        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Asks the player whether to watch the ad: choosing to show it runs showRewardedVideo, and
     * cancelling, or any error here, ends the round.
     */
    private void introduceVideoAd(int rewardAmount, String rewardType) {
        try {
            // Create an ad dialog, and when it is dismissed with the "show" button, initiate the
            // ad flow.
            AdDialogFragment dialog = AdDialogFragment.newInstance(rewardAmount, rewardType);
            dialog.setAdDialogInteractionListener(
                    new AdDialogFragment.AdDialogInteractionListener() {
                        @Override
                        public void onShowAd() {
                            Log.d(TAG, "The rewarded interstitial ad is starting.");
                            showRewardedVideo();
                        }

                        @Override
                        public void onCancelAd() {
                            Log.d(TAG, "The rewarded interstitial ad was skipped before it starts.");
                            fimJogo();
                        }
                    });
            dialog.show(getSupportFragmentManager(), "AdDialogFragment");
        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();
            fimJogo();
        }
    }

    /**
     * Plays the second-chance ad. A missing ad or a failure to show it ends the round. On
     * dismissal the round goes on only if the reward brought erros below 5, so closing the ad
     * before earning the reward leaves 5 misses and calls fimJogo.
     */
    private void showRewardedVideo() {
        try {
            if (rewardedInterstitialAd == null) {
                Log.d(TAG, "The rewarded interstitial ad wasn't ready yet.");
                fimJogo();
                return;
            }

            rewardedInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            rewardedInterstitialAd = null;
                            fimJogo();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedInterstitialAd = null;
                            Log.d(TAG, "onAdDismissedFullScreenContent");

                            if(erros<5) {
                                iniciarJogo();
                            } else {
                                fimJogo();
                            }
                        }
                    });
            rewardedInterstitialAd.show(
                    this,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Reward the user for watching the ad to completion.
                            Log.d(TAG, "The user earned the reward.");

                            // Back to three misses: the last two icons are set to icon_erro2, so
                            // the player has two more misses before the round ends.
                            erros = 3;

                            final ImageView icon_erro4 = (ImageView) findViewById(R.id.txtErro4);
                            icon_erro4.setImageResource(R.drawable.icon_erro2);
                            final ImageView icon_erro5 = (ImageView) findViewById(R.id.txtErro5);
                            icon_erro5.setImageResource(R.drawable.icon_erro2);

                        }
                    });
        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();
            fimJogo();
        }
    }

    /**
     * Loaded once per activity; after it is shown it is not reloaded, but a restart creates a new
     * activity, which loads another.
     */
    public void InicializarPropagandaPosJogo() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.banner_pos_jogo2), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });

        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Every path ends by acting on escolha_fim: after the ad is dismissed, at once when no ad is
     * loaded, or after an exception. A failure to show is handled by the dismissal code.
     */
    public void ExibePropagandaPosJogo(final int escolha_fim) {
        try {
            this.escolha_fim = escolha_fim;
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "Ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show: handled as a
                                // dismissal, so the ad is dropped and the choice goes through.
                                Log.d(TAG, "Ad failed to show.");
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d(TAG, "Ad was dismissed.");
                                mInterstitialAd = null;

                                if(JogoActivity.this.escolha_fim == 1) {
                                    iniciarNovoJogo();
                                } else {
                                    Finalizar();
                                }
                            }
                        });
                mInterstitialAd.show(JogoActivity.this);
            } else {
                Log.d(TAG, "The rewarded ad wasn't ready yet.");

                if(this.escolha_fim == 1) {
                    iniciarNovoJogo();
                } else {
                    Finalizar();
                }
            }


        } catch (Exception ex) {
            Log.e(TAG, "ERROR CATCH: " + ex.getMessage());
            ex.printStackTrace();

            if(this.escolha_fim == 1) {
                iniciarNovoJogo();
            } else {
                Finalizar();
            }
        }

    }


}

/*
 * Drives the game screen through real clicks and main-looper time, and sets its fields directly
 * when a state is faster to reach that way. The helpers find the single visible note, press the
 * right button, or its neighbour for a miss, as computed by botaoCerto. They then wait long enough
 * for the next note to show. The tests check the score, the miss icons and the end box, the
 * one-time ad offer, the time limit and points per level band. They also check that answer
 * checking and miss highlighting agree for every clave and position, the ledger-line range and the
 * record flag.
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The game and its second chance, then the rules they rest on. */
public class JogoActivityTest extends AppTest {

    private static JogoActivity iniciar() {
        JogoActivity activity = abrir(JogoActivity.class);
        // The one-second wait lets the first note be drawn and its sound played before a test
        // reads them.
        esperar(1000);
        return activity;
    }

    /** The one staff position showing a note. */
    private static int notaVisivel(JogoActivity activity) {
        // The loop fails if two positions show a note at once, and the check after it fails if
        // none does. Positions 1..23 are every note view.
        int visivel = 0;
        for (int posicao = 1; posicao <= 23; posicao++) {
            if (visivel(activity, "nota" + posicao)) {
                assertEquals(0, visivel);
                visivel = posicao;
            }
        }
        assertTrue(visivel > 0);
        return visivel;
    }

    private static void responder(JogoActivity activity, boolean certo) {
        int botao = botaoCerto(activity.v_clave, notaVisivel(activity));
        // A miss uses the next button modulo 7, so it is always a different note; for example, the
        // right index 6 (SI) becomes 0 (DÓ).
        Button button = view(activity, BOTOES[certo ? botao : (botao + 1) % 7]);
        button.performClick();
        // These waits are 500 ms after a hit and 750 ms after a miss, so the next note is showing
        // when the helper returns.
        esperar(certo ? 500 : 750);
    }

    private static void botaoDoDialogo(int qual) {
        // The dialog used is the one shown most recently, and esperar(0) runs the work its click
        // posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(qual).performClick();
        esperar(0);
    }

    @Test
    public void gameScoresMissesAndEndsAfterFiveMisses() {
        // With som 0 sound is on, velocidade 1 is a fixed speed, and suplementar 1 keeps notes in
        // positions 5..19, which the next assertions rely on.
        config(0, 0, 1, 1, 0);
        JogoActivity activity = iniciar();

        assertEquals("DÓ", ((Button) view(activity, "btnDO")).getText().toString());
        int posicao = notaVisivel(activity);
        assertTrue(posicao >= 5 && posicao <= 19);
        assertEquals(som(posicao), tocados.get(tocados.size() - 1));

        responder(activity, true);
        // At level 1 a hit scores 8.
        assertEquals("8", ((TextView) view(activity, "txtPontos")).getText().toString());

        int errada = notaVisivel(activity);
        // A wrong click shows the correct button's highlighted twin in place of that button. The
        // first miss icon turns to icon_erro3 and the second stays icon_erro2.
        view(activity, BOTOES[(botaoCerto(0, errada) + 1) % 7]).performClick();
        assertTrue(visivel(activity, BOTOES[botaoCerto(0, errada)] + "2"));
        assertFalse(visivel(activity, BOTOES[botaoCerto(0, errada)]));
        assertEquals(R.drawable.icon_erro3, drawable(view(activity, "txtErro1")));
        assertEquals(R.drawable.icon_erro2, drawable(view(activity, "txtErro2")));
        esperar(750);

        for (int erro = 2; erro <= 5; erro++)
            responder(activity, false);
        botaoDoDialogo(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(visivel(activity, "boxFimJogo"));
        assertFalse(visivel(activity, "boxJogo"));
        assertEquals("8", ((TextView) view(activity, "txtTotalPontos")).getText().toString());
        assertTrue(visivel(activity, "txtNovoRecorde"));
        String[] ranking = ranking();
        assertEquals(1, ranking.length);
        // A ranking row is points!dd/MM/yyyy HH:mm!clave!velocidade, so clave 0 and velocidade 1
        // read "0!1".
        assertTrue(ranking[0], ranking[0].matches("8!\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d!0!1"));

        view(activity, "btnNovoJogo").performClick();
        // A new game starts a fresh JogoActivity and finishes this one.
        assertEquals(JogoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheEndBoxLeavesTheGame() throws Exception {
        JogoActivity activity = iniciar();
        // Calling fimJogo directly reaches the end box without playing.
        activity.fimJogo();
        view(activity, "btnVoltar").performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An after-game ad that fails to show still lets the choice through.
        JogoActivity falha = iniciar();
        falha.fimJogo();
        // Reflection puts in an interstitial whose show reports a failure at once. The new-game
        // button must still start the next game and finish this one.
        Field anuncio = JogoActivity.class.getDeclaredField("mInterstitialAd");
        anuncio.setAccessible(true);
        anuncio.set(falha, new InterstitialAd() {
            private FullScreenContentCallback callback;
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
            @Override public void show(Activity activity) { callback.onAdFailedToShowFullScreenContent(new AdError("falhou")); }
        });
        view(falha, "btnNovoJogo").performClick();
        assertTrue(falha.isFinishing());
        assertNotNull(shadowOf(falha).getNextStartedActivity());
    }

    @Test
    public void secondChanceTakesMissesBackToThreeOnlyOnce() {
        config(0, 0, 1, 1, 0);
        JogoActivity activity = iniciar();
        // The fifth miss opens the offer as an AdDialogFragment that cannot be cancelled.
        for (int erro = 1; erro <= 5; erro++)
            responder(activity, false);

        DialogFragment oferta = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdDialogFragment");
        assertNotNull(oferta);
        assertFalse(oferta.isCancelable());
        botaoDoDialogo(DialogInterface.BUTTON_POSITIVE);

        // Accepting sets misses back to 3. The third icon stays on icon_erro3, the fourth and
        // fifth return to icon_erro2, and a new note appears.
        assertEquals(3, activity.erros);
        assertEquals(R.drawable.icon_erro3, drawable(view(activity, "txtErro3")));
        assertEquals(R.drawable.icon_erro2, drawable(view(activity, "txtErro4")));
        assertEquals(R.drawable.icon_erro2, drawable(view(activity, "txtErro5")));
        assertFalse(visivel(activity, "boxFimJogo"));
        notaVisivel(activity);

        responder(activity, false);
        assertEquals(R.drawable.icon_erro3, drawable(view(activity, "txtErro4")));
        ShadowDialog.reset();
        // The offer comes only once: after the second chance, the fifth miss ends the game with no
        // dialog and stores one record.
        responder(activity, false);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(visivel(activity, "boxFimJogo"));
        assertEquals(1, ranking().length);
    }

    @Test
    public void answerCheckAndMissHighlightAgreeForEachClave() {
        JogoActivity activity = abrir(JogoActivity.class);
        for (int clave = 0; clave <= 2; clave++) {
            activity.v_clave = clave;
            for (int posicao = 1; posicao <= 23; posicao++) {
                // The fields are set directly for every clave, position and button, and clickNota
                // takes 1-based button numbers. The lock, misses and points are reset before each
                // click, so any points mean that click was a hit. For example, clave 1 at position
                // 6 gives floorMod(6-4, 7) = 2, which is MI.
                activity.nota_atual = posicao;
                for (int botao = 0; botao < 7; botao++) {
                    activity.bloqueado_btn = false;
                    activity.erros = 0;
                    activity.pontos = 0;
                    activity.clickNota(botao + 1);
                    assertEquals(clave + "/" + posicao + "/" + botao,
                            botao == botaoCerto(clave, posicao), activity.pontos > 0);
                    for (String nome : BOTOES)
                        view(activity, nome + "2").setVisibility(android.view.View.GONE);
                }
                // marcarBotaoErrado must highlight exactly the button that clickNota accepts, with
                // the twins hidden by the inner loop beforehand.
                activity.marcarBotaoErrado();
                for (int botao = 0; botao < 7; botao++)
                    assertEquals(clave + "/" + posicao + "/" + botao,
                            botao == botaoCerto(clave, posicao), visivel(activity, BOTOES[botao] + "2"));
            }
        }
    }

    @Test
    public void pointsByLevelBandAndOnlyProgressiveSpeedRaisesTheLevel() {
        config(1, 0, 0, 1, 0);
        JogoActivity progressiva = iniciar();
        responder(progressiva, true);
        // With velocidade 0 (progressive) one hit raises the level to 2, while the fixed speed
        // below keeps level 1.
        assertEquals(2, progressiva.nivel);

        config(1, 0, 1, 1, 0);
        JogoActivity fixa = iniciar();
        responder(fixa, true);
        assertEquals(1, fixa.nivel);

        // Each row is a level and the points one hit earns there: up to 25 gives 8, 26..50 gives
        // 16, 51..75 gives 32, and 76 and above gives 64. Both sides of each boundary are checked.
        int[][] faixas = {{25, 8}, {26, 16}, {50, 16}, {51, 32}, {75, 32}, {76, 64}, {126, 64}};
        for (int[] faixa : faixas) {
            fixa.nivel = faixa[0];
            // Points are reset so this single hit's score is read on its own.
            fixa.pontos = 0;
            responder(fixa, true);
            assertEquals("nivel " + faixa[0], faixa[1], fixa.pontos);
        }
    }

    @Test
    public void timeLimitCountsAsAMiss() {
        config(1, 0, 1, 1, 0);
        JogoActivity activity = iniciar();
        int posicao = notaVisivel(activity);
        // The time limit at speed 1 ends between 9 s and 10.1 s after the note is shown. A timeout
        // counts as a miss and highlights the right button, just as a wrong click does.
        esperar(9000);
        assertEquals(0, activity.erros);
        esperar(1100);
        assertEquals(1, activity.erros);
        assertEquals(R.drawable.icon_erro3, drawable(view(activity, "txtErro1")));
        assertTrue(visivel(activity, BOTOES[botaoCerto(0, posicao)] + "2"));
    }

    @Test
    public void ledgerSettingBoundsTheNoteAndItsLedgerLine() {
        config(1, 0, 1, 0, 0);
        JogoActivity activity = abrir(JogoActivity.class);
        // Each suplementar setting 0..3 widens the range two positions each side, from 7..17 out
        // to 1..23, and 400 draws must reach both ends.
        int[][] limites = {{7, 17}, {5, 19}, {3, 21}, {1, 23}};
        for (int suplementar = 0; suplementar <= 3; suplementar++) {
            activity.v_linha_suplementar = suplementar;
            int menor = 99, maior = 0;
            for (int vez = 0; vez < 400; vez++) {
                activity.iniciarJogo();
                int posicao = activity.nota_atual;
                menor = Math.min(menor, posicao);
                maior = Math.max(maior, posicao);
                for (int k = 1; k <= 6; k++)
                    assertEquals(posicao + "/" + k, k == linhaSuplementar(posicao), visivel(activity, "suplementar" + k));
                ((ImageView) view(activity, "nota" + posicao)).setVisibility(android.view.View.GONE);
            }
            assertEquals(limites[suplementar][0], menor);
            assertEquals(limites[suplementar][1], maior);
        }
        // With som 1 nothing plays, even over 400 draws.
        assertTrue(tocados.isEmpty());
    }

    @Test
    public void eachClaveHasItsStaffSoundAndNames() {
        for (int clave = 0; clave <= 2; clave++) {
            // Format 1 names the buttons with letters.
            config(0, clave, 1, 1, 1);
            JogoActivity activity = iniciar();
            assertStaff(activity, clave);
            // The note of a position sounds at the pitch it names (nota6 is DÓ).
            int posicao = notaVisivel(activity);
            // The sound file is offset so DÓ maps to nota6; for example, in clave Fá (DÓ at 4)
            // position 4 plays nota6.
            assertEquals(som(posicao + 6 - POSICAO_DO[clave]), tocados.get(tocados.size() - 1));
            assertLetterNames(activity);
        }
    }

    @Test
    public void newRecordOnlyAboveEveryEarlierScore() {
        gravarRecorde(16, "01/01/2026 10:00", 1, 0);
        gravarRecorde(8, "02/01/2026 10:00", 1, 0);

        JogoActivity empate = abrir(JogoActivity.class);
        empate.pontos = 16;
        empate.fimJogo();
        // A score equal to the best earlier score (16) is not a new record, while 24 is.
        assertFalse(visivel(empate, "txtNovoRecorde"));

        JogoActivity recorde = abrir(JogoActivity.class);
        recorde.pontos = 24;
        recorde.fimJogo();
        assertTrue(visivel(recorde, "txtNovoRecorde"));
    }
}

/*
 * Stores a config, opens the notes reference and taps the note buttons. It then checks which
 * button is highlighted, which staff positions and ledger lines show, and which sound played. Each
 * tap clears the previous note's positions and lines before it shows the new one. The second test
 * checks every button in each clave against botaoCerto and linhaSuplementar, with sound off.
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;

/** The notes reference. */
public class NotasActivityTest extends AppTest {

    @Test
    public void tappingANoteHighlightsItShowsItsOctavesAndPlaysIt() {
        config(0, 0, 1, 1, 0);
        NotasActivity activity = abrir(NotasActivity.class);
        assertEquals("DÓ", ((Button) view(activity, "btnDO")).getText().toString());

        view(activity, "btnDO").performClick();
        assertFalse(visivel(activity, "btnDO"));
        assertTrue(visivel(activity, "btnDO2"));
        // In Sol, DÓ is at 6, 13 and 20 (posicao % 7 == 6), the same note in three octaves.
        for (int posicao = 1; posicao <= 23; posicao++)
            assertEquals("nota" + posicao, posicao % 7 == 6, visivel(activity, "nota" + posicao));
        assertTrue(visivel(activity, "suplementar3"));
        assertTrue(visivel(activity, "suplementar5"));
        assertEquals(som(6), tocados.get(tocados.size() - 1));

        view(activity, "btnRE").performClick();
        assertTrue(visivel(activity, "btnDO"));
        assertFalse(visivel(activity, "btnDO2"));
        assertTrue(visivel(activity, "btnRE2"));
        assertTrue(visivel(activity, "nota7"));
        assertFalse(visivel(activity, "nota6"));
        assertFalse(visivel(activity, "suplementar3"));
        assertEquals(som(7), tocados.get(tocados.size() - 1));
    }

    @Test
    public void eachClaveShowsEveryNoteAtItsPositionsWithTheirLedgerLines() {
        for (int clave = 0; clave <= 2; clave++) {
            // With som 1 no tap plays a sound, which the last check relies on.
            config(1, clave, 1, 1, 0);
            NotasActivity activity = abrir(NotasActivity.class);
            assertStaff(activity, clave);
            for (int botao = 0; botao < 7; botao++) {
                view(activity, BOTOES[botao]).performClick();
                boolean[] linhas = new boolean[7];
                for (int posicao = 1; posicao <= 23; posicao++) {
                    boolean dela = botaoCerto(clave, posicao) == botao;
                    assertEquals(clave + "/" + botao + "/" + posicao, dela, visivel(activity, "nota" + posicao));
                    if (dela)
                        linhas[linhaSuplementar(posicao)] = true;
                }
                for (int k = 1; k <= 6; k++)
                    assertEquals(clave + "/" + botao + "/" + k, linhas[k], visivel(activity, "suplementar" + k));
            }
        }
        assertTrue(tocados.isEmpty());
    }

    @Test
    public void format1NamesTheButtonsWithLetters() {
        config(0, 0, 1, 1, 1);
        NotasActivity activity = abrir(NotasActivity.class);
        assertLetterNames(activity);
    }
}

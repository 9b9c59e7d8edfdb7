/*
 * Fills the ranking table and opens the records screen. Rows are shown highest first, one box per
 * row up to ten, with "pts" after the points. A clave-and-speed line is shown only when the row
 * stored them. With no rows, only the empty box shows. The back button finishes the screen.
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The records list. */
public class RecordesActivityTest extends AppTest {

    private static String texto(RecordesActivity activity, String nome) {
        return ((TextView) view(activity, nome)).getText().toString();
    }

    @Test
    public void recordsShowHighestFirstWithClaveAndSpeedWhenStored() {
        gravarRecorde(24, "05/06/2026 20:15", 1, 0);
        // A row inserted without clave or velocidade must still be listed, with its clave line
        // (boxRecorde2b) hidden.
        new Sql(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into ranking(data, pontos) values ('01/01/2019 08:00', 8)");
        RecordesActivity activity = abrir(RecordesActivity.class);

        assertFalse(visivel(activity, "boxNoRecord"));
        assertTrue(visivel(activity, "boxRecorde1"));
        assertEquals("24 pts", texto(activity, "boxRecordePontos1"));
        assertEquals("05/06/2026 20:15", texto(activity, "boxRecordeData1"));
        assertTrue(visivel(activity, "boxRecorde1b"));
        // Clave 0 reads SOL and velocidade 1 reads 1-Semibreve.
        assertEquals("Clave: SOL  |  Velocidade: 1-Semibreve", texto(activity, "boxRecordeClave1"));
        assertTrue(visivel(activity, "boxRecorde2"));
        assertEquals("8 pts", texto(activity, "boxRecordePontos2"));
        assertFalse(visivel(activity, "boxRecorde2b"));
        assertFalse(visivel(activity, "boxRecorde3"));

        view(activity, "btnVoltarRanking").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noRecordsKeepsTheEmptyBox() {
        RecordesActivity activity = abrir(RecordesActivity.class);
        assertTrue(visivel(activity, "boxNoRecord"));
        assertFalse(visivel(activity, "boxRecorde1"));
    }

    @Test
    public void claveAndSpeedWordsForEachCode() {
        String[] claves = {"SOL", "Fá 4ª linha", "Dó 3ª linha"};
        String[] velocidades = {"Progressiva", "1-Semibreve", "2-Mínima", "3-Semínima", "4-Colcheia",
                "5-Semicolcheia", "6-Fusa"};
        for (int i = 0; i < 7; i++)
            gravarRecorde(100 - i, "01/01/2026 00:00", i, i % 3);
        RecordesActivity activity = abrir(RecordesActivity.class);
        for (int i = 0; i < 7; i++)
            assertEquals("Clave: " + claves[i % 3] + "  |  Velocidade: " + velocidades[i],
                    texto(activity, "boxRecordeClave" + (i + 1)));
    }

    @Test
    public void showsTenRecordsAtMost() {
        for (int pontos = 1; pontos <= 12; pontos++)
            gravarRecorde(pontos * 8, "01/01/2026 00:00", 1, 0);
        RecordesActivity activity = abrir(RecordesActivity.class);
        assertEquals("96 pts", texto(activity, "boxRecordePontos1"));
        assertTrue(visivel(activity, "boxRecorde10"));
        assertEquals("24 pts", texto(activity, "boxRecordePontos10"));
    }
}

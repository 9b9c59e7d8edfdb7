/*
 * Opens the menu as the launcher does. With no stored config it writes the defaults, and an
 * existing config is left as it is. Each of the four items has its label, turns translucent white
 * while pressed and starts its own screen when clicked.
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** The menu, as the launcher opens it. */
public class MainActivityTest extends AppTest {
    @Test
    public void menuStoresDefaultsHighlightsAndOpensEachScreen() {
        MainActivity activity = abrir(MainActivity.class);

        // The defaults are som 0, clave 0, velocidade 1, suplementar 1 and formato 0.
        assertEquals("0!-!0!-!1!-!1!-!0", configGuardada());

        String[][] itens = {
                {"menuJogo", "Jogar", JogoActivity.class.getName()},
                {"menuRecorde", "Recordes", RecordesActivity.class.getName()},
                {"menuNotas", "Notas", NotasActivity.class.getName()},
                {"menuConfig", "Configurações", ConfiguracoesActivity.class.getName()}};
        for (String[] item : itens) {
            LinearLayout menu = view(activity, item[0]);
            assertEquals(item[1], ((TextView) menu.getChildAt(0)).getText().toString());

            // A down touch at (1, 1) with no up is enough to show the pressed background.
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(0x66FFFFFF, ((ColorDrawable) menu.getBackground()).getColor());

            menu.performClick();
            assertEquals(item[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void storedSettingsAreKept() {
        config(1, 0, 1, 0, 1);
        abrir(MainActivity.class);
        // The stored suplementar 0 and formato 1 survive opening the menu, so no defaults replace
        // them.
        assertEquals("1!-!0!-!1!-!0!-!1", configGuardada());
    }
}

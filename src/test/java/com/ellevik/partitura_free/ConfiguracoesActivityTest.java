/*
 * Opens the settings screen on a stored config and reads the database after each widget change.
 * Every change must be written at once as the five-field string
 * "som!-!clave!-!velocidade!-!suplementar!-!formato". Free choices are stored as they are. Choices
 * only the paid version allows return the spinner to its earlier position, leave the stored row
 * unchanged and open a dialog; that dialog's positive button starts a store link.
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings of the free version. */
public class ConfiguracoesActivityTest extends AppTest {

    @Test
    public void showsAndStoresTheFreeSettings() {
        // The sound box is the inverse of the stored value: som 1 shows it unchecked.
        config(1, 0, 1, 1, 0);
        ConfiguracoesActivity activity = abrir(ConfiguracoesActivity.class);
        CheckBox som = view(activity, "checkSom");
        assertFalse(som.isChecked());
        assertEquals(1, ((Spinner) view(activity, "spn_velocidade")).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(activity, "spn_suplementar")).getSelectedItemPosition());

        som.performClick();
        // The first click checks the box and stores som 0, and the second click stores 1 again.
        assertEquals("0!-!0!-!1!-!1!-!0", configGuardada());
        som.performClick();
        assertEquals("1!-!0!-!1!-!1!-!0", configGuardada());
        ((Spinner) view(activity, "spn_suplementar")).setSelection(0);
        ((Spinner) view(activity, "spn_formato_notas")).setSelection(1);
        // Spinner positions are stored directly, here suplementar 0 and formato 1, and no dialog
        // opens for them.
        assertEquals("1!-!0!-!1!-!0!-!1", configGuardada());
        assertNull(ShadowDialog.getLatestDialog());

        view(activity, "btnVoltarConfig").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proOnlyChoicesGoBackAndOfferThePro() {
        config(0, 0, 1, 1, 0);
        ConfiguracoesActivity activity = abrir(ConfiguracoesActivity.class);
        // Each row holds the spinner, the position chosen and the position it must return to. For
        // example, velocidade 0 (Progressiva) returns to 1.
        String[][] escolhas = {{"spn_clave", "2", "0"}, {"spn_velocidade", "0", "1"}, {"spn_suplementar", "3", "1"}};
        for (String[] escolha : escolhas) {
            // The reset makes sure the dialog checked is the one this choice opened.
            ShadowDialog.reset();
            Spinner spinner = view(activity, escolha[0]);
            spinner.setSelection(Integer.parseInt(escolha[1]));
            assertEquals(escolha[0], Integer.parseInt(escolha[2]), spinner.getSelectedItemPosition());
            assertTrue(escolha[0], ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0!-!0!-!1!-!1!-!0", configGuardada());
        }

        ShadowDialog.reset();
        // The ads checkbox is found as the second child of checkSom's parent, so reordering that
        // layout breaks this lookup.
        CheckBox propagandas = (CheckBox) ((android.view.ViewGroup) view(activity, "checkSom").getParent()).getChildAt(1);
        propagandas.performClick();
        assertTrue(propagandas.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // esperar(0) runs the work the click posted before the test checks that nothing started.
        esperar(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        propagandas.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(0);
        Intent loja = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        // The store intent is an ACTION_VIEW whose data carries id=com.ellevik.partitura.
        assertEquals("com.ellevik.partitura", loja.getData().getQueryParameter("id"));
    }
}

package com.ellevik.partitura_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up: playable raw sounds, the stored config, view lookups and the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] BOTOES = {"btnDO", "btnRE", "btnMI", "btnFA", "btnSOL", "btnLA", "btnSI"};
    /** Staff position of DÓ in each clave (0 Sol, 1 Fá, 2 Dó). */
    static final int[] POSICAO_DO = {6, 4, 5};

    /** The sounds played, as the raw resources' URIs. */
    final List<DataSource> tocados = new ArrayList<>();

    @Before
    public void prepararSons() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tocados.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
    }

    static DataSource som(int nota) {
        int raw = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("nota" + nota, "raw", "com.ellevik.partitura_free");
        return DataSource.toDataSource("android.resource://com.ellevik.partitura_free/" + raw);
    }

    static void config(int som, int clave, int velocidade, int suplementar, int formato) {
        SqlDataSource datasource = new SqlDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        datasource.removeConfig();
        datasource.insertConfig(som, clave, velocidade, suplementar, formato);
        datasource.close();
    }

    static String configGuardada() {
        SqlDataSource datasource = new SqlDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        String config = datasource.getConfig();
        datasource.close();
        return config;
    }

    static void gravarRecorde(int pontos, String data, int velocidade, int clave) {
        SqlDataSource datasource = new SqlDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        datasource.addRecorde(pontos, data, velocidade, clave);
        datasource.close();
    }

    static String[] ranking() {
        SqlDataSource datasource = new SqlDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        String[] ranking = datasource.getRanking();
        datasource.close();
        return ranking;
    }

    /** Opens a screen as its launch does: created, started and resumed. */
    static <T extends android.app.Activity> T abrir(Class<T> tela) {
        return Robolectric.buildActivity(tela).setup().get();
    }

    static <T extends View> T view(android.app.Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static boolean visivel(android.app.Activity activity, String name) {
        return view(activity, name).getVisibility() == View.VISIBLE;
    }

    /** Index 0..6 of the note button whose name is the note at a staff position. */
    static int botaoCerto(int clave, int posicao) {
        return Math.floorMod(posicao - POSICAO_DO[clave], 7);
    }

    /** The ledger line (suplementar 1..6) that a staff position needs, or 0 for none. */
    static int linhaSuplementar(int posicao) {
        return posicao <= 6 ? (posicao + 1) / 2 : posicao >= 18 ? (posicao - 18) / 2 + 4 : 0;
    }

    /** The staff of the clave: Sol from the layout, Fá and Dó set by the screen. */
    static void assertStaff(android.app.Activity activity, int clave) {
        int[] fundos = {R.drawable.pentagrama1, R.drawable.pentagrama1_2, R.drawable.pentagrama1_3};
        assertEquals(fundos[clave], shadowOf(view(activity, "Pentagrama1").getBackground()).getCreatedFromResId());
    }

    /** Format 1 names every button and its highlighted twin C D E F G A B. */
    static void assertLetterNames(android.app.Activity activity) {
        for (int botao = 0; botao < 7; botao++) {
            String letra = "CDEFGAB".substring(botao, botao + 1);
            assertEquals(letra, ((TextView) view(activity, BOTOES[botao])).getText().toString());
            assertEquals(letra, ((TextView) view(activity, BOTOES[botao] + "2")).getText().toString());
        }
    }

    static int drawable(android.widget.ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static void esperar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

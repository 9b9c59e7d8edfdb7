/*
 * Uses a real SQLite file to check the data rules the screens rely on. Files at versions 2..4 must
 * open at version 5, keep their ranking row, fill the config fields they lack, and then accept
 * records with clave and speed. With no config row the config reads as empty, and one row reads as
 * its five fields in order. The ranking comes back highest first as points!date!clave!velocidade,
 * and rows stored without clave show "null".
 */
package com.ellevik.partitura_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Older database files and the data rules that every screen reads. */
public class SqlTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void olderFilesOpenAtVersion5KeepingTheirRows() {
        // Each older version is built with only its own config columns: 3 adds suplementar and 4
        // adds formato_notas.
        for (int versao = 2; versao <= 4; versao++) {
            context.deleteDatabase("leitura_partitura.db");
            File arquivo = context.getDatabasePath("leitura_partitura.db");
            arquivo.getParentFile().mkdirs();
            SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(arquivo, null);
            antigo.execSQL("create table ranking(_id integer primary key autoincrement, data text not null, pontos int not null)");
            antigo.execSQL("create table config(_id integer primary key autoincrement, som int null, clave int null, velocidade int null"
                    + (versao >= 3 ? ", suplementar int null" : "") + (versao >= 4 ? ", formato_notas int null" : "") + ")");
            antigo.execSQL("insert into ranking(data, pontos) values ('01/02/2020 10:30', 40)");
            antigo.execSQL("insert into config(som, clave, velocidade) values (1, 0, 1)");
            antigo.setVersion(versao);
            antigo.close();

            SqlDataSource datasource = new SqlDataSource(context);
            datasource.open();
            // A version 2 file gets suplementar 1 after the upgrade, while versions 3 and 4 keep
            // their null suplementar, which reads as 0. The missing formato always reads as 0.
            assertEquals(versao < 3 ? "1!-!0!-!1!-!1!-!0" : "1!-!0!-!1!-!0!-!0", datasource.getConfig());
            // The old record is kept, and its absent clave and velocidade read as the text "null".
            assertArrayEquals(new String[] {"40!01/02/2020 10:30!null!null"}, datasource.getRanking());
            datasource.addRecorde(48, "02/02/2020 11:00", 1, 0);
            // The upgraded table stores clave and velocidade, and 48 ranks above 40.
            assertEquals("48!02/02/2020 11:00!0!1", datasource.getRanking()[0]);
            datasource.close();

            SQLiteDatabase atual = SQLiteDatabase.openDatabase(arquivo.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals(5, atual.getVersion());
            atual.close();
        }
    }

    @Test
    public void configIsEmptyWithNoRowAndItsFiveFieldsInOrderWithOne() {
        SqlDataSource datasource = new SqlDataSource(context);
        datasource.open();
        // With no config row the result is the empty string.
        assertEquals("", datasource.getConfig());
        datasource.insertConfig(1, 2, 3, 0, 1);
        assertEquals("1!-!2!-!3!-!0!-!1", datasource.getConfig());
        datasource.close();
    }

    @Test
    public void rankingIsHighestFirstAndCarriesRecordsWithoutClave() {
        new Sql(context).getWritableDatabase().execSQL("insert into ranking(data, pontos) values ('03/03/2021 09:05', 32)");
        SqlDataSource datasource = new SqlDataSource(context);
        datasource.open();
        datasource.addRecorde(8, "01/03/2021 09:00", 1, 0);
        datasource.addRecorde(64, "02/03/2021 09:00", 0, 2);
        // The rows come back in points order, not insertion order, and the row without clave sits
        // in its place among them.
        assertArrayEquals(new String[] {"64!02/03/2021 09:00!2!0", "32!03/03/2021 09:05!null!null",
                "8!01/03/2021 09:00!0!1"}, datasource.getRanking());
        datasource.close();
    }
}

package com.ellevik.partitura_free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of the ranking and config tables. A new install runs onCreate with every column,
 * while an existing file runs onUpgrade from its stored version.
 */
public class Sql extends SQLiteOpenHelper
{
    //ATENÇÃO: Sempre quando houver mudança na estrutura, restruturar o versionamento e colocar
    //na onUpgrade o alter
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "leitura_partitura.db";

    //Query que cria o banco pela primeira vez
    private static final String CREATE_TABLE_RANKING = "create table " + "ranking" +
            "( " + "_id" + " integer primary key autoincrement, " + "data" + " text not null," + "clave" + " int null, " + "velocidade" + " int null, " + "pontos" + " int not null); ";

    //Query que cria o banco pela primeira vez
    private static final String CREATE_TABLE_CONFIG = "create table " + "config" +
            "( " + "_id" + " integer primary key autoincrement, " + "som" + " int null,"
            + "clave" + " int null," + "suplementar" + " int null, " + "formato_notas" + " int null, " + "velocidade" + " int null); ";

    //Alterações aplicadas no onUpgrade conforme a versão anterior do banco
    private static final String DATABASE_ALTER_3 = "ALTER TABLE " + "config" + " ADD COLUMN " + "suplementar" + " int DEFAULT 1";
    /**
     * The DEFAULT values fill the new column on config rows that already exist.
     */
    private static final String DATABASE_ALTER_4 = "ALTER TABLE " + "config" + " ADD COLUMN " + "formato_notas" + " int DEFAULT 0";
    /**
     * There is no default here, so existing ranking rows get null clave and velocidade.
     */
    private static final String DATABASE_ALTER_5 = "ALTER TABLE " + "ranking" + " ADD COLUMN " + "clave" + " int null;";
    private static final String DATABASE_ALTER_5b = "ALTER TABLE " + "ranking" + " ADD COLUMN " + "velocidade" + " int null;";

    //Método Construtor
    public Sql(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Executado quando o banco é criado pela primeira vez
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(CREATE_TABLE_RANKING);
        database.execSQL(CREATE_TABLE_CONFIG);
    }

    /**
     * The steps are cumulative, not exclusive: a version 2 database runs the version 3, 4 and 5
     * changes in that order. A new step needs its own "oldVersion <" block and a higher
     * DATABASE_VERSION. The same column must also be added to the matching CREATE_TABLE string.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        //Se o banco existente for anterior à versão 3
        if (oldVersion < 3)
            database.execSQL(DATABASE_ALTER_3);

        //Se o banco existente for anterior à versão 4
        if (oldVersion < 4)
            database.execSQL(DATABASE_ALTER_4);

        //Se o banco existente for anterior à versão 5
        if (oldVersion < 5)
        {
            database.execSQL(DATABASE_ALTER_5);
            database.execSQL(DATABASE_ALTER_5b);
        }
    }
}

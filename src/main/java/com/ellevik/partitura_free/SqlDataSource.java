/*
 * Keeps game scores in the SQLite table "ranking" and settings in the table "config", opened
 * through the helper Sql. open must run before any other method, because each one uses the
 * database field that open sets. Scores come back as strings joined with "!", highest pontos
 * first. Settings come back as one string joined with "!-!". getConfig reads only the first row of
 * config, and insertConfig adds rows without removing any.
 */
package com.ellevik.partitura_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqlDataSource {

  private SQLiteDatabase database;
  private Sql dbHelper;
  private String[] allColumnsRanking = { "_id", "data", "pontos", "clave", "velocidade" };
  private String[] allColumnsConfig = { "_id", "som", "clave", "velocidade", "suplementar", "formato_notas" };

  public SqlDataSource(Context context) {
    dbHelper = new Sql(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public void addRecorde(int pontos, String data, int velocidade, int clave) {
    ContentValues values = new ContentValues();
      
    values.put("pontos", pontos);
    values.put("data", data);
    values.put("velocidade", velocidade);
    values.put("clave", clave);

    database.insert("ranking", null, values);
  }

  public String[] getRanking() {
    // Sorting by "pontos desc" puts the best score at index 0 of the returned array.
    Cursor cursor = database.query("ranking", allColumnsRanking, null, null, null, null, "pontos desc");

    cursor.moveToFirst();

    // The array is sized to the row count, so an empty table gives an empty array.
    String[] ranking = new String[cursor.getCount()];

    int i = 0;
    while(!cursor.isAfterLast()){
      // A row with pontos 120, data d, clave 1 and velocidade 2 becomes "120!d!1!2".
      ranking[i] = cursor.getInt(cursor.getColumnIndex("pontos")) + "!" + cursor.getString(cursor.getColumnIndex("data")) + "!" + cursor.getString(cursor.getColumnIndex("clave")) + "!" + cursor.getString(cursor.getColumnIndex("velocidade"));
      cursor.moveToNext();
      i++;
    }
    // make sure to close the cursor
    cursor.close();

    return ranking;
  }

  public String getConfig() {
    Cursor cursor = database.query("config", allColumnsConfig, null, null, null, null, null);

    cursor.moveToFirst();

    // With no saved settings, the empty string is returned instead of reading a row.
    if(cursor.getCount() == 0){
    	cursor.close();
    	return "";
    }else{

    	// Settings som 1, clave 0, velocidade 3, suplementar 0 and formato_notas 1 give
    	// "1!-!0!-!3!-!0!-!1".
    	String config = cursor.getInt(cursor.getColumnIndex("som")) + "!-!" + 
    		   cursor.getInt(cursor.getColumnIndex("clave")) + "!-!" + 
    		   cursor.getInt(cursor.getColumnIndex("velocidade")) + "!-!" + 
    		   cursor.getInt(cursor.getColumnIndex("suplementar"))  + "!-!" + 
    		   cursor.getInt(cursor.getColumnIndex("formato_notas"));
    	cursor.close();
    	return config;
    }
  }

  public void removeConfig(){
  	// With no where clause, every row of config is deleted.
  	database.delete("config", null, null);
  }

  public void insertConfig(int som, int clave, int velocidade, int suplementar, int formato_notas){
    ContentValues values = new ContentValues();
  
    values.put("som", som);
    values.put("clave", clave);
    values.put("velocidade", velocidade);
    values.put("suplementar", suplementar);
    values.put("formato_notas", formato_notas);

    database.insert("config", null, values);
  }

}

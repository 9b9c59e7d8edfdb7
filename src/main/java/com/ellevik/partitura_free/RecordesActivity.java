/*
 * Shows up to ten ranking entries stored in the local database, with an ad banner above them.
 * onCreate starts the mobile ads library and loads the banner inside a try block whose catch
 * ignores any exception, so ad failures never stop the screen from loading. It then opens a
 * SqlDataSource, reads the ranking as an array of strings and closes the connection before any
 * view is touched. Each string is split on "!" into points, date and, when present, clef and speed
 * codes, which are turned into Portuguese labels. Entry i fills the fixed layout slot numbered
 * i+1, and the back button ends the activity.
 */
package com.ellevik.partitura_free;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Everything is built in onCreate; the only other method is the exit path used by the back button.
 */
public class RecordesActivity extends AppCompatActivity
{
    /**
     * Kept as a field but used only inside onCreate, where it is opened and closed once.
     */
    private SqlDataSource datasource;

    //Configuração do ADMOB
    private AdView mAdView;

    /**
     * The order of steps matters: the content view must be set before any findViewById call, and
     * the database is read and closed before the slots are filled.
     */
    protected void onCreate (Bundle savedInstanceState)
    {
        // Lets AppCompatActivity restore its own state before this screen's views are created.
        super.onCreate(savedInstanceState);
        // Every id looked up below, from the banner to the ten record boxes, must exist in this
        // layout or the lookup returns null.
        setContentView(R.layout.recordes);

        //ADMOB
        try
        {
            //Inicializa o admob
            MobileAds.initialize(this, new OnInitializationCompleteListener()
            {
                // The initialization result is ignored; loadAd is called right after initialize
                // without waiting for this callback.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });

            //Obtem o objeto banner
            mAdView = findViewById(R.id.banner);

            //Cria uma requisição para administrar o banner
            AdRequest adRequest = new AdRequest.Builder().build();

            //Seta no layout o banner com a requisição configurada
            mAdView.loadAd(adRequest);
        }
        catch (Exception ex)
        {
        }

        //CONEXÃO COM BANCO
        datasource = new SqlDataSource(this);
        // open must come before getRanking; closing right after the query means the rendering loop
        // never holds a connection.
        datasource.open();

        //variável que irá armazener o retorno da query
        String[] rq_values = datasource.getRanking ();

        //Fecha a conexão com o banco
        datasource.close();

        //se vier algum dado, irá exibi-lo na lista
        if (rq_values.length > 0)
        {
            //Esconde a box de "sem recordes"
            LinearLayout boxCampos = (LinearLayout)findViewById(R.id.boxNoRecord);
            // Hidden only when at least one entry came back; with an empty array this box is left
            // as the layout defines it and no record box is shown.
            boxCampos.setVisibility(View.GONE);

            // Used unchanged as the loop bound; the break in the tenth branch stops the loop
            // earlier when there are more than ten entries.
            int v_qtd_records_validos = rq_values.length;
            // The index i selects the layout slot, so the array order returned by getRanking is
            // the on-screen order.
            for (int i = 0; i< v_qtd_records_validos; i++)
            {
                // For example "120!x!1!3" gives ["120", "x", "1", "3"]. Each entry needs at least
                // one "!", because values[1] is read unconditionally and a single-field entry
                // would throw.
                String[] values = rq_values[i].split("!");
                // Shown verbatim with " pts" appended; it is not parsed as a number here.
                String v_add_pontos = values[0];
                // Shown as stored, with no date formatting.
                String v_add_data = values[1];

                // Starts empty so that two-field entries leave the clef line hidden, since the
                // display guard rejects "".
                String v_clave = "";
                // Only printed together with the clef, so it has no effect when the clef is empty.
                String v_velocidade = "";

                //Se houver mais de 2 elementos, ele terá entre os elementos a clave e a velocidade
                if (values.length > 2)
                {
                    // An entry with more than two fields is expected to have four; one with
                    // exactly three would throw when values[3] is read.
                    v_clave = values[2];
                    // Codes are compared as strings, so "3" maps to "3-Semínima" while any
                    // unmatched text, such as "7" or "null", stays as it is.
                    v_velocidade = values[3];

                    //Faz ajuste com base no que foi recuperado
                    if (v_clave.equals("0"))
                        v_clave = "SOL";
                    else if (v_clave.equals("1"))
                        v_clave = "Fá 4ª linha";
                    else if (v_clave.equals("2"))
                        v_clave = "Dó 3ª linha";

                    //Faz ajuste com base no que foi recuperado
                    if (v_velocidade.equals("0"))
                        v_velocidade = "Progressiva";
                    else if (v_velocidade.equals("1"))
                        v_velocidade = "1-Semibreve";
                    else if (v_velocidade.equals("2"))
                        v_velocidade = "2-Mínima";
                    else if (v_velocidade.equals("3"))
                        v_velocidade = "3-Semínima";
                    else if (v_velocidade.equals("4"))
                        v_velocidade = "4-Colcheia";
                    else if (v_velocidade.equals("5"))
                        v_velocidade = "5-Semicolcheia";
                    else if (v_velocidade.equals("6"))
                        v_velocidade = "6-Fusa";
                }

                // One branch per slot from 0 to 9; the ids differ only in their numeric suffix, so
                // adding slots means a new branch and new layout ids.
                if (i==0)
                {
                    //Exibe a box do record 1
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde1);
                    // The record box is shown only for entries that exist, so with three entries
                    // slots 4 to 10 keep their layout visibility.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos1);
                    // For example points "120" become "120 pts".
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData1);
                    // Concatenating with "" turns the value into a string; for a Java String this
                    // gives the same text.
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        // Shown only when the clef is non-empty and is not the literal text
                        // "null"; for example "120!x!null!null" keeps v_clave as "null", so this
                        // secondary box stays hidden.
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde1b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave1);
                        // For example codes 1 and 3 produce "Clave: Fá 4ª linha  |  Velocidade:
                        // 3-Semínima".
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==1)
                {
                    //Exibe a box do record 2
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde2);
                    // Second slot, filled exactly as the first but with ids ending in 2.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos2);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData2);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        // Same clef guard as slot 1, applied to the b box of slot 2.
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde2b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave2);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==2)
                {
                    //Exibe a box do record 3
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde3);
                    // Third slot; the pattern repeats with ids ending in 3.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos3);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData3);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde3b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave3);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==3)
                {
                    //Exibe a box do record 4
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde4);
                    // Fourth slot, ids ending in 4.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos4);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData4);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde4b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave4);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==4)
                {
                    //Exibe a box do record 5
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde5);
                    // Fifth slot, ids ending in 5.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos5);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData5);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde5b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave5);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==5)
                {
                    //Exibe a box do record 6
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde6);
                    // Sixth slot, ids ending in 6.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos6);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData6);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde6b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave6);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==6)
                {
                    //Exibe a box do record 7
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde7);
                    // Seventh slot, ids ending in 7.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos7);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData7);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde7b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave7);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==7)
                {
                    //Exibe a box do record 8
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde8);
                    // Eighth slot, ids ending in 8.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos8);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData8);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde8b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave8);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==8)
                {
                    //Exibe a box do record 9
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde9);
                    // Ninth slot, ids ending in 9.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos9);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData9);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde9b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave9);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }
                }
                else if (i==9)
                {
                    //Exibe a box do record 10
                    LinearLayout boxRecorde = (LinearLayout) findViewById(R.id.boxRecorde10);
                    // Tenth and last slot, ids ending in 10.
                    boxRecorde.setVisibility(View.VISIBLE);

                    TextView boxRecordePontos = (TextView) findViewById(R.id.boxRecordePontos10);
                    boxRecordePontos.setText(v_add_pontos + " pts");
                    TextView boxRecordeData = (TextView) findViewById(R.id.boxRecordeData10);
                    boxRecordeData.setText("" + v_add_data);

                    //Se foi gravada a clave, exibe a box com essa informação
                    if ( (v_clave!= null) && (!v_clave.equals("")) && (!v_clave.equals("null")))
                    {
                        LinearLayout boxRecordeB = (LinearLayout) findViewById(R.id.boxRecorde10b);
                        boxRecordeB.setVisibility(View.VISIBLE);
                        TextView boxRecordeClave = (TextView) findViewById(R.id.boxRecordeClave10);
                        boxRecordeClave.setText("Clave: " + v_clave + "  |  Velocidade: " + v_velocidade);
                    }

                    // Ends the loop after the tenth entry, so later elements of rq_values are
                    // never split, parsed or shown.
                    break;
                }
            }
        }

        //evento para lidar com o botão de voltar ao menu principal
        Button btnSair = (Button) findViewById(R.id.btnVoltarRanking);
        // Registered whether or not any record was found, so the screen can always be left.
        btnSair.setClickable (true);
        btnSair.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Delegates to voltar so the exit behaviour lives in one method.
                voltar();
            }
        });
    }

    /**
     * Called only from the back button listener in onCreate.
     */
    public void voltar ()
    {
        // Closes this activity; no result is set, so whatever started it receives no data back.
        finish();
    }
}

package com.ellevik.partitura_free;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that shows the chosen note at every octave it occupies on a 23-position staff. It also
 * highlights the note's button and can play the note. Note numbers 1 to 7 are used both as the
 * sound index and as the button index.
 */
public class NotasActivity extends AppCompatActivity
{
    //indica qual a clave está sendo utilizada
    //0 - sol, 1 - fa, 2 - do
    int v_clave = 0;

    //Se o som está liberado ou não
    boolean v_som_liberado = true;

    //indica qual o formato de notas está sendo utilizado
    //0 - do, re, mi, 1- c, d, e
    int v_formato_notas = 0;

    //Array com as imagens de todas as notas do pentagrama (posições 1 a 23)
    ImageView[] arr_notas = null;

    //Array com todos os sons das notas correspondentes às notas
    //ATENÇÃO: a posição 0 não é usada; as notas vão de 1 a 7
    int[] arr_notas_som = {0,R.raw.nota6, R.raw.nota7, R.raw.nota8, R.raw.nota9, R.raw.nota10, R.raw.nota11, R.raw.nota12};

    //Armazena a última nota que foi selecionada (1-7)
    int nota_atual = 0;

    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.notas);

        //Seta os valores com base no banco de dados
        getConfig ();

        //Se a clave for fá
        if (v_clave == 1)
        {
            // v_clave is filled by getConfig just above, so this check must stay after that call.
            // Only 1 and 2 replace the background; 0 or any other value keeps the staff drawn by
            // the layout.
            LinearLayout pentagrama = (LinearLayout) findViewById(R.id.Pentagrama1);
            pentagrama.setBackgroundResource(R.drawable.pentagrama1_2);
        }
        else if (v_clave == 2)    //DÓ
        {
            LinearLayout pentagrama = (LinearLayout) findViewById(R.id.Pentagrama1);
            pentagrama.setBackgroundResource(R.drawable.pentagrama1_3);
        }

        //DO
        Button btnDo = (Button)findViewById(R.id.btnDO);
        // Each note has two buttons. The plain one gets the listener, and the "2" copy is shown in
        // its place while the note is selected. Both get the letter name so the text does not
        // change on selection.
        Button btnDo2 = (Button)findViewById(R.id.btnDO2);
        btnDo.setClickable (true);
        btnDo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(1);
            }
        });

        // Only format 1 renames the buttons; any other value keeps the text from the layout.
        if (v_formato_notas == 1)
        {
            btnDo.setText ("C");
            btnDo2.setText ("C");
        }

        //RE
        Button btnRe = (Button)findViewById(R.id.btnRE);
        Button btnRe2 = (Button)findViewById(R.id.btnRE2);
        btnRe.setClickable (true);
        btnRe.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(2);
            }
        });

        if (v_formato_notas == 1)
        {
            btnRe.setText ("D");
            btnRe2.setText ("D");
        }

        //MI
        Button btnMi = (Button)findViewById(R.id.btnMI);
        Button btnMi2 = (Button)findViewById(R.id.btnMI2);
        btnMi.setClickable (true);
        btnMi.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(3);
            }
        });

        if (v_formato_notas == 1)
        {
            btnMi.setText ("E");
            btnMi2.setText ("E");
        }

        //FA
        Button btnFa = (Button)findViewById(R.id.btnFA);
        Button btnFa2 = (Button)findViewById(R.id.btnFA2);
        btnFa.setClickable (true);
        btnFa.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(4);
            }
        });

        if (v_formato_notas == 1)
        {
            btnFa.setText ("F");
            btnFa2.setText ("F");
        }

        //SOL
        Button btnSol = (Button)findViewById(R.id.btnSOL);
        Button btnSol2 = (Button)findViewById(R.id.btnSOL2);
        btnSol.setClickable (true);
        btnSol.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(5);
            }
        });

        if (v_formato_notas == 1)
        {
            btnSol.setText ("G");
            btnSol2.setText ("G");
        }

        //LA
        Button btnLa = (Button)findViewById(R.id.btnLA);
        Button btnLa2 = (Button)findViewById(R.id.btnLA2);
        btnLa.setClickable (true);
        btnLa.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(6);
            }
        });

        if (v_formato_notas == 1)
        {
            btnLa.setText ("A");
            btnLa2.setText ("A");
        }

        //SI
        Button btnSi = (Button)findViewById(R.id.btnSI);
        Button btnSi2 = (Button)findViewById(R.id.btnSI2);
        btnSi.setClickable (true);
        btnSi.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clickNota(7);
            }
        });

        if (v_formato_notas == 1)
        {
            btnSi.setText ("B");
            btnSi2.setText ("B");
        }

        //Cria o array com todas as notas possíveis (startado em 1 para nao usar o inicial)
        arr_notas =
        new ImageView[]
        {
            null,
            (ImageView)findViewById(R.id.nota1), (ImageView)findViewById(R.id.nota2), (ImageView)findViewById(R.id.nota3), (ImageView)findViewById(R.id.nota4), (ImageView)findViewById(R.id.nota5), (ImageView)findViewById(R.id.nota6),
            (ImageView)findViewById(R.id.nota7), (ImageView)findViewById(R.id.nota8), (ImageView)findViewById(R.id.nota9), (ImageView)findViewById(R.id.nota10), (ImageView)findViewById(R.id.nota11), (ImageView)findViewById(R.id.nota12),
            (ImageView)findViewById(R.id.nota13), (ImageView)findViewById(R.id.nota14), (ImageView)findViewById(R.id.nota15), (ImageView)findViewById(R.id.nota16), (ImageView)findViewById(R.id.nota17), (ImageView)findViewById(R.id.nota18),
            (ImageView)findViewById(R.id.nota19), (ImageView)findViewById(R.id.nota20), (ImageView)findViewById(R.id.nota21), (ImageView)findViewById(R.id.nota22), (ImageView)findViewById(R.id.nota23)
        };
    }

    //Seta as configurações iniciais
    public void getConfig ()
    {
        //CONEXÃO COM BANCO
        SqlDataSource datasource = new SqlDataSource (this);
        // Reads the single config string. An empty string leaves every field at its declared
        // default: sound on, G clef and syllable names.
        datasource.open();

        //Retorna o valor da configuração inicial
        String v_config = datasource.getConfig();

        //Só executa tudo abaixo se a informação existir
        if (!v_config.equals (""))
        {
            // Fields are separated by "!-!" and the string must hold at least five of them,
            // because index 4 is read. Fields 2 and 3 are not used here. A non-integer in field 0,
            // 1 or 4 makes parseInt throw before close is reached.
            String [] v_qry_values = v_config.split ("!-!");

            //a[0] = som [0 - Liberado, 1 - Não Liberado]
            if (Integer.parseInt (v_qry_values[0]) == 0)
                v_som_liberado = true;
            else
                v_som_liberado = false;

            //a[1] = clave [0 - Sol, 1 - Fá, 2 - Dó]
            v_clave = Integer.parseInt (v_qry_values[1]);

            //a[4] = formato de notas [0 - do, re, mi, 1 - c, d, e]
            v_formato_notas = Integer.parseInt (v_qry_values[4]);

        }

        //Fecha a conexão com o banco
        datasource.close();
    }

    //Gerencia qual foi a nota clicada
    public void clickNota (int p_nota)
    {
        //Obtem os componentes das suplementares
        ImageView suplementar1 = (ImageView)findViewById(R.id.suplementar1);
        // All six ledger lines are hidden first, so that after the loop only the ones the new note
        // needs are visible.
        ImageView suplementar2 = (ImageView)findViewById(R.id.suplementar2);
        ImageView suplementar3 = (ImageView)findViewById(R.id.suplementar3);
        ImageView suplementar4 = (ImageView)findViewById(R.id.suplementar4);
        ImageView suplementar5 = (ImageView)findViewById(R.id.suplementar5);
        ImageView suplementar6 = (ImageView)findViewById(R.id.suplementar6);

        //Desliga todas as linhas suplementares
        suplementar1.setVisibility(View.GONE);
        suplementar2.setVisibility(View.GONE);
        suplementar3.setVisibility(View.GONE);
        suplementar4.setVisibility(View.GONE);
        suplementar5.setVisibility(View.GONE);
        suplementar6.setVisibility(View.GONE);

        //muda background das notas com base na notas selecionadas
        SetBackgroudTouch (p_nota);

        //TOCA AS NOTAS
        if (v_som_liberado)
        {
            // p_nota must be 1 to 7, because index 0 of arr_notas_som is a placeholder. Each click
            // creates a new player, which releases itself when its clip ends, so quick clicks can
            // play at the same time.
            MediaPlayer mp = MediaPlayer.create(NotasActivity.this, arr_notas_som[p_nota]);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    //obrigatório realizar o release quando finalizada
                    mp.release();
                }
            });
        }

        //Armazena a última nota tocada (usado no SetBackgroudTouch)
        nota_atual = p_nota;

        //variável usada por todas as 3 posições de clave possíveis e siginifica qual será a primeira nota exibida no arr_notas
        int v_posicao1 = 0;

        //Afere a primeira posição com base na posição de clave
        if (v_clave == 1)           //Clave Fa
        {
            // The offset for each clef decides where note 1 falls on the staff. In the F clef, Do
            // (1) gives 1-4 = -3, so the loop visits -3, 4, 11 and 18. Across all clefs the lowest
            // start is 1-4 = -3 and the highest is 7-2 = 5.
            v_posicao1 = (p_nota-4);
        }
        else if (v_clave == 2)      //Clave Do
        {
            // In the C clef, Do gives 1-3 = -2, so positions 5, 12 and 19 are shown.
            v_posicao1 = (p_nota-3);
        }
        else                        //Clave Sol
        {
            // Any clave value other than 1 or 2 is treated as the G clef. Here Do gives 1-2 = -1,
            // so positions 6, 13 and 20 are shown.
            v_posicao1 = (p_nota-2);
        }

        //Esconde todas as notas de partida
        for (int i=1 ; i<arr_notas.length ; i++)
        {
            // Starts at 1 because index 0 of arr_notas is null.
            arr_notas[i].setVisibility(View.GONE);
        }

        //Exibe a nota em cada uma das posições equivalentes (a cada 7 posições)
        for (int i=v_posicao1 ; i<=23 ; i+=7)
        {
            // The first step can be zero or negative, and no view exists there, so it is skipped.
            // Stepping by 7 shows the same note in every octave that fits in 1 to 23.
            if ( (i > 0) && (i <= 23) )
            {
                //escurece a nota
                arr_notas[i].setVisibility(View.VISIBLE);
            }

            //casos de notas com linhas suplementares acima do pentagrama principal
            if ((i==1)||(i==2))
                suplementar1.setVisibility(View.VISIBLE);
            // Positions 1 to 6 lie above the staff and 18 to 23 below it, and each pair shares one
            // ledger line. Zero or negative steps match none of these checks.
            if ((i==3)||(i==4))
                suplementar2.setVisibility(View.VISIBLE);
            if ((i==5)||(i==6))
                suplementar3.setVisibility(View.VISIBLE);

            //casos de notas com linhas suplementares abaixo do pentagrama principal
            if ((i==18)||(i==19))
                suplementar4.setVisibility(View.VISIBLE);
            if ((i==20)||(i==21))
                suplementar5.setVisibility(View.VISIBLE);
            if ((i==22)||(i==23))
                suplementar6.setVisibility(View.VISIBLE);
        }
    }

    //gerencia o background das notas na coluna esquerda
    public void SetBackgroudTouch (int p_nota_click)
    {
        //restaura o botão normal da nota clicada anteriormente
        if (nota_atual == 1)
        {
            // nota_atual still holds the previous note here, because clickNota updates it only
            // after this call. Moving that assignment earlier would leave the old button
            // highlighted. On the first click it is 0, so nothing is restored.
            Button btnDo = (Button)findViewById(R.id.btnDO);
            Button btnDo2 = (Button)findViewById(R.id.btnDO2);
            btnDo.setVisibility(View.VISIBLE);
            btnDo2.setVisibility(View.GONE);
        }
        else if (nota_atual == 2)
        {
            Button btnRe = (Button)findViewById(R.id.btnRE);
            Button btnRe2 = (Button)findViewById(R.id.btnRE2);
            btnRe.setVisibility(View.VISIBLE);
            btnRe2.setVisibility(View.GONE);
        }
        else if (nota_atual == 3)
        {
            Button btnMi = (Button)findViewById(R.id.btnMI);
            Button btnMi2 = (Button)findViewById(R.id.btnMI2);
            btnMi.setVisibility(View.VISIBLE);
            btnMi2.setVisibility(View.GONE);
        }
        else if (nota_atual == 4)
        {
            Button btnFa = (Button)findViewById(R.id.btnFA);
            Button btnFa2 = (Button)findViewById(R.id.btnFA2);
            btnFa.setVisibility(View.VISIBLE);
            btnFa2.setVisibility(View.GONE);
        }
        else if (nota_atual == 5)
        {
            Button btnSol = (Button)findViewById(R.id.btnSOL);
            Button btnSol2 = (Button)findViewById(R.id.btnSOL2);
            btnSol.setVisibility(View.VISIBLE);
            btnSol2.setVisibility(View.GONE);
        }
        else if (nota_atual == 6)
        {
            Button btnLa = (Button)findViewById(R.id.btnLA);
            Button btnLa2 = (Button)findViewById(R.id.btnLA2);
            btnLa.setVisibility(View.VISIBLE);
            btnLa2.setVisibility(View.GONE);
        }
        else if (nota_atual == 7)
        {
            Button btnSi = (Button)findViewById(R.id.btnSI);
            Button btnSi2 = (Button)findViewById(R.id.btnSI2);
            btnSi.setVisibility(View.VISIBLE);
            btnSi2.setVisibility(View.GONE);
        }

        //exibe o botão destacado da nota clicada
        if (p_nota_click == 1)
        {
            // The restore runs before the highlight, so clicking the same note twice leaves it
            // highlighted. Values outside 1 to 7 change no button.
            Button btnDo = (Button)findViewById(R.id.btnDO);
            Button btnDo2 = (Button)findViewById(R.id.btnDO2);
            btnDo.setVisibility(View.GONE);
            btnDo2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 2)
        {
            Button btnRe = (Button)findViewById(R.id.btnRE);
            Button btnRe2 = (Button)findViewById(R.id.btnRE2);
            btnRe.setVisibility(View.GONE);
            btnRe2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 3)
        {
            Button btnMi = (Button)findViewById(R.id.btnMI);
            Button btnMi2 = (Button)findViewById(R.id.btnMI2);
            btnMi.setVisibility(View.GONE);
            btnMi2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 4)
        {
            Button btnFa = (Button)findViewById(R.id.btnFA);
            Button btnFa2 = (Button)findViewById(R.id.btnFA2);
            btnFa.setVisibility(View.GONE);
            btnFa2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 5)
        {
            Button btnSol = (Button)findViewById(R.id.btnSOL);
            Button btnSol2 = (Button)findViewById(R.id.btnSOL2);
            btnSol.setVisibility(View.GONE);
            btnSol2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 6)
        {
            Button btnLa = (Button)findViewById(R.id.btnLA);
            Button btnLa2 = (Button)findViewById(R.id.btnLA2);
            btnLa.setVisibility(View.GONE);
            btnLa2.setVisibility(View.VISIBLE);
        }
        else if (p_nota_click == 7)
        {
            Button btnSi = (Button)findViewById(R.id.btnSI);
            Button btnSi2 = (Button)findViewById(R.id.btnSI2);
            btnSi.setVisibility(View.GONE);
            btnSi2.setVisibility(View.VISIBLE);
        }
    }
}

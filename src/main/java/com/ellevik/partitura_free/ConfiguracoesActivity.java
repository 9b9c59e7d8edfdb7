package com.ellevik.partitura_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Settings screen of the free version. The five fields use the same codes as the stored record,
 * and gravarConfig writes them all back together.
 */
public class ConfiguracoesActivity extends AppCompatActivity 
{
	// Essas variáveis de configuração são globais
	// Elas devem ser resgatadas do banco de dados
	
	int v_som = 0; // 1 sem, 0 com som
	int v_clave = 0; // 0 clave de sol, 1 clave de fá e 2 clave de dó
	int v_velocidade = 0; // 0 progressiva, do 1 -> 6
	int v_suplementar = 0; // 0 nenhum, linhas suplementares
	int v_formato_notas = 0; // 0 notas (DÓ, RÉ, ...), 1 cifras (C D E ...)


	private AdView mAdView;

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuracoes);
		
		///////////////////////////////////////////////////
		///////////////////// ADMOB ///////////////////////
		try {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			mAdView = (AdView) findViewById(R.id.banner);  
	        AdRequest adRequest = new AdRequest.Builder().build();  
	        mAdView.loadAd(adRequest);
		} catch (Exception e) {}

		////////////////////////////////////////////////////
		///////////////// BANCO DE DADOS ///////////////////
		SqlDataSource datasource =  new SqlDataSource(this);
		datasource.open();
		
		String v =  datasource.getConfig();
        
        // An empty string means no record is stored yet, so every field keeps its default of 0.
        // Otherwise the string must hold at least five integer parts separated by "!-!", in the
        // order som, clave, velocidade, suplementar, formato_notas, or parsing throws.
        if (!v.equals(""))
        {
        	String[] items = v.split("!-!");
        	
        	v_som = Integer.parseInt(items[0]);
        	v_clave = Integer.parseInt(items[1]);
        	v_velocidade = Integer.parseInt(items[2]);
        	v_suplementar = Integer.parseInt(items[3]);
        	v_formato_notas = Integer.parseInt(items[4]);
        }
        
        datasource.close();
		///////////////////////////////////////////////////

		///////////////////////////////////////////////////
		////////////// CONFIGURA A CHECKBOX ///////////////
        CheckBox checkBox_Som = (CheckBox)findViewById(R.id.checkSom);
        
        // v_som is inverted: 0 means sound on, so the box is checked for 0.
        if (v_som == 0)
        	checkBox_Som.setChecked(true);
        else
        	checkBox_Som.setChecked(false);
		///////////////////////////////////////////////////
		
		///////////////////////////////////////////////////
		////////////// CONFIGURA OS SPINNERS //////////////
		String[] itens_clave = new String[]{"Sol", "Fá 4ª linha", "Dó 3ª linha"};
		
		Spinner spinner_clave = (Spinner) findViewById(R.id.spn_clave);
		ArrayAdapter<String> adapter_clave = new ArrayAdapter<String>(this, R.layout.spinner_item, itens_clave);
		adapter_clave.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_clave.setAdapter(adapter_clave);
		
		OnChangeClave itemClickClave = new OnChangeClave();
		
		spinner_clave.setOnItemSelectedListener(itemClickClave);
		// Define o current item
		spinner_clave.setSelection(v_clave);
		/////////////////////////
		String[] itens_velocidade = new String[]{"Progressiva", "1 - Semibreve", "2 - Mínima", "3 - Semínima", "4 - Colcheia", "5 - Semicolcheia", "6 - Fusa"};
		
		Spinner spinner_velocidade = (Spinner) findViewById(R.id.spn_velocidade);
		ArrayAdapter<String> adapter_velocidade = new ArrayAdapter<String>(this, R.layout.spinner_item, itens_velocidade);
		adapter_velocidade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_velocidade.setAdapter(adapter_velocidade);
		
		OnChangeVelocidade itemClickVelocidade = new OnChangeVelocidade();
		
		spinner_velocidade.setOnItemSelectedListener(itemClickVelocidade);
		// The free version only allows position 1 here, which is the default MainActivity stores.
		spinner_velocidade.setSelection(v_velocidade);
		/////////////////////////
		String[] itens_suplementar = new String[]{"Nenhuma", "1 linha", "2 linhas", "3 linhas"};

		Spinner spinner_suplementar = (Spinner) findViewById(R.id.spn_suplementar);
		ArrayAdapter<String> adapter_suplementar = new ArrayAdapter<String>(this, R.layout.spinner_item, itens_suplementar);
		adapter_suplementar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_suplementar.setAdapter(adapter_suplementar);

		OnChangeSuplementar itemClickSuplementar = new OnChangeSuplementar();

		spinner_suplementar.setOnItemSelectedListener(itemClickSuplementar);
		spinner_suplementar.setSelection(v_suplementar);
		/////////////////////////
		/////////////////////////
		String[] itens_formato_notas = new String[]{"Notas (DÓ, RÉ, MI, FÁ, SOL, LÁ, SI)", "Cifras (C D E F G A B)"};

		Spinner spinner_formato_notas = (Spinner) findViewById(R.id.spn_formato_notas);
		ArrayAdapter<String> adapter_formato_notas = new ArrayAdapter<String>(this, R.layout.spinner_item, itens_formato_notas);
		adapter_formato_notas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_formato_notas.setAdapter(adapter_formato_notas);

		OnChangeFormatoNotas itemClickFormatoNotas = new OnChangeFormatoNotas();

		spinner_formato_notas.setOnItemSelectedListener(itemClickFormatoNotas);
		spinner_formato_notas.setSelection(v_formato_notas);
		/////////////////////////
		///////////////////////////////////////////////////
        
		////////////////////////////////////////////////
		//Pega a referência do botão que finaliza a tela
        final Button btnVoltar = (Button) findViewById(R.id.btnVoltarConfig);
		//Determina que será possível clicar no botão
        btnVoltar.setClickable(true);
        //Adiciona um listener para o evento do click no botão
        btnVoltar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
               voltar();
            }
        });
        ////////////////////////////////////////////////
	}
	
	//////////////////////////////////////////////////////
	/////////////// CLICK DOS CHECKBOX ///////////////////
	public void onCheckSomClicked(View view) 
	{
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked();
	    
	    if (checked)
	    {	    	
	    	// Checked means sound on, which is stored as 0.
	    	v_som = 0;
	    }
	    else
	    {
	    	v_som = 1;
	    }
	    
	    // Every toggle rewrites the whole record with the current value of all five fields.
	    gravarConfig();
	}
	
	public void onCheckPropagandasClicked(View view) 
	{
	    CheckBox checkBox_Propagandas = (CheckBox)view;
	    
	    // The box is forced back to checked, so unchecking it only shows the PRO dialog and
	    // changes nothing.
	    checkBox_Propagandas.setChecked(true);
    	
    	versaoPRO();
	}
	//////////////////////////////////////////////////////
	
	// FECHA A TELA
	public void voltar() 
	{
		finish();
	}
	
	///////////////////////////////////////////
	// GRAVA AS CONFIGURAÇÕES NO BANCO DE DADOS
	public void gravarConfig() 
	{
		// Uses a new data source on each call and closes it after writing.
		SqlDataSource datasource =  new SqlDataSource(this);
		datasource.open();

		datasource.removeConfig();
		// The argument order must match the order onCreate parses: som, clave, velocidade,
		// suplementar, formato_notas.
		datasource.insertConfig(v_som, v_clave, v_velocidade, v_suplementar, v_formato_notas);
        
        datasource.close();
	}
	///////////////////////////////////////////
	
	///////////////////////////////////////////
	// EXIBE AVISO DE VERSÃO PRO
	public void versaoPRO()
	{
		final AlertDialog confirm = new AlertDialog.Builder (ConfiguracoesActivity.this).create();
		confirm.setTitle("Versão PRO");
		confirm.setMessage("Para mudar as claves, linhas suplementares, velocidade do jogo e/ou remover as propagandas é necessário ter a versão PRO do app." +
						   "\n\nDeseja instalar?");

		confirm.setButton(DialogInterface.BUTTON_POSITIVE, "Sim", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				// Opens the store page through ACTION_VIEW, so an app that handles https links
				// must be present.
				String url = "https://play.google.com/store/apps/details?id=com.ellevik.partitura";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		confirm.setButton(DialogInterface.BUTTON_NEGATIVE, "Não", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) {
				confirm.cancel();
			}
		});

		confirm.show();
	}
	
	/**
	 * Only the first clave is allowed. The choice is never saved from here.
	 */
	public class OnChangeClave implements AdapterView.OnItemSelectedListener 
	{
	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
	    {
	    	v_clave = pos;
	    	
	    	// Volta o spinner para o item permitido na versão free
			Spinner spn_clave = (Spinner)findViewById(R.id.spn_clave);  
	    	// Moving the selection back fires this listener again with pos 0. That sets v_clave to
	    	// 0 and shows no dialog. Only a PRO choice is moved back: reselecting the allowed one
	    	// would fire this again.
	    	
	    	// Apenas na versão pro 
	    	if (pos != 0)
	    	{
	    		spn_clave.setSelection(0);
	    		versaoPRO();
	    	}
	    }

	    public void onNothingSelected(AdapterView<?> parent) {}
	}
	
	/**
	 * Only speed position 1 is allowed.
	 */
	public class OnChangeVelocidade implements AdapterView.OnItemSelectedListener 
	{
	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
	    {
	    	v_velocidade = pos;
	    	
	    	// Volta o spinner para o item permitido na versão free
			Spinner spn_velocidade = (Spinner)findViewById(R.id.spn_velocidade);  
			// The reset fires this listener again with pos 1. That sets v_velocidade back to 1
			// without a dialog.
	    	
	    	// Apenas na versão pro 
	    	if (pos != 1)
	    	{
	    		spn_velocidade.setSelection(1);
	    		versaoPRO();
	    	}  	
	    }

	    public void onNothingSelected(AdapterView<?> parent) {}
	}

	/**
	 * Positions 0 and 1 are saved directly. Anything higher is turned back to 1.
	 */
	public class OnChangeSuplementar implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			v_suplementar = pos;

			if (v_suplementar > 1)
			{
				// Volta o spinner para o item permitido na versão free
				Spinner spn_suplementar = (Spinner) findViewById(R.id.spn_suplementar);
				// The reset fires this listener again with pos 1, and that second call saves 1
				// through gravarConfig.
				spn_suplementar.setSelection(1);

				versaoPRO();
			}
			else
			{
				gravarConfig();
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {}
	}

	/**
	 * Both formats are allowed in the free version, so every selection is saved. This includes the
	 * one reported when the screen opens.
	 */
	public class OnChangeFormatoNotas implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			v_formato_notas = pos;

			gravarConfig();
		}

		public void onNothingSelected(AdapterView<?> parent) {}
	}
}

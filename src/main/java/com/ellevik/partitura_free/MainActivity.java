package com.ellevik.partitura_free;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Main menu. It also makes sure a config record exists before the other screens read it.
 */
public class MainActivity extends AppCompatActivity
{
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		///////////////////////////////////////////////////
		///////////////////// ADMOB ///////////////////////
		try {
			// Ad setup is wrapped so that any exception from it leaves the menu working without a
			// banner.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			mAdView = (AdView) findViewById(R.id.banner);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {

		}

		////////////////////////////////////////////////////
		///////////////// BANCO DE DADOS ///////////////////
		SqlDataSource datasource =  new SqlDataSource(this);
		datasource.open();

		String v =  datasource.getConfig();

		// First run stores the defaults: sound on (0), clave 0, speed 1, suplementar 1, notes
		// format 0. These are the values the free settings screen allows.
		if (v.equals(""))
			datasource.insertConfig(0, 0, 1, 1, 0);

		datasource.close();
		///////////////////////////////////////////////////


		///////////////////////////////////////////////////
		////////////////////// MENU ///////////////////////

		final LinearLayout menuJogo = (LinearLayout) findViewById(R.id.menuJogo);
		menuJogo.setClickable(true);
		menuJogo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Clears the highlight set in SetBackgroudTouch before leaving the screen.
				menuJogo.setBackgroundColor(Color.TRANSPARENT);
				abrirJogo();
			}
		});

		SetBackgroudTouch(menuJogo);
		///////////////////////////////////////////////////
		final LinearLayout menuRecorde = (LinearLayout) findViewById(R.id.menuRecorde);
		menuRecorde.setClickable(true);
		menuRecorde.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				menuRecorde.setBackgroundColor(Color.TRANSPARENT);
				abrirRanking();
			}
		});

		SetBackgroudTouch(menuRecorde);
		///////////////////////////////////////////////////
		final LinearLayout menuNotas = (LinearLayout) findViewById(R.id.menuNotas);
		menuNotas.setClickable(true);
		menuNotas.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				menuNotas.setBackgroundColor(Color.TRANSPARENT);
				abrirNotas();
			}
		});

		SetBackgroudTouch(menuNotas);
		///////////////////////////////////////////////////
		final LinearLayout menuConfig = (LinearLayout) findViewById(R.id.menuConfig);
		menuConfig.setClickable(true);
		menuConfig.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				menuConfig.setBackgroundColor(Color.TRANSPARENT);
				abrirConfig();
			}
		});

		SetBackgroudTouch(menuConfig);
		///////////////////////////////////////////////////
		///////////////////////////////////////////////////
	}

	/**
	 * Highlights a menu item while it is touched, using 0x66FFFFFF: white with alpha 0x66 (102 of
	 * 255, about 40%).
	 */
	public void SetBackgroudTouch(final LinearLayout elemento)
	{
		elemento.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Lifting or cancelling the touch clears it, also when no click follows.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					elemento.setBackgroundColor(Color.TRANSPARENT);
				} else {
					elemento.setBackgroundColor(0x66FFFFFF);
				}

				// Returning false leaves the touch unconsumed, so the click listener still fires.
				return false;
			}
		});
	}
	
	public void abrirJogo() 
	{
		Intent it = new Intent(this, JogoActivity.class);
        startActivity(it);
	}
	
	public void abrirRanking() 
	{
		Intent it = new Intent(this, RecordesActivity.class);
        startActivity(it);
	}
	
	public void abrirNotas() 
	{
		Intent it = new Intent(this, NotasActivity.class);
        startActivity(it);
	}
	
	public void abrirConfig() 
	{
		Intent it = new Intent(this, ConfiguracoesActivity.class);
        startActivity(it);
	}
}

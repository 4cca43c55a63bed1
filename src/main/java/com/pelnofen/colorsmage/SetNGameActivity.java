package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 
 * @see Класс описывает функции окна установок новой игры
 */
public class SetNGameActivity extends Activity implements View.OnClickListener{
	
	
	/**
	 * <b>APPLICATION_ID</b> - идентификатор приложения для рекламы
	 */
	String APPLICATION_ID = "YOUR_APPLICATION_ID";
	
	/**
	 * <b>reklamaOff</b> - статус заэрчена реклама или нет
	 */
	boolean reklamaOff = false;
	
	/**
	 * <b>dbQueryClass</b> - экземпляр класса описывающего
	 * все запросы к базе данных
	 */
	DBQueryClass dbQueryClass;
	
	/**
	 * Settings screen for a new game. Pole, level and color step within their min..max, and their
	 * images are picked by value minus min.
	 */
	Button btnStartGame;
	Button btnPR;
	Button btnPL;
	Button btnLR;
	Button btnLL;
	Button btnCR;
	Button btnCL;

	ImageView imgC;
	ImageView imgL;
	ImageView imgP;

	Intent toGame = null;
	SharedPreferences sPref;
    
    /**
	 * <b>gamePole</b> - количество пирамидок. <br>
	 * <b>gPn</b> - минимальное значение для пирамидок<br>
	 * <b>gPm</b> - максимальное значение для пирамидок
	 */
	int gamePole = 3, gPn = 3, gPm = 5;
	/**
	 * <b>gameLevel</b> - уровень усложнения игры. <br>
	 * <b>gLn</b> - минимальное значение для уровней усложнения<br>
	 * <b>gLm</b> - максимальное значение для уровней усложнения
	 */
	int gameLevel = 1, gLn = 1, gLm = 4; 
	/**
	 * <b>gameColor</b> - количество цвет в игре. <br>
	 * <b>gCn</b> - минимальное значение для цвет в игре<br>
	 * <b>gCm</b> - максимальное значение для цвет в игре
	 */
	int gameColor = 2, gCn = 2, gCm = 5;
    

	/**
	 * <b>resIDPole</b> - массив ослылок на ресурсы изображений для пирамидок
	 */
    int[] resIDPole = new int[]{R.drawable.setgame_pole1,R.drawable.setgame_pole2,
    		R.drawable.setgame_pole3};
	/**
	 * <b>resIDLevel</b> - массив ослылок на ресурсы изображений для уровней усложнения
	 */
    int[] resIDLevel = new int[]{R.drawable.setgame_level1,R.drawable.setgame_level2,
    		R.drawable.setgame_level3,R.drawable.setgame_level4};
	/**
	 * <b>resIDColor</b> - массив ослылок на ресурсы изображений для количество цвет в игре
	 */
    int[] resIDColor = new int[]{R.drawable.setgame_colors2,R.drawable.setgame_colors3,
    		R.drawable.setgame_colors4,R.drawable.setgame_colors5};
    
    /**
     * getPreferences is scoped to the activity, so SetStatsActivity keeps its own values under the
     * same key names.
     */
    final String SAVED_GP = "saved_gp";
    final String SAVED_GL = "saved_gl";
    final String SAVED_GC = "saved_gc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_ngame);
		dbQueryClass = new DBQueryClass();
		
		/**
		 * <b>loadInBD</b> - запрос в базу данных на проверку 
		 * установлена ли программа с отключенной рекламой
		 */
		loadInBD();
		/**
		 * <b>loadText</b> - сохраненные ранее данные
		 */
		loadText();
		
	    /**
	     *   <b>reklamaOff</b> - статус заэрчена реклама или нет
	     */
		if(!reklamaOff){
			getResources().getString(R.string.langue_app);
			
			/**
			 * <b>llToReklama</b> - элеменент для размещения в нем рекламы
			 */
			LinearLayout llToReklama = (LinearLayout) findViewById(R.id.llToReklama);
			
		}
		
		btnStartGame = (Button) findViewById(R.id.btn_stargGame);
		btnStartGame.setOnClickListener(this);
		
		btnCR = (Button) findViewById(R.id.btnColorsR);
		btnCL = (Button) findViewById(R.id.btnColorsL);
		btnPR = (Button) findViewById(R.id.btnPoleR);
		btnPL = (Button) findViewById(R.id.btnPoleL);
		btnLR = (Button) findViewById(R.id.btnLevelR);
		btnLL = (Button) findViewById(R.id.btnLevelL);
		
		btnCR.setOnClickListener(this);
		btnCL.setOnClickListener(this);
		btnPR.setOnClickListener(this);
		btnPL.setOnClickListener(this);
		btnLR.setOnClickListener(this);
		btnLL.setOnClickListener(this);
		
		imgC = (ImageView) findViewById(R.id.imageColors);
		imgL = (ImageView) findViewById(R.id.imageLevel);
		imgP = (ImageView) findViewById(R.id.imagePole);
		
		// The offset maps a value to its image, for example gamePole 5 - gPn 3 gives index 2. Each
		// array must hold max-min+1 entries, and stored values must stay within range.
		bgImgSet(imgC, resIDColor[gameColor - gCn]);
		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
		bgImgSet(imgP, resIDPole[gamePole - gPn]);
		
		// Disables the arrow at each end of its range.
		btn_lr(gamePole, gPn, gPm, btnPL, btnPR);
		btn_lr(gameColor, gCn, gCm, btnCL, btnCR);
		btn_lr(gameLevel, gLn, gLm, btnLL, btnLR);
	}

	/**
	 * Возврат в главное меню
	 */
	@Override
	public void onBackPressed() {
		// The menu finished when it opened this screen, so back starts a new one.
		Intent toMenu = new Intent(this, MenuActivity.class);
		startActivity(toMenu);
		finish();
	};

	@Override
	public void onClick(View v) {	
		switch (v.getId()){
		
        case R.id.btn_stargGame:

			// typeGame 0 means a new game built from these three extras.
			toGame = new Intent(this, GameActivity.class);
			toGame.putExtra("typeGame", 0);
        	toGame.putExtra("gPole", gamePole);
        	toGame.putExtra("gLevel", gameLevel);
        	toGame.putExtra("gColor", gameColor);
			startActivity(toGame);
            finish();
			
			break;
			
        case R.id.btnColorsL:
        	// The guard keeps the value in range even if an arrow is pressed before btn_lr
        	// disables it.
        	if(gameColor > gCn){
        		gameColor--;
        		bgImgSet(imgC, resIDColor[gameColor - gCn]);
        	}
        	break;
        
        case R.id.btnColorsR:
        	if(gameColor < gCm){
        		gameColor++;
        		bgImgSet(imgC, resIDColor[gameColor - gCn]);
        	}
        	break;
        		
        case R.id.btnPoleL:
        	if(gamePole > gPn){ 
        		gamePole--;
        		bgImgSet(imgP, resIDPole[gamePole - gPn]);
        	}
        	break;
        	
        case R.id.btnPoleR:
        	if(gamePole < gPm){ 
        		gamePole++;
        		bgImgSet(imgP, resIDPole[gamePole - gPn]);
        	}
        	break;
        
        case R.id.btnLevelL:
        	if(gameLevel > gLn){
        		gameLevel--;
        		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
        	}
        	break;
        	
        case R.id.btnLevelR:
        	if(gameLevel < gLm){
        		gameLevel++;
        		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
        	}
        	break;
        }
		
		// Saves after every click, including the start button, so the next visit reopens with the
		// last choices.
		saveText();

		btn_lr(gamePole, gPn, gPm, btnPL, btnPR);
		btn_lr(gameColor, gCn, gCm, btnCL, btnCR);
		btn_lr(gameLevel, gLn, gLm, btnLL, btnLR);
	}
	
	/**
	 * <b>bgImgSet</b> - метод для установки нового рисунка в элемент
	 * @param img
	 * @param resId
	 */
	public void bgImgSet(ImageView img, int resId){
		img.setImageResource(resId);
	}
	
	/**
	 * <b>btn_lr</b> - метод для отключения функциональной кнопки,
	 * что бы она визульно не нажималась в том случае если не доступна
	 * @param pos - позиция значения настройки
	 * @param posMin - минимально допустимое значение
	 * @param posMax - максимально допустимое значение
	 * @param btnL - заблокировать левую функциональную кнопку 
	 * @param btnR - заблокировать правую функциональную кнопку 
	 */
	private void btn_lr(int pos, int posMin, int posMax, Button btnL, Button btnR){
		// Equality checks only, so a value outside min..max leaves both arrows enabled.
		if(pos == posMin){
			btnL.setEnabled(false);
		} else {
			btnL.setEnabled(true);
			}
		if(pos == posMax){
			btnR.setEnabled(false);
		} else {
			btnR.setEnabled(true);
			}
	}
	
	/**
	 * <b>saveText</b> - метод сохранения данных,
	 * используется теущие данные 
	 */
	void saveText() {
		
	    // commit writes synchronously. Its boolean result is not checked.
	    sPref = getPreferences(MODE_PRIVATE);
	     
	    SharedPreferences.Editor ed = sPref.edit();
	     
	    ed.putInt(SAVED_GC, gameColor);
	    ed.putInt(SAVED_GL, gameLevel);
	    ed.putInt(SAVED_GP, gamePole);
	    ed.commit();
	}
	
	/**
	 * <b>loadText</b> - метод загрузки данных,
	 * используется теущие данные 
	 */
	void loadText() {
		 sPref = getPreferences(MODE_PRIVATE);
	     // The defaults equal each range's minimum.
	     gameColor = sPref.getInt(SAVED_GC, gCn);
	     gamePole = sPref.getInt(SAVED_GP, gPn);
	     gameLevel = sPref.getInt(SAVED_GL, gLn);
	}
	
	/**
	 * <b>loadInBD</b> - запрос в базу данных
	 * об установке програмы с отключенной рекламой
	 */
	void loadInBD(){
		
		String selectQuery;
		
        selectQuery = "SELECT * FROM wtb WHERE name = 'reklama'";
        
        // reklamaOff becomes true only when searchInDBwtb returns exactly 1.
        if(dbQueryClass.searchInDBwtb(this, selectQuery) == 1){
            reklamaOff = true;
        } else {
            reklamaOff = false;
        }
	}
	
	@Override
	public void onDestroy() {
	  super.onDestroy();
	}

}

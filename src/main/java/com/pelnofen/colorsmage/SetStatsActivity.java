package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 
 * @see Класс описывает функции окна установок просмотра статистики
 */
public class SetStatsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Picks color, pole and level for the statistics screen, with the same ranges and image
	 * mapping as the new-game settings.
	 */
	Button btnSer;
	Button btnSPR;
	Button btnSPL;
	Button btnSLR;
	Button btnSLL;
	Button btnSCR;
	Button btnSCL;

	Intent toStats = null;

	ImageView imgC;
	ImageView imgL;
	ImageView imgP;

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
     * Same key names as SetNGameActivity, but getPreferences keeps a separate per-activity store.
     */
    final String SAVED_GP = "saved_gp";
    final String SAVED_GL = "saved_gl";
    final String SAVED_GC = "saved_gc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_stats);
		
		// Must run before the images below, which index arrays with the loaded values minus the
		// minimums.
		loadText();
		
		btnSer = (Button) findViewById(R.id.btnServer);
		btnSer.setOnClickListener(this);
		
		btnSCR = (Button) findViewById(R.id.btnSColorsR);
		btnSCL = (Button) findViewById(R.id.btnSColorsL);
		btnSPR = (Button) findViewById(R.id.btnSPoleR);
		btnSPL = (Button) findViewById(R.id.btnSPoleL);
		btnSLR = (Button) findViewById(R.id.btnSLevelR);
		btnSLL = (Button) findViewById(R.id.btnSLevelL);
		
		btnSCR.setOnClickListener(this);
		btnSCL.setOnClickListener(this);
		btnSPR.setOnClickListener(this);
		btnSPL.setOnClickListener(this);
		btnSLR.setOnClickListener(this);
		btnSLL.setOnClickListener(this);

		imgC = (ImageView) findViewById(R.id.imageSColors);
		imgL = (ImageView) findViewById(R.id.imageSLevel);
		imgP = (ImageView) findViewById(R.id.imageSPole);
		
		// For example, gameColor 5 - gCn 2 gives index 3, the last of resIDColor. An out-of-range
		// stored value would throw here.
		bgImgSet(imgC, resIDColor[gameColor - gCn]);
		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
		bgImgSet(imgP, resIDPole[gamePole - gPn]);
		
		// Disables the arrow at each end of its range.
		btn_lr(gamePole, gPn, gPm, btnSPL, btnSPR);
		btn_lr(gameColor, gCn, gCm, btnSCL, btnSCR);
		btn_lr(gameLevel, gLn, gLm, btnSLL, btnSLR);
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
		
        case R.id.btnServer:

			// Extra keys here are gameColor, gamePole and gameLevel, unlike the gColor-style keys
			// sent to GameActivity.
			toStats = new Intent(this, StatsActivity.class);
			toStats.putExtra("typeStats", 0);
			toStats.putExtra("gameColor", gameColor);
			toStats.putExtra("gamePole", gamePole);
			toStats.putExtra("gameLevel", gameLevel);
			startActivity(toStats);
            finish();
			
			break;
			
        case R.id.btnSColorsL:
        	// The guard keeps the value inside gCn..gCm however the click arrives.
        	if(gameColor > gCn){
        		gameColor--;
        		bgImgSet(imgC, resIDColor[gameColor - gCn]);
        	}
        	break;
        
        case R.id.btnSColorsR:
        	if(gameColor < gCm){
        		gameColor++;
        		bgImgSet(imgC, resIDColor[gameColor - gCn]);
        	}
        	break;
        		
        case R.id.btnSPoleL:
        	if(gamePole > gPn){ 
        		gamePole--;
        		bgImgSet(imgP, resIDPole[gamePole - gPn]);
        	}
        	break;
        	
        case R.id.btnSPoleR:
        	if(gamePole < gPm){ 
        		gamePole++;
        		bgImgSet(imgP, resIDPole[gamePole - gPn]);
        	}
        	break;
        
        case R.id.btnSLevelL:
        	if(gameLevel > gLn){
        		gameLevel--;
        		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
        	}
        	break;
        	
        case R.id.btnSLevelR:
        	if(gameLevel < gLm){
        		gameLevel++;
        		bgImgSet(imgL, resIDLevel[gameLevel - gLn]);
        	}
        	break;
        }

		// Saves after every click, including the server button, before the arrows are refreshed.
		saveText();

		btn_lr(gamePole, gPn, gPm, btnSPL, btnSPR);
		btn_lr(gameColor, gCn, gCm, btnSCL, btnSCR);
		btn_lr(gameLevel, gLn, gLm, btnSLL, btnSLR);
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
	     // The defaults equal each range's minimum, so a first visit starts at the lowest
	     // settings.
	     gameColor = sPref.getInt(SAVED_GC, gCn);
	     gamePole = sPref.getInt(SAVED_GP, gPn);
	     gameLevel = sPref.getInt(SAVED_GL, gLn);
	}

}

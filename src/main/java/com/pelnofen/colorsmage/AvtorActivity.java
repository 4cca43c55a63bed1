package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//This class responds for screen which info about autors of application
//Данный класс отвечает за экран с информацией об авторах
public class AvtorActivity  extends Activity {	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtor);
    }
	//This method handles the pressing of the button "Back" in phone
	//Данный метод служит для обработки нажатия на клавишу Назад телефона
   @Override
	   public void onBackPressed() {
	   		Intent toMenu = new Intent(AvtorActivity.this, MenuActivity.class);
	   		startActivity(toMenu);
	   		finish();
	   }
}

/*
 * Runs the main menu. On creation it wires every button to one click handler, disables Resume when
 * the game_pole query reports true, and keeps the first Google account name for the user record. A
 * nickname panel shows while no nickname option is stored. Saving a name through that panel writes
 * the options and a user row, then checks again so the panel hides. The other buttons open the
 * other screens and finish this one.
 */
package com.pelnofen.colorsmage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class MenuActivity extends Activity implements View.OnClickListener{
	
	Context context;
	
	Button btn_NewGame;
	Button btn_Resume;
	Button btn_Set;
	Button btn_Stat;
	
	Button btnGenerator;
	Button btnOk;
	
	String selectQuery;
	
	LinearLayout llNikName;
	EditText poleNikName;
	
	DBQueryClass dbQueryClass;
	
	/**
	 * Set only in onCreate, and only when the user query reports true, to the first Google account
	 * name or "noname"; otherwise it stays null when setUserName stores it.
	 */
	String userMail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu);
	
	    context = getApplicationContext();
	    
	    dbQueryClass = new DBQueryClass();
	    
	    llNikName = (LinearLayout) findViewById(R.id.llNikName);
	    poleNikName = (EditText) findViewById(R.id.poleNikName);
		
		btn_NewGame = (Button) findViewById(R.id.btn_ng);
		btn_Resume = (Button) findViewById(R.id.btn_resu);
		btn_Set = (Button) findViewById(R.id.btn_sett);
		btn_Stat = (Button) findViewById(R.id.btn_stat);
		
		btnGenerator = (Button) findViewById(R.id.btnGenerator);
		btnOk = (Button) findViewById(R.id.btnOk);
		
		btn_NewGame.setOnClickListener(this);
		btn_Resume.setOnClickListener(this);
		btn_Set.setOnClickListener(this);
		btn_Stat.setOnClickListener(this);
		
		btnGenerator.setOnClickListener(this);
	    btnOk.setOnClickListener(this);
		
	    selectQuery = "SELECT * FROM game_pole WHERE game = " + 0;
	    if (dbQueryClass.searchInDB(this, selectQuery)){
	    	btn_Resume.setEnabled(false);
	    	btn_Resume.setBackgroundResource(R.drawable.space_bg);
	    }
	    
	    selectQuery = "SELECT * FROM user";
	    if (dbQueryClass.searchInDB(this, selectQuery)){
	    	
	    	String myEmailid = "noname";
	    	
	    	// берем первый google-аккаунт, если он есть
	    	Account[] acc = AccountManager.get(this).getAccountsByType("com.google");
	    	// The body breaks after one pass, so only the first account's name is kept; with no
	    	// accounts the default stays.
	    	for (Account ac: acc) {
	    	  myEmailid = ac.name;
	    	  break;
	    	}
	    	
	    	userMail = myEmailid;
	    }

	    // Runs last so the panel's visibility matches the stored nickname option when the menu
	    // opens.
	    checkUserName();
	}

	@Override
	public void onClick(View v) {
	    Intent toSetNGame;
	    String user;
		switch (v.getId()) {
		
		// сохранить введенный ник
		case R.id.btnOk:
			user = poleNikName.getText().toString();
			// Names of three or more characters are accepted, so "Bob" is saved while "Al" only
			// shows the entry_name toast.
			if(user.length() > 2){
				setUserName(user);
				// Checking again right after saving hides the panel once the option holds the new
				// name.
				checkUserName();
			} else {
				Toast toast = Toast.makeText(context, getResources().getString(R.string.entry_name), Toast.LENGTH_SHORT);
				toast.show();
			}
			
			break;		
		// перейти в меню установки новой игры
		case R.id.btn_ng:
			toSetNGame = new Intent(this, SetNGameActivity.class);
			startActivity(toSetNGame);
		    finish();
			break;
			
		// перейти к игре записанной в БД
		case R.id.btn_resu:
			toSetNGame = new Intent(this, GameActivity.class);
			// typeGame 1 asks GameActivity for the game kept in the database; the new-game screen
			// sends 0 instead.
			toSetNGame.putExtra("typeGame", 1);
			startActivity(toSetNGame);
		    finish();
			break;
			
		// перейти в настройки
		case R.id.btn_sett:
			toSetNGame = new Intent(this, SettingActivity.class);
			startActivity(toSetNGame);
		    finish();
			break;
			
		// перейти к статистике
		case R.id.btn_stat:
			toSetNGame = new Intent(this, SetStatsActivity.class);
			startActivity(toSetNGame);
		    finish();
			break;
			
		// генертить ник рандомом
		case R.id.btnGenerator:
			String[] name = getResources().getStringArray(R.array.arr_user_name);
			String[] family = getResources().getStringArray(R.array.arr_user_family);
			
			Random rnd = new Random();
			
			// Each half is picked on its own with nextInt(length), an index from 0 to length-1.
			// The name only fills the field and is saved when Ok is pressed.
			String nf = name[rnd.nextInt(name.length)] + " " + family[rnd.nextInt(family.length)];
			
			poleNikName.setText(nf);
			
			break;
		}
	}
	
	private void checkUserName(){
		
		String userName = dbQueryClass.getOptionsParams(context, "nikname");
		// An empty value and the literal "none" both count as no nickname.
		if(userName.equals("") || userName.equals("none")){
			llNikName.setVisibility(View.VISIBLE);
		} else {
			llNikName.setVisibility(View.GONE);
		}
		
	}
	
	private void setUserName(String userName){
		
		dbQueryClass.setOptionsParams(context, "nikname", userName);
		
		dbQueryClass.setOptionsParams(context, "usermail", userMail);
		
		// ник и почта идут в SQL параметрами
		selectQuery = "INSERT INTO user (user_name, user_reklama, user_mail) VALUES (?, '0', ?)";
		dbQueryClass.insertToDB(this, selectQuery, userName, userMail);
	}
  
}

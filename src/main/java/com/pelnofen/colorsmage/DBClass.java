package com.pelnofen.colorsmage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBClass extends SQLiteOpenHelper {	

	//------------------ создаем переменные
	private static final String sqlCreatTGame = "CREATE TABLE game ("				//создание 
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"							//таблицы game
			+ "	name VARCHAR(255),"												//для хранения
			+ "	code_game VARCHAR(255), points_game INT(32), type_game VARCHAR(255),"			//параметров
			+ "	level_game VARCHAR(255), colors_game VARCHAR(255), numm_game VARCHAR(255));";	//запущенной игры
	private static final String sqlCreatTResume = "CREATE TABLE game_pole ("		//создание таблицы
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"							//game_pole для 
			+ "	code_game VARCHAR(255), game VARCHAR(255));";					//хранения поля запущенной игры
	private static final String sqlCreatTStats = "CREATE TABLE stats ("				//создание 
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"								//таблицы stats
			+ "	name VARCHAR(255),"												//для хранения
			+ "	points_game INT(32),"											//списка результатов
			+ "	code_game VARCHAR(255), type_game VARCHAR(255),"			//игр
			+ "	level_game VARCHAR(255), colors_game VARCHAR(255),"	
			+ "	time_game VARCHAR(255), hod_game VARCHAR(255));";	
	private static final String sqlCreatTUser = "CREATE TABLE user ("				//создание 
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"							//таблицы user
			+ "	user_name VARCHAR(255), user_reklama VARCHAR(255), user_mail VARCHAR(255));";	//для хранения 
	private static final String sqlCreatTWTB = "CREATE TABLE wtb ("				//о пользователе
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "	name VARCHAR(255),"
			+ "	numm INT(32));";
	private static final String sqlCreatTOptions = "CREATE TABLE options ("				//создание 
			+ "	_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "	name VARCHAR(255),"
			+ "	params VARCHAR(255));";
	
	private static final String sqlDelliteTGame = "DROP TABLE IF EXISTS game";			
	private static final String sqlDelliteTResume = "DROP TABLE IF EXISTS game_pole";	
	private static final String sqlDelliteTStats = "DROP TABLE IF EXISTS stats";
	private static final String sqlDelliteTUser = "DROP TABLE IF EXISTS user";	
	private static final String sqlDelliteTWTB = "DROP TABLE IF EXISTS wtb";	
	private static final String sqlDelliteTOptions = "DROP TABLE IF EXISTS options";
	
	private static final String sqlDataTWTB_strReklama = "INSERT INTO wtb (name, numm) VALUES ('reklama', 0)";
	private static final String sqlDataTOptions_strName = "INSERT INTO options (name, params) VALUES ('nikname', 'none')";
	
	private static final String bdName = "db_colorsmage";   // имя базы данных
	
	private static final int bdVersion = 17;	//*** ---------- версию сбрасываем если поменялась структура БД
	
	//-------------------------------------------------------------------
	
	public DBClass(Context context) {
		super(context, bdName, null, bdVersion);
	}
	//------ данный метод создает новую БД, только в моменты переноса изменений в новой версии
	//это в DataBase можно посмотреть
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreatTStats);
		db.execSQL(sqlCreatTGame);
		
		db.execSQL(sqlCreatTResume);
		
		db.execSQL(sqlCreatTUser);
		
		db.execSQL(sqlCreatTWTB);
		db.execSQL(sqlDataTWTB_strReklama);
		
		db.execSQL(sqlCreatTOptions);
		db.execSQL(sqlDataTOptions_strName);
	}
	@Override
	public void onUpgrade(SQLiteDatabase sqdb, int oldVers, int newVers) {
	    sqdb.execSQL(sqlDelliteTStats);		//удаляем таблицу stats
	    sqdb.execSQL(sqlDelliteTGame);		//удаляем таблицу game
	    sqdb.execSQL(sqlDelliteTResume);	//удаляем таблицу game_pole
	    sqdb.execSQL(sqlDelliteTUser);	//удаляем таблицу user
	    sqdb.execSQL(sqlDelliteTOptions);	//удаляем таблицу options
	    sqdb.execSQL(sqlDelliteTWTB);	//удаляем таблицу wtb
	    onCreate(sqdb);  //создаем таблицу
	}
}

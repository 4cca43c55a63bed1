package com.pelnofen.colorsmage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class DBQueryClass {
	
	public String getOptionsParams(Context context, String optionsName) {
		DBClass dbClass = new DBClass(context);
		SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
		String selectQuery = "SELECT * FROM `options` WHERE name = ?"; 
		String result = "";
		
		Cursor cursor = sqdb.rawQuery(selectQuery, new String[] { String.valueOf(optionsName) });  //содержит все данные
		// перемещаемся по данным
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("params"));
		}
		cursor.close();   //закрываем запрос
		sqdb.close();    //закрываем подключение к БД
		dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
		return result; 
	}
	
	public void setOptionsParams(Context context, String optionsName, String optionsParams) {
		DBClass dbClass = new DBClass(context);
		SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
		ContentValues cv = new ContentValues();
		cv.put("name", optionsName);
		cv.put("params", optionsParams);	
		
		int result = sqdb.update("options", cv, "name = ?", new String[] { optionsName });
		if (result == 0) {
			sqdb.insert("options", null, cv);
		}
		sqdb.close();    //закрываем подключение к БД
		dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	boolean searchInDB(Context context, String selectQuery) {
		
		boolean result = false;
		
		DBClass dbClass = new DBClass(context);
        SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
        
        Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
        
        if(cursor.getCount() == 0) {
        	result = true;
        	cursor.close();   //закрываем запрос
            sqdb.close();    //закрываем подключение к БД
            dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
        } else {
        	result = false;
        	cursor.close();   //закрываем запрос
            sqdb.close();    //закрываем подключение к БД
            dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
        }
        return result;
	}
	
	int searchInDBwtb(Context context, String selectQuery) {
		
		int result = 0;
		
		DBClass dbClass = new DBClass(context);
        SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
        
        Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
        // перемещаемся по данным
        while (cursor.moveToNext()) {
			// получаем значения столбцов
			// индекс можно получить через название колонки
        	result = cursor.getInt(cursor.getColumnIndex("numm"));
		}
		cursor.close();   //закрываем запрос
        sqdb.close();    //закрываем подключение к БД
        dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
        return result;
	}
	
	void searchInDBgame(Context context, String selectQuery, int[] mass) {
		
		DBClass dbClass = new DBClass(context);
        SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
        
        Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
        // перемещаемся по данным
        while (cursor.moveToNext()) {
			// получаем значения столбцов
			// индекс можно получить через название колонки
        	mass[0] = cursor.getInt(cursor.getColumnIndex("points_game"));
        	mass[1] = cursor.getInt(cursor.getColumnIndex("numm_game"));
		}
		cursor.close();   //закрываем запрос
        sqdb.close();    //закрываем подключение к БД
        dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	String[] searchInDBuser(Context context, String selectQuery) {
		
		String[] mass = new String[2];
		
		DBClass dbClass = new DBClass(context);
        SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
        
        Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
        // перемещаемся по данным
        while (cursor.moveToNext()) {
			// получаем значения столбцов
			// индекс можно получить через название колонки
        	 mass[0] = cursor.getString(cursor.getColumnIndex("user_name"));
        	 mass[1] = cursor.getString(cursor.getColumnIndex("user_mail"));
		}
		cursor.close();   //закрываем запрос
        sqdb.close();    //закрываем подключение к БД
        dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
        return mass;
	}
	
	void insertToDB(Context context, String insertQuery, Object... bindArgs) {
	   DBClass dbClass = new DBClass(context);
        SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
        sqdb.execSQL(insertQuery, bindArgs);
        sqdb.close();    //закрываем подключение к БД
        dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	void deliteInDB(Context context, String selectQuery) {
		 DBClass dbClass = new DBClass(context);
	     SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД 
	     sqdb.execSQL(selectQuery);
	     sqdb.close();    //закрываем подключение к БД
	     dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	void changeInDB(Context context, String selectQuery) {
		 DBClass dbClass = new DBClass(context);
	     SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД 
	     sqdb.execSQL(selectQuery);
	     sqdb.close();    //закрываем подключение к БД
	     dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	
	void localStats(Context context, String selectQuery, String[][] statsAr) {
		
		int iNumm = 0;
		
		DBClass dbClass = new DBClass(context);
	    SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
	        
	    Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
	       
	    while (cursor.moveToNext()) {

	    	statsAr[iNumm][0] = cursor.getString(cursor.getColumnIndex("name"));
	    	statsAr[iNumm][1] = cursor.getString(cursor.getColumnIndex("points_game"));
	    	statsAr[iNumm][2] = cursor.getString(cursor.getColumnIndex("code_game"));
		    iNumm++;
		}
		cursor.close();   //закрываем запрос
	    sqdb.close();    //закрываем подключение к БД
	    dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
	
	void localStatsF(Context context, String selectQuery, String[][] statsAr) {
		
		int iNumm = 0;
		
		DBClass dbClass = new DBClass(context);
	    SQLiteDatabase sqdb = dbClass.getWritableDatabase();  // полученим доступ к БД
	        
	    Cursor cursor = sqdb.rawQuery(selectQuery, null);  //содержит все данные
	       
	    while (cursor.moveToNext()) {

	    	statsAr[iNumm][0] = cursor.getString(cursor.getColumnIndex("name"));
	    	statsAr[iNumm][1] = cursor.getString(cursor.getColumnIndex("points_game"));
	    	statsAr[iNumm][2] = cursor.getString(cursor.getColumnIndex("code_game"));
	    	statsAr[iNumm][3] = cursor.getString(cursor.getColumnIndex("time_game"));
		    statsAr[iNumm][4] = cursor.getString(cursor.getColumnIndex("hod_game"));
		    iNumm++;
		}
		cursor.close();   //закрываем запрос
	    sqdb.close();    //закрываем подключение к БД
	    dbClass.close();  //закрываем помощник по созданию и управлению версиями БД
	}
}

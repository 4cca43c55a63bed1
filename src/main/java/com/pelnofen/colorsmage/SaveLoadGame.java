package com.pelnofen.colorsmage;

/**
 * @see Класс управляет сохранением игры в БД и 
 * 	   загрузкой ее в игровые массивы
 */
class SaveLoadGame {
	
	/**
	 * <b>Метод преобразования массива с игрой в строку</b>
	 * @param gP - количество пирамид размер массива gP*gP
	 * @param gMass - масив с игрой записывается в строку
	 * @return gCTS - строка с игрой
	 */
	String gameCodeToString(int gP, int[] gMass){
		
		String gCTS = "";
		
		// Each cell becomes one character, and -1 becomes '9'. Round trips hold only for values -1
		// and 0..8. For example, gP = 3 with {0,-1,2,...} gives "092..." of length 9.
		for(int i = 0; i < gP*gP; i++){
			if(gMass[i] == -1){
				gCTS = gCTS + 9;
			} else {
				gCTS = gCTS + gMass[i];
			}
		}
		
		return gCTS;
	}

	/**
	 * <b>Метод преобразования массива с игрой в строку</b>
	 * @param gP - количество пирамид размер массива gP*gP
	 * @param gMass - масив с игрой записывается в строку
	 * @return gCTS - строка с игрой
	 */
	String gameCodeToString(int gP, int[][] gMass){
		
		String gCTS = "";
		
		// Ten single-digit values per cell, so gP = 3 gives 90 characters.
		for(int i = 0; i < gP*gP; i++){
			for(int j = 0; j < 10; j++){
				gCTS = gCTS + gMass[i][j];
			}
		}
		
		return gCTS;
	}

	/**
	 * <b>Метод преобразования строки с игрой в массив</b>
	 * @param gP - количество пирамид размер массива gP*gP
	 * @param gMass - масив, в который записывается игра из строки
	 * @param gCTS - строка в которой записана игра
	 */
	void gameStringToCode(int gP, int[] gMass, String gCTS){
		
		char ch;
		
		// gCTS must hold at least gP*gP characters and gMass at least gP*gP slots.
		for(int i = 0; i < gP * gP; i++){
			ch = gCTS.charAt(i);
			if(ch == '9'){
				gMass[i] = -1;
			} else {
				gMass[i] = Character.getNumericValue(ch);
			}
		}
	}
	
	/**
	 * <b>Метод преобразования строки с игрой в массив</b>
	 * @param gP - количество пирамид размер массива gP*gP
	 * @param gMass - масив, в который записывается игра из строки
	 * @param gCTS - строка в которой записана игра
	 */
	void gameStringToCode(int gP, int[][] gMass, String gCTS){
		
		char ch;
		/**
		 * <b>s</b> счетчик массив строки с игрой
		 */
		int s = 0;
		
		for(int i = 0; i < gP * gP; i++){
			for(int j = 0; j < 10; j++){
				// s runs over gCTS continuously, reading gP*gP*10 characters in all.
				ch = gCTS.charAt(s);
				gMass[i][j] = Character.getNumericValue(ch);
				s++;
			}
		}
		
	}

	
}

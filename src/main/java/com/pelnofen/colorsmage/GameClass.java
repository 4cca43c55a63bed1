package com.pelnofen.colorsmage;

import java.util.Random;

/**
 * Field logic for a gP by gP grid stored row-major, so cell index = row*gP + column. Cell values
 * are indices into colorMass, and 0 is a blank cell.
 */
class GameClass {
	
	/**
	 * codeGameKomb draws indices 1..gC and never 0, so gC must not exceed 5.
	 */
	char [] colorMass = new char[] {'W' ,'R' ,'G' ,'B' ,'Y' ,'P'};
	/**
	 * This is also the width of every history row, so dpGM and gDPole rows need at least this many
	 * slots.
	 */
	int nummVlog = 10; //кол-во ходов назад
	/**
	 * Start value of the countdown in changeNumm. A blank cell waits nummWhite+1 further ticks
	 * before it can be repainted.
	 */
	int nummWhite = 1; //коэф. скорости полой закраски
	
	//генерируем ключ уровня игры
	String codeGameKomb(int gP, int gL, int gC) {
		String cGK = "";
		
		int gameMass = gP * gP;
		int [] gM = new int[gameMass];
		
		Random rnd = new Random();
		
		// The key is gP, gL and gC as text, then gP*gP letters. For example 3, 2, 4 gives "324"
		// followed by nine letters. poleGameMass skips exactly three characters, so all three
		// numbers must be single digits.
		cGK = cGK + gP + gL + gC;

		for(int i = 0; i < gameMass; i++) {
			gM[i] = rnd.nextInt(gC) + 1;
		}
		
		//переводим комбинации цифр в строку букв
		for(int i = 0; i < gameMass; i++) {
			cGK = cGK + colorMass[gM[i]];
		}
		
		return cGK;
	}
	
	//генерируем игровое поле из ключа уровня игры
	void poleGameMass(int gP, String str, int [] gMass, int [] gMassCopy) {
		int g = gP * gP;
		char [] gMassSimb = new char[str.length()];
		//символьный массив ключь
		for(int i = 0; i < g; i++) {
			// The letters start after the three-digit prefix, so str must hold at least 3 + gP*gP
			// characters.
			gMassSimb[i] =  str.charAt(i+3);
		}
		
		//переводим символьный массив в числовое игровое поле
		for(int i = 0; i < g; i++) {
			for(int j = 0; j < colorMass.length; j++) {
				// A letter that is not in colorMass leaves that cell at its previous value.
				if(colorMass[j] == gMassSimb[i]) {
					gMass[i] = j;
					gMassCopy[i] = j;
					break;
				}
			}
		}
	}
	
	void dpoleGameMass(int gP, int [][] dpGM, int [][] dpGMCopy) {
		
		int g = gP * gP;
		
		//задаем доп. поле (чтоб ходить назад можно было)
		for(int i = 0; i < g; i++) {
			// Both arrays need at least nummVlog columns. 0 marks an empty history slot.
			for (int j = 0; j < nummVlog; j++) {
				dpGM[i][j] = 0;
				dpGMCopy[i][j] = 0;
			}	
		}
	}
	
	//задаем массив с координатами выбираемых цветов
	//[][0] - координата выбораЭлемента
	//[][1] - статус краски элемента выбора (если необходимо, то закраш фон, или лишь обводка)
	void massChange(int gC, int [][]mC) {
		for(int i = 0; i < gC; i++) {
			// Palette entry i stands for color index i+1, matching the 1..gC range of the key.
			mC[i][0] = i + 1;
			mC[i][1] = 0; 
		}
	}
	
	//заполняем массив координат клеток (масштабируем поле)
	void massKordPole(int xS, int yS, int gP, int [][] mKP, int [][] mKPD) {
		int posX = 0;
		int posY = 0; 
		int idQQ = 0;
		
		//размер клетки
		float razm = yS/(float)xS;
		int razmerImg;
		// Cell size depends on the ratio yS/xS. Below 1.45 the shorter side is split into gP+3
		// parts, otherwise into gP+1. For example 720x1280 (ratio 1.78) with gP=3 gives 720/4 =
		// 180.
		if(razm < 1.45f) {
			if(xS < yS) razmerImg = xS/ (gP+3);
			else {razmerImg = yS/ (gP+3);}
			} else {
				if(xS < yS) razmerImg = xS/(gP+1);
				else {razmerImg = yS/(gP+1);}
		}
		
		//координаты стартовой клетки
		switch (gP) {
			case 3:
				posX = xS/2 - razmerImg*2 - razmerImg/2;
				if(razm > 1.45f && razm < 1.66f)  
					posY = yS/2 - razmerImg*2 - razmerImg/3;
				else
					posY = yS/2 - razmerImg*2;
				break;
			case 4:
				posX = xS/2 - razmerImg*3;
				if(razm > 1.45f && razm < 1.66f)  
					posY = yS/2 - razmerImg*3 + razmerImg/3;
				else
					posY = yS/2 - razmerImg*3 + razmerImg/2;
				break;
			case 5:
				posX = xS/2 - razmerImg*3 - razmerImg/2;
				posY = yS/2 - razmerImg*3;
				break;
		}
		

		for(int gor = 0; gor < gP; gor++) {
			posY+=razmerImg;
			for(int vert = 0; vert < gP; vert++) {
				posX+=razmerImg;
				//координаты
				mKP[idQQ][0] = posY;
				mKP[idQQ][1] = posX;
				mKP[idQQ][2] = razmerImg;
				mKPD[idQQ][0] = posY;
				mKPD[idQQ][1] = posX;
				mKPD[idQQ][2] = razmerImg;
				mKPD[idQQ][3] = razmerImg;
				idQQ++;
			}
			// Rewinds to the first column for the next row.
			posX-=(razmerImg*gP);
		}
	}
	
	//расширение всех обводок по 1px
	void massKordPoleDRashirenie(int xS, int gP, int [][] mKPD) {
        // dop is the left margin less one. The left column moves to x = 1 and the top row moves up
        // by the same horizontal margin, so touch areas reach past the drawn grid.
        int dop = mKPD[0][1] - 1; 

        // Border cells get the first cell's right edge as their width or height, so a shifted cell
        // still ends where it did, one pixel further.
        int razmer = mKPD[0][1] + mKPD[0][2];
        // Indices 0..gP-1 are the top row and gP*gP-1-i is the bottom row. The bottom row keeps
        // its y and only grows downward.
        for(int i = 0; i < gP; i++) {
        	mKPD[i][0] = mKPD[i][0] - dop;
        	mKPD[i][3] = razmer;
        	mKPD[gP*gP-i-1][3] = razmer;
        }
        
        // Stepping by gP walks the left column, and gP*gP-1-i mirrors it onto the right column,
        // which keeps its x and grows to the right.
        for(int i = 0; i < gP*gP; i+=gP) {
        	mKPD[i][1] = mKPD[i][1] - dop;
        	mKPD[i][2] = razmer;
        	mKPD[gP*gP-i-1][2] = razmer;
        }
		
	}

	//заполняем координаты для компонентов выбора
	void massKordChange(int xS, int yS, int gC, int [][] mKC) {
		int idQQ = 0;
		int razmerImg;
		float rtmp = yS/(float)xS;
		// Button size is the shorter side /12 for a ratio below 1.45, else /9, with a gap of one
		// sixth of it. For example 720x1280 with gC=4 gives size 80, gap 13, posX 81, and buttons
		// at x 174, 267, 360, 453.
		if(rtmp  < 1.45f) {
			if(xS < yS) razmerImg = xS/12;
			else {razmerImg = yS/12;}
			} else {
				if(xS < yS) razmerImg = xS/9;
				else {razmerImg = yS/9;}
		}
		
		//отступ между клетками
		int razm = razmerImg/6;
		int posX = 0;

		
		//получаем стартовую координату по x
		switch (gC) {
			case 2:
				posX = xS/2 - razmerImg*2 - razm;
				break;
			case 3:
				posX = xS/2 - razmerImg*2 - razmerImg/2- razm*2;
				break;
			case 4:
				posX = xS/2 - razmerImg*3 - razm*3;
				break;
			case 5:
				posX = xS/2 - razmerImg*3 - razmerImg/2- razm*3;
				break;
		}

        // yS/9 is divided as an integer before doubling, so 1280 gives 142*2-40 = 244.
        int posY = yS/9*2 - razmerImg/2;
        
		for(int gor = 0; gor < gC; gor++) {
			posX+=razmerImg+razm;
			//координаты
			mKC[idQQ][0] = posY;
			mKC[idQQ][1] = posX;
			mKC[idQQ][2] = razmerImg;
			idQQ++;
		}
	}
	
	//заполняем массив координат для доп. поля
	void massKordDPole(int [][] mKP, int gP, int[][][] mKDP) {
		int n = gP*gP;
	
		//уменьшим размер извелеченного элемента
		int razm = mKP[0][2]/5;
		
		for(int i = 0; i < n; i++) { 
			
			int pY = mKP[i][0] + razm*3 + razm/4;
			int pX = mKP[i][1] + razm - razm/10*2;

			// Only three history slots get a marker, so mKDP needs at least three entries per
			// cell.
			for(int j = 0; j < 3; j++) {

				//координаты
				mKDP[i][j][0] = pY;
				mKDP[i][j][1] = pX;
				mKDP[i][j][2] = razm;
				pX+=razm + razm/10;
				}
			}
	}
	
	//массив элементов клетки куда ходим
	//mEP[] - одномерный массив индексов элементов где можно провести манипуляции
	void massElementProv(int xN, int yN, int xK, int yK, int gP, int [][] mKP, int [] mEP) {
		int line = gP*gP; //ячеек в поле
		int nKas = 0;//номер ячейки от касания
		int kKas = 0;//номер ячейки от касания
		int numm = 0;//номер последнего элемента массива mEP
		int provX = 0;
		int provY = 0;
		
		// Start and end use different sentinels, so two points outside every cell never count as
		// the same row or column.
		int lineN = 255; //ряд (строка) с первой стартовой ячейкой
		int lineK = 355; //ряд (строка) со второй конечной ячейкой
		int stolbN = 255; //линия (ряд) с первой стартовой ячейкой
		int stolbK = 355; //линия (ряд) со второй конечной ячейкой
		int stN = -1; //линия (первой точки касания) (стартовая)
		int stK = -1; //линия (второй точки касания) (конечная)
		
		
		
		// line*line is never a valid cell index, so it marks unused slots. mEP needs at least gP
		// entries.
		for(int i = 0; i < gP; i++) mEP[i] = line*line;
		
		//определяем ячейку клика (нажатия)
		//результат 1 пишем в nKas
		for(int i = 0; i < line; i++) {
			int xClick = 0;
			int yClick = 0;

			// stN tracks i % gP, the column of cell i.
			if(++stN == gP) stN = 0;
						
			// The comparisons are strict, so a point exactly on a cell edge belongs to no cell.
			if(mKP[i][0] < yN && yN < mKP[i][0]+ mKP[i][2]) yClick = 1;
			if(mKP[i][1] < xN && xN < mKP[i][1]+ mKP[i][2]) xClick = 1;
			
			if(xClick == 1 && yClick == 1){
				nKas = i;
				lineN = i/gP;
				stolbN = stN;
				break;
			}
		}
		
		//определяем ячейку отжатия ячейка вв. на одну позиц.
		for(int i = 0; i < line; i++) {
			int xClick = 0;
			int yClick = 0;
			if(++stK == gP) stK = 0;
			
			if(mKP[i][0] < yK && yK < mKP[i][0]+ mKP[i][2]) yClick = 1;
			if(mKP[i][1] < xK && xK < mKP[i][1]+ mKP[i][2]) xClick = 1;
			
			if(xClick == 1 && yClick == 1){
				kKas = i;
				lineK = i/gP;
				stolbK = stK;
				break;
			}
		}
		
		//проверяем правильность взаяимодействия хода
		//в какое направление, быстрее хотим двигатся (пере-ть)
		//в lineN делаем проверку
		if(nKas > kKas){
			kKas = nKas;
			provX = xN - xK;
			provY = yN - yK;
		}
		else
			if(nKas < kKas){
				provX = xK - xN; 
				provY = yK - yN;
			}
		
		//двигаемя по вертикалии (указав 2 ячейки сверху вниз) и (снизу вверх)
		if(provX < provY && stolbK == stolbN) {
			for(int f = stolbK; f < line; f+=gP) {
				mEP[numm] = f;
                numm++;
			}
			return;
		}
		
		//двигаемся по горицонтали
		if(provX > provY && lineN == lineK) {
			int linePor = 0; 
			int s = 0;
			// Finds the smallest linePor with linePor*gP >= kKas. Here kKas is the higher of two
			// cells in one row, so it is never the row's first cell. For example gP=3, kKas=5
			// gives cells 3..5.
			while(kKas > linePor * gP && s < gP) { 
				linePor++;
				s++; 
			};
			kKas = linePor * gP - 1;
			nKas = linePor * gP - gP;
			
			for(int f = nKas; f <= kKas; f++) {
				mEP[numm] = f;
                numm++;
			}
			return;
		}
	}
	
	//массив элементов клетки куда ходим (рисуем)
	//mEP[] - одномерный массив индексов элементов где можно провести манипуляции
	void massElementProvDop(int xN, int yN, int xK, int yK, int gP, int [][] mKP, int [] mEP) {
		int line = gP*gP; //ячеек в поле
		int nKas = 0;//номер ячейки от касания
		int kKas = 0;//номер ячейки от касания
		int numm = 0;//номер последнего элемента массива mEP
		int provX = 0;
		int provY = 0;
		
		int lineN = 255; //ряд (строка) с первой стартовой ячейкой
		int lineK = 355; //ряд (строка) со второй конечной ячейкой
		int stolbN = 255; //линия (ряд) с первой стартовой ячейкой
		int stolbK = 355; //линия (ряд) со второй конечной ячейкой
		int stN = -1; //линия (первой точки касания) (стартовая)
		int stK = -1; //линия (второй точки касания) (конечная)
		
		
		
		for(int i = 0; i < gP; i++) mEP[i] = line*line;
		
		//определяем ячейку клика (нажатия)
		//результат 1 пишем в nKas
		for(int i = 0; i < line; i++) {
			int xClick = 0;
			int yClick = 0;

			if(++stN == gP) stN = 0;
						
			if(mKP[i][0] < yN && yN < mKP[i][0]+ mKP[i][3]) yClick = 1;
			if(mKP[i][1] < xN && xN < mKP[i][1]+ mKP[i][2]) xClick = 1;
			
			if(xClick == 1 && yClick == 1){
				nKas = i;
				lineN = i/gP;
				stolbN = stN;
				break;
			}
		}
		
		//определяем ячейку отжатия ячейка на одну позиц ввер
		for(int i = 0; i < line; i++) {
			int xClick = 0;
			int yClick = 0;
			if(++stK == gP) stK = 0;
			
			if(mKP[i][0] < yK && yK < mKP[i][0]+ mKP[i][3]) yClick = 1;
			if(mKP[i][1] < xK && xK < mKP[i][1]+ mKP[i][2]) xClick = 1;
			
			if(xClick == 1 && yClick == 1){
				kKas = i;
				lineK = i/gP;
				stolbK = stK;
				break;
			}
		}
		
		//проверяем правильность взаяимодействия хода
		//в какое направление, быстрее хотим двигатся (пере-ть)
		//в lineN делаем проверку
		if(nKas > kKas){
			kKas = nKas;
			provX = xN - xK;
			provY = yN - yK;
		}
		else
			if(nKas < kKas){
				provX = xK - xN; 
				provY = yK - yN;
			}
		
		//двигаемя по вертикалии (указав 2 ячейки сверху вниз) и (снизу вверх)
		if(provX < provY && stolbK == stolbN) {
			for(int f = stolbK; f < line; f+=gP) {
				mEP[numm] = f;
                numm++;
			}
			return;
		}
		
		//двигаемся по горицонтали
		if(provX > provY && lineN == lineK) {
			int linePor = 0; 
			int s = 0;
			while(kKas > linePor * gP && s < gP) { 
				linePor++;
				s++; 
			};
			kKas = linePor * gP - 1;
			nKas = linePor * gP - gP;
			
			for(int f = nKas; f <= kKas; f++) {
				mEP[numm] = f;
                numm++;
			}
			return;
		}
	}
	
	//инициализируем массив WithNum[] - массив для таймера, раскрашивающий клетку перед соединением
	void changeNumm(int gP, int [] gWN, int [] gWNCopy) {
		int n = gP*gP; 
		// -1 means no countdown is running for that cell.
		for(int i = 0; i < n; i++) {
			gWN[i] = -1;
			gWNCopy[i] = -1;
		}
	}
	
	//в gPos[] массив элементов с каким работаем, на которые ходим (статус 1)
	//ставим 0, если его закрашивают
	void changePole(int [] gPole, int cN, int [] gPos) {
		// Every gPos entry is used as an index, so it must lie within the field. Cells of color cN
		// become 0.
		for(int lengPos = 0; lengPos < gPos.length; lengPos++) {
			if(cN == gPole[gPos[lengPos]]) {
				gPole[gPos[lengPos]] = 0; 
			}
		}
	}
	
	//таймер для анимации
	void changeNumm(int [] gWN, int [] gPos, int cN, int [][] gDPole, int [] gPole, int gL) {
		// Running counters tick down to -1. A blank cell with empty history starts again at
		// nummWhite. The repaint overload paints only once the counter is back at -1.
		for(int lengPos = 0; lengPos < gPos.length; lengPos++) {
			if(gWN[gPos[lengPos]] >= 0) {
				gWN[gPos[lengPos]]--;
			}
			else
				if(gPole[gPos[lengPos]] == 0 && gDPole[gPos[lengPos]][0] == 0)
				gWN[gPos[lengPos]] = nummWhite;
		}
	}
	
	//таймер для анимации (смена цвета)
	void changePole(int [] gPole, int [] gPos, int cN, int [] gWN, int [][] gDPole) {
		// Paints cN only on blank cells whose countdown has finished and whose history is empty.
		for(int lengPos = 0; lengPos < gPos.length; lengPos++) {
			if(gPole[gPos[lengPos]] == 0 && gWN[gPos[lengPos]] == -1 && gDPole[gPos[lengPos]][0] == 0) {
				gPole[gPos[lengPos]] = cN; 
				}
		}
	}
	
	//смена цвета доп (удаляем левый на одну позицию)
	void changePole(int [][] gDPole, int [] gPole, int [] gPos, int cN) {
		// Each history row is a queue that ends at the first 0. A blank cell takes slot 0 and the
		// rest shift left. A cell of another color gets cN appended at the first free slot, and
		// when all nummVlog slots are used, cN is dropped.
		for(int lengPos = 0; lengPos < gPos.length; lengPos++) {
			if(gPole[gPos[lengPos]] == 0) {
				gPole[gPos[lengPos]] = gDPole[gPos[lengPos]][0];
				for(int nuM = 0; nuM < nummVlog-1; nuM++) {
					gDPole[gPos[lengPos]][nuM] = gDPole[gPos[lengPos]][nuM+1];
					if(gDPole[gPos[lengPos]][nuM+1] == 0) {
						gDPole[gPos[lengPos]][nuM] = 0;
						break;
					}
				}
				// The last slot has no neighbour to shift in from.
				gDPole[gPos[lengPos]][nummVlog-1] = 0;
			} 
			else
				if(gPole[gPos[lengPos]] != cN){
					for(int nuM = 0; nuM < nummVlog; nuM++) {
						if(gDPole[gPos[lengPos]][nuM] == 0) {
							
							gDPole[gPos[lengPos]][nuM] = cN;
							break;
						}
						
					}
				}
				
		}
	}
	
	//востанавливаем наше игровое поле прошлого хода (колличество правых клеток стираем)
	void hodNazad(int [] gPole, int [] gPoleCopy, int [] gWN, int [] gWNCopy, int [][] gDP, int [][] gDPCopy, int [] gPosCopy) {
		// History is restored up to the first slot that is 0 in both arrays. Only cells listed in
		// gPosCopy are touched.
		for(int i = 0; i < gPosCopy.length; i++) {
			gPole[gPosCopy[i]] = gPoleCopy[gPosCopy[i]];
			gWN[gPosCopy[i]] = gWNCopy[gPosCopy[i]];
			for(int j = 0; j < nummVlog; j++) {
				if(gDPCopy[gPosCopy[i]][j] == 0 && gDP[gPosCopy[i]][j] == 0) break; 
				gDP[gPosCopy[i]][j] = gDPCopy[gPosCopy[i]][j]; 
			}
		}
	}
	//копируем массив позиций для хода назад
	void hodNazad(int [] gPos, int [] gPosCopy) {
		// gPosCopy needs at least gPos.length entries.
		for(int i = 0; i < gPos.length; i++)
			gPosCopy[i] = gPos[i];
	}
	
	//сохраняем состояние клеток для хода назад
	void hodNazad(int [] gPole, int [] gPoleCopy, int [] gWN, int [] gWNCopy, int [][] gDP, int [][] gDPCopy, int [] gPos, int gC) {
		for(int i = 0; i < gPos.length; i++) {
			// Values outside 0..gC (cell and history) or outside -1..3 (counter) are not copied,
			// and the saved slot keeps its old value.
			for(int ii = 0; ii <= gC; ii++) {
				if(gPole[gPos[i]] == ii) {
					gPoleCopy[gPos[i]] = ii; 
					break; 
				}
			}
			for(int ii = -1; ii <= 3; ii++) {
				if(gWN[gPos[i]] == ii) {
					gWNCopy[gPos[i]] = ii;
					break;
				}
			}
			for(int s = 0; s < nummVlog; s++) {
				// Stops at the first slot empty in both arrays. A slot empty only in gDP still
				// copies its 0, which clears a stale saved value.
				if(gDP[gPos[i]][s] == 0 && gDPCopy[gPos[i]][s] == 0) {
					break; 
				}
					for(int ii = 0; ii <= gC; ii++) {
						if(gDP[gPos[i]][s] == ii) {
							gDPCopy[gPos[i]][s] = ii;
							break; 
						}
					}
			}
		}
	}
	
	//проверка на зарисованность поля
	int testWin(int [] gPole) {
		int win = 0;
		//ищем все клетрки, которые закрашены и увеличиваем кол-во таких клеток
		for(int i = 0; i < gPole.length; i++) {
			// Returns the number of nonzero cells, so a fully painted field gives gPole.length.
			if(gPole[i] > 0) {
				win++;
			}
		}
		return win; 
	}
	
	/**
	 * Returns 1 when the vertical distance exceeds the horizontal one, and 0 otherwise, including
	 * ties. For example 10 right and 30 down gives 1.
	 */
	int gdeIdemXY(int xN, int yN, int xP, int yP) {
		int x = xN - xP; 
		int y = yN - yP;
		if(x < 0) x = x*-1;
		if(y < 0) y = y*-1;
		if(x < y) return 1;
		else {return 0;}
	}
	
	//определяем в какую сторону от стартовой клетки хотим переместится
	//0 - влево; 1 - вниз...
	int gdeIdemVN(int xN, int yN, int xP, int yP, int kudaIdem) {
		int go = 0;
		
		// kudaIdem 0 checks x and 1 checks y; any other value returns 0. The result is 1 when the
		// second point has the smaller coordinate.
		switch (kudaIdem) {
		case 0:
			go = xP - xN; 
			break;
		case 1:
			go = yP - yN; 
			break;
		}
			
		if(go < 0) go = 1;
		else {go = 0;}
		
		return go; 
	}
	
	//определяем в какую клетку хотим переместится
	//[0] - var-rabot id kvadrats
	//[1] - var-rabot id kvadrats
	//[2] - status kvadrata (0 - no po-tron, 1 - po-tron)	
	//int 0-Y; 1-X; 2-razm img
	void gdeIdemKvadrat(int xP, int yP, int[] animElem,  int[][] gS, int gP) {
		// animElem[1] is the current cell and [0] the previous one. [2] is 1 only on the call that
		// enters a new cell. A point outside every cell leaves animElem unchanged.
		int x = 0;
		int y = 0;
		
		for(int i = 0; i < gS.length; i++) { 
			if(gS[i][0] < yP && yP < gS[i][0] + gS[i][2]) y = 1;
			if(gS[i][1] < xP && xP < gS[i][1] + gS[i][2]) x = 1;
			if(x == 1 && y == 1) {
				//если прихотим в другую клетку
				animElem[2] = 0;
				if(animElem[1] != i) {
					animElem[0] = animElem[1];	
					animElem[2] = 1;
				}
				animElem[1] = i;
				break;
			}
			// The reset keeps an x hit on one cell from combining with a y hit on another.
			x = 0;
			y = 0;					
		}
		
	}
}

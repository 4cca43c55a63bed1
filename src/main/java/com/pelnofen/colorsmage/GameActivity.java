/*
 * Runs one round of a grid colour game on screen. onCreate reads the grid size, level, colour
 * count and start mode from the Intent, or restores them from preferences, and builds the grid
 * arrays through GameClass. It then adds one ImageView per cell, its sub-cell views and the colour
 * buttons to the layout at pixel positions computed from the screen size. A swipe on the layout
 * becomes a line of cell indices; when all of them are valid, the cells are recoloured by
 * level-dependent rules, redrawn, counted as a move and scored. A Handler ticks a mm:ss clock each
 * second, and onStop saves the board to preferences so a later start with typeGame 1 can resume
 * it. A win stops the clock and, three seconds later, goes through displayInterstitial, which
 * either shows the ad and waits for it to close, or navigates at once according to
 * interstitialClose.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

	GameClass gameClass;

	DBQueryClass dbQueryClass;

	/**
	 * Static so the static drawing helpers below can add views to the layout; each onCreate
	 * replaces it.
	 */
	static RelativeLayout gameRLayout;
	/**
	 * An ImageView built in onCreate and never added to the layout; the static helpers use it only
	 * to reach resources and a context.
	 */
	static View v;
	/**
	 * Colour buttons created in code and given ids 1 to 5 in onCreate; onClick tells them apart
	 * from layout buttons by those ids.
	 */
	static View gameBtnCR, gameBtnCG, gameBtnCB, gameBtnCY, gameBtnCP;
	Button btnhodNazad, btnOptionMenu;

	ImageView cifSecH, cifSecM, cifMinM, cifMH, nummImg1, nummImg2, nummImg3,
			nummImg4;

	/**
	 * mXn/mYn hold the touch-down point and mXk/mYk the lift point of a swipe. gCChange is the
	 * chosen colour code (1 to 5, same as the button ids) and starts at 1. keyT is scratch space
	 * for one clock digit.
	 */
	int mX, mY, mXn, mXk, mYn, mYk, gCChange = 1, keyT, napravlenie, kudaIdem,
			xSize, ySize;
	/**
	 * gameSetka and gameCSetka rows are read as [y, x, size] in pixels for a cell and a colour
	 * button. gameSetkaDop holds four values per cell, which are handed to GameClass for hit
	 * testing a swipe.
	 */
	int[][] gameSetka, gameSetkaDop, gameColor, gameCSetka;
	int[][] gamePodPole;
	int[][] gamePPHodNazad;
	/**
	 * For each cell, three sub-slot positions, each read as [y, x, size].
	 */
	int[][][] gamePodPoleKord;
	/**
	 * Views found again by id after creation: iPm by cell index, iDPm by cell index and sub-slot.
	 */
	ImageView[][] iDPm;
	ImageView[] iPm;
	/**
	 * gamePole holds a colour code per cell: 0 is white, and 1 to 5 are the button colours.
	 * gameWhiteNum holds the number drawn on a white cell (-1 and 0 draw a plain white cell, 1 to
	 * 3 draw a number). gameElemKas receives the gPoleS cell indices of the last swipe. The
	 * *HodNazad arrays are the copies used by the undo button.
	 */
	int[] gamePole, gameElemKas, gameElemKasCopy, gameWhiteNum, gamePHodNazad,
			gameWNHodNazad;
	static int napr = 0;

	/**
	 * gPointSTop is the score to beat: 0 shows a single score panel, and any other value shows two
	 * panels.
	 */
	int gPoleS, gLevelS, gColorS, typeGame, gPointS, gPointSTop;
	String codeGame;

	long millis;
	/**
	 * winTest stays non-zero while the game runs; once testWins sets it to 0, onTouch ignores all
	 * input.
	 */
	int second, min, winTest = 1;
	/**
	 * secondSave is the total of elapsed seconds shown on the clock. saveSecond is the part banked
	 * before sTime was last reset, so each tick adds it to the time since sTime.
	 */
	private int secondSave, saveSecond;
	private int onResumeClick = 0;
	private Handler gameTimer = new Handler();

	/**
	 * Uptime when the clock last restarted. The value 0 means it has not started yet.
	 */
	private long sTime = 0;
	boolean reklamaOff = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		

		// loadInBD must run before the ad request below, because it decides reklamaOff.
		dbQueryClass = new DBQueryClass();
		loadInBD();

		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(adUnitId);

		AdRequest adRequest = new AdRequest.Builder().build();

		if (!reklamaOff) {
			interstitial.loadAd(adRequest);
		}

		// These views must be found before pointsImgOffAll blanks them.
		imgBGTwoRezL[0] = (ImageView) findViewById(R.id.ptlnumm1);
		imgBGTwoRezL[1] = (ImageView) findViewById(R.id.ptlnumm2);
		imgBGTwoRezL[2] = (ImageView) findViewById(R.id.ptlnumm3);
		imgBGTwoRezL[3] = (ImageView) findViewById(R.id.ptlnumm4);
		imgBGTwoRezR[0] = (ImageView) findViewById(R.id.ptrnumm1);
		imgBGTwoRezR[1] = (ImageView) findViewById(R.id.ptrnumm2);
		imgBGTwoRezR[2] = (ImageView) findViewById(R.id.ptrnumm3);
		imgBGTwoRezR[3] = (ImageView) findViewById(R.id.ptrnumm4);
		imgBGOneRez[0] = (ImageView) findViewById(R.id.pnumm1);
		imgBGOneRez[1] = (ImageView) findViewById(R.id.pnumm2);
		imgBGOneRez[2] = (ImageView) findViewById(R.id.pnumm3);
		imgBGOneRez[3] = (ImageView) findViewById(R.id.pnumm4);

		imgBGOne = (ImageView) findViewById(R.id.imageView5);
		imgBGTwo = (ImageView) findViewById(R.id.imageView4);

		pointsImgOffAll();

		// Missing extras read as 0. typeGame 1 then overwrites size, level and colours from
		// preferences.
		Intent gameSet = getIntent();
		gPoleS = gameSet.getIntExtra("gPole", 0);
		gLevelS = gameSet.getIntExtra("gLevel", 0);
		gColorS = gameSet.getIntExtra("gColor", 0);
		typeGame = gameSet.getIntExtra("typeGame", 0);
		gPointSTop = gameSet.getIntExtra("gPointSTop", 0);

		// Both helpers must exist before the switch, because loadText in case 1 uses saveLoadGame
		// and gameClass.nummVlog.
		saveLoadGame = new SaveLoadGame();

		gameClass = new GameClass();

		// The static layout and context view must be set before massToPole and the other static
		// helpers run.
		gameRLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		v = new ImageView(this.getBaseContext());

		gameBtnCR = new Button(this.getBaseContext());
		gameBtnCG = new Button(this.getBaseContext());
		gameBtnCB = new Button(this.getBaseContext());
		gameBtnCY = new Button(this.getBaseContext());
		gameBtnCP = new Button(this.getBaseContext());

		btnhodNazad = (Button) this.findViewById(R.id.hodNazad);
		btnOptionMenu = (Button) this.findViewById(R.id.optionsMenu);

		btnhodNazad.setOnClickListener(this);
		btnOptionMenu.setOnClickListener(this);
		
		btnhodNazad.setEnabled(false);

		// These ids double as colour codes: onClick copies the clicked id into gCChange.
		gameBtnCR.setId(1);
		gameBtnCG.setId(2);
		gameBtnCB.setId(3);
		gameBtnCY.setId(4);
		gameBtnCP.setId(5);

		// All cell, sub-cell and button coordinates are derived from the screen size in pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		xSize = metrics.widthPixels;
		ySize = metrics.heightPixels;

		// Case 0 builds a new board from GameClass.codeGameKomb. Case 1 resumes from preferences;
		// loadText allocates the board arrays itself, so only the undo copies are made here. Case
		// 2 replays the board code passed in the Intent.
		switch (typeGame) {
		case 0: {
			codeGame = gameClass.codeGameKomb(gPoleS, gLevelS, gColorS);
			gamePole = new int[gPoleS * gPoleS];
			gamePodPole = new int[gPoleS * gPoleS][gameClass.nummVlog];
			gameWhiteNum = new int[gPoleS * gPoleS];
			gamePHodNazad = new int[gPoleS * gPoleS];
			gamePPHodNazad = new int[gPoleS * gPoleS][gameClass.nummVlog];
			gameWNHodNazad = new int[gPoleS * gPoleS];

			gameClass.poleGameMass(gPoleS, codeGame, gamePole, gamePHodNazad);

			gameClass.dpoleGameMass(gPoleS, gamePodPole, gamePPHodNazad);

			gameClass.changeNumm(gPoleS, gameWhiteNum, gameWNHodNazad);


		}
			break;
		case 1: {

			loadText();

			gamePHodNazad = new int[gPoleS * gPoleS];
			gamePPHodNazad = new int[gPoleS * gPoleS][gameClass.nummVlog];
			gameWNHodNazad = new int[gPoleS * gPoleS];

		}
			break;
		case 2: {
			codeGame = gameSet.getStringExtra("codeGame");

			gamePole = new int[gPoleS * gPoleS];
			gamePodPole = new int[gPoleS * gPoleS][gameClass.nummVlog];
			gameWhiteNum = new int[gPoleS * gPoleS];
			gamePHodNazad = new int[gPoleS * gPoleS];
			gamePPHodNazad = new int[gPoleS * gPoleS][gameClass.nummVlog];
			gameWNHodNazad = new int[gPoleS * gPoleS];

			gameClass.poleGameMass(gPoleS, codeGame, gamePole, gamePHodNazad);

			gameClass.dpoleGameMass(gPoleS, gamePodPole, gamePPHodNazad);

			gameClass.changeNumm(gPoleS, gameWhiteNum, gameWNHodNazad);

		}
			break;
		}

		// Allocated after the switch, because loadText may have changed gPoleS.
		gameSetka = new int[gPoleS * gPoleS][3];
		gameSetkaDop = new int[gPoleS * gPoleS][4];

		gamePodPoleKord = new int[gPoleS * gPoleS][3][3];


		gameClass.massKordPole(xSize, ySize, gPoleS, gameSetka, gameSetkaDop);

		gameClass.massKordPoleDRashirenie(xSize, gPoleS, gameSetkaDop);

		gameClass.massKordDPole(gameSetka, gPoleS, gamePodPoleKord);

		// Creates cell views with ids 100 + index and sub-cell views with ids built from strings.
		// The lookup loop further down depends on both id schemes.
		massToPole(gameSetka, gamePole, gameWhiteNum);
		

		// Every sub-cell view is created blank. Only typeGame 1 paints them right away, further
		// down.
		massToDPole(gamePodPoleKord, gamePodPole);

		gameElemKas = new int[gPoleS];
		gameElemKasCopy = new int[gPoleS];

		gameColor = new int[gColorS][2];
		gameCSetka = new int[gColorS][3];

		gameClass.massChange(gColorS, gameColor);

		gameClass.massKordChange(xSize, ySize, gColorS, gameCSetka);

		gameChangeToEkran(gColorS, gameCSetka);

		gameBtnOnOf(gCChange, gColorS);

		nummImg1 = (ImageView) this.findViewById(R.id.numm1);
		nummImg2 = (ImageView) this.findViewById(R.id.numm2);
		nummImg3 = (ImageView) this.findViewById(R.id.numm3);
		nummImg4 = (ImageView) this.findViewById(R.id.numm4);
		cifMH = (ImageView) this.findViewById(R.id.minH);
		cifMinM = (ImageView) this.findViewById(R.id.minM);
		cifSecH = (ImageView) this.findViewById(R.id.secH);
		cifSecM = (ImageView) this.findViewById(R.id.secM);

		// With a move count of 0, nummKass changes nothing, so the digits drawn by the layout
		// stay.
		nummKass(nummImg1, nummImg2, nummImg3, nummImg4, nummLineD);

		// sTime is always 0 here, so the clock starts one second after creation. onResume posts it
		// again, after removing the pending tick.
		if (sTime == 0) {
			sTime = SystemClock.uptimeMillis();

			gameTimer.removeCallbacks(TimeUpdater);
			gameTimer.postDelayed(TimeUpdater, 1000);

		}

		gameRLayout.setOnTouchListener(this);

		gameBtnCR.setOnClickListener(this);
		gameBtnCG.setOnClickListener(this);
		gameBtnCB.setOnClickListener(this);
		gameBtnCY.setOnClickListener(this);
		gameBtnCP.setOnClickListener(this);

		iPm = new ImageView[gPoleS * gPoleS];
		iDPm = new ImageView[gPoleS * gPoleS][gameClass.nummVlog];
		for (int iM = 0; iM < gPoleS * gPoleS; iM++) {
			iPm[iM] = (ImageView) this.findViewById(100 + iM);
			for (int iDM = 0; iDM < 3; iDM++) {
				// sub-cell view ids are "100" + cell index + "10" + slot
				String gKLtp = "100" + iM + "10" + iDM;
				// For cell 12, slot 2, this parses "100" + "12" + "10" + "2" = 10012102.
				// massToDPole builds the same string when it creates the view, so the two formats
				// must stay identical.
				int gKLt = Integer.parseInt(gKLtp);
				iDPm[iM][iDM] = (ImageView) this.findViewById(gKLt);
			}
		}

		// A resumed board already has sub-cell values, so they are painted onto the blank views
		// now.
		if (typeGame == 1) {
			massToDPole(gamePodPole, iDPm);
		}

		// A board that is already solved when it loads ends the game at once.
		testWins();

		// The row for this board is marked with game 0. Finishing through case 1 deletes every row
		// with game 0.
		String insertQuery = "INSERT INTO game_pole (code_game, game) "
				+ "VALUES ('" + String.valueOf(codeGame).replace("'", "''") + "', '0')";
		dbQueryClass.insertToDB(this, insertQuery);

		// Five sounds, indexed 0 to 4 by the swipe step counter in onTouch.
		elementSounds[0] = sp.load(this, R.raw.element1, 1);
		elementSounds[1] = sp.load(this, R.raw.element2, 1);
		elementSounds[2] = sp.load(this, R.raw.element3, 1);
		elementSounds[3] = sp.load(this, R.raw.element4, 1);
		elementSounds[4] = sp.load(this, R.raw.element5, 1);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mp_finish = MediaPlayer.create(this, R.raw.shotwin);
		mp_finish2 = MediaPlayer.create(this, R.raw.win2);

		// With no score to beat, only the blue single panel shows. Otherwise the target is drawn
		// in red digits on the two-score panel.
		if (gPointSTop == 0) {
			pointsImgOneOn();
		} else {
			pointsImgTwoOn();
			setPointsTop();
		}
		setPoints();

		loadHelp();

		// A stored 0 for this level means its rules were never shown. saveHelp stores 1, so the
		// rules open automatically only once per level.
		if (helpRulesTest == 0) {
			showDialog(DIALOGHELP);
			saveHelp();
		}

		// Navigation happens after the ad closes. These four branches repeat the fallback in
		// displayInterstitial and must stay in step with it.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				switch (interstitialClose) {
				case 1:
					Intent toFinish = new Intent(GameActivity.this,
							FinishGameActivity.class);
					toFinish.putExtra("hodow", nummLineD);
					toFinish.putExtra("time", secondSave);
					toFinish.putExtra("gameCode", codeGame);
					toFinish.putExtra("poleS", gPoleS);
					toFinish.putExtra("levelS", gLevelS);
					toFinish.putExtra("colorS", gColorS);
					toFinish.putExtra("pointS", gPointS);
					toFinish.putExtra("pointS2", gPointSTop);
					toFinish.putExtra("typeGames", typeGame);
					startActivity(toFinish);

					String deleteQuery = "DELETE FROM game_pole WHERE game = 0";
					dbQueryClass.deliteInDB(GameActivity.this, deleteQuery);

					GameActivity.this.finish();
					break;

				case 2:
					Intent toNewGame = new Intent(GameActivity.this,
							SetNGameActivity.class);
					startActivity(toNewGame);
					GameActivity.this.finish();
					break;

				case 3:
					Intent toReplay = new Intent(GameActivity.this,
							GameActivity.class);
					toReplay.putExtra("gPole", gPoleS);
					toReplay.putExtra("gLevel", gLevelS);
					toReplay.putExtra("gColor", gColorS);
					toReplay.putExtra("typeGame", 2);
					toReplay.putExtra("codeGame", codeGame);
					toReplay.putExtra("gPointSTop", gPointSTop);
					startActivity(toReplay);
					GameActivity.this.finish();
					break;

				case 4:
					Intent toMenu = new Intent(GameActivity.this,
							MenuActivity.class);
					startActivity(toMenu);
					GameActivity.this.finish();
					break;
				}
			}
		});
	}

	// Updates the mm:ss clock once per second
	private Runnable TimeUpdater = new Runnable() {
		// Example: with saveSecond 60 and millis 65,400, second becomes 65 + 60 = 125, and
		// secondSave is 125. min is 2 and second is 5, which sets the digits 0, 2, 0, 5, drawn as
		// 02:05.
		public void run() {
			millis = SystemClock.uptimeMillis() - sTime;
			second = (int) (millis / 1000);
			second += saveSecond;
			secondSave = second;
			min = second / 60;
			second = second % 60;
			keyT = second % 10;
			imageSetToPrint(cifSecM, keyT);
			keyT = second / 10;
			imageSetToPrint(cifSecH, keyT);
			keyT = min % 10;
			imageSetToPrint(cifMinM, keyT);
			keyT = min / 10;
			imageSetToPrint(cifMH, keyT);
			// Reposts itself. Every other post is preceded by removeCallbacks, so only one tick
			// chain is ever pending.
			gameTimer.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onStop sets onResumeClick, so after a stop the seconds already counted are banked and
		// sTime restarts. Time spent stopped is not counted; after a pause alone the clock runs on.
		if (onResumeClick == 1) {
			saveSecond = secondSave;
			sTime = SystemClock.uptimeMillis();
		}
		// Removing first keeps a single tick chain when onResume follows onCreate.
		gameTimer.removeCallbacks(TimeUpdater);
		gameTimer.postDelayed(TimeUpdater, 1000);
	}

	int nummLineD = 0;

	/**
	 * Always returns true, so the layout keeps receiving the MOVE and UP events of the gesture.
	 */
	public boolean onTouch(View view, MotionEvent event) {

		mX = (int) event.getX();
		mY = (int) event.getY();

		if (winTest != 0) {
			switch (event.getAction()) {
			// A cancelled gesture is treated like a lift, so the swipe runs from the recorded down
			// point to the last position.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mXk = mX;
				mYk = mY;

				// GameClass fills gameElemKas with gPoleS cell indices for the swipe from the down
				// point to the lift point.
				gameClass.massElementProvDop(mXn, mYn, mXk, mYk, gPoleS,
						gameSetkaDop, gameElemKas);


				// Counts indices outside 0 to gPoleS² - 1; a single such entry drops the whole
				// move.
				int testGameElemKas = 0;
				for (int i = 0; i < gPoleS; i++) {
					if (gameElemKas[i] >= 0 && gameElemKas[i] < gPoleS * gPoleS)
						continue;
					else
						testGameElemKas += 1;
				}

				if (testGameElemKas == 0) {
					// The board and its undo copies are passed to GameClass before any
					// recolouring, and the undo button passes the same arrays later.
					gameClass.hodNazad(gamePole, gamePHodNazad, gameWhiteNum,
							gameWNHodNazad, gamePodPole, gamePPHodNazad,
							gameElemKas, gColorS);
					// Level 1 recolours cells only. Level 2 also updates white-cell numbers, level
					// 3 also updates sub-cells, and level 4 does all three. Any other level still
					// redraws the cells and counts the move, but recolours nothing.
					switch (gLevelS) {
					case 1:

						gameClass.changePole(gamePole, gCChange,
								gameElemKas);


						break;
					case 2:
						gameClass.changePole(gamePole, gCChange,
								gameElemKas);
						gameClass.changeNumm(gameWhiteNum, gameElemKas,
								gCChange, gamePodPole, gamePole, gLevelS);
						gameClass.changePole(gamePole, gameElemKas, gCChange,
								gameWhiteNum, gamePodPole);
						break;
					case 3:

						gameClass.changePole(gamePole, gCChange,
								gameElemKas);

						gameClass.changePole(gamePodPole, gamePole,
								gameElemKas, gCChange);

						break;
					case 4:

						gameClass.changePole(gamePole, gCChange,
								gameElemKas);
						gameClass.changeNumm(gameWhiteNum, gameElemKas,
								gCChange, gamePodPole, gamePole, gLevelS);
						gameClass.changePole(gamePole, gameElemKas,
								gCChange, gameWhiteNum, gamePodPole);
						gameClass.changePole(gamePodPole, gamePole,
								gameElemKas, gCChange);

						break;
					}

					// Only the cells of this swipe are redrawn, not the whole board.
					massToPole(gamePole, gameWhiteNum, iPm, gameElemKas);
					massToDPole(gamePodPole, iDPm, gameElemKas);

					nummLineD += 1;
					nummKass(nummImg1, nummImg2, nummImg3, nummImg4, nummLineD);

					// gameElemKasCopy is the cell list the undo button later restores and redraws.
					// The button is enabled for exactly one undo.
					gameClass.hodNazad(gameElemKas, gameElemKasCopy);
					btnhodNazad.setEnabled(true);

					pointsCalc();
				}


				// animElements[1] is the last cell that got a drag image. Redrawing it restores
				// its normal look. White cells (code 0) are skipped.
				if (animElements[1] != -1) {
					if (gamePole[animElements[1]] != 0)
						gamePoleChange(gamePole[animElements[1]],
								gameWhiteNum[animElements[1]],
								iPm[animElements[1]]);
				}


				// Resets the sound step counter and the move flag for the next swipe.
				animElements[3] = 0;
				animElements[2] = 0;


				break;

			case MotionEvent.ACTION_DOWN:
				mXn = mX;
				mYn = mY;

				break;

			case MotionEvent.ACTION_MOVE:
				// The direction and the cell under the finger are recomputed on every MOVE event.
				// gdeIdemKvadrat writes the cell indices and a flag into animElements.
				napravlenie = gameClass.gdeIdemXY(mXn, mYn, mX, mY);

				kudaIdem = gameClass.gdeIdemVN(mXn, mYn, mX, mY, napravlenie);

				gameClass.gdeIdemKvadrat(mX, mY, animElements, gameSetka,
						gPoleS);

				// Element 2 equal to 1 triggers the redraw and the sound for this step. Element 1
				// gets the drag image and element 0 gets its normal image back.
				if (animElements[2] == 1) {
					if (gamePole[animElements[1]] != 0)
						gameAnimProvod(gamePole[animElements[1]], napravlenie,
								kudaIdem, animPics, iPm[animElements[1]]);
					if (animElements[0] != -1) {
						if (gamePole[animElements[0]] != 0)
							gamePoleChange(gamePole[animElements[0]],
									gameWhiteNum[animElements[0]],
									iPm[animElements[0]]);
					}

					// elementSounds holds five sounds, so the counter wraps below gPoleS and needs
					// gPoleS of 5 or less. The counter also serves as the stream priority.
					sp.play(elementSounds[animElements[3]], 1, 1, animElements[3], 0,
							1);
					animElements[3] += 1;
					if (animElements[3] >= gPoleS) {
						animElements[3] = 0;
					}
				}


				break;
			}

			// Runs after every event, so a move that solves the board ends the game right away.
			testWins();
		}


		return true;
	}

	@Override
	public void onClick(View vBtn) {
		switch (vBtn.getId()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {
			// Colour button ids equal colour codes, so the chosen colour is the id itself.
			// gameBtnOnOf then disables that button.
			gCChange = vBtn.getId();
			gameBtnOnOf(gCChange, gColorS);
		}
			break;
		// nummList indexes rulesText, and the image for entry n is rulesImg[n - 1], because
		// rulesText[0] holds the level title. testMass disables Prev below 2, so this button never
		// takes nummList below 1.
		case R.id.btnPrev: {
			if (nummList > 0)
				nummList -= 1;
			testMass();
			img.setImageResource(rulesImg[nummList - 1]);
			text.setText(rulesText[nummList]);
		}
			break;
		case R.id.btnNext: {
			if (nummList < rulesText.length - 1)
				nummList += 1;
			testMass();
			img.setImageResource(rulesImg[nummList - 1]);
			text.setText(rulesText[nummList]);
		}
			break;
		// Restores the cells of the last move from the undo copies and redraws only those cells.
		// Disabling the button limits undo to one step per move.
		case (R.id.hodNazad): {
			gameClass.hodNazad(gamePole, gamePHodNazad, gameWhiteNum,
					gameWNHodNazad, gamePodPole, gamePPHodNazad,
					gameElemKasCopy);

			massToPole(gamePole, gameWhiteNum, iPm, gameElemKasCopy);
			massToDPole(gamePodPole, iDPm, gameElemKasCopy);
			btnhodNazad.setEnabled(false);
		}
			break;
		case (R.id.optionsMenu): {

			// The clock stops while the menu is open; the dialog's dismiss listener restarts it.
			gameTimer.removeCallbacks(TimeUpdater);

			showDialog(DIALOG);
		}
			break;
		// Buttons 1 to 3 store the destination (2 new game, 3 replay, 4 menu) and then go through
		// displayInterstitial.
		case R.id.button1: {
			interstitialClose = 2;
			displayInterstitial();
			break;
		}

		case R.id.button2: {
			interstitialClose = 3;
			displayInterstitial();
			break;
		}

		case R.id.button3: {
			interstitialClose = 4;
			displayInterstitial();
			break;
		}

		case R.id.button4: {
			// Closing the menu fires its dismiss listener, which restarts the clock.
			dialog.dismiss();
			break;
		}

		case R.id.button5: {
			dialog.dismiss();
			showDialog(DIALOGHELP);
			break;
		}

		case R.id.btnToHomeMenu:
			dialoghelp.dismiss();
			break;
		}
	}

	final int DIALOG = 0;
	final int DIALOGHELP = 1;
	Dialog dialog, dialoghelp;
	Button dBtn1, dBtn2, dBtn3, dBtn4, dBtn5;

	/**
	 * showDialog calls this only the first time each id is shown in this activity. The views,
	 * listeners and nummList set here carry over to later showings.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog1;

		switch (id) {
		case DIALOG:
			dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(R.layout.game_option_menu);
			dialog.show();

			dBtn1 = (Button) dialog.findViewById(R.id.button1);
			dBtn2 = (Button) dialog.findViewById(R.id.button2);
			dBtn3 = (Button) dialog.findViewById(R.id.button3);
			dBtn4 = (Button) dialog.findViewById(R.id.button4);
			dBtn5 = (Button) dialog.findViewById(R.id.button5);

			dBtn1.setOnClickListener(this);
			dBtn2.setOnClickListener(this);
			dBtn3.setOnClickListener(this);
			dBtn4.setOnClickListener(this);
			dBtn5.setOnClickListener(this);

			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {

				}
			});

			// resume the clock when the menu closes
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Banks the seconds counted so far and restarts sTime, so the time the menu
					// was open is not added to the clock.
					saveSecond = secondSave;
					sTime = SystemClock.uptimeMillis();
					gameTimer.removeCallbacks(TimeUpdater);
					gameTimer.postDelayed(TimeUpdater, 1000);
				}
			});

			dialog1 = dialog;
			break;

		case DIALOGHELP:
			dialoghelp = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialoghelp.setContentView(R.layout.rules);
			dialoghelp.show();

			btnN = (Button) dialoghelp.findViewById(R.id.btnNext);
			btnP = (Button) dialoghelp.findViewById(R.id.btnPrev);
			btnHome = (Button) dialoghelp.findViewById(R.id.btnToHomeMenu);

			btnN.setOnClickListener(this);
			btnP.setOnClickListener(this);
			btnHome.setOnClickListener(this);

			text = (TextView) dialoghelp.findViewById(R.id.textRules);
			textTitle = (TextView) dialoghelp.findViewById(R.id.textRulesLevel);

			img = (ImageView) dialoghelp.findViewById(R.id.imageRules);

			Resources list = getResources();
			// Each level has its own image list and string array. rulesImg[i] pairs with
			// rulesText[i + 1].
			switch (gLevelS) {
			case 1:
				rulesImg = new int[7];
				rulesImg[0] = R.drawable.rules_child_wiz_01;
				rulesImg[1] = R.drawable.rules_child_wiz_02;
				rulesImg[2] = R.drawable.rules_child_wiz_03;
				rulesImg[3] = R.drawable.rules_white;
				rulesImg[4] = R.drawable.rules_white_win;
				rulesImg[5] = R.drawable.rules_comments;
				rulesImg[6] = R.drawable.rules_listgames;
				rulesText = list.getStringArray(R.array.rules_text_one);
				break;
			case 2:
				rulesImg = new int[9];
				rulesImg[0] = R.drawable.rules_teen_wiz_01;
				rulesImg[1] = R.drawable.rules_teen_wiz_02;
				rulesImg[2] = R.drawable.rules_teen_wiz_03;
				rulesImg[3] = R.drawable.rules_teen_wiz_04;
				rulesImg[4] = R.drawable.rules_teen_wiz_05;
				rulesImg[5] = R.drawable.rules_one;
				rulesImg[6] = R.drawable.rules_one_win;
				rulesImg[7] = R.drawable.rules_comments;
				rulesImg[8] = R.drawable.rules_listgames;
				rulesText = list.getStringArray(R.array.rules_text_two);
				break;
			case 3:
				rulesImg = new int[8];
				rulesImg[0] = R.drawable.rules_wizard_01;
				rulesImg[1] = R.drawable.rules_wizard_02;
				rulesImg[2] = R.drawable.rules_wizard_04;
				rulesImg[3] = R.drawable.rules_wizard_05;
				rulesImg[4] = R.drawable.rules_white;
				rulesImg[5] = R.drawable.rules_white_win;
				rulesImg[6] = R.drawable.rules_comments;
				rulesImg[7] = R.drawable.rules_listgames;
				rulesText = list.getStringArray(R.array.rules_text_three);
				break;
			case 4:
				rulesImg = new int[5];
				rulesImg[0] = R.drawable.rules_mage_01;
				rulesImg[1] = R.drawable.rules_one;
				rulesImg[2] = R.drawable.rules_one_win;
				rulesImg[3] = R.drawable.rules_comments;
				rulesImg[4] = R.drawable.rules_listgames;
				rulesText = list.getStringArray(R.array.rules_text_four);
				break;
			}

			// Moves nummList past a title entry, which is why the image index below is nummList -
			// 1.
			rulesTitle();

			img.setImageResource(rulesImg[nummList - 1]);
			text.setText(rulesText[nummList]);

			testMass();

			dialoghelp.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {

				}
			});

			dialoghelp.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Same banking as the menu: the time spent reading the rules is left off the
					// clock.
					saveSecond = secondSave;
					sTime = SystemClock.uptimeMillis();
					gameTimer.removeCallbacks(TimeUpdater);
					gameTimer.postDelayed(TimeUpdater, 1000);
				}
			});

			dialog1 = dialoghelp;
			break;
		default:
			dialog1 = null;
		}
		return dialog1;

	}

	Button btnP, btnN, btnHome;
	TextView text, textTitle;
	ImageView img;

	int[] rulesImg;
	String[] rulesText;
	int nummList = 0;
	int helpRulesTest = 0;

	/**
	 * On the last entry, Next turns off and the home button turns on, so the rules can only be
	 * closed from the last page.
	 */
	void testMass() {
		if (nummList < 2)
			btnP.setEnabled(false);
		else
			btnP.setEnabled(true);

		if (nummList == rulesText.length - 1) {
			btnN.setEnabled(false);
			btnHome.setEnabled(true);
		} else {
			btnN.setEnabled(true);
			btnHome.setEnabled(false);
		}
	}

	// The first rules entry is the level title; show it in the header and skip it
	void rulesTitle() {
		if (rulesText[nummList].equals("Child-wiz")) {
			textTitle.setText("Child-wiz");
			nummList += 1;
		}
		if (rulesText[nummList].equals("Teen-wiz")) {
			textTitle.setText("Teen-wiz");
			nummList += 1;
		}
		if (rulesText[nummList].equals("Wizard")) {
			textTitle.setText("Wizard");
			nummList += 1;
		}
		if (rulesText[nummList].equals("Mage")) {
			textTitle.setText("Mage");
			nummList += 1;
		}
	}


	/**
	 * Digit drawables, indexed by the digit value 0 to 9.
	 */
	int[] redCifri = { R.drawable.game_points_0r, R.drawable.game_points_1r,
			R.drawable.game_points_2r, R.drawable.game_points_3r,
			R.drawable.game_points_4r, R.drawable.game_points_5r,
			R.drawable.game_points_6r, R.drawable.game_points_7r,
			R.drawable.game_points_8r, R.drawable.game_points_9r };

	int[] greenCifri = { R.drawable.game_points_0g, R.drawable.game_points_1g,
			R.drawable.game_points_2g, R.drawable.game_points_3g,
			R.drawable.game_points_4g, R.drawable.game_points_5g,
			R.drawable.game_points_6g, R.drawable.game_points_7g,
			R.drawable.game_points_8g, R.drawable.game_points_9g };

	int[] blueCifri = { R.drawable.cifri0, R.drawable.cifri1,
			R.drawable.cifri2, R.drawable.cifri3, R.drawable.cifri4,
			R.drawable.cifri5, R.drawable.cifri6, R.drawable.cifri7,
			R.drawable.cifri8, R.drawable.cifri9 };

	int[] whiteCifri = { R.drawable.game_points_0w, R.drawable.game_points_1w,
			R.drawable.game_points_2w, R.drawable.game_points_3w,
			R.drawable.game_points_4w, R.drawable.game_points_5w,
			R.drawable.game_points_6w, R.drawable.game_points_7w,
			R.drawable.game_points_8w, R.drawable.game_points_9w };

	ImageView[] imgBGTwoRezL = new ImageView[4];
	ImageView[] imgBGTwoRezR = new ImageView[4];
	ImageView[] imgBGOneRez = new ImageView[4];
	ImageView imgBGOne, imgBGTwo;

	void pointsImgOffAll() {
		for (int i = 0; i < 4; i++) {
			imgBGTwoRezL[i].setImageResource(R.drawable.space_bg);
			imgBGTwoRezR[i].setImageResource(R.drawable.space_bg);
			imgBGOneRez[i].setImageResource(R.drawable.space_bg);
		}
		imgBGOne.setImageResource(R.drawable.space_bg);
		imgBGTwo.setImageResource(R.drawable.space_bg);
	}

	void pointsImgOneOn() {
		for (int i = 0; i < 4; i++) {
			imgBGOneRez[i].setImageResource(blueCifri[0]);
		}
		imgBGOne.setImageResource(R.drawable.game_points_one);
	}

	void pointsImgTwoOn() {
		for (int i = 0; i < 4; i++) {
			imgBGTwoRezL[i].setImageResource(greenCifri[0]);
			imgBGTwoRezR[i].setImageResource(redCifri[0]);
		}
		imgBGTwo.setImageResource(R.drawable.game_points_two);
	}

	/**
	 * Splits the target into four digits. Example: 2057 gives 2, 0, 5, 7, and 57 gives 0, 0, 5, 7,
	 * because the leading digits stay 0.
	 */
	void setPointsTop() {
		int[] pick = new int[4];
		int vrePick = gPointSTop;
		if (gPointSTop > 999) {
			pick[0] = vrePick / 1000;
			vrePick = vrePick % 1000;
		}
		if (gPointSTop > 99) {
			pick[1] = vrePick / 100;
			vrePick = vrePick % 100;
		}
		if (gPointSTop > 9) {
			pick[2] = vrePick / 10;
		}
		pick[3] = vrePick % 10;
		for (int i = 0; i < 4; i++) {
			imgBGTwoRezR[i].setImageResource(redCifri[pick[i]]);
		}
	}

	void setPointsTopWhite() {
		int[] pick = new int[4];
		int vrePick = gPointSTop;
		if (gPointSTop > 999) {
			pick[0] = vrePick / 1000;
			vrePick = vrePick % 1000;
		}
		if (gPointSTop > 99) {
			pick[1] = vrePick / 100;
			vrePick = vrePick % 100;
		}
		if (gPointSTop > 9) {
			pick[2] = vrePick / 10;
		}
		pick[3] = vrePick % 10;
		for (int i = 0; i < 4; i++) {
			imgBGTwoRezR[i].setImageResource(whiteCifri[pick[i]]);
		}
	}

	void pointsImgTwoOnRed() {
		imgBGTwo.setImageResource(R.drawable.game_points_two_red);
		setPointsTopWhite();
	}

	/**
	 * Same digit split as setPointsTop. With no target, the score is shown in blue. It stays green
	 * while below the target. Once the score reaches or passes the target, it turns red, and the
	 * panel switches to its red background with the target in white.
	 */
	void setPoints() {
		int[] pick = new int[4];
		int vrePick = gPointS;
		if (gPointS > 999) {
			pick[0] = vrePick / 1000;
			vrePick = vrePick % 1000;
		}
		if (gPointS > 99) {
			pick[1] = vrePick / 100;
			vrePick = vrePick % 100;
		}
		if (gPointS > 9) {
			pick[2] = vrePick / 10;
		}
		pick[3] = vrePick % 10;
		for (int i = 0; i < 4; i++) {
			if (gPointSTop == 0) {
				imgBGOneRez[i].setImageResource(blueCifri[pick[i]]);
			} else {
				if (gPointSTop > gPointS) {
					imgBGTwoRezL[i].setImageResource(greenCifri[pick[i]]);
				}
				else {
					imgBGTwoRezL[i].setImageResource(redCifri[pick[i]]);
					pointsImgTwoOnRed();
				}
			}
		}
	}

	/**
	 * Integer arithmetic. Example: 125 seconds and 7 moves give 125 * 110 / 100 = 137, plus 7,
	 * which is 144.
	 */
	void pointsCalc() {
		gPointS = secondSave * 110 / 100 + nummLineD;
		setPoints();
	}

	/**
	 * Up to six sounds can play at once on the music stream.
	 */
	SoundPool sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);
	int elementSounds[] = new int[5];

	/**
	 * Elements 0 and 1 start at -1, so a lift before any move skips the redraw. animPics is
	 * indexed by colour code 0 to 5 and gives the image shown while a cell is dragged over.
	 */
	int animElements[] = { -1, -1, 0, 0 };
	int[] animPics = { R.drawable.img_game_white,
			R.drawable.img_game_red_down, R.drawable.img_game_green_down,
			R.drawable.img_game_blue_down, R.drawable.img_game_yellow_down,
			R.drawable.img_game_purple_down };


	/**
	 * Values outside 0 to 9 leave the image as it was.
	 */
	static void imageSetToPrint(ImageView img, int keyTime) {
		switch (keyTime) {
		case 0:
			img.setImageResource(R.drawable.cifri0);
			break;
		case 1:
			img.setImageResource(R.drawable.cifri1);
			break;
		case 2:
			img.setImageResource(R.drawable.cifri2);
			break;
		case 3:
			img.setImageResource(R.drawable.cifri3);
			break;
		case 4:
			img.setImageResource(R.drawable.cifri4);
			break;
		case 5:
			img.setImageResource(R.drawable.cifri5);
			break;
		case 6:
			img.setImageResource(R.drawable.cifri6);
			break;
		case 7:
			img.setImageResource(R.drawable.cifri7);
			break;
		case 8:
			img.setImageResource(R.drawable.cifri8);
			break;
		case 9:
			img.setImageResource(R.drawable.cifri9);
			break;
		}
	}

	/**
	 * Updates an existing cell view. For white (0), the white number picks the image. Unknown
	 * codes leave the view unchanged.
	 */
	static void gamePoleChange(int gPCCvet, int gPCwN, ImageView imgHH) {

		switch (gPCCvet) {
		case 0:
			switch (gPCwN) {
			case -1:
			case 0:
				imgHH.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white));
				break;
			case 1:
				imgHH.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_one));
				break;
			case 2:
				imgHH.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_two));
				break;
			case 3:
				imgHH.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_three));
				break;
			}
			break;
		case 1:
			imgHH.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_red));
			break;
		case 2:
			imgHH.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_green));
			break;
		case 3:
			imgHH.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_blue));
			break;
		case 4:
			imgHH.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_yellow));
			break;
		case 5:
			imgHH.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_purple));
			break;
		}
	}


	/**
	 * Redraws only the cells whose indices are listed in gPosTP.
	 */
	static void massToPole(int[] gPoleTP, int[] gWN, ImageView[] mTPiPm,
			int[] gPosTP) {
		for (int gor = 0; gor < gPosTP.length; gor++) {
			gamePoleChange(gPoleTP[gPosTP[gor]], gWN[gPosTP[gor]],
					mTPiPm[gPosTP[gor]]);
		}
	}

	/**
	 * Creates views for all cells in index order. It is called once, while the board is built.
	 */
	static void massToPole(int[][] gSetkaTP, int[] gPoleTP, int[] gWN) {
		for (int gor = 0; gor < gPoleTP.length; gor++) {
			gamePoleToEkran(gPoleTP[gor], gSetkaTP[gor], gWN[gor], gor);
		}
	}

	/**
	 * Creates a square view with id 100 + index at [x = row[1], y = row[0]], sized row[2] by
	 * row[2]. The onCreate lookup relies on that id.
	 */
	static void gamePoleToEkran(int gPTECvet, int[] gPTEPozX, int wN, int idImg) {
		ImageView image = new ImageView(v.getContext());
		image.setId(100 + idImg);
		switch (gPTECvet) {
		case 0:
			switch (wN) {
			case -1:
			case 0:
				image.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white));
				break;
			case 1:
				image.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_one));
				break;
			case 2:
				image.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_two));
				break;
			case 3:
				image.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_game_white_three));
				break;
			}
			break;
		case 1:
			image.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_red));
			break;
		case 2:
			image.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_green));
			break;
		case 3:
			image.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_blue));
			break;
		case 4:
			image.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_yellow));
			break;
		case 5:
			image.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_game_purple));
			break;
		}
		image.setX(gPTEPozX[1]);
		image.setY(gPTEPozX[0]);
		gameRLayout.addView(image, gPTEPozX[2], gPTEPozX[2]);
	}

	/**
	 * Slot 2 takes entry 3 of the row as its plus flag. The loop stops after the first empty slot
	 * (value 0), so later slots keep their previous image.
	 */
	static void massToDPole(int[][] gDPoleTP, ImageView[][] iTDP) {
		for (int gor = 0; gor < gDPoleTP.length; gor++) {
			for (int ss = 0; ss < 3; ss++) {
				int rr = 0;
				if (ss == 2)
					rr = gDPoleTP[gor][3];
				gameDPoleChange(gDPoleTP[gor][ss], rr, iTDP[gor][ss]);
				if (gDPoleTP[gor][ss] == 0)
					break;
			}
		}
	}


	/**
	 * Same as above, but only for the cells listed in gDProv.
	 */
	static void massToDPole(int[][] gDPoleTP, ImageView[][] iTDP, int[] gDProv) {
		for (int gor = 0; gor < gDProv.length; gor++) {
			for (int ss = 0; ss < 3; ss++) {
				int rr = 0;
				if (ss == 2)
					rr = gDPoleTP[gDProv[gor]][3];
				gameDPoleChange(gDPoleTP[gDProv[gor]][ss], rr,
						iTDP[gDProv[gor]][ss]);
				if (gDPoleTP[gDProv[gor]][ss] == 0)
					break;
			}
		}
	}

	/**
	 * Code 0 blanks the slot. Codes 1 to 5 pick a colour, and a non-zero plus value selects the
	 * plus variant.
	 */
	static void gameDPoleChange(int gDPTECvet, int gDPTEPlus, ImageView gDPCm) {
		switch (gDPTECvet) {
		case 0:
			gDPCm.setImageDrawable(v.getResources().getDrawable(
					R.drawable.space_bg));
			break;
		case 1:
			if (gDPTEPlus == 0) {
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gr));
			} else
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gr_plus));
			break;
		case 2:
			if (gDPTEPlus == 0) {
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gg));
			} else
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gg_plus));
			break;
		case 3:
			if (gDPTEPlus == 0) {
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gb));
			} else
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gb_plus));
			break;
		case 4:
			if (gDPTEPlus == 0) {
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gy));
			} else
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gy_plus));
			break;
		case 5:
			if (gDPTEPlus == 0) {
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gp));
			} else
				gDPCm.setImageDrawable(v.getResources().getDrawable(
						R.drawable.img_gp_plus));
			break;
		}
	}

	static void massToDPole(int[][][] gSetkaDTP, int[][] gDPoleTP) {
		for (int gor = 0; gor < gDPoleTP.length; gor++) {
			for (int ss = 0; ss < 3; ss++) {
				int rr = 0;
				if (ss == 2)
					rr = gDPoleTP[gor][3];

				// Must match the id format used for the lookup in onCreate.
				String gKLtp = "100" + gor + "10" + ss;
				int gKLt = Integer.parseInt(gKLtp);
				gameDPoleToEkran(gDPoleTP[gor][ss], gSetkaDTP[gor][ss],
						rr, gKLt);
			}
		}

	}

	/**
	 * Every sub-cell view starts blank. Colours are painted later through gameDPoleChange.
	 */
	static void gameDPoleToEkran(int gDPTECvet, int[] gDPTEPoz,
			int gDPTEPlus, int idDP) {
		ImageView imgD = new ImageView(v.getContext());
		imgD.setId(idDP);
		imgD.setImageDrawable(v.getResources().getDrawable(R.drawable.space_bg));
		imgD.setX(gDPTEPoz[1]);
		imgD.setY(gDPTEPoz[0]);
		gameRLayout.addView(imgD, gDPTEPoz[2], gDPTEPoz[2]);
	}

	/**
	 * Backgrounds are set on all five buttons, but only the first gC buttons are added. Values of
	 * gC below 2 add none.
	 */
	static void gameChangeToEkran(int gC, int[][] gCMK) {

		gameBtnCR.setBackgroundResource(R.drawable.btn_g_r);
		gameBtnCG.setBackgroundResource(R.drawable.btn_g_g);
		gameBtnCB.setBackgroundResource(R.drawable.btn_g_b);
		gameBtnCY.setBackgroundResource(R.drawable.btn_g_y);
		gameBtnCP.setBackgroundResource(R.drawable.btn_g_p);

		// falls through: with gC colours the first gC buttons are placed
		switch (gC) {
		case 5:
			gameBtnCP.setY(gCMK[4][0]);
			gameBtnCP.setX(gCMK[4][1]);
			gameRLayout.addView(gameBtnCP, gCMK[4][2], gCMK[4][2]);
		case 4:
			gameBtnCY.setY(gCMK[3][0]);
			gameBtnCY.setX(gCMK[3][1]);
			gameRLayout.addView(gameBtnCY, gCMK[3][2], gCMK[3][2]);
		case 3:
			gameBtnCB.setY(gCMK[2][0]);
			gameBtnCB.setX(gCMK[2][1]);
			gameRLayout.addView(gameBtnCB, gCMK[2][2], gCMK[2][2]);
		case 2:
			gameBtnCG.setY(gCMK[1][0]);
			gameBtnCG.setX(gCMK[1][1]);
			gameRLayout.addView(gameBtnCG, gCMK[1][2], gCMK[1][2]);

			gameBtnCR.setY(gCMK[0][0]);
			gameBtnCR.setX(gCMK[0][1]);
			gameRLayout.addView(gameBtnCR, gCMK[0][2], gCMK[0][2]);
			break;
		}
	}

	/**
	 * Enables the first gC buttons, then disables the one matching the current colour, so it
	 * cannot be picked again.
	 */
	static void gameBtnOnOf(int gCselect, int gC) {
		switch (gC) {
		case 5:
			gameBtnCP.setEnabled(true);
		case 4:
			gameBtnCY.setEnabled(true);
		case 3:
			gameBtnCB.setEnabled(true);
		case 2:
			gameBtnCG.setEnabled(true);
			gameBtnCR.setEnabled(true);
			break;
		}
		switch (gCselect) {
		case 1:
			gameBtnCR.setEnabled(false);
			break;
		case 2:
			gameBtnCG.setEnabled(false);
			break;
		case 3:
			gameBtnCB.setEnabled(false);
			break;
		case 4:
			gameBtnCY.setEnabled(false);
			break;
		case 5:
			gameBtnCP.setEnabled(false);
			break;
		}
	}

	// shows the move count as four digits
	static void nummKass(ImageView nImg1, ImageView nImg2, ImageView nImg3,
			ImageView nImg4, int key) {
		// A count of 0 leaves the layout's digits untouched. Example: 307 gives 0, 3, 0, 7.
		if (key != 0) {
			int thousands = key / 1000;
			key -= thousands * 1000;
			int hundreds = key / 100;
			key -= hundreds * 100;
			int tens = key / 10;
			int units = key % 10;
			
			imageSetToPrint(nImg1, thousands);
			imageSetToPrint(nImg2, hundreds);
			imageSetToPrint(nImg3, tens);
			imageSetToPrint(nImg4, units);
		}
	}

	/**
	 * kordPole is read as [y, x, height, width], because addView takes the width before the
	 * height.
	 */
	static void poleHodTimer(int[] kordPole, int poleTy) {
		ImageView imgP = new ImageView(v.getContext());
		switch (poleTy) {
		case 0:
			imgP.setImageDrawable(v.getResources()
					.getDrawable(R.drawable.timer));
			break;
		case 1:
			imgP.setImageDrawable(v.getResources().getDrawable(R.drawable.hod));
			break;
		}

		imgP.setX(kordPole[1]);
		imgP.setY(kordPole[0]);
		gameRLayout.addView(imgP, kordPole[3], kordPole[2]);
	}

	/**
	 * Only the colour code picks the image; it shows elemPics[col] on the cell.
	 */
	static void gameAnimProvod(int col, int naprXY, int naprPZ,
			int[] elemPics, ImageView imgHH) {
		imgHH.setImageDrawable(v.getResources().getDrawable(
				elemPics[col]));
	}


	/**
	 * GameClass.testWin returning 0 means the board is solved. That stops the clock, scores the
	 * game, plays one of two sounds depending on whether the target is still above the score, and
	 * schedules FinishGame.
	 */
	private void testWins() {
		winTest = gameClass.testWin(gamePole);
		if (winTest == 0) {
			pointsCalc();
			gameTimer.removeCallbacks(TimeUpdater);

			if (gPointSTop > gPointS) {
				mp_finish2.start();
			} else
				mp_finish.start();

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.scale_win);
			ImageView imgD = new ImageView(v.getContext());
			imgD.setId(9999);
			imgD.setImageDrawable(v.getResources().getDrawable(
					R.drawable.img_win));
			// Example: a 1080 by 1920 screen gives a 360-pixel-high banner placed at y = 960 - 180
			// = 780, spanning the full width.
			int yRazm = xSize / 3;
			int yPoss = (ySize / 2 - yRazm / 2);
			imgD.setX(0);
			imgD.setY(yPoss);
			gameRLayout.addView(imgD, xSize, yRazm);

			gameResult.postDelayed(FinishGame, 3000);

			// Id 9999 lets the freshly added banner be found again to attach the animation.
			ImageView imgDD = (ImageView) this.findViewById(9999);
			imgDD.setAnimation(animation);
		}
	}

	private Handler gameResult = new Handler();
	private Handler gameReklama = new Handler();
	private Handler gameRestart = new Handler();
	private Handler gameMainMenu = new Handler();

	private Runnable FinishGame = new Runnable() {
		public void run() {
			// Destination 1 is the finish screen, reached once the ad closes or at once when no ad
			// is shown.
			interstitialClose = 1;
			displayInterstitial();
		}
	};

	MediaPlayer mp_finish;
	MediaPlayer mp_finish2;


	SharedPreferences sPref;
	SaveLoadGame saveLoadGame;

	final String SAVED_GP = "saved_gp";
	final String SAVED_GL = "saved_gl";
	final String SAVED_GC = "saved_gc";
	final String SAVED_GHOD = "saved_ghod";
	final String SAVED_GTIME = "saved_gtime";
	final String SAVED_GCODE = "saved_gcode";
	final String SAVED_GBELOE = "saved_gbeloe";
	final String SAVED_GDMAS = "saved_gdmas";
	final String SAVED_GCODEPOLE = "saved_gcodepole";
	final String SAVED_TOPPOINTS = "saved_toppoints";
	final String SAVED_POINTS = "saved_points";

	/**
	 * Serialises the three board arrays through SaveLoadGame, along with the counters and the
	 * board code. loadText must read back the same keys.
	 */
	void saveText() {

		sPref = this.getPreferences(MODE_PRIVATE);

		String sCTS = saveLoadGame.gameCodeToString(gPoleS, gamePole);
		String sCTSbeloe = saveLoadGame.gameCodeToString(gPoleS, gameWhiteNum);
		String sCTSdp = saveLoadGame.gameCodeToString(gPoleS, gamePodPole);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt(SAVED_GC, gColorS);
		ed.putInt(SAVED_GL, gLevelS);
		ed.putInt(SAVED_GP, gPoleS);
		ed.putInt(SAVED_GHOD, nummLineD);
		ed.putInt(SAVED_GTIME, secondSave);
		ed.putInt(SAVED_TOPPOINTS, gPointSTop);
		ed.putInt(SAVED_POINTS, gPointS);
		ed.putString(SAVED_GCODE, sCTS);
		ed.putString(SAVED_GBELOE, sCTSbeloe);
		ed.putString(SAVED_GDMAS, sCTSdp);
		ed.putString(SAVED_GCODEPOLE, codeGame);
		ed.commit();


	}

	void loadText() {
		sPref = this.getPreferences(Activity.MODE_PRIVATE);
		// Without saved data, the defaults are 2 colours, a 3 by 3 grid and level 1, with empty
		// board strings.
		gColorS = sPref.getInt(SAVED_GC, 2);
		gPoleS = sPref.getInt(SAVED_GP, 3);
		gLevelS = sPref.getInt(SAVED_GL, 1);

		nummLineD = sPref.getInt(SAVED_GHOD, 0);
		// Both fields get the saved seconds, so the clock continues from the saved time.
		secondSave = saveSecond = sPref.getInt(SAVED_GTIME, 0);
		gPointSTop = sPref.getInt(SAVED_TOPPOINTS, 0);
		gPointS = sPref.getInt(SAVED_POINTS, 0);
		String rCTS = sPref.getString(SAVED_GCODE, "");
		String rCTSbeloe = sPref.getString(SAVED_GBELOE, "");
		String rCTSdp = sPref.getString(SAVED_GDMAS, "");
		codeGame = sPref.getString(SAVED_GCODEPOLE, "");

		gamePole = new int[gPoleS * gPoleS];
		gamePodPole = new int[gPoleS * gPoleS][gameClass.nummVlog];
		gameWhiteNum = new int[gPoleS * gPoleS];

		saveLoadGame.gameStringToCode(gPoleS, gamePole, rCTS);
		saveLoadGame.gameStringToCode(gPoleS, gameWhiteNum, rCTSbeloe);
		saveLoadGame.gameStringToCode(gPoleS, gamePodPole, rCTSdp);
	}


	/**
	 * Stores a per-level flag that loadHelp reads to skip the automatic rules screen.
	 */
	void saveHelp() {
		sPref = this.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		switch (gLevelS) {
		case 1:
			ed.putInt(SAVED_LEVELONE, 1);
			break;
		case 2:
			ed.putInt(SAVED_LEVELTWO, 1);
			break;
		case 3:
			ed.putInt(SAVED_LEVELTHREE, 1);
			break;
		case 4:
			ed.putInt(SAVED_LEVELFOUR, 1);
			break;
		}
		ed.commit();

	}

	final String SAVED_LEVELONE = "saved_levelone";
	final String SAVED_LEVELTWO = "saved_leveltwo";
	final String SAVED_LEVELTHREE = "saved_levelthree";
	final String SAVED_LEVELFOUR = "saved_levelfour";

	void loadHelp() {
		sPref = this.getPreferences(Activity.MODE_PRIVATE);

		switch (gLevelS) {
		case 1:
			helpRulesTest = sPref.getInt(SAVED_LEVELONE, 0);
			break;
		case 2:
			helpRulesTest = sPref.getInt(SAVED_LEVELTWO, 0);
			break;
		case 3:
			helpRulesTest = sPref.getInt(SAVED_LEVELTHREE, 0);
			break;
		case 4:
			helpRulesTest = sPref.getInt(SAVED_LEVELFOUR, 0);
			break;
		}
	}


	private static final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
	private InterstitialAd interstitial;
	/**
	 * 0 means no destination yet. 1 is the finish screen, 2 the new-game setup, 3 a replay of this
	 * board, and 4 the main menu.
	 */
	int interstitialClose = 0;

	/**
	 * When the ad is loaded and ads are on, navigation waits for onAdClosed. Otherwise it happens
	 * here, with the same branches.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded() && !reklamaOff) {
			interstitial.show();
		} else {
			switch (interstitialClose) {
			case 1:
				Intent toFinish = new Intent(GameActivity.this,
						FinishGameActivity.class);
				toFinish.putExtra("hodow", nummLineD);
				toFinish.putExtra("time", secondSave);
				toFinish.putExtra("gameCode", codeGame);
				toFinish.putExtra("poleS", gPoleS);
				toFinish.putExtra("levelS", gLevelS);
				toFinish.putExtra("colorS", gColorS);
				toFinish.putExtra("pointS", gPointS);
				toFinish.putExtra("pointS2", gPointSTop);
				toFinish.putExtra("typeGames", typeGame);
				startActivity(toFinish);

				String deleteQuery = "DELETE FROM game_pole WHERE game = 0";
				dbQueryClass.deliteInDB(GameActivity.this, deleteQuery);

				GameActivity.this.finish();
				break;
			case 2:
				Intent toNewGame = new Intent(GameActivity.this,
						SetNGameActivity.class);
				startActivity(toNewGame);
				GameActivity.this.finish();
				break;
			case 3:
				Intent toReplay = new Intent(GameActivity.this,
						GameActivity.class);
				toReplay.putExtra("gPole", gPoleS);
				toReplay.putExtra("gLevel", gLevelS);
				toReplay.putExtra("gColor", gColorS);
				// typeGame 2 with the same codeGame rebuilds the same starting board.
				toReplay.putExtra("typeGame", 2);
				toReplay.putExtra("codeGame", codeGame);
				toReplay.putExtra("gPointSTop", gPointSTop);
				startActivity(toReplay);
				GameActivity.this.finish();
				break;
			case 4:
				Intent toMenu = new Intent(GameActivity.this,
						MenuActivity.class);
				startActivity(toMenu);
				GameActivity.this.finish();
				break;
			}
		}
	}


	/**
	 * A result of 1 from the wtb lookup turns ads off for this screen.
	 */
	void loadInBD() {
		String selectQuery = "SELECT * FROM wtb WHERE name = 'reklama'";
		if (dbQueryClass.searchInDBwtb(this, selectQuery) == 1) {
			reklamaOff = true;
		} else
		{reklamaOff = false;
		}
	}

	@Override
	protected void onStop() {

		// Makes the next onResume bank the counted seconds and restart sTime.
		onResumeClick = 1;

		gameTimer.removeCallbacks(TimeUpdater);

		// Saves the board on every stop, so a later start with typeGame 1 resumes the latest
		// state.
		saveText();

		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// A finish screen still pending from a win is not opened once this screen is gone.
		gameResult.removeCallbacks(FinishGame);
		// Frees the two win players and the sound pool created for this screen.
		mp_finish.release();
		mp_finish2.release();
		sp.release();
	}

	/**
	 * Back leaves through displayInterstitial to the main menu instead of simply finishing the
	 * screen.
	 */
	public void onBackPressed() {


		interstitialClose = 4;
		displayInterstitial();
	}
}

/*
 * Loads a paged leaderboard from the server and shows it ten rows at a time in a list. Each mode
 * button, paging button or screen start posts the DataInNetwork task one second later; it runs the
 * request on a worker thread and then parses, fills and shows the result on the UI thread. The
 * shared state links these steps: btnStatus picks the request type, stranica the page, and statsAr
 * holds the parsed rows between strJsonToMass, fillDataServ and the row click handler. Tapping a
 * row opens the detail screen for that game, except in the top-players mode.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class StatsActivity extends Activity implements View.OnClickListener {
	Button btnSearch, btnNext, btnPrev, btnTopGame, btnTopGamers, btnMyGame;
	/**
	 * Never reassigned in this class, so the typeStats extra is always 0.
	 */
	int setStats = 0;
	// 0-топ раундов, 1-топ игроков, 2-список моих игр
	String[] getSendToServ = { "list_games", "list_gamers", "my_games" };
	ListView listResult;
	StatsFullAdapter statsAdapter;
	StatsFullAdapter statsAdapterServer;
	StatsFullAdapter statsAdapterServer2;
	String[] statsArVivod;
	String[] statsArServ;
	/**
	 * Column 0 holds the name, 1 the points, 2 code_game and 3 the comment; column 4 is never
	 * written here.
	 */
	String[][] statsAr = new String[10][5];
	DBQueryClass dbQueryClass;
	/**
	 * Replaced with the DB row in onCreate; index 1 is sent with every request.
	 */
	String[] userMass = new String[2];
	int sNumm = 0;
	/**
	 * Zero-based page number, also used to offset the displayed row numbers.
	 */
	int stranica = 0;
	/**
	 * Set from the str_next field of a response; 1 lets testMass enable the next button.
	 */
	int stTest = 0;
	int errorLog = 0;
	int btnStatus = 0;
	
	Intent toStFull;
	
	// запоминаем данные игры
	int setColors, setPole, setLevel;
	
	private Handler gameTimer = new Handler();
	ArrayList<StatsList> listRes = new ArrayList<StatsList>();
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);

		// устанавливаю параметры игры
		Intent statsSet = getIntent();
		// Defaults apply when the caller passes no game settings.
		setColors = statsSet.getIntExtra("gameColor", 2);
		setPole = statsSet.getIntExtra("gamePole", 3);
		setLevel = statsSet.getIntExtra("gameLevel", 1);

		// инициализация
		listResult = (ListView) findViewById(R.id.listStats);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnTopGame = (Button) findViewById(R.id.btnTopGame);
		btnTopGamers = (Button) findViewById(R.id.btnTopGamers);
		btnMyGame = (Button) findViewById(R.id.btnMyGame);

		// слушать нажатия кнопок
		btnSearch.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnTopGame.setOnClickListener(this);
		btnTopGamers.setOnClickListener(this);
		btnMyGame.setOnClickListener(this);

		// Both stay disabled until testMass judges the first response.
		btnNext.setEnabled(false);
		btnPrev.setEnabled(false);

		dbQueryClass = new DBQueryClass();
		String selQuery = "SELECT * FROM user";
		userMass = dbQueryClass.searchInDBuser(this, selQuery);

		btnCheck();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Removing any pending request first keeps only one scheduled; the same pair is used by
		// every button below, so rapid clicks within a second collapse into one request.
		gameTimer.removeCallbacks(DataInNetwork);

		gameTimer.postDelayed(DataInNetwork, 1000);

		// The activity caches the managed dialog, so onCreateDialog builds progressDialog only
		// once and the response handler dismisses that same instance.
		showDialog(0);

		if (statsAr[0][0] != null) {
			listResult.setOnItemClickListener(itemClickListener);
		}
	}

	// запрос, ещё не отправленный при уходе с экрана, снова ставит onStart
	@Override
	protected void onStop() {
		gameTimer.removeCallbacks(DataInNetwork);
		super.onStop();
	}

	// обработчик нажатия кнопки
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrev: // обработчик назад
			if (stranica > 0) {
				stranica--;

				gameTimer.removeCallbacks(DataInNetwork);

				gameTimer.postDelayed(DataInNetwork, 1000);

				showDialog(0);
			}
			break;
		case R.id.btnNext: // обработчик вперёд
			// No upper bound is checked here; testMass only enables this button when the server
			// reported a next page.
			stranica++;

			gameTimer.removeCallbacks(DataInNetwork);

			gameTimer.postDelayed(DataInNetwork, 1000);

			showDialog(0);
			break;
		case R.id.btnTopGame: // обработчик Topgame
			btnStatus = 0;
			btnCheck();

			gameTimer.removeCallbacks(DataInNetwork);

			gameTimer.postDelayed(DataInNetwork, 1000);

			showDialog(0);
			break;
		case R.id.btnTopGamers: // обработчик TopGamers
			btnStatus = 1;
			btnCheck();

			gameTimer.removeCallbacks(DataInNetwork);

			gameTimer.postDelayed(DataInNetwork, 1000);

			showDialog(0);
			break;
		case R.id.btnMyGame: // обработчик MyGame
			btnStatus = 2;
			btnCheck();

			gameTimer.removeCallbacks(DataInNetwork);

			gameTimer.postDelayed(DataInNetwork, 1000);

			showDialog(0);
			break;
		default:
			break;
		}
	}

	// проверка на нажатие какой-либо кнопки
	void btnCheck() {
		// Switching mode starts again at page 0 and clears the next-page and error flags.
		stranica = 0;
		stTest = 0;
		errorLog = 0;

		switch (btnStatus) {
		case 0:
			btnTopGame.setEnabled(false);
			btnTopGamers.setEnabled(true);
			btnMyGame.setEnabled(true);
			break;
		case 1:
			btnTopGame.setEnabled(true);
			btnTopGamers.setEnabled(false);
			btnMyGame.setEnabled(true);
			break;
		case 2:
			btnTopGame.setEnabled(true);
			btnTopGamers.setEnabled(true);
			btnMyGame.setEnabled(false);
			break;
		default:
			break;
		}
	}

	// проверить доступность кнопок назад и вперёд
	void testMass() {
		if (stranica < 1) {
			btnPrev.setEnabled(false);
		} else {
			btnPrev.setEnabled(true);
		}

		Log.d("myLOG", "stTest=" + stTest + " | errorLog=" + errorLog);
		// stTest is reset after use, so the next button needs a fresh str_next of 1 from each
		// response.
		if (stTest == 1 && errorLog == 0) {
			btnNext.setEnabled(true);
			stTest = 0;
		} else {
			btnNext.setEnabled(false);
		}
	}

	private Runnable DataInNetwork = new Runnable() {

		@Override
		public void run() {
			// The network call runs off the UI thread; stranica and btnStatus are read when it
			// starts.
			Thread t = new Thread() {
				public void run() {
					// отправить запрос
					JsonClass jsonClass = new JsonClass();
					statsArServ = jsonClass.getResult(setLevel, setPole,
							setColors, stranica, getSendToServ[btnStatus],
							userMass[1]);
					// ответ (null при ошибке сети) выводится в потоке экрана
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								// A null response throws here, so a network failure lands in the
								// catch branch.
								Log.d("myLOG", statsArServ[0]);
								strJsonToMass();
								listResult.setEnabled(true);
								errorLog = 0;
							} catch (Exception e) {
								Log.d("myLOG", "" + e.getLocalizedMessage());
								// On failure the list shows a single row carrying the network
								// error text and rows cannot be clicked.
								statsAr[0][0] = getString(R.string.networks_error);
								listResult.setEnabled(false);
								errorLog = 1;

							}

							testMass(); // проверить на возврат

							// вывод данных на экран
							fillDataServ();

							// настраиваем адаптер
							if (btnStatus == 1) {
								// Player rows carry no game code, so this mode gets no click
								// handler.
								statsAdapter = new StatsFullAdapter(StatsActivity.this, listRes);
								listResult.setAdapter(statsAdapter);
								listResult.setOnItemClickListener(null);
							} else {
								statsAdapterServer2 = new StatsFullAdapter(
										StatsActivity.this, listRes);
								listResult.setAdapter(statsAdapterServer2);
								listResult.setOnItemClickListener(itemClickListener);
							}

							progressDialog.dismiss();
						}
					});
				}
			};
			t.start();
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			toStFull = new Intent(StatsActivity.this, StatsFullActivity.class);
			toStFull.putExtra("gameColor", setColors);
			toStFull.putExtra("gamePole", setPole);
			toStFull.putExtra("gameLevel", setLevel);
			toStFull.putExtra("typeStats", setStats);
			// Reads code_game from statsAr, which fillDataServ leaves in place while it clears
			// column 0.
			toStFull.putExtra("code_game", statsAr[position][2]);
			startActivity(toStFull);
			finish();
		}
	};

	// выделить данные из json
	private void strJsonToMass() {
		int iMax;
		// At most 10 objects are parsed, matching the 10 rows of statsAr.
		if (statsArServ.length > 10) {
			iMax = 10;
		} else {
			iMax = statsArServ.length;
		}

		for (int i = 0; i < iMax; i++) {
			Log.d("myLOG", "" + i);
			// Splits one JSON object into key/value pieces; for example
			// {"name":"Ann","points_game":"120"} gives {"name":"Ann" and points_game":"120"}.
			String[] mass1 = statsArServ[i].split(",\"");

			statsArServ[i] = null;

			for (int j = mass1.length - 1; j >= 0; j--) {
				// The limit of 2 splits only at the first colon, so a value that contains colons
				// stays whole.
				String[] mass2 = mass1[j].split(":", 2);

				for (int k = 0; k < mass2.length; k++) {
					mass2[k] = mass2[k].replace("{", "");
					mass2[k] = mass2[k].replace("}", "");
					// This removes the two-character sequence backslash-n, not a real line break.
					mass2[k] = mass2[k].replace("\\n", "");
					mass2[k] = mass2[k].replace("\"", "");
				}
				Log.d("myLOG", "226");

				if (mass2[0].equals("name")) {
					statsAr[i][0] = mass2[1];
				}
				if (mass2[0].equals("points_game")) {
					statsAr[i][1] = mass2[1];
				}
				if (mass2[0].equals("code_game")) {
					statsAr[i][2] = mass2[1];
				}
				if (mass2[0].equals("coments")) {
					statsAr[i][3] = mass2[1];
				}
				if (mass2[0].equals("str_next")) {
					// A value that is not a number throws and is handled as a failed response.
					stTest = Integer.parseInt(mass2[1]);
				}
			}
		}
	}

	/**
	 * Adds rows without a page offset and without clearing listRes, stopping at the first row with
	 * no name.
	 */
	void fillData() {
		for (int i = 0; i < statsAr.length; i++) {
			if (statsAr[i][0] != null) {
				listRes.add(new StatsList(i + 1, statsAr[i][0], statsAr[i][1]));
			} else {
				if (i == 0) {
					listRes.add(new StatsList(i + 1, getString(R.string.no_data),
							""));
				}
				break;
			}
		}
	}

	// вывод результатов с сервера
	void fillDataServ() {
		// The list is rebuilt for each response, and numbering follows the page: on stranica 2 the
		// first row is numbered 21.
		listRes.clear();
		for (int i = 0; i < statsAr.length; i++) {
			int nummGame = i + 1 + (stranica * 10);

			if (statsAr[i][0] != null) {
				listRes.add(new StatsList(nummGame, statsAr[i][0],
						statsAr[i][1], statsAr[i][3]));
				// Clearing the name means the next response starts from empty rows, and the break
				// below stops at the first row the response did not fill.
				statsAr[i][0] = null; // стираем данные
			} else {
				if (i == 0) {
					listRes.add(new StatsList(nummGame, getString(R.string.no_data),
							"", ""));
					statsAr[i][0] = null; // стираем данные
				}
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.please_wait));
		return progressDialog;
	}

	@Override
	public void onBackPressed() {
		Intent toMenu = new Intent(this, MenuActivity.class);
		startActivity(toMenu);
		finish();
	}
}

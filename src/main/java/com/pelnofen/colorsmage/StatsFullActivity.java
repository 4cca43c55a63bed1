/*
 * Shows up to ten saved results for one game code, taken either from the local stats table or from
 * a server, and opens a detail window for a tapped row. onStart picks the source from typeStats.
 * Local rows are queried at once. Server rows are fetched on a background thread started a second
 * later behind a spinner, then parsed by strJsonToMass. Both paths fill the shared statsArF table,
 * turn it into listRes through fillData or fillDataServ, and bind it to the list, while
 * onCreateDialog reads the same table by row index.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class StatsFullActivity extends Activity implements View.OnClickListener {
	
	/**
	 * setColors, setPole and setLevel come from the intent and index the image arrays with offsets
	 * 2, 3 and 1; poss is the last tapped row, whose dialog the close button cancels.
	 */
	int sNumm = 0, setStats, setColors, setLevel, setPole,poss;
	Button buttonResume;
	String codeGame, statsArServ[], statsArVivodF[];		
	ListView listResult;
	StatsFullAdapter statsAdapter;
	StatsFullAdapter statsAdapterServer;
	TextView textDate, textCom, textHod, textTime, textName, textPoints;
	ImageView imgColors, imgPole, imgLevel, topImage;
	ProgressDialog progressDialog;
	/**
	 * Ten result rows, one per list position, with columns name, points_game, code_game,
	 * time_game, hod_game, coments and data in that order; rows past the last result keep a null
	 * name, which the fill methods and the click listener treat as the end.
	 */
	String statsArF[][] = new String[10][7]; 
	int imgMassColor[] = {R.drawable.st_colors2,R.drawable.st_colors3,R.drawable.st_colors4,R.drawable.st_colors5};
	int imgMassPole[] = {R.drawable.st_pole3,R.drawable.st_pole4,R.drawable.st_pole5};
	int imgMassLevel[] = {R.drawable.st_level1,R.drawable.st_level2,R.drawable.st_level3,R.drawable.st_level4};   
	ArrayList<StatsList> listRes = new ArrayList<StatsList>();
	/**
	 * Detail dialogs indexed by list position, so they share row numbers with statsArF and dBtn1.
	 */
	Dialog dialog[] = new Dialog[10];
	final int DIALOG = 1; 
	Button dBtn1[] = new Button[10];

	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.stats_full);
	      Intent statsSet = getIntent();
	      setStats = statsSet.getIntExtra("typeStats", 1);
	      setColors = statsSet.getIntExtra("gameColor", 2);
	      setPole = statsSet.getIntExtra("gamePole", 3);
	      setLevel = statsSet.getIntExtra("gameLevel", 1);
	      codeGame = statsSet.getStringExtra("code_game");
	      buttonResume = (Button) findViewById(R.id.btnResGameFull);
	      buttonResume.setOnClickListener(this);
	      listResult = (ListView) findViewById(R.id.listStatsFull);
	      topImage = (ImageView) findViewById(R.id.imageView1);
	      imgColors = (ImageView) findViewById(R.id.btnStLevel);
	      imgPole = (ImageView) findViewById(R.id.btnStPole); 
	      imgLevel = (ImageView) findViewById(R.id.btnStColors);
	      // The intent values must fall in range (gameColor 2 to 5, gamePole 3 to 5, gameLevel 1
	      // to 4) or these lookups throw ArrayIndexOutOfBoundsException; for example gameColor 4
	      // picks imgMassColor[2].
	      imgColors.setBackgroundResource(imgMassColor[setColors - 2]);
	      imgLevel.setBackgroundResource(imgMassLevel[setLevel - 1]);
	      imgPole.setBackgroundResource(imgMassPole[setPole - 3]);
	}
	 
	   @Override
	   protected void onStart() {
	      super.onStart();
	      // Runs on every start, so returning to the screen loads the data again; typeStats 0
	      // means server results, 1 local ones, and any other value leaves the list empty.
	      switch (setStats) {
	      case 0:
	         topImage.setBackgroundResource(R.drawable.st_general);
	         // Removing first keeps at most one load pending; the spinner shown with id 100 stays
	         // up until the loaded data is bound.
	         gameTimer.removeCallbacks(DataInNetwork);
	         gameTimer.postDelayed(DataInNetwork, 1000);
	         showDialog(100);
	      break;
	      case 1:
	         topImage.setBackgroundResource(R.drawable.st_private);
	             DBQueryClass dbQueryClass = new DBQueryClass();
	         // escape single quotes so the game code cannot break out of the SQL literal
	         String safeCode = (codeGame == null) ? null : codeGame.replace("'", "''");
	         String selectQuery = "SELECT * FROM stats WHERE code_game = '"
	         + safeCode + "' ORDER BY points_game ASC LIMIT 10";
	         // Ascending points order puts the lowest score in row 0, which onClick later hands to
	         // the game as gPointSTop.
	         dbQueryClass.localStatsF(this, selectQuery, statsArF);
	         fillData();
	         statsAdapter = new StatsFullAdapter(this, listRes);
	         listResult.setAdapter(statsAdapter);	         
	      break; 
	      default:
	      break;
	      }
	      // Set for both sources; the server path sets it again when its adapter is bound.
	      listResult.setOnItemClickListener(itemClickListener);
	  }

	   // A load not yet sent when the screen goes away is posted again by onStart.
	   @Override
	   protected void onStop() {
	      gameTimer.removeCallbacks(DataInNetwork);
	      super.onStop();
	  }
	  
	   /**
	    * Id 100 is the loading spinner; any other id is a list position whose detail window is
	    * built. Managed dialogs are created once per id and reused by later showDialog calls, so a
	    * row's texts are read from statsArF the first time it is opened.
	    */
	   protected Dialog onCreateDialog(int id) {
		      Dialog dialog1;
		      if(id != 100)
		         { 		    	   
		    	 dialog[id] = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		    	 switch (setStats) {
			      case 0:
			         dialog[id].setContentView(R.layout.stats_okno_serv);
			      break;
			      case 1:
			         dialog[id].setContentView(R.layout.stats_okno);
			      break; 
			      default:
			      break;
			      }
		    	 dialog[id].show(); 
		    	 // Comment and date are filled only for server results, the layout chosen when
		    	 // setStats is 0.
		    	 if(setStats == 0){
		    	 textCom = (TextView)dialog[id].findViewById(R.id.textView6);
		    	 textDate = (TextView)dialog[id].findViewById(R.id.textView5);
		    	 textCom.setText(statsArF[id][5]);
			     textDate.setText(statsArF[id][6]);
		    	 }
		    	 textHod = (TextView)dialog[id].findViewById(R.id.textView4); 
			     textPoints = (TextView)dialog[id].findViewById(R.id.textView3); 
			     textTime = (TextView)dialog[id].findViewById(R.id.textView2);   
			     textName = (TextView)dialog[id].findViewById(R.id.textView1);
			     // time_game holds seconds; a null or non-numeric value throws
			     // NumberFormatException here.
			     int timeInt = Integer.parseInt(statsArF[id][3]);
			     String timeString = timeSet(timeInt);
			     textHod.setText(statsArF[id][4]);
			     textPoints.setText(statsArF[id][1]);  
			     textTime.setText(timeString); 
			     textName.setText(statsArF[id][0]);
			     dBtn1[id] = (Button)dialog[id].findViewById(R.id.button1);
			     dBtn1[id].setOnClickListener(this);	
		    	 dialog[id].setOnShowListener(new DialogInterface.OnShowListener(){
		    	 public void onShow(DialogInterface dialog){} });
		    	 dialog[id].setOnDismissListener(new DialogInterface.OnDismissListener(){ 
		    	 public void onDismiss(DialogInterface dialog){}});
		    	 dialog1 = dialog[id];
		         }
		      else{  
		         progressDialog = new ProgressDialog(this);
		         progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		         progressDialog.setMessage(getString(R.string.please_wait)); 
		         dialog1 = progressDialog;
		         }
			return dialog1;	      
		   }

	   /**
	    * Created on the main thread, so DataInNetwork and its one-second delay run there; only the
	    * network call moves to a new thread.
	    */
	   private Handler gameTimer = new Handler();
	   private Runnable DataInNetwork = new Runnable(){

	public void run() {
	   // getResult runs off the main thread, and its array is stored in statsArServ before the UI
	   // part reads it.
	   Thread thread = new Thread() {            
	public void run() {                
	   JsonClass jsonClass = new JsonClass();                
	   statsArServ = jsonClass.getResult(codeGame);     
	   // the answer is shown on the main thread once it is here
	   runOnUiThread(new Runnable() {
	public void run() {
	   try {
	         // A null result (no answer from the server) throws NullPointerException here.
	         Log.d("myLOG", statsArServ[0]);
	         strJsonToMass();
	         listResult.setEnabled(true);
	       }
	   catch (Exception e) { 
	         // The first row carries the error text, so the list shows it as a single entry.
	         statsArF[0][0] = getString(R.string.networks_error);
	         listResult.setEnabled(false);
	       }
	           // Runs after either branch, so the list is rebuilt from whatever statsArF holds and
	           // the spinner is closed even on failure.
	           fillDataServ();
	           statsAdapterServer = new StatsFullAdapter(StatsFullActivity.this, listRes);
	           listResult.setAdapter(statsAdapterServer);
	           listResult.setOnItemClickListener(itemClickListener);
	           progressDialog.cancel();
	   }
	   });
	   }
	};
	  thread.start();	 
	         }
	   };
	   
	   /**
	    * Fills statsArF from statsArServ, one record per row index. Example:
	    * {"name":"Ann","points_game":"120"} splits into {"name":"Ann and points_game":"120"}, then
	    * into {"name with "Ann and points_game with "120"}, and stripping leaves name=Ann and
	    * points_game=120. Fields are walked backwards, so when a key repeats, its first occurrence
	    * wins. More than ten records throws, which the caller's catch turns into the error row.
	    */
	   private void strJsonToMass(){
		   // Each string is one JSON record. It is split on "," between quoted fields, then at the
		   // first colon into key and value.
		   for (int itformatedstr=0;itformatedstr<statsArServ.length;itformatedstr++){ 
			   String fstatsArServ[] = statsArServ[itformatedstr].split("\",\"");
				   for (int statitem=fstatsArServ.length - 1;statitem >= 0;statitem--){
					   // Limit 2 keeps any further colons inside the value.
					   String rstatsArServ[] = fstatsArServ[statitem].split(":", 2);
						   for (int r=0;r<rstatsArServ.length;r++){
							   rstatsArServ[r] = rstatsArServ[r].replace("{","");
							   rstatsArServ[r] = rstatsArServ[r].replace("}","");
							   // Removes the two characters backslash and n as written in the
							   // text, not a newline.
							   rstatsArServ[r] = rstatsArServ[r].replace("\\n","");
							   rstatsArServ[r] = rstatsArServ[r].replace("\"","");
							   	}
						   if (rstatsArServ[0].equals("name")) 
							   statsArF[itformatedstr][0] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("points_game"))
							   statsArF[itformatedstr][1] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("code_game"))
							   statsArF[itformatedstr][2] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("time_game"))
							   statsArF[itformatedstr][3] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("hod_game"))
							   statsArF[itformatedstr][4] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("coments"))
							   statsArF[itformatedstr][5] = rstatsArServ[1];
						   if (rstatsArServ[0].equals("data"))
							   statsArF[itformatedstr][6] = rstatsArServ[1];								   
				   }
		   }
	   }
	   
	   /**
	    * Builds the local list: rows are numbered from 1 and stop at the first null name, and if
	    * row 0 is empty a single no_data row stands in.
	    */
	   void fillData() {           
	       listRes.clear();
	       for (int i = 0; i < statsArF.length; i++) 
	       {  if (statsArF[i][0] != null) 
	           listRes.add(new StatsList(i + 1, statsArF[i][0], statsArF[i][1])); 
	              else
	              {  
	                 if (i == 0)
	                 listRes.add(new StatsList(i + 1, getString(R.string.no_data), ""));  
	                 break;
	              }  
	        }
	   }
	   
	   /**
	    * Same walk as fillData, adding column 5 as the comment that StatsList shortens.
	    */
	   void fillDataServ() {           
		    listRes.clear();
		    for (int i = 0; i < statsArF.length; i++) 
		    {  if (statsArF[i][0] != null) 
		        listRes.add(new StatsList(i + 1, statsArF[i][0], statsArF[i][1], statsArF[i][5])); 
		           else
		           {  
		              if (i == 0)
		              listRes.add(new StatsList(i + 1, getString(R.string.no_data), "", ""));  
		              break;
		           }  
		     }
		}
	   
	   /**
	    * Formats seconds as minutes and seconds, each padded to two digits: 125 gives 2 and 5, so
	    * "02:05"; 754 gives "12:34". Minutes above 99 simply print wider.
	    */
	   private String timeSet(int timeIn){
			int min = timeIn / 60, second = timeIn % 60;
			String timeOut;
			if (min < 10){
				if (second < 10){
				timeOut = "0"+min+":"+"0"+second;
				}else timeOut = "0"+min+":"+second;
			}
			else{
				if (second < 10){
				// The leading plus keeps min numeric, so the string concatenation starts from its
				// value.
				timeOut = +min+":"+"0"+second;}
				else timeOut = +min+":"+second;
			}
			return timeOut;
		}
	   
	 AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	  // List positions match statsArF rows because both fill methods add rows in order from row 0.
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  // The "no data" row has no result to show.
		  if (statsArF[position][0] != null) showDialog(position);
		  // Stored even for the no_data row; onClick uses it to know which dialog button1 closes.
		  poss = position;
	  }
	 };
	 
	 public void onBackPressed() {
		    // Back opens StatsActivity again with the same settings and type rather than only
		    // finishing.
		    Intent toMenu = new Intent(StatsFullActivity.this,StatsActivity.class);
		    toMenu.putExtra("gameColor", setColors);
		    toMenu.putExtra("gamePole", setPole);
		    toMenu.putExtra("gameLevel", setLevel);
		    toMenu.putExtra("typeStats", setStats);
		    startActivity(toMenu);
		    finish();
	}
	   
	 public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnResGameFull:
			Intent toGameInt = new Intent(this, GameActivity.class);
			// The current settings and game code are passed on so GameActivity starts with the
			// same setup.
			toGameInt.putExtra("typeGame", 2);
			toGameInt.putExtra("gPole", setPole);
			toGameInt.putExtra("gLevel", setLevel);
			toGameInt.putExtra("gColor", setColors);
			toGameInt.putExtra("codeGame", codeGame);
			// The first row's points go to the game; with no results there are none to beat (0).
			int topPoints = (statsArF[0][1] == null) ? 0 : Integer.parseInt(statsArF[0][1]);
			toGameInt.putExtra("gPointSTop", topPoints);
			startActivity(toGameInt);
			finish();
			break;
			case R.id.button1:
				// button1 belongs to the detail dialog, and poss points at the one last opened
				// from the list.
				dialog[poss].cancel();
				break;
			default:
				break;
			}
		  }
}

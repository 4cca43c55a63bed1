/*
 * Shows the end-of-game screen: it reads the finished game's values from the launching Intent,
 * first shows a comments panel, and after OK shows the time, hodow and points. Pressing OK stores
 * the comment and, one second later through a Handler, starts ServerSendTask. That task posts the
 * game values, the user row from DBQueryClass and the comment to a stats server. The reply goes
 * into the shared result field, and onPostExecute turns it into a toast. The other buttons and
 * Back leave this screen for the game, new-game setup or menu activity, and finish it.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FinishGameActivity extends Activity implements OnClickListener {
	
	RelativeLayout rrFinishStats;
	LinearLayout llComments;
	TextView txtTime;
	TextView txtHod;
	TextView txtPoints;
	EditText editText;
	Button btnReturn;
	Button btnNewGame;
	Button btnToMenu;
	Button btnOk;
	
	
	int hodow;
	String gameCode;
	int time;
	int poleS;
	int levelS;
	int colorS;
	int typeGames;
	int pointS;
	int pointS2;
	Intent toGame;
	DBQueryClass dbQueryClass;
	int [] dbPointNumm = new int[2]; 
	/**
	 * Replaced in onCreate by the row DBQueryClass returns; ServerSendTask sends element 0 as name
	 * and element 1 as email.
	 */
	String userMass[] = new String[2]; 
	/**
	 * Stays empty until OK is pressed; it is read on the background thread when the send runs.
	 */
	String comments = "";
	
	/**
	 * Posts DataInNetwork on the main thread after a delay.
	 */
	private Handler gameTimer = new Handler();
	
	/**
	 * Written by doInBackground and read by onPostExecute, which AsyncTask runs after the
	 * background step completes.
	 */
	String result = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_game);
		
		rrFinishStats = (RelativeLayout) findViewById(R.id.rrFinishStats);
		llComments = (LinearLayout) findViewById(R.id.llComments);
		
		// The comments panel comes first; the stats panel appears only after OK.
		rrFinishStats.setVisibility(View.INVISIBLE);
		llComments.setVisibility(View.VISIBLE);
		
		
		Intent gameWin = getIntent();
		// Missing int extras fall back to 0, and a missing gameCode is null.
		hodow = gameWin.getIntExtra("hodow",0);
		time = gameWin.getIntExtra("time",0);
		gameCode = gameWin.getStringExtra("gameCode");
		poleS  = gameWin.getIntExtra("poleS", 0);
		levelS  = gameWin.getIntExtra("levelS", 0);
		colorS  = gameWin.getIntExtra("colorS", 0);
		pointS = gameWin.getIntExtra("pointS", 0);
		pointS2 = gameWin.getIntExtra("pointS2", 0);
		typeGames = gameWin.getIntExtra("typeGames", 0); 
		
		editText  = (EditText) findViewById(R.id.poleComments);
		txtTime = (TextView) findViewById(R.id.finishTime);
		txtHod = (TextView) findViewById(R.id.finishHod);
		txtPoints = (TextView) findViewById(R.id.finishPoints);
		
		btnReturn = (Button) findViewById(R.id.finisReturn);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnNewGame = (Button) findViewById(R.id.fionishNewGame);
		btnToMenu = (Button) findViewById(R.id.finishMenu);
		
		btnReturn.setOnClickListener(this);
		btnNewGame.setOnClickListener(this);
		btnToMenu.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		String timeString = timeSet(time);
		
		txtTime.setText(timeString);
		txtHod.setText(""+hodow);
		txtPoints.setText(""+pointS);
		
		
		dbQueryClass = new DBQueryClass();
		String selQuery = "SELECT * FROM user";
		
		userMass = dbQueryClass.searchInDBuser(this, selQuery);
		
	}

	@Override
	public void onClick(View v) {
		
		Intent toGameInt;
		
		switch(v.getId()){
		
		case R.id.finisReturn:
			toGameInt = new Intent(FinishGameActivity.this,GameActivity.class);
			toGameInt.putExtra("typeGame", 2);
			toGameInt.putExtra("gPole", poleS);
			toGameInt.putExtra("gLevel", levelS);
			toGameInt.putExtra("gColor", colorS);
			toGameInt.putExtra("codeGame", gameCode);
			// Picks the top score to pass back. With typeGames 2, pointS 50 and pointS2 40, the
			// lower value 40 is sent; in any other case pointS is sent.
			if((typeGames == 2) && (pointS > pointS2)){
				toGameInt.putExtra("gPointSTop", pointS2);
			}else{
				toGameInt.putExtra("gPointSTop", pointS);
			}
			startActivity(toGameInt);
			FinishGameActivity.this.finish();
			break;
		
		case R.id.fionishNewGame:
			toGameInt = new Intent(FinishGameActivity.this,SetNGameActivity.class);
			startActivity(toGameInt);
			FinishGameActivity.this.finish();
			break;
		
		case R.id.finishMenu:
			toGameInt = new Intent(FinishGameActivity.this,MenuActivity.class);
			startActivity(toGameInt);
			FinishGameActivity.this.finish();
			break;
			
		case R.id.btnOk:
			comments = editText.getText().toString();
			llComments.setVisibility(View.INVISIBLE);
			rrFinishStats.setVisibility(View.VISIBLE);
			// Removing before posting leaves at most one pending send from this handler, so
			// repeated taps cannot queue duplicates.
			gameTimer.removeCallbacks(DataInNetwork);
			gameTimer.postDelayed(DataInNetwork, 1000);
			break;
		}
	}

	/**
	 * Formats whole seconds as mm:ss, zero-padding each part below 10. For example, 125 gives 2
	 * and 5, so "02:05". Minutes are not wrapped into hours, so 6000 gives "100:00".
	 */
	private String timeSet(int timeIn){
		int min = timeIn/60;
		int second = timeIn%60;
		String timeOut;
		if(min < 10){
			if(second < 10){
				timeOut = "0"+min+":0"+second;
			}else{
				timeOut = "0"+min+":"+second;
			}
		}else{
			if(second < 10){
				timeOut = min+":0"+second;
			}else{
				timeOut = min+":"+second;
			}
		}
		return timeOut;
	}
	
	
	
	@Override
	public void onBackPressed() {
		Intent toMenu = new Intent(FinishGameActivity.this, MenuActivity.class);
		startActivity(toMenu);
		FinishGameActivity.this.finish();
	}
	
	// Sends the result to the server; ServerSendTask shows the reply when it comes
	private Runnable DataInNetwork = new Runnable() {
        public void run() {
        	
        	new ServerSendTask().execute();
        }

	};
	
	private class ServerSendTask extends AsyncTask<String, Void, String> {
		
		/**
		 * The server base comes from the stats.server system property, with a fixed fallback.
		 */
		String url = System.getProperty("stats.server", "http://scores.example") + "/usebasestats/to_bd_post.php";
		@Override 
		protected String doInBackground(String... arg0) {
			
	        	HttpClient httpclient = new DefaultHttpClient();
	        	HttpPost httppost = new HttpPost(url);
	        	
	        	HttpEntity entity = null;
	        	
		        try {
		            // The ten form fields must match what the server script reads; gameCode or the
		            // user values may be null here.
		            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
		            nameValuePairs.add(new BasicNameValuePair("levelS", Integer.toString(levelS)));
		            nameValuePairs.add(new BasicNameValuePair("poleS", Integer.toString(poleS)));
		            nameValuePairs.add(new BasicNameValuePair("colorS", Integer.toString(colorS)));
		            nameValuePairs.add(new BasicNameValuePair("gameCode", gameCode));
		            nameValuePairs.add(new BasicNameValuePair("time", Integer.toString(time)));
		            nameValuePairs.add(new BasicNameValuePair("hodow", Integer.toString(hodow)));
		            nameValuePairs.add(new BasicNameValuePair("pointS", Integer.toString(pointS)));
		            nameValuePairs.add(new BasicNameValuePair("name", userMass[0]));
		            nameValuePairs.add(new BasicNameValuePair("email", userMass[1]));
		            nameValuePairs.add(new BasicNameValuePair("comments", comments));
		            	
		            // Form-encodes the fields as UTF-8 so non-ASCII names and comments survive.
		            UrlEncodedFormEntity param = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
		            
		            httppost.setEntity(param);
		            
		            HttpResponse response = httpclient.execute(httppost);
		            
		            entity = response.getEntity();
		            }catch (Exception e){
		            }	
		       
		        
		        try {
	
		        	String line;
		            InputStream is = entity.getContent();
		            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
		            StringBuilder sb = new StringBuilder();
		            while ((line = reader.readLine())!= null) {
		            	sb.append(line + "\n");
		            	}
		            is.close();
		            result = sb.toString();
		            
		            // Strips all line breaks and spaces so the reply matches the keywords exactly.
		            // For example, " fixed\r\n" becomes "fixed".
		            result = result.replace('\n', ' ');
		            result = result.replace('\r', ' ');
		            result = result.replaceAll(" ", "");
			         
		            Log.d("SEND", "result = |" +result+ "|");
		            return null;
		        	}catch (Exception e) {
		            result = "error";
		        	} finally {
		        	// Runs on both success and failure, so the connection manager is always
		        	// released.
		        	httpclient.getConnectionManager().shutdown();
		        	}
		        
		        return null;
		}

		// Runs on the main thread once doInBackground has set result.
		@Override
		protected void onPostExecute(String unused) {
			// "login" and "error" are reset to empty after their toast, while "fixed" is kept. Any
			// other reply shows nothing.
			if(result.equals("login")){
				Toast.makeText(FinishGameActivity.this ,R.string.saved_error, Toast.LENGTH_LONG).show();
				result = "";
			}
			if(result.equals("fixed")){
				Toast.makeText(FinishGameActivity.this,R.string.saved ,Toast.LENGTH_LONG).show();
			}
			if(result.equals("error")){
				Toast.makeText(FinishGameActivity.this,R.string.networks_error,Toast.LENGTH_LONG).show();
				result = "";
			}
		}
	}		
}

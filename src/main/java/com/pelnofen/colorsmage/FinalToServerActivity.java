/*
 * Collects the finished game's figures from the launching Intent and posts them, with the stored
 * player name and mail and a typed comment, to a stats server. onCreate reads the extras and the
 * user row; a press on the send button first saves a changed name to the local user table, then
 * disables the button, shows a spinner and, one second later, starts ServerSendTask. The task does
 * the HTTP exchange off the main thread and leaves the server's reply in the shared field result,
 * which onPostExecute reads to show a toast and either re-enable the button or return to the menu.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import org.apache.http.protocol.HTTP;

//This class responds for posibility of saving and transfering of results of game to global score
//This class is inherits View.OnClickListener - this abled class to realize of event handler of pressing  
//Данный класс отвечает за возможность сохранения и публикации результатов игры
//нажатий для всего класса нам не придется назначать события для каждого элемента
public class FinalToServerActivity extends Activity implements OnClickListener {
	
	 Button btnSend;
	 
	 EditText loginName;
	 TextView loginText;
	 
	 EditText commentsEd;
	 TextView commentsText;
	 
	 DBQueryClass dbQueryClass;
	 /**
	  * Slot 0 holds user_name and slot 1 user_mail, taken from the last row the user query
	  * returns; both are also sent to the server.
	  */
	 String[] userMass = new String[2];
	 
	 ProgressDialog progressDialog;
	 /**
	  * Written by the background task and read and reset in onPostExecute; it holds the
	  * whitespace-stripped server reply or the marker "error".
	  */
	 String result = "";
	 
	 /**
	  * Each missing int extra defaults to 0; gameCode has no default and can be null.
	  */
	 int levelS, poleS, colorS, pointS, hodow;
		String gameCode;
		int time;

	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.final_to_server);
			loginName = (EditText) findViewById(R.id.editName);
			commentsEd = (EditText) findViewById(R.id.editTextComments);
			
			loginText = (TextView) findViewById(R.id.textName);
			commentsText = (TextView) findViewById(R.id.textComments);
			
			btnSend = (Button) findViewById(R.id.buttonSend);
			btnSend.setOnClickListener(this);
			
			Intent gameWin = getIntent();
			
			hodow = gameWin.getIntExtra("hodow", 0);
			time = gameWin.getIntExtra("time", 0);
			gameCode = gameWin.getStringExtra("gameCode");
			
			poleS = gameWin.getIntExtra("poleS", 0);
			levelS = gameWin.getIntExtra("levelS", 0);
			colorS = gameWin.getIntExtra("colorS", 0);
			pointS = gameWin.getIntExtra("pointS", 0);
			
			dbQueryClass = new DBQueryClass();
			String selQuery = "SELECT * FROM user";
			userMass = dbQueryClass.searchInDBuser(FinalToServerActivity.this, selQuery);
			loginName.setText(userMass[0]);
			
		}
	 
	 /**
	  * Created as a field, so it is bound to the main thread's looper and DataInNetwork runs
	  * there, where AsyncTask.execute must be called.
	  */
	 private Handler gameTimer = new Handler();
	 
	 //This method handles the pressing of the button "Back" in phone
	 //Данный метод служит для обработки нажатия на клавишу Назад телефона
	 @Override
	 public void onBackPressed() {
		    // A new menu screen is started and this one finished, so back never returns to an
		    // earlier activity on the stack.
		    Intent toMenu = new Intent(FinalToServerActivity.this, MenuActivity.class);
		    startActivity(toMenu);
		    finish();
		}	 
	 private class ServerSendTask extends AsyncTask<String, Void, String> {
			
			/**
			 * The host comes from the stats.server system property, falling back to the built-in
			 * default when it is unset.
			 */
			String url = System.getProperty("stats.server", "http://game-stats.example") + "/usebasestats/to_bd_post.php";
			@Override
			protected String doInBackground(String... arg0) {
				
				HttpClient httpclient = new DefaultHttpClient();
			                
				HttpPost httppost = new HttpPost(url);
			             
				HttpEntity entity = null;
				try {
				       // Add your data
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
				       nameValuePairs.add(new BasicNameValuePair("comments", commentsEd.getText().toString()));
				       
				       // The ten fields go as a form body encoded in UTF-8, so non-ASCII names and
				       // comments arrive intact.
				       httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

				       // Execute HTTP Post Request
				       HttpResponse response = httpclient.execute(httppost);
				       entity  = response.getEntity();
				   
				   } catch (Exception e) {
				   }
				   try {
					    // If the request above threw, entity is still null, so this call fails and
					    // the catch below turns the outcome into "error".
					    InputStream is = entity.getContent();
					    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
					    StringBuilder sb = new StringBuilder();
					    String line = null;
					              
					    while ((line = reader.readLine()) != null) {
					             sb.append(line + "\n");
					    }
					              
					    is.close();
					    result = sb.toString();
					    // Newlines, carriage returns and spaces are all removed, so a reply such
					    // as "fixed\r\n" becomes "fixed" and matches the checks in onPostExecute.
					    result = result.replace('\n', ' ');
					    result = result.replace('\r', ' ');
					    result = result.replaceAll(" ", "");
					    
					    Log.d("SEND", "result = |" + result + "|");
					            
				      } catch (Exception e) {
				    	  
				    	  result = "error";
				    	  
				   } finally {
					   // Runs on success and on failure, releasing the client's connections either
					   // way.
					   httpclient.getConnectionManager().shutdown();
				   }
				// The return value is unused; the outcome travels through the result field
				// instead.
				return null;
			}	

			// Runs on the main thread once doInBackground has set result.
			@Override
			protected void onPostExecute(String unused) {
				// Only "login", "fixed" and "error" are handled; any other reply just dismisses
				// the dialog and leaves the send button disabled.
				if (result.equals("login")) {
					Toast.makeText(FinalToServerActivity.this, R.string.saved_error, Toast.LENGTH_LONG).show();
					btnSend.setEnabled(true);
					// Cleared so that a later send starts without the previous reply.
					result = "";
				} else if (result.equals("fixed")) {
					Intent toMenu = new Intent(FinalToServerActivity.this, MenuActivity.class);
					startActivity(toMenu);
					Toast.makeText(FinalToServerActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
					finish();
				} else if (result.equals("error")) {
					Toast.makeText(FinalToServerActivity.this, R.string.networks_error, Toast.LENGTH_LONG).show();
					btnSend.setEnabled(true);
					result = "";
				}
				// progressDialog is always set here, because showDialog(0) in onClick builds it
				// through onCreateDialog before the task is posted.
				progressDialog.dismiss();
			}
		}
	 
	 private Runnable DataInNetwork = new Runnable() {
			
			public void run() {
				
				new ServerSendTask().execute();
			};
		};
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
			// Called once for id 0; the single spinner is kept in progressDialog so the task can
			// dismiss it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //--------ROUND SPINNER
			progressDialog.setMessage(getString(R.string.please_wait));
			return progressDialog;
		}
	 
	 @Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.buttonSend: {
				
				//когда нажали на кнопку отправки данные меняем в БД данные
				if (userMass[0].equals(loginName.getText().toString())) {
					//ничего не делаем
				} else {
					// The local user row is updated only when the typed name differs from the
					// stored one, and the new name is what gets sent.
					userMass[0] = loginName.getText().toString();
					// Both values pass through sqlEscapeString, which quotes them, so apostrophes
					// in a name cannot break the statement; the row is matched by mail.
					String selectQuery = "UPDATE user SET user_name = " + DatabaseUtils.sqlEscapeString(userMass[0])
							+ " WHERE user_mail = " + DatabaseUtils.sqlEscapeString(String.valueOf(userMass[1]));
					dbQueryClass.insertToDB(FinalToServerActivity.this, selectQuery);
				}
				
				// Disabled until the reply is handled, so repeated presses cannot start parallel
				// sends.
				btnSend.setEnabled(false);
				
	 			// Any send still waiting in its one-second delay is dropped first, so only one is
	 			// queued.
	 			gameTimer.removeCallbacks(DataInNetwork);
	 			gameTimer.postDelayed(DataInNetwork, 1000);
	 			
	 			showDialog(0);
	 			
				break;
			}
				
			default:
				break;
			}
		}
}

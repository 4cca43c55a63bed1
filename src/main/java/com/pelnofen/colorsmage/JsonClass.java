/*
 * Fetches game statistics from a remote server by HTTP POST and returns them as an array of JSON
 * object strings. Each getResult overload builds a UTF-8 form body, reads the whole response into
 * one string, splits it with replaceStr into one string per object, then parses each piece with
 * JSONObject and keeps its re-serialized text. A failed request or any unparsable piece makes the
 * call return null. The server base comes from the stats.server system property, with a built-in
 * default.
 */
package com.pelnofen.colorsmage;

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
import org.json.JSONException;
import org.json.JSONObject;

class JsonClass {
	
	//запрос статестики игры
	String[] getResult(int levelS, int poleS, int colorS, int stranica, String type_zapros, String email) {
	    // Sends the filters as a UTF-8 form POST. Any exception before the body is fully read
	    // returns null; the connection is released either way.
	    String url = System.getProperty("stats.server", "https://colorsmage.example") + "/usebasestats/bd_to_client.php";
	    String result;
	    String [] arr = null;
    // A new client is made for each call and its connection manager is shut down in finally, so
    // calls share no connection state.
    HttpClient httpclient = new DefaultHttpClient();
    try {
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);

        nameValuePairs.add(new BasicNameValuePair("levelS", Integer.toString(levelS)));
        nameValuePairs.add(new BasicNameValuePair("poleS", Integer.toString(poleS)));
        nameValuePairs.add(new BasicNameValuePair("colorS", Integer.toString(colorS)));
        nameValuePairs.add(new BasicNameValuePair("stranica", Integer.toString(stranica)));
        nameValuePairs.add(new BasicNameValuePair("type_zapros", type_zapros));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        InputStream is = entity.getContent();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
            }
        is.close();
        result = sb.toString();
    } catch(Exception e) {
    	return arr;
    } finally {
        httpclient.getConnectionManager().shutdown();
    }

    // Reached only after the whole body was read, because the catch above has already returned
    // null on failure.
    arr = replaceStr(result);
    
    
    try{
        int i = 0; 
        // Re-serializing through JSONObject checks each piece and normalizes its text; one
        // JSONException discards every piece, not only the bad one.
        while(i < arr.length){
                JSONObject jObject = new JSONObject(arr[i]);
                arr[i] = jObject.toString();
                i++;
        }
    }catch(JSONException e){
    	return null;
   }
    
    return  arr;
}
	
	
	
	//запрос полной статестики игры
		String[] getResult(String strSearch) {
		    String url = System.getProperty("stats.server", "https://colorsmage.example") + "/usebasestats/bd_to_client_full.php";
		    String result;
		    String [] arr = null;
	    HttpClient httpclient = new DefaultHttpClient();
	    try {
	        HttpPost httppost = new HttpPost(url);
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);

	        // The game code is the only form field sent by this overload.
	        nameValuePairs.add(new BasicNameValuePair("code_game", strSearch));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        InputStream is = entity.getContent();

	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	                    sb.append(line + "\n");
	            }
	        is.close();
	        result = sb.toString();
	    } catch(Exception e) {
	    	return arr;
	    } finally {
	        httpclient.getConnectionManager().shutdown();
	    }

	    arr = replaceStr(result);
        try{
            int i = 0;
            while(i < arr.length){
                    JSONObject jObject = new JSONObject(arr[i]);
                    arr[i] = jObject.toString();
                    i++;
            }
        }catch(JSONException e){
        	return null;
       }
	    return  arr;
	}
		
		
		/**
		 * Splits a response such as [{a},{b}] followed by a newline into {a} and {b}, dropping the
		 * outer characters and the commas between objects.
		 */
		private String[] replaceStr(String str) {
			int nString = 1;
			int nS = 0;
			 
			char simb;
			
			// Array size is one more than the count of '}' directly followed by ','; for [{a},{b}]
			// that is one pair, so two slots.
			for(int i = 0; i < str.length(); i++) {
				simb = str.charAt(i);
				if(simb == '}' && str.charAt(i+1) == ',') {
					nString++;	
				}
			}
			
			String[] strArr = new String[nString];

				strArr[0] = "";
					// Starts at index 1 to skip the opening bracket; each piece runs up to and
					// including the next '}'.
					for(int i = 1; i < str.length()-1; i++) {
						strArr[nS] = strArr[nS] + str.charAt(i);
						if(str.charAt(i) == '}') {
							nS++;
							// Skips the comma after a closing brace so the next piece starts at
							// '{'.
							i++;

							// Stops once every slot is filled, so the closing bracket and newline
							// are never appended; with [{a},{b}] this happens right after {b}.
							if(nS == nString) return strArr;
							
							strArr[nS] = "";
						}
							
					}
			return strArr;
		}

}

/*
 * Holds one displayed result: its list position, name, points as text and a comment. The
 * four-argument form keeps at most 20 comment characters and turns null into one space; the
 * three-argument form leaves comments null.
 */
package com.pelnofen.colorsmage;

public class StatsList {
		int poz;
		String name;
		String points;
		String comments;		
	
		
		StatsList(int _p, String _n, String _point) {
		    poz = _p;
		    name = _n;
		    points = _point;
		                                     
		 }
		StatsList(int _p, String _n, String _point, String _com) {
		    poz = _p;
		    name = _n;
		    points = _point;
		    if(_com != null){
		    	if(_com.length() > 20)
		    		comments = _com.substring(0, 20);
		    	else comments = _com;
		    	}
		    else comments = " ";
		}
}

/*
 * Pages through the rules, reading rulesText and rulesImg in parallel at index nummList. Next,
 * Prev and Home go through one click handler that moves the index, refreshes the text and image,
 * and sets which buttons are enabled. Entries whose text equals a level name set the title view
 * and are stepped over, not shown.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class RulesActivity extends Activity implements View.OnClickListener{
	
	Button btnN;
	Button btnP;
	Button btnHome;
	
	TextView text;
	TextView textTitle;
	
	ImageView img;

	String[] rulesText;
	
	/**
	 * Read at the same index as rulesText, so it needs at least as many entries. Its four groups
	 * begin at indices 0, 6, 14 and 21.
	 */
	int[] rulesImg = new int[]{R.drawable.ic_launcher,
							   R.drawable.rules_child_wiz_01,
							   R.drawable.rules_child_wiz_02,
							   R.drawable.rules_child_wiz_03,
							   R.drawable.rules_white,
							   R.drawable.rules_white_win,
							   
							   R.drawable.ic_launcher,
							   R.drawable.rules_teen_wiz_01,
							   R.drawable.rules_teen_wiz_02,
							   R.drawable.rules_teen_wiz_03,
							   R.drawable.rules_teen_wiz_04,
							   R.drawable.rules_teen_wiz_05,
							   R.drawable.rules_one,
							   R.drawable.rules_one_win,
							   
							   R.drawable.ic_launcher,
							   R.drawable.rules_wizard_01,
							   R.drawable.rules_wizard_02,
							   R.drawable.rules_wizard_04,
							   R.drawable.rules_wizard_05,
							   R.drawable.rules_white,
							   R.drawable.rules_white_win,
							   
							   R.drawable.ic_launcher,
							   R.drawable.rules_mage_01,
							   R.drawable.rules_one,
							   R.drawable.rules_one_win,
							   R.drawable.rules_comments,
							   R.drawable.rules_listgames};	

	int nummList = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rules);
		
		btnN = (Button) findViewById(R.id.btnNext);
		btnP = (Button) findViewById(R.id.btnPrev);
		btnHome = (Button) findViewById(R.id.btnToHomeMenu);
		
		btnN.setOnClickListener(this);
		btnP.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		
		text = (TextView) findViewById(R.id.textRules);
		textTitle = (TextView) findViewById(R.id.textRulesLevel);
		img = (ImageView) findViewById(R.id.imageRules);
		
		rulesText = getResources().getStringArray(R.array.rules_text_full);
		
		rulesTitlePlus();
		
		img.setImageResource(rulesImg[nummList]);
		text.setText(rulesText[nummList]);
		
		testMass();
		
	}
	
	@Override
	public void onBackPressed() {
		Intent toMenu = new Intent(this, MenuActivity.class);
		startActivity(toMenu);
		finish();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnPrev:
			if(nummList > 0){
				nummList--;

				rulesTitleMinus();
			} 
			break;
		
		case R.id.btnNext:	
			// The bounds are checked before moving; rulesTitlePlus may then step once more past a
			// heading.
			if(nummList < (rulesText.length - 1)){ 
				nummList++;
				
				rulesTitlePlus();
			}
			break;
			
		case R.id.btnToHomeMenu:	
			Intent toMenu = new Intent(this, MenuActivity.class);
			startActivity(toMenu);
		    finish();
			break;
		}
		
		// Runs after every button, so the button states and the page shown match the new index.
		testMass();

		img.setImageResource(rulesImg[nummList]);
		text.setText(rulesText[nummList]);
	}
	
	void testMass(){
		
		// Prev stays disabled at indices 0 and 1. Home is enabled only on the last entry, where
		// Next is disabled.
		if(nummList < 2){
			btnP.setEnabled(false);
		} else {
			btnP.setEnabled(true);
		}
		
		if(nummList == (rulesText.length - 1)){
			btnN.setEnabled(false);
			btnHome.setEnabled(true);
		} else {
			btnN.setEnabled(true);
			btnHome.setEnabled(false);
		}
	}
	
	/**
	 * The checks run in turn on the updated index, so a heading is skipped by one step, and a
	 * heading right after another one is skipped too.
	 */
	void rulesTitlePlus(){

		if (rulesText[nummList].equals("Child-wiz")) {
			textTitle.setText("Child-wiz");
			nummList++;
		}
		if (rulesText[nummList].equals("Teen-wiz")) {
			textTitle.setText("Teen-wiz");
			nummList++;
		}
		if (rulesText[nummList].equals("Wizard")) {
			textTitle.setText("Wizard");
			nummList++;
		}
		if (rulesText[nummList].equals("Mage")) {
			textTitle.setText("Mage");
			nummList++;
		}
	}
	
	void rulesTitleMinus(){

		// Stepping back onto a heading shows the earlier level's title and moves back one more
		// step. For example, with a Teen-wiz heading at 6, Prev from 7 lands on 6, sets the title
		// to Child-wiz and ends on 5. The Child-wiz heading instead resets the index to 0.
		if (rulesText[nummList].equals("Child-wiz")) {
			textTitle.setText("Child-wiz");
			nummList = 0;
		}
		if (rulesText[nummList].equals("Teen-wiz")) {
			textTitle.setText("Child-wiz");
			nummList--;
		}
		if (rulesText[nummList].equals("Wizard")) {
			textTitle.setText("Teen-wiz");
			nummList--;
		}
		if (rulesText[nummList].equals("Mage")) {
			textTitle.setText("Wizard");
			nummList--;
		}
	}
	
	
}

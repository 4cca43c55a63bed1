/*
 * Tests RulesActivity's paging through rulesText and rulesImg, whose 27 entries include section
 * titles. Next and Previous step over title entries, so the page index shown can jump by two.
 * Previous is disabled on the first page, and Home is only enabled once the last page is reached,
 * where it opens the menu.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelnofen.colorsmage.MenuActivityTest.started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesActivityTest {

	/**
	 * Checks that the index, title, text and image all agree for one page.
	 */
	static void assertPage(RulesActivity rules, int index, String title) {
		assertEquals(index, rules.nummList);
		assertEquals(title, rules.textTitle.getText().toString());
		assertEquals(rules.rulesText[index], rules.text.getText().toString());
		assertEquals(rules.rulesImg[index], shadowOf(rules.img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pagesStepOverTheSectionTitles() {
		RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
		assertEquals(27, rules.rulesText.length);
		assertPage(rules, 1, "Child-wiz");
		assertFalse(rules.btnP.isEnabled());
		assertFalse(rules.btnHome.isEnabled());

		// Five Next clicks from page 1 reach 7, skipping index 6; one Previous from 7 lands on 5.
		for (int i = 0; i < 5; i++) rules.btnN.performClick();
		assertPage(rules, 7, "Teen-wiz");
		assertTrue(rules.btnP.isEnabled());
		rules.btnP.performClick();
		assertPage(rules, 5, "Child-wiz");

		while (rules.btnN.isEnabled()) rules.btnN.performClick();
		// The last page is 26, and five Previous clicks from there reach 20, so one index is
		// skipped on the way.
		assertPage(rules, 26, "Mage");
		for (int i = 0; i < 5; i++) rules.btnP.performClick();
		assertPage(rules, 20, "Wizard");
	}

	@Test
	public void homeOnTheLastPageOpensTheMenu() {
		RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
		while (rules.btnN.isEnabled()) rules.btnN.performClick();
		// Home starts out disabled and is enabled on the last page.
		assertTrue(rules.btnHome.isEnabled());
		rules.btnHome.performClick();
		assertEquals(".MenuActivity", started(rules));
		assertTrue(rules.isFinishing());
	}
}

/*
 * Checks screen geometry and text layout: taps on painted menus hit the item drawn under them, a
 * menu still steps through an item taller than the screen, and a text panel takes a word wider
 * than a line and then an empty text. Each test fails after ten seconds, which an endless layout
 * loop would reach.
 */
package com.telnonix.publics;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.TextPanel;

public class ScreensTest {

	@BeforeClass
	public static void startTheApplication() throws Exception {
		startApp();
	}

	@Test(timeout = 10000)
	public void menusTakeTapsOnTheDrawnItemsAndScrollToItemsTallerThanTheScreen() throws Exception {
		ScreenBuilder screens = AppGlobals.screens;
		DialerSettings.setHomeMode(1, -1);
		AppGlobals.getDisplay().show(screens.callbackMenu);
		// The menu is painted first, as taps are matched against where the items were drawn.
		AppGlobals.getDisplay().dispatchPaint(Image.createImage(240, 320).getGraphics());
		// the bottom row of the second item, drawn below two gaps: the access number
		AppGlobals.canvas.pointerPressed(120, 123);
		assertEquals(screens.dialingCodeChoice, current());

		AppGlobals.getDisplay().show(screens.accountStatusMenu);
		AppGlobals.getDisplay().dispatchPaint(Image.createImage(240, 320).getGraphics());
		// the bottom row of the last item, the login button
		AppGlobals.canvas.pointerPressed(120, 123);
		assertEquals(screens.loginMenu, current());

		// The 400-pixel middle item is taller than the 320-pixel screen, yet DOWN and UP still
		// move one item at a time.
		MenuScreen menu = new MenuScreen("Tall");
		MenuItem[] items = { new MenuItem("A", "", 50), new MenuItem("B", "", 400), new MenuItem("C", "", 50) };
		for (int i = 0; i < items.length; i++) {
			items[i].setSelected(true);
			menu.addItem(items[i]);
		}
		menu.keyPressed(0, Canvas.DOWN);
		assertEquals(items[1], menu.getSelectedItem());
		menu.keyPressed(0, Canvas.DOWN);
		assertEquals(items[2], menu.getSelectedItem());
		menu.keyPressed(0, Canvas.UP);
		assertEquals(items[1], menu.getSelectedItem());
	}

	@Test(timeout = 10000)
	public void textWrapsWordsWiderThanALineAndTakesAnEmptyText() {
		// A 70-character word has no break point; the dialog body must still hold it whole.
		String word = "0123456789012345678901234567890123456789012345678901234567890123456789";
		AppGlobals.screens.bottomBar.setBody("Call " + word + " now");
		assertTrue(dialogText().indexOf(word) > 0);

		TextPanel panel = new TextPanel(50, AppGlobals.smallFont);
		panel.setText(word);
		// Setting an empty text after a long one must return.
		panel.setText("");
	}
}

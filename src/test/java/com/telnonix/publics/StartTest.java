/*
 * Walks a first start: the main menu, the location lookup with its search screen, the loading
 * screen and then the new-account menu, checking that the first-start flag and both chosen indexes
 * are stored. With a name stored, a second start shows the loading screen and then the dial pad.
 */
package com.telnonix.publics;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void firstStartGoesThroughTheLookupToTheLoginScreenAndALaterStartToTheDialPad() throws Exception {
		startApp();
		ScreenBuilder screens = AppGlobals.screens;
		assertEquals(screens.mainMenu, current());

		leftSoftKey();
		assertEquals(screens.lookupMenu, current());
		choose(screens.locationListItem);
		assertEquals(screens.searchScreen, current());
		// The lower-case filter still finds United Kingdom, and FIRE takes it back to the lookup
		// menu.
		screens.searchScreen.filterList("united k");
		fire();
		assertEquals(screens.lookupMenu, current());
		assertEquals("United Kingdom", screens.locationListItem.getValue());
		choose(screens.simFromListItem);
		screens.searchScreen.filterList("France");
		fire();
		assertEquals("France", screens.simFromListItem.getValue());

		leftSoftKey();
		assertEquals(screens.loadingIndicator, current());
		waitForScreen(screens.newAccountMenu);
		assertEquals("false", MoCallStore.getSetting("firstStart"));
		assertEquals("213", MoCallStore.getSetting("locationIndex"));
		assertEquals("71", MoCallStore.getSetting("simFromIndex"));

		MoCallStore.saveSetting("name", "alice77");
		startApp();
		assertEquals(AppGlobals.screens.loadingIndicator, current());
		waitForDisplay(MCMidlet.dialPad);
	}
}

package com.telnonix.publics;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import com.telnonix.dialer.DialPadCanvas;

import unnamed.BaseScreen;
import unnamed.ScreenStack;

/**
 * The application: builds every screen, shows the first one and runs the loop that passes keys
 * to the current screen and repaints it.
 */
public final class MCMidlet extends MIDlet implements Runnable {
	/** The dial pad, shown with Display.setCurrent. */
	public static DialPadCanvas dialPad;

	private ScreenStack display;
	private boolean running;

	public final ScreenStack getDisplay() {
		return display;
	}

	/**
	 * On the first start the main menu leads through the location lookup; later starts open with
	 * the loading splash.
	 */
	public final void startApp() {
		// startApp runs again when the application resumes after pauseApp; returning here keeps
		// the screens from being rebuilt and a second loop thread from starting.
		if (display != null) {
			return;
		}
		AppGlobals.midlet = this;
		AppGlobals.canvas = new GameCanvas();
		AppGlobals.screenWidth = AppGlobals.canvas.getWidth();
		AppGlobals.screenHeight = AppGlobals.canvas.getHeight();
		// This is the height left below the title bar, which BaseScreen draws padding high, less
		// one spacing.
		AppGlobals.scrollOffset = AppGlobals.screenHeight - AppGlobals.padding - AppGlobals.spacing;
		display = new ScreenStack(Display.getDisplay(this));
		AppGlobals.screenManager = display;
		try {
			MoCallStore.loadSettings();
		} catch (RecordStoreException ex) {
			// If the settings cannot be loaded, startup goes on without them.
			ex.printStackTrace();
		}
		DialerSettings.loadTables("en");
		DialerSettings.restoreSettings();

		ScreenBuilder screens = new ScreenBuilder();
		AppGlobals.screens = screens;
		screens.midlet = this;
		screens.initCommands();
		screens.initBottomBar();
		screens.initMainMenu();
		screens.initSearchScreen();
		screens.initLookupMenu();
		screens.initLoadingIndicator();
		screens.initEntryMenus();
		screens.initSettingsChoices();
		screens.initAccountMenus();
		screens.initProfileChoices();
		screens.initTopUpChoices();
		screens.initHelpChoices();
		screens.initUpdateMenu();
		screens.initPhoneMenu();
		screens.initNumberEntry();
		screens.initVoucherMenu();
		screens.initAccountStatus();
		screens.initLoginMenu();
		screens.initRegisterMenu();
		screens.initRegisterAccountMenu();
		dialPad = new DialPadCanvas(this);

		if (MoCallStore.getSetting("firstStart") == null) {
			display.show(screens.mainMenu);
		} else {
			display.show(screens.loadingIndicator);
		}
		// This is set before the thread starts so the loop's first test passes.
		running = true;
		new Thread(this).start();
	}

	/**
	 * Ten times a second, while the canvas is shown: passes the key GameCanvas recorded to the
	 * current screen, ticks the screen and repaints.
	 */
	public final void run() {
		GameCanvas canvas = AppGlobals.canvas;
		while (running) {
			BaseScreen screen = display.getCurrentScreen();
			if (canvas.isShown()) {
				if (canvas.isKeyHeld()) {
					// Clearing the flag makes one press act once; a key still down is then handled
					// as a repeat.
					canvas.setKeyHeld(false);
					screen.keyPressed(canvas.getLastKeyCode(), canvas.getLastGameAction());
				} else if (canvas.isRepeating()) {
					screen.onKeyRepeat(canvas.getLastKeyCode(), canvas.getLastGameAction());
				}
				// The current screen is fetched again because the key just handled may have opened
				// or closed a screen.
				display.getCurrentScreen().onResume();
				// While the canvas is shown it is repainted on every tick.
				display.setRefreshNeeded(true);
			}
			display.refreshScreen();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		// The loop ends after the tick it is in.
		running = false;
	}
}

/*
 * Loads a Dialog with text, shows it, waits delay milliseconds and dismisses it. After the
 * six-argument constructor, run then refreshes the current screen or dismisses again. It also
 * switches to MCMidlet.dialPad if AppGlobals.screens.pendingSplash is set, and then clears that
 * flag.
 */
package unnamed;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.MCMidlet;

import javax.microedition.lcdui.Display;

/**
 * Shows a message in a dialog for a fixed time.
 */

public final class SplashLoader implements Runnable {
	private Dialog screen;

	private String title;

	private String subtitle;

	private String message;

	private int delay;

	private boolean showMenu;

	private boolean instant = false;

	public SplashLoader(Dialog destScreen, String titl, String subtitl,
			String content, int time, boolean next) {
		screen = destScreen;

		title = titl;
		subtitle = subtitl;
		message = content;
		delay = time;
		showMenu = next;
	}

	public SplashLoader(Dialog destScreen, String titl, String subtitl,
			String content, int time, boolean next, boolean instant) {
		screen = destScreen;

		title = titl;
		subtitle = subtitl;
		message = content;
		// This constructor does not use time, next or the instant argument: it waits 13000 ms and
		// sets instant, which skips the follow-up steps in run.
		delay = 13000;
		showMenu = false;
		this.instant = true;
	}

	public final void run() {
		// subtitle becomes the dialog title and title its body.
		screen.setTitle(subtitle);
		screen.setBody(title);
		screen.clear();
		screen.reset();
		TextValue val = new TextValue(message);
		screen.setMessage(val);

		screen.show();

		try {
			// Blocks whichever thread runs this; an interrupt ends the wait early and the dialog
			// is still dismissed.
			Thread.sleep(delay);
		} catch (InterruptedException exception) {
			exception.printStackTrace();
		}

		Dialog.dismiss();

		if (!instant) {
			if (showMenu) {
				AppGlobals.getDisplay().refreshScreen();
			} else {
				Dialog.dismiss();
			}

			if (AppGlobals.screens.pendingSplash) {
				Display.getDisplay(AppGlobals.midlet).setCurrent(MCMidlet.dialPad);

			}

			AppGlobals.screens.pendingSplash = false;
		}
	}
}

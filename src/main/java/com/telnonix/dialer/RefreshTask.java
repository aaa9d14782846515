package com.telnonix.dialer;

import java.util.TimerTask;

/**
 * Blinks the dial pad's cursor: each run shows or hides it and repaints.
 */
public final class RefreshTask extends TimerTask {
	private DialPadCanvas screen;

	public RefreshTask(DialPadCanvas screen) {
		this.screen = screen;
	}

	public final void run() {
		// The flag is static and shared by every DialPadCanvas; each run flips it once.
		DialPadCanvas.cursorVisible = !DialPadCanvas.cursorVisible;
		screen.repaint();
	}
}

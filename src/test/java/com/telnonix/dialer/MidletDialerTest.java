/*
 * Starts the dial-pad MIDlet on its own, waits until it is shown and its cursor flag has changed
 * once, then taps 0, 6 and the delete cell. It reuses the cell centres and tap of DialPadTest, so
 * both rely on the same 240 by 320 layout.
 */
package com.telnonix.dialer;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MidletDialerTest {

	@Test
	public void theDialPadAloneBlinksItsCursorAndTakesDigitsAndDeletes() throws Exception {
		start(MidletDialer.class.getName());
		waitFor("the dial pad", new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() instanceof MidletDialer
						&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null;
			}
		});
		// The flag is read once before waiting, so any change in either direction ends the wait.
		final boolean shown = DialPadCanvas.cursorVisible;
		waitFor("the cursor to blink", new Condition() {
			public boolean holds() {
				return DialPadCanvas.cursorVisible != shown;
			}
		});
		DialPadCanvas pad = (DialPadCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		DialPadTest.tap(pad, 1, 4);
		DialPadTest.tap(pad, 2, 2);
		assertEquals("06", DialPadCanvas.dialedNumber);
		DialPadTest.tap(pad, 2, 5);
		assertEquals("0", DialPadCanvas.dialedNumber);
	}
}

/*
 * Drives the shared dial pad by touch inside the emulator and checks what it produces: digits
 * entered and deleted at a cursor, a direct call opened as a tel: address, a callback sent as a
 * text message, and a callback request sent to the web service with the stored account. The pad
 * and the dialled number are statics shared by all tests, so each test sets the number before
 * tapping.
 */
package com.telnonix.dialer;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.DialerSettings;
import com.telnonix.publics.MCMidlet;

import unnamed.Dialog;
import unnamed.TextEntryForm;

public class DialPadTest {
	/** The centres of the cells: three columns, six rows on 240 by 320. */
	static final int[] COLUMN = { 40, 120, 200 };
	static final int[] ROW = { 26, 80, 133, 186, 240, 293 };

	@BeforeClass
	public static void startTheApplication() throws Exception {
		startApp();
	}

	/** Taps the cell; the pad is painted after each event, as the device does on repaint. */
	static void tap(DialPadCanvas pad, int column, int row) {
		touch(pad, COLUMN[column], ROW[row]);
		pad.pointerReleased(COLUMN[column], ROW[row]);
		pad.paint(Image.createImage(240, 320).getGraphics());
	}

	static void touch(DialPadCanvas pad, int x, int y) {
		pad.pointerPressed(x, y);
		pad.paint(Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void digitsAreAddedAtTheCursorAndDeleted() {
		DialPadCanvas pad = MCMidlet.dialPad;
		DialPadCanvas.dialedNumber = "";
		tap(pad, 0, 1);
		tap(pad, 1, 1);
		tap(pad, 2, 4);
		assertEquals("12#", DialPadCanvas.dialedNumber);
		tap(pad, 2, 5);
		assertEquals("12", DialPadCanvas.dialedNumber);
		// A press alone at x=31 on the number row puts the cursor before the first digit, so the 9
		// tapped next lands in front (912) and the delete cell then removes that 9, not the last
		// digit.
		touch(pad, 31, ROW[0]);
		tap(pad, 2, 3);
		assertEquals("912", DialPadCanvas.dialedNumber);
		tap(pad, 2, 5);
		assertEquals("12", DialPadCanvas.dialedNumber);

		DialPadCanvas.dialedNumber = "######";
		// On six # signs, a press at x=100 puts the cursor after all of them, so the tapped 2 is
		// appended.
		touch(pad, 100, ROW[0]);
		tap(pad, 1, 1);
		assertEquals("######2", DialPadCanvas.dialedNumber);
	}

	@Test
	public void directCallDialsTheHomeAccessNumberWithTheNumberAsExtension() throws Exception {
		// Home mode 0 makes the call cell open a tel: address: the access number, a p, the dialled
		// number with its leading 00 dropped (0049301234 becomes 49301234), and a closing #.
		DialerSettings.setHomeMode(0, 18);
		DialPadCanvas.dialedNumber = "0049301234";
		tap(MCMidlet.dialPad, 0, 5);
		waitFor("the call", new Condition() {
			public boolean holds() {
				return opened.contains("tel:+495550019p49301234#");
			}
		});
		assertEquals("", DialPadCanvas.dialedNumber);
		assertEquals(AppGlobals.screens.directCallMenu, current());
	}

	@Test
	public void callbackInSendMode1IsAnSmsToTheWorldNetworkNumber() throws Exception {
		// Callback with send mode 1 sends a text message to the number of world network 1, whose
		// body is the dialled number without its plus.
		DialerSettings.setHomeMode(1, -1);
		DialerSettings.setWorldNetworkIndex(1);
		DialerSettings.setSendModeIndex(1);
		DialPadCanvas.dialedNumber = "+447700900999";
		tap(MCMidlet.dialPad, 0, 5);
		waitFor("the SMS", new Condition() {
			public boolean holds() {
				return Connection.sent.contains("sms://+8525550047 447700900999");
			}
		});
		assertEquals(AppGlobals.screens.callbackMenu, current());
	}

	@Test
	public void callbackInSendMode0AsksTheServiceWithTheStoredAccount() throws Exception {
		// With send mode 0 the request carries the stored username, the SHA-1 hex of the password,
		// the number from the callback menu's third field with its 00 dropped, and the dialled
		// number.
		register("+447700900301", "dave2000", "secret4");
		login("dave2000", "secret4");
		DialerSettings.setHomeMode(1, -1);
		DialerSettings.setSendModeIndex(0);
		((TextEntryForm) item(AppGlobals.screens.callbackMenu, 2)).setText("00447700900111");
		DialPadCanvas.dialedNumber = "4930123";
		tap(MCMidlet.dialPad, 0, 5);
		waitForDialog("Call request");
		assertTrue(lastRequest(), lastRequest().startsWith("GET https://www.voiceservice.example/thirdParty/service/call.php?u=dave2000&p="
				+ sha1("secret4") + "&f=447700900111&t=4930123&s="));
		assertEquals("Call request ", dialogText());
		Dialog.dismiss();

		register("+447700900302", "erin+2000", "secret5");
		login("erin+2000", "secret5");
		DialPadCanvas.dialedNumber = "4930123";
		tap(MCMidlet.dialPad, 0, 5);
		waitForDialog("Call request");
		assertEquals("Call request ", dialogText());
		// A plus in a username is sent percent-encoded in lower-case hex, as %2b.
		assertTrue(lastRequest(), lastRequest().indexOf("?u=erin%2b2000&") > 0);
		Dialog.dismiss();

		// A 503 from the service is shown as an unknown error; the finally restores 200 so later
		// tests get normal answers.
		service.status = 503;
		try {
			DialPadCanvas.dialedNumber = "4930123";
			tap(MCMidlet.dialPad, 0, 5);
			waitForDialog("Unknown error");
		} finally {
			service.status = 200;
		}
	}
}

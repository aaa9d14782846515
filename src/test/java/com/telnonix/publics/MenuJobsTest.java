/*
 * Runs the menu jobs of the main application against the local web service: dial settings, top-up,
 * text messages, help texts, account status, the update check and the web-account address. One
 * account is registered once for the class, and tests that need it log in themselves, because the
 * login flag and the settings are shared statics that tests here clear. Each test shows its screen
 * directly instead of walking the menus to it.
 */
package com.telnonix.publics;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Dialog;
import unnamed.LoginThread;
import unnamed.TextEntryForm;

public class MenuJobsTest {
	private static ScreenBuilder screens;

	@BeforeClass
	public static void startTheApplication() throws Exception {
		startApp();
		screens = AppGlobals.screens;
		register("+447700900201", "carol99", "secret3");
	}

	@Test
	public void dialSettingsAreSavedAndReadBack() throws Exception {
		AppGlobals.getDisplay().show(screens.directCallMenu);
		rightSoftKey();
		choose("Dial settings");
		choose(screens.modeListItem);
		assertEquals(screens.phoneTypeChoice, current());
		choose("Callback");
		assertEquals(screens.callbackMenu, current());
		choose(screens.accessNumberListItem);
		choose("Hong Kong");
		choose(screens.sendModeListItem);
		choose("Text message");
		assertEquals(screens.callbackMenu, current());
		assertEquals("Callback", screens.modeListItem.getValue());
		assertEquals("Hong Kong", screens.accessNumberListItem.getValue());

		// Reloading the store and the dialer settings proves the choices were saved: Text message
		// is stored as send mode 1, Callback as home mode 1 and Hong Kong as world network 1.
		MoCallStore.loadSettings();
		DialerSettings.restoreSettings();
		assertEquals("1", MoCallStore.getSetting("sendModeIndex"));
		assertEquals(1, DialerSettings.getHomeModeIndex());
		assertEquals(1, DialerSettings.getWorldNetworkIndex());

		MoCallStore.saveSetting("sendModeIndex", "0");
		DialerSettings.restoreSettings();
		assertEquals(0, DialerSettings.getSendModeIndex());
	}

	@Test
	public void topUpIsSentToTheWorldNetworkNumberOrRefusedWhenInvalid() throws Exception {
		login("carol99", "secret3");
		DialerSettings.setWorldNetworkIndex(0);
		DialerSettings.setSendModeIndex(0);
		AppGlobals.getDisplay().show(screens.topUpChoice);
		choose("Top up from a phone");
		TextEntryForm phone = (TextEntryForm) item(screens.phoneMenu, 0);

		// A five-digit phone number is refused in a dialog that the right soft key closes; the
		// ten-digit one is sent.
		phone.setText("01234");
		choose(item(screens.phoneMenu, 1));
		waitForDialog("Invalid input.");
		rightSoftKey();

		phone.setText("0123456789");
		choose(item(screens.phoneMenu, 1));
		waitForDialog("Your request has been sent.");
		// World network 0 with send mode 0 sends the top-up to sms.php with the account; t is that
		// network's number without its plus and m is the phone number behind a *.
		assertTrue(lastRequest(), lastRequest().indexOf("sms.php?u=carol99&p=" + sha1("secret3")
				+ "&f=null&t=445550046&m=*0123456789&s=") > 0);
		Dialog.dismiss();
	}

	@Test
	public void textMessageAsksForTheLoginFirstThenGoesToTheService() throws Exception {
		// With the login flag cleared, sending a message first asks for the login, and the left
		// soft key opens the login screen.
		LoginThread.loggedIn = false;
		AppGlobals.getDisplay().show(screens.settingsChoice);
		choose("Send a message");
		waitForDialog("Please log in to your account first.");
		leftSoftKey();
		assertEquals(screens.loginMenu, current());

		login("carol99", "secret3");
		AppGlobals.getDisplay().show(screens.settingsChoice);
		choose("Send a message");
		assertEquals(screens.numberEntryMenu, current());
		ScreenBuilder.numberInputField.setText("447700900555");
		ScreenBuilder.messageField.setText("Hello there");
		// A paint between typing and sending checks that painting the form keeps the typed
		// message.
		AppGlobals.getDisplay().dispatchPaint(Image.createImage(240, 320).getGraphics());
		assertEquals("Hello there", ScreenBuilder.messageField.getText());
		choose(screens.messageSendButton);
		waitForDialog("Your request has been sent.");
		assertTrue(lastRequest(), lastRequest().indexOf("&t=447700900555&m=Hello%20there&s=") > 0);
		Dialog.dismiss();
	}

	@Test
	public void helpTermsAndAboutShowTheirTexts() throws Exception {
		AppGlobals.getDisplay().show(screens.helpChoice);
		choose("Help");
		waitForDialog("Type a number on the dial pad");
		assertEquals("Help", screens.bottomBar.getTitle());
		// The left soft key closes each dialog and returns to the help choice, so the next choose
		// acts on it; after About no dialog stays open.
		leftSoftKey();
		choose("Terms");
		waitForDialog("Calls are charged");
		leftSoftKey();
		choose("About");
		waitForDialog("VoIP dialer 1.0");
		leftSoftKey();
		assertEquals(false, current().isMenuOpen());
	}

	@Test
	public void accountStatusShowsTheAccountAndLeadsToTheLogin() throws Exception {
		login("carol99", "secret3");
		AppGlobals.getDisplay().show(screens.profileChoice);
		choose("Account status");
		assertEquals(screens.accountStatusMenu, current());
		assertEquals("carol99", screens.accountStatusItem.getValue());
		choose(screens.loginStatusButton);
		assertEquals(screens.loginMenu, current());
	}

	@Test
	public void updateCheckOpensTheVersionPageAndStoresTheTime() throws Exception {
		AppGlobals.getDisplay().show(screens.updateMenu);
		// The update button opens the version page through the platform, which the emulator's
		// message hook records in opened, and stores the check time as a positive number.
		choose(screens.updateButton);
		waitFor("the version page", new Condition() {
			public boolean holds() {
				return opened.contains("http://www.voip-site.example/en/versioncontrol/versioncheck.php?version=0268_1000");
			}
		});
		assertTrue(Long.parseLong(MoCallStore.getSetting("lastUpdateTime")) > 0);
	}

	@Test
	public void webAccountOpensTheSignedPortalAddress() throws Exception {
		// Removing name and password from the store's in-memory table makes the portal address
		// carry an empty user, the hash of the empty text as p, and s as the hash of user plus p.
		Field cache = MoCallStore.class.getDeclaredField("settings");
		cache.setAccessible(true);
		((Hashtable) cache.get(null)).remove("name");
		((Hashtable) cache.get(null)).remove("password");
		AppGlobals.getDisplay().show(screens.topUpChoice);
		choose("Web account");
		final String empty = "https://www.voip-portal.example/go/?u=&p=" + sha1("") + "&w=&s=" + sha1(sha1(""));
		waitFor(empty, new Condition() {
			public boolean holds() {
				return opened.contains(empty);
			}
		});

		login("carol99", "secret3");
		AppGlobals.getDisplay().show(screens.topUpChoice);
		choose("Web account");
		String p = sha1("secret3");
		// s is the SHA-1 hex of the username followed by p, which is itself the hex hash of the
		// password.
		final String address = "https://www.voip-portal.example/go/?u=carol99&p=" + p + "&w=&s=" + sha1("carol99" + p);
		waitFor(address, new Condition() {
			public boolean holds() {
				return opened.contains(address);
			}
		});
	}
}

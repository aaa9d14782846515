package com.telnonix.publics;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import standin.VoipService;
import unnamed.BaseScreen;
import unnamed.Dialog;
import unnamed.LoginThread;
import unnamed.RegisterThread;
import unnamed.Item;
import unnamed.MenuScreen;
import unnamed.SoftKeyMenu;

/**
 * Starts a MIDlet in MicroEmulator in this JVM, with the VoIP web service stand-in on a free port
 * of this machine, and drives the screens as a user would.
 */
public final class Emulator {
	/**
	 * MicroEmulator reports each platformRequest as a message with this prefix, and the rest of
	 * the text is the URL.
	 */
	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

	public static VoipService service;
	/** The addresses the MIDlets asked the platform to open. */
	public static final List<String> opened = new Vector<String>();

	public static void start(String midlet) throws Exception {
		// The service, proxy, trust store and listener are set up once per JVM, and later starts
		// reuse them.
		if (service == null) {
			service = VoipService.start(0);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", Integer.toString(service.port()));
			System.setProperty("javax.net.ssl.trustStore", "stubs/standin/voip-service.p12");
			System.setProperty("javax.net.ssl.trustStorePassword", "standin");
			Message.addListener(new MessageListener() {
				public void showMessage(int level, String title, String text, Throwable t) {
					if (text.startsWith(REQUEST)) {
						opened.add(text.substring(REQUEST.length()));
					}
				}
			});
		}
		// The device is 240 by 320, the size that the tap coordinates in the tests assume.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", midlet });
	}

	/** Starts the main application and waits for its first screen. */
	public static void startApp() throws Exception {
		// This MIDlet is remembered so the wait ignores one left over from an earlier start.
		final MIDlet before = MIDletBridge.getCurrentMIDlet();
		start(MCMidlet.class.getName());
		waitFor("the first screen", new Condition() {
			public boolean holds() {
				MIDlet midlet = MIDletBridge.getCurrentMIDlet();
				return midlet != before && midlet != null && AppGlobals.midlet == midlet
						&& AppGlobals.screens != null && AppGlobals.getDisplay().getCurrentScreen() != null;
			}
		});
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(String what, Condition condition) throws InterruptedException {
		// Polls 100 times at 100 ms, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			if (condition.holds()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static void waitForScreen(final BaseScreen screen) throws InterruptedException {
		waitFor("screen " + screen, new Condition() {
			public boolean holds() {
				return current() == screen;
			}
		});
	}

	public static void waitForDisplay(final Displayable displayable) throws InterruptedException {
		waitFor("display " + displayable, new Condition() {
			public boolean holds() {
				return Display.getDisplay(AppGlobals.midlet).getCurrent() == displayable;
			}
		});
	}

	/** Waits for the bottom dialog to show a body that contains the text. */
	public static void waitForDialog(final String text) throws InterruptedException {
		waitFor("a dialog with " + text, new Condition() {
			public boolean holds() {
				// Only a dialog open over the current screen counts.
				return current().isMenuOpen() && dialogText().indexOf(text) >= 0;
			}
		});
	}

	public static String dialogText() {
		return AppGlobals.screens.bottomBar.getTitle() + " " + bodyOf(AppGlobals.screens.bottomBar);
	}

	public static BaseScreen current() {
		return AppGlobals.getDisplay().getCurrentScreen();
	}

	public static void key(int keyCode, int gameAction) {
		current().keyPressed(keyCode, gameAction);
	}

	public static void fire() {
		key(0, Canvas.FIRE);
	}

	public static void leftSoftKey() {
		key(AppGlobals.leftSoftKey, 0);
	}

	public static void rightSoftKey() {
		key(AppGlobals.rightSoftKey, 0);
	}

	/** Moves the focus of the current menu to the item and presses FIRE. */
	public static void choose(Item item) {
		MenuScreen menu = (MenuScreen) current();
		// If the item is not in the menu, the focus is left unchanged and FIRE is pressed anyway.
		for (int i = 0; i < menu.getItems().size(); i++) {
			if (menu.getItems().get(i) == item) {
				menu.getItems().setIndex(i);
			}
		}
		fire();
	}

	/** Selects the entry of the current choice screen and presses FIRE. */
	public static void choose(String entry) {
		SoftKeyMenu menu = (SoftKeyMenu) current();
		// Steps the index up from 0 until the entry shows as selected.
		for (int i = 0; !entry.equals(menu.getSelectedItem()); i++) {
			menu.setSelectedIndex(i);
		}
		fire();
	}

	/** The item at the index of the menu. */
	public static Item item(MenuScreen menu, int index) {
		return (Item) menu.getItems().get(index);
	}

	/** Registers an account at the service through the application's registration request. */
	public static void register(String mobile, String username, String password) throws Exception {
		new RegisterThread(mobile, username, password, "Test User", username + "@mail.example");
		waitForDialog("Register successful");
		Dialog.dismiss();
	}

	/** Signs in with the account as the login screen would, and waits until it is stored. */
	public static void login(String username, String password) throws Exception {
		ScreenBuilder.usernameField.setText(username);
		ScreenBuilder.passwordField.setText(password);
		LoginThread login = new LoginThread();
		login.start();
		// Waits at most ten seconds. Both the flag and the stored name are checked, so a login
		// left from an earlier account fails.
		login.join(10000);
		if (!LoginThread.loggedIn || !username.equals(MoCallStore.getSetting("name"))) {
			throw new AssertionError("login of " + username + " failed");
		}
	}

	public static String lastRequest() {
		return service.requests.get(service.requests.size() - 1);
	}

	public static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			// The & 0xff makes the byte unsigned, so each byte gives two lowercase hex digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static String bodyOf(Dialog dialog) {
		try {
			// Reads the private body field and its text field by reflection; renaming either field
			// breaks every dialog check.
			java.lang.reflect.Field body = Dialog.class.getDeclaredField("body");
			body.setAccessible(true);
			Object area = body.get(dialog);
			java.lang.reflect.Field text = area.getClass().getDeclaredField("text");
			text.setAccessible(true);
			return String.valueOf(text.get(area));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

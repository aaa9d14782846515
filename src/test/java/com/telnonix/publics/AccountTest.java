/*
 * Checks registration and login against the local web service through the screens a user takes.
 * Registration sends the form and shows the service's answer in the bottom dialog, with every
 * refused field listed in one dialog. Login refuses empty fields, shows a mismatch without storing
 * anything, and on success stores the name and password, updates the account status item and shows
 * the dial pad.
 */
package com.telnonix.publics;

import static com.telnonix.publics.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Dialog;
import unnamed.LoginThread;

public class AccountTest {

	@BeforeClass
	public static void startTheApplication() throws Exception {
		startApp();
	}

	@Test
	public void registrationPassesWithGoodDetailsAndShowsWhatTheServiceRefuses() throws Exception {
		ScreenBuilder screens = AppGlobals.screens;
		AppGlobals.getDisplay().show(screens.newAccountMenu);
		choose(item(screens.newAccountMenu, 3));
		assertEquals(screens.registerAccountMenu, current());

		ScreenBuilder.mobileNumberField.setText("+447700900123");
		ScreenBuilder.usernameInputField.setText("alice77");
		ScreenBuilder.passwordInputField.setText("secret1");
		ScreenBuilder.fullNameInputField.setText("Alice Smith");
		ScreenBuilder.emailInputField.setText("alice@mail.example");
		rightSoftKey();
		waitForDialog("Register successful");
		// The plus of the mobile number is sent percent-encoded in upper-case hex, as %2B.
		assertTrue(lastRequest().indexOf("ctn=%2B447700900123&username=alice77") > 0);
		rightSoftKey();

		ScreenBuilder.mobileNumberField.setText("+441234567890");
		ScreenBuilder.usernameInputField.setText("al");
		rightSoftKey();
		// One send gives both refusals: the wait matches the number rule, and the username rule is
		// found further on in the same text.
		waitForDialog("Your number must begin with a 7.");
		assertTrue(dialogText().indexOf("Your username must be 6~12 characters.") > 0);
		rightSoftKey();

		ScreenBuilder.emailInputField.setText("");
		rightSoftKey();
		waitForDialog("Please input your email.");
	}

	@Test
	public void loginStoresTheAccountAndOpensTheDialPadAndShowsRefusals() throws Exception {
		ScreenBuilder screens = AppGlobals.screens;
		register("+447700900124", "bobby88", "secret2");
		AppGlobals.getDisplay().show(screens.loginMenu);

		ScreenBuilder.usernameField.setText("");
		choose(item(screens.loginMenu, 2));
		waitForDialog("Please enter your username and password.");
		Dialog.dismiss();

		ScreenBuilder.usernameField.setText("bobby88");
		ScreenBuilder.passwordField.setText("wrong-one");
		choose(item(screens.loginMenu, 2));
		waitForDialog("Username and password don't match");
		Dialog.dismiss();
		assertEquals(null, MoCallStore.getSetting("name"));

		// The left soft key of the new-account menu logs in with the login fields; only the
		// password is set again, since the username field still holds the earlier value.
		AppGlobals.getDisplay().show(screens.newAccountMenu);
		ScreenBuilder.passwordField.setText("secret2");
		leftSoftKey();
		waitForDisplay(MCMidlet.dialPad);
		assertTrue(LoginThread.loggedIn);
		assertEquals("bobby88", MoCallStore.getSetting("name"));
		assertEquals("secret2", MoCallStore.getSetting("password"));
		assertEquals("bobby88", screens.accountStatusItem.getValue());
		assertEquals(false, screens.pendingSplash);
		assertTrue(Display.getDisplay(AppGlobals.midlet).getCurrent() == MCMidlet.dialPad);
	}
}

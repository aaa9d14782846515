package com.telnonix.publics;

import unnamed.CallRequestThread;

/**
 * Places a call typed on the dial pad the way the dial settings say.
 */
public final class CallLauncher {
	private ScreenBuilder screens;

	public CallLauncher(ScreenBuilder screens) {
		this.screens = screens;
	}

	/**
	 * Type 1 (home mode) dials the chosen home access number with the number as the extension.
	 * Type 2 (world mode) asks the service to call back: by SMS to the chosen world network number
	 * in send mode 1, over HTTP with the stored account in send mode 0.
	 */
	public final void placeCall(String number, String callbackNumber, int type) {
		// Any type other than 1 is taken as world mode.
		if (type == 1) {
			new DialTask(DialerSettings.accessNumbers[DialerSettings.getHomeNetworkIndex()], screens)
					.dial(number);
		} else if (DialerSettings.getSendModeIndex() == 1) {
			new SmsSender(DialerSettings.networkNumbers[DialerSettings.getWorldNetworkIndex()], screens)
					.send(number);
		} else {
			// The callback number is used only here; name and password are those LoginThread
			// stored at login.
			new CallRequestThread(MoCallStore.getSetting("name"), MoCallStore.getSetting("password"),
					callbackNumber, number).start();
		}
	}
}

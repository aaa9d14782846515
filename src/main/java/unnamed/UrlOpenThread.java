/*
 * Asks the platform to open a URL off the UI thread, and ends the MIDlet when the request says the
 * app must exit first.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import com.telnonix.publics.AppGlobals;

public final class UrlOpenThread extends Thread {
	private String url;

	public UrlOpenThread(String url) {
		this.url = url;
	}

	public final void run() {
		try {
			if (AppGlobals.screens.midlet.platformRequest(url)) {
				AppGlobals.screens.midlet.notifyDestroyed();
			}
		} catch (ConnectionNotFoundException cnfe) {
		}
	}
}

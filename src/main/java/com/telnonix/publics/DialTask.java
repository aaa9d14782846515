/*
 * Places a call: dial stores the extension and runs at once on the caller's thread, building a
 * tel: URL from the access number, a "p", the extension and "#". When platformRequest returns
 * true, the MIDlet must exit first, so it ends the MIDlet.
 */
package com.telnonix.publics;

public final class DialTask implements Runnable {
	private String accessNumber,extension;
	private ScreenBuilder screens;

	public DialTask(String accessNum, ScreenBuilder screens) {
		this.screens = screens;
		accessNumber = accessNum;
	}

	public final void dial(String ext) {
		this.extension = ext;
		
 		this.run();
	}
	  
	public final void run() {
		try	{
			String url = "tel:"+
				accessNumber+
				"p"+
				extension+
			    "#";
			// Cause the platform to make the call
			boolean ok = screens.midlet.platformRequest(url);
			if (ok) {
				screens.midlet.notifyDestroyed();
			}
		} 
		catch (Exception ex) {
		}
	}
}

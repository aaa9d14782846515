package com.telnonix.dialer;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The timer is created again on each startApp, and pauseApp and destroyApp cancel it.
 */
public class MidletDialer extends MIDlet {
  	public Display display;
	public Timer t;
	public RefreshTask ctt;
	private DialPadCanvas screen;

	public MidletDialer()
	{
		screen = new DialPadCanvas(this);
	}

	/*
		startApp shows the dial pad and starts its refresh timer.
	*/
	public void startApp() { 
		// initialize the Display object
		display = Display.getDisplay(this);
		display.setCurrent(screen);
		t = new Timer();
		this.ctt = new RefreshTask(screen);
		// refresh the dial pad every second
		t.schedule(this.ctt, 1000, 1000);
	}

	public void pauseApp() { t.cancel(); }
	                
	public void destroyApp(boolean unconditional) { t.cancel(); }
}

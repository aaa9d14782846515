package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

/**
 * The screens the user has opened on the application canvas, the current one on top, and the
 * dialog shown over them.
 */
public final class ScreenStack {
	private Display display;
	private Vector screens = new Vector();
	Dialog dialog;
	private boolean refreshNeeded;

	public ScreenStack(Display display) {
		this.display = display;
	}

	/**
	 * Puts the screen on top and shows the canvas. A screen already open is returned to, and the
	 * screens above it are closed.
	 */
	public final void show(BaseScreen screen) {
		int index = screens.indexOf(screen);
		if (index >= 0) {
			// Cutting the Vector at the screen closes every screen above it.
			screens.setSize(index + 1);
		} else {
			screens.addElement(screen);
		}
		show(AppGlobals.canvas);
	}

	public final void show(Displayable displayable) {
		display.setCurrent(displayable);
		setRefreshNeeded(true);
	}

	/** Closes the current screen; the first one opened stays. */
	public final void goBack() {
		// The first screen is never removed, so getCurrentScreen returns null only before the
		// first show.
		if (screens.size() > 1) {
			screens.removeElementAt(screens.size() - 1);
		}
		show(AppGlobals.canvas);
	}

	public final BaseScreen getCurrentScreen() {
		return screens.isEmpty() ? null : (BaseScreen) screens.lastElement();
	}

	public final void dispatchPaint(Graphics g) {
		if (getCurrentScreen() != null) {
			getCurrentScreen().paint(g);
		}
		// The dialog is painted last so it covers the screen.
		if (dialog != null) {
			dialog.paint(g);
		}
	}

	public final ScreenStack getOverlay() {
		return this;
	}

	public final void showDialog(Dialog dialog) {
		this.dialog = dialog;
		setRefreshNeeded(true);
	}

	public final void hideDialog() {
		dialog = null;
		setRefreshNeeded(true);
	}

	public final void setRefreshNeeded(boolean refreshNeeded) {
		this.refreshNeeded = refreshNeeded;
	}

	/** Repaints the canvas now if a repaint was asked for. */
	public final void refreshScreen() {
		if (refreshNeeded) {
			// The flag is cleared before the repaint, so a request made during painting is kept
			// for the next tick.
			refreshNeeded = false;
			AppGlobals.canvas.repaint();
		}
	}
}

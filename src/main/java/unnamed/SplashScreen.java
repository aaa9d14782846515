package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.telnonix.publics.AppGlobals;

/**
 * Shows the icon and the title for two seconds, then chooses its empty command so the listener
 * can go on.
 */
public final class SplashScreen extends BaseScreen {
	private static final int TICKS = 20;

	private Image icon;
	private int ticks;

	public SplashScreen(String title, Image icon) {
		setTitle(title);
		this.icon = icon;
	}

	public final void paintContent(Graphics g) {
		if (icon != null) {
			g.drawImage(icon, AppGlobals.screenWidth / 2, AppGlobals.screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void handleKeyPressed(int keyCode, int gameAction) {
	}

	public final void onResume() {
		// This counts calls to onResume. Every twentieth call chooses SELECT, and it does so again
		// every twenty calls while the screen stays.
		if (++ticks % TICKS == 0) {
			listener.onAction(SELECT, this);
		}
	}
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

/**
 * A screen drawn on the application canvas: a title bar, the content and the soft-key bar. The
 * left and right soft keys fire the left and right commands; FIRE is passed to the content and
 * then fires the middle command, or an empty command that stands for "select".
 */
public abstract class BaseScreen {
	protected static final TextValue SELECT = new TextValue("");

	public CommandBar softKeys = new CommandBar();
	protected ItemActionListener listener;
	private String title = "";
	private TextValue leftCommand;
	private TextValue rightCommand;
	private TextValue middleCommand;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setCommandListener(ItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The command must not be null, since its text is read at once.
	 */
	public final void setLeftCommand(TextValue command) {
		leftCommand = command;
		softKeys.setLeftLabel(command.getText());
	}

	public final void setRightCommand(TextValue command) {
		rightCommand = command;
		softKeys.setRightLabel(command.getText());
	}

	public final void setMiddleCommand(TextValue command) {
		middleCommand = command;
		softKeys.setCenterLabel(command.getText());
	}

	/**
	 * True while the bottom dialog is shown over the screen; keys and soft-key taps then belong
	 * to the dialog.
	 */
	public final boolean isMenuOpen() {
		return AppGlobals.getDisplay().dialog != null;
	}

	public final void keyPressed(int keyCode, int gameAction) {
		// While a dialog is shown, every key goes to it and none reaches the screen or its
		// commands.
		if (isMenuOpen()) {
			AppGlobals.getDisplay().dialog.handleKeyPressed(keyCode, gameAction);
		} else if (keyCode == AppGlobals.leftSoftKey) {
			if (leftCommand != null) {
				// The listener must be set before a soft key or FIRE is pressed.
				listener.onAction(leftCommand, this);
			}
		} else if (keyCode == AppGlobals.rightSoftKey) {
			if (rightCommand != null) {
				listener.onAction(rightCommand, this);
			}
		} else {
			// The content handles FIRE first, so its selection is up to date when the command
			// fires.
			handleKeyPressed(keyCode, gameAction);
			if (gameAction == Canvas.FIRE) {
				listener.onAction(middleCommand != null ? middleCommand : SELECT, this);
			}
		}
	}

	public final void paint(Graphics g) {
		// The content is painted first so the title bar and soft-key bar lie over it.
		paintContent(g);
		g.setColor(0xA71930);
		g.fillRect(0, 0, AppGlobals.screenWidth, AppGlobals.padding);
		g.setColor(0xFFFFFF);
		g.setFont(AppGlobals.smallFont);
		// This centres the title in the bar; with padding 30 and fontHeight 14 the text starts at
		// y 8.
		g.drawString(title, AppGlobals.screenWidth / 2,
				(AppGlobals.padding - AppGlobals.fontHeight) / 2, Graphics.HCENTER | Graphics.TOP);
		softKeys.paint(g);
	}

	public abstract void paintContent(Graphics g);

	public abstract void handleKeyPressed(int keyCode, int gameAction);

	/** Called on every tick of the application loop while the screen is shown. */
	public void onResume() {
	}

	public void onKeyRepeat(int keyCode, int gameAction) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	public void onPointerDragged(int x, int y) {
	}
}

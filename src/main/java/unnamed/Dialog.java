/*
 * Shows a box with a title strip, scrollable body text and up to two commands tied to the soft
 * keys, and reports chosen commands to a Listener. Key presses and pointer releases are matched to
 * the left or right command and passed to listener.onSelect together with this dialog. Because
 * onSelect is called without a null check, setListener must run before any command can fire.
 * show() resets the scroll and hands the dialog to the display overlay, and the static dismiss()
 * removes whatever dialog the overlay holds. Command labels are drawn in the screen's bottom bar
 * row, not inside the box.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

public final class Dialog {
	private int backgroundColor;
	private int x;
	private int y;
	private int width;
	private int height;
	private String title;
	private TextValue leftCommand;
	private TextValue rightCommand;
	private ScrollableTextArea body;
	private Listener listener;

	public Dialog(int x, int y, int width, int height) {
		this.backgroundColor = 0xFFFFFF;
		this.title = "Information";
		// The box is always placed at x 0, whatever x is passed.
		this.x = 0;
		this.y = y;
		this.width = width;
		this.height = height;
		// The body is inset by itemPadding + spacing at the top and the same at the bottom. For
		// example, height 200 with padding 4 and spacing 20 gives a body 152 pixels high.
		this.body = new ScrollableTextArea(0, (this.y + AppGlobals.itemPadding + AppGlobals.spacing),
                                           width,
                                           (height - 2
                                           * (AppGlobals.itemPadding + 
                                           AppGlobals.spacing)),
                                           AppGlobals.smallFont);
	}

	public final void setLeftCommand(TextValue value) {
		this.leftCommand = value;
	}

	public final void clearLeftCommand() {
		this.leftCommand = null;
	}

	public final void setRightCommand(TextValue value) {
		this.rightCommand = value;
	}

	public final void clearCommands() {
		this.leftCommand = null;
		this.rightCommand = null;
	}

	public final void clearRightCommand() {
		this.rightCommand = null;
	}

	/** Removes both commands, as clearCommands does. */
	public final void clear() {
		clearCommands();
	}

	/** Scrolls the body back to its first line. */
	public final void reset() {
		this.body.resetScroll();
	}

	/** Sets the one command that closes the dialog, on the left soft key. */
	public final void setMessage(TextValue value) {
		this.leftCommand = value;
	}

	public final void setBody(String value) {
		this.body.setText(value);
	}

	public final void setTitleAndBody(String title, String message) {
		this.title = title;
		this.body.setText(message);
	}

	public final void handleKeyPressed(int keyCode, int gameAction) {
		// The body sees every key first so arrows scroll it. The right soft key then takes
		// priority, and FIRE acts like the left soft key.
		this.body.handleKey(gameAction);
		if (keyCode == AppGlobals.rightSoftKey && this.rightCommand != null) {
			this.listener.onSelect(this.rightCommand, this);
		} else if ((keyCode == AppGlobals.leftSoftKey || gameAction == Canvas.FIRE)
                   && this.leftCommand != null) {
			this.listener.onSelect(this.leftCommand, this);
		}
	}

	public final void keyPressed(int pointerX, int pointerY) {
		// Passes the pointer position to the body.
		this.body.keyPressed(pointerX, pointerY);
	}

	public final void onPointerReleased(int pointerX, int pointerY) {
		// An inclusive bounds test against the box; releases outside it are ignored.
		boolean inside = pointerX >= this.x && pointerX <= this.x + this.width && pointerY >= this.y
				&& pointerY <= this.y + this.height;

		if (inside) {
			// The left hit area runs from x 0 to one pixel past the label width, inside the bottom
			// spacing strip of the box.
			if (this.leftCommand != null && pointerX < 1
					+ AppGlobals.smallFont.stringWidth(this.leftCommand.getText())
					&& pointerY > this.y + this.height - AppGlobals.spacing) {
				this.listener.onSelect(this.leftCommand, this);
			}

			// The right hit area is the label's width measured back from the box's right edge,
			// checked independently of the left area.
			if (this.rightCommand != null
					&& pointerX > this.x
							+ this.width
							- AppGlobals.smallFont.stringWidth(this.rightCommand.getText())
					&& pointerY > this.y + this.height - AppGlobals.spacing) {
				this.listener.onSelect(this.rightCommand, this);
			}
		}

	}

	public final void paint(Graphics g) {
		g.setColor(this.backgroundColor);
		g.fillRect(this.x, this.y, this.width, this.height);
		
		g.setColor(0x000000);
		g.drawRect(this.x, this.y, this.width, this.height);
		
		// The body is painted before the strips so the title and bottom bar cover its edges.
		this.body.paintText(g);
		g.setColor(0xA71930);
		// Repaints the screen's bottom bar in 0xA71930, the bar color CommandBar also uses, to
		// hold the command labels.
		g.fillRect(0, AppGlobals.screenHeight - AppGlobals.spacing, AppGlobals.screenWidth, AppGlobals.spacing);
		g.fillRect(this.x, this.y, this.width, AppGlobals.spacing);
		
		g.setColor(0x000000);
		g.drawRect(this.x, this.y, this.width, AppGlobals.spacing);
		int titleWidth = AppGlobals.smallFont.stringWidth(this.title);
		g.setColor(this.backgroundColor);
		g.setFont(AppGlobals.smallFont);
		// The title is centred in the strip. For example, spacing 20 with fontHeight 14 puts it 3
		// pixels below the top.
		g.drawString(this.title, this.x + (this.width - titleWidth) / 2, this.y
				+ (AppGlobals.spacing - AppGlobals.fontHeight) / 2, Graphics.LEFT | Graphics.TOP);
		if (this.leftCommand != null) {
			// Uses the white set for the title so labels contrast with the red bar.
			g.drawString(this.leftCommand.getText(), 1, 
			             AppGlobals.screenHeight - AppGlobals.spacing + (AppGlobals.spacing - AppGlobals.fontHeight) / 2,
			             Graphics.LEFT | Graphics.TOP);
		}

		if (this.rightCommand != null) {
			String str = this.rightCommand.getText();
			int strWidth = AppGlobals.smallFont.stringWidth(str);
			g.drawString(str, AppGlobals.screenWidth - strWidth,
                AppGlobals.screenHeight - AppGlobals.spacing
                        + (AppGlobals.spacing - AppGlobals.fontHeight) / 2,
						Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void show() {
		// Each showing starts at the first body line.
		this.body.resetScroll();
		AppGlobals.getDisplay().getOverlay().showDialog(this);
	}

	public static void dismiss() {
		AppGlobals.getDisplay().getOverlay().hideDialog();
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}
}

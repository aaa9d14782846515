/*
 * Puts a scroll list on a screen and passes selection, painting and key presses straight to it.
 * The list starts at the top padding, spans the screen width, and gives each row the font height
 * plus item padding above and below. A tap on the list moves its selection and then feeds a FIRE
 * press through the screen's key handling, so a tap and the select key end the same way.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

/**
 * A choice screen: a list of entries; FIRE or a tap on an entry chooses it.
 */
public final class SoftKeyMenu extends BaseScreen {
	private ScrollList list = new ScrollList();

	public SoftKeyMenu(String title, Font font) {
		setTitle(title);
		list.font = font;
		list.setBounds(0, AppGlobals.padding, AppGlobals.screenWidth, AppGlobals.scrollOffset,
				font.getHeight() + 2 * AppGlobals.itemPadding);
	}

	public SoftKeyMenu(String title, Font font, String[] items) {
		this(title, font);
		for (int i = 0; i < items.length; i++) {
			addItem(items[i]);
		}
	}

	public final void addItem(String item) {
		list.addItem(item);
	}

	public final Object getSelectedItem() {
		return list.getSelectedItem();
	}

	public final int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public final void setSelectedIndex(int index) {
		list.setSelectedIndex(index);
	}

	public final void paintContent(Graphics g) {
		list.paint(g);
	}

	public final void handleKeyPressed(int keyCode, int gameAction) {
		list.handleKey(gameAction);
	}

	public final void onPointerPressed(int x, int y) {
		// Taps below padding plus scrollOffset go to the text area's pointer handler; while a menu
		// is open, taps inside the list are dropped.
		if (y > AppGlobals.padding + AppGlobals.scrollOffset) {
			ScrollableTextArea.handlePointer(x, y);
		} else if (!isMenuOpen()) {
			list.handleAction(x, y);
			keyPressed(0, Canvas.FIRE);
		}
	}
}

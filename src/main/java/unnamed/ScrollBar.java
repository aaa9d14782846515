package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The thumb of a scroll bar; its height is the visible share of the content.
 */
public final class ScrollBar {
	private int height;

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		// The thumb is always 6 pixels wide.
		return 6;
	}

	public final void draw(Graphics g, int x, int y) {
		g.setColor(0xA71930);
		// Only the thumb is drawn, at y; no track is drawn behind it.
		g.fillRect(x, y, getWidth(), height);
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

/**
 * A list of strings drawn one a row in its bounds, with one selected row kept in view.
 */
public final class ScrollList {
	private Vector items = new Vector();
	private int x;
	private int y;
	private int width;
	private int height;
	private int rowHeight = AppGlobals.rowGap;
	private int firstRow;
	private int selectedIndex;
	private int pressY = -1;
	private int anchor = Graphics.LEFT;
	private int textColor = 0x000000;
	private int highlightColor = 0xA71930;
	Font font = AppGlobals.smallFont;

	public final void addItem(Object item) {
		items.addElement(item);
	}

	public final Object getItem(int index) {
		return items.elementAt(index);
	}

	public final int getItemCount() {
		return items.size();
	}

	/**
	 * This throws on an empty list.
	 */
	public final Object getSelectedItem() {
		return items.elementAt(selectedIndex);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the row and scrolls the least that brings it into view.
	 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		if (index < firstRow) {
			firstRow = index;
		} else if (index >= firstRow + visibleRows()) {
			// With 5 visible rows, selecting index 7 sets firstRow to 3 and shows rows 3 to 7.
			firstRow = index - visibleRows() + 1;
		}
	}

	public final void setBounds(int x, int y, int width, int height, int rowHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.rowHeight = rowHeight;
	}

	/** Takes a Graphics anchor, HCENTER to centre the rows. */
	public final void setAlignCenter(int anchor) {
		this.anchor = anchor;
	}

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setHighlightColor(int color) {
		highlightColor = color;
	}

	private int visibleRows() {
		// This is at least one row, so a list shorter than a row still scrolls; with height 100
		// and rowHeight 24 it is 4.
		return Math.max(1, height / rowHeight);
	}

	/** UP and DOWN move the selection one row. */
	public final void handleKey(int gameAction) {
		if (gameAction == Canvas.UP && selectedIndex > 0) {
			setSelectedIndex(selectedIndex - 1);
		} else if (gameAction == Canvas.DOWN && selectedIndex < items.size() - 1) {
			setSelectedIndex(selectedIndex + 1);
		}
	}

	/** A tap selects the row under it. */
	public final void handleAction(int pointerX, int pointerY) {
		pressY = pointerY;
		int row = firstRow + (pointerY - y) / rowHeight;
		// Integer division rounds toward zero, so a tap just above the list would map to firstRow;
		// the y test keeps it out.
		if (pointerY >= y && row < items.size()) {
			setSelectedIndex(row);
		}
	}

	/**
	 * Releasing the pointer away from where it was pressed on the list scrolls the rows by the
	 * distance.
	 */
	public final void onPointerDragged(int pointerY) {
		if (pressY >= 0) {
			// This is the highest firstRow that still fills the view; with 10 items and 4 visible
			// rows it is 6.
			int last = Math.max(0, items.size() - visibleRows());
			// Moving the pointer up scrolls forward by whole rows; pressY is reset, so only one
			// move counts per press.
			firstRow = Math.max(0, Math.min(last, firstRow + (pressY - pointerY) / rowHeight));
			pressY = -1;
		}
	}

	public final void paint(Graphics g) {
		g.setFont(font);
		// Centred rows are anchored at the middle of the list; others sit itemPadding in from the
		// left.
		int textX = anchor == Graphics.HCENTER ? x + width / 2 : x + AppGlobals.itemPadding;
		for (int i = firstRow; i < items.size() && i < firstRow + visibleRows(); i++) {
			int rowY = y + (i - firstRow) * rowHeight;
			if (i == selectedIndex) {
				g.setColor(highlightColor);
				g.fillRect(x, rowY, width, rowHeight);
				g.setColor(0xFFFFFF);
			} else {
				g.setColor(textColor);
			}
			g.drawString(items.elementAt(i).toString(), textX,
					rowY + (rowHeight - font.getHeight()) / 2, anchor | Graphics.TOP);
		}
	}
}

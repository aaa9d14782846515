/*
 * Draws one list row: a name in the default font and, beneath it, a right-aligned value in the
 * small font, over a filled background when selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

public final class MenuItem extends Item {
	private String value;
	
	private int normalColor = 0x8287C8;
	/**
	 * The selected background matches the normal text color, so the text turns white while
	 * selected.
	 */
	private int selectedBackground = 0x8287C8;
	private int selectedTextColor = 0xFFFFFF;
	
	public MenuItem() {
		this.setWidth(AppGlobals.screenWidth - AppGlobals.cursorWidth - AppGlobals.itemPadding);
		this.setHeight(AppGlobals.itemHeight);
	}

	public MenuItem(String itemName, String value, int itemHeight) {
		this();
		this.label = itemName;
		this.value = value;
		this.setHeight(itemHeight);
	}

	public final void draw(Graphics g, int x, int y, boolean isSelected) {
		if (isSelected) {
			g.setColor(selectedBackground);
			// The fill starts at x 0 across the item width, not at the x argument.
			g.fillRect(0, y, width, height);
		}

		g.setFont(AppGlobals.defaultFont);
		if (isSelected) {
			g.setColor(selectedTextColor);
		} else {
			g.setColor(normalColor);
		}
		// Spare height is split into three equal gaps: above the name, between the two lines, and
		// below the value. For example, height 50 with heights 16 and 12 gives 22/3 = 7.
		int verticalOffset = (this.getHeight() - AppGlobals.defaultFont.getHeight() - AppGlobals.fontHeight) / 3;
		int itemNameXOffset = 5;
		g.drawString(label, itemNameXOffset, y + verticalOffset, Graphics.LEFT | Graphics.TOP);

		g.setFont(AppGlobals.smallFont);
		// Right-aligned, leaving a 1-pixel margin at the item's right edge.
		int itemValueXOffset = width - 1 - AppGlobals.smallFont.stringWidth(value);
		int valueYOffset = y + 2 * verticalOffset + AppGlobals.defaultFont.getHeight();
		g.drawString(value, itemValueXOffset, valueYOffset, Graphics.LEFT | Graphics.TOP);
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
}

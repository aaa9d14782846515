/*
 * Draws a soft-key bar along the bottom of the screen, with left, center and right labels, and a
 * pop-up ScrollList above it. show() sizes the list from its current item count, capped at
 * maxRows, and places it just above the bar. It also selects the first row and switches the labels
 * to Select and Back. hide() restores Options on the left and the target's text on the right.
 * paint() always draws the bar and draws the menu panel only while visible. Items added after
 * show() do not resize the list until the next show().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

public final class CommandBar {
	private int margin;
	private int maxRows;
	private boolean visible;
	private int menuHeight;
	private int barColor;
	private int textColor;
	private int menuColor;
	/**
	 * Source of the right label after hide(); a null target leaves the right label empty.
	 */
	private TextValue target;
	private String leftLabel;
	private String rightLabel;
	private String centerLabel;
	private ScrollList menu;

	public CommandBar() {
		this.menu = new ScrollList();
		this.margin = AppGlobals.itemPadding;
		// Caps the pop-up height; with more items than this, the list box still gets only maxRows
		// rows.
		this.maxRows = 4;
		this.barColor = 0xA71930;
		this.textColor = 0xFFFFFF;
		this.menuColor = 0xB6B9DE;
		this.centerLabel = "";
		this.rightLabel = "";
		this.leftLabel = "";
		this.menu.setAlignCenter(Graphics.HCENTER);
		this.menu.setTextColor(0);
	}

	/**
	 * Only the game action reaches the list, and it is forwarded even while the menu is hidden.
	 */
	public final void handleKeyPressed(int keyCode, int gameAction) {
		this.menu.handleKey(gameAction);
	}

	public final void handleAction(int pointerX, int pointerY) {
		this.menu.handleAction(pointerX, pointerY);
	}

	public final void show() {
		this.visible = true;

		int rows;
		// For example, 6 items with maxRows 4 gives 4 rows, so menuHeight is 4 * rowGap.
		if ((rows = this.menu.getItemCount())
				> this.maxRows) {
			rows = this.maxRows;
		}

		this.menuHeight = rows * AppGlobals.rowGap;
		// The list's bottom sits itemPadding above the bar top. Its width is three quarters of the
		// screen less a margin on each side. The integer division comes first, so a 242-pixel
		// screen gives 242/4*3 = 180.
		this.menu.setBounds(this.margin, AppGlobals.screenHeight
						- AppGlobals.spacing - this.menuHeight
						- AppGlobals.itemPadding, (AppGlobals.screenWidth
						/ 4 * 3)
						- 2 * this.margin, this.menuHeight,
				AppGlobals.rowGap);
		// Selection is reset on every show, so the cursor never keeps a row from an earlier
		// opening.
		this.menu.setSelectedIndex(0);
		this.leftLabel = "Select";
		this.rightLabel = "Back";
		this.centerLabel = "";
	}

	public final void hide() {
		this.visible = false;
		this.leftLabel = "Options";
		// When hidden, the right soft key shows the target's current text.
		if (this.target != null) {
			this.rightLabel = this.target.getText();
		} else {
			this.rightLabel = "";
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void paint(Graphics g) {
		g.setColor(this.barColor);
		// The bar occupies the bottom spacing pixels of the screen.
		g.fillRect(0, AppGlobals.screenHeight - AppGlobals.spacing, AppGlobals.screenWidth,
                   AppGlobals.spacing);
		g.setColor(0x000000);
		g.drawRect(0, AppGlobals.screenHeight - AppGlobals.spacing,
		           AppGlobals.screenWidth, AppGlobals.spacing);
		g.setColor(this.textColor);
		g.setFont(AppGlobals.smallFont);
		g.drawString(this.leftLabel, 0,
                     AppGlobals.screenHeight - AppGlobals.spacing,
					 Graphics.LEFT | Graphics.TOP);
		// The right label is right-aligned by measuring its width and anchoring at LEFT.
		int stringWidth = AppGlobals.smallFont.stringWidth(this.rightLabel);
		g.drawString(this.rightLabel, AppGlobals.screenWidth - stringWidth,
                     AppGlobals.screenHeight - AppGlobals.spacing,
					 Graphics.LEFT | Graphics.TOP);
		g.drawString(this.centerLabel, AppGlobals.screenWidth / 2,
                     AppGlobals.screenHeight - AppGlobals.spacing,
					 Graphics.HCENTER | Graphics.TOP);
		if (this.visible) {
			g.setColor(this.menuColor);
			// The panel extends one margin above and below the list, so its height is menuHeight +
			// 2 * margin. Because the constructor sets margin to itemPadding, the list sits one
			// margin inside the panel.
			g.fillRect(0, AppGlobals.screenHeight - AppGlobals.spacing
                          - this.menuHeight - 2 * this.margin,
					   AppGlobals.screenWidth / 4 * 3,
					   this.menuHeight + 2 * this.margin);
			g.setColor(0x000000);
			g.drawRect(0, AppGlobals.screenHeight - AppGlobals.spacing
                          - this.menuHeight - 2 * this.margin,
					   AppGlobals.screenWidth / 4 * 3,
					   this.menuHeight + 2 * this.margin);
			// The list is painted last so its rows appear on top of the panel fill.
			this.menu.paint(g);
		}

	}

	public final String getLeftLabel() {
		return leftLabel;
	}

	public final void setLeftLabel(String leftLabel) {
		this.leftLabel = leftLabel;
	}

	public final String getRightLabel() {
		return rightLabel;
	}

	public final void setRightLabel(String rightLabel) {
		this.rightLabel = rightLabel;
	}

	public final String getCenterLabel() {
		return centerLabel;
	}

	public final void setCenterLabel(String centerLabel) {
		this.centerLabel = centerLabel;
	}

	public final int getItemCount() {
		return this.menu.getItemCount();
	}

	public final Object getSelectedItem() {
		return this.menu.getSelectedItem();
	}

	public final void addItem(Object item) {
		this.menu.addItem(item);
	}

	public final void setSelectedIndex(int index) {
		this.menu.setSelectedIndex(index);
	}

	public final void setTarget(TextValue target) {
		this.target = target;
	}

	public final TextValue getTarget() {
		return target;
	}
}

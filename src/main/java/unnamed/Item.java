package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of a menu. Only selectable items take the focus; the command is the one an item
 * fires when it is chosen.
 */
public abstract class Item {
	protected String label = "";
	protected int width;
	protected int height;
	/**
	 * The item keeps its own flag; draw is told the focus by its isSelected argument.
	 */
	private boolean selected;
	/**
	 * This stays null until setCommand; hasCommand tells apart the items that fire nothing.
	 */
	private TextValue command;

	public abstract void draw(Graphics g, int x, int y, boolean isSelected);

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setCommand(TextValue command) {
		this.command = command;
	}

	public final boolean hasCommand() {
		return command != null;
	}

	public final TextValue getCommand() {
		return command;
	}
}

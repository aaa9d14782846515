package unnamed;

import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

// LabelButton for button display
public final class LabelButton extends Item implements ItemActionListener {

	//Color of the focused button
	private int focusColor = 0xa51831;

	// Label to be displayed for the button
	private String text = "";

	/**
	 * Set the item's label
	 * 
	 * @param text
	 *            item's label
	 */
	public LabelButton(String text) {
		// The width leaves room for the selection cursor and the item padding.
		setWidth(AppGlobals.screenWidth - AppGlobals.cursorWidth - AppGlobals.itemPadding);
		setHeight(AppGlobals.itemHeight);

		this.text = text;
	}

	public final void setText(String label) {
		
		this.text = label;
		
	}

	public final void draw(Graphics g, int x, int y, boolean isSelected) {
		// The x argument is replaced: text is centred in the item width, so width 200 and text 60
		// give x 70. It is drawn a third of the item height down.
		int w = AppGlobals.largeFont.stringWidth(text);
		int h = AppGlobals.largeFont.getHeight();

		//Create button at the center of the width of the item 
		x = (getWidth() - w) / 2;
		y = y + getHeight() / 3;
		
		if (isSelected) {
			g.setColor(focusColor);
		} else {
			g.setColor(0xA51831);
		}
		
		// creating highlight for the button
		g.fillRoundRect(x - 6, y - 5, w + 13, h + 10, 13, 13);

		// The text is drawn in white over the filled highlight.
		g.setColor(0xffffff);
		g.setFont(AppGlobals.largeFont);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);

		g.setColor(0xffffff);
		// This draws a bevel 2 px outside the text, with white top and left edges and black bottom
		// and right edges.
		g.drawLine(x - 2, y - 2, x + w + 2, y - 2);
		g.drawLine(x - 2, y - 2, x - 2, y + h + 2);
		g.setColor(0x000000);
		g.drawLine(x - 2, y + h + 2, x + w + 2, y + h + 2);
		g.drawLine(x + w + 2, y + h + 2, x + w + 2, y - 2);
	}

	public final void onAction(TextValue command, BaseScreen screen) 
	{	
		if(command.equals(""))
		{
			System.out.println("bbbb");
		}
	}

	
		
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

/**
 * Implements a menu.
 */
public final class MenuScreen extends BaseScreen
{
    /**
     * What this menu contains.
     */
	private CircularList items;

    /**
     * Should the message box or menu items be drawn?
     */
	private boolean messageMode;

    /**
     * The message textbox.
     */
	private ScrollableTextArea messageBox;

    /**
     * Scroll bar indicator.
     */
	private ScrollBar scrollBar = new ScrollBar();

    /**
     * How fast to scroll when pressing up or down.
     */
	private int scrollStep = 20;
    /**
     * Current scroll offset.
     */
	private int scrollOffset;
    /**
     * The height of the menu content.
     */
	private int totalHeight;

	/**
	 * Y of the last pointer release; the next release compares against it to pick the scroll
	 * direction.
	 */
	private int dragY = 0;
	
	public MenuScreen()
	{
	}

    /**
     * Construct and set the title.
     *
     * @param msg title text
     */
	public MenuScreen(String msg)
	{
		this();

		setTitle(msg);
	}

    /* gap between the items */
	private int gap = 0;

	/**
	 * A release below the previous one sends six UP steps, otherwise six DOWN. Each step goes to
	 * the message box if present and to the menu. The first release compares with 0, so any y
	 * above 0 goes up.
	 */
	public final void onPointerReleased(int x, int y) {
		
		if (y > dragY) {
			System.out.println("Dragged");
			dragY = y;
			for (int i = 0; i < 6; i++) {
				if (messageBox != null) {
					messageBox.handleKey(Canvas.UP);
					System.out.println("copyright");
				}
				keyPressed(0, Canvas.UP);
			}
		} else {
			dragY = y;
		
			for (int i = 0; i < 6; i++) {
				if (messageBox != null) {
					messageBox.handleKey(Canvas.DOWN);
				}
				keyPressed(0, Canvas.DOWN);
			}
		}
	}
	public final void onKeyRepeat(int x, int y) {

	}

	/**
	 * In message mode a press goes only to the text area.
	 */
	public final void onPointerPressed(int x, int y) {
	
		if (messageMode && messageBox != null) {
			ScrollableTextArea.handlePointer(x, y);
			return;
		}
		
		// items stays null until addItem is first called, so items must be added before any
		// pointer, key or paint event.
		int len = items.size();
		int i = 0;
		
		// select the item under the pointer; each item is drawn one gap below the one before
		if (y > AppGlobals.padding + gap && y < AppGlobals.padding + AppGlobals.scrollOffset) {
			for (; i < len; i++) {
				// This finds the first item whose top, gaps included, lies past the pointer and
				// selects the one before it. With padding 30, gap 4, heights 40 and no scroll, y
				// 80 gives 46. That is past item 1's 44 but short of item 2's 88, so item 1 is
				// selected.
				if ((y - AppGlobals.padding - gap + scrollOffset) < getItemOffset(i) + i * gap) {
					this.items.setIndex(i - 1);
					break;
				}
			}
		}
		
		// activate the selected item when the pointer is inside the content
		if (y > AppGlobals.padding + gap && y < AppGlobals.padding + AppGlobals.scrollOffset && (y - AppGlobals.padding - gap + scrollOffset) < getContentHeight() + (len - 1) * gap ) {
			// This is reached only when the first test held. i - 1 is then the item found above,
			// or the last item if the loop ran out.
			this.items.setIndex(i - 1);

			if (this.items.current() instanceof MenuItem
					|| this.items.current() instanceof LabelButton
					|| this.items.current() instanceof TextEntryForm) {
				AppGlobals.getDisplay().getCurrentScreen().keyPressed(0, Canvas.FIRE);
			} else if (this.items.current() instanceof TextPanel) {
				AppGlobals.getDisplay().getCurrentScreen().keyPressed(0, Canvas.FIRE);
			}
		}
		
		// pointer in the soft key area below the content
		if (y > AppGlobals.padding + AppGlobals.scrollOffset && !AppGlobals.getDisplay().getCurrentScreen().isMenuOpen()) 
		{
			// Hit zones: the left label's width from the left edge, the centre label's width
			// around the middle, and the right label's width from the right edge.
			if (x < AppGlobals.smallFont.stringWidth(this.softKeys.getLeftLabel())) {
				AppGlobals.getDisplay().getCurrentScreen().keyPressed(AppGlobals.leftSoftKey, 0);
			}
			if (x > (AppGlobals.screenWidth / 2 - AppGlobals.smallFont.stringWidth(this.softKeys.getCenterLabel()) / 2)
					&& x < (AppGlobals.screenWidth / 2 + AppGlobals.smallFont.stringWidth(this.softKeys.getCenterLabel()) / 2)) {
				AppGlobals.getDisplay().getCurrentScreen().keyPressed(0, Canvas.FIRE);
			}
			if (x > AppGlobals.screenWidth - AppGlobals.smallFont.stringWidth(this.softKeys.getRightLabel())) {
				AppGlobals.getDisplay().getCurrentScreen().keyPressed(AppGlobals.rightSoftKey, 0);
			}

		}
	}

	/** Adds an item to the menu */
	public final void addItem(Item a_item) {
		if (items == null) {
			items = new CircularList();
		}

		items.add(a_item);

		for (int i = 0; i < items.size(); i++) {
			/*
			 * If an item is set to be selected initially then set it to be the
			 * current item in the list. NOTE: If more than 1 items are set to be
			 * selected then 'the first' one will be selected.
			 */
			if (((Item) items.get(i)).isSelected()) {
				items.setIndex(i);
				break;
			}
		}

		totalHeight = getContentHeight();

		// Bar height is visible squared over total, capped at the visible height. Visible 200 and
		// total 400 give 100. Content that fits gives more than the visible height and is capped.
		int h = AppGlobals.scrollOffset * AppGlobals.scrollOffset / totalHeight;

		if (h > AppGlobals.scrollOffset) {
			h = AppGlobals.scrollOffset;
		}

		scrollBar.setHeight(h);
	}

	private boolean isVisible(int a_index) {
		boolean visible = true;

		// Offsets here leave out gaps. An item counts as visible only when it lies wholly inside
		// the window of AppGlobals.scrollOffset pixels starting at scrollOffset.
		int startPos = getItemOffset(a_index);
		int endPos = startPos + ((Item) items.get(a_index)).getHeight();

		// the item is visible if its start and end positions are inside the
		// display
		visible = (startPos >= scrollOffset)
				&& (startPos <= (scrollOffset + AppGlobals.scrollOffset))
				&& (endPos >= scrollOffset)
				&& (endPos <= (scrollOffset + AppGlobals.scrollOffset));

		return visible;
	}

	/** Gets the currently selected item */
	public final Item getSelectedItem() {
		return (Item) items.current();
	}

    /**
     * Calculate the Y offset for an item.
     *
     * @param index the index of the item
     * @return the Y offset of the item at <code>index</code>
     */
	private int getItemOffset(int index)
	{
		int offset = 0;

		for (int i = 0; i < index; i++)
		{
			offset += ((Item)items.get(i)).getHeight();
		}

		return offset;
	}

    /**
     * Calculate the height of this menu.
     *
     * @return total height of this menu
     */
	private int getContentHeight()
	{
		int height = 0;

        int len = items.size();

		for (int i = 0; i < len; i++)
		{
			height += ((Item)items.get(i)).getHeight();
		}

		return height;
	}

	public final void onResume() {
	}

	/**
	 * Handles key pressed events
	 * 
	 * @param code
	 *            key code
	 * @param type
	 *            game action
	 */
	public final void handleKeyPressed(int code, int type) {
		handleKey(code, type, true);
	}

	/**
	 * Handles key released events
	 * 
	 * @param code
	 *            key code
	 * @param type
	 *            game action
	 */
	public final void handleKeyReleased(int code, int type) {
		handleKey(code, type, false);
	}

    /**
     * Set a message to the textbox.
     *
     * @param msg the message
     */
	public final void showMessage(String msg)
	{
		// The box is created once and reused. messageMode is never cleared in this class, so from
		// here on keys and paint go to the box.
		if (messageBox == null)
		{
			messageBox = new ScrollableTextArea(0, AppGlobals.padding,
                     AppGlobals.screenWidth,
                     AppGlobals.scrollOffset,
                     AppGlobals.smallFont);
		}

		messageBox.setText(msg);
		messageMode = true;
	}

	private void scrollDown() {
		// The offset is clamped so the window never passes the end. Total 300, visible 200, offset
		// 90 and step 20 give 100 rather than 110. Content that fits stays at 0.
		if ((scrollOffset + scrollStep + AppGlobals.scrollOffset) < totalHeight) {
			scrollOffset += scrollStep;
		} else {
			scrollOffset = totalHeight - AppGlobals.scrollOffset;

			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
	}

	private void scrollUp() {
		if ((scrollOffset - scrollStep) <= 0) {
			scrollOffset = 0;

		} else {
			scrollOffset -= scrollStep;
		}
	}

	/**
	 * pointerMode is true for presses and false for releases; only FIRE looks at it.
	 */
	private void handleKey(int code, int type, boolean pointerMode) {
		int current;
		int toScroll;

		if (messageMode) {
			messageBox.handleKey(type);
		} else {
			switch (type) {
			case Canvas.UP:
				// UP and DOWN move focus only between items whose isSelected() is true. When none
				// is found they just scroll one step.
				current = items.getIndex();
				toScroll = -1;

				if (current != -1) { // find the 'previous' item that is
										// selected
					for (int i = current - 1; i >= 0; i--) {
						Item item = (Item) items.get(i);

						if (item.isSelected()) { // previous selected item found
							toScroll = i;
							break;
						}
					}
				}

				if (toScroll != -1) {
					// scroll up until the item is visible, or its top is, when it is taller than
					// the menu area
					while (!isVisible(toScroll) && scrollOffset > getItemOffset(toScroll)) {
						scrollUp();
					}

					items.setIndex(toScroll);
				} else { // items was not set to be selected or it was the first
							// selected in the list
					scrollUp();
				}

				break;

			case Canvas.DOWN:
				current = items.getIndex();
				toScroll = -1;

				if (current != -1) { // find the 'next' item that is
										// selected
					for (int i = current + 1; i < items.size(); i++) {
						Item item = (Item) items.get(i);

						if (item.isSelected()) { // next selected item found
							toScroll = i;
							break;
						}
					}
				}

				if (toScroll != -1) {
					// scroll down until the item is visible, or its top is, when it is taller
					// than the menu area
					while (!isVisible(toScroll) && scrollOffset < getItemOffset(toScroll)) {
						scrollDown();
					}

					items.setIndex(toScroll);
				} else { // items was not set to be selected or it was the last
							// selected in the list
					scrollDown();
				}

				break;

			case Canvas.FIRE:
				// FIRE acts on press only, and only when the soft key bar has at most one item.
				// The listener then gets the selected item's command.
				if (this.softKeys.getItemCount() <= 1) {
					if (pointerMode) {
						Item item = getSelectedItem();

						if (item != null && item.hasCommand()) {
							listener.onAction(item.getCommand(), this);
						}

					}
				}

				break;
			}
		}
	}

	public final void paintContent(Graphics g) {
		if (messageMode) {
			messageBox.paintText(g);
		} else {
			int len = items.size();
			Item item;
			int currentY= 0;
			int startIndex = items.getIndex();

			// set the gap between the items
			if (AppGlobals.scrollOffset >= totalHeight) {
				// Content that fits spreads the spare height over len + 1 gaps, capped at
				// itemPadding. Visible 200, total 160 and 3 items give 10. Otherwise gap keeps its
				// last value, 0 until first set.
				gap = (AppGlobals.scrollOffset - totalHeight) / (len + 1);

				if (gap > AppGlobals.itemPadding) {
					gap = AppGlobals.itemPadding;
				}
			}

			// Items are drawn at padding + gap + offset(i) + i * gap - scrollOffset, the layout
			// onPointerPressed relies on.
			currentY += gap;

			int y = AppGlobals.padding + currentY - scrollOffset;

			// draw each item
			for (int i = 0; i < len; i++) {
				item = (Item) items.get(i);

				// show the selected item's action as the center label
				if (i == startIndex && !this.softKeys.isVisible()) {
					if (item.hasCommand()) {
						this.softKeys.setCenterLabel(item.getCommand().getText());
					} else {
						this.softKeys.setCenterLabel("");
					}
				}

				item.draw(g, 0, y, i == startIndex);

				y += (item.getHeight() + gap);
			}

			// if not all the items are displayed then draw the scroll bar
			if (AppGlobals.scrollOffset < totalHeight) {
				// clear the area first
				g.setColor(0xf9bbca);
				// This clears a strip 1 px inside each side of the bar's width before drawing it.
				g.fillRect(AppGlobals.screenWidth - scrollBar.getWidth() + 1,
						AppGlobals.padding, scrollBar.getWidth() - 2,
						AppGlobals.scrollOffset);

				// draw the scrollbar
				int top = (scrollOffset * AppGlobals.scrollOffset / totalHeight);

				// top is offset times visible over total, so offset 100, visible 200 and total 400
				// give 50.
				scrollBar.draw(g, AppGlobals.screenWidth - scrollBar.getWidth(),
						AppGlobals.padding + top);
			}
		}
	}

	public final CircularList getItems() {
		return this.items;
	}
}

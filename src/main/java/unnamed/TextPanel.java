/*
 * Word-wraps a string into lines no wider than wrapWidth pixels in its font and draws the first
 * visibleLineCount of them. setText walks the characters using lineStart (start of the current
 * line), lineEnd (last break point) and charCount (characters since it), along with lineWidth.
 * breakLine cuts lineStart..lineEnd into the lines vector, and skipWhitespace drops leading spaces
 * and newlines. Spaces and characters in U+4E00..U+9FBF count as break points. setText needs a
 * non-null font, which only the two constructors with a Font argument set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.telnonix.publics.AppGlobals;

public final class TextPanel extends Item implements ItemActionListener {
	private ScrollBar scrollBar;

	private int scrollLine;
	private int topOffset;
	private int lineStart;
	private int lineWidth;
	private int lineEnd;
	private int wrapWidth;
	private int visibleLineCount;

	private int charCount;
	private int textColor;
	private int maxWidth;
	private int areaHeight;
	
	private int contentHeight;
	
	private Font font;
	private boolean highlighted;
	private String text;
	
	private Vector lines;
	private int textLength;

	public TextPanel() {
		this.scrollBar = new ScrollBar();
		this.lines = new Vector();
		this.textColor = 0x8287C8;
		this.maxWidth = AppGlobals.screenWidth;
		this.areaHeight = 3 * AppGlobals.itemHeight;
		this.setWidth(AppGlobals.screenWidth - AppGlobals.cursorWidth - AppGlobals.itemPadding);
		this.setHeight(AppGlobals.itemHeight);
	}

	public TextPanel(int itemHeight, Font textFont) {
		this();
		this.text = this.label;
		this.setHeight(itemHeight);
		this.font = textFont;
	}

	public TextPanel(int itemHeight, Font tFont, boolean isHighlight) {
		this();
		this.text = this.label;
		this.setHeight(itemHeight);
		this.font = tFont;
		this.highlighted = true;
	}

	public final void setText(String text) {
		this.lines.removeAllElements();
		this.scrollLine = 0;
		this.text = text;
		this.textLength = text.length();
		this.wrapWidth = this.maxWidth - AppGlobals.cursorWidth - AppGlobals.itemPadding;
		// For example, areaHeight 90 and a font 14 high give 6 lines using 84 pixels, so topOffset
		// is 3.
		this.visibleLineCount = this.areaHeight / this.font.getHeight();
		this.topOffset = (this.areaHeight - this.visibleLineCount * this.font.getHeight()) / 2;
		this.lineWidth = 0;
		this.charCount = 0;
		this.lineEnd = 0;
		this.lineStart = 0;
		this.skipWhitespace();

		while (this.lineEnd + this.charCount < this.textLength) {
			char ascii;
			// A newline commits the characters since the break point and ends the line.
			if ((ascii = this.text.charAt(this.lineEnd + this.charCount)) == '\n') {
				this.lineEnd += this.charCount;
				this.breakLine();
			} else if (ascii != ' ' && (ascii < '\u4e00' || ascii > '\u9fbf')) {
				if (this.lineWidth + this.font.charWidth(ascii) > this.wrapWidth) {
					// a word with no break point before it on the line is broken where it overflows
					if (this.lineEnd == this.lineStart) {
						this.lineEnd += this.charCount;
					} else if (this.text.charAt(this.lineEnd + this.charCount - 1) != ' ') {
						this.lineWidth -= this.font.charWidth(ascii);
						--this.charCount;
					}

					this.breakLine();
				} else {
					this.lineWidth += this.font.charWidth(ascii);
					++this.charCount;
				}
			} else {
				// spaces and CJK characters are possible break points
				this.lineEnd += this.charCount;
				if (this.lineWidth + this.font.charWidth(ascii) > this.wrapWidth) {
					this.breakLine();
				} else {
					this.lineWidth += this.font.charWidth(ascii);
					this.charCount = 1;
				}
			}
		}

		// Any remaining text becomes the last line, so even empty text yields one, possibly empty,
		// line.
		String lastLine = this.text.substring(this.lineStart, this.lineEnd + this.charCount);
		this.lines.addElement(lastLine);

		int visibleHeight = this.visibleLineCount * this.font.getHeight();
		this.contentHeight = this.lines.size() * this.font.getHeight();
		int barHeight;
		// At least one line exists, so contentHeight is never zero. For example, 84 visible pixels
		// over 10 lines of 14 gives 84*84/140 = 50. The result is capped at visibleHeight when the
		// content is shorter.
		if ((barHeight = visibleHeight * visibleHeight / this.contentHeight) > visibleHeight) {
			barHeight = visibleHeight;
		}
		this.scrollBar.setHeight(barHeight);
	}

	public final void draw(Graphics g, int x, int y, boolean isSelected) {
		g.setFont(this.font);
		g.setColor(this.textColor);
		int nLines = this.lines.size();
		int iLineOffset = 0;

		for (int i = 0; i < this.visibleLineCount && i < nLines; ++i) {
			String sLine = (String) this.lines.elementAt(i);
			int fontHeight = this.font.getHeight();
			// The underline length is estimated as the width of 'a' times the character count.
			int lineWidth = this.font.charWidth('a') * sLine.length();
			
			if (!this.highlighted) {
				g.setColor(0x254BFE);
				g.drawLine(1, y + this.topOffset + iLineOffset + fontHeight, lineWidth + 1, y
                        + this.topOffset + iLineOffset + fontHeight);
				
				g.drawString(sLine, 1, y + this.topOffset + iLineOffset, Graphics.LEFT | Graphics.TOP);
			} else {
				g.setColor(0x8F8F8F);
				g.setFont(AppGlobals.smallFont);
				// The highlighted style uses the small font in grey, 8 pixels higher, with no
				// underline.
				g.drawString(sLine, 0, y + this.topOffset + iLineOffset - 8, Graphics.LEFT | Graphics.TOP);
			}
			iLineOffset += this.font.getHeight();
		}
	}

	private void breakLine() {
		String nextLine = this.text.substring(this.lineStart, this.lineEnd);
		this.lines.addElement(nextLine);
		this.lineStart = this.lineEnd;
		
		this.charCount = 0;
		this.lineWidth = 0;
		this.skipWhitespace();
	}

	private void skipWhitespace() {
		while (this.lineStart < this.text.length()
				&& (this.text.charAt(this.lineStart) == '\n' || this.text.charAt(this.lineStart) == ' ')) {
			// Whitespace at the very end stops the skip with charCount 1, so the last substring
			// still ends within the text.
			if (this.lineStart + 1 >= this.text.length()) {
				this.charCount = 1;
				break;
			}
			++this.lineStart;
			++this.lineEnd;
			this.charCount = 0;
		}

	}

	public final void onAction(TextValue v, BaseScreen screen) {
		if (v.equals("")) {
			System.out.println("bbbb");
		}

	}
}

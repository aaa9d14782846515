/*
 * Wraps a string into lines that fit a fixed pixel width and draws one page of them at a time with
 * a proportional scroll bar. setText must run before paintText or handleKey, because it fills
 * lines and sets the page size, padding and thumb size those methods read. handleKey moves
 * firstLine by one line for each UP or DOWN, and paintText draws from firstLine. Line breaking
 * shares cursor state (lineStart, lineEnd, charCount, lineWidth) among setText, addLine and
 * skipWhitespace. The two static helpers, one mapping taps to soft keys and one percent-encoding a
 * string, use no instance state.
 */
package unnamed;

import com.telnonix.publics.AppGlobals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollableTextArea  
{
    private int x;
    private int y;
    private ScrollBar scrollBar;
    private String text;
    private int width;
    private int height;
    private int topPadding;
    private int linesPerPage;
    /**
     * Wrapped lines as Strings; setText always leaves at least one entry, so contentHeight is
     * never zero.
     */
    private Vector lines;
    private Font font;
    /**
     * Index of the top visible line; handleKey keeps it between 0 and lines.size() minus
     * linesPerPage when that difference is positive.
     */
    private int firstLine;
    /**
     * Pixel width of the current line, pending characters included.
     */
    private int lineWidth;
    /**
     * Characters scanned past lineEnd and not yet committed; the next character read is at lineEnd
     * + charCount.
     */
    private int charCount;
    /**
     * Pixel width for text: the area width less cursorWidth and itemPadding; the scroll bar is
     * drawn in the space to its right.
     */
    private int textWidth;
    /**
     * Index where the current line begins.
     */
    private int lineStart;
    /**
     * End of the part of the current line fixed at the last break point (a space, a CJK character
     * or a newline).
     */
    private int lineEnd;
    private int textLength;
    private int textColor;

    /**
     * Total wrapped height, lines times font height; paintText compares it with height to decide
     * whether to draw the scroll bar.
     */
    private int contentHeight;

    
    

	public ScrollableTextArea(int x, int y, int width, int height, Font font){
		super ();
		
        scrollBar = new ScrollBar();
        lines = new Vector();
        textColor = 8554440;
        // Drawing starts at x 0; the x argument is not stored.
        this.x = 0;
        this.y = y; 
        this.width = width;
        this.height = height;
        this.font = font;
        
	}
    
    
    /**
     * Set the text to this text area. Lines and scrolling is automatically
     * updated based on the text.
     * 
     * @param text New text to set.
     */
    public final void setText(final String text) {
        lines.removeAllElements();
        firstLine = 0;
        this.text = text;
        textLength = text.length();
        textWidth = width - AppGlobals.cursorWidth - AppGlobals.itemPadding;
        // Only whole lines count; the leftover pixels are split above and below. Example: height
        // 100 and a 14-pixel font give 7 lines and a topPadding of 1.
        linesPerPage = height / font.getHeight();
        topPadding = (height - linesPerPage * font.getHeight()) / 2;

        lineWidth = 0;
        charCount = 0;
        lineEnd = 0;
        lineStart = 0;

        // Leading spaces and newlines are skipped before the first line starts.
        skipWhitespace();

        char c;
        // Scans from lineEnd + charCount to the end of the text. A newline ends a line at once; a
        // space or an ideograph in U+4E00..U+9FBF is a break point, so ideographs can wrap one at
        // a time without spaces.
        while (lineEnd + charCount < textLength) {
            c = text.charAt(lineEnd + charCount);
            if (c == '\n') {
                lineEnd += charCount;
                addLine();
            } else if (c == ' '
                    || (c>='\u4e00' && c<='\u9fbf')) {
                // The pending word is committed first. If the break character fits, it becomes the
                // only pending character; if not, addLine ends the line at lineEnd, after which a
                // space is skipped and an ideograph is read again on the new line.
                lineEnd += charCount;
                if (lineWidth + font.charWidth(c) <= textWidth) {
                    lineWidth += font.charWidth(c);
                    charCount = 1;
                } else {
                    addLine();
                }
            } else {
                if ((lineWidth + (font.charWidth(c))) > textWidth) {
                    // An overflowing word character backs out one char, and the line is broken at
                    // the last break point, so the word moves to the next line. A word with no
                    // break point before it on the line is broken where it overflows.
                    if (lineEnd == lineStart) {
                        lineEnd += charCount;
                    } else if (text.charAt(lineEnd+charCount - 1) !=  ' ') {
                        lineWidth -= font.charWidth(c);
                        charCount--;
                    } 
                    addLine();
                } else {
                    lineWidth += font.charWidth(c);
                    charCount++;
                }
            }
        }
        // The last line takes everything left, pending characters included; for empty text it is
        // the empty string. A lone trailing space or newline that skipWhitespace stopped on is
        // included here.
        final String s = text.substring(lineStart, lineEnd + charCount);
        lines.addElement(s);

        final int maxHeight = linesPerPage * font.getHeight();

        contentHeight = lines.size() * font.getHeight();

        // Thumb height is the visible fraction of the track: 7 visible 14-pixel lines (98 px) over
        // 14 lines (196 px) give 98*98/196 = 49. Text shorter than a page would give more than the
        // track, hence the cap.
        int scrObjectSize = (maxHeight * maxHeight)/contentHeight;
        if (scrObjectSize>maxHeight) scrObjectSize=maxHeight;
        scrollBar.setHeight(scrObjectSize);
    }

    
    /**
     * Reset the scrolling back to the beginning of the text.
     */
    public final void resetScroll() {
        // Lines are kept; only the view returns to the top.
        firstLine = 0;
    }

    
    public final void keyPressed(final int keyCode, final int aw) {
        handleKey(aw);
    }
    
    
    
    /**
     * Taps below padding plus scrollOffset, with no menu open, are mapped by x onto the current
     * screen's left, center (FIRE) and right soft keys; every other tap is ignored.
     */
    public static void handlePointer( final int xPressed, 
    									final int yPressed ){

        
        
        //check, if the command menu is opened.
        if( yPressed > AppGlobals.padding + AppGlobals.scrollOffset &&
                !AppGlobals.getDisplay().getCurrentScreen().isMenuOpen()) {
            //check, if the left softkey is pressed
        	
            if(xPressed < AppGlobals.smallFont.stringWidth(AppGlobals.getDisplay().getCurrentScreen().softKeys.getLeftLabel()) ) {
                AppGlobals.getDisplay().getCurrentScreen().keyPressed( AppGlobals.leftSoftKey, 0 );
            }
            //check, if the center softkey is pressed
            if( xPressed > AppGlobals.screenWidth/2 - 
                                    AppGlobals.smallFont.stringWidth(AppGlobals.getDisplay().getCurrentScreen().softKeys.getCenterLabel()) / 2 && 
                    xPressed < AppGlobals.screenWidth/2 + 
                        AppGlobals.smallFont.stringWidth(AppGlobals.getDisplay().getCurrentScreen().softKeys.getCenterLabel()) / 2 ) {
                AppGlobals.getDisplay().getCurrentScreen().keyPressed( 0, Canvas.FIRE );
            }
            //check, if the right softkey is pressed
            if( xPressed > AppGlobals.screenWidth - 
                                    AppGlobals.smallFont.stringWidth(AppGlobals.getDisplay().getCurrentScreen().softKeys.getRightLabel()) ) {
                    AppGlobals.getDisplay().getCurrentScreen().keyPressed( AppGlobals.rightSoftKey, 0 );
            }
        }
    }
    
    
    /**
     * Only the UP and DOWN game actions act; others are ignored. DOWN stops once the last line is
     * on the page.
     */
    public final void handleKey(final int action) {
        
        switch (action) {
        
        case Canvas.UP:
            if ( firstLine > 0 ) {
                firstLine--;
            }
    	break;
    
    case Canvas.DOWN:
        if ( firstLine + linesPerPage < lines.size() ) {
            firstLine++;
        }
    	break;
        
    }
    	
    }

    
    
    /**
     * Paint the text area.
     * 
     * @param g Graphics reference to use.
     */
    public final void paintText(final Graphics g) {
        g.setFont(font);
        g.setColor(textColor);

        int yy = 0;
        int lineC = lines.size();
        // Draws at most linesPerPage lines from firstLine, one font height apart and anchored
        // top-left.
        for (int i = firstLine; i < (firstLine + linesPerPage)
        && i < lineC; i++) {
            g.drawString((String)lines.elementAt(i),
            		x+1, y + topPadding + yy, 0);
            yy += font.getHeight();
        }

        // Only draw the scrollbar if the text does not fit.
        if (height < contentHeight) {
        g.setColor(0xf9bbca);

        // Shadows the field: here it is the page height, used as the length of the track.
        int contentHeight = font.getHeight() * linesPerPage;

        // Track strip to the right of the text, two pixels narrower than the scroll bar and
        // spanning the page.
        g.fillRect(x + textWidth + AppGlobals.itemPadding + 1, y + topPadding, 
                scrollBar.getWidth() - 2, contentHeight);
        
        // Thumb offset scales firstLine to the track: 14 lines, a 98-pixel track and firstLine 7
        // give 49, so the 49-pixel thumb fills the lower half.
        int yPos = (firstLine) * contentHeight / lines.size();
        scrollBar.draw(g,  x + textWidth + AppGlobals.itemPadding, y + topPadding + yPos);
        }
    }

    
    
    
    
    /**
     * Ends the current line at lineEnd, leaving out pending characters, then starts the next line
     * there with zero width and skips whitespace.
     */
    private void addLine() {
        String s = text.substring(lineStart, lineEnd);
        lines.addElement(s);
        lineStart = lineEnd;
        charCount = 0;
        lineWidth = 0;
        skipWhitespace();
    }

    /**
     * Advances lineStart and lineEnd together past spaces and newlines, so the two stay equal at
     * the start of a line. If the whitespace is the last character it is not skipped; charCount 1
     * makes setText's loop end, and the final substring then includes it.
     */
    private void skipWhitespace() {
        while (lineStart < text.length() &&
                (text.charAt(lineStart) == '\n' ||
                text.charAt(lineStart) == ' '))
        {
            if (lineStart+1 < text.length()) {
                lineStart++;
                lineEnd++;
                charCount = 0;
            } else
            {
                charCount = 1;
                break;
            }
        }
    }

    /**
     * Leaves font, lines and the scroll bar unset, so setText and paintText need the other
     * constructor.
     */
    public ScrollableTextArea () {
		super ();
		
	}
    
    /**
     * Percent-encodes only the listed characters, including '%' itself, so existing percent signs
     * are not mistaken for escapes; every other character, non-ASCII included, is copied
     * unchanged. Example: "a b/c" becomes "a%20b%2Fc".
     */
    public static String urlEncode(final String s) {
        final StringBuffer out = new StringBuffer();
        for (int i=0;i<s.length(); i++)
        {
            char ch = s.charAt(i);
            switch (ch) {
                case ' ': out.append("%20"); break;
            case '/': out.append("%2F"); break;
            case '&': out.append("%26"); break;
            case '+': out.append("%2b"); break;
            case '<': out.append("%3c"); break;
            case '>': out.append("%3e"); break;
            case '#': out.append("%23"); break;
            case '%': out.append("%25"); break;
            case '\'': out.append("%27"); break;
            case '[': out.append("%5b"); break;
            case ']': out.append("%5d"); break;
            case '^': out.append("%5e"); break;
            case '{': out.append("%7b"); break;
            case '}': out.append("%7d"); break;
            case '~': out.append("%7e"); break;
            case '\\': out.append("%5c"); break;
            case '.': out.append("%2E"); break;
            default: out.append(s.charAt(i)); break;
            }
        }
        return out.toString();
    }

}

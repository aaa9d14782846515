/*
 * Draws a form item on a canvas: a label above a boxed text value, which is edited through a
 * separate LCDUI Form. The item's text changes only through setText or in commandAction, when OK
 * copies the TextField's string; Back keeps the old text. Each draw call advances a cursor blink
 * counter and, while the item is selected, a horizontal scroll of a label wider than the item. The
 * value is drawn as plain text, as fixed asterisks when masked, or wrapped onto several lines when
 * multiline. After either command the display leaves the form.
 */
package unnamed;

import com.telnonix.dialer.DialPadCanvas;
import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.Constants;
import com.telnonix.publics.DialerSettings;
import com.telnonix.publics.MCMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class TextEntryForm extends BaseForm implements CommandListener {
    
    /**
     * Confirmed value drawn in the box; it is set by OK or setText and never taken from the field
     * on Back.
     */
    private String text = "";
    private Form form = new Form("");
    private TextField inputField;
    
    private Command okCommand  = new Command(Constants.texts[Constants.OK_LABEL], Command.OK, 0);
    private Command backCommand   = new Command(Constants.texts[Constants.BACK_LABEL], Command.BACK, 0);
    /**
     * Blink counter from 0 to 9, advanced on every draw; the cursor shows at 7 to 9.
     */
    private int cursorTick;
    /**
     * Frame count driving the label marquee.
     */
    private int scrollOffset;
    /**
     * Current leftward shift of the label in pixels, 0 or negative.
     */
    private int textOffset = 0;
    private boolean masked = false;
    private boolean multiline = false;
    /**
     * Static, so all instances share it; each multiline draw with non-null text rebuilds it.
     */
    private static Vector wrappedLines;
    /**
     * Set only by the six-argument constructor; the label is then drawn in 0x212121.
     */
    private boolean highlighted = false;
    
    /**
     * Creates a new TextEntry based on the specified attributes.
     * 
     * @param title       TextEntry's title to display.
     * @param constraints Constraints as used on TextField.
     *                    Note that TextField's masking does NOT
     *                    resemble the masked-variable here, but
     *                    is used to make the displayed text
     *                    invisible for the user.
     * @param maxSize     Size parameter to limit text entry.
     * @param masked      Hide text and instead show a static
     *                    amount of asterisks.
     * @param multiline   Enable multi-line display.
     */
    public TextEntryForm(final String title,
            final int constraints, final int maxSize,
            final boolean masked, final boolean multiline) {
        super();
        
        // Item width leaves room for the cursor and for padding on both sides; the label marquee
        // and the multiline wrap both measure against it.
        setWidth(AppGlobals.screenWidth - AppGlobals.cursorWidth - 2*AppGlobals.itemPadding);
        setHeight(AppGlobals.itemHeight);
        this.masked = masked;
        this.multiline = multiline;
        setLabel(title);
        // The TextField starts empty, and setText does not change it, so the edit screen does not
        // show the stored text.
        inputField = new TextField(title, "", maxSize, constraints);
        setSelected(true);
        form.append(inputField);

        form.addCommand(okCommand);
        form.addCommand(backCommand);

        form.setCommandListener(this);
    }
    
    
    /**
     * Creates a new TextEntry whose label is drawn highlighted.
     * Masking and multi-line display are always disabled.
     * 
     * @param title       TextEntry's title to display.
     * @param constraints Constraints as used on TextField.
     * @param maxSize     Size parameter to limit text entry.
     * @param masked      Ignored.
     * @param multiline   Ignored.
     * @param highlighted Ignored; the label is always highlighted.
     */
    public TextEntryForm(final String title,
            final int constraints, final int maxSize,
            final boolean masked, final boolean multiline, final boolean highlighted) {
        super();
        
        setWidth(AppGlobals.screenWidth - AppGlobals.cursorWidth - 2*AppGlobals.itemPadding);
        setHeight(AppGlobals.itemHeight);
        this.masked = false;
        this.multiline = false;
        this.highlighted = true;
        setLabel(title);
        inputField = new TextField(title, "", maxSize, constraints);
        setSelected(true);
        form.append(inputField);

        form.addCommand(okCommand);
        form.addCommand(backCommand);

        form.setCommandListener(this);
    }
    
    public final void draw(final Graphics g, final int x, final int y, final boolean selected) {
        cursorTick++;
        cursorTick %= 10;
        // Splits the spare height into three equal gaps: above the label, between the label and
        // the box text, and below. The label sits at y + yPadding and the box text at y +
        // 2*yPadding + the label height.
        int yPadding = (getHeight() - AppGlobals.defaultFont.getHeight()
                - AppGlobals.fontHeight) / 3;

        if (selected) {
            final int l = AppGlobals.defaultFont.stringWidth(label);
            // Marquee for a label wider than the item by w pixels: it holds for 20 frames, then
            // moves one pixel left per frame until it is w+1 pixels off, then jumps back. Example
            // with w 30: shifting starts at frame 21 and resets at frame 51.
            if (l>width) {
                final int w = l - width;
                scrollOffset++;
                scrollOffset %= w + 100;
                if (scrollOffset>20) {
                    textOffset--;
                }
                if (textOffset < -w) {
                    textOffset = 0;
                    scrollOffset = 0;
                }
            }
            else  {
                textOffset = 0;
            }
        } else  {
            textOffset = 0;
        }

        g.setFont(AppGlobals.defaultFont);
        g.setColor(8554440);
        
        // Items taller than itemHeight draw the label 40 pixels higher, extend the box 30 pixels
        // up and 2 pixels down, and draw the text 25 pixels higher.
        if (getHeight() > AppGlobals.itemHeight) {
            if(highlighted) {
                g.setColor( 0x212121 );
                g.drawString(label, 1 + textOffset, y + yPadding - 40, 0);
            } else {
                g.drawString(label, 1 + textOffset, y + yPadding - 40, 0);
            }
        } else {
            if(highlighted) {
                g.setColor( 0x212121 );
            }
            g.drawString(label, 1 + textOffset, y + yPadding * 1 , 0);
        }
        

        g.setFont(AppGlobals.smallFont);

        final int txtwidth = AppGlobals.smallFont.stringWidth(text);

        final int fh = AppGlobals.defaultFont.getHeight();
        final int xx = 0 + AppGlobals.itemPadding;
        final int yy = y + yPadding * 2 + fh;
        
        // Selected items get a filled box and, on ticks 7 to 9, a white one-pixel cursor 4 pixels
        // past the text width.
        if (selected) {
            g.setColor(8554440);
            if (getHeight() > AppGlobals.itemHeight) {
                g.fillRect(xx, yy-yPadding-30,width,AppGlobals.fontHeight+yPadding*2+32);
            } else {
                g.fillRect(xx, yy-yPadding,width,AppGlobals.fontHeight+yPadding*2);
            }
            if(cursorTick >= 7) {
                g.setColor(16777215);
                g.fillRect(xx+txtwidth + 4,yy+2,1,AppGlobals.fontHeight-4);
            }
        }
        
        g.setColor(0x000000);
        if (getHeight() > AppGlobals.itemHeight) {
            g.drawRect(xx, yy-yPadding-30,width,AppGlobals.fontHeight+yPadding*2+32);
        } else {
            g.drawRect(xx, yy-yPadding,width,AppGlobals.fontHeight+yPadding*2);
        }
        
        // Text is white on the filled box when selected, and black otherwise.
        if(selected) {
            g.setColor(16777215);
        } else {
            g.setColor(0x000000);
        }

        if (masked)
        {
            // Masking reads the field's current string, not text: an empty field shows text, and
            // any other string shows seven asterisks whatever its length.
            final String content = inputField.getString();
            if (content.equals("")) {
                if (getHeight() > AppGlobals.itemHeight) {
                    g.drawString(this.text, AppGlobals.maxLines+xx, yy - 25 , 0);
                } else {
                    g.drawString(this.text, AppGlobals.maxLines+xx, yy , 0);
                }
            } else {
                if (getHeight() > AppGlobals.itemHeight) {
                    g.drawString("*******", AppGlobals.maxLines+xx ,yy - 25 , 0);
                } else {
                    g.drawString("*******", AppGlobals.maxLines+xx ,yy , 0);
                }
            }
        } else if (!multiline)
        {
            if (getHeight() > AppGlobals.itemHeight) {
                g.drawString(this.text, AppGlobals.maxLines+xx,yy - 25 , 0);
            } else {
                g.drawString(this.text, AppGlobals.maxLines+xx,yy , 0);
            }
        } else if (multiline)
        {
            // Break the text into lines that fit the item width.
            final Font font = AppGlobals.smallFont;
            // Wraps by character, not by word: each character is appended while the running width
            // stays within width; the first one past it starts a new line, and a newline ends the
            // line and is dropped. Example with 10-pixel characters and width 50: "abcdefg"
            // becomes "abcde" and "fg".
            if (text != null) {
                wrappedLines = new Vector();
                final char[] chars = text.toCharArray();
                int lineWidth = 0;
                StringBuffer line = new StringBuffer();
                for (int i=0; i<chars.length; i++) {
                    lineWidth += font.charWidth(chars[i]);
                    if (lineWidth <= width && chars[i] != '\n') {
                        line.append(chars[i]);
                    } else {
                        wrappedLines.addElement(line.toString());
                        line = new StringBuffer();
                        lineWidth = font.charWidth(chars[i]);
                        if (chars[i] != '\n') {
                            line.append(chars[i]);
                        }
                    }
                }
                if (line.length() > 0) {
                    wrappedLines.addElement(line.toString());
                }
            }
            // Line i is drawn at yy - 7 - 2*fontHeight + i*fontHeight, so the first line sits two
            // font heights plus 7 pixels above the single-line position.
            if (wrappedLines.size() > 1) {
            for (int i=0; i<wrappedLines.size(); i++) {
                String s = (String)wrappedLines.elementAt(i);
                if (getHeight() > AppGlobals.itemHeight) {
                    g.drawString(s,AppGlobals.maxLines+xx,yy - 7 - 2*AppGlobals.fontHeight+i*AppGlobals.fontHeight - 25, 0);
                } else {
                    g.drawString(s,AppGlobals.maxLines+xx,yy - 7 - 2*AppGlobals.fontHeight+i*AppGlobals.fontHeight, 0);
                }
            }
            } else {
                // Trailing spaces are added to the drawn string only; the text itself is kept.
                final String padded = text + "                                                ";
                if (getHeight() > AppGlobals.itemHeight) {
                    g.drawString(padded,AppGlobals.maxLines+xx,yy - 7 - 2*AppGlobals.fontHeight+0*AppGlobals.fontHeight - 25, 0);
                } else {
                    g.drawString(padded,AppGlobals.maxLines+xx,yy - 7 - 2*AppGlobals.fontHeight+0*AppGlobals.fontHeight, 0);
                }
            }
            
        }
        }
    
    
    
    public final String getText() {
        return this.text;
    }
    /**
     * Changes only the drawn value; the TextField keeps its own string.
     */
    public final void setText(final String text) {
        this.text = text;
    }
    
    /**
     * OK and Back both reset the marquee, so the label starts unshifted the next time it is drawn.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c==okCommand)
        {
            text = inputField.getString();
        }
        textOffset = 0;
        scrollOffset = 0;
        
        // When DialerSettings.enteringDialedNumber is set, the entered string becomes the dialed
        // number and MCMidlet.dialPad is shown; the flag is cleared after either path.
        if (DialerSettings.enteringDialedNumber) {
            // The field's string is used here whichever command was chosen, so Back also sets the
            // dialed number.
            DialPadCanvas.dialedNumber = inputField.getString();
            Display.getDisplay(AppGlobals.midlet).setCurrent( MCMidlet.dialPad );
        } else {
            AppGlobals.getDisplay().show(AppGlobals.canvas);
        }
        
        DialerSettings.enteringDialedNumber = false;
    }  

    
    /**
     * Form holding the TextField and both commands, with this object as its listener;
     * commandAction runs when either command is chosen on it.
     */
    public final Form getForm() {
        return form;
    }
    

}

/*
 * Shows a scrollable list of strings on a canvas with a search bar at the bottom, and jumps the
 * selection to the first item that starts with the typed text. Key and pointer events go to the
 * ScrollList, except taps below padding plus scrollOffset while no menu is open, which become
 * soft-key presses on the current screen. Text is typed on a separate Form holding one TextField.
 * OK copies its string into searchText and runs filterList, and OK and Back both return the
 * display to AppGlobals.canvas. paintContent draws the list, then the bar with its optional icon
 * and the search text, and a cursor whose blink is driven by onResume.
 */
package unnamed;

import com.telnonix.publics.AppGlobals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class ListSearchScreen extends BaseScreen implements CommandListener{

    /**
     * Holds the items in constructor order; its selected index is what getSelectedIndex reports
     * and what filterList moves.
     */
    private ScrollList list = new ScrollList();
    
    public Form form;
    /**
     * Edit box shown on form, holding up to 20 characters of any kind; its string is read only
     * when OK is chosen.
     */
    private TextField inputField = new TextField("", "", 20, TextField.ANY);
    
    private Image image;
    private Command okCommand = new Command("OK", Command.OK, 0);
    private Command backCommand = new Command("Back", Command.BACK, 0);
    /**
     * Last text confirmed with OK, painted in the search bar; it starts empty.
     */
    private String searchText = "";
    /**
     * Blink counter from 0 to 9, advanced by onResume; the cursor is painted while it is 7 to 9,
     * three ticks out of ten.
     */
    private int cursorTick = 0;
    
    public ListSearchScreen(String title, String[] listItems) {
        setTitle(title);
        this.form = new Form(title);
        for (int i=0;i<listItems.length;i++) {
            list.addItem(listItems[i]); 
        }
        
        list.setHighlightColor(8554440);
        
        list.setBounds( 0, 
                        AppGlobals.padding, 
                        AppGlobals.screenWidth,
                        AppGlobals.scrollOffset - AppGlobals.buttonHeight, 
                        AppGlobals.itemHeight);
        // Selection starts on the first item, so getSelectedIndex returns 0 before any search or
        // key.
        list.setSelectedIndex(0);
        form.append(inputField);
        
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }
    
    public final void setImage(final Image image) {
        this.image = image;
    }
    
    /**
     * A held key is forwarded like a fresh press, so the list keeps responding while the key is
     * down.
     */
    public final void onKeyRepeat(int keyCode, int gameAction) {
    	list.handleKey(gameAction);
    }
    
    public final void onPointerPressed(int xPressed, int yPressed) {
 
    	// Taps below padding plus scrollOffset hit the soft-key strip, but only while no menu is
    	// open; every other tap, including one on the strip while a menu is open, goes to the
    	// list.
    	if( yPressed > AppGlobals.padding + AppGlobals.scrollOffset && !AppGlobals.getDisplay().getCurrentScreen().isMenuOpen()) {

            // Left soft-key zone runs from the left edge across the left label's width in
            // smallFont.
            if(xPressed < AppGlobals.smallFont.stringWidth(softKeys.getLeftLabel()) ) {
                AppGlobals.getDisplay().getCurrentScreen().keyPressed( AppGlobals.leftSoftKey, 0 );
            }
            // Center zone is the center label's width, centered on the screen; it sends FIRE as a
            // game action with key code 0.
            if(    xPressed > AppGlobals.screenWidth/2 - 
                                        AppGlobals.smallFont.stringWidth(softKeys.getCenterLabel()) / 2 && 
                    xPressed < AppGlobals.screenWidth/2 + 
                        AppGlobals.smallFont.stringWidth(softKeys.getCenterLabel()) / 2) {
                AppGlobals.getDisplay().getCurrentScreen().keyPressed( 0, Canvas.FIRE );
            }
            // Right zone is the right label's width, measured back from the right edge.
            if(    xPressed > AppGlobals.screenWidth - 
                                        AppGlobals.smallFont.stringWidth(softKeys.getRightLabel())) {
                AppGlobals.getDisplay().getCurrentScreen().keyPressed( AppGlobals.rightSoftKey, 0 );
            }

        } else {
            list.handleAction(xPressed, yPressed);
        }
    }
    
    public final void onPointerReleased(int xPressed, int yPressed) {
        // Release passes only y to the list as a drag position; x is not used.
        list.onPointerDragged(yPressed);
    }
    
    public final void handleKeyPressed(int keyCode,
            int gameAction) {
            list.handleKey(gameAction);
    }

    public final void handleKeyReleased(final int keyCode,
            final int gameAction) {
        // Releases go to the list's action handler with the key code and game action, while
        // presses only go through handleKey.
        list.handleAction(keyCode, gameAction);
    }

    
    public final void paintContent(final Graphics g) {

        list.paint(g);
       
        // White bar, buttonHeight tall and spacing pixels above the bottom edge, then outlined in
        // the text color.
        g.setColor(16777215);
        g.fillRect(
                0, 
                AppGlobals.screenHeight - AppGlobals.spacing - AppGlobals.buttonHeight, 
                AppGlobals.screenWidth, 
                AppGlobals.buttonHeight );
        
        g.setColor(8554440);
        g.drawRect( 0, 
                    AppGlobals.screenHeight - AppGlobals.spacing - AppGlobals.buttonHeight, 
                    AppGlobals.screenWidth, 
                    AppGlobals.buttonHeight );
        
        if (image != null) {
            final int w = image.getWidth();
            final int h = image.getHeight();
            // Icon is centered in a 30-pixel slot at the bar's left end and vertically in the bar;
            // the text begins right after this slot.
            g.drawImage(
                    image,
                    (30 - w) / 2,
                    AppGlobals.screenHeight - AppGlobals.spacing - 
                        AppGlobals.buttonHeight + (AppGlobals.buttonHeight - h ) / 2,
                    0);
        }

        final Font f = AppGlobals.smallFont; 
        final int txtwidth = f.stringWidth(this.searchText);
        // Vertical offset that centers one smallFont line in the bar.
        final int yy = (AppGlobals.buttonHeight - AppGlobals.fontHeight)/2;

        // If needed, offset the drawing point to draw from the end.
        int xx = AppGlobals.screenWidth-30-2;
        xx -= txtwidth;
        // xx is the overflow past the bar's end, clamped to 0 when the text fits. Example with a
        // screen width of 176: text 100 px wide gives 44, clamped to 0, and is drawn at x 30; text
        // 200 px wide gives -56, is drawn from -26 and so ends at 174, two pixels short of the
        // edge.
        if (xx>0) xx = 0;

        g.setFont(AppGlobals.smallFont);
        g.setColor(8554440);
        g.drawString(this.searchText, xx + 30, 
                AppGlobals.screenHeight - AppGlobals.spacing - AppGlobals.buttonHeight + yy, 
                0);
        if(cursorTick >= 7) {
            // Cursor is a 1-pixel-wide line one pixel after the end of the text.
            g.fillRect(xx+txtwidth + 30 + 1,
                    AppGlobals.screenHeight - AppGlobals.spacing - 
                            AppGlobals.buttonHeight + yy, 1, AppGlobals.fontHeight);
        }
    }

    public final void onResume() {
        // Each resume advances the blink counter; the wrap at 10 keeps it in 0 to 9.
        cursorTick++;
        cursorTick %= 10;
    }

    /**
     * Case-insensitive prefix match: the first item in list order whose lowercase form starts with
     * the lowercase input is selected. With no match the selection stays as it was, and empty
     * input matches the first item. Items must be Strings, because each one is cast.
     */
    public final void filterList(final String input) {
        final String s = input.toLowerCase();
        final int siz = list.getItemCount();
        for (int i=0;i<siz;i++) {
            final String t = ((String) list.getItem(i)).toLowerCase();
            if (t.startsWith(s))
            {
                this.list.setSelectedIndex(i);
                return;
            }
        }
    }



    /**
     * Returns the index of the selected item.
     */
    public final int getSelectedIndex() {
        return list.getSelectedIndex();
    }


    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == okCommand)
        {
            // The painted text and the filter both use the confirmed string; Back leaves
            // searchText and the selection unchanged.
            this.searchText = inputField.getString();
            this.filterList(inputField.getString());
        }
        // Runs after OK and after Back alike, returning to the shared canvas.
        AppGlobals.getDisplay().show(AppGlobals.canvas);
    }
        


}

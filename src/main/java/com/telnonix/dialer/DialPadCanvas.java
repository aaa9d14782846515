/*
 * Runs a full-screen touch dial pad: the top sixth of the screen is a white text row showing the
 * static dialedNumber, and below it a three-column, five-row grid holds twelve character keys and
 * a bottom row of call, return and delete cells. pointerPressed maps a touch to a cell, sets that
 * key's down flag and the highlight cell, and edits dialedNumber either at its end or at a cursor
 * index chosen by tapping the text row. pointerReleased clears every down flag and, based on where
 * the finger lifts, places a call, opens a number entry form or returns to a menu. paint redraws
 * everything from this shared state, and the delete branch of pointerPressed reads the cursor x
 * that the last paint stored, so the two depend on repaints happening between touches.
 */
package com.telnonix.dialer;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.CallLauncher;
import com.telnonix.publics.Constants;
import com.telnonix.publics.DialerSettings;
import com.telnonix.publics.MoCallStore;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Item;
import unnamed.TextEntryForm;

/**
 * Every cell is screenWidth / 3 wide and screenHeight / 6 tall, and the same fractions are used
 * for hit tests and drawing. With the default 240 by 320 screen a cell is 80 by 53 pixels, because
 * 320 / 6 truncates to 53.
 */
public final class DialPadCanvas
        extends Canvas {
    /**
     * Each key has a Pressed and a Normal image, and paint draws one of the pair depending on the
     * matching down flag.
     */
    private Image key0PressedImage;
    private Image key0NormalImage;

    private Image key1PressedImage;
    private Image key1NormalImage;

    private Image key2PressedImage;
    private Image key2NormalImage;

    private Image key3PressedImage;
    private Image key3NormalImage;

    private Image key4PressedImage;
    private Image key4NormalImage;

    private Image key5PressedImage;
    private Image key5NormalImage;

    private Image key6PressedImage;
    private Image key6NormalImage;

    private Image key7PressedImage;
    private Image key7NormalImage;

    private Image key8PressedImage;
    private Image key8NormalImage;

    private Image key9PressedImage;
    private Image key9NormalImage;

    private Image keyStarPressedImage;
    private Image keyStarNormalImage;

    private Image keyPoundPressedImage;
    private Image keyPoundNormalImage;

    private Image callButtonPressedImage;
    private Image callButtonNormalImage;

    private Image deleteButtonPressedImage;
    private Image deleteButtonNormalImage;

    private Image returnButtonPressedImage;
    private Image returnButtonNormalImage;

    /**
     * The resting colour 104, 0, 1 is the same as the background that paint fills first, so the
     * highlight cell is invisible until pointerPressed sets it to 250, 250, 250. These fields are
     * static, so every instance shares them.
     */
    private static int highlightRed = 104;
    private static int highlightGreen = 0;
    private static int highlightBlue = 1;
    /**
     * Column ranges 0 to 2 and row ranges 0 to 4 within the key grid. paint adds one to the row
     * because the top sixth is the text row. For example, row 4 and column 2 fill from x = 160, y
     * = 5 * 320 / 6 = 266. Release restores only the colour, so the position keeps the last
     * touched cell.
     */
    private static int highlightColumn = 0;
    private static int highlightRow = 0;

    /**
     * Holds the characters typed so far. Key presses append or insert only while the length is
     * below 17, so it grows to at most 17 characters: at length 16 one more press gives 17, and
     * after that presses only highlight.
     */
    public static String dialedNumber = "";

    /**
     * Used both to draw the number and to measure it, so textWidth, ClickOffset and the
     * tap-to-index mapping all depend on this font's character widths.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * pointerPressed sets the flag for the touched cell, pointerReleased clears all of them at
     * once, and paint shows the pressed image while a flag is true.
     */
    private boolean key1Down;
    private boolean key2Down;
    private boolean key3Down;
    private boolean key4Down;
    private boolean key5Down;
    private boolean key6Down;
    private boolean key7Down;
    private boolean key8Down;
    private boolean key9Down;
    private boolean key0Down;
    private boolean starDown;
    private boolean poundDown;

    private boolean callDown;
    private boolean deleteDown;
    private boolean returnDown;
    /**
     * paint draws the cursor line only while this is true; nothing in this class changes it.
     */
    public static boolean cursorVisible = true;
    /**
     * End points of the vertical cursor line, computed in paint. newStartPosX is also read by the
     * delete branch to tell whether the cursor sits inside the text or at its end.
     */
    private int newStartPosX;
    private int newStartPosY;
    private int newEndPosX;
    private int newEndPosY;

    /**
     * textWidth is the pixel width of dialedNumber, recomputed after every press and zeroed by
     * paint when the text is empty. textHeight is the font height, which paint uses to size the
     * cursor.
     */
    private int textHeight;
    private int textWidth;
    /**
     * When true, paint puts the cursor at ClickOffset instead of at the end of the text. Taps on
     * the text row set it, and deleting from the end clears it.
     */
    private boolean cursorPlaced;
    /**
     * clickPosition is the character index where keys insert and delete removes while draging is
     * set. ClickOffset is the pixel width of the text before that index, which gives the cursor x.
     */
    private int clickPosition;
    private int ClickOffset = 0;
    /**
     * While true, keys insert at clickPosition instead of appending. Tapping inside or left of the
     * text sets it; tapping right of the text, deleting from the end of a non-empty number,
     * placing a call and pressing return clear it.
     */
    private static boolean draging;
    /**
     * All hit tests and drawing come from these two values, not from the canvas size, so touch
     * areas and drawn cells line up only as long as both read the same numbers.
     */
    public static int screenHeight = 320;
    public static int screenWidth = 240;

    /**
     * Switches to full-screen mode so the grid can use the whole display, then loads the pressed
     * and normal image of each of the fifteen cells from the root of the application resources.
     */
    public DialPadCanvas(MIDlet midlet) {
        setFullScreenMode(true);

        // One try block covers every load, so the first resource that fails to load ends loading
        // there: that image and all later ones stay null, and the stack trace is printed.
        try {
            this.key0PressedImage = Image.createImage("/dial_num_0_blk.png");
            this.key0NormalImage = Image.createImage("/dial_num_0_wht.png");

            this.key1PressedImage = Image.createImage("/dial_num_1_blk.png");
            this.key1NormalImage = Image.createImage("/dial_num_1_wht.png");

            this.key2PressedImage = Image.createImage("/dial_num_2_blk.png");
            this.key2NormalImage = Image.createImage("/dial_num_2_wht.png");

            this.key3PressedImage = Image.createImage("/dial_num_3_blk.png");
            this.key3NormalImage = Image.createImage("/dial_num_3_wht.png");

            this.key4PressedImage = Image.createImage("/dial_num_4_blk.png");
            this.key4NormalImage = Image.createImage("/dial_num_4_wht.png");

            this.key5PressedImage = Image.createImage("/dial_num_5_blk.png");
            this.key5NormalImage = Image.createImage("/dial_num_5_wht.png");

            this.key6PressedImage = Image.createImage("/dial_num_6_blk.png");
            this.key6NormalImage = Image.createImage("/dial_num_6_wht.png");

            this.key7PressedImage = Image.createImage("/dial_num_7_blk.png");
            this.key7NormalImage = Image.createImage("/dial_num_7_wht.png");

            this.key8PressedImage = Image.createImage("/dial_num_8_blk.png");
            this.key8NormalImage = Image.createImage("/dial_num_8_wht.png");

            this.key9PressedImage = Image.createImage("/dial_num_9_blk.png");
            this.key9NormalImage = Image.createImage("/dial_num_9_wht.png");

            this.keyStarPressedImage = Image.createImage("/dial_num_star_blk.png");
            this.keyStarNormalImage = Image.createImage("/dial_num_star_wht.png");

            this.keyPoundPressedImage = Image.createImage("/dial_num_pound_blk.png");
            this.keyPoundNormalImage = Image.createImage("/dial_num_pound_wht.png");

            this.callButtonPressedImage = Image.createImage("/dial_number_phone_blk.png");
            this.callButtonNormalImage = Image.createImage("/dial_number_phone_wht.png");

            this.deleteButtonPressedImage = Image.createImage("/delete_ph_number_blk.png");
            this.deleteButtonNormalImage = Image.createImage("/delete_ph_number_wht.png");

            this.returnButtonPressedImage = Image.createImage("/returnBtn_blk.png");
            this.returnButtonNormalImage = Image.createImage("/returnBtn_wht.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the touch against each cell with strict inequalities, so a touch exactly on a boundary
     * such as x = 80 or y = 53 matches no key. The first matching branch handles the key;
     * afterwards textWidth is always recomputed and a tap in the text row moves the cursor.
     */
    protected final void pointerPressed(int x, int y) {
        // Key 1, grid column 0 and row 0: with a 240 by 320 screen that is 0 < x < 80 and 53 < y <
        // 106.
        if ((x > 0) && (x < screenWidth / 3) && (y > screenHeight / 6) && (y < screenHeight / 3)) {
            // Near-white highlight marks the touched cell until release puts back the background
            // colour.
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 0;
            highlightRow = 0;
            this.key1Down = true;
            // Length cap shared by all twelve character keys; at 17 characters the press only
            // highlights and repaints.
            if (dialedNumber.length() < 17) {
                // Without a placed cursor the digit goes at the end, and ClickOffset becomes the
                // width of the whole text, so the cursor follows the end.
                if (!draging) {
                    dialedNumber = dialedNumber + "1";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "1";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    // Inserts at clickPosition. For example, with "234" and clickPosition 1 the
                    // result is "2134", ClickOffset becomes the width of "21", and clickPosition
                    // becomes 2, so the next key goes after the new 1.
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "1" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    // The offset is taken before the increment, so it measures clickPosition + 1
                    // characters, the new digit included.
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }

            }
            repaint();
            System.out.println("press1");
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > screenHeight / 6) && (y < screenHeight / 3)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 1;
            highlightRow = 0;
            this.key2Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "2";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "2";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "2" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press2");
        } else if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > screenHeight / 6) && (y < screenHeight / 3)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 2;
            highlightRow = 0;
            this.key3Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "3";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "3";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "3" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press3");
        } else if ((x > 0) && (x < screenWidth / 3) && (y > screenHeight / 3) && (y < screenHeight / 2)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 0;
            highlightRow = 1;
            this.key4Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "4";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "4";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "4" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press4");
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > screenHeight / 3) && (y < screenHeight / 2)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 1;
            highlightRow = 1;
            this.key5Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "5";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "5";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "5" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press5");
        } else if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > screenHeight / 3) && (y < screenHeight / 2)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 2;
            highlightRow = 1;
            this.key6Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "6";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "6";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "6" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press6");
        } else if ((x > 0) && (x < screenWidth / 3) && (y > screenHeight / 2) && (y < 2 * screenHeight / 3)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 0;
            highlightRow = 2;
            this.key7Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "7";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "7";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "7" + dialedNumber.substring(this.clickPosition, dialedNumber.length());

                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press7");
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > screenHeight / 2) && (y < 2 * screenHeight / 3)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 1;
            highlightRow = 2;
            this.key8Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "8";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "8";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "8" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press8");
        } else if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > screenHeight / 2) && (y < 2 * screenHeight / 3)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 2;
            highlightRow = 2;
            this.key9Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "9";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "9";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "9" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press9");
        } else if ((x > 0) && (x < screenWidth / 3) && (y > 2 * screenHeight / 3) && (y < 5 * screenHeight / 6)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 0;
            highlightRow = 3;
            this.starDown = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "*";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "*";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "*" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press*");
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > 2 * screenHeight / 3) && (y < 5 * screenHeight / 6)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 1;
            highlightRow = 3;
            this.key0Down = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "0";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "0";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "0" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press0");
        } else if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > 2 * screenHeight / 3) && (y < 5 * screenHeight / 6)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 2;
            highlightRow = 3;
            this.poundDown = true;
            if (dialedNumber.length() < 17) {
                if (!draging) {
                    dialedNumber = dialedNumber + "#";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else if (dialedNumber.equals("")) {
                    dialedNumber = dialedNumber + "#";
                    this.ClickOffset = this.font.charsWidth(dialedNumber.toCharArray(), 0, dialedNumber.length());
                } else {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition) + "#" + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition + 1).toCharArray(), 0, this.clickPosition + 1);
                    this.clickPosition += 1;
                }
            }
            repaint();
            System.out.println("press#");
        } else if ((x > 0) && (x < screenWidth / 3) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 0;
            highlightRow = 4;

            this.callDown = true;
            repaint();
            System.out.println("press  phone");
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 1;
            highlightRow = 4;

            this.returnDown = true;
            repaint();
        } else if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            highlightRed = 250;
            highlightGreen = 250;
            highlightBlue = 250;
            highlightColumn = 2;
            highlightRow = 4;

            // The test below uses the cursor x from the last paint and the textWidth from the
            // previous press, because textWidth is recomputed only after this branch, so it
            // compares what is currently on screen.
            this.deleteDown = true;
            // cursor inside the text: remove the character before the cursor
            if (this.newStartPosX < screenWidth / 8 + this.textWidth) {
                // With the cursor at index 0 there is no character before it, so nothing is
                // removed. For example, "12345" with clickPosition 3 becomes "1245", clickPosition
                // 2, and ClickOffset the width of "12".
                if (this.clickPosition > 0) {
                    dialedNumber = dialedNumber.substring(0, this.clickPosition - 1) + dialedNumber.substring(this.clickPosition, dialedNumber.length());
                    this.clickPosition -= 1;
                    this.ClickOffset = this.font.charsWidth(dialedNumber.substring(0, this.clickPosition).toCharArray(), 0, this.clickPosition);
                }
            } else {
                // The cursor is at or past the end, so the last character is removed and the
                // cursor returns to following the end. With empty text nothing is removed and
                // draging is left as it was.
                this.cursorPlaced = false;
                int len = dialedNumber.length();
                if (len != 0) {
                    dialedNumber = dialedNumber.substring(0, len - 1);
                    draging = false;
                }
            }
            repaint();
            System.out.println("press  delete");
        }
        // Runs after every press, including touches that hit no key, summing each character's
        // width. With 9-pixel digits, "12" gives 18.
        this.textWidth = 0;
        for (int i = 0; i < DialPadCanvas.dialedNumber.length(); i++) {
            int charWidth = this.font.charWidth(DialPadCanvas.dialedNumber.toCharArray()[i]);
            this.textWidth += charWidth;
        }
        // Stored for paint, which centres the cursor line on this height.
        this.textHeight = this.font.getHeight();
        System.out.println(this.textWidth + "font_width" + dialedNumber);
        // Handles a tap strictly inside the text row. With empty text the row does nothing, and
        // the cursor stays at the start. Otherwise the tap x is compared with the text start at
        // screenWidth / 8, which is 30 on the default screen, and with the text end at screenWidth
        // / 8 + textWidth.
        if ((x > 0) && (x < screenWidth) && (y > 0) && (y < screenHeight / 6) && (!DialPadCanvas.dialedNumber.equals(""))) {
            // Measures the whole run at once so the bounds below match the text as it is drawn.
            this.textWidth = this.font.charsWidth(DialPadCanvas.dialedNumber.toCharArray(), 0, DialPadCanvas.dialedNumber.length());
            if ((x > screenWidth / 8) && (x <= screenWidth / 8 + this.textWidth)) {
                DialPadCanvas.draging = true;
                // Converts the tap x into a character index using the width of '5', so it assumes
                // every character is that wide. For example, with the text starting at x = 30, a
                // tap at x = 75 with 9-pixel digits gives index 5. Wider characters such as '#'
                // can give more than the length, so the index stops at the end of the text.
                this.clickPosition = Math.min((x - screenWidth / 8) / this.font.charWidth('5'), DialPadCanvas.dialedNumber.length());
                System.out.println(this.clickPosition + "frond_num");
                // The cursor snaps to the character boundary instead of the tap x. For example,
                // index 5 with 9-pixel digits gives ClickOffset 45, so the cursor is drawn at 30 +
                // 45 = 75.
                this.ClickOffset = this.font.charsWidth(DialPadCanvas.dialedNumber.toCharArray(), 0, this.clickPosition);
                this.cursorPlaced = true;
            } else if (x > screenWidth / 8 + this.textWidth) {
                DialPadCanvas.draging = false;
                this.cursorPlaced = true;
                this.ClickOffset = this.font.charsWidth(DialPadCanvas.dialedNumber.toCharArray(), 0, DialPadCanvas.dialedNumber.length());
            } else if ((x > 0) && (x <= screenWidth / 8)) {
                DialPadCanvas.draging = true;
                this.cursorPlaced = true;
                this.clickPosition = 0;
                this.ClickOffset = 0;
            }
        }
    }

    /**
     * The release point, not the press point, picks the action, so pressing key 1 and lifting on
     * the call cell still places a call, and lifting outside the bottom row does nothing beyond
     * resetting the look.
     */
    protected final void pointerReleased(int x, int y) {
        // Puts back the background colour, so the highlight cell blends into the grid again.
        highlightRed = 104;
        highlightGreen = 0;
        highlightBlue = 1;
        this.key0Down = false;
        this.key1Down = false;
        this.key2Down = false;
        this.key3Down = false;
        this.key4Down = false;
        this.key5Down = false;
        this.key6Down = false;
        this.key7Down = false;
        this.key8Down = false;
        this.key9Down = false;
        this.starDown = false;
        this.poundDown = false;
        this.callDown = false;
        this.deleteDown = false;
        this.returnDown = false;

        // Requests a repaint before any screen change, so the pressed images and highlight are
        // cleared.
        repaint();
        // Release on the call cell with a non-empty number places a call in one of two modes
        // chosen by DialerSettings.getHomeModeIndex().
        if ((!dialedNumber.equals("")) && (x > 0) && (x < screenWidth / 3) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            CallLauncher callLauncher = new CallLauncher(AppGlobals.screens);
            // Mode 0 removes a leading "00" and then a leading "+". For example, "0049123" and
            // "+49123" both become "49123", and "00+49" becomes "49". The call gets an empty
            // second number and mode 1.
            if (DialerSettings.getHomeModeIndex() == 0) {
                String number = dialedNumber;
                if (number.length() > 0) {
                    if (number.startsWith("00")) {
                        number = number.substring(2);
                    }
                    if (number.startsWith("+")) {
                        number = number.substring(1);
                    }
                    callLauncher.placeCall(number, "", 1);
                }
            } else {
                // Any other mode strips the dialled number the same way and passes a callback
                // number with mode 2. The callback number stays empty if no matching form is
                // found.
                String callBackCallNumber = "";
                String number = dialedNumber;
                if (number.startsWith("00")) {
                    number = number.substring(2);
                }
                if (number.startsWith("+")) {
                    number = number.substring(1);
                }
                // Scans every item of the callback menu. Each TextEntryForm whose label equals the
                // callback-number label overwrites callBackCallNumber, so if several match, the
                // last one wins.
                int size = AppGlobals.screens.callbackMenu.getItems().size();
                for (int i = 0; i < size; i++) {
                    Item callBackItem = (Item) AppGlobals.screens.callbackMenu.getItems().get(i);
                    if ((callBackItem instanceof TextEntryForm)) {
                        TextEntryForm callBackForm = (TextEntryForm) callBackItem;
                        if (Constants.texts[Constants.CALLBACK_NUMBER_LABEL].equals(callBackForm.getLabel())) {
                            callBackCallNumber = callBackForm.getText();
                            if (callBackCallNumber.length() > 0) {
                                // The callback number gets the same "00" and "+" stripping as the
                                // dialled number.
                                if (callBackCallNumber.startsWith("00")) {
                                    callBackCallNumber = callBackCallNumber.substring(2);
                                }
                                if (callBackCallNumber.startsWith("+")) {
                                    callBackCallNumber = callBackCallNumber.substring(1);
                                }
                            } else {
                                // An empty form falls back to the "phone" setting in MoCallStore,
                                // which is passed on without the "00" and "+" stripping.
                                callBackCallNumber = MoCallStore.getSetting("phone");
                                System.out.print("callBackNumber" + callBackCallNumber);
                            }
                        }
                    }
                }
                callLauncher.placeCall(number, callBackCallNumber, 2);
            }
            // Shows AppGlobals.canvas, then the menu that matches the mode, which is read again
            // from DialerSettings.
            AppGlobals.getDisplay().show(AppGlobals.canvas);
            if (DialerSettings.getHomeModeIndex() == 0) {
                AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
            } else {
                AppGlobals.getDisplay().show(AppGlobals.screens.callbackMenu);
            }
            // Clears the number, the cursor offset and insert mode, so the pad starts empty next
            // time; cursorPlaced and clickPosition keep their values.
            dialedNumber = "";
            this.ClickOffset = 0;
            draging = false;
        } else if ((dialedNumber.equals("")) && (x > 0) && (x < screenWidth / 3) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
            TextEntryForm numberEntry = new TextEntryForm(Constants.texts[Constants.dialEntryTitle], TextField.PHONENUMBER, 20, false, false);
            AppGlobals.getDisplay().show(numberEntry.getForm());
            DialerSettings.enteringDialedNumber = true;
            repaint();
        } else if ((x > screenWidth / 3) && (x < 2 * screenWidth / 3) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            AppGlobals.getDisplay().show(AppGlobals.canvas);
            AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
            dialedNumber = "";
            this.ClickOffset = 0;
            draging = false;
        }
        if ((x > 2 * screenWidth / 3) && (x < screenWidth) && (y > 5 * screenHeight / 6) && (y < screenHeight)) {
            Timer deleteTimer = null;
            if (deleteTimer != null) {
                deleteTimer.cancel();
            }
            System.out.println("PressTimerTask cancel");
        }
        System.out.println("released");
    }

    /**
     * Draws in layers, each covering the ones before: background, white text row, highlight cell,
     * grid lines, key images, the number and finally the cursor. Reordering these calls would hide
     * the highlight or the text.
     */
    protected final void paint(Graphics graphics) {
        // The same colour as the resting highlight, which is what makes an unpressed highlight
        // cell invisible.
        graphics.setColor(104, 0, 1);

        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);

        graphics.fillRect(0, 0, screenWidth, screenHeight / 6);
        graphics.setColor(highlightRed, highlightGreen, highlightBlue);

        // The highlight is one cell, shifted down one row past the text row. For example, column 1
        // and row 0 fill x 80 to 160 and y 53 to 106 on the default screen.
        graphics.fillRect(highlightColumn * screenWidth / 3, (highlightRow + 1) * screenHeight / 6, screenWidth / 3, screenHeight / 6);
        graphics.setColor(0, 0, 0);

        // Five horizontal lines at multiples of screenHeight / 6. The two vertical lines start at
        // screenHeight / 6, so the text row is not divided into columns.
        graphics.drawLine(0, screenHeight / 6, screenWidth, screenHeight / 6);

        graphics.drawLine(0, 2 * screenHeight / 6, screenWidth, 2 * screenHeight / 6);

        graphics.drawLine(0, 3 * screenHeight / 6, screenWidth, 3 * screenHeight / 6);

        graphics.drawLine(0, 4 * screenHeight / 6, screenWidth, 4 * screenHeight / 6);

        graphics.drawLine(0, 5 * screenHeight / 6, screenWidth, 5 * screenHeight / 6);

        graphics.drawLine(screenWidth / 3, screenHeight / 6, screenWidth / 3, screenHeight);

        graphics.drawLine(2 * screenWidth / 3, screenHeight / 6, 2 * screenWidth / 3, screenHeight);

        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so each image is centred on its cell.
        // The centres are x = w/6, w/2 and 5w/6, and y is an odd number of twelfths of the height:
        // key 1 sits at (40, 80) on the default screen.
        if (!this.key1Down) {
            graphics.drawImage(this.key1NormalImage, screenWidth / 6, 3 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key1PressedImage, screenWidth / 6, 3 * screenHeight / 12, 3);
        }
        if (!this.key2Down) {
            graphics.drawImage(this.key2NormalImage, screenWidth / 2, 3 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key2PressedImage, screenWidth / 2, 3 * screenHeight / 12, 3);
        }
        if (!this.key3Down) {
            // screenWidth / 6 * 5 divides first, giving (240 / 6) * 5 = 200, which can differ
            // slightly from 5 * screenWidth / 6 when the width is not a multiple of 6.
            graphics.drawImage(this.key3NormalImage, screenWidth / 6 * 5, 3 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key3PressedImage, screenWidth / 6 * 5, 3 * screenHeight / 12, 3);
        }
        if (!this.key4Down) {
            graphics.drawImage(this.key4NormalImage, screenWidth / 6, 5 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key4PressedImage, screenWidth / 6, 5 * screenHeight / 12, 3);
        }

        if (!this.key5Down) {
            graphics.drawImage(this.key5NormalImage, screenWidth / 2, 5 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key5PressedImage, screenWidth / 2, 5 * screenHeight / 12, 3);
        }
        if (!this.key6Down) {
            graphics.drawImage(this.key6NormalImage, screenWidth / 6 * 5, 5 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key6PressedImage, screenWidth / 6 * 5, 5 * screenHeight / 12, 3);
        }

        if (!this.key7Down) {
            graphics.drawImage(this.key7NormalImage, screenWidth / 6, 7 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key7PressedImage, screenWidth / 6, 7 * screenHeight / 12, 3);
        }
        if (!this.key8Down) {
            graphics.drawImage(this.key8NormalImage, screenWidth / 2, 7 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key8PressedImage, screenWidth / 2, 7 * screenHeight / 12, 3);
        }
        if (!this.key9Down) {
            graphics.drawImage(this.key9NormalImage, screenWidth / 6 * 5, 7 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key9PressedImage, screenWidth / 6 * 5, 7 * screenHeight / 12, 3);
        }
        if (!this.starDown) {
            graphics.drawImage(this.keyStarNormalImage, screenWidth / 6, 9 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.keyStarPressedImage, screenWidth / 6, 9 * screenHeight / 12, 3);
        }
        if (!this.key0Down) {
            graphics.drawImage(this.key0NormalImage, screenWidth / 2, 9 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.key0PressedImage, screenWidth / 2, 9 * screenHeight / 12, 3);
        }
        if (!this.poundDown) {
            graphics.drawImage(this.keyPoundNormalImage, screenWidth / 6 * 5, 9 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.keyPoundPressedImage, screenWidth / 6 * 5, 9 * screenHeight / 12, 3);
        }
        // The bottom row draws call on the left, return in the middle at screenWidth / 6 * 3 and
        // delete on the right, the same cells pointerPressed and pointerReleased test.
        if (!this.callDown) {
            graphics.drawImage(this.callButtonNormalImage, screenWidth / 6, 11 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.callButtonPressedImage, screenWidth / 6, 11 * screenHeight / 12, 3);
        }
        if (!this.deleteDown) {
            graphics.drawImage(this.deleteButtonNormalImage, screenWidth / 6 * 5, 11 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.deleteButtonPressedImage, screenWidth / 6 * 5, 11 * screenHeight / 12, 3);
        }
        if (!this.returnDown) {
            graphics.drawImage(this.returnButtonNormalImage, screenWidth / 6 * 3, 11 * screenHeight / 12, 3);
        } else {
            graphics.drawImage(this.returnButtonPressedImage, screenWidth / 6 * 3, 11 * screenHeight / 12, 3);
        }

        graphics.setFont(this.font);

        graphics.setColor(0, 0, 0);

        // The text starts at 1/8 of the width, with its baseline in the middle of the text row.
        graphics.drawString(DialPadCanvas.dialedNumber, ((screenWidth / 8)), ((screenHeight / 12)), Graphics.LEFT | Graphics.BASELINE);

        // With empty text the width is zeroed, so the cursor falls back to the text start at
        // screenWidth / 8.
        if (DialPadCanvas.dialedNumber.equals("")) {
            this.textWidth = 0;
            this.textHeight = this.font.getHeight();
        }
        // The line runs 5 pixels above and below a font-height band centred in the text row. With
        // screenHeight 320 and a 20-pixel font, the top is (53 - 20) / 2 - 5 = 11 and the bottom
        // is 16 + 20 + 5 = 41; the x comes from ClickOffset when a cursor is placed and from
        // textWidth otherwise.
        if (this.cursorPlaced) {
            this.newStartPosX = (screenWidth / 8 + this.ClickOffset);
            this.newStartPosY = ((screenHeight / 6 - this.textHeight) / 2 - 5);
            this.newEndPosX = (screenWidth / 8 + this.ClickOffset);
            this.newEndPosY = ((screenHeight / 6 - this.textHeight) / 2 + this.textHeight + 5);
        } else {
            this.newStartPosX = (screenWidth / 8 + this.textWidth);
            this.newStartPosY = ((screenHeight / 6 - this.textHeight) / 2 - 5);
            this.newEndPosX = (screenWidth / 8 + this.textWidth);
            this.newEndPosY = ((screenHeight / 6 - this.textHeight) / 2 + this.textHeight + 5);
        }
        // The positions are stored even when the cursor is hidden, so the delete branch still sees
        // the current cursor x.
        if (cursorVisible) {
            graphics.setColor(0, 0, 0);
            graphics.drawLine(this.newStartPosX, this.newStartPosY, this.newEndPosX, this.newEndPosY);
        }
    }
}

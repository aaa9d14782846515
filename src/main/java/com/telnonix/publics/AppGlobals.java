/*
 * Holds shared static state for the whole application: the MIDlet, the canvas, the screen stack,
 * the screen builder, layout sizes in pixels and the shared fonts. The object fields start null,
 * so startup code must assign midlet, screenManager, canvas and screens before getDisplay,
 * refreshScreen or any code reading screens runs.
 */
package com.telnonix.publics;

import javax.microedition.lcdui.Font;

import unnamed.ScreenStack;

public final class AppGlobals {

    public static MCMidlet midlet;
    public static GameCanvas canvas;
    public static ScreenStack screenManager;

    public static ScreenBuilder screens;

    /**
     * Default screen size in pixels. GameCanvas.paint clears this area and ScreenBuilder halves
     * the height for its dialog.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int padding = 20;
    public static int spacing = 20;
    public static int rowGap = 20;
    public static int offsetTop = 0;
    public static int itemPadding = 2;
    public static int cursorWidth = 3;
    public static int scrollOffset;
    public static int buttonHeight = 30;
    public static int itemHeight = 50;
    public static int fieldHeight = 50;

    public static int maxLines = 4;

    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;

    public final static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    public final static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_MEDIUM);
    /**
     * Taken from the small font, not the default one.
     */
    public final static int fontHeight = smallFont.getHeight();
    public final static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_LARGE);

    static {
        largeFont.getHeight();
    }

    // Get ScreenStack
    public static ScreenStack getDisplay() {
        return midlet.getDisplay();
    }

    public static void refreshScreen() {
        screenManager.setRefreshNeeded(true);
    }

    public static GameCanvas getCanvas() {
        return canvas;
    }

}

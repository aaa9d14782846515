/*
 * A full-screen MIDP canvas that records the latest key code and game action along with three
 * state flags. It forwards pointer events to whichever screen the screen stack has on top, and it
 * paints by clearing to white and handing the Graphics to that stack. Other code polls the key
 * state: keyPressed clears ready and sets keyHeld, keyRepeated sets repeating, and keyReleased
 * clears repeating and sets ready again. keyHeld stays true until a caller resets it with
 * setKeyHeld.
 */
package com.telnonix.publics;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    private boolean keyHeld;
    private boolean ready;
    private boolean repeating;
    private int lastKeyCode;
    private int lastGameAction;

    // Constructor
    public GameCanvas() {
        this.setFullScreenMode(true);
        this.ready = true;
    }

    // Handle key repeats
    protected final void keyRepeated(int key) {
        lastKeyCode = key;

        try {
            // getGameAction throws IllegalArgumentException for a key code that is not valid. The
            // exception is swallowed, so lastGameAction keeps its previous value while lastKeyCode
            // still updates; keyPressed and keyReleased behave the same way.
            lastGameAction = getGameAction(key);
        } catch (Exception e) {
        }
        repeating = true;
    }

    protected final void pointerPressed(final int x, final int y) {
        if (AppGlobals.getDisplay() != null && AppGlobals.getDisplay().getCurrentScreen() != null) {
            AppGlobals.getDisplay().getCurrentScreen().onPointerPressed(x, y);
        }
        if (AppGlobals.getDisplay() != null && AppGlobals.getDisplay().getCurrentScreen() != null) {
            AppGlobals.getDisplay().getCurrentScreen();
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        if (AppGlobals.getDisplay() != null && AppGlobals.getDisplay().getCurrentScreen() != null) {
            AppGlobals.getDisplay().getCurrentScreen().onPointerReleased(x, y);
        }
        if (AppGlobals.getDisplay() != null && AppGlobals.getDisplay().getCurrentScreen() != null) {
            // While the current screen reports an open menu, the release also goes to the shared
            // bottom dialog, after the screen has handled it.
            if (AppGlobals.getDisplay().getCurrentScreen().isMenuOpen()) {
                AppGlobals.screens.bottomBar.onPointerReleased(x,y);
            }
        }
    }

    protected final void pointerDragged(final int x, final int y) {
        if (AppGlobals.getDisplay() != null && AppGlobals.getDisplay().getCurrentScreen() != null) {
            AppGlobals.getDisplay().getCurrentScreen().onPointerDragged(x, y);
        }
    }

    // Handle key release
    protected final void keyReleased(int key) {
        lastKeyCode = key;

        try {
            lastGameAction = getGameAction(key);
        } catch (Exception e) {
        }
        repeating = false;
        ready = true;
    }

    // Handle key press
    protected final void keyPressed(int key) {
        lastKeyCode = key;
        try {
            lastGameAction = getGameAction(key);

        } catch (Exception e) {
        }
        ready = false;
        keyHeld = true;
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        // Clears the configured AppGlobals size rather than getWidth and getHeight. Unlike the
        // pointer handlers, it does not check for a missing display.
        g.fillRect(0, 0, AppGlobals.screenWidth, AppGlobals.screenHeight);
        AppGlobals.getDisplay().dispatchPaint(g);
    }

    public final boolean isKeyHeld() {
        return keyHeld;
    }

    public final void setKeyHeld(final boolean _keyHeld) {
        keyHeld = _keyHeld;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isRepeating() {
        return repeating;
    }

    public final int getLastKeyCode() {
        return lastKeyCode;
    }

    public final int getLastGameAction() {
        return lastGameAction;
    }
}

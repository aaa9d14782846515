/*
 * Sends one text SMS on a background thread and reports the outcome in the shared bottom dialog.
 * send stores the message body and starts a thread that runs run. run opens an sms connection to
 * the stored address, sends the message and closes the connection, then chooses a confirmation
 * text based on the screen currently on top.
 */
package com.telnonix.publics;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.TextValue;

public final class SmsSender implements Runnable {

    private String address;
    private String text;

    public SmsSender(final String address,
    final ScreenBuilder screens) {
        this.address = address;
    }

    /**
     * Returns at once, and the result appears only through the dialog that run shows.
     */
    public final void send(final String text) {
        this.text = text;
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        MessageConnection smsConn = null;

        try {
            smsConn = (MessageConnection) Connector.open("sms://" + address);

            TextMessage txtMessage = (TextMessage) smsConn.newMessage("text");
            txtMessage.setAddress("sms://" + address);
            txtMessage.setPayloadText(text);
            smsConn.send(txtMessage);

        } catch (SecurityException e) {
            final TextValue backCommand = new TextValue(
                    Constants.texts[Constants.BACK_LABEL]);
            AppGlobals.screens.bottomBar.setTitleAndBody("",
                    Constants.texts[Constants.SMS_SECURITY_ERROR]);
            AppGlobals.screens.bottomBar.reset();
            AppGlobals.screens.bottomBar.clearCommands();
            AppGlobals.screens.bottomBar.setRightCommand(backCommand);
            AppGlobals.screens.bottomBar.show();
            return;

        } catch (Exception e) {

            AppGlobals.screens.bottomBar.setTitleAndBody("",
                    Constants.texts[Constants.SMS_SEND_ERROR]);
            AppGlobals.screens.bottomBar.reset();
            AppGlobals.screens.bottomBar.show();
            return;

        } finally {
            // Runs on every path, including both early returns. If opening failed, smsConn is
            // still null and the resulting exception from close is swallowed.
            try {
                smsConn.close();
            } catch (Exception exIgnored) {
            }
        }

        // The confirmation text depends on whether the phone or voucher top-up menu is showing
        if (AppGlobals.getDisplay().getCurrentScreen() != AppGlobals.screens.phoneMenu &&
                AppGlobals.getDisplay().getCurrentScreen() !=
                AppGlobals.screens.voucherMenu) {
            
            // Reached only after a send that threw nothing. Any screen other than phoneMenu or
            // voucherMenu, compared by identity, gets the general sent text.
            AppGlobals.screens.bottomBar.setTitleAndBody("",
                    Constants.texts[Constants.SMS_SENT]);
            AppGlobals.screens.bottomBar.reset();
            AppGlobals.screens.bottomBar.show();

        } else {
            AppGlobals.screens.bottomBar.setTitleAndBody("",
                    Constants.texts[Constants.SMS_TOP_UP_SENT]);
            AppGlobals.screens.bottomBar.reset();
            AppGlobals.screens.bottomBar.show();

        }
    }
}

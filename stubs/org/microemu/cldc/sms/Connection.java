/*
 * Stand-in for the phone's SMS sending. MicroEmulator's Connector loads this class for sms://
 * addresses; it stands before the microemu-jsr-120 jar, whose class of the same name opens
 * nothing. Nothing leaves the machine: each message is recorded and printed.
 */
package org.microemu.cldc.sms;

import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	/** Every message sent, as "address text". */
	public static final Vector sent = new Vector();

	private String address;

	public javax.microedition.io.Connection open(String name) {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		Text message = new Text();
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message) {
		// Always 1 in this stub whatever the length, whereas the JSR 120 connection counts the
		// segments the message needs.
		return 1;
	}

	public Message receive() {
		throw new UnsupportedOperationException("the stand-in only sends");
	}

	public void send(Message message) {
		String line = message.getAddress() + " " + ((TextMessage) message).getPayloadText();
		sent.addElement(line);
		System.out.println("SMS sent to " + line);
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}

	private static final class Text implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}

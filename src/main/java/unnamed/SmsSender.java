package unnamed;

import com.telnonix.publics.Constants;

/**
 * Sends a text message through the VoIP web service, signed like a call request, and shows the
 * outcome in the bottom dialog.
 */
public final class SmsSender extends Thread {
	private String username;
	private String password;
	private String number;
	private String message;
	private String phone;

	public SmsSender(String username, String password, String number, String message, String phone) {
		// with no stored account the message goes with an empty name and password
		this.username = username == null ? "" : username;
		this.password = password == null ? "" : password;
		this.number = number;
		this.message = message;
		this.phone = phone;
	}

	public final void run() {
		try {
			String response = LoginThread.request("sms.php", username, password, phone, number,
					"&m=" + ScrollableTextArea.urlEncode(message));
			// Only the reply "0" counts as sent; any other reply shows the send error. If the
			// request throws, no dialog appears and the trace is only printed.
			LoginThread.showResult(Constants.texts[response.equals("0") ? Constants.SMS_SENT
					: Constants.SMS_SEND_ERROR]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.Constants;
import com.telnonix.publics.MCMidlet;
import com.telnonix.publics.MoCallStore;

/**
 * Signs in at the VoIP web service with the name and password of the login screen. On success it
 * stores the account, shows it as the account status and goes on to the dial pad; a refusal is
 * shown in the bottom dialog.
 */
public final class LoginThread extends Thread {
	public static boolean loggedIn;
	public static boolean ready;
	public static String loggedInUser;

	public final void run() {
		String username = AppGlobals.screens.getUsername();
		String password = AppGlobals.screens.getPassword();
		try {
			String response = request("login.php", username, password, "", "", "");
			// The service answers "0" on success and "1003" when name and password don't match;
			// any other answer is shown as a missing account.
			if (response.equals("0")) {
				loggedIn = true;
				ready = true;
				loggedInUser = username;
				// Stored so that CallLauncher's HTTP call can read them later.
				MoCallStore.saveSetting("name", username);
				MoCallStore.saveSetting("password", password);
				AppGlobals.screens.setStatusText(username);
				AppGlobals.screens.loginStatusButton.setText("Logged In");
				// The dialog is removed before the dial pad is shown so it is not left over the
				// screens.
				Dialog.dismiss();
				AppGlobals.screens.pendingSplash = false;
				Display.getDisplay(AppGlobals.midlet).setCurrent(MCMidlet.dialPad);
			} else {
				showResult(response.equals("1003") ? "Username and password don't match"
						: "Account not exists");
			}
		} catch (Exception e) {
			// On a network or parsing failure the error is only printed and the screens stay as
			// they were.
			e.printStackTrace();
		}
	}

	/**
	 * Requests a page of the service, signed like CallRequestThread's call: p is the sha1 of the
	 * password, s the sha1 of u, p, f and t, and u, f and t are URL-encoded. Returns the body of
	 * the answer.
	 */
	static String request(String page, String username, String password, String from, String to,
			String rest) throws IOException {
		Sha1Digest digest = new Sha1Digest();
		String hash = digest.sha1Hex(password.getBytes()).toLowerCase();
		// rest is appended as given, so it must already start with "&" and be encoded. For login,
		// from and to are empty, so s is the sha1 of the user name followed by the hash.
		String url = "https://www.voiceservice.example/thirdParty/service/" + page + "?u="
				+ ScrollableTextArea.urlEncode(username) + "&p=" + hash + "&f="
				+ ScrollableTextArea.urlEncode(String.valueOf(from)) + "&t=" + ScrollableTextArea.urlEncode(to) + rest + "&s="
				+ digest.sha1Hex((username + hash + from + to).getBytes()).toLowerCase();
		HttpConnection connection = (HttpConnection) Connector.open(url);
		try {
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1) {
				buffer.write(ch);
			}
			in.close();
			// The body is decoded with the platform's default charset.
			return buffer.toString();
		} finally {
			// The connection is closed even when reading fails.
			connection.close();
		}
	}

	/** Shows the text in the bottom dialog with a Back command. */
	static void showResult(String text) {
		Dialog bottomBar = AppGlobals.screens.bottomBar;
		bottomBar.setTitleAndBody("", text);
		bottomBar.clearLeftCommand();
		bottomBar.setRightCommand(new TextValue(Constants.texts[Constants.BACK_LABEL]));
		bottomBar.show();
	}
}

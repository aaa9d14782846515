/*
 * Sends a registration form to a web server on its own thread and shows the outcome in the shared
 * dialog AppGlobals.screens.bottomBar. The constructor stores the fields, records startTime and
 * starts the thread itself, so creating the object is enough. run() posts the url-encoded fields
 * and reads the whole reply as text. Exact replies "9999" and "9001" show a fixed message for
 * eight seconds, then dismiss it and refresh the screen. Any other reply lists a line for each
 * error code it contains. An IOException shows a generic error through LoginThread.showResult.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.Constants;

public final class RegisterThread extends Thread {
	private String msisdn;
	private String username;
	private String password;
	private String fullName;
	private String email;
	
	/**
	 * The timestamps are static and shared by every instance. endTime is set only after a reply
	 * body has been read.
	 */
	public static long startTime = 0L;
	public static long endTime = 0L;

	public RegisterThread(String msisdn, String username, String password, String fullName, String email) {
		this.msisdn = msisdn;
		this.username = username;
		this.password = password;
		this.fullName = fullName;
		this.email = email;
		startTime = System.currentTimeMillis();
		// Fields are assigned before start() so run() sees them.
		start();
	}

	public final void run() {
		HttpConnection hc = null;
		try{
			String strUrl = "https://voxline.example/reg/regapp.php";
			
			System.out.println("Opening: " + strUrl);
			
			hc = (HttpConnection) Connector.open(strUrl);
			// Each value is encoded; a null field is sent as the text "null" because of
			// String.valueOf.
			String param = "ctn="+encode(msisdn)+"&username="+encode(username)+"&password="+encode(password)+"&fullname="+encode(fullName)+"&email="+encode(email);
			hc.setRequestMethod (HttpConnection.POST);
			hc.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
			hc.setRequestProperty("Content-Language", "en-US" );
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
			// The character count equals the byte count, because encode produces only ASCII.
			hc.setRequestProperty("Content-Length", Integer.toString(param != null ? param.length() : 0));
			
			System.out.println(msisdn);
			System.out.println(username);
			System.out.println(fullName);
			System.out.println(email);
			
			// The password is masked in this log line.
			System.out.println("Posting data: " + "ctn="+msisdn+"&username="+username+"&password=***&fullname="+fullName+"&email="+email);
			
			OutputStream os = hc.openOutputStream();
			os.write( param.getBytes());
			os.close();
			
			int response = hc.getResponseCode();
			String message = hc.getResponseMessage();		
			System.out.println("Resoponse: " + response + " " + message);
			
			// A non-200 status is turned into an IOException, so the user sees the generic error.
			if(response != HttpConnection.HTTP_OK){
				hc.close();
				throw new IOException("" + response + " "+ message);
			}	
			
			InputStream is  = hc.openInputStream();
			// The reply is read byte by byte until end of stream, and the buffer grows as needed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(8);
			
			int ch=0;
			while ((ch=is.read())!=-1){
				out.write(ch);
			}
			is.close();
			hc.close();
			
			String getData = out.toString();
			System.out.println("Result: "+getData);
			
			endTime = System.currentTimeMillis();
			// This is an exact whole-reply match, so a reply with extra characters around the code
			// falls through to the error lookup below.
			if(getData.equals("9999")){
				
				TextValue textValue = new TextValue(Constants.texts[Constants.BACK_LABEL]);
				
				AppGlobals.screens.bottomBar.setTitle("");
				AppGlobals.screens.bottomBar.setTitleAndBody("", "Register successful.\n Active code have send to you message box, please check it and active you Voxline account");
				AppGlobals.screens.bottomBar.clearLeftCommand();
				AppGlobals.screens.bottomBar.clearCommands();
				AppGlobals.screens.bottomBar.setRightCommand(textValue);
				AppGlobals.screens.bottomBar.show();
				try {
					// Sleeping blocks only this worker thread; the dialog is then dismissed
					// whether or not Back was pressed.
					Thread.sleep(8000L);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				Dialog.dismiss();  
				AppGlobals.getDisplay().refreshScreen();
				
				return;
			}
			
			// Registered, but the activation code could not be delivered
			if(getData.equals("9001")){
				
				TextValue textValue = new TextValue(Constants.texts[Constants.BACK_LABEL]);
				
				AppGlobals.screens.bottomBar.setTitle("");
				AppGlobals.screens.bottomBar.setTitleAndBody("", "We tried to send you an activation code but there was " +
				                                              "a problem delivering it to the number you provided. " +
				                                              "If you're sure you're mobile number was correct, " +
				                                              "please contact us: support@voxline.example and we'll " +
				                                              "activate your account. If you want to register again, " +
				                                              "please make sure the number you enter is correct.");
				AppGlobals.screens.bottomBar.clearLeftCommand();
				AppGlobals.screens.bottomBar.clearCommands();
				AppGlobals.screens.bottomBar.setRightCommand(textValue);
				AppGlobals.screens.bottomBar.show();
				try {
					Thread.sleep(8000L);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				Dialog.dismiss();  
				AppGlobals.getDisplay().refreshScreen();
				
				return;
			}
			
			// Codes are found by substring, so a reply with several codes yields several lines,
			// each starting with a newline. A reply with no known code gives an empty body.
			StringBuffer sbResult = new StringBuffer("");	
				
			if( getData.indexOf("1001") != -1 ) sbResult.append("\nPlease input your mobile number.");
			if( getData.indexOf("1002") != -1 ) sbResult.append("\nYour mobile number seems too short.");
			if( getData.indexOf("1003") != -1 ) sbResult.append("\nMobile number can not contain characters or spaces.");
			if( getData.indexOf("1004") != -1 ) sbResult.append("\nYour number must begin with a 7.");
			if( getData.indexOf("1005") != -1 ) sbResult.append("\nYour mobile number seems too long.");
			if( getData.indexOf("1006") != -1 ) sbResult.append("\nUnfortunately we can not accept sign-ups from here.");
			if( getData.indexOf("1007") != -1 ) sbResult.append("\nThis mobile number has already been registered.");
			
			if( getData.indexOf("2001") != -1 ) sbResult.append("\nPlease input your username.");
			if( getData.indexOf("2002") != -1 ) sbResult.append("\nYour username must be 6~12 characters. And only begin with a characters");
			if( getData.indexOf("2003") != -1 ) sbResult.append("\nThis username has already been registered.");
			
			if( getData.indexOf("3001") != -1 ) sbResult.append("\nPlease input your password.");
			if( getData.indexOf("3002") != -1 ) sbResult.append("\nYour password must be 6~12 characters.");
			
			if( getData.indexOf("4001") != -1 ) sbResult.append("\nPlease type your first name AND last name, separated with a space.");
			
			if( getData.indexOf("5001") != -1 ) sbResult.append("\nPlease input an email address.");
			if( getData.indexOf("5002") != -1 ) sbResult.append("\nPlease input a valid e-mail address.");
			
			if( getData.indexOf("7001") != -1 ) sbResult.append("\nForm is empty. Please enter your details.");
			if( getData.indexOf("7001") != -1 ) sbResult.append("\nReason unknown.");
			
			TextValue textValue = new TextValue(Constants.texts[Constants.BACK_LABEL]);
			
			AppGlobals.screens.bottomBar.setTitle("");
			AppGlobals.screens.bottomBar.setTitleAndBody("", sbResult.toString());
			AppGlobals.screens.bottomBar.clearLeftCommand();
			AppGlobals.screens.bottomBar.clearCommands();
			AppGlobals.screens.bottomBar.setRightCommand(textValue);
			AppGlobals.screens.bottomBar.show();
		}catch (IOException e){
			// a connection failure closes the connection and is shown in the bottom dialog
			try {
				if (hc != null) hc.close();
			} catch (IOException ce) {
			}
			// This handler also catches UnsupportedEncodingException thrown by encode.
			LoginThread.showResult(Constants.strings[Constants.unknownErrorIndex]);
		}
	}

	/**
	 * Form-encodes a string as UTF-8 bytes. Letters, digits and - _ . * are kept, a space becomes
	 * +, and every other byte becomes %XX. For example, "a b@" becomes "a+b%40".
	 */
	private static String encode(String s) throws IOException {
		byte[] bytes = String.valueOf(s).getBytes("UTF-8");
		StringBuffer sb = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// The mask turns the signed byte into 0..255. For example, é encodes to C3 A9, which
			// gives %C3%A9.
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '*') {
				sb.append((char) b);
			} else if (b == ' ') {
				sb.append('+');
			} else {
				sb.append('%');
				sb.append("0123456789ABCDEF".charAt(b >> 4));
				sb.append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return sb.toString();
	}
}

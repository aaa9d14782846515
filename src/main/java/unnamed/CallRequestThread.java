/*
 * Sends a call request to a remote HTTP service from a background thread and shows the result in a
 * dialog. The constructor stores the account name and password, turning null into empty, plus the
 * callback and called numbers. run builds one GET URL, reads the whole reply as text and maps
 * known result codes to message text for AppGlobals.screens.bottomBar. A non-200 status or any
 * IOException goes instead to LoginThread.showResult with the unknown-error string, and the
 * finally block closes the stream and connection in both cases.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.telnonix.publics.AppGlobals;
import com.telnonix.publics.Constants;

public final class CallRequestThread extends Thread
{
	/**
	 * Kept as fields rather than locals so the finally block in run can close whichever of them
	 * was opened before a failure.
	 */
	private HttpConnection connection          = null;
	private InputStream inputStream            = null;
	private ByteArrayOutputStream buffer       = null;
	private String serverUrl                  = "https://www.voiceservice.example/thirdParty/service/call.php";
	private String username;
	private String password;
	private String callerId;
	private String calledNumber;
	/**
	 * Each thread owns its own digest, whose hashing keeps working state in instance arrays.
	 */
	private Sha1Digest digest = new Sha1Digest();
	private String response;
	/**
	 * Result text is appended to this starting value, so a reply matching none of the known codes
	 * leaves it empty and the dialog body blank.
	 */
	private String message = "";

	public CallRequestThread() {
	}

	public CallRequestThread(String username, String password, String callerID, String calledNumber) 
	{	
		// with no stored account the request goes with an empty name and password
		this.username = username == null ? "" : username;
		this.password = password == null ? "" : password;
	    this.callerId=callerID;
		this.calledNumber=calledNumber;
		System.out.println("here 001");
	}
	
	public final void run()
    {
		// the request is signed with a hash of the user, hashed password, callback number and called
		// number; the values are URL-encoded in the query
		String urlStr = serverUrl + "?u=" + ScrollableTextArea.urlEncode(username) + "&p="
		+ digest.sha1Hex(password.getBytes()).toLowerCase() + "&f=" + ScrollableTextArea.urlEncode(String.valueOf(this.callerId))
		+ "&t=" + ScrollableTextArea.urlEncode(this.calledNumber)+ "&s=" + digest.sha1Hex((username + digest.sha1Hex(password.getBytes()).toLowerCase() + this.callerId + this.calledNumber).getBytes()).toLowerCase();
		
		System.out.println(username);
		System.out.println(this.callerId);
		System.out.println(this.calledNumber);
	
		try  {	
			  
			             connection = (HttpConnection) Connector.open(urlStr);
			            
                         String urlType = connection.getHeaderField("Content-Type");            
			            
		                   // A WML content type makes run close that connection and open the same
		                   // URL once more; the second reply is used without its type being
		                   // checked again.
		                   if(urlType.indexOf("text/vnd.wap.wml")!=(-1)){
			                       connection.close();
			                       connection = (HttpConnection) Connector.open(urlStr);
		                       	}
                           // A non-200 status closes the connection and throws with the code as
                           // text, so the catch block below handles it like any network error.
                           int responseCode = connection.getResponseCode();
                        
                        if ( responseCode != HttpConnection.HTTP_OK ) 
                        {
                            connection.close();
                            throw new IOException("" + responseCode);
                        }
			            
                      inputStream =   connection.openInputStream();				                
                      buffer = new ByteArrayOutputStream();
			            int ch;
			           
                  // Bytes are copied one at a time until read returns -1, so the whole body is
                  // held in memory before it is compared.
                  while ((ch = inputStream.read()) != -1) {
							buffer.write(ch);
			           }
			            
                       buffer.flush();
			     this.response =buffer.toString();
			     System.out.println(this.response);
					   
			     TextValue messageValue ;
					   
					          // Codes are matched with equals against the whole body, so a reply
					          // with a trailing newline or space matches none of them.
					          if(this.response.equals("1001")){
							                    message+="Illegal operation";		
							            		  }
					          else if(this.response.equals("1002")){
							                    message+="The format of call number is error";		
							          }
					         else if(this.response.equals("1003")){
					                    message+="Username and password don't match";
							             }
					
					        else if(this.response.equals("1004")){
					                    message+="Account not exists";
					            	   }
					
					        else if(this.response.equals("9999")){
					                    message+=Constants.strings[Constants.unknownErrorIndex];
				                    	}

					         messageValue = new TextValue(Constants.strings[Constants.OK_LABEL]);
					         
					         AppGlobals.screens.bottomBar.clear();
					         AppGlobals.screens.bottomBar.reset();
					         AppGlobals.screens.bottomBar.setTitle(Constants.strings[Constants.dialogTitleIndex]);
					         AppGlobals.screens.bottomBar.setMessage(messageValue);
					         AppGlobals.screens.bottomBar.setBody(message);
			   AppGlobals.screens.bottomBar.show();
					    } 
			    catch (IOException ioe) {
					ioe.printStackTrace();
					LoginThread.showResult(Constants.strings[Constants.unknownErrorIndex]);
					} 
			    finally {
					// A failure while closing is ignored, since the outcome has already been shown
					// by then.
					try {
						if (inputStream != null) inputStream.close();
						if (connection != null) connection.close();
					} catch (IOException ioe) {
					}
				}
			  }
				
		
	}

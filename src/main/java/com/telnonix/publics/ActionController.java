/*
 * Routes every soft-key or selection command from the app's screens to the next screen, a dialog,
 * a stored setting or a background task. onAction checks the screen's type first (SoftKeyMenu,
 * MenuScreen, ListSearchScreen, SplashScreen) and then compares it by identity with the shared
 * screens in AppGlobals.screens. Both methods use one shared Dialog, bottomBar: onAction fills and
 * shows it, and onSelect handles its buttons and then dismisses it. Login state sits in the static
 * fields of LoginThread. onAction sets LoginThread.ready back to true after any action that does
 * not leave the login menu showing, and a No in a dialog clears it.
 */
package com.telnonix.publics;

import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStoreException;

import unnamed.BaseScreen;
import unnamed.Item;
import unnamed.ItemActionListener;
import unnamed.LabelButton;
import unnamed.Listener;
import unnamed.LoginThread;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.SmsSender;
import unnamed.SoftKeyMenu;
import unnamed.SplashLoader;
import unnamed.SplashScreen;
import unnamed.Sha1Digest;
import unnamed.GoRequestThread;
import unnamed.RegisterThread;
import unnamed.ScrollableTextArea;
import unnamed.TextEntryForm;
import unnamed.TextPanel;
import unnamed.TextValue;
import unnamed.UrlOpenThread;
import unnamed.Dialog;
import unnamed.ListSearchScreen;

/**
 * A single listener for both screen commands (onAction) and dialog buttons (onSelect). Its few
 * fields carry state from one callback to the next.
 */
public final class ActionController 
implements ItemActionListener, Listener
{
	/**
	 * Holds the LoginThread most recently started from the login or new-account menus. A new
	 * thread replaces it on each login attempt.
	 */
	private LoginThread syncThread;	
	/**
	 * Holds the SmsSender most recently started from the message-entry screen.
	 */
	private SmsSender requestThread;
	/**
	 * Set when the phone-type chooser is opened from a mode list item. Once a mode has been
	 * chosen, the matching call menu is shown again and the flag is reset.
	 */
	private boolean returnToMain = false;
	/**
	 * Base address for the web-account link built in the top-up branch.
	 */
	private String baseUrl = "https://www.voip-portal.example/go/";

	public final void onAction( TextValue commandv, BaseScreen screen )
  {
		System.out.println(commandv.getText()+"Action Performed");
		
		// The command text decides the action. An empty string comes up throughout as the plain
		// "activate the highlighted entry" case, handled the same way as CMD_SELECT or CMD_START
		// where those are checked.
		String s = commandv.getText();
		String selectedItem = "";
		String currValue = "";
		
		if ( screen instanceof SoftKeyMenu )
		{
			SoftKeyMenu menu = (SoftKeyMenu)screen;
			// For a SoftKeyMenu the selected entry is a String, and each branch below compares it
			// with the label constants in Constants.splcmds.
			selectedItem = (String) menu.getSelectedItem();
			//settingsChoice screen
			if (screen == AppGlobals.screens.settingsChoice) 
			{
				// Any other command, Back included, does nothing on the settings screen because no
				// else branch follows.
				if ( (s.equals("")) || (s.equals(Constants.splcmds[Constants.CMD_SELECT])) )
				{
					if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_DIAL_SETTINGS]))
					{
						// Home mode index 0 opens the direct-call menu. Any other index opens the
						// callback menu.
						if ( DialerSettings.getHomeModeIndex() == 0 )
						{
							AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
						}
						else
						{
							AppGlobals.getDisplay().show(AppGlobals.screens.callbackMenu);
						}
					} 
					else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_TOP_UP] ) )
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.topUpChoice);
					} 
					else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_UPDATE]) )
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.updateMenu);
					}
					else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_HELP_AND_INFO]) )
					{	
						AppGlobals.getDisplay().show(AppGlobals.screens.helpChoice);
					}
					else if ( selectedItem.equals( Constants.splcmds[Constants.ITEM_REGISTER] ) )
					{
						new UrlOpenThread("http://www.voip-portal.example/reg").start();
					}
					else if ( selectedItem.equals( Constants.splcmds[Constants.ITEM_REFRESH] ) )
					{	
						//refresh
						AppGlobals.refreshScreen();
					}
					else if ( selectedItem.equals( Constants.splcmds[Constants.ITEM_PROFILE] ) )
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.profileChoice);
					}	
					else if ( selectedItem.equals( Constants.splcmds[Constants.ITEM_SEND_MESSAGE] ) )
					{
						System.out.println("进入Send a message 事件");
						// Sending a message needs an active login and an account status other than
						// the inactive label. Otherwise the login-required dialog is shown, and
						// its OK button is handled in onSelect, which opens the login menu by
						// matching this title.
						if ( LoginThread.loggedIn && !AppGlobals.screens.accountStatusItem.getValue().equals( Constants.splcmds[Constants.ACCOUNT_STATUS_INACTIVE] ) )
						{
							//already logged in, display the number entry menu
							if ( LoginThread.loggedIn && !AppGlobals.screens.accountStatusItem.getValue().equals( Constants.splcmds[Constants.ACCOUNT_STATUS_INACTIVE] ) )
							{
								AppGlobals.getDisplay().show(AppGlobals.screens.numberEntryMenu);
							}
						}
						else
						{
							TextValue lcmdValue = new TextValue( Constants.splcmds[Constants.CMD_OK] );
							TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
							Dialog bottomBar = AppGlobals.screens.bottomBar;
							// Both commands are cleared and set again because bottomBar is shared
							// and may still hold commands from an earlier dialog.
							bottomBar.clearLeftCommand();
							bottomBar.clearRightCommand();
							bottomBar.setLeftCommand(lcmdValue);
							bottomBar.setRightCommand(rcmdValue);
							bottomBar.setTitle(Constants.splcmds[Constants.TITLE_LOGIN_REQUIRED]);
							bottomBar.setBody(Constants.splcmds[Constants.MSG_LOGIN_REQUIRED]);
							bottomBar.show();
					
						}
					}
				} 
			}
			//topUpChoice screen
			else if(screen == AppGlobals.screens.topUpChoice) 
			{
				// On this chooser, Back is the only named command handled. An empty command or
				// Select falls through to the item checks below.
				if ((!(s.equals("")))&&(!(s.equals(Constants.splcmds[Constants.CMD_SELECT])))) 
				{
					if (s.equals(Constants.splcmds[Constants.CMD_BACK])) 
					{
						AppGlobals.getDisplay().goBack();
					}
				} 
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_PHONE]) )
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.phoneMenu);
				}
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_VOUCHER]) )
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.voucherMenu);
				}
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_WEB_ACCOUNT]) )
				{
					
					// The GoRequestThread is started on its own and is not connected to the
					// address built next.
					GoRequestThread goThread = new GoRequestThread();
					Sha1Digest sha1 = new Sha1Digest();
					goThread.start();
					
					String baseUrl = this.baseUrl;
					// with no stored account the portal gets an empty name and password
					String username = MoCallStore.getSetting("name") == null ? "" : MoCallStore.getSetting("name");
					String stored = MoCallStore.getSetting("password") == null ? "" : MoCallStore.getSetting("password");
					// The stored password is turned into a hex string by sha1Hex and lowercased.
					// Only this digest goes into the query, never the raw text.
					String password = sha1.sha1Hex(stored.getBytes()).toLowerCase();
					String cell = "";
					// The check value is the digest of username, password digest and cell joined
					// in that order. Because cell is always empty here, the result depends only on
					// the name and the password digest.
					String check = sha1.sha1Hex((username + password + cell).getBytes()).toLowerCase();
					// The query carries four keys: u holds the URL-encoded username, p the
					// password digest, w the empty cell value and s the check digest.
					UrlOpenThread showUrl = new UrlOpenThread(baseUrl +"?u=" + ScrollableTextArea.urlEncode(username) + "&p=" + password + "&w=" + cell + "&s=" + check);
					showUrl.start();
				}
				
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_REGISTER]) )
				{
					new UrlOpenThread("http://www.voip-portal.example/reg").start();
				}
					
					
			}
			//helpChoice screen
			else if(screen == AppGlobals.screens.helpChoice)
			{
				// Same command handling as the top-up chooser: Back goes back, and an empty
				// command or Select picks an entry.
				if ((!(s.equals("")))&&(!(s.equals(Constants.splcmds[Constants.CMD_SELECT])))) 
				{
					if (s.equals(Constants.splcmds[Constants.CMD_BACK])) 
					{
						AppGlobals.getDisplay().goBack();
					}
				} 
				else if (selectedItem.equals(Constants.splcmds[Constants.ITEM_HELP]))
				{
					TextValue lcmdValue = new TextValue( Constants.splcmds[Constants.CMD_OK] );
					Dialog bottomBar = AppGlobals.screens.bottomBar;
					bottomBar.setLeftCommand(lcmdValue);
					// The selected label is used as the dialog title, and the body is a fixed text
					// constant. Only the left command is set, so any right command from an earlier
					// dialog stays as it was.
					bottomBar.setTitleAndBody(selectedItem, Constants.splcmds[Constants.TEXT_HELP]);
					bottomBar.show();
				}
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_WEBSITE]))
				{
					new UrlOpenThread("http://www.voip-portal.example/").start();
					
				}
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_TERMS]))
				{
					TextValue lcmdValue = new TextValue( Constants.splcmds[Constants.CMD_OK] );
					Dialog bottomBar = AppGlobals.screens.bottomBar;
					bottomBar.setLeftCommand(lcmdValue);
					bottomBar.setTitleAndBody(selectedItem,Constants.splcmds[Constants.TEXT_TERMS]);
					bottomBar.show();
				}
				else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_ABOUT]))
				{
					TextValue lcmdValue = new TextValue( Constants.splcmds[Constants.CMD_OK] );
					Dialog bottomBar = AppGlobals.screens.bottomBar;
					bottomBar.setLeftCommand(lcmdValue);
					bottomBar.setTitleAndBody(selectedItem,Constants.splcmds[Constants.TEXT_ABOUT]);
					bottomBar.show();
				}
			}
			//phoneTypeChoice screen
			else if(screen == AppGlobals.screens.phoneTypeChoice) 
			{
				if ( s.equals("") ) 
				{
					// Index 0 is the direct mode, which needs a known location. Any other index is
					// treated as the callback mode (1).
					int modeIndex = menu.getSelectedIndex();
					// findLocationIndex returns -1 when no location is found. That blocks direct
					// mode and leads to the info dialog instead.
					int locationIndex = DialerSettings.findLocationIndex();
					if ( modeIndex == 0 ) 
					{
						if ( locationIndex != -1 ) 
						{
							DialerSettings.setHomeMode(0, locationIndex);
							AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
							// The call menu has just been shown, so this block only shows it again
							// and resets the flag set by the list-item branches.
							if( returnToMain )
							{
								AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
								returnToMain = false;
							}
						} 
						else 
						{
							AppGlobals.getDisplay().goBack();
							Dialog bottomBar = AppGlobals.screens.bottomBar;
							// The message is built as start text, then the name at the current
							// location index, then end text. This lookup uses getLocationIndex,
							// not the -1 result of findLocationIndex.
							bottomBar.setTitleAndBody("Info", new StringBuffer().append(Constants.splcmds[Constants.MSG_NO_NETWORK_START]).append(DialerSettings.locationNames[DialerSettings.getLocationIndex()]).append(Constants.splcmds[Constants.MSG_NO_NETWORK_END]).toString());
							bottomBar.show();
						}
					} 
					else 
					{
						// Callback mode is stored even when locationIndex is -1, because no
						// location check guards this path.
						DialerSettings.setHomeMode(1, locationIndex);
						AppGlobals.getDisplay().show(AppGlobals.screens.callbackMenu);
						if( returnToMain )
						{
							AppGlobals.getDisplay().show(AppGlobals.screens.callbackMenu);
							returnToMain = false;
						}
					}
				} 
				else if (s.equals(Constants.splcmds[Constants.CMD_BACK])) 
				{
					AppGlobals.getDisplay().goBack();
				}
			} 
			//sendModeChoice screen
			else if(screen == AppGlobals.screens.sendModeChoice) 
			{
				if ( s.equals("") ) 
				{
					// Index 0 needs a login check before it is saved. Index 1 is saved without a
					// check. Any other index changes nothing and the screen stays open.
					int phoneChoice = menu.getSelectedIndex();
					if (phoneChoice == 0) 
					{
						// When no account name is stored, index 0 is accepted only if a login is
						// active and sharedHelper holds a non-empty value. Otherwise the chooser
						// closes and the login-required dialog is shown.
						if (MoCallStore.getSetting("name") == null) 
						{
							if ((LoginThread.loggedIn) && (!(AppGlobals.screens.sharedHelper.value.equals(""))))
							{
								DialerSettings.setSendModeIndex(phoneChoice);
								AppGlobals.getDisplay().goBack();
							}
							else
							{
								AppGlobals.getDisplay().goBack();
								Dialog bottomBar = AppGlobals.screens.bottomBar;
								bottomBar.clearLeftCommand();
								bottomBar.clearRightCommand();
								TextValue lcmdValue = new TextValue( Constants.splcmds[Constants.CMD_OK] );
								TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
								bottomBar.setLeftCommand(lcmdValue);
								bottomBar.setRightCommand(rcmdValue);
								bottomBar.setTitle(Constants.splcmds[Constants.TITLE_LOGIN_REQUIRED]);
								bottomBar.setBody(Constants.splcmds[Constants.MSG_LOGIN_REQUIRED]);
								bottomBar.show();
							}
						}
						else if ( LoginThread.loggedIn )
						{
							DialerSettings.setSendModeIndex(phoneChoice);
							AppGlobals.getDisplay().goBack();
						}
					} 
					else if (phoneChoice == 1) 
					{
						DialerSettings.setSendModeIndex(phoneChoice);
						AppGlobals.getDisplay().goBack();
					}
				} 
				else if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) ) 
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//countryChoice screen
			else if(screen == AppGlobals.screens.countryChoice)
			{
				// Only an empty command saves the highlighted index. The goBack below runs for
				// every command, so Back or any other text just closes the list.
				if ( s.equals("") ) 
				{
					int simNum = menu.getSelectedIndex();
					DialerSettings.setHomeNetworkIndex(simNum);
				} 
				else if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) ) 
				{
					//do nothing
				}
				AppGlobals.getDisplay().goBack();
			}
			//dialingCodeChoice screen
			else if(screen == AppGlobals.screens.dialingCodeChoice)
			{
				// Same pattern as the country list, except the index is stored as the world
				// network index.
				if ( s.equals("") ) 
				{
					int simNum = menu.getSelectedIndex();
					DialerSettings.setWorldNetworkIndex(simNum);
				} 
				else if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) ) 
				{
					//do nothing
				}
				AppGlobals.getDisplay().goBack();
			}
			//profileChoice screen
			else if(screen == AppGlobals.screens.profileChoice) 
			{
				// An empty command or Select opens the chosen profile submenu. Back returns.
				if ( (s.equals("")) || (s.equals(Constants.splcmds[Constants.CMD_SELECT])) )
				{
					if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_ACCOUNT]) )
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.accountMenu);
					}
					else if ( selectedItem.equals(Constants.splcmds[Constants.ITEM_ACCOUNT_STATUS]) )
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.accountStatusMenu);
					}
				} 
				else if ( s.equals( ( Constants.splcmds[Constants.CMD_BACK]) ) ) 
				{
					AppGlobals.getDisplay().goBack();
				}
			}
	  }
		else if ( screen instanceof MenuScreen )
		{
			MenuScreen menu = (MenuScreen) screen;

			//mainMenu screen
			if ( screen == AppGlobals.screens.mainMenu)
			{
				// Start opens the lookup menu and records that the first start has happened. A
				// RecordStoreException is swallowed, so the flag may stay unsaved and the next
				// launch is treated as a first start again.
				if ( ( s.equals("") ) || (s.equals(Constants.splcmds[Constants.CMD_START])) )
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.lookupMenu);
					try
					{
						MoCallStore.saveSetting("firstStart", "false");
					}
					catch (RecordStoreException localRecordStoreException2)
					{
					}
				}
				else if ( s.equals(Constants.splcmds[Constants.CMD_REFRESH]))
				{
					AppGlobals.refreshScreen();
				}
			}
			//lookupMenu screen
			else if (screen == AppGlobals.screens.lookupMenu)
			{
				if ( s.equals(Constants.splcmds[Constants.CMD_SAVE]))
				{
					// Save walks every MenuItem and matches it by label. It then turns the shown
					// text into an index by searching locationNames, stopping at the first equal
					// name.
					int count = AppGlobals.screens.lookupMenu.getItems().size();
					for (int n = 0; n < count; n++)
					{
						Item item = (Item)AppGlobals.screens.lookupMenu.getItems().get(n);
						if (!( item instanceof MenuItem) )
							continue;
						MenuItem mitem = (MenuItem)item;
		
						if (Constants.splcmds[Constants.LABEL_LOCATION].equals(mitem.getLabel())) 
						{
							System.out.println("=============================================");
							String newVal = mitem.getValue();
							for (int i = 0; i < DialerSettings.locationNames.length; i++) 
							{
								if ( newVal.equals(DialerSettings.locationNames[i]) ) 
								{
									// If the shown value matches no name, the location index is
									// left unchanged.
									DialerSettings.setLocationIndex(i);
									break;
								}
							}
						}
						else if (Constants.splcmds[Constants.LABEL_SIM_FROM].equals(mitem.getLabel())) 
						{
							String newVal = mitem.getValue();
							for (int i = 0; i < DialerSettings.locationNames.length; i++) 
							{
								if (newVal.equals(DialerSettings.locationNames[i])) 
								{
									// The SIM-from value is looked up in the same locationNames
									// table as the location.
									DialerSettings.setSimFromIndex(i);
									break;
								}
							}
						}
					}
					// Settings are saved before the loading indicator is shown. The indicator's
					// empty command, handled in the SplashScreen branch, then decides between
					// account setup and the dial pad.
					DialerSettings.saveSettings();
					AppGlobals.getDisplay().show(AppGlobals.screens.loadingIndicator);
	
				}
			}
			//callbackMenu directCallMenu screen
			else if ( ( screen == AppGlobals.screens.callbackMenu )|| ( screen ==AppGlobals.screens.directCallMenu ) )
			{
				if ( s.equals(Constants.splcmds[Constants.CMD_HOME]) )
				{
					// Home goes straight to the platform Display and sets the dial pad as current,
					// bypassing the AppGlobals display's own show and goBack handling.
					Display display = Display.getDisplay(AppGlobals.midlet);
					display.setCurrent(MCMidlet.dialPad);
				}
				else if ( s.equals(Constants.splcmds[Constants.CMD_SETTINGS]) )
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.settingsChoice);
				}
				else 
				{
					// Any other command acts on the selected list item. Items other than the three
					// compared here are ignored in this chain.
					Item item = menu.getSelectedItem();
					if (item == AppGlobals.screens.modeListItem) 
					{
						returnToMain = true;
						AppGlobals.getDisplay().show(AppGlobals.screens.phoneTypeChoice);
					}
					else if (item == AppGlobals.screens.accessNumberListItem) 
					{
						if ( DialerSettings.getHomeModeIndex() == 0 ) 
						{
							// The chooser's highlight is set to the stored index before it is
							// shown, so it opens on the current choice.
							AppGlobals.screens.countryChoice.setSelectedIndex(DialerSettings.getHomeNetworkIndex());
							AppGlobals.getDisplay().show(AppGlobals.screens.countryChoice);
						} 
						else 
						{
							AppGlobals.screens.dialingCodeChoice.setSelectedIndex(DialerSettings.getWorldNetworkIndex());
							AppGlobals.getDisplay().show(AppGlobals.screens.dialingCodeChoice);
						}
					}
					else if (item == AppGlobals.screens.sendModeListItem) 
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.sendModeChoice);
					}
				}
			}
			//accountMenu screen
			else if (screen == AppGlobals.screens.accountMenu)
			{
				if ( s.equals(Constants.splcmds[Constants.CMD_BACK]))
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//phoneMenu voucherMenu screen
			else if ( ( screen == AppGlobals.screens.phoneMenu ) || ( screen == AppGlobals.screens.voucherMenu ) )
			{
				// Send builds one text, sendTxt, from the form's fields and sends it by the
				// current send mode. An invalid field shows an error dialog and returns before
				// anything is sent.
				if (s.equals(Constants.splcmds[Constants.CMD_SEND]))
				{
					String sendTxt = "";
					if (screen == AppGlobals.screens.phoneMenu) 
					{
						int count = AppGlobals.screens.phoneMenu.getItems().size();
						for (int n = 0; n < count; n++) 
						{
							Item item = (Item)AppGlobals.screens.phoneMenu.getItems().get(n);
		
							if ( item instanceof TextEntryForm ) 
							{
								TextEntryForm textForm = (TextEntryForm)item;
								
								if ( Constants.splcmds[Constants.LABEL_PHONE_NUMBER].equals(textForm.getLabel()) ) 
								{
									currValue = textForm.getText();
									// The phone number must be exactly 10 characters, and only the
									// length is checked. For example, "0123456789" becomes
									// "*0123456789".
									if (currValue.length() != 10) 
									{
										TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK]);
										Dialog bottomBar = AppGlobals.screens.bottomBar;
										bottomBar.setTitle("");
										bottomBar.setTitleAndBody("", Constants.splcmds[Constants.MSG_INVALID_INPUT]);
										bottomBar.clearLeftCommand();
										bottomBar.clearRightCommand();
										bottomBar.setRightCommand(rcmdValue);
										bottomBar.show();
										return;
									}
									sendTxt =  "*" + currValue;
									break;
								}
							}
							else if ( item instanceof MenuItem ) 
							{
								MenuItem mitem = (MenuItem)item;
		
								if (Constants.splcmds[Constants.LABEL_SEND_MODE].equals(mitem.getLabel())) 
								{
									currValue = mitem.getValue();
									// The loop bound is the length of sendModeIndexes while names
									// come from sendModeNames, so the two arrays must be the same
									// length. There is no break, so the last matching name wins,
									// and no match leaves the mode unchanged.
									for (int i = 0; i < DialerSettings.sendModeIndexes.length; i++)
									{
										if (currValue.equals(DialerSettings.sendModeNames[i]))
										{
											DialerSettings.setSendModeIndex(i);
										}
									}
								}
							}
						}
		
					} 
					else 
					{
						int count = AppGlobals.screens.voucherMenu.getItems().size();
						for (int n = 0; n < count; n++) {
							Item item = (Item)AppGlobals.screens.voucherMenu.getItems().get(n);
		
							if (item instanceof TextEntryForm) 
							{
								TextEntryForm textForm = (TextEntryForm)item;
		
								if ( Constants.splcmds[Constants.LABEL_CREDIT_NUMBER].equals(textForm.getLabel())) 
								{
									currValue = textForm.getText();
									if (currValue.length() == 0) 
									{
										TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK]);
										Dialog bottomBar = AppGlobals.screens.bottomBar;
										bottomBar.setTitle("");
										bottomBar.setTitleAndBody("", Constants.splcmds[Constants.MSG_INVALID_INPUT]);
										bottomBar.clearLeftCommand();
										bottomBar.clearRightCommand();
										bottomBar.setRightCommand(rcmdValue);
										bottomBar.show();
										return;
									}
									// With the credit number "1234" this gives "CREDIT1234<". The
									// code is appended after it, so a code of "99" gives
									// "CREDIT1234<99".
									sendTxt =  "CREDIT" + currValue + "<";
								} 
								else if (Constants.splcmds[Constants.LABEL_CREDIT_CODE].equals(textForm.getLabel())) 
								{
									currValue = textForm.getText();
									if (currValue.length() == 0) 
									{
										TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK]);
										Dialog bottomBar = AppGlobals.screens.bottomBar;
										bottomBar.setTitle("");
										bottomBar.setTitleAndBody("", Constants.splcmds[Constants.MSG_INVALID_INPUT]);
										bottomBar.clearLeftCommand();
										bottomBar.clearRightCommand();
										bottomBar.setRightCommand(rcmdValue);
										bottomBar.show();
										return;
									}
									// This branch breaks the loop, so the credit-number field must
									// come before the code field in the item list. If the code
									// field comes first, the number is never read and sendTxt
									// holds only the code.
									sendTxt =  sendTxt + currValue;
									break;
								}
							}
						}
					}
		
					// The world network index picks the destination number for both send modes.
					int simNum = DialerSettings.getWorldNetworkIndex();
					// Mode 1 sends through com.telnonix.publics.SmsSender, a different class from
					// the imported SmsSender. Mode 0 starts the imported threaded sender with the
					// stored account values. Any other mode sends nothing.
					if (DialerSettings.getSendModeIndex() == 1) 
					{
						com.telnonix.publics.SmsSender mSender = new com.telnonix.publics.SmsSender(DialerSettings.networkNumbers[simNum], AppGlobals.screens);
						mSender.send(sendTxt);
					} 
					else if( DialerSettings.getSendModeIndex() == 0 ) 
					{
						// The first character of the network number is dropped, so "+123" becomes
						// "123". An empty entry makes substring(1) throw.
						String simNumber = DialerSettings.networkNumbers[simNum].substring(1);
						SmsSender requestThread = new SmsSender(MoCallStore.getSetting("name"), MoCallStore.getSetting("password"), simNumber, sendTxt, MoCallStore.getSetting("phone"));
						requestThread.start();
					}
				}
				else if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) )
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//updateMenu screen
			else if ( screen == AppGlobals.screens.updateMenu ) 
			{
				if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) ) 
				{
					AppGlobals.getDisplay().goBack();
				}
				// This check runs for every command, Back included. Only an empty command while
				// the update button is selected launches the request.
				if ( AppGlobals.screens.updateButton == AppGlobals.screens.updateMenu.getSelectedItem() ) 
				{
					String app_url = "http://www.voip-site.example/en/versioncontrol/versioncheck.php?version=0268_1000";
					if ( s.equals("") )
					{
						try
						{
							// Under MIDP, platformRequest returns true when the MIDlet must exit
							// before the request can be handled, so the app destroys itself in
							// that case. Any exception is ignored.
							if ( AppGlobals.screens.midlet.platformRequest(app_url))
							{
								AppGlobals.screens.midlet.notifyDestroyed();
							}
						}
						catch(Exception localException3)
						{
						}
			
						// The current time in milliseconds is saved as the last update time
						// whether or not the request succeeded.
						Calendar calendar = Calendar.getInstance();
			
						java.util.Date currentDate = calendar.getTime();
			
						long currentDateLong = currentDate.getTime();
						AppGlobals.screens.saveLastUpdateTime(currentDateLong);
					}
				}
			}
			//accountStatusMenu screen
			else if ( screen == AppGlobals.screens.accountStatusMenu ) 
			{
				// Any command on the account status menu sets ready. The single & evaluates both
				// sides, and the login menu opens only when the status button is selected and the
				// command is empty.
				LoginThread.ready = true;
				if ((AppGlobals.screens.loginStatusButton.isSelected()) & (s.equals("")))	
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.loginMenu);
				}
			}

			// This second chain runs for every MenuScreen after the chain above. Edit and Choose
			// are handled here for any menu, so the screen branches below run only for other
			// commands.
			if ( s.equals(Constants.splcmds[Constants.CMD_EDIT_TEXT]) )
			{
				// The cast assumes the selected item is a TextEntryForm whenever Edit is offered.
				// Any other item type throws ClassCastException.
				TextEntryForm textForm = (TextEntryForm)menu.getSelectedItem();
				AppGlobals.getDisplay().show(textForm.getForm());
			}
			else if ( s.equals(Constants.splcmds[Constants.CMD_CHOOSE]) )
			{
				MenuItem listItem = (MenuItem)menu.getSelectedItem();
				if (listItem == AppGlobals.screens.accountModeListItem)
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.phoneTypeChoice);
				}
				else if (listItem == AppGlobals.screens.modeListItem)
				{
					returnToMain = true;
					AppGlobals.getDisplay().show(AppGlobals.screens.phoneTypeChoice);
				}
				else if (listItem == AppGlobals.screens.sendModeListItem)
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.sendModeChoice);
				}
				else if (listItem == AppGlobals.screens.phoneSendModeListItem)
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.sendModeChoice);
				}
				else if (listItem == AppGlobals.screens.voucherSendModeListItem)
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.sendModeChoice);
				}
				else if (listItem != AppGlobals.screens.accountAccessNumberListItem && listItem != AppGlobals.screens.accessNumberListItem)
				{
					//open the search screen for any other list item
					AppGlobals.screens.searchScreen.filterList(listItem.getValue());
					String label = listItem.getLabel();
					AppGlobals.screens.searchScreen.setTitle(label);
					AppGlobals.getDisplay().show(AppGlobals.screens.searchScreen);
				}
				else if ( DialerSettings.getHomeModeIndex() == 0 )
				{
					AppGlobals.screens.countryChoice.setSelectedIndex(DialerSettings.getHomeNetworkIndex());
					AppGlobals.getDisplay().show(AppGlobals.screens.countryChoice);
				}
				else
				{
					AppGlobals.screens.dialingCodeChoice.setSelectedIndex(DialerSettings.getWorldNetworkIndex());
					AppGlobals.getDisplay().show(AppGlobals.screens.dialingCodeChoice);
				}
			}
			//numberEntryMenu screen
			else if ( screen == AppGlobals.screens.numberEntryMenu )
			{
				AppGlobals.screens.numberEntryMenu.getSelectedItem();
				if ( AppGlobals.screens.numberEntryMenu.getSelectedItem() == AppGlobals.screens.messageSendButton && s.equals(Constants.splcmds[Constants.CMD_SEND]) )
				{
					System.out.println(MoCallStore.getSetting("name") + 456);
					// The raw message and the recipient are stored in shared fields of
					// AppGlobals.screens. Only the copy passed to the sender is trimmed.
					AppGlobals.screens.messageText = ScreenBuilder.messageField.getText();
					String message = AppGlobals.screens.messageText.trim();
					String username = MoCallStore.getSetting("name");
					String password = MoCallStore.getSetting("password");
					AppGlobals.screens.recipientNumber = ScreenBuilder.numberInputField.getText();
					// Stored settings may be null when no account is saved. They are passed to the
					// sender unchanged.
					requestThread = new SmsSender(username, password, AppGlobals.screens.recipientNumber, message, MoCallStore.getSetting("phone"));
					requestThread.start();
				}
				if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) )
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//accountStatusMenu screen
			else if ( screen == AppGlobals.screens.accountStatusMenu )
			{
				if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) )
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//loginMenu screen
			else if ( screen == AppGlobals.screens.loginMenu )
			{
				Item item = AppGlobals.screens.loginMenu.getSelectedItem();
				if ( s.equals("") && item instanceof LabelButton )
				{
					if ( MoCallStore.getSetting("name") == null )
					{
						// Both typed fields must be non-empty. If either is empty, the
						// connection-failed dialog is shown instead of starting a login.
						if ( !AppGlobals.screens.getUsername().equals("") && !AppGlobals.screens.getPassword().equals("") )
						{
							// When the same user is already logged in, the already-logged-in
							// dialog is shown and the send mode is reset to 0 instead of logging
							// in again.
							if ( LoginThread.loggedIn && LoginThread.loggedInUser.equals(AppGlobals.screens.getUsername()) )
							{
								if ( LoginThread.loggedIn )
								{
									Dialog bottomBar = AppGlobals.screens.bottomBar;
									bottomBar.setBody(Constants.splcmds[Constants.MSG_ALREADY_LOGGED_IN]);
									TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
									bottomBar.setRightCommand(rcmdValue);
									bottomBar.show();
									DialerSettings.setSendModeIndex(0);
								}
							}
							else
							{
								syncThread = new LoginThread();
								syncThread.start();
								// This reads loggedIn as it stands right after start returns,
								// before the new thread has necessarily finished.
								if ( LoginThread.loggedIn )
								{
									DialerSettings.setSendModeIndex(0);
								}
							}
						}
						else
						{
							System.out.println("the http is not working");
							TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
							Dialog bottomBar = AppGlobals.screens.bottomBar;
							bottomBar.setRightCommand(rcmdValue);
							bottomBar.clearLeftCommand();
							bottomBar.setTitle("");
							bottomBar.setBody(Constants.splcmds[Constants.MSG_CONNECTION_FAILED]);
							bottomBar.show();
						}
					}
					else if ( !AppGlobals.screens.getUsername().equals("") && !AppGlobals.screens.getPassword().equals("") )
					{
						// With a stored name, the typed username is compared with the stored one.
						// The single & evaluates both sides even when no login is active.
						if ( LoginThread.loggedIn & AppGlobals.screens.getUsername().equals(MoCallStore.getSetting("name")) )
						{
							Dialog bottomBar = AppGlobals.screens.bottomBar;
							bottomBar.setBody(Constants.splcmds[Constants.MSG_ALREADY_LOGGED_IN]);
							TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
							bottomBar.setRightCommand(rcmdValue);
							bottomBar.show();
						}
						else
						{
							syncThread = new LoginThread();
							syncThread.start();
						}
					}
					else
					{
						System.out.println("the http is not working");
						TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
						Dialog bottomBar = AppGlobals.screens.bottomBar;
						bottomBar.setRightCommand(rcmdValue);
						bottomBar.clearLeftCommand();
						bottomBar.setTitle("");
						bottomBar.setBody(Constants.splcmds[Constants.MSG_CONNECTION_FAILED]);
						bottomBar.show();
					}
				}
				if ( s.equals(Constants.splcmds[Constants.CMD_BACK]) )
				{
					AppGlobals.getDisplay().goBack();
				}
			}
			//newAccountMenu screen
			else if ( screen == AppGlobals.screens.newAccountMenu )
			{
				Item item = AppGlobals.screens.newAccountMenu.getSelectedItem();
				if ( s.equals("") && item instanceof TextPanel )
				{
					System.out.println("Str titem");
					AppGlobals.getDisplay().show(AppGlobals.screens.registerAccountMenu);
				}
				if ( s.equals("Exit") )
				{
					AppGlobals.refreshScreen();
				}
				if ( s.equals("Login") )
				{
					System.out.println("Login");
					// The progress splash is started on its own thread with a fixed duration of
					// 13000 before the login thread starts, and pendingSplash is set so other code
					// can tell a splash is pending.
					SplashLoader progress = new SplashLoader(AppGlobals.screens.bottomBar, "Logging in\u2026\u2026..", "", "", 13000, false, true);
					Thread thread = new Thread(progress);
					thread.start();
					AppGlobals.screens.pendingSplash = true;
					if ( LoginThread.loggedIn & AppGlobals.screens.getUsername().equals(MoCallStore.getSetting("name")) )
					{
						Dialog bottomBar = AppGlobals.screens.bottomBar;
						bottomBar.setBody(Constants.splcmds[Constants.MSG_ALREADY_LOGGED_IN]);
						TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
						bottomBar.setRightCommand(rcmdValue);
						bottomBar.show();
					}
					else
					{
						syncThread = new LoginThread();
						syncThread.start();
					}
				}
			}
			//registerMenu screen
			else if ( screen == AppGlobals.screens.registerAccountMenu )
			{
				if ( s.equals("Cancel") )
				{
					AppGlobals.getDisplay().goBack();
				}
				if ( s.equals("Register") )
				{
					// All five fields are trimmed first, so input made only of spaces counts as
					// empty.
					String mobile = ScreenBuilder.mobileNumberField.getText().trim();
					String username = ScreenBuilder.usernameInputField.getText().trim();
					String password = ScreenBuilder.passwordInputField.getText().trim();
					String fullName = ScreenBuilder.fullNameInputField.getText().trim();
					String email = ScreenBuilder.emailInputField.getText().trim();
					int errors = 0;
					String errorText = "";
					if ( mobile.length() == 0 )
					{
						errors++;
						// Only the first message lacks a leading newline. With mobile and email
						// empty the text is "Please input your mobile number.\nPlease input your
						// email.", and with mobile filled in the text starts with a newline.
						errorText = errorText + "Please input your mobile number.";
					}
					if ( username.length() == 0 )
					{
						errors++;
						errorText = errorText + "\nPlease input username.";
					}
					if ( password.length() == 0 )
					{
						errors++;
						errorText = errorText + "\nPlease input password.";
					}
					if ( fullName.length() == 0 )
					{
						errors++;
						errorText = errorText + "\nPlease input your full name.";
					}
					if ( email.length() == 0 )
					{
						errors++;
						errorText = errorText + "\nPlease input your email.";
					}
					if ( errors > 0 )
					{
						TextValue rcmdValue = new TextValue( Constants.splcmds[Constants.CMD_BACK] );
						Dialog bottomBar = AppGlobals.screens.bottomBar;
						bottomBar.setTitle("");
						bottomBar.setTitleAndBody("", errorText);
						bottomBar.clearLeftCommand();
						bottomBar.clearRightCommand();
						bottomBar.setRightCommand(rcmdValue);
						bottomBar.show();
					}
					else
					{
						// The new RegisterThread is not stored in a variable. The splash duration
						// is then taken from the static endTime minus startTime as they stand
						// right after construction, narrowed to int.
						new RegisterThread(mobile, username, password, fullName, email);
						System.out.println("RegistrationThread Start");
						int runTime = (int) (RegisterThread.endTime - RegisterThread.startTime);
						System.out.println(runTime + "runTime");
						SplashLoader progress = new SplashLoader(AppGlobals.screens.bottomBar, "Registering...", "", "", runTime, false);
						Thread thread = new Thread(progress);
						thread.start();
					}
					System.out.println("Register press");
				}
			}
		}
		else if ( screen instanceof ListSearchScreen )
		{
			ListSearchScreen listScreen = (ListSearchScreen)screen;
			if ( s.equals(Constants.splcmds[Constants.CMD_OK]))
			{
				// The index is read before goBack because afterwards the current screen is the
				// menu that opened the search, and its selected item tells which setting to
				// change.
				int index = listScreen.getSelectedIndex();
				
				AppGlobals.getDisplay().goBack();
				
				// Assumes the screen under the search list is a MenuScreen with a MenuItem
				// selected, which holds when the search was opened by the Choose branch above.
				MenuScreen currentScreen = (MenuScreen)AppGlobals.getDisplay().getCurrentScreen();
				MenuItem listItem = (MenuItem)currentScreen.getSelectedItem();
				if (listItem == AppGlobals.screens.accountLocationListItem || listItem == AppGlobals.screens.locationListItem) 
				{
					DialerSettings.setLocationIndex(index);

				} 
				else if (listItem == AppGlobals.screens.accountSimFromListItem || listItem == AppGlobals.screens.simFromListItem) 
				{
					DialerSettings.setSimFromIndex(index);
				}
				// In direct-call home mode the direct-call menu is shown after the change. In the
				// other mode the menu under the search stays current.
				if (DialerSettings.getHomeModeIndex() == 0)
				{
					AppGlobals.getDisplay().show(AppGlobals.screens.directCallMenu);
				}
			} 
			else if (s.equals(Constants.splcmds[Constants.CMD_SEARCH]))
			{
				AppGlobals.getDisplay().show(AppGlobals.screens.searchScreen.form);
			} 
			else if ( s.equals( Constants.splcmds[Constants.CMD_BACK] ) )
			{
				AppGlobals.getDisplay().goBack();
			}
		}
		else if( screen instanceof SplashScreen)
		{
			if ( screen == AppGlobals.screens.loadingIndicator )
			{
				// An empty command goes to the new-account menu when no account name is stored.
				// Otherwise it sets the dial pad straight on the platform Display.
				if ( s.equals("") ) 
				{
					if (MoCallStore.getSetting("name") == null)
					{
						AppGlobals.getDisplay().show(AppGlobals.screens.newAccountMenu);
					}
					else
					{
						Display display = Display.getDisplay(AppGlobals.midlet);
						display.setCurrent(MCMidlet.dialPad);
					}
				}
			}
		}
		
		// Runs after every branch: ready is set again unless the login menu is now current, which
		// undoes a false set by onSelect on the next action.
		if ( AppGlobals.getDisplay().getCurrentScreen() != AppGlobals.screens.loginMenu )
		{
			LoginThread.ready = true;
		}
	}
	
	public final void onSelect( TextValue commandv, Dialog dialog )
	{
		System.out.println(commandv.getText()+"Dialog Action Performed");

		String s = commandv.getText();
		// OK only acts on the login-required dialog, which was shown by the send-message and
		// send-mode branches of onAction, and it opens the login menu.
		if ( s.equals( Constants.splcmds[Constants.CMD_OK] ) )
		{
			if ( dialog.getTitle().equals( Constants.splcmds[Constants.TITLE_LOGIN_REQUIRED] ) )
			{
				Dialog.dismiss();
				AppGlobals.getDisplay().show(AppGlobals.screens.loginMenu);
			}
			
		}
		else if ( !s.equals( Constants.splcmds[Constants.CMD_BACK] ) )
		{
			// Back does nothing beyond the dismiss below. No clears LoginThread.ready, and any
			// other text is ignored.
			if ( s.equals( Constants.splcmds[Constants.CMD_NO] ) )
			{
				LoginThread.ready = false;
				System.out.println( LoginThread.ready );
			}
		}
		
		
		// Reached on every path, so the dialog closes on any button. After OK on the
		// login-required dialog this call follows the dismiss already made there.
		Dialog.dismiss();

	}

}

/*
 * Builds and owns the application's UI objects: menu screens, list items, text fields, soft-key
 * choice lists, a search screen, a splash indicator and a bottom dialog. Each screen, list and the
 * dialog register the same ActionController. initCommands must run first because most other init
 * methods wire its command objects into their screens. Some items sit on more than one screen, and
 * the text-entry fields are static, so one set exists for the class. Login state and the last
 * update time are read from MoCallStore while screens are built, and saveLastUpdateTime writes
 * that time back.
 */
package com.telnonix.publics;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.Dialog;
import unnamed.ImageItem;
import unnamed.LabelButton;
import unnamed.ListSearchScreen;
import unnamed.LoginThread;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.SoftKeyMenu;
import unnamed.SplashScreen;
import unnamed.StringHolder;
import unnamed.TextEntryForm;
import unnamed.TextPanel;
import unnamed.TextValue;

public final class ScreenBuilder {

    public ListSearchScreen searchScreen;
    
    /**
     * Screens built by the init methods. Each stays null until its method runs.
     */
    public MenuScreen mainMenu;
    public MenuScreen lookupMenu;
    public MenuScreen directCallMenu;
    public MenuScreen callbackMenu;
    public MenuScreen accountMenu;
    public MenuScreen phoneMenu;
    public MenuScreen voucherMenu;
    public MenuScreen numberEntryMenu;
    public MenuScreen accountStatusMenu;
    public MenuScreen loginMenu;
    public MenuScreen updateMenu;
    public MenuScreen newAccountMenu;
    public MenuScreen registerAccountMenu;

    private LabelButton phoneSendButton;
    private LabelButton voucherSendButton;
    private LabelButton loginButton;
    public LabelButton loginStatusButton;
    public LabelButton messageSendButton;
    public LabelButton updateButton;


    public SplashScreen loadingIndicator;

    /**
     * Half-screen dialog built by initBottomBar. SmsSender and GameCanvas reach it through
     * AppGlobals.screens.
     */
    public Dialog bottomBar;

    /**
     * Assigned only by initCommands. Screens built before that call receive null commands.
     */
    private TextValue startCommand;
    private TextValue searchCommand;
    private TextValue chooseCommand;
    private TextValue dialPadCommand;
    private TextValue settingsCommand;
    private TextValue sendCommand;
    private TextValue refreshCommand;
    private TextValue backCommand;
    private TextValue saveCommand;
    private TextValue okCommand;
    private TextValue dialogBackCommand;
    private TextValue editCommand;
    private TextValue selectCommand;
    private TextValue exitCommand;
    private TextValue registerCommand;
    private TextValue loginCommand;
    private TextValue cancelCommand;

    /**
     * Each item stays null until the init method that builds it runs.
     */
    public MenuItem locationListItem;
    public MenuItem simFromListItem;
    public MenuItem modeListItem;
    public MenuItem accountLocationListItem;
    public MenuItem accountSimFromListItem;
    public MenuItem accountModeListItem;
    public MenuItem accountAccessNumberListItem;
    public MenuItem accountStatusItem;
    public MenuItem sendModeListItem;
    public MenuItem phoneSendModeListItem;
    public MenuItem voucherSendModeListItem;
    private MenuItem lastUpdateItem;
    private MenuItem updateStatusItem;
    public MenuItem accessNumberListItem;

    private TextPanel dialingCodeTextBox;
    private TextPanel usernameTextBox;
    private TextPanel passwordTextBox;
    private TextPanel nameTextBox;
    private TextPanel emailTextBox;
    /**
     * Static, so each is a single slot for the class. Running an init method again replaces the
     * form for every ScreenBuilder instance.
     */
    private static TextEntryForm directCallNumberField;
    private static TextEntryForm callbackNumberField;
    private static TextEntryForm phoneInputField;
    private static TextEntryForm voucherNumberField;
    private static TextEntryForm voucherCodeField;
    public static TextEntryForm numberInputField;
    public static TextEntryForm messageField;
    /**
     * usernameField and passwordField are created by initLoginMenu and shown on both the login and
     * the new-account screen, so initLoginMenu must run before initRegisterMenu.
     */
    public static TextEntryForm usernameField;
    public static TextEntryForm passwordField;
    public static TextEntryForm mobileNumberField;
    public static TextEntryForm usernameInputField;
    public static TextEntryForm passwordInputField;
    public static TextEntryForm fullNameInputField;
    public static TextEntryForm emailInputField;

    public StringHolder sharedHelper = new StringHolder();

    /**
     * The single listener that each screen, each choice list and the dialog built here report
     * their commands to.
     */
    private ActionController commandListener = new ActionController();

    private Image searchIcon;
    private Image loadIcon;
    private Image loginIcon;

    /**
     * Soft-key choice lists. The settings, profile, top-up and help lists are filled with fixed
     * entries; the others are filled from DialerSettings arrays.
     */
    public SoftKeyMenu settingsChoice;
    public SoftKeyMenu topUpChoice;
    public SoftKeyMenu helpChoice;
    public SoftKeyMenu phoneTypeChoice;
    public SoftKeyMenu countryChoice;
    public SoftKeyMenu dialingCodeChoice;
    public SoftKeyMenu profileChoice;
    public SoftKeyMenu sendModeChoice;

    public MIDlet midlet;

    private String usernameValue;
    private String passwordValue;

    public String statusText;
    public String lastError;
    public boolean isLoggedIn = false;
    /** Set while a login started from the new-account screen is under way. */
    public boolean pendingSplash;
    public String messageText;
    public String recipientNumber;

    private TextPanel loginTextPanel;
    private ImageItem registerIconItem;

    /**
     * Needs initCommands first, since startCommand and refreshCommand are assigned there.
     */
    public final void initMainMenu() {
        // Title and message come from Constants.texts, with Start on the left soft key and Refresh
        // on the right.
        mainMenu = new MenuScreen(Constants.texts[Constants.MAIN_TITLE]);
        mainMenu.showMessage(Constants.texts[Constants.MAIN_MESSAGE]);

        mainMenu.setLeftCommand(startCommand);
        mainMenu.setRightCommand(refreshCommand);
        mainMenu.setCommandListener(commandListener);

    }

    /**
     * Lists DialerSettings.locationNames under the location label, with Search, Back and OK on the
     * left, right and middle keys. The icon is loaded as a JAR resource.
     */
    public final void initSearchScreen() {
        searchScreen = new ListSearchScreen(Constants.texts[Constants.LOCATION_LABEL], DialerSettings.locationNames);
        searchScreen.setLeftCommand(searchCommand);
        searchScreen.setRightCommand(backCommand);
        searchScreen.setMiddleCommand(okCommand);
        searchScreen.setCommandListener(commandListener);
        // If the resource is missing, the trace is printed and searchIcon keeps its earlier value
        // (null on a first call), which is still passed to setImage.
        try {
            searchIcon = Image.createImage("/search.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        searchScreen.setImage(searchIcon);

    }

    public final void initLookupMenu() {
        lookupMenu = new MenuScreen(Constants.texts[Constants.LOOKUP_TITLE]);

        // Both items are itemHeight plus 10 tall, which is 60 pixels with the default of 50, so
        // they are taller than the rows on the other menus. Both open a choice through
        // chooseCommand.
        locationListItem = new MenuItem(Constants.texts[Constants.LOCATION_LABEL], Constants.texts[Constants.LIST_ITEM_VALUE],
                AppGlobals.itemHeight + 10);
        simFromListItem = new MenuItem(Constants.texts[Constants.SIM_FROM_LABEL], Constants.texts[Constants.LIST_ITEM_VALUE],
                AppGlobals.itemHeight + 10);
        locationListItem.setSelected(true);
        locationListItem.setCommand(chooseCommand);
        simFromListItem.setSelected(true);
        simFromListItem.setCommand(chooseCommand);
        lookupMenu.addItem(locationListItem);
        lookupMenu.addItem(simFromListItem);
        // Only a left Save command is set; this method sets no right command.
        lookupMenu.setLeftCommand(saveCommand);
        lookupMenu.setCommandListener(commandListener);


    }

    /**
     * Splash screen titled with the main title and showing load.png. Only the listener is set,
     * with no soft-key commands.
     */
    public final void initLoadingIndicator() {
        // A failed load leaves loadIcon unchanged (null on a first call), and the splash is still
        // built with it.
        try {
            loadIcon = Image.createImage("/load.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        loadingIndicator = new SplashScreen(Constants.texts[Constants.MAIN_TITLE], loadIcon);
        loadingIndicator.setCommandListener(commandListener);
    }

    public final void initBottomBar() {
        // Covers the lower half of the screen. With the default 240 by 320 screen it starts at x
        // 0, y 160 and is 240 wide and 160 high; integer division rounds an odd height down.
        bottomBar = new Dialog(0, AppGlobals.screenHeight / 2,
                AppGlobals.screenWidth, AppGlobals.screenHeight / 2);
        bottomBar.setLeftCommand(okCommand);
        bottomBar.setRightCommand(dialogBackCommand);
        bottomBar.setListener(commandListener);
    }

    /**
     * modeListItem and accessNumberListItem are added to both directCallMenu and callbackMenu, so a
     * change to either item shows in both menus.
     */
    public final void initEntryMenus() {
        directCallMenu = new MenuScreen(Constants.texts[Constants.DIRECT_CALL_TITLE]);
        callbackMenu = new MenuScreen(Constants.texts[Constants.CALLBACK_TITLE]);

        accessNumberListItem = new MenuItem(Constants.texts[Constants.ACCESS_NUMBER_LABEL], Constants.texts[Constants.ACCESS_NUMBER_VALUE],
                AppGlobals.itemHeight);
        modeListItem = new MenuItem(Constants.texts[Constants.MODE_LABEL], Constants.texts[Constants.MODE_VALUE],
                AppGlobals.itemHeight);
        sendModeListItem = new MenuItem(Constants.texts[Constants.SEND_MODE_LABEL], Constants.texts[Constants.SEND_MODE_VALUE],
                AppGlobals.itemHeight);
        sendModeListItem.setSelected(true);
        // sendModeChoice lists DialerSettings.sendModeNames in the small font and has only a right
        // Back command.
        sendModeChoice = new SoftKeyMenu(Constants.texts[Constants.SEND_MODE_LABEL], AppGlobals.smallFont,DialerSettings.sendModeNames);
        sendModeChoice.setRightCommand(backCommand);
        sendModeChoice.setCommandListener(commandListener);


        // Phone-number fields of up to 20 characters that open for editing through editCommand.
        directCallNumberField = new TextEntryForm(Constants.texts[Constants.DIRECT_CALL_NUMBER_LABEL], TextField.PHONENUMBER,
                20, false, false);
        callbackNumberField = new TextEntryForm(Constants.texts[Constants.CALLBACK_NUMBER_LABEL],
                TextField.PHONENUMBER, 20, false, false);
        directCallNumberField.setCommand(editCommand);
        callbackNumberField.setCommand(editCommand);

        accessNumberListItem.setSelected(true);
        modeListItem.setSelected(true);

        // directCallMenu holds only the two shared items. callbackMenu adds the callback number
        // field and the send-mode item after them.
        directCallMenu.addItem(modeListItem);
        directCallMenu.addItem(accessNumberListItem);
        directCallMenu.setLeftCommand(dialPadCommand);
        directCallMenu.setRightCommand(settingsCommand);
        directCallMenu.setCommandListener(commandListener);

        callbackMenu.addItem(modeListItem);
        callbackMenu.addItem(accessNumberListItem);
        callbackMenu.addItem(callbackNumberField);
        callbackMenu.addItem(sendModeListItem);
        callbackMenu.setLeftCommand(dialPadCommand);
        callbackMenu.setRightCommand(settingsCommand);
        callbackMenu.setCommandListener(commandListener);

    }

    public final void initSettingsChoices() {

        // Eight entries in this order, in the default font, with only a left Select command.
        // Reordering them changes the position at which each entry is selected.
        settingsChoice = new SoftKeyMenu(Constants.texts[Constants.SETTINGS_LABEL], AppGlobals.defaultFont);
        settingsChoice.addItem(Constants.texts[Constants.DIAL_SETTINGS_ENTRY]);
        settingsChoice.addItem(Constants.texts[Constants.SEND_MESSAGE_ENTRY]);
        settingsChoice.addItem(Constants.texts[Constants.TOP_UP_TITLE]);
        settingsChoice.addItem(Constants.texts[Constants.ACCOUNT_TITLE]);
        settingsChoice.addItem(Constants.texts[Constants.UPDATE_TITLE]);
        settingsChoice.addItem(Constants.texts[Constants.HELP_TITLE]);
        settingsChoice.addItem(Constants.texts[Constants.REGISTER_ONLINE_ENTRY]);
        settingsChoice.addItem(Constants.texts[Constants.REFRESH_SCREEN_ENTRY]);
        settingsChoice.setLeftCommand(selectCommand);
        settingsChoice.setCommandListener(commandListener);


    }

    public final void initAccountMenus() {
        accountMenu = new MenuScreen(Constants.texts[Constants.ACCOUNT_TITLE]);
        // Three choice lists in the small font, holding modes, access numbers and network names.
        // The last two share the access-number title.
        phoneTypeChoice = new SoftKeyMenu(Constants.texts[Constants.MODE_LABEL], AppGlobals.smallFont,DialerSettings.modeNames);
        countryChoice = new SoftKeyMenu(Constants.texts[Constants.ACCESS_NUMBER_LABEL], AppGlobals.smallFont,DialerSettings.getAccessNumbers());
        dialingCodeChoice = new SoftKeyMenu(Constants.texts[Constants.ACCESS_NUMBER_LABEL], AppGlobals.smallFont,DialerSettings.getNetworkNames());
        accountLocationListItem = new MenuItem(Constants.texts[Constants.LOCATION_LABEL], Constants.texts[Constants.LIST_ITEM_VALUE],
                AppGlobals.itemHeight);
        accountSimFromListItem = new MenuItem(Constants.texts[Constants.SIM_FROM_LABEL],
                Constants.texts[Constants.LIST_ITEM_VALUE], AppGlobals.itemHeight);
        accountModeListItem = new MenuItem(Constants.texts[Constants.MODE_LABEL],
                Constants.texts[Constants.ACCOUNT_MODE_VALUE], AppGlobals.itemHeight);
        // The initial value is the text at the index given by the first entry of
        // DialerSettings.accessNumberIndexes. That array must therefore be non-empty, and its
        // first entry must be a valid index into Constants.texts.
        accountAccessNumberListItem = new MenuItem(Constants.texts[Constants.ACCESS_NUMBER_LABEL],
                Constants.texts[DialerSettings.accessNumberIndexes[0]],
                AppGlobals.itemHeight);
        accountLocationListItem.setSelected(true);
        accountLocationListItem.setCommand(chooseCommand);
        accountSimFromListItem.setSelected(true);
        accountSimFromListItem.setCommand(chooseCommand);
        accountModeListItem.setSelected(true);
        accountModeListItem.setCommand(chooseCommand);
        accountAccessNumberListItem.setSelected(true);
        accountAccessNumberListItem.setCommand(chooseCommand);
        // Display order is mode, access number, location, then SIM-from, which differs from the
        // order in which the items are built.
        accountMenu.addItem(accountModeListItem);
        accountMenu.addItem(accountAccessNumberListItem);
        accountMenu.addItem(accountLocationListItem);
        accountMenu.addItem(accountSimFromListItem);
        // The account menu and the three choice lists get only a right Back command.
        accountMenu.setRightCommand(backCommand);
        phoneTypeChoice.setRightCommand(backCommand);
        countryChoice.setRightCommand(backCommand);
        dialingCodeChoice.setRightCommand(backCommand);
        dialingCodeChoice.setCommandListener(commandListener);
        phoneTypeChoice.setCommandListener(commandListener);
        countryChoice.setCommandListener(commandListener);
        accountMenu.setCommandListener(commandListener);
    }

    public final void initProfileChoices() {
        // Two entries, account settings then account status, with Select and Back.
        profileChoice = new SoftKeyMenu(Constants.texts[Constants.ACCOUNT_TITLE], AppGlobals.defaultFont);
        profileChoice.addItem(Constants.texts[Constants.ACCOUNT_SETTINGS_ENTRY]);
        profileChoice.addItem(Constants.texts[Constants.ACCOUNT_STATUS_TITLE]);
        profileChoice.setLeftCommand(selectCommand);
        profileChoice.setRightCommand(backCommand);
        profileChoice.setCommandListener(commandListener);

    }


    public final void initTopUpChoices() {
        // Four entries: phone, voucher, web account and register online. The last reuses the same
        // text as the settingsChoice entry.
        topUpChoice = new SoftKeyMenu(Constants.texts[Constants.TOP_UP_TITLE], AppGlobals.defaultFont);
        topUpChoice.addItem(Constants.texts[Constants.PHONE_TITLE]);
        topUpChoice.addItem(Constants.texts[Constants.VOUCHER_TITLE]);
        topUpChoice.addItem(Constants.texts[Constants.WEB_ACCOUNT_ENTRY]);
        topUpChoice.addItem(Constants.texts[Constants.REGISTER_ONLINE_ENTRY]);
        topUpChoice.setLeftCommand(selectCommand);
        topUpChoice.setRightCommand(backCommand);
        topUpChoice.setCommandListener(commandListener);
    }

    public final void initHelpChoices() {
        // Four entries in order: help, website, terms, about.
        helpChoice = new SoftKeyMenu(Constants.texts[Constants.HELP_TITLE], AppGlobals.defaultFont);
        helpChoice.addItem(Constants.texts[Constants.HELP_ENTRY]);
        helpChoice.addItem(Constants.texts[Constants.WEBSITE_ENTRY]);
        helpChoice.addItem(Constants.texts[Constants.TERMS_ENTRY]);
        helpChoice.addItem(Constants.texts[Constants.ABOUT_ENTRY]);
        helpChoice.setLeftCommand(selectCommand);
        helpChoice.setRightCommand(backCommand);
        helpChoice.setCommandListener(commandListener);
    }

    public final void initUpdateMenu() {
        // The stored time is a decimal string, the form saveLastUpdateTime writes. A missing or
        // empty setting leaves the value at 0.
        String lastUpdate = MoCallStore.getSetting("lastUpdateTime");
        long lastUpdateValue = 0;


        if (lastUpdate != null && lastUpdate.length() > 0) {
            // Long.parseLong throws NumberFormatException for a non-numeric value, and nothing
            // here catches it.
            lastUpdateValue = Long.parseLong(lastUpdate);
        }

        String displayText;
        // A value of zero (missing, empty or stored as 0) shows the current time instead.
        // Otherwise new Date treats the number as milliseconds since the epoch; for example, a
        // stored 1000 shows one second after the epoch in Date.toString form.
        if (lastUpdateValue == 0) {
            displayText = Calendar.getInstance().getTime().toString();
        } else {
            Date lastUpDate = new Date(lastUpdateValue);
            displayText = lastUpDate.toString();
        }

        // The time text is fixed when the menu is built, and nothing in this class changes
        // lastUpdateItem afterwards.
        updateMenu = new MenuScreen(Constants.texts[Constants.UPDATE_TITLE]);
        lastUpdateItem = new MenuItem(Constants.texts[Constants.LAST_UPDATE_LABEL], displayText, AppGlobals.itemHeight);
        updateStatusItem = new MenuItem(Constants.texts[Constants.UPDATE_STATUS_LABEL], Constants.texts[Constants.UPDATE_STATUS_VALUE], AppGlobals.itemHeight);
        updateButton = new LabelButton(Constants.texts[Constants.UPDATE_TITLE]);
        updateButton.setSelected(true);

        // Items in display order are last update, status, then the button, and only Back is set as
        // a soft key.
        updateMenu.addItem(lastUpdateItem);
        updateMenu.addItem(updateStatusItem);
        updateMenu.addItem(updateButton);
        updateMenu.setRightCommand(backCommand);
        updateMenu.setCommandListener(commandListener);
    }

    /**
     * The confirm button takes sendCommand as its command; the listener can tell it apart from other
     * buttons through that command.
     */
    public final void initPhoneMenu() {
        phoneMenu = new MenuScreen(Constants.texts[Constants.PHONE_TITLE]);
        // A 20-character phone-number entry edited through editCommand.
        phoneInputField = new TextEntryForm(Constants.texts[Constants.PHONE_FIELD_LABEL], TextField.PHONENUMBER,
                20, false, false);
        phoneInputField.setCommand(editCommand);
        phoneSendButton = new LabelButton(Constants.texts[Constants.CONFIRM_BUTTON_LABEL]);
        phoneSendButton.setSelected(true);
        phoneSendButton.setCommand(sendCommand);
        // A separate object from sendModeListItem and voucherSendModeListItem, though all three
        // start with the same send-mode text.
        phoneSendModeListItem = new MenuItem(Constants.texts[Constants.SEND_MODE_LABEL], Constants.texts[Constants.SEND_MODE_VALUE],
                AppGlobals.itemHeight);
        phoneSendModeListItem.setSelected(true);
        phoneSendModeListItem.setCommand(chooseCommand);
        // Display order is number field, confirm button, then send mode, so the button sits above
        // the mode item.
        phoneMenu.addItem(phoneInputField);
        phoneMenu.addItem(phoneSendButton);
        phoneMenu.addItem(phoneSendModeListItem);
        phoneMenu.setRightCommand(backCommand);
        phoneMenu.setCommandListener(commandListener);
    }

    public final void initNumberEntry() {
        System.out.println(AppGlobals.itemHeight + "item height");

        // The title reuses the send-mode value text. The number field allows 50 characters, more
        // than the 20 on the other phone-number fields.
        numberEntryMenu = new MenuScreen(Constants.texts[Constants.SEND_MODE_VALUE]);
        numberInputField = new TextEntryForm(Constants.texts[Constants.NUMBER_FIELD_LABEL],
                TextField.PHONENUMBER, 50, false, false);
        numberInputField.setCommand(editCommand);
        // The message field is multi-line, up to 140 characters, three rows plus 30 pixels
        // tall; with the default row height of 50 that is 180.
        messageField = new TextEntryForm(Constants.texts[Constants.MESSAGE_LABEL], TextField.ANY, 140, false, true);
        messageField.setHeight(3* AppGlobals.itemHeight+30);
        messageSendButton = new LabelButton(Constants.texts[Constants.CONFIRM_BUTTON_LABEL]);
        TextPanel hintPanel = new TextPanel(AppGlobals.itemHeight,AppGlobals.smallFont);
        hintPanel.setText("Press OK or Edit to enter a number or choose a number from your Phone Book");
        messageSendButton.setCommand(sendCommand);
        messageSendButton.setSelected(true);
        messageField.setCommand(editCommand);
        // Display order is number, message, then the confirm button, which shares sendCommand with
        // the other confirm buttons.
        numberEntryMenu.addItem(numberInputField);
        numberEntryMenu.addItem(messageField);
        numberEntryMenu.addItem(messageSendButton);
        numberEntryMenu.setRightCommand(backCommand);
        numberEntryMenu.setCommandListener(commandListener);
    }

    public final void initAccountStatus() {


        accountStatusMenu = new MenuScreen(Constants.texts[Constants.ACCOUNT_STATUS_TITLE]);
        System.out.println(MoCallStore.getSetting("name")+"Examplecorp.name");
            // The stored name setting decides the mode. If it is present, the item shows the value
            // stored under DialerSettings.nameKey, LoginThread is marked logged in and ready, and
            // the send mode index is reset to 0. If it is absent, the item shows the default
            // status text.
            if (MoCallStore.getSetting("name")==null) {
            accountStatusItem = new MenuItem(Constants.texts[Constants.STATUS_LABEL],
                    Constants.texts[Constants.STATUS_VALUE], AppGlobals.itemHeight);

            } else {
                accountStatusItem = new MenuItem(Constants.texts[Constants.STATUS_LABEL],
                    MoCallStore.getSetting(DialerSettings.nameKey), AppGlobals.itemHeight);
                LoginThread.loggedIn = true;
                LoginThread.ready = true;
                DialerSettings.setSendModeIndex(0);
            }

        // The same test again, this time for the button label: the login title when no name is
        // stored, a fixed Logged In label otherwise. Either way the button fires sendCommand.
        if (MoCallStore.getSetting("name")==null) {
            loginStatusButton = new LabelButton(Constants.texts[Constants.LOGIN_TITLE]);
            } else {
            loginStatusButton = new LabelButton("Logged In");
        }
        loginStatusButton.setSelected(true);
        loginStatusButton.setCommand(sendCommand);
        accountStatusMenu.addItem(accountStatusItem);
        accountStatusMenu.addItem(loginStatusButton);
        accountStatusMenu.setRightCommand(backCommand);
        accountStatusMenu.setCommandListener(commandListener);
    }

    /**
     * Valid only after initAccountStatus. Until then accountStatusItem is null and this call
     * throws NullPointerException.
     */
    public final void setStatusText(String status) {
        accountStatusItem.setValue(status);

    }

    /**
     * The username field takes up to 20 characters of any text and the password field 20 in
     * password mode. Below them come the Login button, which fires sendCommand, and a hint panel
     * three rows tall, which is 150 pixels with the default row height.
     */
    public final void initLoginMenu() {
        loginMenu = new MenuScreen(Constants.texts[Constants.LOGIN_TITLE]);
        usernameField = new TextEntryForm(Constants.texts[Constants.USERNAME_LABEL], TextField.ANY, 20, false, false);
        passwordField = new TextEntryForm(Constants.texts[Constants.PASSWORD_LABEL], TextField.PASSWORD, 20, true, false);
        loginTextPanel = new TextPanel(3 * AppGlobals.itemHeight, AppGlobals.smallFont);
        loginTextPanel.setText(Constants.texts[Constants.LOGIN_HINT]);

        usernameField.setCommand(editCommand);
        passwordField.setCommand(editCommand);
        loginButton = new LabelButton(Constants.texts[Constants.LOGIN_TITLE]);
        loginButton.setSelected(true);
        loginButton.setCommand(sendCommand);
        loginMenu.addItem(usernameField);
        loginMenu.addItem(passwordField);
        loginMenu.addItem(loginButton);
        loginMenu.addItem(loginTextPanel);
        loginMenu.setRightCommand(backCommand);
        loginMenu.setCommandListener(commandListener);
    }

    /**
     * The screen title reuses the login title. Because loginButton is created here but never
     * added, only the soft-key login command submits from this screen.
     */
    public final void initRegisterMenu() {
        newAccountMenu = new MenuScreen(Constants.texts[Constants.LOGIN_TITLE]);
        // Builds a new panel and stores it in loginTextPanel, replacing the reference to the login
        // screen's hint panel.
        loginTextPanel = new TextPanel(3 * AppGlobals.itemHeight, AppGlobals.smallFont);
        loginTextPanel.setText("Register new account");
        loginTextPanel.setSelected(true);

        // If this runs before initLoginMenu, these two calls hit null fields and throw
        // NullPointerException.
        usernameField.setCommand(editCommand);
        passwordField.setCommand(editCommand);
        loginButton = new LabelButton(Constants.texts[Constants.LOGIN_TITLE]);
        loginButton.setSelected(true);
        // A missing iconin.png leaves loginIcon unchanged (null on a first call), and the
        // ImageItem is still built with it.
        try {
            loginIcon = Image.createImage("/iconin.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        registerIconItem = new ImageItem(loginIcon);
        // Display order is icon, username, password, then text panel. Exit is on the right and
        // Login on the left, whereas the other menus built here put Back on the right.
        newAccountMenu.addItem(registerIconItem);
        newAccountMenu.addItem(usernameField);
        newAccountMenu.addItem(passwordField);
        newAccountMenu.addItem(loginTextPanel);
        newAccountMenu.setRightCommand(exitCommand);
        newAccountMenu.setLeftCommand(loginCommand);
        newAccountMenu.setCommandListener(commandListener);

    }

    public final void initRegisterAccountMenu(){
        registerAccountMenu = new MenuScreen("Register account");
        mobileNumberField = new TextEntryForm("Mobile number", TextField.PHONENUMBER, 20, false, false,true);
        // Hint panels are sized in small-font line heights: three lines for the dialing-code and
        // name hints, two for the others. The dialing-code text contains a newline to start its
        // second line.
        dialingCodeTextBox = new TextPanel(AppGlobals.smallFont.getHeight()*3,AppGlobals.smallFont,true);
        dialingCodeTextBox.setText("Use dialing code + or 00 \n E.g UK = +44 or 0044");
        usernameInputField = new TextEntryForm("Username", TextField.ANY, 20, false, false,true);
        usernameTextBox = new TextPanel(AppGlobals.smallFont.getHeight()*2,AppGlobals.smallFont,true);
        usernameTextBox.setText("6 - 12 characters");
        usernameTextBox.setSelected(false);
        passwordInputField = new TextEntryForm("Password", TextField.PASSWORD, 20, false, false,true);
        passwordTextBox = new TextPanel(AppGlobals.smallFont.getHeight()*2,AppGlobals.smallFont,true);
        passwordTextBox.setText("6 - 12 characters");
        passwordTextBox.setSelected(false);
        // Name and email allow 40 characters, while the other register fields allow 20. Email uses
        // the EMAILADDR constraint and the mobile number uses PHONENUMBER.
        fullNameInputField = new TextEntryForm("Name", TextField.ANY, 40, false, false,true);
        nameTextBox = new TextPanel(AppGlobals.smallFont.getHeight()*3,AppGlobals.smallFont,true);
        nameTextBox.setText("First name and family name");
        nameTextBox.setSelected(false);
        emailInputField = new TextEntryForm("Email", TextField.EMAILADDR, 40, false, false,true);
        emailTextBox = new TextPanel(AppGlobals.smallFont.getHeight()*2,AppGlobals.smallFont,true);
        emailTextBox.setText("Must be valid");
        emailTextBox.setSelected(false);
        mobileNumberField.setCommand(editCommand);
        usernameInputField.setCommand(editCommand);
        passwordInputField.setCommand(editCommand);
        fullNameInputField.setCommand(editCommand);
        emailInputField.setCommand(editCommand);
        // Each input is followed by its hint panel, five pairs in all.
        registerAccountMenu.addItem(mobileNumberField);
        registerAccountMenu.addItem(dialingCodeTextBox);
        registerAccountMenu.addItem(usernameInputField);
        registerAccountMenu.addItem(usernameTextBox);
        registerAccountMenu.addItem(passwordInputField);
        registerAccountMenu.addItem(passwordTextBox);
        registerAccountMenu.addItem(fullNameInputField);
        registerAccountMenu.addItem(nameTextBox);
        registerAccountMenu.addItem(emailInputField);
        registerAccountMenu.addItem(emailTextBox);
        // Cancel is on the left and Register on the right, so the submitting command is on the
        // right here but on the left in newAccountMenu.
        registerAccountMenu.setLeftCommand(cancelCommand);
        registerAccountMenu.setRightCommand(registerCommand);
        registerAccountMenu.setCommandListener(commandListener);

    }

    /**
     * Reads the username form that the login and new-account screens share.
     */
    public final String getUsername() {
        // Also caches the text in usernameValue, and throws NullPointerException if called before
        // initLoginMenu.
        usernameValue = usernameField.getText();
        return usernameValue;
    }

    /**
     * Reads the shared passwordField of the login and new-account screens and caches the text in
     * passwordValue.
     */
    public final String getPassword() {
        passwordValue = passwordField.getText();
        return passwordValue;
    }

    public final void initVoucherMenu() {
        voucherMenu = new MenuScreen(Constants.texts[Constants.VOUCHER_TITLE]);
        // Both voucher fields are limited to phone-number input here.
        voucherNumberField = new TextEntryForm(Constants.texts[Constants.VOUCHER_NUMBER_LABEL], TextField.PHONENUMBER,
                20, false, false);
        voucherCodeField = new TextEntryForm(Constants.texts[Constants.VOUCHER_CODE_LABEL],
                TextField.PHONENUMBER, 20, false, false);
        voucherNumberField.setCommand(editCommand);
        voucherCodeField.setCommand(editCommand);
        // The confirm button fires sendCommand, shared with the phone and message menus, and the
        // send-mode item comes last.
        voucherSendButton = new LabelButton(Constants.texts[Constants.CONFIRM_BUTTON_LABEL]);
        voucherSendButton.setSelected(true);
        voucherSendButton.setCommand(sendCommand);
        voucherSendModeListItem = new MenuItem(Constants.texts[Constants.SEND_MODE_LABEL], Constants.texts[Constants.SEND_MODE_VALUE],
                AppGlobals.itemHeight);
        // Opens a choice through chooseCommand, like the phone menu's send-mode item.
        voucherSendModeListItem.setCommand(chooseCommand);
        voucherSendModeListItem.setSelected(true);
        voucherMenu.addItem(voucherNumberField);
        voucherMenu.addItem(voucherCodeField);
        voucherMenu.addItem(voucherSendButton);
        voucherMenu.addItem(voucherSendModeListItem);
        voucherMenu.setRightCommand(backCommand);
        voucherMenu.setCommandListener(commandListener);
    }

    /**
     * Each command is a separate TextValue, even where labels match, so this method must run
     * before the init methods that wire them. Exit, Register, Login and Cancel use literal labels
     * rather than entries of Constants.texts.
     */
    public final void initCommands() {
        startCommand = new TextValue(Constants.texts[Constants.START_LABEL]);
        refreshCommand = new TextValue(Constants.texts[Constants.REFRESH_LABEL]);
        searchCommand = new TextValue(Constants.texts[Constants.SEARCH_LABEL]);
        backCommand = new TextValue(Constants.texts[Constants.BACK_LABEL]);
        okCommand = new TextValue(Constants.texts[Constants.OK_LABEL]);
        saveCommand = new TextValue(Constants.texts[Constants.SAVE_LABEL]);
        chooseCommand = new TextValue(Constants.texts[Constants.CHOOSE_LABEL]);
        // The dialog has a back command of its own, with the same label.
        dialogBackCommand = new TextValue(Constants.texts[Constants.BACK_LABEL]);
        dialPadCommand = new TextValue(Constants.texts[Constants.DIAL_PAD_LABEL]);
        editCommand = new TextValue(Constants.texts[Constants.EDIT_LABEL]);
        settingsCommand = new TextValue(Constants.texts[Constants.SETTINGS_LABEL]);
        selectCommand = new TextValue(Constants.texts[Constants.SELECT_LABEL]);
        sendCommand = new TextValue(Constants.texts[Constants.SEND_LABEL]);
        exitCommand = new TextValue("Exit");
        registerCommand = new TextValue("Register");
        loginCommand = new TextValue("Login");
        new TextValue("Join");
        new TextValue("");
        cancelCommand = new TextValue("Cancel");
    }

    /**
     * Stores the time as a decimal string (for example, 1000 becomes "1000"), which initUpdateMenu
     * parses back. A RecordStoreException is printed and not passed to the caller, so the caller
     * never learns that a save failed.
     */
    public final void saveLastUpdateTime(final long updateTime) {
        try {
            MoCallStore.saveSetting("lastUpdateTime", new Long(updateTime).toString());
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }



}

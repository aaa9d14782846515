/*
 * Holds the dialer's chosen location, SIM location, mode, access number and send mode as static
 * state, with the tables of texts and numbers those indexes select. loadTables fills the name
 * tables from the loaded language and must run before any lookup or setter, since they all read
 * those tables. Changing the location or SIM location recomputes the mode: home mode with a home
 * access number when both locations have the same name and a matching label exists, else world
 * mode with a network number. Each setter updates the matching list items on the screens and saves
 * its index through MoCallStore, ignoring store errors.
 */
package com.telnonix.publics;

import javax.microedition.rms.RecordStoreException;

/**
 * Settings of the dialer: locations, access numbers and modes.
 */
public final class DialerSettings {
    /**
     *  Text indexes of the selectable locations.
     */
    private static short countryIndexes[] =
		{
            Constants.LOCATION_0, Constants.LOCATION_1, Constants.LOCATION_2, Constants.LOCATION_3, Constants.LOCATION_4,
            Constants.LOCATION_5, Constants.LOCATION_6, Constants.LOCATION_7, Constants.LOCATION_8, Constants.LOCATION_9, Constants.LOCATION_10, Constants.LOCATION_11,
            Constants.LOCATION_12, Constants.LOCATION_13, Constants.LOCATION_14, Constants.LOCATION_15, Constants.LOCATION_16, Constants.LOCATION_17, Constants.LOCATION_18,
            Constants.LOCATION_19, Constants.LOCATION_20, Constants.LOCATION_21, Constants.LOCATION_22, Constants.LOCATION_23, Constants.LOCATION_24, Constants.LOCATION_25,
            Constants.LOCATION_26, Constants.LOCATION_27, Constants.LOCATION_28, Constants.LOCATION_29, Constants.LOCATION_30, Constants.LOCATION_31, Constants.LOCATION_32,
            Constants.LOCATION_33, Constants.LOCATION_34, Constants.LOCATION_35, Constants.LOCATION_36, Constants.LOCATION_37, Constants.LOCATION_38,
            Constants.LOCATION_39, Constants.LOCATION_40, Constants.LOCATION_41, Constants.LOCATION_42, Constants.LOCATION_43, Constants.LOCATION_44, Constants.LOCATION_45,
            Constants.LOCATION_46, Constants.LOCATION_47, Constants.LOCATION_48, Constants.LOCATION_49, Constants.LOCATION_50, Constants.LOCATION_51,
            Constants.LOCATION_52, Constants.LOCATION_53, Constants.LOCATION_54, Constants.LOCATION_55, Constants.LOCATION_56, Constants.LOCATION_57, Constants.LOCATION_58,
            Constants.LOCATION_59, Constants.LOCATION_60, Constants.LOCATION_61, Constants.LOCATION_62, Constants.LOCATION_63, Constants.LOCATION_64,
            Constants.LOCATION_65, Constants.LOCATION_66, Constants.LOCATION_67, Constants.LOCATION_68, Constants.LOCATION_69, Constants.LOCATION_70, Constants.LOCATION_71,
            Constants.LOCATION_72, Constants.LOCATION_73, Constants.LOCATION_74, Constants.LOCATION_75, Constants.LOCATION_76, Constants.LOCATION_77,
            Constants.LOCATION_78, Constants.LOCATION_79, Constants.LOCATION_80, Constants.LOCATION_81, Constants.LOCATION_82, Constants.LOCATION_83, Constants.LOCATION_84,
            Constants.LOCATION_85, Constants.LOCATION_86, Constants.LOCATION_87, Constants.LOCATION_88, Constants.LOCATION_89, Constants.LOCATION_90,
            Constants.LOCATION_91, Constants.LOCATION_92, Constants.LOCATION_93, Constants.LOCATION_94, Constants.LOCATION_95, Constants.LOCATION_96,
            Constants.LOCATION_97, Constants.LOCATION_98, Constants.LOCATION_99, Constants.LOCATION_100, Constants.LOCATION_101, Constants.LOCATION_102, Constants.LOCATION_103,
            Constants.LOCATION_104, Constants.LOCATION_105, Constants.LOCATION_106, Constants.LOCATION_107, Constants.LOCATION_108, Constants.LOCATION_109,
            Constants.LOCATION_110, Constants.LOCATION_111, Constants.LOCATION_112, Constants.LOCATION_113, Constants.LOCATION_114, Constants.LOCATION_115,
            Constants.LOCATION_116, Constants.LOCATION_117, Constants.LOCATION_118, Constants.LOCATION_119, Constants.LOCATION_120, Constants.LOCATION_121, Constants.LOCATION_122,
            Constants.LOCATION_123, Constants.LOCATION_124, Constants.LOCATION_125, Constants.LOCATION_126, Constants.LOCATION_127, Constants.LOCATION_128,
            Constants.LOCATION_129, Constants.LOCATION_130, Constants.LOCATION_131, Constants.LOCATION_132, Constants.LOCATION_133, Constants.LOCATION_134, Constants.LOCATION_135,
            Constants.LOCATION_136, Constants.LOCATION_137, Constants.LOCATION_138, Constants.LOCATION_139, Constants.LOCATION_140, Constants.LOCATION_141,
            Constants.LOCATION_142, Constants.LOCATION_143, Constants.LOCATION_144, Constants.LOCATION_145, Constants.LOCATION_146, Constants.LOCATION_147, Constants.LOCATION_148,
            Constants.LOCATION_149, Constants.LOCATION_150, Constants.LOCATION_151, Constants.LOCATION_152, Constants.LOCATION_153, Constants.LOCATION_154, Constants.LOCATION_155, Constants.LOCATION_156,
            Constants.LOCATION_157, Constants.LOCATION_158, Constants.LOCATION_159, Constants.LOCATION_160, Constants.LOCATION_161, Constants.LOCATION_162, Constants.LOCATION_163,
            Constants.LOCATION_164, Constants.LOCATION_165, Constants.LOCATION_166, Constants.LOCATION_167, Constants.LOCATION_168, Constants.LOCATION_169, Constants.LOCATION_170,
            Constants.LOCATION_171, Constants.LOCATION_172, Constants.LOCATION_173, Constants.LOCATION_174, Constants.LOCATION_175, Constants.LOCATION_176, Constants.LOCATION_177, Constants.LOCATION_178,
            Constants.LOCATION_179, Constants.LOCATION_180, Constants.LOCATION_181, Constants.LOCATION_182, Constants.LOCATION_183, Constants.LOCATION_184, Constants.LOCATION_185, Constants.LOCATION_186, Constants.LOCATION_187,
            Constants.LOCATION_188, Constants.LOCATION_189, Constants.LOCATION_190, Constants.LOCATION_191, Constants.LOCATION_192, Constants.LOCATION_193, Constants.LOCATION_194, Constants.LOCATION_195,
            Constants.LOCATION_196, Constants.LOCATION_197, Constants.LOCATION_198, Constants.LOCATION_199, Constants.LOCATION_200, Constants.LOCATION_201, Constants.LOCATION_202, Constants.LOCATION_203, Constants.LOCATION_204,
            Constants.LOCATION_205, Constants.LOCATION_206, Constants.LOCATION_207, Constants.LOCATION_208, Constants.LOCATION_209, Constants.LOCATION_210, Constants.LOCATION_211, Constants.LOCATION_212,
            Constants.LOCATION_213, Constants.LOCATION_214, Constants.LOCATION_215, Constants.LOCATION_216, Constants.LOCATION_217, Constants.LOCATION_218, Constants.LOCATION_219, Constants.LOCATION_220,
            Constants.LOCATION_221, Constants.LOCATION_222, Constants.LOCATION_223, Constants.LOCATION_224, Constants.LOCATION_225, Constants.LOCATION_226, Constants.LOCATION_227, Constants.LOCATION_228
		};

	/** Text indexes of the labels of the home access numbers. */
	public static final short accessNumberIndexes[] =
	{
		Constants.LOCATION_12, Constants.LOCATION_14, Constants.LOCATION_17, Constants.LOCATION_21,
		Constants.ACCESS_4, Constants.ACCESS_5, Constants.ACCESS_6, Constants.LOCATION_32, Constants.ACCESS_8,
		Constants.ACCESS_9, Constants.ACCESS_10, Constants.LOCATION_50,   
		Constants.ACCESS_12, Constants.LOCATION_54, Constants.LOCATION_62, Constants.LOCATION_65, Constants.LOCATION_70, Constants.LOCATION_71,
		Constants.LOCATION_78, Constants.LOCATION_81, Constants.LOCATION_92, Constants.LOCATION_93, Constants.LOCATION_99, Constants.LOCATION_100,
		Constants.LOCATION_101, Constants.LOCATION_111, Constants.LOCATION_117, Constants.LOCATION_118, Constants.LOCATION_131, Constants.LOCATION_145,
		Constants.LOCATION_154, Constants.LOCATION_158, Constants.LOCATION_161, Constants.LOCATION_163,   
		Constants.LOCATION_167, Constants.LOCATION_184, Constants.LOCATION_185, Constants.LOCATION_186, Constants.LOCATION_190, 
		Constants.LOCATION_195, Constants.LOCATION_196, 
		Constants.LOCATION_213,
        Constants.ACCESS_42, 
        Constants.ACCESS_43,
		Constants.ACCESS_44,
    };

	/** The access numbers which open a phone connection to the Internet. */
	public static final String accessNumbers[] =
	{
		"+615550001",
		"+435550002",

		"+9735550003", "+325550004",

		"55500005", "55500006",

		"55500007",
		"+3595550008", "+17785550009", "+14165550010", "+15145550011", "+3855550012",
		"+4205550013", "+455550014", "+5035550015", "+3725550016", "+3585550017",
		"+335550018", "+495550019", "+305550020", "+8525550021",
		"+365550022", "+3535550023", "+9725550024", "+395550025", "+3715550026",
        "+3705550027", "+3525550028", "+525550029", "+315550030", "+475550031",
		"+5075550032", "+515550033", "+485550034", "+405550035", "+655550036", "+4215550037",
		"+3865550038", "+345550039", "+465550040", "+415550041", "+445550042",
        "+13125550043", "+12125550044", "+14155550045",
	};

	/**
	 * Text indexes of the labels of networkNumbers; position i labels networkNumbers[i], so both
	 * arrays must keep the same order, and networkNumbers must be at least this long.
	 */
	private static short networkIndexes[] = { 
            Constants.LOCATION_213, Constants.LOCATION_92
    };

	/** The access numbers which open a phone connection to the Internet if available world-wide. */
	public static final String networkNumbers[] =
	{
		"+445550046",
        "+8525550047",
	};

	/**
	 * Position 0 is the home mode and 1 the world mode, the values homeModeIndex takes.
	 */
	private static short modeIndexes[] =
		{ Constants.HOME_MODE, Constants.WORLD_MODE };
	/**
	 * sendModeIndex selects one of these two positions.
	 */
	public static final short sendModeIndexes[] =
		{ Constants.SEND_MODE_0, Constants.SEND_MODE_1 };
	
	/**
	 * Row 0 holds the labels, row 1 the access numbers.
	 */
	
	private static String accessNumberTable[][] = new String[2][accessNumberIndexes.length];
	/**
	 * Row 0 holds the network labels, row 1 the network numbers, both filled by loadTables.
	 */
	private static String networkTable[][] = new String[2][networkIndexes.length];
	/**
	 * This and the two name arrays below hold only nulls until loadTables puts the texts of the
	 * current language in them.
	 */
	public static String modeNames[] = new String[modeIndexes.length];
	public static String sendModeNames[] = new String[sendModeIndexes.length];
	/**
	 * locationNames[i] is the text of countryIndexes[i], so both locationIndex and simFromIndex
	 * point into this array.
	 */
	public static String locationNames[] = new String[countryIndexes.length];

  /**
   * The preference key for the name.
   */
	public static String nameKey = "name";

	/**
	 * Compared by name with simFromIndex to choose between home and world mode.
	 */
	private static int locationIndex;     // the user chosen country index
	/**
	 * Index into locationNames of the SIM's location; home mode is possible only when its name
	 * equals the name at locationIndex.
	 */
	private static int simFromIndex;

	/** 0=Home, 1=World */
	private static int homeModeIndex;

	/** The access number index in the country list. */
	private static int homeNetworkIndex;
	/** The access number index in the international list. */
	private static int worldNetworkIndex;
	/**
	 * Starts at 1 and keeps that value until a saved value is restored or a new one is set.
	 */
	private static int sendModeIndex  = 1;	
	/** Set while the number entry that the dial pad opened is shown. */
	public static boolean enteringDialedNumber;

   /**
    *  Load the given language on the accessNumbers for display.
    */
   public static void loadTables(String lang) {
       // The language must be loaded first, because every loop below reads Constants.texts.
       Constants.loadLanguage(lang);
       // accessNumberIndexes and accessNumbers are parallel, 45 entries each: label i names number
       // i, so a new access number needs an entry at the same position in both arrays, or the read
       // of accessNumbers[i] overruns.
       for (int i=0; i<accessNumberIndexes.length; i++)
       {
           accessNumberTable[0][i] = Constants.texts[accessNumberIndexes[i]];
           accessNumberTable[1][i] = accessNumbers[i];
       }
       
       // countryIndexes lists LOCATION_0 to LOCATION_228 in order, so locationNames[i] is the text
       // of LOCATION_i.
       for (int i=0; i<countryIndexes.length; i++)
       {
           locationNames[i] = Constants.texts[countryIndexes[i]];
       }

       for (int i=0; i<networkIndexes.length; i++)
       {
           networkTable[0][i] = Constants.texts[networkIndexes[i]];
           networkTable[1][i] = networkNumbers[i];
       }

       for (int i=0; i<modeIndexes.length; i++)
       {
           modeNames[i] = Constants.texts[ modeIndexes[i] ];
       }

       for (int i=0; i<sendModeIndexes.length; i++)
       {
           sendModeNames[i] = Constants.texts[ sendModeIndexes[i] ];
       }
       
   }   
    
    /**
    *   Finds the home access number of the location when the SIM is from the same location, else -1.
    * 
    */
   public static int findLocationIndex() {
       // Stays -1 when the two locations differ or when no access label starts with the location
       // name.
       int best = -1;
       String homeCountry = locationNames[locationIndex];
       // Names are compared rather than indexes. Example: locationIndex and simFromIndex both 12
       // give the text of LOCATION_12, which is also access label 0, so the result is 0.
       if (homeCountry.equals(locationNames[simFromIndex]))
           best = indexOfPrefix(homeCountry, accessNumberTable[0]);
       return best;
   }

   /**
    * Returns the first position whose line starts with prefix, or -1; a label longer than the name
    * still matches, and an earlier match hides a later one.
    */
   private static int indexOfPrefix(String prefix, String[] lines) {
       for (int i=0; i<lines.length; i++)
       {
           if (lines[i].startsWith(prefix))
           {
               return i;
           }
       }
       return -1;
   }
   
	// Accessors
	/** Returns the labels of the home access numbers. */
	public static String[] getAccessNumbers()
	{
		// Returns the table row itself, so callers see the labels that a later loadTables puts in
		// it.
		return accessNumberTable[0];
	}      

	public static String[] getNetworkNames()
	{
		return networkTable[0];
	}      

	/** Returns the current selected locationIndex (country). */
	public static int getLocationIndex()
	{
		return locationIndex;
	}
  
	/** Sets the location index and chooses the home mode again. */
	public static void setLocationIndex(int loc)
	{
		// Set before findLocationIndex, which reads it.
		locationIndex = loc;

		AppGlobals.screens.accountLocationListItem.setValue(locationNames[locationIndex]);
		AppGlobals.screens.locationListItem.setValue(locationNames[locationIndex]);
        
        // chooseHomeMode also saves the mode and a network index, so one location change can write
        // several settings.
        int best = findLocationIndex();
		chooseHomeMode(best);
		// A store failure is ignored; the new index stays in memory but may not be in the store on
		// the next load.
		try {
			MoCallStore.saveSetting("locationIndex", new Integer(locationIndex).toString());
        }
        catch (RecordStoreException recerr) {};
	}      
    
	/** Set the send mode. */
	public static void	setSendModeIndex(int sm)
	{
		// sm must be 0 or 1, a position of sendModeNames; any other value makes the lookup below
		// throw after the field has changed and before anything is saved.
		sendModeIndex = sm;
		AppGlobals.screens.sendModeListItem.setValue(sendModeNames[sendModeIndex]);
		AppGlobals.screens.phoneSendModeListItem.setValue(sendModeNames[sendModeIndex]);        
        AppGlobals.screens.voucherSendModeListItem.setValue(sendModeNames[sendModeIndex]);
		try {
			MoCallStore.saveSetting("sendModeIndex", new Integer(sendModeIndex).toString());
        }
        catch (RecordStoreException recerr) {};
	}
	
	/** Returns the current send mode. */
	public static int getSendModeIndex()
	{
		return sendModeIndex;
	}
	
	public static int getSimFromIndex() {
        return simFromIndex;
    }

    /**
     * Same flow as setLocationIndex: store the index, update both list items, recompute the mode,
     * then save.
     */
    public static void setSimFromIndex(int cc) {
        simFromIndex = cc;
		AppGlobals.screens.accountSimFromListItem.setValue(locationNames[simFromIndex]);
		AppGlobals.screens.simFromListItem.setValue(locationNames[simFromIndex]);

        int best = findLocationIndex();
		chooseHomeMode(best);
		try {
			MoCallStore.saveSetting("simFromIndex", new Integer(simFromIndex).toString());
        }
        catch (RecordStoreException recerr) {};
    }

    public static int getHomeNetworkIndex() {
    	return homeNetworkIndex;
    }

	/**
	 * code indexes accessNumberTable, so it must be 0 to 44; setWorldNetworkIndex writes the same
	 * two list items, so they show whichever number was set last.
	 */
	public static void setHomeNetworkIndex(int code) {
    	homeNetworkIndex = code;
		AppGlobals.screens.accountAccessNumberListItem.setValue(accessNumberTable[0][homeNetworkIndex]);
		AppGlobals.screens.accessNumberListItem.setValue(accessNumberTable[0][homeNetworkIndex]);
		try {
			MoCallStore.saveSetting("homeNetworkIndex", new Integer(homeNetworkIndex).toString());
        }
        catch (RecordStoreException recerr) {};
	}

	public static int getWorldNetworkIndex() {
    	return worldNetworkIndex;
    }

	/**
	 * code indexes networkTable, so it must be 0 or 1.
	 */
	public static void setWorldNetworkIndex(int code) {
    	worldNetworkIndex = code;
		AppGlobals.screens.accountAccessNumberListItem.setValue(networkTable[0][worldNetworkIndex]);
		AppGlobals.screens.accessNumberListItem.setValue(networkTable[0][worldNetworkIndex]);
		try {
			MoCallStore.saveSetting("worldNetworkIndex", new Integer(worldNetworkIndex).toString());
        }
        catch (RecordStoreException recerr) {};
	}
	
	/**
	 * Chooses the home mode when a home access number was found, else the world mode.
	 */
    private static void chooseHomeMode(int best) {
        // -1 from findLocationIndex means no home access number, so the world mode is chosen; best
        // is not used in that branch.
        if (best != -1) {
            setHomeMode(0, best);
        } else {
            setHomeMode(1, best);
        }
    }

	public static int getHomeModeIndex()
	{
		return homeModeIndex;
	}
	   
	/**
	 * k is 0 for home mode and 1 for world mode; with k = 0, best must be a valid access label
	 * position, as -1 would fail in setHomeNetworkIndex.
	 */
	public static void setHomeMode(int k, int best)
	{
		// The mode is saved before the list items and network index are updated.
		homeModeIndex = k;
		try {
			MoCallStore.saveSetting("homeModeIndex", new Integer(homeModeIndex).toString());
        }
        catch (RecordStoreException recerr) {};
		
        // Update UI
		AppGlobals.screens.accountModeListItem.setValue(modeNames[homeModeIndex]);
        AppGlobals.screens.modeListItem.setValue(modeNames[homeModeIndex]);
        if (homeModeIndex == 0) {
        	setHomeNetworkIndex(best);
        } else {
	   		// Looks for a network label that starts with the current location name. Example:
	   		// locationIndex 92 gives the text of LOCATION_92, which is network label 1, so index 1
	   		// is chosen unless label 0 also starts with that name.
	   		int sim = indexOfPrefix(locationNames[locationIndex], networkTable[0]);
	   		if (sim != -1) {
		   		setWorldNetworkIndex(sim);
	   		} else {
		   		// No network label starts with this location name, so the first network number is
		   		// used.
		   		setWorldNetworkIndex(0);
	   		}
        }
	}      
   
	/**
	 * Reads only MoCallStore's in-memory table, so MoCallStore.loadSettings must run first.
	 * Missing keys keep the current values, and neither the list items nor the mode are updated
	 * here.
	 */
	public static void restoreSettings() {
		String loi = MoCallStore.getSetting("locationIndex");
		String sim = MoCallStore.getSetting("simFromIndex");
		String hni = MoCallStore.getSetting("homeNetworkIndex");
		String wni = MoCallStore.getSetting("worldNetworkIndex");
		String hmi = MoCallStore.getSetting("homeModeIndex");
		String smi = MoCallStore.getSetting("sendModeIndex");
	   
		// A stored value that is not a decimal integer throws NumberFormatException and stops the
		// restores after it.
		if (loi != null) locationIndex = Integer.valueOf(loi).intValue();
		if (sim != null) simFromIndex = Integer.valueOf(sim).intValue();
		if (hni != null) homeNetworkIndex = Integer.valueOf(hni).intValue();
		if (wni != null) worldNetworkIndex = Integer.valueOf(wni).intValue();
		if (hmi != null) homeModeIndex = Integer.valueOf(hmi).intValue();
		if (smi != null) sendModeIndex = Integer.valueOf(smi).intValue();
	}
   
	/**
	 * MoCallStore skips values equal to those it already holds; a store failure skips the saves
	 * after it, since all six share one try.
	 */
	public static void saveSettings() {
		try {
            MoCallStore.saveSetting("locationIndex", new Integer(locationIndex).toString());
            MoCallStore.saveSetting("simFromIndex", new Integer(simFromIndex).toString());
            MoCallStore.saveSetting("homeNetworkIndex", new Integer(homeNetworkIndex).toString());
            MoCallStore.saveSetting("worldNetworkIndex", new Integer(worldNetworkIndex).toString());
            MoCallStore.saveSetting("homeModeIndex", new Integer(homeModeIndex).toString());
            MoCallStore.saveSetting("sendModeIndex", new Integer(sendModeIndex).toString());
		} 
		catch (RecordStoreException ex) {
		}
	}
}	// class

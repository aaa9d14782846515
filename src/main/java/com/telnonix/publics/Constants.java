/*
 * Loads the interface texts of one language from a UTF-8 resource into a single string table, and
 * names the index of each text in that table. loadLanguage reads the resource a character at a
 * time, splits it on newlines and drops carriage returns. It then publishes one array under three
 * static names, so every reader sees the same texts after a load, and null before the first
 * successful one. Indexes 0 to 228 are countries, 229 to 238 access-number cities and 239 to 322
 * interface texts. The CMD_, ITEM_ and LABEL_ names reuse those indexes rather than adding lines,
 * so the resource needs at least 323 lines for every name to resolve.
 */
package com.telnonix.publics;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The texts of the user interface, one table loaded from the resource /texts_LANG.txt with one
 * text a line. Every other name here is the index of a text in the table; where ActionController
 * compares what a screen shows with a text, both names stand for the same line.
 */
public final class Constants {

    /** The table; the code reads it under each of these names. */
    public static String[] texts;
    /**
     * Holds the same array as texts, because loadLanguage assigns all three names in one
     * statement; setting one of them alone would make the names disagree.
     */
    public static String[] strings;
    /**
     * Like texts and strings, this is null until loadLanguage first succeeds, so indexing it
     * earlier throws NullPointerException.
     */
    public static String[] splcmds;

    /** Loads the texts of the language, e.g. "en". */
    public static void loadLanguage(String lang) {
        // The lines are gathered in a Vector first because their count is known only at the end of
        // the stream; copyInto then fills an array of exactly that size.
        Vector lines = new Vector();
        // The try covers opening, decoding and reading, so an IOException at any of these steps
        // reaches the catch below.
        try {
            // The resource name is built from lang, so "en" reads /texts_en.txt from the resource
            // root.
            InputStream in = Constants.class.getResourceAsStream("/texts_" + lang + ".txt");
            // Decoding as UTF-8 is explicit, so accented and non-Latin texts do not depend on the
            // platform's default encoding.
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            // One buffer is reused for every line and cleared with setLength(0) after each
            // newline.
            StringBuffer line = new StringBuffer();
            int ch;
            // read returns one decoded character per call and -1 at the end of the stream, which
            // ends the loop.
            while ((ch = reader.read()) != -1) {
                // A newline stores the line even when the buffer is empty, so a blank line still
                // takes an index and later texts keep their numbers.
                if (ch == '\n') {
                    // Only a newline stores a line, so characters after the last newline stay in
                    // the buffer and are dropped when the loop ends.
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (ch != '\r') {
                    line.append((char) ch);
                }
            }
            // This is reached only after the whole stream has been read without an exception.
            reader.close();
        } catch (IOException e) {
            // On failure the stack trace is printed, and the return below skips the assignment at
            // the end.
            e.printStackTrace();
            // Returning here leaves texts, strings and splcmds as they were: the previous
            // language's table, or null on a first call.
            return;
        }
        // The array has one slot per stored line; for example, 323 newline-ended lines give
        // indexes 0 to 322.
        String[] table = new String[lines.size()];
        lines.copyInto(table);
        // The chained assignment makes all three names refer to one array, so texts[OK_LABEL] and
        // strings[OK_LABEL] are the same string.
        texts = strings = splcmds = table;
    }

    /** Countries, in alphabetical order. */
    public static final int
            LOCATION_0 = 0, LOCATION_1 = 1, LOCATION_2 = 2, LOCATION_3 = 3, LOCATION_4 = 4,
            LOCATION_5 = 5, LOCATION_6 = 6, LOCATION_7 = 7, LOCATION_8 = 8, LOCATION_9 = 9,
            LOCATION_10 = 10, LOCATION_11 = 11, LOCATION_12 = 12, LOCATION_13 = 13, LOCATION_14 = 14,
            LOCATION_15 = 15, LOCATION_16 = 16, LOCATION_17 = 17, LOCATION_18 = 18, LOCATION_19 = 19,
            LOCATION_20 = 20, LOCATION_21 = 21, LOCATION_22 = 22, LOCATION_23 = 23, LOCATION_24 = 24,
            LOCATION_25 = 25, LOCATION_26 = 26, LOCATION_27 = 27, LOCATION_28 = 28, LOCATION_29 = 29,
            LOCATION_30 = 30, LOCATION_31 = 31, LOCATION_32 = 32, LOCATION_33 = 33, LOCATION_34 = 34,
            LOCATION_35 = 35, LOCATION_36 = 36, LOCATION_37 = 37, LOCATION_38 = 38, LOCATION_39 = 39,
            LOCATION_40 = 40, LOCATION_41 = 41, LOCATION_42 = 42, LOCATION_43 = 43, LOCATION_44 = 44,
            LOCATION_45 = 45, LOCATION_46 = 46, LOCATION_47 = 47, LOCATION_48 = 48, LOCATION_49 = 49,
            LOCATION_50 = 50, LOCATION_51 = 51, LOCATION_52 = 52, LOCATION_53 = 53, LOCATION_54 = 54,
            LOCATION_55 = 55, LOCATION_56 = 56, LOCATION_57 = 57, LOCATION_58 = 58, LOCATION_59 = 59,
            LOCATION_60 = 60, LOCATION_61 = 61, LOCATION_62 = 62, LOCATION_63 = 63, LOCATION_64 = 64,
            LOCATION_65 = 65, LOCATION_66 = 66, LOCATION_67 = 67, LOCATION_68 = 68, LOCATION_69 = 69,
            LOCATION_70 = 70, LOCATION_71 = 71, LOCATION_72 = 72, LOCATION_73 = 73, LOCATION_74 = 74,
            LOCATION_75 = 75, LOCATION_76 = 76, LOCATION_77 = 77, LOCATION_78 = 78, LOCATION_79 = 79,
            LOCATION_80 = 80, LOCATION_81 = 81, LOCATION_82 = 82, LOCATION_83 = 83, LOCATION_84 = 84,
            LOCATION_85 = 85, LOCATION_86 = 86, LOCATION_87 = 87, LOCATION_88 = 88, LOCATION_89 = 89,
            LOCATION_90 = 90, LOCATION_91 = 91, LOCATION_92 = 92, LOCATION_93 = 93, LOCATION_94 = 94,
            LOCATION_95 = 95, LOCATION_96 = 96, LOCATION_97 = 97, LOCATION_98 = 98, LOCATION_99 = 99,
            LOCATION_100 = 100, LOCATION_101 = 101, LOCATION_102 = 102, LOCATION_103 = 103, LOCATION_104 = 104,
            LOCATION_105 = 105, LOCATION_106 = 106, LOCATION_107 = 107, LOCATION_108 = 108, LOCATION_109 = 109,
            LOCATION_110 = 110, LOCATION_111 = 111, LOCATION_112 = 112, LOCATION_113 = 113, LOCATION_114 = 114,
            LOCATION_115 = 115, LOCATION_116 = 116, LOCATION_117 = 117, LOCATION_118 = 118, LOCATION_119 = 119,
            LOCATION_120 = 120, LOCATION_121 = 121, LOCATION_122 = 122, LOCATION_123 = 123, LOCATION_124 = 124,
            LOCATION_125 = 125, LOCATION_126 = 126, LOCATION_127 = 127, LOCATION_128 = 128, LOCATION_129 = 129,
            LOCATION_130 = 130, LOCATION_131 = 131, LOCATION_132 = 132, LOCATION_133 = 133, LOCATION_134 = 134,
            LOCATION_135 = 135, LOCATION_136 = 136, LOCATION_137 = 137, LOCATION_138 = 138, LOCATION_139 = 139,
            LOCATION_140 = 140, LOCATION_141 = 141, LOCATION_142 = 142, LOCATION_143 = 143, LOCATION_144 = 144,
            LOCATION_145 = 145, LOCATION_146 = 146, LOCATION_147 = 147, LOCATION_148 = 148, LOCATION_149 = 149,
            LOCATION_150 = 150, LOCATION_151 = 151, LOCATION_152 = 152, LOCATION_153 = 153, LOCATION_154 = 154,
            LOCATION_155 = 155, LOCATION_156 = 156, LOCATION_157 = 157, LOCATION_158 = 158, LOCATION_159 = 159,
            LOCATION_160 = 160, LOCATION_161 = 161, LOCATION_162 = 162, LOCATION_163 = 163, LOCATION_164 = 164,
            LOCATION_165 = 165, LOCATION_166 = 166, LOCATION_167 = 167, LOCATION_168 = 168, LOCATION_169 = 169,
            LOCATION_170 = 170, LOCATION_171 = 171, LOCATION_172 = 172, LOCATION_173 = 173, LOCATION_174 = 174,
            LOCATION_175 = 175, LOCATION_176 = 176, LOCATION_177 = 177, LOCATION_178 = 178, LOCATION_179 = 179,
            LOCATION_180 = 180, LOCATION_181 = 181, LOCATION_182 = 182, LOCATION_183 = 183, LOCATION_184 = 184,
            LOCATION_185 = 185, LOCATION_186 = 186, LOCATION_187 = 187, LOCATION_188 = 188, LOCATION_189 = 189,
            LOCATION_190 = 190, LOCATION_191 = 191, LOCATION_192 = 192, LOCATION_193 = 193, LOCATION_194 = 194,
            LOCATION_195 = 195, LOCATION_196 = 196, LOCATION_197 = 197, LOCATION_198 = 198, LOCATION_199 = 199,
            LOCATION_200 = 200, LOCATION_201 = 201, LOCATION_202 = 202, LOCATION_203 = 203, LOCATION_204 = 204,
            LOCATION_205 = 205, LOCATION_206 = 206, LOCATION_207 = 207, LOCATION_208 = 208, LOCATION_209 = 209,
            LOCATION_210 = 210, LOCATION_211 = 211, LOCATION_212 = 212, LOCATION_213 = 213, LOCATION_214 = 214,
            LOCATION_215 = 215, LOCATION_216 = 216, LOCATION_217 = 217, LOCATION_218 = 218, LOCATION_219 = 219,
            LOCATION_220 = 220, LOCATION_221 = 221, LOCATION_222 = 222, LOCATION_223 = 223, LOCATION_224 = 224,
            LOCATION_225 = 225, LOCATION_226 = 226, LOCATION_227 = 227, LOCATION_228 = 228;

    /** Cities of the access numbers, by their place in DialerSettings.accessNumbers. */
    public static final int
            ACCESS_4 = 229,
            ACCESS_5 = 230,
            ACCESS_6 = 231,
            ACCESS_8 = 232,
            ACCESS_9 = 233,
            ACCESS_10 = 234,
            ACCESS_12 = 235,
            ACCESS_42 = 236,
            ACCESS_43 = 237,
            ACCESS_44 = 238;

    /**
     * Numbering goes on right after ACCESS_44, at 238. The indexes follow the line order of the
     * resource, so inserting a line there shifts every text from here on.
     */
    public static final int MAIN_TITLE = 239;
    public static final int MAIN_MESSAGE = 240;
    public static final int START_LABEL = 241;
    public static final int REFRESH_LABEL = 242;
    public static final int SEARCH_LABEL = 243;
    /**
     * LoginThread.showResult reads texts[BACK_LABEL] as the label of the bottom dialog's right
     * command.
     */
    public static final int BACK_LABEL = 244;
    public static final int OK_LABEL = 245;
    public static final int SAVE_LABEL = 246;
    public static final int CHOOSE_LABEL = 247;
    public static final int DIAL_PAD_LABEL = 248;
    public static final int EDIT_LABEL = 249;
    public static final int SETTINGS_LABEL = 250;
    public static final int SELECT_LABEL = 251;
    public static final int SEND_LABEL = 252;
    public static final int LOCATION_LABEL = 253;
    public static final int SIM_FROM_LABEL = 254;
    public static final int LOOKUP_TITLE = 255;
    public static final int LIST_ITEM_VALUE = 256;
    public static final int DIRECT_CALL_TITLE = 257;
    public static final int CALLBACK_TITLE = 258;
    public static final int ACCESS_NUMBER_LABEL = 259;
    public static final int ACCESS_NUMBER_VALUE = 260;
    public static final int MODE_LABEL = 261;
    public static final int MODE_VALUE = 262;
    public static final int ACCOUNT_MODE_VALUE = 263;
    public static final int SEND_MODE_LABEL = 264;
    public static final int SEND_MODE_VALUE = 265;
    /**
     * SEND_MODE_0 and SEND_MODE_1 are consecutive, so SEND_MODE_0 + i names the text for send mode
     * i when i is 0 or 1.
     */
    public static final int SEND_MODE_0 = 266;
    public static final int SEND_MODE_1 = 267;
    /**
     * HOME_MODE and WORLD_MODE are consecutive as well, 268 and 269.
     */
    public static final int HOME_MODE = 268;
    public static final int WORLD_MODE = 269;
    public static final int DIRECT_CALL_NUMBER_LABEL = 270;
    public static final int CALLBACK_NUMBER_LABEL = 271;
    public static final int DIAL_SETTINGS_ENTRY = 272;
    public static final int SEND_MESSAGE_ENTRY = 273;
    public static final int TOP_UP_TITLE = 274;
    public static final int ACCOUNT_TITLE = 275;
    public static final int UPDATE_TITLE = 276;
    public static final int HELP_TITLE = 277;
    public static final int REGISTER_ONLINE_ENTRY = 278;
    public static final int REFRESH_SCREEN_ENTRY = 279;
    public static final int ACCOUNT_SETTINGS_ENTRY = 280;
    public static final int ACCOUNT_STATUS_TITLE = 281;
    public static final int PHONE_TITLE = 282;
    public static final int VOUCHER_TITLE = 283;
    public static final int WEB_ACCOUNT_ENTRY = 284;
    public static final int HELP_ENTRY = 285;
    public static final int WEBSITE_ENTRY = 286;
    public static final int TERMS_ENTRY = 287;
    public static final int ABOUT_ENTRY = 288;
    public static final int LAST_UPDATE_LABEL = 289;
    public static final int UPDATE_STATUS_LABEL = 290;
    public static final int UPDATE_STATUS_VALUE = 291;
    public static final int PHONE_FIELD_LABEL = 292;
    public static final int CONFIRM_BUTTON_LABEL = 293;
    public static final int NUMBER_FIELD_LABEL = 294;
    public static final int MESSAGE_LABEL = 295;
    public static final int VOUCHER_NUMBER_LABEL = 296;
    public static final int VOUCHER_CODE_LABEL = 297;
    public static final int STATUS_LABEL = 298;
    public static final int STATUS_VALUE = 299;
    public static final int LOGIN_TITLE = 300;
    public static final int USERNAME_LABEL = 301;
    public static final int PASSWORD_LABEL = 302;
    public static final int LOGIN_HINT = 303;
    public static final int SMS_SECURITY_ERROR = 304;
    public static final int SMS_SEND_ERROR = 305;
    public static final int SMS_SENT = 306;
    public static final int SMS_TOP_UP_SENT = 307;
    public static final int ACCOUNT_STATUS_INACTIVE = 308;
    public static final int TITLE_LOGIN_REQUIRED = 309;
    public static final int MSG_LOGIN_REQUIRED = 310;
    public static final int MSG_NO_NETWORK_START = 311;
    public static final int MSG_NO_NETWORK_END = 312;
    public static final int MSG_INVALID_INPUT = 313;
    public static final int MSG_CONNECTION_FAILED = 314;
    public static final int MSG_ALREADY_LOGGED_IN = 315;
    public static final int TEXT_HELP = 316;
    public static final int TEXT_TERMS = 317;
    public static final int TEXT_ABOUT = 318;
    public static final int CMD_NO = 319;
    /**
     * The last three texts, 320 to 322, end the table; dialEntryTitle at 322 is the highest index
     * any name here uses.
     */
    public static final int dialogTitleIndex = 320;
    public static final int unknownErrorIndex = 321;
    public static final int dialEntryTitle = 322;

    // The commands, entries and labels that ActionController compares with what a screen shows
    public static final int CMD_START = START_LABEL;
    /**
     * Each alias has the same value as the name it copies. Java therefore rejects both names as
     * case labels of one switch statement.
     */
    public static final int CMD_REFRESH = REFRESH_LABEL;
    public static final int CMD_SEARCH = SEARCH_LABEL;
    public static final int CMD_BACK = BACK_LABEL;
    public static final int CMD_OK = OK_LABEL;
    public static final int CMD_SAVE = SAVE_LABEL;
    public static final int CMD_CHOOSE = CHOOSE_LABEL;
    /**
     * CMD_HOME points at DIAL_PAD_LABEL, index 248; its name does not match the text it reads.
     */
    public static final int CMD_HOME = DIAL_PAD_LABEL;
    public static final int CMD_EDIT_TEXT = EDIT_LABEL;
    public static final int CMD_SETTINGS = SETTINGS_LABEL;
    public static final int CMD_SELECT = SELECT_LABEL;
    public static final int CMD_SEND = SEND_LABEL;
    public static final int ITEM_DIAL_SETTINGS = DIAL_SETTINGS_ENTRY;
    public static final int ITEM_SEND_MESSAGE = SEND_MESSAGE_ENTRY;
    /**
     * ITEM_TOP_UP reuses TOP_UP_TITLE, 274, so the menu entry and that screen's title share one
     * line of the resource.
     */
    public static final int ITEM_TOP_UP = TOP_UP_TITLE;
    /**
     * ITEM_PROFILE reuses ACCOUNT_TITLE, 275, and ITEM_ACCOUNT below reuses
     * ACCOUNT_SETTINGS_ENTRY, 280; they are two different texts.
     */
    public static final int ITEM_PROFILE = ACCOUNT_TITLE;
    public static final int ITEM_UPDATE = UPDATE_TITLE;
    public static final int ITEM_HELP_AND_INFO = HELP_TITLE;
    public static final int ITEM_REGISTER = REGISTER_ONLINE_ENTRY;
    public static final int ITEM_REFRESH = REFRESH_SCREEN_ENTRY;
    public static final int ITEM_ACCOUNT = ACCOUNT_SETTINGS_ENTRY;
    public static final int ITEM_ACCOUNT_STATUS = ACCOUNT_STATUS_TITLE;
    public static final int ITEM_PHONE = PHONE_TITLE;
    public static final int ITEM_VOUCHER = VOUCHER_TITLE;
    public static final int ITEM_WEB_ACCOUNT = WEB_ACCOUNT_ENTRY;
    public static final int ITEM_HELP = HELP_ENTRY;
    public static final int ITEM_WEBSITE = WEBSITE_ENTRY;
    public static final int ITEM_TERMS = TERMS_ENTRY;
    public static final int ITEM_ABOUT = ABOUT_ENTRY;
    public static final int LABEL_LOCATION = LOCATION_LABEL;
    public static final int LABEL_SIM_FROM = SIM_FROM_LABEL;
    public static final int LABEL_PHONE_NUMBER = PHONE_FIELD_LABEL;
    public static final int LABEL_SEND_MODE = SEND_MODE_LABEL;
    /**
     * The credit labels read the voucher texts, 296 and 297, so changing the voucher lines also
     * changes these labels.
     */
    public static final int LABEL_CREDIT_NUMBER = VOUCHER_NUMBER_LABEL;
    public static final int LABEL_CREDIT_CODE = VOUCHER_CODE_LABEL;
}

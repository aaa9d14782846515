/*
 * Checks rules that need no screen: the application's own SHA-1 against known digests, the
 * access-number and location tables, how location choices pick home or world mode, and that
 * settings come back from the record store. The application is started first.
 */
package com.telnonix.publics;

import static com.telnonix.publics.Emulator.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Sha1Digest;

public class RulesTest {

	@BeforeClass
	public static void startTheApplication() throws Exception {
		startApp();
	}

	@Test
	public void sha1MatchesKnownDigestsOnEachSideOfThePaddingBoundary() {
		// The lengths 55, 56, 57 and 64 straddle SHA-1 padding: 55 bytes plus the 0x80 byte and
		// the 8-byte length fill one 64-byte block exactly, while 56 or more need a second block.
		String text = "abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz01";
		Sha1Digest digest = new Sha1Digest();
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", digest.sha1Hex("abc".getBytes()).toLowerCase());
		assertEquals("9417250bc0374774aca7eb68c46fb2e973625354", digest.sha1Hex(text.substring(0, 55).getBytes()).toLowerCase());
		assertEquals("f26289a06d084688d78a5afd746377c5697b2283", digest.sha1Hex(text.substring(0, 56).getBytes()).toLowerCase());
		assertEquals("7c2bc8aa756bb8a6f947432525f9a87c2985b0d2", digest.sha1Hex(text.substring(0, 57).getBytes()).toLowerCase());
		assertEquals("54396de580466a1e29f03d1131851484a596192a", digest.sha1Hex(text.getBytes()).toLowerCase());
	}

	@Test
	public void accessNumbersAndCountriesAgree() {
		String[] labels = DialerSettings.getAccessNumbers();
		// Each label must sit at the same index as an access number with the expected prefix;
		// Brazil - Sao Paulo is checked against a plain 555.
		String[][] pairs = { { "Australia", "+61" }, { "Brazil - Sao Paulo", "555" }, { "Canada - Toronto", "+1416" },
				{ "Czech Republic - Prague", "+420" }, { "France", "+33" }, { "Germany", "+49" },
				{ "Hong Kong", "+852" }, { "Switzerland", "+41" }, { "United Kingdom", "+44" },
				{ "United States - San Francisco", "+1415" } };
		for (int i = 0; i < pairs.length; i++) {
			int index = indexOf(labels, pairs[i][0]);
			assertTrue(pairs[i][0], DialerSettings.accessNumbers[index].startsWith(pairs[i][1]));
		}
		assertEquals("United Kingdom", DialerSettings.getNetworkNames()[0]);
		assertEquals("Hong Kong", DialerSettings.getNetworkNames()[1]);
		assertEquals(229, DialerSettings.locationNames.length);
	}

	@Test
	public void matchingLocationsChooseTheHomeAccessNumberAndOthersTheWorldNumberOfTheLocation() {
		// Location and SIM origin in the same country choose home mode 0 with that country's
		// access number, and both values are written to the store as text.
		DialerSettings.setLocationIndex(indexOf(DialerSettings.locationNames, "Germany"));
		DialerSettings.setSimFromIndex(indexOf(DialerSettings.locationNames, "Germany"));
		assertEquals(0, DialerSettings.getHomeModeIndex());
		assertEquals("Germany", DialerSettings.getAccessNumbers()[DialerSettings.getHomeNetworkIndex()]);
		assertEquals("0", MoCallStore.getSetting("homeModeIndex"));
		assertEquals(Integer.toString(DialerSettings.getHomeNetworkIndex()), MoCallStore.getSetting("homeNetworkIndex"));

		// A location other than the SIM's picks mode 1; Hong Kong maps to world network 1 and Peru
		// falls to world network 0.
		DialerSettings.setLocationIndex(indexOf(DialerSettings.locationNames, "Hong Kong"));
		assertEquals(1, DialerSettings.getHomeModeIndex());
		assertEquals(1, DialerSettings.getWorldNetworkIndex());
		DialerSettings.setLocationIndex(indexOf(DialerSettings.locationNames, "Peru"));
		assertEquals(0, DialerSettings.getWorldNetworkIndex());
		assertEquals("0", MoCallStore.getSetting("worldNetworkIndex"));
	}

	@Test
	public void settingsAreReadBackFromTheRecordStore() throws Exception {
		MoCallStore.saveSetting("phone", "447700900123");
		MoCallStore.saveSetting("name", "erin1234");
		Field cache = MoCallStore.class.getDeclaredField("settings");
		cache.setAccessible(true);
		((Hashtable) cache.get(null)).clear();
		MoCallStore.loadSettings();
		assertEquals("447700900123", MoCallStore.getSetting("phone"));
		assertEquals("erin1234", MoCallStore.getSetting("name"));
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		// A missing name fails the test with that name as its message instead of returning an
		// index that would fail later.
		throw new AssertionError(name);
	}
}

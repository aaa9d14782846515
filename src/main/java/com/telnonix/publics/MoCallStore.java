package com.telnonix.publics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 *	Stores the user settings in a record store.
 */
public final class MoCallStore {
	/**
	 *	So we can compare a new setting with an old setting.
	 */
	private static Hashtable settings = new Hashtable();

	// - - -  Static methods - - -

	/**
	 *	Save the given key and value back to the store.
	 *	Settings are key/value pairs, both strings.
	 */
	public static void saveSetting(String key, String value) throws RecordStoreException {
		// The cache is updated before the store is rewritten, so getSetting sees the new value
		// even if the write fails.
		String oldValue = (String)settings.put(key, value);
		if (oldValue!=null && oldValue.equals(value))
			return;	//no need to write out

		// Each change deletes the whole store and writes every cached setting back, one record per
		// pair, so the store never holds duplicate keys.
		try {
			RecordStore.deleteRecordStore("MO-Call");
		} 
		catch (RecordStoreNotFoundException notfErr) { 
			// nothing stored yet
		}
	
		RecordStore rs = RecordStore.openRecordStore("MO-Call", true);
		try {
			Enumeration keys = settings.keys();
	
			// Store the current settings so it can be restored later
			while (keys.hasMoreElements()) {
				String k = (String)keys.nextElement();
				String v = (String)settings.get(k);
				try	{	
					// Each record is two writeUTF strings, key then value; loadSettings reads them
					// back in the same order.
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(bo);
					dataOut.writeUTF(k);
					dataOut.writeUTF(v);
					byte data[] = bo.toByteArray();
					rs.addRecord(data, 0, data.length);
				} 
				catch (IOException ioe) {
					// A pair that cannot be packed is left out of the store but stays in the
					// cache.
					System.out.println("Error packing in MO-Call : "+k+" -> "+v);
				}
			}
		} 
		finally { rs.closeRecordStore(); }
	}

	/**
	 *	Get the given key's setting value.
	 *
	 */
	public static String getSetting(String key) {
		String v = (String)settings.get(key);
		return v;
	}

	/**
	 *	Load the complete settings from the device's store.
	 */
	public static void loadSettings() throws RecordStoreException {
		// Opening with create=true makes an empty store on first run, so loading finds no records
		// and leaves the cache empty.
		RecordStore rs = RecordStore.openRecordStore("MO-Call", true);
		try	{
			// Go through every record, each holds a key and a value
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				byte[] data = re.nextRecord();
				try {
					ByteArrayInputStream bo = new ByteArrayInputStream(data);
					DataInputStream dataIn = new DataInputStream(bo);
					String k = dataIn.readUTF();
					String v = dataIn.readUTF();
					// A later record with the same key overwrites an earlier one.
					settings.put(k,v);
				} 
				catch (IOException ioe) {
					System.out.println("Bad record in MO-Call.");
					//Ignore the problem record
				}				
			} 		
		} 
		finally	{
			rs.closeRecordStore();
		}
 	}	// loadSettings

}	// class

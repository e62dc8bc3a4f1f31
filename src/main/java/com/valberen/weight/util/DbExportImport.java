package com.valberen.weight.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * Copies the app's SQLite file between the private data directory and the WeightTrack folder on
 * external storage.
 */
public class DbExportImport {
	public static final String TAG = DbExportImport.class.getName();

	/** 
	 * The package used for export 
	 */  
	public static final String PACKAGE_NAME = "com.valberen.weight";

	/** 
	 * The name of the database to read from.
	 */  
	public static final String DATABASE_NAME = "WTA.mp3";

	/** 
	 * The name of the database to write to. 
	 */  
	public static final String IMPORT_FILE_NAME = "WTA.data";

	/** 
	 * The location on the SD card to store the backup 
	 */  
	protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory()
			+ "/WeightTrack");
	
	/**
	 * This is the default file written by exportDb().
	 */
	public static final File IMPORT_FILE = new File(DATABASE_DIRECTORY, IMPORT_FILE_NAME);

	/** 
	 * The full path to the database to read from, used for data restore 
	 */  
	public static final File DATA_DIRECTORY_DATABASE = new File(
			Environment.getDataDirectory() + "/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME);

	/**  
	 * Exports the database to the default backup directory.
	 * 
	 * @return true if the exported database is valid, otherwise false  
	 */  
	public static boolean exportDb() {
		return exportDb(DATABASE_DIRECTORY);
	}

	/**  
	 * Exports the database to the given directory.
	 * 
	 * @return true if the exported database is valid, otherwise false  
	 */  
	public static boolean exportDb(File dir) {
		// Returns false without touching any file when external storage is not mounted.
		boolean result = false;
		if (SdIsPresent()) {
			// Init db file.
			File dbFile = DATA_DIRECTORY_DATABASE;
			File file = new File(dir, IMPORT_FILE_NAME);

			// Check folder.
			if (!dir.exists()) {
				// The result of mkdirs is not checked. If the folder is still missing, the copy
				// fails with an IOException and the method returns false.
				dir.mkdirs();
			}

			// The copy is checked after writing. An unusable copy makes the method return false
			// but is left on disk.
			try {
				// Create new file.
				file.createNewFile();

				// Copy data to new file.
				copyFile(dbFile, file);

				// Check db is valid.
				result = checkDbIsValid(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Restore database to data/data folder.
	 */
	public static boolean restoreDb(String path) {
		// The source must exist and pass checkDbIsValid before it overwrites the live database
		// file.
		boolean result = false;
		if (SdIsPresent()) {
			// Init file.
			File exportFile = DATA_DIRECTORY_DATABASE;
			File importFile = new File(path);

			// Check import db file.
			if (!importFile.exists() || !checkDbIsValid(importFile)) {
				Log.d(TAG, "Database is invalid!");
			} else {
				try {
					// Create new file.
					exportFile.createNewFile();

					// Copy data to new file.
					copyFile(importFile, exportFile);
					result = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static boolean restoreDb(InputStream inputStream) {
		boolean result = false;
		if (SdIsPresent()) {
			// Init file.
			File exportFile = DATA_DIRECTORY_DATABASE;
			try {
				File importFile = File.createTempFile("restore", null, exportFile.getParentFile());
				FileOutputStream out = new FileOutputStream(importFile);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = inputStream.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
				if (!checkDbIsValid(importFile)) {
					Log.d(TAG, "Database is invalid!");
				} else {
					exportFile.createNewFile();
					// Copy data to new file.
					copyFile(importFile, exportFile);
					result = true;
				}
				importFile.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Check the database can be used.
	 * @param db
	 */
	public static boolean checkDbIsValid(File db) {
		// Valid means the file opens read-only and has a Goals table with a weight column. Any
		// exception counts as invalid.
		boolean valid = true;
		SQLiteDatabase sqlDb;
		try {
			sqlDb = SQLiteDatabase.openDatabase(db.getPath(), null,  
					SQLiteDatabase.OPEN_READONLY);  
			Cursor cursor = sqlDb.query(true, "Goals", null, null, null, null,  
					null, null, null);

			// Get column index to test.
			cursor.getColumnIndexOrThrow("weight");

			// Close
			sqlDb.close();
			cursor.close();
		} catch (Exception ex) {
			// Data file is not valid.
			ex.printStackTrace();
			valid = false;
		}
		return valid;
	}

	/**  
	 * Copies the source file over the destination file.
	 * */
	private static void copyFile(File src, File dst) throws IOException {

		// FileOutputStream opens without append, so the destination is truncated before the whole
		// source is transferred.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();

		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**  
	 * Checks whether the SD card is present to read from or write to.
	 * 
	 * @return true if SD card is readable, otherwise false  
	 */  
	public static boolean SdIsPresent() {
		// True only for MEDIA_MOUNTED, which means external storage is readable and writable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}

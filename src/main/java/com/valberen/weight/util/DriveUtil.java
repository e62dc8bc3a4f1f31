/*
 * Backs up the weight data to the user's Google Drive root folder as a file titled
 * weight_backup.json and removes earlier copies with that title. Every Drive call blocks on await,
 * so backup must run off the main thread with a connected GoogleApiClient. backup drives the
 * sequence and each helper reports success as a boolean, with exceptions printed and turned into
 * false.
 */
package com.valberen.weight.util;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.valberen.weight.db.WeightDB;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class DriveUtil {

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Public custom properties stored on the backup file, holding the dates of the first and last
	 * records as strings.
	 */
	private final CustomPropertyKey firstDateInsert = new CustomPropertyKey("first_date_insert", CustomPropertyKey.PUBLIC);
	private final CustomPropertyKey lastDateInsert = new CustomPropertyKey("last_date_insert", CustomPropertyKey.PUBLIC);

	public DriveUtil(GoogleApiClient mGoogleApiClient) {
		this.mGoogleApiClient = mGoogleApiClient;
	}

	/**
	 * Steps run in order: get contents, list old copies, export locally, upload, delete the listed
	 * old copies. A failed upload skips the delete, so the previous backup stays in Drive.
	 */
	public boolean backup() {
		boolean rlt = false;
		try {
			final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(mGoogleApiClient)
					.await();
			if (!driveContentsResult.getStatus().isSuccess()) {
				return false;
			}
			// Old copies are listed before the upload, so the new file is not in the buffer that
			// deleteFile later clears.
			MetadataBuffer oldFiles = findFiles();
			new BackupUtil().exportToFile();
			rlt = newFile(driveContentsResult);
			if( rlt ) {
				rlt = deleteFile(oldFiles);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rlt = false;
		}
		return rlt;
	}

	private MetadataBuffer findFiles() {
		// Matches files in the root folder by exact title, so a renamed or moved backup is not
		// found.
		final Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "weight_backup.json"))
				.build();
		DriveApi.MetadataBufferResult queryResult = Drive.DriveApi.getRootFolder(mGoogleApiClient)
				.queryChildren(mGoogleApiClient, query).await();
		return queryResult.getMetadataBuffer();
	}

	/**
	 * Deletes each file in the buffer in turn and returns false only when an exception is thrown;
	 * the status of each delete result is not inspected.
	 */
	private boolean deleteFile(MetadataBuffer mBuff) {
		boolean rlt = false;
		try {
			if (mBuff.getCount() >= 0) {
				for (int i = 0; i < mBuff.getCount(); i++) {
					DriveFile file = Drive.DriveApi.getFile(mGoogleApiClient, mBuff.get(i).getDriveId());
					if (file != null) {
						file.delete(mGoogleApiClient).await();
					}
				}
			}
			rlt = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlt;
	}

	private boolean newFile(final DriveApi.DriveContentsResult driveContentsResult) {
		boolean rlt = false;
		try {
			final DriveContents driveContents = driveContentsResult.getDriveContents();
			OutputStream out = driveContents.getOutputStream();
			Writer w = new OutputStreamWriter(out);
			new BackupUtil().backupFromFile(w);
			// Besides title and type, the metadata stores the first and last record dates, stars
			// the file and sets its last-viewed date to the last record's date.
			final MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
					.setTitle("weight_backup.json")
					.setMimeType("text/plain")
					.setCustomProperty(lastDateInsert, String.valueOf(WeightDB.getLastWeight().getDateAdded()))
					.setCustomProperty(firstDateInsert, String.valueOf(WeightDB.getFirstWeight().getDateAdded()))
					.setLastViewedByMeDate(WeightDB.getLastWeight().getDateAddedValue())
					.setStarred(true)
					.build();
			DriveFolder.DriveFileResult fileResult = Drive.DriveApi.getRootFolder(mGoogleApiClient)
					.createFile(mGoogleApiClient, changeSet, driveContents).await();
			// Success means Drive created the file in the root folder with the written contents.
			rlt = fileResult.getStatus().isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlt;
	}

}

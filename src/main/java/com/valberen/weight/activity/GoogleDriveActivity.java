/*
 * Lets the user back up app data to Google Drive and restore it from there. onCreate builds the
 * Drive client and connects it when the network is up; clickLogin retries the connection. Upload
 * runs BackupTask → queryFile → createFile, and download runs getBackupFile → RestoreTask. Both
 * locate the backup by searching text/plain files for the title weight_backup.json. Outcomes are
 * posted as DriveEvent values on EventBus and handled in onEventMainThread, which switches between
 * the sync, loading and login panels. The activity receives these events only between onStart and
 * onStop.
 */
package com.valberen.weight.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.DriveEvent;
import com.valberen.weight.util.BackupUtil;
import com.valberen.weight.util.Unit;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Google Drive Activity
 * 
 */
public class GoogleDriveActivity extends BaseBackupActivity {
	/**
	 * Each of these ids must exist in sync_layout; the binder looks them up as required views.
	 */
	@BindView(R.id.layout_sync)
	View syncView;
	@BindView(R.id.layout_sync_loading)
	View loadingView;
	@BindView(R.id.layout_login)
	View loginView;
	@BindView(R.id.sync_status)
	TextView loadingText;
	@BindView(R.id.sync_history)
	TextView logText;

	/**
	 * Shared by BackupTask, the writer thread in createFile and RestoreTask; it is only assigned
	 * inside onCreate's try block, after the toolbar setup.
	 */
	private BackupUtil util;
	/**
	 * Kept as a field so onResume can set the navigation icon again each time the activity returns
	 * to the foreground.
	 */
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// content view
		setContentView(R.layout.sync_layout);
		// This runs after setContentView because the binder finds the views in the inflated
		// layout.
		ButterKnife.bind(this);
		try {
			// toolbar
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle("Google Drive");
			// A failure here is swallowed so the navigation icon, listener, util and client setup
			// below still run.
			try {
				setSupportActionBar(toolbar);
			} catch (Throwable e) {
			}
			toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			util = new BackupUtil();
			// build client
			buildGoogleClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a network nothing connects here; the user must press login, and clickLogin
		// checks the network again.
		if (isNetworkConnected()) {
			uiConnecting();
			// onEventMainThread shows the sync panel on ConnectSuccess and the login panel on
			// ConnectFailure.
			connectGoogleClient();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
	}

	@OnClick(R.id.login)
	public void clickLogin() {
		if (isNetworkConnected()) {
			uiConnecting();
			connectGoogleClient();
		} else {
			showMessage("Network is not available!");
			uiLogin();
		}
	}

	@OnClick(R.id.btn_sync_up)
	public void clickUpload() {
		uiUploading();
		// Export and upload start off the main thread; the loading panel stays up until a SyncUp
		// event arrives.
		new BackupTask().execute();
	}

	@OnClick(R.id.btn_sync_down)
	public void clickDownload() {
		uiDownloading();
		// The query is asynchronous, so the loading panel stays until the callback or RestoreTask
		// posts a SyncDown event.
		getBackupFile();
	}

	/* Check if backup file exists already */
	private void queryFile() {

		// Decides how to upload: with no text/plain files, or none titled weight_backup.json, it
		// creates directly. When one matches, it deletes that file first and creates only if
		// removeFile returned true.
		ResultCallback<DriveApi.MetadataBufferResult> metadataCallback = new ResultCallback<DriveApi.MetadataBufferResult>() {
			@Override
			public void onResult(DriveApi.MetadataBufferResult result) {
				if (!result.getStatus().isSuccess()) {
					EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
					return;
				}
				MetadataBuffer mdb = result.getMetadataBuffer();
				// The title comparison ignores case and the loop stops at the first match, so at
				// most one old backup is deleted per upload.
				if (mdb.getCount() != 0) {// there is a oldfile
					DriveId driveId = null;
					for (int i = 0; i < mdb.getCount(); i++) {
						Metadata md = mdb.get(i);
						if ("weight_backup.json".equalsIgnoreCase(md.getTitle())) {
							driveId = md.getDriveId();
							break;
						}
					}
					if (driveId == null) {
						createFile();
						return;
					}
					// remove old file
					if (removeFile(driveId))
						createFile();
					else
						EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
				} else {
					createFile();
				}
			}

		};
		// The query filters only on MIME type; the title check happens in the callback above.
		Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain")).build();
		Drive.DriveApi.query(getGoogleApiClient(), query).setResultCallback(metadataCallback);
	}

	/* if backup file is already exists, remove it */
	private boolean removeFile(DriveId driveId) {
		// rlt becomes false only when getFile or delete throws; the pending result of delete is
		// not inspected.
		boolean rlt = true;
		try {
			DriveFile foundFile = Drive.DriveApi.getFile(getGoogleApiClient(), driveId);
			if (foundFile != null)
				foundFile.delete(getGoogleApiClient());
		} catch (Exception e) {
			e.printStackTrace();
			rlt = false;
		}
		return rlt;
	}

	/* create a backup file and write content */
	private void createFile() {
		// Last step of the chain. It posts SyncUpSuccess once Drive reports the new file created.
		final ResultCallback<DriveFolder.DriveFileResult> fileCallback = result -> {
			if (!result.getStatus().isSuccess()) {
				EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
				return;
			}
			EventBus.getDefault().post(DriveEvent.EventType.SyncUpSuccess);
		};

		// Middle step: newDriveContents → this callback → writer thread → createFile in the root
		// folder → fileCallback.
		final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = result -> {
			if (!result.getStatus().isSuccess()) {
				EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
				return;
			}
			final DriveContents driveContents = result.getDriveContents();

			// The backup is written on its own thread so backupFromFile's I/O stays out of the
			// callback; a write failure posts SyncUpFailure and skips file creation.
			new Thread() {
				public void run() {
					OutputStream outputStream = driveContents.getOutputStream();
					Writer writer = new OutputStreamWriter(outputStream);
					try {
						util.backupFromFile(writer);
					} catch (Exception e1) {
						e1.printStackTrace();
						EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
						return;
					}
					// Title and MIME type must stay equal to what queryFile and getBackupFile
					// search for, or later uploads would not replace this file and restores would
					// not find it.
					MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle("weight_backup.json").setMimeType("text/plain").setStarred(true).build();
					Drive.DriveApi.getRootFolder(getGoogleApiClient()).createFile(getGoogleApiClient(), changeSet, driveContents).setResultCallback(fileCallback);
				}
			}.start();
		};

		// Starts the upload chain by asking Drive for empty contents.
		Drive.DriveApi.newDriveContents(getGoogleApiClient()).setResultCallback(driveContentsCallback);
	}

	/* Get the driveid of backup file */
	private void getBackupFile() {
		ResultCallback<DriveApi.MetadataBufferResult> metadataCallback = new ResultCallback<DriveApi.MetadataBufferResult>() {
			@Override
			public void onResult(DriveApi.MetadataBufferResult result) {
				// The catch makes sure any exception while reading the buffer still posts
				// SyncDownFailure, so the loading panel is always replaced.
				try {
					if (!result.getStatus().isSuccess()) {
						EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
						return;
					}
					MetadataBuffer mdb = result.getMetadataBuffer();
					if (mdb.getCount() != 0) {// find the backup file
						DriveId driveId = null;
						for (int i = 0; i < mdb.getCount(); i++) {
							Metadata md = mdb.get(i);
							if ("weight_backup.json".equalsIgnoreCase(md.getTitle())) {
								driveId = md.getDriveId();
								// Only the first file whose title matches is restored; returning
								// ends the loop.
								new RestoreTask().execute(driveId);
								return;
							}
						}
						// Text/plain files exist, but none has the backup title.
						EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
					} else {
						EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
					}
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
				}
			}
		};

		Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain")).build();
		Drive.DriveApi.query(getGoogleApiClient(), query).setResultCallback(metadataCallback);
	}

	// background task for backup
	class BackupTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// use fixed units for the export
				Unit.weightUnit = 2L;
				Unit.heightUnit = 1L;
				util.exportToFile();
				// upload it to google drive
				queryFile();
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(DriveEvent.EventType.SyncUpFailure);
			}
			// reset the unit
			Unit.initWeightHeightUnit(GoogleDriveActivity.this);
			// The Boolean is not used; results reach the UI only through EventBus.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	// background task for restore
	class RestoreTask extends AsyncTask<DriveId, Void, Boolean> {

		@Override
		protected Boolean doInBackground(DriveId... driveIds) {

			try {
				// read content from file
				DriveFile file = Drive.DriveApi.getFile(getGoogleApiClient(), driveIds[0]);
				// await blocks until Drive opens the file, which is allowed here because
				// doInBackground runs off the main thread.
				DriveApi.DriveContentsResult driveContentsResult = file.open(getGoogleApiClient(), DriveFile.MODE_READ_ONLY, null).await();
				if (!driveContentsResult.getStatus().isSuccess()) {
					EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
					return true;
				}
				DriveContents driveContents = driveContentsResult.getDriveContents();
				BufferedReader reader = new BufferedReader(new InputStreamReader(driveContents.getInputStream()));
				try {
					util.restoreFromDrive(reader);
					EventBus.getDefault().post(DriveEvent.EventType.SyncDownSuccess);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
				}
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(DriveEvent.EventType.SyncDownFailure);
			}
			return true;
		}
	}

	/** ****** EventBus ********* */
	@Override
	public void onStart() {
		super.onStart();
		// Events posted while the activity is stopped are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Runs on the main thread, so it may touch views. Each Sync outcome returns to the sync panel
	 * before showing its message.
	 */
	public void onEventMainThread(DriveEvent.EventType result) {
		if (result == DriveEvent.EventType.ConnectSuccess) {
			uiSync();
		} else if (result == DriveEvent.EventType.ConnectFailure) {
			uiLogin();
		} else if (result == DriveEvent.EventType.Connecting) {
			uiConnecting();
		} else if (result == DriveEvent.EventType.SyncUpFailure) {
			uiSync();
			showMessage("Failed to backup data.");
		} else if (result == DriveEvent.EventType.SyncUpSuccess) {
			uiSync();
			showMessage("Backup data successfully.");
		} else if (result == DriveEvent.EventType.SyncDownFailure) {
			uiSync();
			showMessage("Failed to restore data.");
		} else if (result == DriveEvent.EventType.SyncDownSuccess) {
			uiSync();
			showMessage("restore data successfully.");
		}

	}

	// show the UI to sync
	private void uiSync() {
		// Resets the status text because the uploading and downloading states overwrite it.
		loadingText.setText(R.string.msg_sync_backing);
		syncView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
	}

	// show the loading view
	private void uiConnecting() {
		loadingText.setText(R.string.alp_msg_connect_4dots);
		syncView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
	}

	// hide the loading view
	private void uiLogin() {
		// Unlike the other panel switches, this one leaves loadingText unchanged.
		syncView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
	}

	// show the loading view
	private void uiUploading() {
		loadingText.setText("Backup data....");
		syncView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
	}

	// show the loading view
	private void uiDownloading() {
		loadingText.setText("Downloading data....");
		syncView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
	}

}

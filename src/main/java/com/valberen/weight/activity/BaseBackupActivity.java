/*
 * Abstract base screen that connects a Google API client with the Drive file and app-folder scopes
 * and reports connection state as DriveEvent.EventType values on the default EventBus.
 * connectGoogleClient builds the client when none exists and connects. A failure that has a
 * resolution starts a sign-in flow, whose result returns through onActivityResult, which
 * reconnects or reposts the current state. authInProgress stops a second resolution from starting
 * while one is running. The client is disconnected in onStop and is null until it is built.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.valberen.weight.activity.event.DriveEvent;

import de.greenrobot.event.EventBus;

public abstract class  BaseBackupActivity extends BaseActivity{

	private static final String TAG = "BaseBackupActivity";
	/**
	 * Request code that onActivityResult matches to the resolution result.
	 */
	private static final int REQUEST_OAUTH = 1;
	private static final String AUTH_PENDING = "auth_state_pending";
	/**
	 * True from the start of a resolution until its result arrives; it is also saved in instance
	 * state.
	 */
	private boolean authInProgress = false;

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Connects the Google API client, building it first if needed.
	 */
	protected void connectGoogleClient(){
		if (mGoogleApiClient == null){
			buildGoogleClient();
		}
		mGoogleApiClient.connect();
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putBoolean(AUTH_PENDING, authInProgress);
	}

	protected void buildGoogleClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Drive.API).addScope(Drive.SCOPE_FILE)
				.addScope(Drive.SCOPE_APPFOLDER)
				.addConnectionCallbacks(
						new GoogleApiClient.ConnectionCallbacks() {
							@Override
							public void onConnected(Bundle connectionHint) {
								Log.i(TAG, "Connected!!!");
								EventBus.getDefault().post(DriveEvent.EventType.ConnectSuccess);
							}

							@Override
							public void onConnectionSuspended(int cause) {
								// Both known causes are logged; any suspension then posts
								// ConnectFailure.
								if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
									Log.i(TAG, "Connection lost.  Cause: Network Lost.");
								} else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
									Log.i(TAG,
											"Connection lost.  Reason: Service Disconnected");
								}
								EventBus.getDefault().post(DriveEvent.EventType.ConnectFailure);
							}
						})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(
									ConnectionResult result) {
								Log.i(TAG,
										"Connection failed. Cause: "
												+ result.toString());
								// No resolution: show the Play services error dialog and report
								// failure.
								if (!result.hasResolution()) {
									GooglePlayServicesUtil
											.getErrorDialog(
													result.getErrorCode(),
													BaseBackupActivity.this, 0)
											.show();
									EventBus.getDefault().post(DriveEvent.EventType.ConnectFailure);
									return;
								}
								// While a resolution is running, further failures are ignored and
								// post no event.
								if (!authInProgress) {
									try {
										Log.i(TAG,
												"Attempting to resolve failed connection");
										authInProgress = true;
										result.startResolutionForResult(BaseBackupActivity.this,
												REQUEST_OAUTH);
									} catch (IntentSender.SendIntentException e) {
										Log.e(TAG,
												"Exception while starting resolution activity",
												e);
										EventBus.getDefault().post(DriveEvent.EventType.ConnectFailure);
									}
								}
							}
						}).build();
	}

	/**
	 * @return true if a Wi-Fi or mobile network is available and false
	 *         if not
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
	protected boolean isNetworkConnected() {
		// Stays false if a lookup throws, for example when a network type returns null info.
		// isAvailable reports whether a network can be used, not whether it is connected.
		boolean connected = false;
		try {
			ConnectivityManager connMgr;
			connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (!wifiInfo.isAvailable() && !mobileInfo.isAvailable()) {
				connected = false;
			} else {
				connected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connected;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_OAUTH:
				authInProgress = false;
				// Only RESULT_OK acts. An idle client reconnects; otherwise the current connected
				// or connecting state is reposted.
				if (resultCode == RESULT_OK) {
					if (!mGoogleApiClient.isConnecting()
							&& !mGoogleApiClient.isConnected()) {
						mGoogleApiClient.connect();
						EventBus.getDefault().post(DriveEvent.EventType.Connecting);
					}else if(mGoogleApiClient.isConnected()){
						EventBus.getDefault().post(DriveEvent.EventType.ConnectSuccess);
					}else if(mGoogleApiClient.isConnecting()){
						EventBus.getDefault().post(DriveEvent.EventType.Connecting);
					}
				}
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null check covers screens that never built the client.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	public GoogleApiClient getGoogleApiClient(){
		return mGoogleApiClient;
	}
}

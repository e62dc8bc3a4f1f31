/*
 * Connects a GoogleApiClient for the Fitness Sensors API and reports its state as FitEvent values
 * posted on the EventBus. onCreateView builds the client, onStart starts connecting and sets the
 * status views, and onStop disconnects. A failed connection without a resolution shows the Play
 * services error dialog and posts FAIL; one with a resolution launches it under REQUEST_OAUTH
 * unless one is already pending, and onActivityResult clears that flag and connects again on
 * RESULT_OK. The pending flag is saved in the instance state so a recreated fragment does not
 * launch a second resolution.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.valberen.weight.R;

import de.greenrobot.event.EventBus;

public class GoogleFitFragment extends Fragment{
    // Logging stuff
    private final String TAG = "Weight";

	TextView status;
    View content;
    View progress;

	/**
	 * Request code for the resolution activity, checked in onActivityResult.
	 */
	private static final int REQUEST_OAUTH = 1;

    /**
     * Bundle key under which authInProgress is saved and restored.
     */
    private static final String AUTH_PENDING = "auth_state_pending";
    /**
     * True from launching a resolution until its result arrives; while true, further connection
     * failures launch nothing.
     */
    private boolean authInProgress = false;

    /**
     * Built in onCreateView and used in onStart, onStop and onActivityResult.
     */
    private GoogleApiClient mClient = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.google_fit, container, false);

        // Restored before the client is built so a resolution pending before recreation is not
        // started again.
        if (savedInstanceState != null) {
            authInProgress = savedInstanceState.getBoolean(AUTH_PENDING);
        }

		// An exception from the view lookups or the client build is printed and swallowed, and the
		// view is still returned.
		try {
            status = (TextView) rootView.findViewById(R.id.status);
            content = rootView.findViewById(R.id.content);
            progress = rootView.findViewById(R.id.progress);
            buildFitnessClient();
		} catch (Exception e ) {
			e.printStackTrace();
		}
		
		return rootView;
	}

    /*
    * Init first state
    * */
    private void initView() {
        // Reads the state at call time; connect() completes asynchronously, and the callbacks post
        // FitEvents rather than calling this method.
        boolean isConnected = (mClient != null && mClient.isConnected()) ? true : false;
        content.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        progress.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        status.setText(isConnected ? "Connected" : "Fails");
    }

	/*	=================================================================================================
	 **  Life cycle methods
	 *=================================================================================================*/
	@Override
	public void onStart() {
        EventBus.getDefault().register(this);
		super.onStart();

        Log.i(TAG, "Connecting...");
        mClient.connect();

        initView();
	}

	@Override
	public void onStop() {
        EventBus.getDefault().unregister(this);
		super.onStop();
        // Disconnects only when connected.
        if (mClient.isConnected()) {
            mClient.disconnect();
        }
    }

    /*=================================================================================================
     **  Event listener
     *=================================================================================================*/
    public void onEventMainThread(FitEvent event) {
    }

    /*=================================================================================================
     **  Callback methods
     *=================================================================================================*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for the resolution request clears the pending flag; other result codes post
		// no event.
		if (requestCode == REQUEST_OAUTH) {
            authInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mClient.isConnecting() && !mClient.isConnected()) {
                    mClient.connect();
                    EventBus.getDefault().post(new FitEvent(FitEvent.CONNECTING));
                } else if (mClient.isConnected()) {
                    EventBus.getDefault().post(new FitEvent(FitEvent.CONNECTED));
                } else if (mClient.isConnecting()) {
                    EventBus.getDefault().post(new FitEvent(FitEvent.CONNECTING));
                }
            }
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can restore it after the fragment is recreated.
        outState.putBoolean(AUTH_PENDING, authInProgress);
    }

    /*=================================================================================================
     **  Initial methods
     *=================================================================================================*/
    /**
     * Build a {@link GoogleApiClient} for the Fitness sensors API. A failed connection with a
     * resolution is resolved through the OnConnectionFailedListener.
     */
    private void buildFitnessClient() {
        // Builds the client with the Sensors API and one read scope; the callbacks below post
        // FitEvents and start a resolution when possible.
        mClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Fitness.SENSORS_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i(TAG, "Connected!!!");
                                EventBus.getDefault().post(new FitEvent(FitEvent.CONNECTED));
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // The cause is only logged; CONNECTING is posted for any
                                // suspension cause.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                                }
                                EventBus.getDefault().post(new FitEvent(FitEvent.CONNECTING));
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.i(TAG, "Connection failed. Cause: " + result.toString());
                                // Show the localized error dialog
                                if(result.hasResolution() == false) {
                                    GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), getActivity(), 0).show();
                                    EventBus.getDefault().post(new FitEvent(FitEvent.FAIL));
                                } else {
                                    // While a resolution is pending, repeated failures are only
                                    // logged and post no event.
                                    if (!authInProgress) {
                                        try {
                                            Log.i(TAG, "Attempting to resolve failed connection");
                                            authInProgress = true;
                                            // Started from the fragment so the result comes to
                                            // this fragment's onActivityResult under
                                            // REQUEST_OAUTH.
                                            startIntentSenderForResult(result.getResolution().getIntentSender(),
                                                    REQUEST_OAUTH, null, 0, 0, 0, null);
                                        } catch (IntentSender.SendIntentException e) {
                                            Log.e(TAG,
                                                    "Exception while starting resolution activity", e);
                                            EventBus.getDefault().post(new FitEvent(FitEvent.FAIL));
                                        }
                                    }
                                }
                            }
                        }
                )
                .build();
    }

    /*=================================================================================================
     **  Event bus
     *=================================================================================================*/
    class FitEvent {
        /**
         * State codes carried by FitEvent: 1 connected, 2 failed, 3 connecting.
         */
        public static final int CONNECTED = 1;
        public static final int FAIL = 2;
        public static final int CONNECTING = 3;

        public FitEvent(int value) {
            this.value = value;
        }
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}

/*
 * Links the app to Google Fit through a GoogleApiClient with the sensors and history APIs, then
 * runs uploads and restores over that same client. Connection callbacks, button clicks and the
 * sign-in result each post a FitnessEvent on the default EventBus, and onEventMainThread turns
 * each state into which panels are shown. The GOOGLE_FIT_ENABLE preference records whether the
 * user last connected or disconnected, and onStart uses it to reconnect. The EventBus registration
 * and the client connection follow onStart and onStop, and authPending keeps a sign-in resolution
 * from being launched twice, surviving recreation through the saved state bundle.
 */
package com.valberen.weight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.valberen.weight.R;
import com.valberen.weight.util.GoogleFitUtil;
import com.valberen.weight.util.WeightUtil;

public class FitnessActivity extends BaseActivity {
    /**
     * Request code that marks the result of the resolution activity started in onConnectionFailed;
     * onActivityResult ignores every other code.
     */
    private static final int RC_FIT = 1;

    private final String logTag = "Weight";
    /**
     * True while a resolution activity is open: set before launching it, cleared in
     * onActivityResult, and restored in onCreate so a rotation during sign-in does not start a
     * second one.
     */
    private boolean authPending = false;

    /**
     * Built in onCreate and shared with the upload and restore tasks; the null checks in onStart,
     * onStop and viewData cover the time before buildClient has run.
     */
    private GoogleApiClient client = null;
    private Toolbar toolbar;

    @BindView(R.id.txt_upload)
    TextView uploadLabel;

    @BindView(R.id.txt_restore)
    TextView restoreLabel;

    @BindView(R.id.connect_detail)
    View connectDetail;

    @BindView(R.id.txt_note)
    TextView noteLabel;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.disconnect_btn)
    Button btnDisconnect;

    @BindView(R.id.connect_btn)
    Button btnConnect;

    /**
     * Sets the starting layout from the client's live state rather than from an event; in onCreate
     * the client is freshly built and not yet connected, so the connect button shows and the
     * detail panel is hidden. It leaves content and noteLabel as the layout defines them.
     */
    private void updateButtons() {
        boolean hidden = (client != null && client.isConnected());
        btnConnect.setVisibility(hidden ? View.GONE : View.VISIBLE);
        connectDetail.setVisibility(hidden ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Receives every FitnessEvent posted while the activity is registered, between onStart and
     * onStop, and maps its state to panel visibility; EventBus delivers this method on the main
     * thread even when the event was posted elsewhere.
     */
    public void onEventMainThread(FitnessEvent event) {
        noteLabel.setVisibility(View.VISIBLE);
        if (event.getState() == FitnessEvent.STATE_CONNECTED) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
            connectDetail.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            // Remembering the successful connection lets onStart reconnect without a click the
            // next time the screen opens.
            WeightUtil.putBooleanPref(this, "GOOGLE_FIT_ENABLE", true);
        } else if (event.getState() == FitnessEvent.STATE_FAILED) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if (event.getState() == FitnessEvent.STATE_DISCONNECTED) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            // Clearing the flag stops onStart from reconnecting on the next visit.
            WeightUtil.putBooleanPref(this, "GOOGLE_FIT_ENABLE", false);
        } else {
            // Reached for STATE_CONNECTING and any other value: the note, content and detail
            // panels are hidden and only the progress view shows until a later event arrives.
            noteLabel.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the client but does not connect it; connect is called later from onStart, the
     * connect button or onActivityResult, and the callbacks below report every outcome through
     * EventBus.
     */
    private void buildClient() {
        client = new GoogleApiClient.Builder(this)
                .addApi(Fitness.SENSORS_API)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i(logTag, "Connected!!!");
                                de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTED));
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(logTag, "Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(logTag, "Connection lost.  Reason: Service Disconnected");
                                }
                                // A suspended connection is shown as connecting, so the progress
                                // view replaces the controls until onConnected or a failure posts
                                // a new state.
                                de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTING));
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.i(logTag, "Connection failed. Cause: " + result.toString());
                                // Without a resolution there is nothing to launch, so the failure
                                // is reported at once and the connect button returns.
                                if (!result.hasResolution()) {
                                    // Show the localized error dialog
                                    GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                                            FitnessActivity.this, 0).show();
                                    de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_FAILED));
                                    return;
                                }
                                // While a resolution is already open, a repeated failure is
                                // ignored; its outcome arrives through onActivityResult with
                                // RC_FIT.
                                if (!authPending) {
                                    try {
                                        Log.i(logTag, "Attempting to resolve failed connection");
                                        // Set before the launch so a failure callback arriving
                                        // while the resolution screen opens does not start a
                                        // second one.
                                        authPending = true;
                                        result.startResolutionForResult(FitnessActivity.this, RC_FIT);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e(logTag, "Exception while starting resolution activity", e);
                                        de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_FAILED));
                                    }
                                }
                            }
                        }
                )
                .build();
    }

    public void applyTypeface(){
        Typeface tf = WeightUtil.getRegularTypeface(this);
        uploadLabel.setTypeface(tf);
        restoreLabel.setTypeface(tf);
        noteLabel.setTypeface(tf);
        btnConnect.setTypeface(tf);
        btnDisconnect.setTypeface(tf);
    }

    @OnClick(R.id.connect_btn)
    public void connectGoogleFit() {
        // The connecting event is posted before connect so the progress view shows before any
        // result callback fires.
        de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTING));
        client.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_FIT) {
            // Cleared whatever the result code, so a later failure may launch a new resolution.
            authPending = false;
            if (resultCode == RESULT_OK) {
                // On success, connect only if the client is idle; otherwise just report its
                // current state. A non-OK result is reported as the failed state.
                if (!client.isConnecting() && !client.isConnected()) {
                    client.connect();
                    de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTING));
                } else if (client.isConnected()) {
                    de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTED));
                } else if (client.isConnecting()) {
                    de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_CONNECTING));
                }
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_FAILED));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fitness_layout);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Google Fit");
        // Errors from installing the toolbar as the action bar are swallowed; the title and
        // navigation icon are still set on the toolbar itself.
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

        // Restores the flag saved in onSaveInstanceState; on a fresh start the bundle is null and
        // the flag starts false.
        authPending = bundle != null ? bundle.getBoolean("auth_state_pending") : false;
        buildClient();

        updateButtons();
        applyTypeface();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("auth_state_pending", authPending);
    }

    @Override
    public void onStart() {
        // Registering before the connect below lets the connected event reach onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        super.onStart();
        // Reconnects without a click only when the last user action left Google Fit enabled and
        // the client is idle; this connect posts no event of its own, so the view changes once
        // onConnected or a failure fires.
        if(WeightUtil.getBooleanPref(this, "GOOGLE_FIT_ENABLE", false)
                && client != null && !client.isConnected() && !client.isConnecting()){
            client.connect();
        }
    }

    @Override
    public void onStop() {
        // After unregistering, events posted by late client callbacks no longer reach this
        // activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
        // Pairs with the reconnect in onStart; the enable preference is left as it is, so the next
        // onStart connects again.
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    @OnClick(R.id.upload)
    public void upload() {
        // Each click runs a new task instance, since an AsyncTask can be executed only once.
        new UploadTask().execute(new String[0]);
    }

    @OnClick(R.id.restore)
    public void restore() {
        new RestoreTask().execute(new String[0]);
    }

    /**
     * disconnect from google fit
     */
    @OnClick(R.id.disconnect_btn)
    public void viewData() {
        // The disconnected event is posted even when the client was not connected, so the view
        // resets and the enable preference is cleared either way.
        if (client != null && client.isConnected()){
            client.disconnect();
        }
        de.greenrobot.event.EventBus.getDefault().post(new FitnessEvent(FitnessEvent.STATE_DISCONNECTED));
    }

    /**
     * Carries one of the four state constants over EventBus; onEventMainThread treats any value
     * other than connected, failed or disconnected like connecting.
     */
    class FitnessEvent {
        public static final int STATE_CONNECTED = 1;
        public static final int STATE_FAILED = 2;
        public static final int STATE_CONNECTING = 3;
        public static final int STATE_DISCONNECTED = 4;

        private int state;

        public FitnessEvent(int mState) {
            state = mState;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Runs GoogleFitUtil.upload with this activity and the shared client off the main thread.
     * Exceptions are printed and the result is always true, so the dialog closes either way.
     */
    class UploadTask extends AsyncTask {
        /**
         * One dialog per task instance, created with the activity as its context when the task is
         * constructed on the main thread.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(FitnessActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_sync_backing));
            progressDialog.show();
        }

        protected Boolean uploadData(String... args) {
            try {
                GoogleFitUtil fitnessSync = new GoogleFitUtil();
                fitnessSync.upload(FitnessActivity.this, client);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask hands over an Object[]; the cast to String[] holds because upload
            // passes new String[0] as the whole varargs array.
            return uploadData((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground; the Boolean is passed on but
            // hideDialog ignores it and only dismisses the dialog.
            hideDialog((Boolean)result);
        }

        protected void hideDialog(Boolean result) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same shape as UploadTask, but calls GoogleFitUtil.restore with only the client.
     */
    class RestoreTask extends AsyncTask {
        private final ProgressDialog progressDialog = new ProgressDialog(FitnessActivity.this);

        @Override
        protected void onPreExecute() {
            // Shows the waiting message in place of the backing-up text that UploadTask uses.
            progressDialog.setMessage(getString(R.string.msg_load_wait));
            progressDialog.show();
        }

        protected Boolean restoreData(String... args) {
            try {
                GoogleFitUtil fitnessSync = new GoogleFitUtil();
                fitnessSync.restore(client);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same cast as in UploadTask, valid because restore passes new String[0].
            return restoreData((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            hideDialog((Boolean)result);
        }

        protected void hideDialog(Boolean result) {
            progressDialog.dismiss();
        }
    }
}

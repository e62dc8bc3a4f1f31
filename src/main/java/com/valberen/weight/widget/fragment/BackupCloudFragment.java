/*
 * Runs the cloud backup screen. Two buttons switch the layout into a loading state, set a status
 * text and start a background task. A main-thread handler then switches the layout back and
 * refreshes a history line built from stored sync preferences. The restore button also starts
 * BaasRestoreService before its task runs. Each tap, each handler message and onPause cancel any
 * task still held in currentTask. onCreateView must run first, because every other method reads
 * containerView and settingFile, which it assigns.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.util.SQLiteUtils;
import com.valberen.weight.R;
import com.valberen.weight.service.BaasRestoreService;
import com.valberen.weight.util.CUtil;

public class BackupCloudFragment extends Fragment {

    private View containerView;
    private SharedPreferences settingFile;
    private View btnUp;
    private View btnDown;

    private final int STATUS_SYNC = 1;
    private final int STATUS_DONE = 2;

    /**
     * Runs on the main thread and is the only place the loading state is left. STATUS_SYNC shows
     * the loading layout and STATUS_DONE shows the buttons. Any other code only refreshes the
     * history line. The held task is cancelled first because a message is taken as the end of the
     * running task.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (currentTask != null && !currentTask.isCancelled()) {
                    currentTask.cancel(true);
                }

                if (msg.what == STATUS_SYNC) {
                    switchView(true);
                } else if (msg.what == STATUS_DONE) {
                    switchView(false);
                }

                initLog();
            } catch (Exception e) {
                Log.e("Weight", e.getMessage(), e);
            }
        }
    };

    /**
     * Holds the latest background task so that a later tap, a handler message or onPause can
     * cancel it. It is null until the first tap.
     */
    private AsyncTask<Void, Void, Void> currentTask;

    public BackupCloudFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sync, container, false);
        this.containerView = view;
        settingFile = getActivity().getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        initView();
        updateOldRecords();
        initTypeface();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }
    }

    /**
     * Must run after containerView is set. It wires both buttons and fills the history line once,
     * so the screen opens with the last stored result.
     */
    private void initView() {
        btnUp = containerView.findViewById(R.id.btn_sync_up);
        btnDown = containerView.findViewById(R.id.btn_sync_down);

        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView statusView = (TextView) containerView.findViewById(R.id.sync_status);
                statusView.setText(getString(R.string.msg_sync_backing));
                switchView(true);

                if (currentTask != null && !currentTask.isCancelled()) {
                    currentTask.cancel(true);
                }

                // The background step only posts STATUS_DONE, so the buttons replace the loading
                // view as soon as the handler runs on the main thread.
                currentTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        uiHandler.sendEmptyMessage(STATUS_DONE);
                        return null;
                    }
                };
                currentTask.execute();
            }
        });

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore work is handed to BaasRestoreService. The task below does not wait
                // for the service, so the loading view ends independently of it.
                Intent intent = new Intent(getActivity(), BaasRestoreService.class);
                getActivity().startService(intent);

                TextView statusView = (TextView) containerView.findViewById(R.id.sync_status);
                statusView.setText(getString(R.string.msg_sync_restoring));
                switchView(true);

                if (currentTask != null && !currentTask.isCancelled()) {
                    currentTask.cancel(true);
                }

                currentTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        uiHandler.sendEmptyMessage(STATUS_DONE);
                        return null;
                    }
                };
                currentTask.execute();
            }
        });

        initLog();
    }

    /**
     * true hides the button layout and shows the loading layout, and false does the reverse, so
     * exactly one of the two is visible.
     */
    private void switchView(boolean isSync) {
        if (isSync) {
            containerView.findViewById(R.id.layout_sync).setVisibility(View.GONE);
            containerView.findViewById(R.id.layout_sync_loading).setVisibility(View.VISIBLE);
        } else {
            containerView.findViewById(R.id.layout_sync).setVisibility(View.VISIBLE);
            containerView.findViewById(R.id.layout_sync_loading).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the last-sync line from three preferences. SYNC_OPERATION, compared ignoring case,
     * picks the backup or restore messages. SYNC_DONE picks success or failure and the colour.
     * SYNC_TIME, defaulting to now, is formatted as the prefix. For example, "sync_down" with
     * SYNC_DONE false gives the date, a space and the restore-failed text in red. With no stored
     * operation the no-sync text stays, shown grey unless SYNC_DONE was stored as false.
     */
    private void initLog() {
        TextView history = (TextView) containerView.findViewById(R.id.sync_history);
        String detail = getString(R.string.msg_no_sync);
        String operation = settingFile.getString("SYNC_OPERATION", null);
        boolean isDone = settingFile.getBoolean("SYNC_DONE", true);
        String date = CUtil.getDateFormatFull(settingFile.getLong("SYNC_TIME", CUtil.getCurrentDate()));

        if ("SYNC_UP".equalsIgnoreCase(operation)) {
            if (isDone) {
                detail = date + " " + getString(R.string.msg_sync_back_success);
            } else {
                detail = date + " " + getString(R.string.msg_sync_back_fail);
            }
        } else if ("SYNC_DOWN".equalsIgnoreCase(operation)) {
            if (isDone) {
                detail = date + " " + getString(R.string.msg_sync_restore_success);
            } else {
                detail = date + " " + getString(R.string.msg_sync_restore_fail);
            }
        }

        history.setTextColor(isDone ? Color.GRAY : Color.RED);
        history.setText(detail);
    }

    /**
     * Sets sync to 0 wherever it is null in the Weights and Goals tables, so those rows have a
     * definite value. Any SQL error, such as a missing table or column, is printed and ignored so
     * the screen still opens.
     */
    private void updateOldRecords() {
        try {
            SQLiteUtils.execSql("update Weights set sync=0 where sync is null");
            SQLiteUtils.execSql("update Goals set sync=0 where sync is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the CUtil typeface to the history and button labels. Each of these ids must exist in
     * the sync layout, or setTypeface is called on null.
     */
    private void initTypeface() {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) containerView.findViewById(R.id.sync_history)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.sync_txt_up)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.btn_sync_up_detail)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.sync_txt_down)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.sync_txt_down_detail)).setTypeface(tf);
    }
}

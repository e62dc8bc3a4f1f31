/*
 * Shows a panel in one of two states, buttons or a loading message, and switches between them as
 * backup or restore runs. Backup hands the work to BackupService and waits for a ValueEvent on the
 * bus; restore reads the user's node once and writes through FirebaseWeightSync. The bus
 * subscription lasts only from onStart to onStop, so a ValueEvent posted while the screen is
 * stopped isn't received here.
 */
package com.valberen.weight.social.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ValueEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.service.BackupService;
import com.valberen.weight.util.FirebaseWeightSync;

import de.greenrobot.event.EventBus;

/**
 * Cloud backup of the signed-in user's weights under the sync node (prd/sync/&lt;uid&gt;/&lt;date&gt;).
 * Back up starts BackupService, which uploads the weights not yet synced and posts a ValueEvent;
 * Restore adds each stored weight whose date has no local entry.
 */
public class SocialBackupFragment extends Fragment {
    /**
     * Kept for showLoading and showResult, which look up the status views on each call.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sync, container, false);
        rootView.findViewById(R.id.btn_sync_up).setOnClickListener(v -> backup());
        rootView.findViewById(R.id.btn_sync_down).setOnClickListener(v -> restore());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once registered, the bus calls onEventMainThread on the main thread for each ValueEvent
        // posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart; without it the bus would go on delivering to a
        // stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void backup() {
        // Without a signed-in user there is no node to write to, so it fails at once and never
        // starts the service.
        if (!FirebaseUtil.isLogin()) {
            showResult(getString(R.string.msg_sync_back_fail));
            return;
        }
        showLoading(R.string.msg_sync_backing);
        // The service runs apart from this screen, and its result comes back only as a ValueEvent.
        getActivity().startService(new Intent(getActivity(), BackupService.class));
    }

    /** BackupService's upload is done. */
    public void onEventMainThread(ValueEvent event) {
        // Any ValueEvent shows success, because the event's contents aren't checked.
        showResult(getString(R.string.msg_sync_back_success));
    }

    private void restore() {
        String uid = FirebaseUtil.getUid();
        // A null uid means no signed-in user, and the node path needs it.
        if (uid == null) {
            showResult(getString(R.string.msg_sync_restore_fail));
            return;
        }
        showLoading(R.string.msg_sync_restoring);
        FirebaseUtil.buildSyncRef().child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // One sync object handles every child, and each child is a stored weight keyed by
                // date.
                FirebaseWeightSync sync = new FirebaseWeightSync();
                for (DataSnapshot weight : snapshot.getChildren()) {
                    sync.restoreWeight(weight);
                }
                // The weights are written even if the fragment has left its activity; only the
                // message is skipped, since getString needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                showResult(getString(R.string.msg_sync_restore_success));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (!isAdded()) {
                    return;
                }
                showResult(getString(R.string.msg_sync_restore_fail));
            }
        });
    }

    /**
     * Hides the buttons while work runs, so a second backup or restore can't be started.
     */
    private void showLoading(int message) {
        ((TextView) rootView.findViewById(R.id.sync_status)).setText(message);
        rootView.findViewById(R.id.layout_sync).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_sync_loading).setVisibility(View.VISIBLE);
    }

    private void showResult(String message) {
        // Guards the view updates when a callback arrives after the fragment has been detached.
        if (!isAdded()) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.sync_history)).setText(message);
        rootView.findViewById(R.id.layout_sync).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layout_sync_loading).setVisibility(View.GONE);
    }
}

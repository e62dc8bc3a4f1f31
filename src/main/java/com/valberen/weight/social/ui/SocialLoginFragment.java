/*
 * Shows an email and password form over a background tinted from the saved theme, and on the
 * button checks that both fields hold text before asking FirebaseAuth to sign in. The result
 * arrives asynchronously in a listener tied to the activity: success shows a toast and posts a
 * CountEvent on the default EventBus, and failure shows a snackbar.
 */
package com.valberen.weight.social.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CountEvent;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

/**
 * Signs in with email and password; on success posts CountEvent 12, the same as a finished sign-up.
 */
public class SocialLoginFragment extends Fragment {
    private EditText email;
    private EditText password;
    /**
     * Themed root layout that also anchors both snackbars, so onCreateView must set it before
     * login can run.
     */
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_login, parent, false);
        email = (EditText) view.findViewById(R.id.email);
        password = (EditText) view.findViewById(R.id.password);
        container = view.findViewById(R.id.theme_layout);
        // The theme index comes from the PARAM_THEME int preference, 0 when never saved, and
        // ThemeHelper turns it into the colour.
        container.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        // Text is not trimmed, so a field holding only spaces passes this check and goes to
        // Firebase as it is.
        if (TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {
            Snackbar.make(container, R.string.msg_data_empty, Snackbar.LENGTH_SHORT).show();
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), R.string.msg_login_success, Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new CountEvent(12));
                        } else {
                            Snackbar.make(container, R.string.msg_sync_login_fail, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}

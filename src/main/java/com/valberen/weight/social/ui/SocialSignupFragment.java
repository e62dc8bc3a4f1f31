/*
 * Creates an email-and-password account and stores the user's profile. It first checks that all
 * three fields are filled and that the email has an @ with text on both sides. It then shows a
 * progress dialog, signs in anonymously, and creates the account once that sign-in completes. On
 * success it writes the email and user name under users/<uid> and posts a CountEvent; on failure
 * it closes the hosting activity.
 */
package com.valberen.weight.social.ui;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CountEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.util.HashMap;
import java.util.Map;

public class SocialSignupFragment extends Fragment {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.username)
    EditText userName;
    @BindView(R.id.btn_signup)
    Button button;
    @BindView(R.id.theme_layout)
    View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_signup, container,false);
        ButterKnife.bind(this, view);
        // The background colour follows the theme index stored in the PARAM_THEME preference,
        // which defaults to 0 when unset.
        this.container.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));

        return view;
    }

    @OnClick(R.id.btn_signup)
    public void login(){
        if(TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText()) || TextUtils.isEmpty(userName.getText())){
            Snackbar.make(container,R.string.msg_data_empty, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Example: "a@b" has idx 1 and length 3, and 1 < 2, so it passes. "@b" (idx 0), "ab@" (idx
        // 2, not below 2) and text with no @ (idx -1) are all rejected.
        int idx = email.getText().toString().indexOf("@");
        if(idx <= 0 || idx >= email.getText().toString().length()-1){
            Snackbar.make(container,R.string.msg_error_email, Snackbar.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // The anonymous sign-in is awaited before the account is created. Its failure is handled
        // only by printing the trace.
        Task<AuthResult> anonymousTask = mAuth.signInAnonymously()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });

        // then runs whatever the anonymous task's outcome was and does not inspect it, so account
        // creation is attempted even if anonymous sign-in failed.
        anonymousTask.continueWithTask(new Continuation<AuthResult, Task<AuthResult>>() {
            @Override
            public Task<AuthResult> then(Task<AuthResult> anonymous) {
                return mAuth.createUserWithEmailAndPassword(email.getText().toString(), password.getText().toString());
            }
        }).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                progressDialog.dismiss();

                if(task.isSuccessful()){
                    // sign up succeeded: store the user profile
                    DatabaseReference usersRef = FirebaseUtil.buildRef("users");
                    Map<String, String> userMap = new HashMap<String, String>();
                    userMap.put("email", email.getText().toString());
                    userMap.put("userName", userName.getText().toString());

                    // The profile is keyed by FirebaseUtil.getUid(), read only after creation
                    // succeeded. It holds only email and userName, the fields
                    // SocialProfileFragment reads besides avatar.
                    usersRef.child(FirebaseUtil.getUid()).setValue(userMap);

                    progressDialog.dismiss();
                    Toast.makeText(SocialSignupFragment.this.getContext(), R.string.msg_login_success, Toast.LENGTH_LONG).show();

                    EventBus.getDefault().post(new CountEvent(12));
                } else{
                    // On any failure, whether from anonymous sign-in or account creation, the
                    // hosting activity is closed and a failure toast is shown.
                    SocialSignupFragment.this.getActivity().finish();
                    Toast.makeText(SocialSignupFragment.this.getContext(), R.string.msg_sync_login_fail, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

/*
 * Shows the signed-in user's profile and lets them replace their avatar. When the view is created,
 * a realtime database query on users, matched to the current uid, fills in the name, avatar and
 * email. The listener is removed again when the view is destroyed. Tapping the avatar opens an
 * image picker. The chosen image is decoded, cropped to a thumbnail, encoded and written to the
 * user's avatar field on a background thread, then shown on the main thread.
 */
package com.valberen.weight.social.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.social.data.BitmapCodec;
import com.valberen.weight.util.FontManager;

public class SocialProfileFragment extends Fragment {

    @BindView(R.id.avatar)
    ImageView imageView;
    @BindView(R.id.email)
    TextView emailView;
    @BindView(R.id.name)
    TextView nameView;

    /**
     * Set in onCreateView and also used by the upload task to write the avatar.
     */
    DatabaseReference usersRef;
    private Query profileQuery;
    private ChildEventListener profileListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_profile, container,false);
        ButterKnife.bind(this, view);
        usersRef = FirebaseUtil.buildRef("users");
        FontManager.applyBoldFont(nameView);
        FontManager.applyLocalizedFont(emailView);

        // Ordering by key and matching the current uid selects at most the one child that holds
        // this user's profile.
        profileQuery = usersRef.orderByKey().equalTo(FirebaseUtil.getUid());
        profileListener = profileQuery.addChildEventListener(new BasicChildEventListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                nameView.setText(dataSnapshot.child("userName").getValue().toString());
                Object avatarObj = dataSnapshot.child("avatar").getValue();
                if(avatarObj != null){
                    imageView.setImageBitmap(BitmapCodec.decodeBitmap(avatarObj.toString()));
                }
                Object obj = dataSnapshot.child("email").getValue();
                if(obj != null){
                    emailView.setText(obj.toString());
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops database callbacks from writing to views that no longer exist.
        profileQuery.removeEventListener(profileListener);
        super.onDestroyView();
    }

    @OnClick(R.id.avatar)
    public void clickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The request code 1889 is what onActivityResult checks to recognise this pick.
        getActivity().startActivityForResult(intent, 1889);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 final Intent intent) {
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1889 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = intent.getData();
            new AvatarUploadTask().execute(imageUri);
        }
    }

    class AvatarUploadTask extends AsyncTask<Uri, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Uri... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap loadBitmap(Uri... data) {
            Bitmap bitmap = null;
            try {
                Uri uri = data[0];
                if (uri != null) {
                    bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uri));

                    // Scales and centre-crops the picture to 300 by 300 pixels, so stored avatars
                    // have a fixed size whatever the source.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                            300,
                            300);

                    String bitmapStr = BitmapCodec.encodeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100);

                    // Writes to users/<uid>/avatar, the same field the profile query reads.
                    usersRef.child(FirebaseUtil.getUid() + "/avatar").setValue(bitmapStr);
                } else {
                    Toast.makeText(getContext(), R.string.msg_image_error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the URI was null or any step threw. Otherwise it is the thumbnail,
            // returned without waiting for the database write to finish.
            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            // Runs on the main thread through onPostExecute, so the new avatar appears straight
            // away.
            imageView.setImageBitmap(bitmap);
        }
    }
}

/*
 * Holds image and output URIs, but its onCreate only runs the base setup, with no layout or other
 * work.
 */
package com.valberen.weight.activity;

import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class ImageUploadActivity extends AppCompatActivity {
    private Uri imageUri = null;
    private Uri outputUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

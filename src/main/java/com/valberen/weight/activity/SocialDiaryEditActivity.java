/*
 * Lets the user write a diary entry and optionally pick a photo to preview, then posts the text
 * through DiaryRepository. ButterKnife binds the photo view, the text field and the send button,
 * whose click calls send. Picked images arrive in onActivityResult, which resolves a file and
 * loads it with Picasso; send checks the text and saveDiary posts it, closing the screen on
 * success. The toolbar set up in onCreate is later given its icon and title in onResume.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.social.data.DiaryRepository;
import com.valberen.weight.util.FontManager;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SocialDiaryEditActivity extends BaseActivity {
	private Toolbar toolbar;

    @BindView(R.id.img_photo)
    ImageView imageView;
    @BindView(R.id.diary)
    EditText diaryView;

	private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.social_diary_compose);
        ButterKnife.bind(this);

		// Toolbar setup errors are swallowed so the editor still opens; onResume uses the same
		// toolbar field.
		try {
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Throwable t) {
		}

		setupInputFocus();
    }

	/**
	 * Applies the localised font to the text field and the bold font to the send button.
	 */
	private void setupInputFocus() {
        FontManager.applyLocalizedFont(diaryView);
        FontManager.applyBoldFont(findViewById(R.id.btn_send));
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 101 shows the image already held in imageUri; code 1889 carries a gallery Uri that
		// is resolved to a file path first.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				if (imageUri != null) {
					Picasso.with(this).load(imageUri)
							.into(imageView);
					imageView.setVisibility(View.VISIBLE);
				} else
					Log.w("Weight", "File URI is null");
			} else {
				Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == 1889 && resultCode == RESULT_OK) {
			Uri imagePath = data.getData();
			// Looks up the file path through the MediaStore DATA column; an empty or missing
			// cursor ends with an error toast.
			String[] file = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(imagePath,
					file, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT).show();
				return;
			}
			int columnIndex = cursor.getColumnIndex(file[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();

			// The image is shown only if the path names an existing file; imageUri then holds a
			// file Uri for it.
			if (filePath == null || !new File(filePath).exists()) {
				Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT).show();
			} else {
				imageUri = Uri.fromFile(new File(filePath));
				Picasso.with(this).load(imageUri).into(imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

    @OnClick(R.id.btn_send)
    public void send() {
        String diary = diaryView.getText().toString();
		// Empty text is refused with a toast and nothing is saved.
		if (TextUtils.isEmpty(diary)) {
			Toast.makeText(this, R.string.msg_empty_msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// The image argument is null, so only the text is posted.
		saveDiary(diary, null);
    }

    private void saveDiary(String content, String imageUrl) {
		// On success the screen closes via onBackPressed; on failure it stays open with the text
		// kept for another try.
		boolean result = DiaryRepository.postDiary(content, imageUrl);
		if (result) {
			Toast.makeText(this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
			onBackPressed();
		} else {
			Toast.makeText(this, R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		toolbar.setTitle(R.string.title_card_diary);
	}
}

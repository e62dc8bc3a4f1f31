/*
 * Shows the user's stored body photos as a horizontal strip, the selected photo in a large view,
 * and the body measurements recorded on or before that photo's date. New photos come from the
 * camera or the gallery. A permission check comes first, then an external activity is launched.
 * Its result returns through onActivityResult to a background task that downsamples the image,
 * saves a copy in the download folder, stores an Image record and may start a sync service. The
 * play button shows an animated GIF of all photos, cached in the download folder under the
 * overview_ prefix. Every change to the photo set deletes those GIFs so the next play rebuilds
 * them. selectedIndex decides which photo and measurements are shown, tempImagePath passes the raw
 * image path to saveCompressedPhoto, and EventBus codes link the fragment to its host between
 * onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ImageEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.service.ImageSyncUpService;
import com.valberen.weight.service.ImageTempSyncUpService;
import com.valberen.weight.util.AnimatedGifEncoder;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.ImageAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BodyProgressFragment extends Fragment {
    /**
     * Tag values kept on the play button; its click handler compares the tag string to tell
     * whether the overview GIF is playing.
     */
    private final String statusRunning = "STATUS_RUNNING";
    private final String statusStop = "STATUS_STOP";
    /**
     * File name prefix of generated overview GIFs. Every filter below matches on it plus a .gif
     * ending, lower-cased, so other files in the download folder are never touched.
     */
    private final String overviewPrefix = "overview_";
    /**
     * ButterKnife fills the bound views during onCreateView, so they are only usable after
     * ButterKnife.bind has run. Each body part has a label view and a value view.
     */
    @BindView(R.id.neck_label)
    TextView neckLabel;
    @BindView(R.id.neck_value)
    TextView neckValue;
    @BindView(R.id.chest_label)
    TextView chestLabel;
    @BindView(R.id.chest_value)
    TextView chestValue;
    @BindView(R.id.hip_label)
    TextView hipLabel;
    @BindView(R.id.hip_value)
    TextView hipValue;
    @BindView(R.id.waist_label)
    TextView waistLabel;
    @BindView(R.id.waist_value)
    TextView waistValue;
    /**
     * Measurement values in display units, written by LoadMeasuresTask on its background thread
     * and read in its onPostExecute.
     */
    private double neck;
    private double chest;
    private double hip;
    private double waist;
    /**
     * Silhouette image under the photo. It is chosen from the goal's sex value and hidden while
     * the overview plays.
     */
    private ImageView placeholderView;
    private ImageView photoView;
    /**
     * Sheet with the add-photo options. With a peek height of 0, the collapsed state leaves it
     * fully hidden.
     */
    private BottomSheetBehavior bottomSheet;
    private View maskView;
    private ImageAdapter adapter;
    /**
     * Adapter position of the photo on screen, or -1 when there is none; refreshList resets it to
     * 0 or -1.
     */
    private int selectedIndex = -1;
    private View mainContent;
    private FloatingActionButton playButton;
    private View introLayout;
    /**
     * Cached copy of the PARAM_SHOW_MEASURE_IN_PHOTO preference; it is read again when event code
     * 35 or 36 arrives.
     */
    private boolean showMeasureInPhoto;
    /**
     * Absolute path of the raw image that saveCompressedPhoto reads. createTempImageFile sets it
     * before the camera starts, and copyUriToTempFile sets it for gallery imports.
     */
    private String tempImagePath;

    @BindView(R.id.measure_layout)
    View measureView;
    @BindView(R.id.calf_left_value)
    TextView calfLeftValue;
    @BindView(R.id.calf_left_label)
    TextView calfLeftLabel;
    @BindView(R.id.calf_right_value)
    TextView calfRightValue;
    @BindView(R.id.calf_right_label)
    TextView calfRightLabel;
    @BindView(R.id.thigh_left_value)
    TextView thighLeftValue;
    @BindView(R.id.thigh_left_label)
    TextView thighLeftLabel;
    @BindView(R.id.thigh_right_value)
    TextView thighRightValue;
    @BindView(R.id.thigh_right_label)
    TextView thighRightLabel;
    @BindView(R.id.forearm_left_value)
    TextView forearmLeftValue;
    @BindView(R.id.forearm_left_label)
    TextView forearmLeftLabel;
    @BindView(R.id.forearm_right_value)
    TextView forearmRightValue;
    @BindView(R.id.forearm_right_label)
    TextView forearmRightLabel;
    @BindView(R.id.wrist_left_value)
    TextView wristLeftValue;
    @BindView(R.id.wrist_left_label)
    TextView wristLeftLabel;
    @BindView(R.id.wrist_right_value)
    TextView wristRightValue;
    @BindView(R.id.wrist_right_label)
    TextView wristRightLabel;
    /**
     * These views receive the label colour in applyTextColors, not the value colour.
     */
    @BindView(R.id.forearm_left_di)
    TextView forearmLeftDi;
    @BindView(R.id.forearm_right_di)
    TextView forearmRightDi;
    @BindView(R.id.calf_left_di)
    TextView calfLeftDi;
    @BindView(R.id.calf_right_di)
    TextView calfRightDi;
    @BindView(R.id.thigh_left_di)
    TextView thighLeftDi;
    @BindView(R.id.thigh_right_di)
    TextView thighRightDi;
    @BindView(R.id.wrist_left_di)
    TextView wristLeftDi;
    @BindView(R.id.wrist_right_di)
    TextView wristRightDi;
    /**
     * Limb values filled by LoadMeasuresTask alongside the four torso values above.
     */
    private double forearmLeft, forearmRight, wristLeft, wristRight, calfLeft, calfRight, thighLeft, thighRight;

    /**
     * The binding has to happen before initViews, which already uses measureView. The preference
     * is read before initViews too, because initViews sets the overlay's visibility from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_progress, container, false);
        ButterKnife.bind(this, view);
        showMeasureInPhoto = WeightUtil.getBooleanPref(getActivity(), "PARAM_SHOW_MEASURE_IN_PHOTO", false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles host events on the main thread. Code 31 is answered by posting code 32 with the
     * selected photo's short date, the same event showSelectedPhoto posts. Code 34 asks for
     * confirmation before deleting. Codes 35 and 36 re-apply the overlay preference. Codes 31 and
     * 34 do nothing when no photo is selected.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (31L == event.getCode()) {
            if (selectedIndex >= 0) {
                PayloadEvent _event = new PayloadEvent(32L);
                _event.setPayload(String.valueOf(WeightUtil.formatShortDate(adapter.getImage(selectedIndex).getDateAdded())));
                EventBus.getDefault().post(_event);
            }
        } else if (34L == event.getCode()) { // Delete
            if (selectedIndex >= 0) {
                showDeleteDialog();
            }
        } else if (36L == event.getCode()
                || 35L == event.getCode()) {
            showMeasureInPhoto = WeightUtil.getBooleanPref(getActivity(), "PARAM_SHOW_MEASURE_IN_PHOTO", false);
            measureView.setVisibility(showMeasureInPhoto ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Code 6 goes straight to launchCamera, without the permission check in takePhoto. Code 7 goes
     * through pickFromGallery, which has its own check.
     */
    public void onEventMainThread(ImageEvent event) {
        if (6 == event.getCode()) {
            launchCamera();
        } else if (7 == event.getCode()) {
            pickFromGallery();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is tested, but CAMERA is requested together with it under
     * request code 2891. After that request the method returns, so the user has to pick again once
     * permission is granted.
     */
    private void pickFromGallery() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera), 2891, permissions);
            return;
        }
        try {
            // The picker is started from the activity with request code 2896, the code
            // onActivityResult matches for gallery imports. Any exception from starting it is
            // printed and ignored.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(pickPhoto, 2896);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On confirmation, the image selected at click time is removed with deleteWithSync.
     * deleteImagesByDate then runs for its dateAdded value, and its file is deleted if a path is
     * set. Overview GIFs are removed so the next play rebuilds without this photo. refreshList
     * then selects position 0 again. Cancel only dismisses the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(getActivity()));
        builder.setTitle(R.string.label_delete);
        builder.setMessage(R.string.msg_confirm_delete);
        builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Image image = adapter.getImage(selectedIndex);
                image.deleteWithSync();
                ImageDao.deleteImagesByDate(image.getDateAdded());
                if (!TextUtils.isEmpty(image.getFile())) {
                    File file = new File(image.getFile());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Every cached overview GIF would still contain the deleted photo, so all of them
                // go.
                File[] clips = WeightUtil.getDownloadFolder().listFiles(
                        new FilenameFilter() {
                            public boolean accept(File dir, String filename) {
                                String lower = filename.toLowerCase();
                                return lower.endsWith(".gif")
                                        && lower.startsWith(overviewPrefix);
                            }
                        }
                );
                for (File clip : clips) {
                    clip.delete();
                }
                refreshList();
            }
        });
        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The adapter data is reloaded before selectedIndex is recomputed, so the index always fits
     * the new item count. Example: deleting the only photo gives a count of 0, so selectedIndex
     * becomes -1, photoView is hidden and event code 33 is posted.
     */
    private void refreshList() {
        adapter.reload();
        adapter.notifyDataSetChanged();
        selectedIndex = adapter.getItemCount() > 0 ? 0 : -1;
        showSelectedPhoto();
    }

    /**
     * All setup runs in one try block. An exception part way through is only printed and leaves
     * the later views and listeners unset. playButton and photoView are looked up before
     * refreshList, because showSelectedPhoto uses both.
     */
    @SuppressWarnings("deprecation")
    private void initViews(View view) {
        try {
            measureView.setVisibility(showMeasureInPhoto ? View.VISIBLE : View.GONE);
            playButton = (FloatingActionButton) view.findViewById(R.id.btn_play);
            mainContent = view.findViewById(R.id.main_content);
            introLayout = view.findViewById(R.id.intro_layout);
            introLayout.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
            photoView = (ImageView) view.findViewById(R.id.image);
            placeholderView = view.findViewById(R.id.image_placeholder);
            // A sex value of 1 picks the woman drawable; any other value picks the man drawable.
            placeholderView.setImageResource(GoalDao.getGoal().getSex() == 1L ? R.drawable.ic_woman  : R.drawable.ic_man);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
            // reverseLayout is true, so adapter position 0 is laid out at the end of the
            // horizontal row rather than at its start.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setDrawingCacheEnabled(true);

            adapter = new ImageAdapter(getActivity());
            adapter.setListener(new ImageAdapter.OnImageClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedIndex = position;
                    showSelectedPhoto();
                }
            });
            recyclerView.setAdapter(adapter);
            refreshList();


            // maskView and bottomSheet are assigned further down. This listener only reads them
            // when clicked, after initViews has finished.
            view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    maskView.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });

            playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            playButton.setTag(statusStop);
            // From Android M, the theme-aware getColorStateList is used. Older versions use the
            // one-argument form through ViewCompat, which is why the method suppresses deprecation
            // warnings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                playButton.setBackgroundTintList(
                        getResources().getColorStateList(
                                ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
            } else {
                ViewCompat.setBackgroundTintList(playButton, getResources().getColorStateList(
                        ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0))));
            }

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An overview needs at least two photos. While it plays, a click calls
                    // showSelectedPhoto, which puts the still photo back and resets the tag to
                    // stop.
                    if (adapter.getItemCount() > 1) {

                        if (!statusRunning.equals(playButton.getTag().toString())) {
                            playOverview();
                        } else {
                            showSelectedPhoto();
                        }
                    } else {
                        Snackbar.make(mainContent, R.string.msg_error_more_photo, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

            // The intro appears only when there are no photos and the intro preference has not
            // been cleared yet; btn_start clears it for good.
            boolean showIntro = adapter.getItemCount() == 0 && WeightUtil.getBooleanPref(getActivity(), "PARAM_SHOW_PROGRESS_INTRO", true);
            introLayout.setVisibility(showIntro ? View.VISIBLE : View.GONE);
            mainContent.setVisibility(showIntro ? View.GONE : View.VISIBLE);
            if (showIntro) {
                ImageView gifView = (ImageView) view.findViewById(R.id.image_gif);
                // Glide plays the GIF bundled in the app's assets as the intro animation.
                Glide.with(this).load("file:///android_asset/body_prg.gif").into(gifView);
            }
            view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeightUtil.putBooleanPref(getActivity(), "PARAM_SHOW_PROGRESS_INTRO", false);
                    introLayout.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                }
            });
            maskView = view.findViewById(R.id.mask);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
            View layoutBottomSheet = view.findViewById(R.id.bottom_sheet);
            layoutBottomSheet.setVisibility(View.VISIBLE);

            bottomSheet = BottomSheetBehavior.from(layoutBottomSheet);
            // A peek height of 0 with the collapsed state keeps the sheet off screen until
            // btn_camera expands it.
            bottomSheet.setPeekHeight(0);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // The mask stays visible in every state except collapsed, including while the
                    // sheet is dragged. Tapping the mask collapses the sheet.
                    maskView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });

            // The sheet is collapsed before the permission check or picker, so it is out of the
            // way whichever one shows.
            view.findViewById(R.id.menu_add_photo_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    pickFromGallery();
                }
            });

            view.findViewById(R.id.menu_add_photo_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    takePhoto();
                }
            });
            applyTextColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels and the Di views get the theme's action bar colour; values get its light accent
     * colour. Any exception is dropped silently, so a colouring failure never stops the fragment.
     */
    private void applyTextColors() {
        try {
            int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
            int textColor = ThemeHelper.getActionBarColor(theme);
            neckLabel.setTextColor(textColor);
            chestLabel.setTextColor(textColor);
            hipLabel.setTextColor(textColor);
            waistLabel.setTextColor(textColor);

            forearmLeftLabel.setTextColor(textColor);
            forearmRightLabel.setTextColor(textColor);
            wristLeftLabel.setTextColor(textColor);
            wristRightLabel.setTextColor(textColor);
            calfLeftLabel.setTextColor(textColor);
            calfRightLabel.setTextColor(textColor);
            thighLeftLabel.setTextColor(textColor);
            thighRightLabel.setTextColor(textColor);
            forearmLeftDi.setTextColor(textColor);
            forearmRightDi.setTextColor(textColor);
            wristLeftDi.setTextColor(textColor);
            wristRightDi.setTextColor(textColor);
            calfLeftDi.setTextColor(textColor);
            calfRightDi.setTextColor(textColor);
            thighLeftDi.setTextColor(textColor);
            thighRightDi.setTextColor(textColor);
            textColor = ThemeHelper.getLightAccentColor(theme);
            neckValue.setTextColor(textColor);
            chestValue.setTextColor(textColor);
            hipValue.setTextColor(textColor);
            waistValue.setTextColor(textColor);

            forearmLeftValue.setTextColor(textColor);
            forearmRightValue.setTextColor(textColor);
            wristLeftValue.setTextColor(textColor);
            wristRightValue.setTextColor(textColor);
            calfLeftValue.setTextColor(textColor);
            calfRightValue.setTextColor(textColor);
            thighLeftValue.setTextColor(textColor);
            thighRightValue.setTextColor(textColor);
        } catch (Exception e) {

        }

    }

    /**
     * With a selection, the photo file is loaded with Picasso and a placeholder, event code 32
     * carries its short date, and LoadMeasuresTask gets the image's dateAdded. Without one, code
     * 33 is posted and photoView is hidden. Both paths reset the play button to its stopped state,
     * which is how a playing overview is stopped.
     */
    private void showSelectedPhoto() {
        if (selectedIndex >= 0) {
            Picasso.with(getActivity())
                    .load(Uri.fromFile(new File(adapter.getImage(selectedIndex).getFile())))
                    .placeholder(R.drawable.placeholder).into(photoView);
            PayloadEvent _event = new PayloadEvent(32L);
            _event.setPayload(String.valueOf(WeightUtil.formatShortDate(adapter.getImage(selectedIndex).getDateAdded())));
            EventBus.getDefault().post(_event);
            photoView.setVisibility(View.VISIBLE);
            new LoadMeasuresTask().execute(adapter.getImage(selectedIndex).getDateAdded());
        } else {
            EventBus.getDefault().post(new PayloadEvent(33L));
            photoView.setVisibility(View.GONE);
        }
        playButton.setTag(statusStop);
        playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    /**
     * The same permission pair as the gallery is requested here, under request code 2894, before
     * the camera can be used.
     */
    private void takePhoto() {
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera), 2894, permissions);
            return;
        }
        launchCamera();
    }

    /**
     * Nothing happens when no activity can handle ACTION_IMAGE_CAPTURE. Otherwise the camera app
     * writes into a new temp file exposed through the FileProvider authority, and the result
     * returns with request code 2895. A failure to create the file shows an error toast.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(Objects.requireNonNull(getContext()).getPackageManager()) != null) {
            try {
                File imageFile = createTempImageFile();
                Uri imageUri = FileProvider.getUriForFile(getContext(), "com.valberen.weight.fileprovider", imageFile);
                // From Lollipop, the grant flags on the intent cover the EXTRA_OUTPUT URI. Earlier
                // versions need an explicit grant to each camera package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    grantUriPermissions(takePictureIntent, imageUri);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                getActivity().startActivityForResult(takePictureIntent, 2895);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), R.string.msg_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Grants read and write access on the URI to every package with an activity that matches the
     * intent under MATCH_DEFAULT_ONLY.
     */
    private void grantUriPermissions(Intent takePictureIntent, Uri imageUri) {
        List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getContext().grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * createTempFile adds characters between the millisecond prefix and the .jpeg suffix, so two
     * calls in the same millisecond still get distinct files. The path is kept in tempImagePath
     * for CapturePhotoTask.
     */
    private File createTempImageFile() throws IOException {
        String imageFileName = String.valueOf(new Date().getTime());
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpeg", /* suffix */
                getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );

        tempImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Reads the image at tempImagePath, downsamples it to at least 480 by 640, and writes it to
     * the download folder as <millis>.jpg. Returns that path, or null when the temp file is
     * missing, the folder cannot be made, or any step throws. A null bitmap from
     * decodeSampledBitmap ends in the catch as well.
     */
    private String saveCompressedPhoto() {
        String photoPath = null;
        try {
            File dirs = WeightUtil.getDownloadFolder();
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            File temp = new File(tempImagePath);
            if (temp.exists() && (dirs.exists() || dirs.mkdir())) {
                File file = new File(dirs, System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                Bitmap bitmap = decodeSampledBitmap(temp, 480, 640);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                photoPath = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    /**
     * Only successful results with code 2895 (camera) or 2896 (gallery) are handled; cancelled
     * results and other codes are ignored. Glide's memory cache is cleared on the main looper,
     * while the tasks clear its disk cache on their background thread, since Glide allows each
     * only on that thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2895 && resultCode == Activity.RESULT_OK) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });
            new CapturePhotoTask().execute();
        } else if (requestCode == 2896 && resultCode == Activity.RESULT_OK) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });
            // data.getData() is the content URI of the picked image.
            new ImportPhotoTask().execute(data.getData());
        }
    }

    /**
     * Returns null on any exception, for example an unreadable file.
     */
    private Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);

            // Calculate inSampleSize
            int sample = 1;
            // The sample doubles while halving again still leaves both sides at or above the
            // request. Example: 4000x3000 against 480x640 gives 2000x1500 at 2, 1000x750 at 4,
            // then stops because 3000/4/2 = 375 is below 640. The image is decoded at 1000x750.
            while (options.outWidth / sample / 2 >= reqWidth
                    && options.outHeight / sample / 2 >= reqHeight) {
                sample *= 2;
            }

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sample;
            return BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the whole file at full size in ARGB_8888 for a GIF frame. Returns null if decoding
     * throws.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap image = null;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            image = BitmapFactory.decodeFile(path, bmOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Runs on CreateOverviewTask's background thread. Old overview GIFs are deleted first, so the
     * new file is the only one playOverview can find. Each image from getImagesByCate(7) becomes a
     * frame, in list order. Returns true once the encoder has finished; any exception returns
     * false.
     */
    private boolean generateOverviewGif() {
        try {
            File root = WeightUtil.getDownloadFolder();
            File[] clips = root.listFiles(
                    new FilenameFilter() {
                        public boolean accept(File dir, String filename) {
                            String lower = filename.toLowerCase();
                            return lower.endsWith(".gif") && lower.startsWith(overviewPrefix);
                        }
                    }
            );
            for (File clip : clips) {
                clip.delete();
            }
            // The millisecond timestamp in the name keeps the prefix-and-.gif pattern that
            // playOverview and the cleanup filters match.
            File gif = new File(root, overviewPrefix + System.currentTimeMillis() + ".gif");
            if (gif.exists()) {
                gif.delete();
            }
            gif.createNewFile();
            // Category 7 is the category the import and capture tasks set on every photo they
            // save.
            List<Image> list = ImageDao.getImagesByCate(7);
            FileOutputStream out = new FileOutputStream(gif);
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            for (Image image : list)
                encoder.addFrame(decodeBitmap(image.getFile()));
            encoder.finish();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A cached overview GIF is played at once with Glide, and the button switches to running with
     * a pause icon. Without one, CreateOverviewTask builds it when there are at least two photos.
     * Its onPostExecute calls this method again, which then finds the new file.
     */
    private void playOverview() {
        File root = WeightUtil.getDownloadFolder();
        File[] clips = root.listFiles(
                new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        String lower = filename.toLowerCase();
                        return lower.endsWith(".gif") && lower.startsWith(overviewPrefix);
                    }
                }
        );
        // listFiles returns null when the folder cannot be listed; this guard treats that like an
        // empty folder.
        if (clips != null && clips.length > 0) {
            File gif = clips[0];
            Glide.with(this).load(gif).into(photoView);
            placeholderView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            playButton.setTag(statusRunning);
            playButton.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            if (adapter.getItemCount() > 1) {
                new CreateOverviewTask().execute();
            }
        }
    }

    /**
     * A null first stream ends the import early. The content is then copied to a raw file in 1 KB
     * chunks, compressed through saveCompressedPhoto, and the raw copy is deleted. Returns the
     * compressed file's path, or null on any failure.
     */
    private String copyUriToTempFile(Uri selectedUri) {
        String path = null;
        try {
            File file;
            File root = WeightUtil.getDownloadFolder();
            if (getContext().getContentResolver().openInputStream(selectedUri) == null) {
                return null;
            }
            // The raw copy gets its own prefix: saveCompressedPhoto names its output by the same
            // clock, and within one millisecond it would otherwise truncate this copy.
            file = new File(root, "tmp_" + System.currentTimeMillis() + ".jpg");
            int read;
            byte[] bytes = new byte[1024];
            InputStream is = getContext().getContentResolver().openInputStream(selectedUri);
            if (is == null)
                return null;
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = is.read(bytes)) > 0) {
                // Only the bytes read in this pass are written; a last read of 300 bytes writes
                // 300, not the full 1024.
                out.write(Arrays.copyOfRange(bytes, 0, Math.max(0, read)));
            }
            is.close();
            out.close();
            tempImagePath = file.getAbsolutePath();
            path = saveCompressedPhoto();
            new File(tempImagePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns 0 when the query gives no cursor or no row. Otherwise the first non-zero of
     * DATE_TAKEN, DATE_MODIFIED and DATE_ADDED is used, else the current time.
     */
    public long getPhotoTimestamp(Uri selectedUri) {
        long timestamp = 0;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_ADDED,
        };
        Cursor cursor = getContext().getContentResolver().query(selectedUri, projection, null, null, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.moveToFirst()) {
            int DATE_TAKEN = cursor.getColumnIndex(projection[0]);
            int DATE_MODIFIED = cursor.getColumnIndex(projection[1]);
            int DATE_ADDED = cursor.getColumnIndex(projection[2]);
            timestamp = cursor.getLong(DATE_TAKEN);
            if (timestamp == 0) {
                // DATE_TAKEN is already in milliseconds, but DATE_MODIFIED and DATE_ADDED are in
                // seconds. Example: DATE_TAKEN 0 and DATE_MODIFIED 5 give 5000 ms.
                timestamp = cursor.getLong(DATE_MODIFIED) * 1000L;
            }
            if (timestamp == 0) {
                timestamp = cursor.getLong(DATE_ADDED) * 1000L;
            }
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis();
            }
        }
        cursor.close();
        return timestamp;
    }

    /**
     * Imports a picked image. A progress dialog shows while the work runs off the main thread.
     * onPostExecute either shows an error toast, or clears the overview GIFs and refreshes the
     * list.
     */
    class ImportPhotoTask extends AsyncTask<Uri, Void, Boolean> {
        private final ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected Boolean doInBackground(Uri... uris) {
            // An empty or null argument array counts as failure.
            if (uris != null && uris.length != 0) {
                Glide.get(getActivity()).clearDiskCache();
                String path = copyUriToTempFile(uris[0]);
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                // A timestamp of 0 from getPhotoTimestamp falls back to the compressed file's
                // modification time.
                Date date = new Date(getPhotoTimestamp(uris[0]));
                if (date.getTime() == 0) {
                    date = new Date(new File(path).lastModified());
                }
                // deleteImagesByDate is called with the same dateAdded value before the new record
                // is saved.
                long dateAdded = WeightUtil.dateToLong(date);
                ImageDao.deleteImagesByDate(dateAdded);
                Image image = new Image();
                image.setDateAdded(dateAdded);
                image.setCate(7);
                image.setTimeAdded(date.getTime());
                image.setFile(path);
                image.save();
                adapter.reload();
                // ImageSyncUpService starts when it is not running and FirebaseUtil reports a
                // login. ImageTempSyncUpService starts instead when there is no login,
                // ImageSyncUpService is not running, and the default locale's country differs from
                // that of Locale.CHINA. Otherwise no service starts.
                if (!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()) && FirebaseUtil.isLogin()) {
                    getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
                } else if (!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                        && !FirebaseUtil.isLogin()
                        && !Locale.getDefault().getCountry().equalsIgnoreCase(Locale.CHINA.getCountry())) {
                    getActivity().startService(new Intent(getActivity(), ImageTempSyncUpService.class));
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.msg_image_error, Toast.LENGTH_LONG).show();
            } else {
                // Any cached overview predates this photo, so it is deleted before the list
                // refreshes.
                File[] clips = WeightUtil.getDownloadFolder().listFiles(
                        new FilenameFilter() {
                            public boolean accept(File dir, String filename) {
                                String lower = filename.toLowerCase();
                                return lower.endsWith(".gif") && lower.startsWith(overviewPrefix);
                            }
                        }
                );
                for (File clip : clips) {
                    clip.delete();
                }
                refreshList();
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            progressDialog.show();
        }
    }

    /**
     * Builds the overview GIF off the main thread behind a progress dialog. On success
     * playOverview is called again and finds the new file; on failure a snackbar appears. The
     * dialog is dismissed either way.
     */
    private class CreateOverviewTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog progressDialog = new ProgressDialog(WeightUtil.wrapContext(getActivity()));

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getContext().getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... filename) {
            return generateOverviewGif();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                playOverview();
            } else {
                Snackbar.make(mainContent, R.string.msg_error, Snackbar.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Stores the camera result. It follows ImportPhotoTask, but the source is the temp file at
     * tempImagePath, which saveCompressedPhoto reads directly.
     */
    private class CapturePhotoTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getContext().getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... filename) {
            Glide.get(getActivity()).clearDiskCache();
            String path = saveCompressedPhoto();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // The raw camera file's modification time dates the photo. If that is 0, the
            // compressed copy's time is used instead.
            Date date = new Date(new File(tempImagePath).lastModified());
            if (date.getTime() == 0) {
                date = new Date(new File(path).lastModified());
            }
            long dateAdded = WeightUtil.dateToLong(date);
            ImageDao.deleteImagesByDate(dateAdded);
            Image image = new Image();
            image.setDateAdded(dateAdded);
            image.setCate(7);
            image.setTimeAdded(date.getTime());
            image.setFile(path);
            image.save();
            adapter.reload();
            if (!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()) && FirebaseUtil.isLogin()) {
                getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
            } else if (!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                    && !FirebaseUtil.isLogin()
                    && !Locale.getDefault().getCountry().equalsIgnoreCase(Locale.CHINA.getCountry())) {
                getActivity().startService(new Intent(getActivity(), ImageTempSyncUpService.class));
            }
            return true;
        }

        /**
         * The result is not checked here: overview GIFs are cleared and the list refreshed whether
         * or not the photo was saved.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            File[] clips = WeightUtil.getDownloadFolder().listFiles(
                    new FilenameFilter() {
                        public boolean accept(File dir, String filename) {
                            String lower = filename.toLowerCase();
                            return lower.endsWith(".gif") && lower.startsWith(overviewPrefix);
                        }
                    }
            );
            for (File clip : clips) {
                clip.delete();
            }
            refreshList();
            progressDialog.dismiss();
        }
    }

    /**
     * For each measurement column, looks up the value on or before the photo's dateAdded and
     * converts it with toDisplayHeight, all on a background thread. The text views are only
     * touched in onPostExecute on the main thread.
     */
    private class LoadMeasuresTask extends AsyncTask<Long, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Long... params) {
            long stamp = params[0];
            neck = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_NECK));
            chest = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_CHEST));

            forearmLeft = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_FOREAM_LEFT));
            forearmRight = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_FOREAM_RIGHT));
            wristLeft = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_WRIST_LEFT));
            wristRight = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_WRIST_RIGHT));
            calfLeft = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_CALF_LEFT));
            calfRight = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_CALF_RIGHT));
            thighLeft = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_THIGHS_LEFT));
            thighRight = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_THIGHS_RIGHT));
            hip = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_HIP));
            waist = UnitManager.toDisplayHeight(WeightQuery.getValueOnOrBefore(stamp, Weight.COL_WAIST));
            return true;
        }

        protected void onPostExecute(Boolean result) {
            // Values that are zero or negative show as "--"; others are formatted to two decimals.
            neckValue.setText(neck > 0 ? WeightUtil.formatTwoDecimal(neck) : "--");
            chestValue.setText(chest > 0 ? WeightUtil.formatTwoDecimal(chest) : "--");
            forearmLeftValue.setText(forearmLeft > 0 ? WeightUtil.formatTwoDecimal(forearmLeft) : "--");
            forearmRightValue.setText(forearmRight > 0 ? WeightUtil.formatTwoDecimal(forearmRight) : "--");
            wristLeftValue.setText(wristLeft > 0 ? WeightUtil.formatTwoDecimal(wristLeft) : "--");
            wristRightValue.setText(wristRight > 0 ? WeightUtil.formatTwoDecimal(wristRight) : "--");
            calfLeftValue.setText(calfLeft > 0 ? WeightUtil.formatTwoDecimal(calfLeft) : "--");
            calfRightValue.setText(calfRight > 0 ? WeightUtil.formatTwoDecimal(calfRight) : "--");
            thighLeftValue.setText(thighLeft > 0 ? WeightUtil.formatTwoDecimal(thighLeft) : "--");
            thighRightValue.setText(thighRight > 0 ? WeightUtil.formatTwoDecimal(thighRight) : "--");
            hipValue.setText(hip > 0 ? WeightUtil.formatTwoDecimal(hip) : "--");
            waistValue.setText(waist > 0 ? WeightUtil.formatTwoDecimal(waist) : "--");
        }
    }
}

/*
 * Shows a scrolling calendar of logged entries for a day, week or month around currentDate, and
 * lets the user step between periods, filter by category, and add or act on entries. Every change
 * of date, period or filter, and several events, ends in handler, which repopulates
 * CalendarAdapter from currentDate, period and filterId and redraws the header. One bottom sheet
 * serves as the add menu, the per-item menu and the filter menu, and updateMenuVisibility chooses
 * which section shows. Camera and gallery photos come back through onActivityResult, and
 * AsyncTasks copy them into the download folder and save them as Image rows. EventBus events,
 * delivered only between onStart and onStop, select items, open dialogs and request refreshes.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.ImageActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.activity.event.ImageEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.discover.ui.FitnessFragment;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.service.ImageSyncUpService;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The state is plain fields shared by the click listeners, the EventBus callbacks, the refresh
 * handler and the AsyncTasks. Views are looked up once in initViews and kept while the view
 * exists.
 */
public class CalendarWeekPlanFragment extends Fragment {
	
	private View periodButton;
	private TextView periodText;
    private TextView dateText;
    private TextView yearText;
    private TextView titleText;
    private ImageView filterIcon;

    /**
     * Created on the first tap of the period button and reused afterwards.
     */
    private PopupMenu periodMenu;
    /**
     * foodPickerDialog, foodCalendarDialog and mealDialog are each built on first use and kept, so
     * later shows reuse the same window and inflated views.
     */
    private AlertDialog foodPickerDialog;
    private AlertDialog foodCalendarDialog;
	private RecyclerView recyclerView;
    private AlertDialog mealDialog;
    /**
     * Read by the kept meal dialog's click listener. showMealSelectDialog updates it before each
     * show, so a listener built on the first show still forwards the latest value.
     */
    private long mealFoodId;

	private CalendarAdapter adapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Anchor of the shown range. The previous/next buttons and the date dialog move it, and after
	 * each refresh the list scrolls to its row.
	 */
	private Date currentDate = new Date();	
	/**
	 * 1 is day, 2 is week and 3 is month, as set by the period popup and mapped to labels in
	 * handler. 2 is also the default when no preference is stored.
	 */
	private int period = 2;
	/**
	 * Holds the view id of the chosen filter button, not a category number. updateFilterState
	 * compares it against those ids, and it is passed to the adapter unchanged.
	 */
	private long filterId = R.id.menu_filter_all;

    /**
     * The item chosen by the last DataEvent with code 10. The edit menu's buttons act on it, and
     * it stays set after the sheet closes.
     */
    private Image selectedImage;
    /**
     * A peek height of 0 is set below, so the collapsed state hides the sheet completely. maskView
     * follows whether the sheet is open.
     */
    private BottomSheetBehavior bottomSheet;
    private View maskView;

    private View menuAddView;
    private View menuEditView;
    private View menuFilterView;
    private View menuEditChangeView;
    private View menuEditDetailView;
    private View menuEditShareView;
    private View menuEditDeleteView;

    /**
     * Absolute path of the file the camera writes into. createTempImageFile sets it before the
     * camera starts, and it is read when the result arrives, so it is also kept in the saved
     * instance state.
     */
    private String tempPhotoPath;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_week_plan, container, false);

        ButterKnife.bind(this, rootView);

        // Period is read from preferences each time the view is built, so the last choice made in
        // the popup survives restarts.
        period = WeightUtil.getIntPref(getContext(), "PARAM_CALENDAR_PLAN_PERIOD", 2);
        // The path is restored only when the field is empty, so a value this instance still holds
        // takes precedence over the saved one.
        if (savedInstanceState != null && tempPhotoPath == null) {
            tempPhotoPath = savedInstanceState.getString("PARAM_TEMP_PHOTO_PATH");
        }
        // The adapter has to exist before initViews runs, because initViews attaches it to the
        // list.
        adapter = new CalendarAdapter(getContext());
        initViews(rootView);
        return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        // A refresh on every resume also picks up entries changed in the activities this fragment
        // starts.
        refresh();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path if the fragment is recreated while the camera app is
        // in front. onCreateView reads it back.
        outState.putString("PARAM_TEMP_PHOTO_PATH", tempPhotoPath);
    }
	
	private void initViews(View rootView) {
		periodButton = rootView.findViewById(R.id.period);
		periodText = (TextView) rootView.findViewById(R.id.text_period);
        dateText = (TextView) rootView.findViewById(R.id.text_date);
        yearText = (TextView) rootView.findViewById(R.id.text_year);
        titleText = (TextView) rootView.findViewById(R.id.title);
        filterIcon = (ImageView) rootView.findViewById(R.id.ic_cate_filter);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
		
		layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
        // Up to seven off-screen row views are kept ready without rebinding.
        recyclerView.setItemViewCacheSize(7);
        recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setAdapter(adapter);

        maskView = rootView.findViewById(R.id.mask);
        // Tapping the dim mask closes the sheet, and the state callback then hides the mask.
        maskView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));
        // With a peek height of 0, collapsed and closed mean the same thing here.
        bottomSheet.setPeekHeight(0);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any state other than collapsed, including dragging and settling, keeps the mask
                // visible.
                maskView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE: View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        rootView.findViewById(R.id.btn_float_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.VISIBLE);
                // Shows only the add section. No item is passed, so the edit sub-buttons keep
                // their last visibility.
                updateMenuVisibility(1, null);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        rootView.findViewById(R.id.menu_add_photo_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Only the storage permission is tested. When it is missing, both camera and
                // storage are requested under code 1891 and the gallery does not open on this tap,
                // so the user has to tap again after granting.
                String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if(!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(CalendarWeekPlanFragment.this.getActivity(),
                            getString(R.string.msg_permission_camera), 1891, PERMISSIONS_CAMERA);
                    return;
                } else {
                    openGallery();
                }
            }
        });

        rootView.findViewById(R.id.menu_add_photo_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Same check as the gallery button, but with request code 1892. The camera opens
                // only when storage permission is already held.
                if(!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    EasyPermissions.requestPermissions(CalendarWeekPlanFragment.this.getActivity(),
                            getString(R.string.msg_permission_camera), 1892, PERMISSIONS_CAMERA);
                    return;
                }

                openCamera();
            }
        });

        rootView.findViewById(R.id.menu_add_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picked day keeps currentDate's milliseconds, but its hour, minute
                        // and second are set to 12:00:00, so the entry sits at midday of that day.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(currentDate);
                        cal.set(Calendar.YEAR, year);
                        // DatePicker months are 0-based like Calendar.MONTH, so the value is set
                        // without adjustment.
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        cal.set(Calendar.HOUR_OF_DAY, 12);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        Date date = cal.getTime();

                        // The diary row is saved as category 5 with no text before the dialog
                        // opens. The dialog's send button then fills in the text on this same
                        // object.
                        Image newDiary = new Image();
                        newDiary.setDateAdded(WeightUtil.dateToLong(date));
                        newDiary.setTimeAdded(date.getTime());
                        newDiary.setCate(5L);
                        newDiary.saveWithSync();
                        showDiaryDialog(newDiary);
                    }
                };
                // The picker opens on today, not on currentDate.
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), pickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        rootView.findViewById(R.id.menu_add_diet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Uses the same midday normalisation as the diary flow. The day value from
                        // WeightUtil.dateToLong is what showMealSelectDialog receives as foodId
                        // and later passes to the food picker.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(currentDate);
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        cal.set(Calendar.HOUR_OF_DAY, 12);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        Date periodDate = cal.getTime();
                        showMealSelectDialog(WeightUtil.dateToLong(periodDate));
                    }
                };
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), pickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        rootView.findViewById(R.id.menu_add_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
                // The exercise screen is FitnessFragment hosted in CommentFragmentActivity, named
                // by its canonical class name under PARAM_FRAGMENT.
                intent.putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName());
                startActivity(intent);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only diary items (category 5) can be changed. For other items the tap just
                // closes the sheet, and updateMenuVisibility hides this button for them.
                if(selectedImage != null) {
                    if(selectedImage.getCate() == 5) {
                        showDiaryDialog(selectedImage);
                    }
                }
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedImage != null) {
                    // The item is removed through deleteWithSync, then the list is rebuilt by the
                    // handler. selectedImage still references the deleted object afterwards.
                    selectedImage.deleteWithSync();
                    handler.sendEmptyMessage(0);
                }
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if(selectedImage == null)
                    return;
                // The detail action depends on category. 4 opens ImageActivity with the item id, 6
                // opens WeightInputActivity, and 1, 2 and 3 open the item's reference as a URL
                // when one is set.
                if(selectedImage.getCate() == 4) {
                    Intent intent = new Intent(getContext(), ImageActivity.class);
                    intent.putExtra("PARAM_ID", selectedImage.getId());
                    startActivity(intent);

                } else if(selectedImage.getCate() == 6) {
                    Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                    // For category 6 the editor receives the linked weight item's id, not the
                    // image's own id.
                    intent.putExtra("PARAM_ID", selectedImage.getWeightItem().getId());
                    startActivity(intent);

                } else if (selectedImage.getCate() == 3) {
                    String url = selectedImage.getReference();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else if (selectedImage.getCate() == 1) {
                    String url = selectedImage.getReference();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if(!TextUtils.isEmpty(selectedImage.getFoodNo())) {
                        showFoodCalendarSelect(selectedImage.getId());
                    } else {
                        Toast.makeText(getActivity(), R.string.msg_no_detail, Toast.LENGTH_SHORT).show();
                    }
                } else if (selectedImage.getCate() == 2) {
                    String url = selectedImage.getReference();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }
            }
        });

        rootView.findViewById(R.id.menu_edit_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Share uses the stored bytes when present and otherwise decodes the file path.
                // With neither, nothing is shared.
                byte[] imageContent = selectedImage.getImage();
                if(imageContent == null && TextUtils.isEmpty(selectedImage.getFile()))
                    return;
                Bitmap bitmap = null;
                if(imageContent != null) {
                    bitmap = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length);
                } else {
                    bitmap = BitmapFactory.decodeFile(selectedImage.getFile());
                }

                // The bitmap is inserted into the shared MediaStore image collection, and the
                // returned content URI is what the share intent hands to other apps.
                String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, getContext().getString(R.string.title_photo),null);
                Uri uri = Uri.parse(path);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                sharingIntent.setType("image/png");

                getActivity().startActivity(sharingIntent);
            }
        });

        // filters
        rootView.findViewById(R.id.menu_filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Each filter button stores its own view id and queues a refresh. The adapter
                // applies the filter when the handler repopulates it.
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_diet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                handler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.layout_cate_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter icons are tinted before the sheet expands, so the current choice is
                // already marked when the section appears.
                updateMenuVisibility(3, null);
                updateFilterState();
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        filterIcon.setColorFilter(R.color.darkgrey, PorterDuff.Mode.SRC_ATOP);

        View addFab = rootView.findViewById(R.id.btn_float_add);
        // From API 23 the colour list is resolved against the fragment's theme. Older versions use
        // ViewCompat with the theme-less lookup. The colour comes from the stored PARAM_THEME
        // index, which defaults to 0.
        if (Build.VERSION.SDK_INT >= 23) {
            addFab.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(addFab, getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0))));
        }

        // These section and button views are the ones updateMenuVisibility shows and hides.
        menuAddView = rootView.findViewById(R.id.menu_add);
        menuEditView = rootView.findViewById(R.id.menu_edit);
        menuEditChangeView = rootView.findViewById(R.id.menu_edit_change);
        menuEditDetailView = rootView.findViewById(R.id.menu_edit_detail);
        menuEditShareView = rootView.findViewById(R.id.menu_edit_share);
        menuEditDeleteView = rootView.findViewById(R.id.menu_edit_delete);

        menuFilterView = rootView.findViewById(R.id.menu_filter);
	}

	private void refresh() {
        // A refresh is always queued on the handler, so no caller rebuilds the list inside its own
        // click or event callback.
        handler.sendEmptyMessage(0);
	}

    private void updateMenuVisibility(int menuType, Image item) {
       // 1: Add 2: Item Click 3: Filter
        menuAddView.setVisibility(menuType == 1 ? View.VISIBLE : View.GONE);
        menuEditView.setVisibility(menuType == 2 ? View.VISIBLE : View.GONE);
        menuFilterView.setVisibility(menuType == 3 ? View.VISIBLE : View.GONE);
        // The item's category decides the edit buttons. Category 6 shows only Detail, because
        // change needs 5, share needs 4 and delete is hidden for 6. Category 5 shows Change and
        // Delete.
        if(item != null) {
            long cate = item.getCate();
            menuEditChangeView.setVisibility(cate == 5 ? View.VISIBLE : View.GONE);
            menuEditDetailView.setVisibility(cate == 4 || cate == 1 || cate == 6  || cate == 2 || cate == 3 ? View.VISIBLE : View.GONE);
            menuEditShareView.setVisibility(cate == 4  ? View.VISIBLE : View.GONE);
            menuEditDeleteView.setVisibility(cate == 6  ? View.GONE : View.VISIBLE);
        }
    }

    private void updateFilterState() {
        // Each filter icon is tinted green when its id matches filterId and grey otherwise. The
        // header icon switches to the chosen category's picture and is then tinted grey. An id
        // matching no branch leaves the header picture unchanged.
        long filterCate = filterId;
        int color_default = Color.parseColor("#999a99");
        int color_active = Color.parseColor("#ff2ecc71");

        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_all)).setColorFilter(filterCate == R.id.menu_filter_all ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_weight)).setColorFilter(filterCate == R.id.menu_filter_weight ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_photo)).setColorFilter(filterCate == R.id.menu_filter_photo ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_diet)).setColorFilter(filterCate == R.id.menu_filter_diet ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_exercise)).setColorFilter(filterCate == R.id.menu_filter_exercise ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)menuFilterView.findViewById(R.id.ic_menu_filter_diary)).setColorFilter(filterCate == R.id.menu_filter_diary ? color_active : color_default, PorterDuff.Mode.SRC_ATOP);

        if(filterCate == R.id.menu_filter_all) {
            filterIcon.setImageResource(R.drawable.ic_view_list_grey600_24dp);
        } else if(filterCate == R.id.menu_filter_weight) {
            filterIcon.setImageResource(R.drawable.ic_weight);
        } else if(filterCate == R.id.menu_filter_photo) {
            filterIcon.setImageResource(R.drawable.ic_collections_grey600_36dp);
        } else if(filterCate == R.id.menu_filter_diet) {
            filterIcon.setImageResource(R.drawable.ic_restaurant_menu_grey600);
        } else if(filterCate == R.id.menu_filter_exercise) {
            filterIcon.setImageResource(R.drawable.ic_directions_bike_grey600);
        } else if(filterCate == R.id.menu_filter_diary) {
            filterIcon.setImageResource(R.drawable.ic_event_note_grey600_36dp);
        }
        filterIcon.setColorFilter(color_default, PorterDuff.Mode.SRC_ATOP);
    }

    @OnClick(R.id.period)
	public void clickPeriod() {
		// Built once; later taps only show it again.
		if(periodMenu == null) {
	        periodMenu = new PopupMenu(getContext(), periodButton);
	        //Inflating the Popup using xml file
	        periodMenu.getMenuInflater().inflate(R.menu.calendar_time_popup_menu, periodMenu.getMenu());
	        periodMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	            public boolean onMenuItemClick(MenuItem menuItem) {
	            	if(menuItem.getItemId() == R.id.day) {
                        period = 1;
		            } else if(menuItem.getItemId() == R.id.week) {
                        period = 2;
		            } else {
                        period = 3;
		            }
                    // Saved before refreshing so that onCreateView restores it next time.
                    WeightUtil.putIntPref(getContext(), "PARAM_CALENDAR_PLAN_PERIOD", period);
		            refresh();
	            	return true;		                
	            }
	        });
	    } 
	    periodMenu.show();
	}
	
	@OnClick(R.id.btn_date_pre)
	public void clickDatePre() {
		// Steps back one whole unit of the current period using Joda-Time. Month steps clamp the
		// day, so day 31 stepped into a 30-day month lands on day 30.
		if(period == 1) {
			currentDate = new DateTime(currentDate).minusDays(1).toDate();
		} else if(period == 2) {
			currentDate = new DateTime(currentDate).minusWeeks(1).toDate();
		} else if(period == 3) {
			currentDate = new DateTime(currentDate).minusMonths(1).toDate();
		}
		refresh();
	}
	
	@OnClick(R.id.btn_date_next)
	public void clickDateNext() {
		// Mirror of clickDatePre, stepping forward by the same unit.
		if(period == 1) {
			currentDate = new DateTime(currentDate).plusDays(1).toDate();
		} else if(period == 2) {
			currentDate = new DateTime(currentDate).plusWeeks(1).toDate();
		} else if(period == 3) {
			currentDate = new DateTime(currentDate).plusMonths(1).toDate();
		}
		refresh();
	}

	@OnClick(R.id.layout_date)
	public void showDateDialog() {
        Calendar c = Calendar.getInstance();
        // The dialog opens on currentDate.
        c.setTime(currentDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Only year, month and day are set, on a Calendar that starts at now. The new
                // currentDate therefore carries the current time of day, not midday as in the add
                // flows.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                currentDate = new Date(c.getTimeInMillis());
                refresh();
            }
        }, year, month, day);
        dpd.show();
    }

    /**
     * Every refresh request ends here. The message's contents are ignored, so each message
     * repopulates the adapter from currentDate, period and filterId and redraws the header.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The list is hidden before it is repopulated and fades back in over 2000 ms after the
            // scroll, so the jump to the current row is not visible.
            recyclerView.setAlpha(0);
            adapter.populate(currentDate, period, filterId);
            adapter.notifyDataSetChanged();

            // assign text
            if(period == 1) {
                periodText.setText(getString(R.string.label_day));
            } else if(period == 2) {
                periodText.setText(getString(R.string.label_week));
            } else {
                periodText.setText(getString(R.string.label_month));
            }
            // The range label comes from the adapter's first and last rows, and the year label
            // from the first row only. A range that crosses a year end therefore shows the first
            // row's year.
            dateText.setText(WeightUtil.formatMonthDayYear(WeightUtil.longToDate(adapter.getDateAt(0))) + "  -  " + WeightUtil.formatMonthDayYear(WeightUtil.longToDate(adapter.getDateAt(adapter.getItemCount() - 1))));
            Date dateLocale = WeightUtil.longToDate(adapter.getDateAt(0));
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateLocale);
            yearText.setText(getString(R.string.label_year) + " " + cal.get(Calendar.YEAR));

            // scroll to current period
            int pos = adapter.indexOfDate(WeightUtil.dateToLong(currentDate));
            layoutManager.scrollToPositionWithOffset(pos, 10);
            recyclerView.animate().alpha(1.0f).setDuration(2000);

            // The filter icons are re-tinted on every refresh, so the header icon always matches
            // filterId.
            updateFilterState();
        }
    };

    @Override
    public void onPause() {
        // The sheet is closed when the fragment pauses, so it is not still open when the user
        // returns.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop. Anything posted while it is
        // stopped is not delivered here.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(DataEvent event) {
        // The event's code: 10 means an item was selected and carries
        // an Image; 11 asks only for a refresh.
        if(event.getCode() == 10) {
            // A code-10 event whose data is not an Image is ignored, and the previous selection
            // stays.
            if(!(event.getData() instanceof Image)) {
                return;
            }
           selectedImage = (Image) event.getData();
            maskView.setVisibility(View.VISIBLE);
            updateMenuVisibility(2, selectedImage);

            // The sheet title defaults to the item's own title. Diary, photo and weight items
            // (categories 5, 4 and 6) get fixed labels instead.
            String title = selectedImage.getTitle();
            if(selectedImage.getCate() == 5) {
                title =  getString(R.string.title_card_diary);
            } else if(selectedImage.getCate() == 4) {
                title = getString(R.string.title_photo);
            } else if(selectedImage.getCate() == 6) {
                title = getString(R.string.label_weight);
            }
            titleText.setText(title);

            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if(event.getCode() == 11) {
            handler.sendEmptyMessage(0);
        }
    }

    public void onEventMainThread(SessionEvent event) {
        // Type 7 is the food picker's close request, sent after a save and by its back arrow.
        if(event.getType() == 7 && foodPickerDialog != null) {
            // dismiss keeps the dialog object, so showFoodPicker can show the same dialog again
            // later.
            foodPickerDialog.dismiss();
        }
    }

    public void onEventMainThread(ImageEvent event) {
        // Codes handled: 0 opens the diary dialog for the image, 4 opens ImageActivity for it, 2
        // opens the gallery, 3 the camera, 1 refreshes, and 5 refreshes and shows a sync-success
        // toast. Code 0 has its own if ahead of the else-if chain, which matches none of its other
        // codes.
        if(event.getCode() == 0) {
            Image image = event.getImage();
            if(image == null) {
                return;
            }
            showDiaryDialog(image);
        }
        if(event.getCode() == 4) {
            Image image = event.getImage();
            if(image == null) {
                return;
            }
            Intent intent = new Intent(getContext(), ImageActivity.class);
            intent.putExtra("PARAM_ID", image.getId());
            startActivity(intent);

        } else if(event.getCode() == 2) {
            openGallery();
        } else if(event.getCode() == 3) {
            openCamera();
        } else if(event.getCode() == 1) {
            handler.sendEmptyMessage(0);
        } else if(event.getCode() == 5) {
            handler.sendEmptyMessage(0);
            Toast.makeText(getContext(), R.string.msg_sync_back_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the launches: 1888 is the camera from openCamera and 1890 the
        // gallery from openGallery. Cancelled results are ignored. The camera result needs no data
        // because the photo was written to tempPhotoPath.
        if(requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            new SaveCameraPhotoTask().execute(new String[0]);
        } else if (requestCode == 1890 && resultCode == Activity.RESULT_OK) {
            new ImportPhotoTask().execute(new Uri[]{data.getData()});
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picker is launched from the activity with request code 1890.
        getActivity().startActivityForResult(intent, 1890);
    }

    /**
     * With a non-null image the dialog edits it in place. With null, sending creates a new
     * category-5 item dated now. Empty text saves nothing and only shows a toast, so a diary row
     * created beforehand stays without text.
     */
    private void showDiaryDialog(final Image image) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_diary_add, null);

        final EditText diaryText = (EditText)promptsView.findViewById(R.id.text);
        diaryText.setText(image != null ? image.getDiary() : "");
        diaryText.setLines(10);
        diaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
        diaryText.setGravity(Gravity.TOP | Gravity.LEFT);
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setPositiveButton(R.string.label_send, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String diary = diaryText.getText().toString();
                if(!TextUtils.isEmpty(diary)) {
                    if(image != null) {
                        image.setDiary(diary);
                        image.setCate(5L);
                        image.saveWithSync();
                    } else {
                        Date date = new Date();
                        Image newDiary = new Image();
                        newDiary.setDateAdded(WeightUtil.dateToLong(date));
                        newDiary.setTimeAdded(date.getTime());
                        newDiary.setDiary(diary);
                        newDiary.setCate(5L);
                        newDiary.saveWithSync();
                    }
                    // Both save paths then refresh the list through the handler.
                    handler.sendEmptyMessage(0);
                    Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.msg_empty_msg, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no installed app can handle image capture.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createTempImageFile();
                if (photoFile == null)
                    return;

                // The camera receives a content URI from FileProvider instead of a raw file path.
                // The authority string has to match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.valberen.weight.fileprovider",
                        photoFile);
                // From Lollipop the grant flags on the intent reach the camera app. On older
                // versions grantUriPermissions grants the URI to every app that can handle the
                // intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    grantUriPermissions(takePictureIntent, photoURI);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                getActivity().startActivityForResult(takePictureIntent, 1888);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grants read and write access on the photo URI to the package of every activity that resolves
     * the intent, because the user may pick any of them.
     */
    private void grantUriPermissions(Intent intent, Uri photoURI) {
        List<ResolveInfo> resInfoList = getContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getContext().grantUriPermission(packageName, photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Runs after a camera result. The background step copies the captured file and saves an Image.
     * The progress dialog shown in onPreExecute is closed in onSaveFinished.
     */
    class SaveCameraPhotoTask extends AsyncTask {
        private final ProgressDialog progressDialog = new ProgressDialog(
                getContext());

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is cast to String[]. onActivityResult passes an empty String[], and
            // saveCapturedPhoto does not use it.
            return saveCapturedPhoto((String[]) params);
        }

        @Override
        protected void onPostExecute(Object saveResult) {
            onSaveFinished((Boolean) saveResult);
        }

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

        protected Boolean saveCapturedPhoto(String... params) {

            // When the temp file is missing or the copy fails there is no path. The task still
            // returns true, so the dialog is dismissed and nothing is saved.
            String photoPath = copyToPicturesDir();
            if(TextUtils.isEmpty(photoPath)) {
                return true;
            }

            // File.lastModified returns 0 for a file it cannot read, and in that case the copy's
            // timestamp is used instead.
            Date photoDate = new Date(new File(tempPhotoPath).lastModified());
            if (photoDate.getTime() == 0) {
                photoDate = new Date((new File(photoPath)).lastModified());
            }
            long itemDate = WeightUtil.dateToLong(photoDate);

            Image image = new Image();
            image.setDateAdded(itemDate);
            image.setTimeAdded(photoDate.getTime());
            image.setFile(photoPath);
            // save() is used here, not saveWithSync. Uploading is left to ImageSyncUpService,
            // which is started only when it is not already running and a Firebase user is logged
            // in.
            image.save();
            // The adapter's data is rebuilt here, and the list is notified later in
            // onSaveFinished.
            adapter.populate(currentDate, period, filterId);
            if(!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()) && FirebaseUtil.isLogin()) {
                getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
            }
            return true;
        }

        protected void onSaveFinished(Boolean saveResult) {
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Runs after a gallery result with the picked URI. It works like SaveCameraPhotoTask, but
     * copies through the content resolver and dates the photo from MediaStore.
     */
    class ImportPhotoTask extends AsyncTask {
        private final ProgressDialog progressDialog = new ProgressDialog(
                getContext());

        @Override
        protected Object doInBackground(Object[] params) {
            return importPhoto((Uri[]) params);
        }

        @Override
        protected void onPostExecute(Object saveResult) {
            onImportFinished((Boolean) saveResult);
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

        protected Boolean importPhoto(Uri... uris) {

            boolean isSuccess = false;

            if (uris == null || uris.length == 0) {
                return isSuccess;
            }

            final File downloadFolder = WeightUtil.getDownloadFolder();
            if(!downloadFolder.exists()) {
                downloadFolder.mkdir();
            }

            // The copy is named by the current time in milliseconds and has no extension.
            File targetFile = new File(downloadFolder, String.valueOf(System.currentTimeMillis()));
            Uri uri = uris[0];
            if (copyUriToFile(uri, targetFile)) {
                // The item's date comes from the picked image's MediaStore columns, as read by
                // getPhotoDateTaken.
                Date photoDate = new Date(getPhotoDateTaken(uri));
                Image image = new Image();
                image.setDateAdded(WeightUtil.dateToLong(photoDate));
                image.setTimeAdded(photoDate.getTime());
                image.setFile(targetFile.getAbsolutePath());
                image.save();

                // refresh data
                adapter.populate(currentDate, period, filterId);

                if(!WeightUtil.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()) && FirebaseUtil.isLogin()) {
                    getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
                }
                return true;
            }
            // Returns false when the copy fails. onImportFinished still notifies the list and
            // closes the dialog.
            return isSuccess;
        }

        protected void onImportFinished(Boolean saveResult) {
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Copies the camera's temp file into the download folder under the same name. Returns the
     * copy's absolute path, or null when the temp file is missing or the copy fails.
     */
    private String copyToPicturesDir() {
        final File downloadFolder = WeightUtil.getDownloadFolder();
        if(!downloadFolder.exists()) {
            downloadFolder.mkdir();
        }
        String path = null;
        File sourceFile = new File(tempPhotoPath);
        if(sourceFile.exists()) {
            if(!downloadFolder.exists()) {
                if (!downloadFolder.mkdir()) {
                    return path;
                }
            }
            File newFile = new File(downloadFolder, sourceFile.getName());
            if(WeightUtil.copyFiles(sourceFile, newFile)) {
                    path = newFile.getAbsolutePath();
            }
        }
        return path;
    }

    private File createTempImageFile() throws IOException {
        // The name is the current time in ms, then random characters added by File.createTempFile,
        // then .jpg, inside the app's external Pictures directory.
        File image = File.createTempFile(String.valueOf(new Date().getTime()), ".jpg", getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Recorded before the camera launches, so the result handler can find the file.
        tempPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Copies the stream in 1024-byte chunks. Returns true once the loop finishes and both streams
     * are closed. A null stream from the resolver, or any exception, gives false.
     */
    private boolean copyUriToFile(Uri src, File dest) {
        boolean flag = false;
        try {
            boolean deleted = false;
            if (dest.exists()) {
                deleted = dest.delete();
            }
            if (!deleted) {
                dest.createNewFile();

                InputStream inputStream;
                OutputStream outputStream;
                final byte[] buffer = new byte[1024];
                int read;
                inputStream = getContext().getContentResolver().openInputStream(src);
                if (null == inputStream) {
                    return false;
                }
                outputStream = new FileOutputStream(dest);
                while ((read = inputStream.read(buffer)) > 0) {
                    // Only the bytes actually read are written, so a short final chunk of 300 out
                    // of 1024 bytes writes 300 bytes.
                    outputStream.write(Arrays.copyOfRange(buffer, 0, Math.max(0, read)));
                }
                inputStream.close();
                outputStream.close();

                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Returns the photo's time in ms. It tries DATE_TAKEN, then DATE_MODIFIED, then DATE_ADDED,
     * and falls back to the current time. It returns 0 when the query gives no row.
     */
    public long getPhotoDateTaken(Uri source) {
        Cursor cursor = getContext().getContentResolver().query(source,
                new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATE_ADDED}, null, null, null);

        long result = 0;
        if (cursor.moveToFirst()) {
            int k = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            result = cursor.getLong(k);
            if (result == 0) {
                k = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                // DATE_MODIFIED and DATE_ADDED hold seconds, unlike DATE_TAKEN, so they are
                // scaled: a stored 1,600,000,000 becomes 1,600,000,000,000 ms.
                result = cursor.getLong(k) * 1000L;
                if (result == 0) {
                    k = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                    result = cursor.getLong(k) * 1000L;
                    if (result == 0) {
                        result = System.currentTimeMillis();
                    }
                }
            }
        }
        cursor.close();

        return result;
    }

    /**
     * The dialog is built once and reused. Its window is stretched to full screen on every show.
     */
    private void showFoodPicker(long foodId, int mealIndex){
        if(foodPickerDialog == null) {
            AlertDialog.Builder emailDialogBuilder = new AlertDialog.Builder(getActivity());
            emailDialogBuilder.setTitle("");
            emailDialogBuilder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_picker, null));
            foodPickerDialog = emailDialogBuilder.show();
        } else {
            foodPickerDialog.show();
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = foodPickerDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // SessionEvent type 2 carries the meal index in updatedAt, the passed foodId in createdAt
        // and the value 2 in startedAt.
        SessionEvent event = new SessionEvent(2);
        event.setUpdatedAt(mealIndex);
        event.setCreatedAt(foodId);
        event.setStartedAt(2L);
        // The dialog's FoodPickerFragment starts (and registers) once the dialog is attached,
        // so the event is posted from the dialog's view, which runs it after the attach.
        foodPickerDialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private void showFoodCalendarSelect(long foodId){
        // The id is looked up as an Image. An unknown id returns before any dialog is shown.
        Image food = Image.load(Image.class, foodId);
        if(food == null) {
            return;
        }

        // Unlike the food picker, this dialog keeps its default window size.
        if(foodCalendarDialog == null) {
            AlertDialog.Builder emailDialogBuilder = new AlertDialog.Builder(getActivity());
            emailDialogBuilder.setTitle("");
            emailDialogBuilder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_calendar_select, null));
            foodCalendarDialog = emailDialogBuilder.show();
        } else {
            foodCalendarDialog.show();
        }

        // SessionEvent type 4 carries the item's id in finishedAt.
        SessionEvent event = new SessionEvent(4);
        event.setFinishedAt(foodId);
        // The dialog's FoodDetailCalendarFragment starts (and registers) once the dialog is
        // attached, so the event is posted from the dialog's view, which runs it after the attach.
        foodCalendarDialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private void showMealSelectDialog(final long foodId) {
        // Stored in the field before showing, because the click listener belongs to the dialog
        // built on the first call and reads the field, not this parameter.
        mealFoodId = foodId;
        if(mealDialog == null) {
            String[] meals = new String[5];
            meals[0] = getString(R.string.label_breakfast);
            meals[1] = getString(R.string.label_snack_morning);
            meals[2] = getString(R.string.label_lunch);
            meals[3] = getString(R.string.label_snack_afternoon);
            meals[4] = getString(R.string.label_dinner);
            // android.R.layout.select_dialog_item gives one plain text row per meal, in the order
            // of the array.
            final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, meals);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setAdapter(categoryAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    // Dialog positions are 0-based but meal indexes are 1-based, as the calendar
                    // stores them: breakfast is 1, morning snack 2, lunch 3, afternoon snack 4 and dinner 5.
                    int index = position + 1;
                    showFoodPicker(mealFoodId, index);
                }
            });
            mealDialog = builder.create();
        }
        mealDialog.show();
    }

}

/*
 * Shows one ab-workout challenge guide from the Firebase Realtime Database, in the device language
 * where a translation exists, and lets the user save it to a chosen day. setPath must run first;
 * onCreateView picks a language suffix, builds the reference, binds the views and calls
 * loadContent. Each child then becomes headings, bullets, paragraphs or remotely loaded images
 * appended to the container, chosen by which key marker it contains. The listener is kept in a
 * field so onDestroyView can remove it from the query.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ITextView;
import com.valberen.weight.widget.ITextViewBold;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Challenge30AbsDetailFragment extends Fragment {
    private Toolbar toolbar;
    private LinearLayout container;
    private String path, title;
    private DatabaseReference guideRef;
    private Query guideQuery;
    private BasicChildEventListener guideListener;

    private final String titleKey = "title";
    /**
     * Markers are tested with contains() in the order of the if chain, and several overlap:
     * "exercise_desc_" and "exercise_img_" both contain "exercise_", and "exercise_img_desc"
     * contains "exercise_img_".
     */
    private final String workoutKey = "workout_";
    private final String timeKey = "time_";
    private final String instructionKey = "instruction_";
    /**
     * "instructions_" does not contain "instruction_", so both spellings are checked.
     */
    private final String instructionsKey = "instructions_";
    private final String exerciseKey = "exercise_";
    private final String exerciseDescKey = "exercise_desc_";
    private final String exerciseImageKey = "exercise_img_";
    private final String exerciseImageDescKey = "exercise_img_desc";

    /**
     * Names the challenge node in the database and the folder used in image addresses.
     */
    private final String challengeId = "B00HFVOL7A";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_challenge_30_abs_detail, container, false);
        ButterKnife.bind(this, v);

        // Localized content exists only for these languages; others use the default list
        String locale = Locale.getDefault().getLanguage();
        List<String> localeList = Arrays.asList("de","es","fr","it","ja","ko","pt","ru","zh");

        // Example: a default language of "fr" gives the suffix "_FR" and reads that suffixed node;
        // "en" or any unlisted language gives "" and reads the plain node.
        if(localeList.contains(locale)) {
            locale = "_" + locale.toUpperCase();
        } else {
            locale = "";
        }

        guideRef = FirebaseUtil.buildRef("guide/challenges/list/" + challengeId + locale);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        this.container = (LinearLayout)v.findViewById(R.id.container);

        applyStatusBarColor();
        loadContent();

        return v;
    }

    public void loadContent() {
        // Up to 100 children are read in key order; later ones are never delivered.
        guideQuery = guideRef.child(path).limitToFirst(100).orderByKey();
        guideListener = new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    String key = dataSnapshot.getKey();
                    // Values are trimmed first, so a value of only spaces becomes empty and the
                    // add methods skip it.
                    String value = dataSnapshot.getValue().toString().trim();

                    // A title key sets the toolbar and the saved title and clears every view added
                    // so far.
                    if (key.contains(titleKey)) {
                        title = value;
                        toolbar.setTitle(value);
                        container.removeAllViews();
                    } else if (key.contains(workoutKey)) {
                        addBullet(container, value);
                    } else if (key.contains(timeKey)) {
                        // A time entry adds a heading built from two string resources, then the
                        // value as a bullet; the heading appears even when the value is empty,
                        // because only addBullet checks the value.
                        addHeading(container, getString(R.string.label_time) + "  (" + getString(R.string.label_minute) + ")");
                        addBullet(container, value);
                    } else if (key.contains(instructionKey) || key.contains(instructionsKey)) {
                        // As with time, the instruction heading is added even if the paragraph
                        // below turns out empty.
                        addHeading(container, getString(R.string.label_instruction));
                        addParagraph(container, value);
                    } else if (key.contains(exerciseDescKey)) {
                        addParagraph(container, value);
                    } else if (key.contains(exerciseImageDescKey)) {
                        addParagraph(container, value);
                    } else if (key.contains(exerciseImageKey)) { //image
                        addImage(container, value);
                    } else if (key.contains(exerciseKey)) {
                        addHeading(container, value);
                    }
                }
            }
        };
        guideQuery.addChildEventListener(guideListener);
    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The chosen date gets a fixed time of 12:00:00 instead of the current clock time
                // before conversion.
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                Image im = new Image();
                im.setCate(2);
                im.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
                // The saved title joins the loaded title, null if none has arrived, with the
                // challenge's title string resource.
                im.setTitle(title + " - " + getString(R.string.title_challenge_30_abs_title));
                // The reference records this fragment's canonical class name and the current path
                // as query parameters.
                im.setReference("wta://challenges?PARAM_FRAGMENT=" + Challenge30AbsDetailFragment.class.getCanonicalName() + "&PARAM_PATH=" + path);
                im.saveWithSync();
                Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            }
        };

        Calendar cal = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(
                WeightUtil.wrapContext(getActivity()),
                date,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        d.show();
    }

    /**
     * Null or empty text is skipped; the 48 top margin is raw pixels, while the 5dp line spacing
     * is converted to pixels.
     */
    private void addParagraph(LinearLayout container, String paragraph) {
        if (TextUtils.isEmpty(paragraph)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 48, 0, 0);
        ITextView textView = new ITextView(getContext());
        textView.setTextSize(16);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1.0f);
        textView.setText(paragraph);
        container.addView(textView, p);
    }

    /**
     * The view is added before loading starts, so it takes its place in the container order at
     * once and shows the placeholder until Picasso finishes.
     */
    private void addImage(LinearLayout container, String name) {
        if (TextUtils.isEmpty(name)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 48, 0, 0);
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(img, p);
        // With adjustViewBounds the height follows the image's aspect ratio at full width, and
        // CENTER_CROP crops anything beyond the bounds.
        img.setAdjustViewBounds(true);

        // The value is used as a file name under the challenge's folder and is appended without
        // any encoding.
        String imgName = "http://media.example/recipe/" + challengeId + "/" + name;
        Picasso.with(getContext()).load(imgName).placeholder(R.drawable.placeholder).into(img);
    }

    private void addBullet(LinearLayout container, String text) {
        // The bullet is a Unicode bullet character plus two spaces, indented by the 48 left
        // margin.
        if (TextUtils.isEmpty(text)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(48, 24, 0, 0);

        ITextView textView = new ITextView(getContext());
        textView.setTextSize(16);
        textView.setText("\u2022" + "  " + text);
        container.addView(textView, p);
    }

    private void addHeading(LinearLayout container, String text) {
        if (TextUtils.isEmpty(text)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 48, 0, 0);

        // Headings use the bold text view at 18sp in a color resource, against 16sp for body text.
        ITextViewBold h = new ITextViewBold(getContext());
        h.setTextSize(18);
        h.setText(text);
        h.setTextColor(ContextCompat.getColor(h.getContext(), R.color.blue_dark));
        container.addView(h, p);
    }

    /**
     * From API 21, system bar backgrounds must be enabled and translucent status cleared for
     * setStatusBarColor to apply; any exception is printed and ignored.
     */
    private void applyStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor("#c0392b"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    /**
     * Removes the listener before the fragment's view teardown, so later children are not
     * delivered to views being destroyed; the listener field itself stays set.
     */
    @Override
    public void onDestroyView() {
        if (guideQuery != null && guideListener != null) {
            guideQuery.removeEventListener(guideListener);
        }
        super.onDestroyView();
    }

    /**
     * Must be set before the view is created, because loadContent reads path under guideRef.
     */
    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Shows one 21-day challenge guide read from the Firebase Realtime Database and lets the user save
 * it to a chosen day. The caller must set the path before the view is created; onCreateView then
 * builds the database reference, binds the toolbar and container, and calls loadContent.
 * loadContent's child listener turns each child into a title, paragraph, bullet or heading view
 * appended to the container, and it stays attached until onDestroyView removes it. The calendar
 * button, wired through the generated binding class, opens a date picker and stores an Image entry
 * carrying the loaded title and the path.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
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

import java.util.Calendar;

public class Challenge21DaysDetailFragment extends Fragment {
    private Toolbar toolbar;
    private LinearLayout container;
    /**
     * path selects the guide node under guideRef and comes from setPath; title holds the last
     * value received under a title key and is reused when saving.
     */
    private String path, title;
    private DatabaseReference guideRef;
    private Query guideQuery;
    private ChildEventListener guideListener;

    /**
     * Keys are matched by substring: "title" matches anywhere in a key, while the other three
     * markers only match when wrapped in underscores.
     */
    private final String titleKey = "title";
    private final String paragraphKey = "p";
    private final String listItemKey = "li";
    private final String headingKey = "h";

    /**
     * Identifies which challenge node under the guide list is read.
     */
    private final String challengeId = "B01107Z9GG";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_challenge21_day_detail, container, false);
        ButterKnife.bind(this, v);

        guideRef = FirebaseUtil.buildRef("guide/challenges/list/" + challengeId);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        this.container = (LinearLayout)v.findViewById(R.id.container);

        // loadContent must run after toolbar and container are assigned, because its listener
        // writes to both.
        applyStatusBarColor();
        loadContent();

        return v;
    }

    public void loadContent() {
        // Reads at most the first 25 children of the selected path in key order; any further
        // children are never delivered.
        guideQuery = guideRef.child(path).limitToFirst(25).orderByKey();
        // Only onChildAdded is overridden here, so children that change or are removed later in
        // the database do not alter views already built.
        guideListener = guideQuery.addChildEventListener(new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    String key = dataSnapshot.getKey();
                    String value = dataSnapshot.getValue().toString();

                    // The key's marker decides how the value is rendered
                    if (key.contains(titleKey)) {
                        // A title key resets the screen: the toolbar shows it and every view added
                        // before it is removed, so content that arrived earlier in key order is
                        // discarded.
                        title = value;
                        toolbar.setTitle(value);
                        container.removeAllViews();
                    } else if (key.contains("_" + paragraphKey + "_")) {
                        addParagraph(container, value);
                    } else if (key.contains("_" + listItemKey + "_")) {
                        addBullet(container, value);
                    } else if (key.contains("_" + headingKey + "_")) {
                        addHeading(container, value);
                    }
                }
            }
        });
    }

    /**
     * Bound to the calendar button through the binding class; the picker opens on today's date.
     */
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
                // before it is converted to a long.
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // The saved entry holds the current title, which is still null if no title child
                // has arrived yet.
                Image im = new Image();
                im.setCate(2);
                im.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
                im.setTitle(title);
                // The reference records this fragment's canonical class name and the current path
                // as query parameters.
                im.setReference("wta://challenges?PARAM_FRAGMENT=" + Challenge21DaysDetailFragment.class.getCanonicalName() + "&PARAM_PATH=" + path);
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
     * Null or empty text adds nothing; each add method shares this guard and appends to the end of
     * the container.
     */
    private void addParagraph(LinearLayout container, String paragraph) {
        if (TextUtils.isEmpty(paragraph)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, so the 48 top gap varies with screen density, while the 5dp
        // extra line spacing below is converted to pixels first.
        p.setMargins(0, 48, 0, 0);
        ITextView textView = new ITextView(getContext());
        textView.setTextSize(16);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1.0f);
        textView.setText(paragraph);
        container.addView(textView, p);
    }

    private void addBullet(LinearLayout container, String text) {
        if (TextUtils.isEmpty(text)) return;

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(48, 24, 0, 0);

        ITextView textView = new ITextView(getContext());
        textView.setTextSize(16);
        // The bullet is a Unicode bullet character followed by two spaces, and the 48 left margin
        // indents the line.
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
     * setStatusBarColor to apply; any exception, such as from a null activity, is printed and
     * ignored.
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

    /**
     * The navigation icon is set again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops new children reaching views that are no longer shown;
        // nulling it keeps a second call from trying to remove it again.
        if (guideQuery != null && guideListener != null) {
            guideQuery.removeEventListener(guideListener);
            guideListener = null;
        }
    }

    /**
     * Must be called before onCreateView, since loadContent passes path to child().
     */
    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Edits one calorie entry held in countItem. initReqData loads it by the id in the launching
 * intent or builds a new one. Every input path writes into countItem and then calls initData to
 * redraw the count, title and date fields: the number picker, the calculator dialog, the date
 * picker, a history row in the sliding panel and a title suggestion. Typed title text reaches
 * countItem only when Save is pressed, where isValid chooses between a toast and saving. Save and
 * Delete both return to CountListActivity with FLAG_ACTIVITY_CLEAR_TOP and the REQ_ADS_UPDATE
 * extra.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.adapter.DetailAdapter;
import com.valberen.weight.widget.calculator.CalculatorDialog;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalorieInputActivity extends BaseActivity implements ICloseMenu, CalculatorDialog.OnCalculateListener {
    /**
     * The single entry every handler edits; initData only reads from it, so a change appears on
     * screen only after initData is called.
     */
    private CountItem countItem;
    private TextView countView, dateView;
    private Typeface fontType;
    private AutoCompleteTextView titleView;
    private AutoAdapter autoAdapter;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    private SlidingUpPanelLayout mLayout;
    /**
     * Id from the PARAM_ID extra; it stays 0 when the intent has no extras and is passed to
     * CountItem.load as it is.
     */
    private long cid;
    /**
     * Day from the PARAM_DATE extra, 0 when absent; it is applied only to a newly built entry,
     * never to one loaded by id.
     */
    private long dateSelected;
    /**
     * Null until onCreateOptionsMenu runs, which is why checkDeleteStatus tests it before use.
     */
    private MenuItem deleteAction;

    private SharedPreferences settingFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calorie_input_layout);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_input);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // setting toolbar as action bar
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
        }

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the toolbar
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                toolbar,               /* toolbar hosting the navigation icon */
                R.string.app_name,  /* "open drawer" description for accessibility */
                R.string.app_name  /* "close drawer" description for accessibility */
        );
        // Registering the toggle as the drawer listener lets it follow the drawer's slide, open
        // and close events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Set after the toggle is built, so this screen shows a back arrow in place of the
        // toggle's drawer icon.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);


        // Must be read before initReqData, which takes the CAL_TARGET_VALUE default for a new
        // entry from this file; mode 0 is Context.MODE_PRIVATE.
        settingFile = getSharedPreferences("worktrack_setting", 0);
        // Runs before any view is bound, so countItem exists by the time the listeners below and
        // initData dereference it.
        initReqData();

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mLayout.setEnableDragViewTouchEvents(true);
        mLayout.setSlidingEnabled(true);

        // fontType is loaded before AutoAdapter is created, because its getView applies it to
        // every suggestion row.
        fontType = CUtil.newTypeFaceInstance(this);
        countView = (TextView) findViewById(R.id.count);
        dateView = (TextView) findViewById(R.id.date);
        titleView = (AutoCompleteTextView) findViewById(R.id.title);

        autoAdapter = new AutoAdapter(this);
        titleView.setAdapter(autoAdapter);

        titleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion is written into countItem at once; text typed without a pick
                // reaches countItem only at Save.
                countItem.setTitle(autoAdapter.getItem(position));
            }
        });

        titleView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the title text reloads the suggestion list from CalorieDB with
                // the current text and 15, including changes made by picking a suggestion or by
                // initData.
                autoAdapter.refreshData(s.toString());
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored day is a long written in yyyyMMdd digits, so it is turned into a
                // string and parsed with that pattern; a value of 0 or less leaves the calendar on
                // today.
                long date = countItem.getDateAdded();
                Calendar c = Calendar.getInstance();
                if (date > 0) {
                    c.setTime(CUtil.getDate(date + "", "yyyyMMdd"));
                }

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog directPick = new DatePickerDialog(CalorieInputActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The picker's month is 0-based like Calendar.MONTH, so it is set
                                // unchanged; only year, month and day are replaced on a calendar
                                // that starts at the current time.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                countItem.setDateAdded(CUtil.getDateFormat(c.getTime()));
                                initData();
                            }
                        }, year, month, day);
                directPick.show();
            }
        });

        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // Only the integer part of the picked number is stored; the decimal part
                        // and the sign are ignored.
                        countItem.setCount(number);
                        initData();
                    }
                });
                dpb.show();
            }
        });
        // The calculator's result is applied by onCalculate, this activity's OnCalculateListener
        // method, the same way as a picked number.
        findViewById(R.id.cal_dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Show a dialog
                FragmentManager fm = getSupportFragmentManager();
                CalculatorDialog calcDialog = new CalculatorDialog();
                calcDialog.show(fm, "calculator");
            }
        });
        ListView hsitorylistView = (ListView) findViewById(R.id.listView);
        final DetailAdapter historyAdapter = new DetailAdapter(this);
        historyAdapter.initData();
        hsitorylistView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        hsitorylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history row copies only the count and title into the entry, so the chosen date
                // stays; the panel closes either way.
                CountItem temp = historyAdapter.getItem(position);
                if (countItem != null) {
                    countItem.setCount(temp.getCount());
                    countItem.setTitle(temp.getTitle());
                    initData();
                }
                mLayout.collapsePanel();
            }
        });
        findViewById(R.id.panel_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel title acts as a toggle: a closed panel is opened with 0.7, and an
                // expanded or anchored one is collapsed.
                if (!mLayout.isPanelExpanded() && !mLayout.isPanelAnchored()) {
                    mLayout.expandPanel(0.7f);
                } else {
                    mLayout.collapsePanel();
                }

            }
        });


        // initActionBar needs the action bar installed by setSupportActionBar above. initData runs
        // last so the loaded or new entry fills views that now exist.
        initActionBar();
        initFontType();
        initData();

    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // An item added with menu.add(title) gets item id 0. Delete starts hidden, and
        // checkDeleteStatus below shows it only for a stored entry.
        deleteAction = menu.add("DELETE");
        deleteAction.setIcon(R.drawable.ic_ab_delete);
        deleteAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteAction.setVisible(false);
        deleteAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        CalorieInputActivity.this);
                builder.setMessage(CalorieInputActivity.this.getString(R.string.msg_confirm_delete));
                builder.setPositiveButton(CalorieInputActivity.this.getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Deletes by the entry's id; this item is visible only when that
                                // id is non-null, as checkDeleteStatus decides.
                                CountItem.delete(countItem.getId());


                                Intent intent = new Intent(CalorieInputActivity.this, CountListActivity.class);
                                // CLEAR_TOP removes the activities above an existing
                                // CountListActivity in the task instead of stacking a new list on
                                // top of this editor.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("REQ_ADS_UPDATE", true);
                                startActivity(intent);

                            }
                        });
                builder.setNegativeButton(CalorieInputActivity.this.getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });
                builder.create().show();
                // Returning false lets the click go on to onOptionsItemSelected, where id 0 hits
                // the default branch and nothing more happens.
                return false;

            }

        });
        checkDeleteStatus();
        MenuItem doneAction = menu.add("SAVE");
        doneAction.setIcon(R.drawable.ic_ab_done_w);
        doneAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        doneAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The typed title is copied in first so isValid checks what is on screen. isValid
                // returns null when the entry may be saved; otherwise it returns a message, which
                // is shown while the screen stays open.
                countItem.setTitle(titleView.getText().toString());
                String msg = countItem.isValid();
                if (msg != null) {
                    Toast.makeText(CalorieInputActivity.this, msg, Toast.LENGTH_LONG).show();
                } else {
                    countItem.save();

                    Intent intent = new Intent(CalorieInputActivity.this, CountListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("REQ_ADS_UPDATE", true);
                    startActivity(intent);
                }
                return false;
            }
        });

        return true;
    }

    /**
     * Reads PARAM_ID and PARAM_DATE, both defaulting to 0, and loads the entry for that id. When
     * load yields null it builds a new entry whose target comes from the int CAL_TARGET_VALUE
     * setting, default 0. Any exception leaves a blank CountItem with neither target nor date, so
     * later code still has an entry to work on.
     */
    private void initReqData() {
        try {

            Bundle data = getIntent().getExtras();
            if (data != null) {
                cid = getIntent().getExtras().getLong("PARAM_ID");
                dateSelected = getIntent().getExtras().getLong("PARAM_DATE", 0);
            }


            countItem = CountItem.load(cid);
            if (countItem == null) {
                countItem = new CountItem();

                long target = settingFile.getInt("CAL_TARGET_VALUE", 0);
                countItem.setTarget(target);
                if (dateSelected > 0) {
                    countItem.setDateAdded(dateSelected);
                }
            }

        } catch (Exception e) {
            countItem = new CountItem();
            e.printStackTrace();
        }
    }

    private void initData() {
        // A count of 0 or less shows an empty field rather than "0", so a new entry looks blank.
        countView.setText(countItem.getCount() > 0 ? (countItem.getCount() + "") : "");
        // The title is written only when it differs from the field, because setText would fire the
        // TextWatcher, reload suggestions and reset the cursor. A null title leaves the field as
        // typed.
        if (countItem.getTitle() != null && !countItem.getTitle().equals(titleView.getText().toString())) {
            titleView.setText(countItem.getTitle());
        }
        dateView.setText(CUtil.getDateFormatFull(countItem.getDateAdded()));

    }


    private void initFontType() {
        titleView.setTextColor(Color.parseColor("#2c3e50"));
        titleView.setTypeface(fontType);

        countView.setTypeface(fontType);

        ((TextView) findViewById(R.id.panel_title)).setTypeface(fontType);
        ((TextView) findViewById(R.id.date)).setTypeface(fontType);

    }

    /**
     * Replaces the toolbar title set in onCreate with the uppercased title, with a TypefaceSpan
     * over its whole length. It also colours the bar from the PARAM_THEME value (default 0)
     * through ThemeUtil.
     */
    @SuppressLint("DefaultLocale")
    private void initActionBar() {
        // setting custom action bar
        SpannableString titleSpan = new SpannableString(
                CalorieInputActivity.this.getString(R.string.title_input)
                        .toUpperCase());
        titleSpan.setSpan(new TypefaceSpan(CalorieInputActivity.this), 0,
                titleSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);

        int theme = CUtil.getSharingValue(this, "PARAM_THEME", 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ThemeUtil.getActionBarColor(theme)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // an open panel is collapsed first; otherwise go back to the list
            if (mLayout.isPanelExpanded() || mLayout.isPanelAnchored()) {
                mLayout.collapsePanel();
                return true;
            }
            // The list is started without flags, and the key still falls through to
            // super.onKeyDown, so the default back handling also runs.
            startActivity(new Intent(CalorieInputActivity.this, CountListActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCalculate(long rlt) {
        countItem.setCount(rlt);
        initData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        boolean rlt;
        switch (itemID) {
            // The toolbar back arrow opens the list without flags; other ids return false so they
            // are not consumed.
            case android.R.id.home:
                rlt = true;
                startActivity(new Intent(CalorieInputActivity.this, CountListActivity.class));
                break;
            default:
                rlt = false;
                break;
        }
        return rlt;
    }


    private void checkDeleteStatus() {
        // Delete is offered only for an entry with a non-null id, that is one loaded or already
        // saved. The null test on deleteAction covers calls made before the menu exists.
        boolean show = countItem != null && countItem.getId() != null;
        if (deleteAction != null) deleteAction.setVisible(show);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise the default back behaviour runs.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void closeMenu() {
        // Closes the drawer only if it is open, so a call with it closed does nothing.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }

    }

    /**
     * Holds its own suggestion list and overrides getCount/getItem, so the dropdown shows only
     * what refreshData() or its filter last loaded.
     */
    class AutoAdapter extends ArrayAdapter<String> {
        /**
         * Holds the last row view returned by getView.
         */
        public View view;
        /**
         * Backing list for getCount and getItem; refreshData and the filter replace its contents.
         */
        private List<String> items = new ArrayList<String>();
        private LayoutInflater inflater;

        public AutoAdapter(Context context) {
            // The layout passed to super is not used for rows, because getView inflates its own
            // layout.
            super(context, R.layout.list_item_auto);
            // getSystemService here is the enclosing activity's method.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void refreshData(String title) {
            items.clear();
            // The list is cleared before refilling, so it holds only the latest result from
            // CalorieDB.
            items.addAll(CalorieDB.getItemNames(title,15));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        /**
         * The inherited filter matches the typed text against the adapter's own list, which stays
         * empty, so it reports no rows and the dropdown closes. This one loads the stored names.
         */
        @Override
        public Filter getFilter() {
            return com.valberen.weight.widget.adapter.AutoAdapter.titleFilter(items, this);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only its text, colour and typeface are set again.
            view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.simple_spinner_item_center, null);
            }
            TextView title = (TextView) view.findViewById(android.R.id.text1);

            title.setText(getItem(position));

            title.setTextColor(Color.parseColor("#2c3e50"));
            title.setTypeface(fontType);
            return view;
        }

    }

}

/*
 * Shows the user's active challenges as a stack of ChallengeFragment views and lets the user pick,
 * create, edit and remove them. On creation it loads the active challenges from ChallengeQuery,
 * restarts them all when the first one did not start today, and adds one fragment per challenge to
 * the container. The challengeFragments list mirrors the fragments this activity adds, and it
 * drives the duplicate check in addChallenge, the lookup in removeChallenge and the empty-or-list
 * visibility toggle. Fragments and dialogs reach the activity through LabeledEvent codes on the
 * EventBus, which are received only between onStart and onStop. The edit and create dialogs save
 * the challenge before its fragment is added.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.weight.R;
import com.valberen.weight.repository.ChallengeQuery;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.ChallengeFragment;

import java.util.ArrayList;
import java.util.List;

public class ChallengeActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Pick dialog, built on first use by ChallengePickTask and reused on later runs; it is
     * dismissed, not cleared, when a pick arrives as event code 10.
     */
    private AlertDialog pickDialog;

    /**
     * Fragments added by this activity, in the order they were added; kept in step with the
     * fragment transactions so add and remove can find a fragment by challenge number.
     */
    private List<ChallengeFragment> challengeFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.challenges_toolbar);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_challenge);
        // Home icon for the first frame only; onResume swaps it for a back arrow, while the
        // listener below always opens the dashboard.
        toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
        setSupportActionBar(toolbar);


        final ChallengeActivity activity = this;
        toolbar.setNavigationOnClickListener(v -> activity.navigateToDashboard(v));

        // onCreate already runs on the UI thread, so runOnUiThread executes refreshChallenges
        // immediately instead of posting it for later.
        ChallengeActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                refreshChallenges();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing dashboard in the task rather
     * than stacking another dashboard on top.
     */
    private void navigateToDashboard(View v) {
        Intent mainIntent = new Intent(this, DashboardActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    /**
     * Builds the screen from stored data: it applies the theme background, loads the active
     * challenges, replaces any existing ChallengeFragments with fresh ones, wires the pick button
     * and shows either the empty layout or the scroll view.
     */
    private void refreshChallenges() {
        View rootView = findViewById(R.id.theme_layout);
        // Theme index from preferences, 0 when none is stored.
        int theme = WeightUtil.getIntPref(this, "PARAM_THEME", 0);
        rootView.setBackgroundColor(ThemeHelper.getLightBackgroundColor(theme));

        List<Challenge> active = ChallengeQuery.getActiveChallenges();
        if (active.size() > 0) {
            // Only the first challenge's start date is checked; if it is not today, every active
            // challenge is restarted together and the user is told they were reset.
            if (active.get(0).getDateStart() != WeightUtil.getTodayDate()) {
                ChallengeQuery.startChallenges(active);
                Toast.makeText(this, R.string.msg_challenge_reset, Toast.LENGTH_LONG).show();
            }

            ChallengeFragment challengeFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Fragments restored after recreation have no challenge object and are replaced here.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof ChallengeFragment) {
                    ft.remove(restored);
                }
            }
            // Each active challenge gets its own fragment, added to the container in list order
            // and recorded in challengeFragments for later lookups by number.
            for (Challenge challenge : active) {
                challengeFragment = new ChallengeFragment();
                challengeFragment.setChallenge(challenge);
                challengeFragments.add(challengeFragment);
                ft.add(R.id.container, challengeFragment); // add
            }
            // Run now, so the restored fragments go before their views are made.
            ft.commitNow();
        }


        // The pick button opens the same pick dialog as the pick entry in the add menu.
        final Button button = (Button) findViewById(R.id.btn_pick);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChallengePickTask().execute(new Integer[0]);
            }
        });
        FontManager.applyBoldFont(button);

        // Exactly one of the two areas is visible: the empty layout when no challenge is active,
        // the scroll view otherwise.
        findViewById(R.id.empty_layout).setVisibility(active.size() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.scrollView).setVisibility(active.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a fragment for the challenge with this number unless one is already listed, matching on
     * getNum; a duplicate number is ignored without a message. The challenge is loaded again
     * through ChallengeQuery by its number, stamped with today's start date and saved before its
     * fragment is added, so callers save their changes first.
     */
    private void addChallenge(String challengeNum) {
        boolean exists = false;
        for (ChallengeFragment f : challengeFragments) {
            if (f.getChallenge().getNum().equals(challengeNum)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            ChallengeFragment fragment = new ChallengeFragment();
            Challenge challenge = ChallengeQuery.getChallengeByNum(challengeNum);
            challenge.setDateStart(WeightUtil.getTodayDate());
            challenge.save();
            fragment.setChallenge(challenge);
            challengeFragments.add(fragment);

            // Uses commit, so the fragment appears later on the main thread; the list was already
            // updated, so the visibility checks below count the new fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            findViewById(R.id.empty_layout).setVisibility(challengeFragments.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.scrollView).setVisibility(challengeFragments.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops the challenge with this number: it finds the fragment in challengeFragments, resets
     * the challenge's start date and progress to 0 and saves it, then drops the fragment from both
     * the list and the screen. An unknown number changes nothing.
     */
    private void removeChallenge(String challengeNum) {
        Boolean exists = false;
        ChallengeFragment rem = null;

        int idx;
        // idx is declared outside the loop so that after the break it still holds the position of
        // the match. Example: with fragments for numbers A, B and C and challengeNum B, the loop
        // stops at idx 1.
        for (idx = 0; idx < challengeFragments.size(); idx++) {
            ChallengeFragment f = challengeFragments.get(idx);
            if (f.getChallenge().getNum().equals(challengeNum)) {
                exists = true;
                rem = f;
                break;
            }
        }

        if (exists && rem != null) {
            Challenge challenge = rem.getChallenge();
            // Removal is stored by clearing the start date and progress; the challenge record
            // itself is saved, not deleted.
            challenge.setDateStart(0);
            challenge.setProgress(0);
            challenge.save();

            // Removes by index, using the idx the search loop stopped at.
            challengeFragments.remove(idx);
            getSupportFragmentManager().beginTransaction().remove(rem).commit();

            findViewById(R.id.empty_layout).setVisibility(challengeFragments.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.scrollView).setVisibility(challengeFragments.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, replacing the home icon set in onCreate; a click still goes to the
        // dashboard.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add submenu shown as an always-visible action with two entries: pick an existing
        // challenge (item id 2) or create a new one (item id 3). Both listeners return false, so
        // normal menu handling continues after them.
        SubMenu menuAdd = menu.addSubMenu(0, R.id.menu_add, 0, R.string.label_add);
        menuAdd.setIcon(R.drawable.ic_add_circle_outline_white);
        menuAdd.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuAdd.add(1, 2, 1, R.string.label_challenge_pick).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                new ChallengePickTask().execute(new Integer[0]);
                return false;
            }
        });
        menuAdd.add(1, 3, 2, R.string.label_challenge_create).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                showCreateDialog();
                return false;
            }
        });
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the activity is started, so events posted while it is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for each LabeledEvent, whose label carries a
     * challenge number. Code 10 closes the pick dialog and opens the edit dialog in add mode, code
     * 11 removes the challenge, and code 12 opens the edit dialog in edit mode. Any other code,
     * including the 13 this class posts itself, is ignored.
     */
    public void onEventMainThread(LabeledEvent event) {
        if (event.getCode() == 10) { //Pick from pick dialog
            if (pickDialog != null) {
                pickDialog.dismiss();
            }
            showEditDialog(event.getLabel(), event.getCode());

        } else if (event.getCode() == 11) {
            removeChallenge(event.getLabel());

        } else if (event.getCode() == 12) { //12:Edit
            showEditDialog(event.getLabel(), event.getCode());
        }
    }

    /**
     * Opens the settings dialog for one challenge; eventType decides what Save does afterwards: 10
     * adds the challenge to the screen, and 12 posts a LabeledEvent with code 13 and the challenge
     * number, then dismisses the dialog.
     */
    private void showEditDialog(String challengeNum, int eventType) {
        final Challenge challenge = ChallengeQuery.getChallengeByNum(challengeNum);
        final int type = eventType;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.label_edit_challenge);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.challenge_edit, null);

        final Spinner spinner = dialogView.findViewById(R.id.spinner);
        // The servings spinner is shown only for challenges with a servings count; its entries are
        // the strings "1" up to getMaxServings().
        spinner.setVisibility(challenge.getServings() > 0 ? View.VISIBLE : View.GONE);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < challenge.getMaxServings(); i++) {
            list.add(String.valueOf(i + 1));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        spinner.setAdapter(dataAdapter);

        if (challenge.getMaxServings() > 0 && challenge.getServings() > 0) {
            // The position is one less than the servings count: servings 3 selects position 2, the
            // entry "3". The guard skips selection when the list is empty or no servings are set.
            spinner.setSelection(challenge.getServings() - 1);
        }
        TextView unit = dialogView.findViewById(R.id.unit);
        // Unit text is "times daily" beside the spinner, or "all day" when no servings count is
        // used.
        unit.setText(challenge.getServings() > 0 ? (R.string.label_times_daily) : (R.string.label_all_day));

        final TextView txt1 = dialogView.findViewById(R.id.txt_1);
        final TextView txt2 = dialogView.findViewById(R.id.txt_2);
        final EditText txtParam = dialogView.findViewById(R.id.txt_param);

        String title = challenge.getChallengeTitle(this);
        // The title may hold a {0} placeholder where the number field sits; text before it goes to
        // txt1 and text after it to txt2. Example: "Drink {0} glasses" becomes "Drink -- glasses"
        // and splits into "Drink " and " glasses", while "Walk {0}" splits into only "Walk ",
        // because split drops trailing empty strings.
        String[] challengeTitle = title.replace("{0}", "--").split("--");
        if (challengeTitle.length == 1) {
            if (title.indexOf("{0}") == 0) {    //数字在开头
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.VISIBLE);
                txt2.setText(challengeTitle[0]);
            } else {
                txt1.setVisibility(View.VISIBLE);
                txt1.setText(challengeTitle[0]);
                txt2.setVisibility(View.GONE);
            }
        } else {
            txt1.setText(challengeTitle[0]);
            txt2.setText(challengeTitle[1]);
        }

        // The number field is shown only when the title has a placeholder; it is prefilled with
        // the stored parameter and takes digits only.
        txtParam.setVisibility(title.contains("{0}") ? View.VISIBLE : View.GONE);
        txtParam.setText(String.valueOf(challenge.getValueParam()));
        txtParam.setInputType(InputType.TYPE_CLASS_NUMBER);

        FontManager.applyLocalizedFont(txt1);
        FontManager.applyLocalizedFont(txt2);
        FontManager.applyLocalizedFont(txtParam);
        FontManager.applyLocalizedFont(unit);

        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.label_to_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read only from visible inputs, so a hidden field never overwrites
                // stored data; an empty number field shows a message and returns without saving.
                if (txtParam.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(txtParam.getText())) {
                        Toast.makeText(ChallengeActivity.this, R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Input is limited to digits, but a value beyond int range makes
                    // Integer.valueOf throw NumberFormatException.
                    challenge.setValueParam(Integer.valueOf(txtParam.getText().toString()));
                }

                if (spinner.getVisibility() == View.VISIBLE) {
                    // The position is mapped back to a count: position 2 saves servings 3.
                    challenge.setServings(spinner.getSelectedItemPosition() + 1);
                }
                // Saved before addChallenge, which loads the challenge again through
                // ChallengeQuery by its number.
                challenge.save();

                if (type == 10) {
                    ChallengeActivity.this.addChallenge(challengeNum);

                } else if (type == 12) {
                    LabeledEvent event = new LabeledEvent(13);
                    event.setLabel(challenge.getNum());
                    EventBus.getDefault().post(event);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a user-defined challenge (type 4, not a system one) with up to 15 servings and 3
     * preselected, plus a dialog to name it; nothing is stored until Save is pressed with a
     * non-empty title.
     */
    private void showCreateDialog() {
        final Challenge challenge = new Challenge();
        challenge.setType(4);
        // The current time in milliseconds, as a string, becomes the number that addChallenge and
        // the events use to find this challenge again.
        challenge.setNum(String.valueOf(System.currentTimeMillis()));
        challenge.setIsSystem(0);
        challenge.setMaxServings(15);
        challenge.setDateStart(WeightUtil.getTodayDate());
        challenge.setProgress(0);
        challenge.setServings(3);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.label_challenge_create);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.challenge_create, null);

        final Spinner spinner = dialogView.findViewById(R.id.spinner);
        spinner.setVisibility(challenge.getServings() > 0 ? View.VISIBLE : View.GONE);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < challenge.getMaxServings(); i++) {
            list.add(String.valueOf(i + 1));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        spinner.setAdapter(dataAdapter);

        // Always true for the defaults above, so the spinner opens on position 2, the entry "3".
        if (challenge.getMaxServings() > 0 && challenge.getServings() > 0) {
            spinner.setSelection(challenge.getServings() - 1);
        }

        TextView unit = dialogView.findViewById(R.id.unit);
        unit.setText(challenge.getServings() > 0 ? (R.string.label_times_daily) : (R.string.label_all_day));

        final EditText paramValue = dialogView.findViewById(R.id.txt_param);

        FontManager.applyLocalizedFont(paramValue);
        FontManager.applyLocalizedFont(unit);

        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.label_to_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(paramValue.getText())) {
                    Toast.makeText(ChallengeActivity.this, R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The entered text becomes the title. The first save lets addChallenge find the
                // new record by its number; addChallenge then stamps today's date and saves again.
                challenge.setTitle(paramValue.getText().toString());
                challenge.setServings(spinner.getSelectedItemPosition() + 1);
                challenge.save();
                ChallengeActivity.this.addChallenge(challenge.getNum());

            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Runs loadPickOptions on a background thread, then passes its result to showPickDialog on the
     * UI thread.
     */
    class ChallengePickTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.loadPickOptions((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            showPickDialog((Integer) obj);
        }

        protected Integer loadPickOptions(Integer... lastIds) {
            return 0;
        }

        protected void showPickDialog(Integer position) {
            if (pickDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChallengeActivity.this);
                builder.setTitle("");
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_challenge_pick, null);
                builder.setView(dialogView);
                pickDialog = builder.create();
            }

            pickDialog.show();
        }
    }


}

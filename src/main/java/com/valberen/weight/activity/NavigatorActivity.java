/*
 * Routes the app at launch. On every start it applies the saved language, then either opens
 * LockPatternActivity to compare the stored pattern or goes straight to the home screen. The
 * lockPending flag stops onStart from launching a second lock prompt while a result is
 * outstanding. onActivityResult clears the flag, then routes on success or finishes on the other
 * handled results.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.lockpattern.LockPatternActivity;

/**
 * This activity asks for the lock pattern when enabled, then directs to
 * DashboardActivity if the goal is completed or to InitActivity otherwise.
 */
public class NavigatorActivity extends Activity {
    private SharedPreferences prefs;
    /**
     * Read once in onCreate from the "worktrack_setting" preferences; a missing value gives an
     * empty array.
     */
    private char[] pattern;
    private boolean lockPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("worktrack_setting",
                MODE_PRIVATE);

        pattern = prefs.getString("PARAM_PATTERN", "")
                .toCharArray();
    }

    @Override
    protected void onStart() {
        super.onStart();

        WeightUtil.applyLanguage(this);

        // When the lock screen returns, onStart runs before onActivityResult. This check keeps
        // that second onStart from launching another prompt.
        if (lockPending)
            return;
        if (prefs.getBoolean("PARAM_PATTERN_ENABLE", false))
            launchLockPattern(pattern);
        else {
            navigateHome();
        }
    }

    /**
     * Launch lock Pattern
     *
     * @param pattern the stored pattern to compare against
     */
    private void launchLockPattern(char[] pattern) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, pattern);
        lockPending = true;
        // Request code 2 is the one onActivityResult matches.
        startActivityForResult(intent, 2);
    }

    private void navigateHome() {
        Goal goal = GoalDao.getGoal();
        if (goal != null && goal.isCompleted()) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Finished after either route so Back does not return to this routing screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 2 and 3 finish just as a cancel does; any other result code only clears
        // lockPending and leaves the activity open.
        if (requestCode == 2) {
            lockPending = false;

            switch (resultCode) {
                case RESULT_OK:
                    // Good
                    navigateHome();
                    break;
                case RESULT_CANCELED:
                    // User is canceled
                	finish();
                    break;
                case 2:
                case 3:
                    finish();
                    break;
            }
        }
    }
}

/*
 * Lets the user tap dots into a pattern, then either records a new pattern (entered twice) or
 * checks one against a pattern passed in. Dot buttons feed onDot, which grows the entered string,
 * and Clear empties it. The OK button runs onDone, which decides by mode and then either finishes
 * with a result or clears the entry for another try. showPattern redraws the dot marks and the
 * listed order from entered alone after every change.
 */
package com.valberen.weight.widget.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valberen.weight.R;

import java.util.Arrays;

/**
 * Creates or checks an unlock pattern on a 3x3 grid of dots. The pattern is the order in which
 * the dots are tapped (each dot once), as a char[] of the dot numbers '1' to '9'.
 *
 * ACTION_CREATE_PATTERN asks for a pattern of at least MIN_DOTS dots twice and, when both match,
 * answers RESULT_OK with the pattern in EXTRA_PATTERN. ACTION_COMPARE_PATTERN checks the pattern
 * tapped against the one passed in EXTRA_PATTERN: RESULT_OK on a match, otherwise a message and
 * another try. Back answers RESULT_CANCELED.
 */
public class LockPatternActivity extends Activity {
    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".PATTERN";

    /**
     * Only the first entry of create mode is held to this length; the confirming entry must equal
     * it and so is at least as long.
     */
    private static final int MIN_DOTS = 4;
    private static final int[] DOT_IDS = {
            R.id.lockpattern_dot_0, R.id.lockpattern_dot_1, R.id.lockpattern_dot_2,
            R.id.lockpattern_dot_3, R.id.lockpattern_dot_4, R.id.lockpattern_dot_5,
            R.id.lockpattern_dot_6, R.id.lockpattern_dot_7, R.id.lockpattern_dot_8,
    };

    /**
     * True for any intent action other than ACTION_COMPARE_PATTERN, including no action at all.
     */
    private boolean createMode;
    /**
     * The pattern to match in compare mode; null when the intent carries none, and then no entry
     * ever matches.
     */
    private char[] expected;
    /** The first pattern of create mode, waiting for its confirmation; null before that. */
    private char[] firstPattern;
    /**
     * The dots tapped so far, in tap order, one char per dot; shared by onDot, onDone,
     * clearPattern and showPattern.
     */
    private final StringBuilder entered = new StringBuilder();
    private TextView messageView;
    private TextView enteredView;
    private final Button[] dots = new Button[DOT_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockpattern_activity);

        createMode = !ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
        expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);

        messageView = (TextView) findViewById(R.id.lockpattern_message);
        enteredView = (TextView) findViewById(R.id.lockpattern_entered);
        for (int i = 0; i < DOT_IDS.length; i++) {
            // Dot numbers start at '1': the button at index 0 is '1' and the one at index 8 is
            // '9'.
            final char dot = (char) ('1' + i);
            dots[i] = (Button) findViewById(DOT_IDS[i]);
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDot(dot);
                }
            });
        }
        findViewById(R.id.lockpattern_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPattern();
            }
        });
        findViewById(R.id.lockpattern_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });

        // Sets the opening message and blank dot marks; from here on only onDone changes the
        // message.
        messageView.setText(createMode ? R.string.lockpattern_msg_create : R.string.lockpattern_msg_compare);
        clearPattern();
    }

    private void onDot(char dot) {
        // A dot joins the pattern only once.
        if (entered.indexOf(String.valueOf(dot)) >= 0) {
            return;
        }
        entered.append(dot);
        showPattern();
    }

    private void onDone() {
        char[] pattern = entered.toString().toCharArray();
        if (createMode) {
            // First entry of create mode: a short one only shows an error, otherwise it is kept
            // and a confirmation is asked for.
            if (firstPattern == null) {
                if (pattern.length < MIN_DOTS) {
                    messageView.setText(getString(R.string.lockpattern_msg_too_short, MIN_DOTS));
                } else {
                    firstPattern = pattern;
                    messageView.setText(R.string.lockpattern_msg_confirm);
                }
            } else if (Arrays.equals(firstPattern, pattern)) {
                // Both entries match, so the pattern goes back to the caller in EXTRA_PATTERN.
                Intent data = new Intent();
                data.putExtra(EXTRA_PATTERN, pattern);
                setResult(RESULT_OK, data);
                finish();
                // Returning skips clearPattern, as the activity is finishing.
                return;
            } else {
                // A mismatch drops the first entry too, so the user starts again with a new first
                // pattern.
                firstPattern = null;
                messageView.setText(R.string.lockpattern_msg_mismatch);
            }
        } else {
            // An empty entry is rejected even when the expected pattern is empty.
            if (expected != null && pattern.length > 0 && Arrays.equals(expected, pattern)) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            messageView.setText(R.string.lockpattern_msg_wrong);
        }
        // Every path that keeps the activity open starts the next try with no dots tapped.
        clearPattern();
    }

    private void clearPattern() {
        entered.setLength(0);
        showPattern();
    }

    /** Marks the tapped dots and lists them in order. */
    private void showPattern() {
        for (int i = 0; i < dots.length; i++) {
            // A dot is marked when its number appears anywhere in entered.
            boolean on = entered.indexOf(String.valueOf((char) ('1' + i))) >= 0;
            dots[i].setText(on ? R.string.lockpattern_dot_on : R.string.lockpattern_dot_off);
        }
        StringBuilder shown = new StringBuilder();
        // Joins the dots in tap order: taps on 1, 5, 9 and 6 show as "1 - 5 - 9 - 6".
        for (int i = 0; i < entered.length(); i++) {
            if (i > 0) {
                shown.append(" - ");
            }
            shown.append(entered.charAt(i));
        }
        enteredView.setText(shown);
    }

    @Override
    public void onBackPressed() {
        // Set before super so that the caller gets RESULT_CANCELED when back closes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}

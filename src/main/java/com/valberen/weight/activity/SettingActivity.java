/*
 * Shows and saves the app's settings screen: units, weight input style, pattern lock, sound, BMR
 * calculation, theme, language, first day of the week, backup, reminders and templates. onCreate
 * inflates the layout, opens the private "worktrack_setting" preferences and calls setupViews,
 * which reads each stored value into its control and attaches a listener that writes changes back.
 * Results come back through three paths: onActivityResult for the pattern lock (code 1) and backup
 * (code 10004), the EasyPermissions callbacks for the storage permission, and dialog buttons for
 * language, first day and units. Some values go through WeightUtil or SettingsPrefs instead of the
 * local preferences object. Back and the toolbar home icon both return to DashboardActivity.
 */
package com.valberen.weight.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.util.DataUtils;
import com.valberen.weight.util.SettingsPrefs;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.StringSpinnerAdapter;
import com.valberen.weight.widget.lockpattern.LockPatternActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private Toolbar toolbar;
	/**
	 * Holds the settings file opened in onCreate; every listener in setupViews reads and writes
	 * it, so setupViews must run after it is assigned.
	 */
	private SharedPreferences preferences;
	private Spinner inputSpinner;
	private Spinner unitSpinner;
	private TextView unitDetailView;
	private ImageButton lockSwitch;

	/**
	 * Built on the first showUnitDialog call and reused afterwards, so the inflated unit view
	 * keeps its state between openings.
	 */
	private AlertDialog unitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_setting);
		toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
		setSupportActionBar(toolbar);
		// Home icon and back key (see onKeyDown) both call the dashboard with
		// FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing dashboard and drops the activities
		// above it.
		toolbar.setNavigationOnClickListener(this::goToDashboard);

		this.preferences = getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);

		setupViews();
		applyTypeface();
    }
    
    private void goToDashboard(View view) {
    	Intent intent = new Intent(this, DashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    private void setupViews() {
    	// The spinner position in R.array.unit_catalog follows UnitManager: 0 (metric) for kg, 1
    	// (imperial) for any other weight unit.
    	int unit = UnitManager.getWeightUnit() == 2L ? 0 : 1;

		// Adapter entries must stay in the order 0 = kg-based, 1 = other, because the position is
		// both stored and compared against UnitManager below.
		StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter(this,
				R.layout.simple_spinner_item_center, getResources().getStringArray(R.array.unit_catalog));
		unitSpinner = findViewById(R.id.st_unit_value);
		unitSpinner.setAdapter(spinnerAdapter);
		unitSpinner.setSelection(unit);
		// A spinner also fires onItemSelected once after layout with the restored position; that
		// just rewrites the same value, and keeps the units (a stone user stays in stones).
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// PARAM_UNIT is written on every selection; the unit prefs are rewritten only when
				// the chosen position differs from what UnitManager reports.
				preferences.edit().putInt("PARAM_UNIT", position).commit();
				if (position != (UnitManager.getWeightUnit() == 2L ? 0 : 1)) {
					// Example: choosing position 1 while UnitManager reports weight unit 2 writes
					// UNIT_WEIGHT 1 and UNIT_HEIGHT 2; position 0 writes 2 and 1. UnitManager and
					// Unit are then re-initialised so the new labels can be read.
					WeightUtil.putIntPref(SettingActivity.this, "UNIT_WEIGHT", position == 0 ? 2 : 1);
					WeightUtil.putIntPref(SettingActivity.this, "UNIT_HEIGHT", position == 0 ? 1 : 2);
					UnitManager.init(getApplicationContext());
					Unit.initWeightHeightUnit(getApplicationContext());
					unitDetailView.setText(UnitManager.getWeightUnitLabel() + ", "
							+ UnitManager.getHeightUnitLabel());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		unitDetailView = findViewById(R.id.st_unit_detail);
		unitDetailView.setText(UnitManager.getWeightUnitLabel() + ", "
				+ UnitManager.getHeightUnitLabel());

		// Default 1 selects the second entry (direct input) when nothing is stored; the entries
		// are 0 = wheel, 1 = direct.
		int weightInput = preferences.getInt("PARAM_WEIGHT_INPUT", 1);

		StringSpinnerAdapter inputAdapter = new StringSpinnerAdapter(this, R.layout.simple_spinner_item_center, new String[]{
				getString(R.string.label_weight_picker_wheel),
				getString(R.string.label_weight_picker_direct)});
		inputSpinner = findViewById(R.id.st_input_value);
		inputSpinner.setAdapter(inputAdapter);
		inputSpinner.setSelection(weightInput);
		inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				WeightUtil.putIntPref(getBaseContext(), "PARAM_WEIGHT_INPUT", position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// For lock switch
		boolean isPatternOn = preferences.getBoolean("PARAM_PATTERN_ENABLE", false);
		lockSwitch = findViewById(R.id.st_lock_switch);
		if (isPatternOn)
			lockSwitch.setImageResource(R.drawable.bk_switch_on);
		else
			lockSwitch.setImageResource(R.drawable.bk_switch_off);
		// Turning the lock on does not flip the switch here: it starts the pattern screen with
		// request code 1, and onActivityResult sets the flag and icon. Turning it off happens
		// immediately.
		findViewById(R.id.st_lock_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-read at click time rather than using the value captured above, because
				// onActivityResult may have changed it since setup.
				boolean isPatternOn = preferences.getBoolean("PARAM_PATTERN_ENABLE", false);

				if (!isPatternOn) {
					Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
							SettingActivity.this, LockPatternActivity.class);
					startActivityForResult(intent, 1);
				} else {
					lockSwitch.setImageResource(R.drawable.bk_switch_off);
					preferences.edit().putBoolean("PARAM_PATTERN_ENABLE", false)
							.commit();
				}
			}
		});

		// For sound switch
		boolean isSound = preferences.getBoolean("PARAM_SOUND_EFFECT", true);
		final ImageButton soundSwitch = findViewById(R.id.st_sound_switch);
		if (isSound)
			soundSwitch.setImageResource(R.drawable.bk_switch_on);
		else
			soundSwitch.setImageResource(R.drawable.bk_switch_off);
		findViewById(R.id.st_sound_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sound defaults to on when unset; each click stores the inverse and shows the
				// matching icon.
				boolean isSound = preferences.getBoolean("PARAM_SOUND_EFFECT", true);
				preferences.edit().putBoolean("PARAM_SOUND_EFFECT", !isSound).commit();
				int imageResourceId = !isSound ? R.drawable.bk_switch_on : R.drawable.bk_switch_off;
				soundSwitch.setImageResource(imageResourceId);
			}
		});

		boolean isBMRCalEnable = preferences.getBoolean("BMR_CAL_ENABLE", false);
		final ImageButton bmrSwitch = findViewById(R.id.st_bmr_switch);
		if (isBMRCalEnable)
			bmrSwitch.setImageResource(R.drawable.bk_switch_on);
		else
			bmrSwitch.setImageResource(R.drawable.bk_switch_off);
		findViewById(R.id.st_bmr_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// BMR calculation defaults to off; the stored flag decides the direction of the
				// toggle, so the icon follows the saved value.
				if (preferences.getBoolean("BMR_CAL_ENABLE", false)) {
					preferences.edit().putBoolean("BMR_CAL_ENABLE", false).commit();
					bmrSwitch.setImageResource(R.drawable.bk_switch_off);
				} else {
					preferences.edit().putBoolean("BMR_CAL_ENABLE", true).commit();
					bmrSwitch.setImageResource(R.drawable.bk_switch_on);
				}
			}
		});

		// setting for theme
		findViewById(R.id.th_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each theme tile stores its own code under PARAM_THEME (0, 1, 2, 4) before
				// applyTheme refreshes the status bar.
				WeightUtil.putIntPref(SettingActivity.this, "PARAM_THEME", 0);
				applyTheme(0);
			}
		});
		findViewById(R.id.th_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeightUtil.putIntPref(SettingActivity.this, "PARAM_THEME", 1);
				applyTheme(1);
			}
		});
		findViewById(R.id.th_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeightUtil.putIntPref(SettingActivity.this, "PARAM_THEME", 2);
				applyTheme(2);
			}
		});
		findViewById(R.id.th_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeightUtil.putIntPref(SettingActivity.this, "PARAM_THEME", 4);
				applyTheme(4);
			}
		});

		findViewById(R.id.unit_setting_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnitDialog();
			}
		});

		findViewById(R.id.st_backup_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the permission check returns false, EasyPermissions is called with the rationale text, code
				// 10004 and the permission, and this click stops. For code 10004, a() and
				// onActivityResult open the backup screen.
				String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				String [] permissions = new String[] { perm };
				// Without the storage permission the request is handed to EasyPermissions; the
				// backup screen then opens from onPermissionsGranted.
				if(!EasyPermissions.hasPermissions(SettingActivity.this, perm)){
					EasyPermissions.requestPermissions(SettingActivity.this, getString(R.string.msg_permission_download_write),
							10004, permissions);
					return;
				}
				startActivity(new Intent(SettingActivity.this, BackupActivity.class));
			}
		});

		findViewById(R.id.st_remind_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, RemindActivity.class));
			}
		});

        findViewById(R.id.st_lang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });

		findViewById(R.id.template_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, TemplateActivity.class);
				startActivity(intent);
			}
		});

		firstDayView = findViewById(R.id.st_first_day_value);
		Calendar now = Calendar.getInstance();
		// Calendar day constants run 1 (Sunday) to 7 (Saturday); when nothing is stored, the
		// locale's first day of week is used. Example: 2 sets Monday and shows its short name.
		int day = WeightUtil.getIntPref(this, "SETTING_FIRST_DAY_OF_WEEK", now.getFirstDayOfWeek());
		now.set(Calendar.DAY_OF_WEEK, day);
		firstDayView.setText(new SimpleDateFormat("EEE").format(now.getTime()));
		findViewById(R.id.st_first_day_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFirstDayDialog();
			}
		});

		// Both maintenance buttons are hidden with GONE; their handlers still stay attached.
		resetButton = findViewById(R.id.reset);
		resetButton.setVisibility(View.GONE);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DataUtils is initialised with this activity before clearData, then the preset
				// exercises are deleted from ExerciseRepository.
				DataUtils.init(SettingActivity.this);
				DataUtils.clearData();
				ExerciseRepository.deletePresetExercises();
			}
		});

		dbTestButton = findViewById(R.id.db_test);
		dbTestButton.setVisibility(View.GONE);
		dbTestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure while deleting images is only printed; nothing is shown to the user.
				try {
					ImageDao.deleteAllImages();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		showVersionName();

		updateAckVisibility();
    }

	/**
	 * Offers the supported languages, marks the stored one and, on OK, saves it and restarts the
	 * app.
	 */
	public void showLanguageDialog() {
		// Build Items
		String[] languages = new String[]{
				getString(R.string.label_lang_default),
				getString(R.string.label_lang_en), getString(R.string.label_lang_de),
				getString(R.string.label_lang_fr), getString(R.string.label_lang_es),
				getString(R.string.label_lang_ru), getString(R.string.label_lang_pt),
                getString(R.string.label_lang_ja),
				getString(R.string.label_lang_ko),
                getString(R.string.label_lang_pl),
                getString(R.string.label_lang_cs),
                getString(R.string.label_lang_zh),
                getString(R.string.label_lang_ar)};
		// Parallel to languages by index: entry i of locales is the code stored for label i, so
		// both arrays must keep the same length and order.
		final String[] locales = new String[]{"default", "en", "de", "fr", "es", "ru", "pt",
                "ja", "ko", "pl", "cs", "zh", "ar"};

		// Falls back to the device language when no choice is stored or the stored value is empty.
		String defaultLang = SettingsPrefs.getStringSetting("PARAM_LANG",
				Locale.getDefault().getLanguage());
		if (TextUtils.isEmpty(defaultLang)) {
			defaultLang = Locale.getDefault().getLanguage();
		}

		// Example: a stored "de" matches index 2. A language not in the list leaves index 0, the
		// "default" entry.
		int defaultIndex = 0;
		for (int i = 0; i < languages.length; i++) {
			if (locales[i].equals(defaultLang)) {
				defaultIndex = i;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(this));
    	builder.setTitle(R.string.title_lang_set);

    	builder.setSingleChoiceItems(languages, defaultIndex, null);
    	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog was built with a null item listener, so the choice is read from the
				// list's checked position when OK is pressed.
				ListView choiceList = ((AlertDialog)dialog).getListView();
				int chosenIndex = choiceList.getCheckedItemPosition();

				SettingsPrefs.putStringSetting("PARAM_LANG", locales[chosenIndex]);
				// Apply
				WeightUtil.applyLanguage(SettingActivity.this);

				// Relaunches the app's launcher activity in a fresh task and then ends the
				// process, so every screen is rebuilt in the new language.
				Intent i = SettingActivity.this.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage( SettingActivity.this.getBaseContext().getPackageName() );
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				System.exit(0);
			}
		});
    	builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

    	builder.show();
	}

	/**
	 * Assigned in setupViews; firstDayView is also updated by the first-day dialog.
	 */
	private TextView firstDayView;
	private Button resetButton;
	private Button dbTestButton;
	/**
	 * Lists weekday short names from Sunday to Saturday, so list index i maps to Calendar day i +
	 * 1.
	 */
	public void showFirstDayDialog() {
		String[] daysOfWeek = new String[7];
		Calendar now = Calendar.getInstance();
		int day = WeightUtil.getIntPref(this, "SETTING_FIRST_DAY_OF_WEEK", now.getFirstDayOfWeek());
		SimpleDateFormat formatter = new SimpleDateFormat("EEE");
		// Starting from Sunday and adding one day per step yields seven names in Calendar order,
		// whatever the locale's first day is.
		now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		for (int i = 0; i < 7; i++) {
			daysOfWeek[i] = formatter.format(now.getTime());
			now.add(Calendar.DAY_OF_MONTH, 1);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(this));
		builder.setTitle(R.string.label_first_day_week);
		// Stored day minus one gives the preselected row, e.g. Monday (2) checks row 1.
		builder.setSingleChoiceItems(daysOfWeek, day - 1, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ListView choiceList = ((AlertDialog)dialog).getListView();
				int chosenIndex = choiceList.getCheckedItemPosition();
				// Converts the row back to a Calendar constant and refreshes the summary with the
				// same "EEE" format used in setupViews.
				WeightUtil.putIntPref(SettingActivity.this, "SETTING_FIRST_DAY_OF_WEEK", chosenIndex + 1);
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_WEEK, chosenIndex + 1);
				firstDayView.setText(new SimpleDateFormat("EEE").format(cal.getTime()));
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Shows the unit selection dialog, building it only once.
	 */
	private void showUnitDialog() {
		if (unitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			View v = getLayoutInflater().inflate(R.layout.dialog_unit_select, null);
			builder.setView(v);

			builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK only refreshes the summary text and the spinner from UnitManager; no
					// unit is written here.
					unitDetailView.setText(UnitManager.getWeightUnitLabel() + ", "
							+ UnitManager.getHeightUnitLabel());
					// Keeps the spinner in line with UnitManager; the spinner listener then sees
					// no difference and only rewrites PARAM_UNIT.
					unitSpinner.setSelection(UnitManager.getWeightUnit() == 2L ? 0 : 1);
				}
			});
			builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unitDialog.dismiss();
				}
			});

			unitDialog = builder.show();
		} else {
			unitDialog.show();
		}
	}

	private void updateAckVisibility() {
    	// The acknowledgement header and row are shown only when the app language is Russian.
    	boolean isRu = WeightUtil.isLanguage("ru");
    	int vis = isRu ? View.VISIBLE : View.GONE;
		findViewById(R.id.sh_ack).setVisibility(vis);
		findViewById(R.id.sh_ack_layout).setVisibility(vis);
	}

	/**
	 * The theme index is not used here; ThemeHelper reads what it needs from this activity.
	 */
	private void applyTheme(int theme) {
		ThemeHelper.applyStatusBarTheme(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so a held key does not start the dashboard
        // repeatedly; the key is consumed instead of finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, DashboardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the app's regular typeface to the listed labels and values; each id must exist in
     * setting_layout or the cast call fails.
     */
    private void applyTypeface() {
		Typeface typeface = WeightUtil.getRegularTypeface(this);
		((TextView)findViewById(R.id.sh_general)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_lock_label)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_unit_label)).setTypeface(typeface);
		((TextView)findViewById(R.id.sh_about)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_version_label)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_version_value)).setTypeface(typeface);
		((TextView)findViewById(R.id.sh_theme)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_bmr_label)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_unit_detail)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_backup_label)).setTypeface(typeface);
		((TextView)findViewById(R.id.st_remind_label)).setTypeface(typeface);

		((TextView)findViewById(R.id.st_lang_label)).setTypeface(typeface);
        ((TextView)findViewById(R.id.st_lang_value)).setTypeface(typeface);

        ((TextView)findViewById(R.id.st_input_label)).setTypeface(typeface);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the pattern lock request started from the lock row.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
				// The drawn pattern is stored as a string next to the enable flag; any result
				// other than RESULT_OK keeps the lock off.
				String strPattern = String.valueOf(pattern);
				preferences.edit().putString("PARAM_PATTERN", strPattern).commit();
				preferences.edit().putBoolean("PARAM_PATTERN_ENABLE", true).commit();
				if (lockSwitch != null) {
					lockSwitch.setImageResource(R.drawable.bk_switch_on);
				}
			} else {
				preferences.edit().putBoolean("PARAM_PATTERN_ENABLE", false).commit();
				if (lockSwitch != null) {
					lockSwitch.setImageResource(R.drawable.bk_switch_off);
				}
			}
		} else if (requestCode == 10004) {
			startActivity(new Intent(SettingActivity.this, BackupActivity.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows the installed versionName; if the package lookup fails the error is printed and the
	 * field stays unchanged.
	 */
	private void showVersionName() {
		try {
			TextView view = findViewById(R.id.st_version_value);
			String aVersion = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
			view.setText(aVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the results to EasyPermissions together with this activity, which implements the callback
		// interface whose onPermissionsGranted() and onPermissionsDenied() follow.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Only the backup request (10004) leads anywhere; other codes are ignored.
		if (requestCode == 10004) {
			startActivity(new Intent(SettingActivity.this, BackupActivity.class));
		}
	}

	/**
	 * A denial leaves the user on this screen without opening backup.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// no-op
	}
}

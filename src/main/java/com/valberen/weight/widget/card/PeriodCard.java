/*
 * Card that shows the current statistics period and lets the user choose the period and which
 * statistic cards are listed. State lives in "worktrack_setting": STAT_PERIOD_TYPE holds 0 to 4,
 * and for 4 a custom range is stored as yyyyMMdd longs. Tapping the period row opens
 * showPeriodDialog; it either saves the type and refreshes the CardUI, or for item 4 hands off to
 * showDateDialog, which saves the range and then the type. The filter opens showCatalogDialog,
 * which saves eight flags and rebuilds the CardUI with a fresh PeriodCard followed by one card per
 * checked flag. getCardContent must run before any dialog, because it sets context and
 * settingFile.
 */
package com.valberen.weight.widget.card;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.fima.cardsui.views.CardUI;
import com.valberen.weight.R;
import com.valberen.weight.activity.HomeActivity;
import com.valberen.weight.util.CUtil;

import java.lang.reflect.Method;

/**
 * Period card class: extend the card.
 *
 */
public class PeriodCard extends Card implements android.view.View.OnClickListener {

	/**
	 * Null until getCardContent runs; every dialog and initPeriodValue reads it.
	 */
	private SharedPreferences settingFile;
	private Context context;
	private TextView pText;
	private CardUI cardView;
	/**
	 * Index highlighted in the period dialog. Each radio tap updates it and OK reads it.
	 */
	private int itemSelected;

	/**
	 * Period card construct.
	 * 
	 * @param cardView
	 */
	public PeriodCard(CardUI cardView) {
		super();
		this.cardView = cardView;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getCardContent(Context context) {
		// 读取period type.
		View view = LayoutInflater.from(context).inflate(R.layout.period_type, null);

		// Any failure while binding is printed and the view is still returned, possibly with
		// listeners or text unset.
		try {

			this.context = context;
			settingFile = context.getSharedPreferences("worktrack_setting", 0);// 创建
			itemSelected = settingFile.getInt("STAT_PERIOD_TYPE", 0);

			view.findViewById(R.id.layout_period_type).setOnClickListener(this);

			pText = (TextView) view.findViewById(R.id.stat_period_type);
			pText.setTypeface(CUtil.newTypeFaceInstance(context));
			initPeriodValue();

			view.findViewById(R.id.stat_filter).setOnClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	/**
	 * The cast means this dialog works only when the card is hosted by HomeActivity.
	 */
	private void showDateDialog() {
		final HomeActivity activity = (HomeActivity) context;
		View contentView = activity.getLayoutInflater().inflate(R.layout.custom_date, null);

		final DatePicker dp1 = (DatePicker) contentView.findViewById(R.id.datePicker1);
		final DatePicker dp2 = (DatePicker) contentView.findViewById(R.id.datePicker2);
		// Hiding the calendar leaves only the spinner controls in the two pickers.
		hideCalendar(dp1);
		hideCalendar(dp2);

		Dialog dialog = new AlertDialog.Builder(activity).setTitle(context.getString(R.string.title_alarm)).setView(contentView)
				.setPositiveButton(context.getString(R.string.label_set), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The yyyyMMdd string is parsed into a long, so its digits sort the
							// same way the dates do.
							settingFile.edit().putLong("STAT_PERIOD_TYPE_CUSTOM_START", Long.valueOf(getDateStr(dp1))).commit();
							settingFile.edit().putLong("STAT_PERIOD_TYPE_CUSTOM_END", Long.valueOf(getDateStr(dp2))).commit();
							// The type is saved after both bounds, so initPeriodValue finds the
							// new range when it reads type 4.
							settingFile.edit().putInt("STAT_PERIOD_TYPE", 4).commit();
							initPeriodValue();
							// Redraws every card in the CardUI so the statistic cards pick up the
							// new period.
							cardView.refresh();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	// Builds the picked date as yyyyMMdd.
	private String getDateStr(DatePicker dp) {
		// DatePicker months are zero-based, hence the +1. Months and days below 10 get a leading
		// zero: month index 2 becomes "03" and day 7 becomes "07", giving eight digits for a
		// four-digit year.
		StringBuffer date = new StringBuffer();
		date.append(dp.getYear());
		int month = dp.getMonth() + 1;
		date.append(month >= 10 ? month : "0" + month);

		int day = dp.getDayOfMonth();
		date.append(day >= 10 ? day : "0" + day);

		return date.toString();
	}

	/**
	 * Maps the stored type to the label text. A value outside 0 to 4 leaves the text unchanged.
	 * For a missing custom bound, the fallback is CUtil.getCurrentDate().
	 */
	private void initPeriodValue() {
		try {
			int pt = settingFile.getInt("STAT_PERIOD_TYPE", 0);

			if (pt == 0) {
				pText.setText(context.getString(R.string.label_period_week));
			} else if (pt == 1) {
				pText.setText(context.getString(R.string.label_period_month));
			} else if (pt == 2) {
				pText.setText(context.getString(R.string.label_period_year));
			} else if (pt == 3) {
				pText.setText(context.getString(R.string.label_period_all));
			} else if (pt == 4) {
				long start = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_START", CUtil.getCurrentDate());
				long end = settingFile.getLong("STAT_PERIOD_TYPE_CUSTOM_END", CUtil.getCurrentDate());
				pText.setText(CUtil.getDateFormatFull(start) + " - " + CUtil.getDateFormatFull(end));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void hideCalendar(DatePicker datePicker) {
		// setCalendarViewShown exists from API 11, and it is called through reflection. Any
		// failure is ignored, which leaves the calendar visible.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Method m = datePicker.getClass().getMethod("setCalendarViewShown", boolean.class);
				m.invoke(datePicker, false);
			} catch (Exception e) {

			}
		}
	}

	public void showPeriodDialog(int item) {
		// A negative item is clamped to 0, so the dialog always has a valid checked entry.
		itemSelected = item < 0 ? 0 : item;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getString(R.string.title_choose_period)).setSingleChoiceItems(
				context.getResources().getStringArray(R.array.period_type), itemSelected, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						itemSelected = which;
					}
				});

		builder.setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(context.getString(R.string.label_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The custom choice saves nothing here. If the date dialog is cancelled, the
				// previous type stays in place.
				if (4 == itemSelected) {
					showDateDialog();
				} else {
					settingFile.edit().putInt("STAT_PERIOD_TYPE", itemSelected).commit();
					initPeriodValue();
					cardView.refresh();
				}
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is seeded from the stored type, so a choice that was cancelled earlier is not
		// carried over.
		if (v.getId() == R.id.layout_period_type) {
			// choose period.
			int selected = settingFile.getInt("STAT_PERIOD_TYPE", 0);
			showPeriodDialog(selected);

		} else if (v.getId() == R.id.stat_filter) {
			showCatalogDialog();
		}
	}

	private void showCatalogDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// ci collects the checkbox changes; it is the array that OK saves and passes to
		// initCardUI.
		final boolean ci[] = getCatalogCheckedItem();

		builder.setTitle(context.getString(R.string.title_choose_catalog)).setMultiChoiceItems(
				context.getResources().getStringArray(R.array.stat_catalog), getCatalogCheckedItem(),
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// which indexes ci directly, so R.array.stat_catalog must list its eight
						// entries in the same order as the flags saved below.
						ci[which] = isChecked;
					}
				});

		builder.setPositiveButton(context.getString(R.string.label_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// save selected catalogs.
				settingFile.edit().putBoolean("STAT_CATALOG_WEIGHT", ci[0]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_BMI", ci[1]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_FAT", ci[2]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_WAIST", ci[3]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_WRIST", ci[4]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_HIP", ci[5]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_FOREARM", ci[6]).commit();
				settingFile.edit().putBoolean("STAT_CATALOG_WHR", ci[7]).commit();
				// The card list is rebuilt at once, so the change shows without leaving the
				// screen.
				initCardUI(ci);
			}
		});

		builder.setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clears the CardUI and re-adds a PeriodCard first, so the period control stays on top.
	 * Checked cards follow in fixed order: weight, BMI, fat, waist, wrist, hip, forearm, ratio. A
	 * null cardView does nothing.
	 */
	private void initCardUI(boolean[] ci) {
		if (cardView != null) {
			cardView.clearCards();
			cardView.addCard(new PeriodCard(cardView));

			if (ci[0]) {
				cardView.addCard(new StatWeightCard(context.getString(R.string.label_weight)));
			}
			if (ci[1]) {
				cardView.addCard(new StatBmiCard(context.getString(R.string.label_bmi)));
			}
			if (ci[2]) {
				cardView.addCard(new StatFatCard(context.getString(R.string.label_fat)));
			}

			if (ci[3]) {
				cardView.addCard(new StatWaistCard(context.getString(R.string.label_waist)));
			}
			if (ci[4]) {
				cardView.addCard(new StatWristCard(context.getString(R.string.label_wrist)));
			}
			if (ci[5]) {
				cardView.addCard(new StatHipCard(context.getString(R.string.label_hips)));
			}
			if (ci[6]) {
				cardView.addCard(new StatForearmCard(context.getString(R.string.label_forearm)));
			}
			if (ci[7]) {
				cardView.addCard(new StatWhrCard(context.getString(R.string.label_wthr)));
			}

			cardView.refresh();
		}
	}

	private boolean[] getCatalogCheckedItem() {
		// Defaults: weight, BMI and fat are on and the rest are off, so with no saved choice
		// exactly three cards are listed.
		boolean ci[] = { settingFile.getBoolean("STAT_CATALOG_WEIGHT", true),
				settingFile.getBoolean("STAT_CATALOG_BMI", true), settingFile.getBoolean("STAT_CATALOG_FAT", true),
				settingFile.getBoolean("STAT_CATALOG_WAIST", false), settingFile.getBoolean("STAT_CATALOG_WRIST", false),
				settingFile.getBoolean("STAT_CATALOG_HIP", false), settingFile.getBoolean("STAT_CATALOG_FOREARM", false),
				settingFile.getBoolean("STAT_CATALOG_WHR", false) };
		return ci;
	}
}

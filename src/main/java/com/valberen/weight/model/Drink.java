/*
 * Persists one logged drink: its timestamp, a date derived from that timestamp, a cup icon and an
 * intake amount. Intake is stored in one unit and converted on get and set while
 * UnitManager.waterUnit is 0. The Origin accessors read and write the stored value without
 * conversion.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.sql.Date;

@Table(name = "Drink")
public class Drink extends Model{

	@Column(name = "time")
	private long time;

	@Column(name = "date")
	private long date;

	@Column(name = "icon")
	private int icon;

	@Column(name = "intake")
	private double intake;

	public Drink()
	{
		super();
	}

	/**
	 * Takes the cup's raw size through the Origin accessors, so the value passes from Cup to Drink
	 * without any unit conversion.
	 */
	public Drink(Cup cup, long time)
	{
		super();
		this.setIcon(cup.getIcon());
		this.setIntakeOrigin(cup.getSizeOrigin());
		this.setTime(time);
	}

	public long getTime() {
		return time;
	}

	/**
	 * Setting time also recomputes date from it through a java.sql.Date, keeping the two columns
	 * consistent; setDate alone changes only date.
	 */
	public void setTime(long time) {
		this.time = time;
		this.date = WeightUtil.dateToLong(new Date(time));
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public double getIntake() {
		if(UnitManager.waterUnit == 0)
		{
			return UnitManager.toFluidOunces(this.intake);
		}
		else
		{
			return this.intake;
		}
	}

	public double getIntakeOrigin()
	{
		return this.intake;
	}

	public void setIntake(double intake) {
		if(UnitManager.waterUnit == 0)
		{
			this.intake = UnitManager.toRoundedFluidOunces(intake);
		}
		else
		{
			this.intake = intake;
		}

	}

	public void setIntakeOrigin(double intake) {
		this.intake = intake;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getIntakeStr()
	{
		// Tests the stored intake, so zero gives the placeholder in either unit. Otherwise mode 0
		// prints one decimal and other modes drop the fraction, so 330.8 prints as 330.
		if(intake == 0)
		{
			return " -- " + UnitManager.getWaterUnitLabel();
		}
		else
		{
			if(UnitManager.waterUnit == 0)
			{
				return WeightUtil.formatOneDecimal(getIntake()) + " " + UnitManager.getWaterUnitLabel();
			}

			return Double.valueOf(getIntake()).longValue() + " " + UnitManager.getWaterUnitLabel();
		}

	}
}

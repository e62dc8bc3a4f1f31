/*
 * Persists one day's water tally with a current and a target intake. Both values are converted on
 * read, and on the unit-aware setters, while UnitManager.waterUnit is 0. setCurIntake stores its
 * argument unchanged, whereas setCurIntakeVirtual converts it first, the same way setTargetIntake
 * does.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

@Table(name = "DrinkSummary")
public class DrinkSummary extends Model{

	@Column(name="date")
	private long date;

	@Column(name="curIntake")
	private double curIntake;

	@Column(name="targetIntake")
	private double targetIntake;

	public double getCurIntake() {

		if(UnitManager.waterUnit == 0)
		{
			return UnitManager.toFluidOunces(this.curIntake);
		}
		else
		{
			return this.curIntake;
		}
	}

	/**
	 * Stores the argument unchanged whatever waterUnit is, so the caller must pass a value already
	 * in the stored unit.
	 */
	public void setCurIntake(double curIntake) {
		this.curIntake = curIntake;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public double getTargetIntake() {
		if(UnitManager.waterUnit == 0)
		{
			return UnitManager.toFluidOunces(this.targetIntake);
		}
		else
		{
			return this.targetIntake;
		}
	}

	public void setTargetIntake(double targetIntake) {
		if(UnitManager.waterUnit == 0)
		{
			this.targetIntake = UnitManager.toRoundedFluidOunces(targetIntake);
		}
		else
		{
			this.targetIntake = targetIntake;
		}
	}

	/**
	 * Takes an amount in the unit the getters return; in mode 0 it passes through
	 * toRoundedFluidOunces before storage.
	 */
	public void setCurIntakeVirtual(double curIntake)
	{
		if(UnitManager.waterUnit == 0)
		{
			this.curIntake = UnitManager.toRoundedFluidOunces(curIntake);
		}
		else
		{
			this.curIntake = curIntake;
		}
	}

	public String getTargetIntakeStr()
	{
		// Tests the stored target, so zero prints the placeholder. Otherwise mode 0 prints one
		// decimal and other modes drop the fraction, so 2000.9 prints as 2000.
		if(targetIntake == 0)
		{
			return " -- " + UnitManager.getWaterUnitLabel();
		}
		else
		{
			if(UnitManager.waterUnit == 0)
			{
				return WeightUtil.formatOneDecimal(getTargetIntake()) + " " + UnitManager.getWaterUnitLabel();
			}

			return Double.valueOf(getTargetIntake()).longValue() + " " + UnitManager.getWaterUnitLabel();
		}

	}
}

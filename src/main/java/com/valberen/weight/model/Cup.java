/*
 * Stores a drinking-cup preset with an icon, a size and a default flag. Size is kept in one stored
 * unit and converted on get and set whenever the shared static UnitManager.waterUnit is 0. The
 * Origin accessors skip that conversion for code that copies raw values, such as Drink's
 * constructor.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

@Table(name = "Cup")
public class Cup extends Model{

	@Column(name = "icon")
	private int icon;

	@Column(name = "size")
	private double size;

	@Column(name = "isDefault")
	private int isDefault;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setSizeOrigin(double size)
	{
		this.size = size;
	}

	public void setSize(double size) {
		// In mode 0 the input passes through toRoundedFluidOunces before storage, mirroring the
		// toFluidOunces call in getSize.
		if(UnitManager.waterUnit == 0)
		{
			this.size = UnitManager.toRoundedFluidOunces(size);
		}
		else
		{
			this.size = size;
		}
	}

	public double getSize() {
		if(UnitManager.waterUnit == 0)
		{
			return UnitManager.toFluidOunces(this.size);
		}
		else
		{
			return this.size;
		}
	}

	public double getSizeOrigin()
	{
		return this.size;
	}

	public String getSizeStr()
	{

		// Tests the stored size rather than the converted one, so a zero cup shows the placeholder
		// in either unit. Otherwise mode 0 prints one decimal and other modes drop the fraction,
		// so 250.7 prints as 250.
		if(size == 0)
		{
			return " -- " + UnitManager.getWaterUnitLabel();
		}
		else
		{
			if(UnitManager.waterUnit == 0)
			{
				return WeightUtil.formatOneDecimal(getSize()) + " " + UnitManager.getWaterUnitLabel();
			}

			return Double.valueOf(getSize()).longValue() + " " + UnitManager.getWaterUnitLabel();
		}

	}
}

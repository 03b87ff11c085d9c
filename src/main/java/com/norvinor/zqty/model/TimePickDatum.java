package com.norvinor.zqty.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A season year in the year picker.
 */
public class TimePickDatum implements IPickerViewData {
    private String year;

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String getPickerViewText() {
        return year;
    }
}

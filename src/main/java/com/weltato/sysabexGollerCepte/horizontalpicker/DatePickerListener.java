/*
 * Receives choices from the date strip; HorizontalPicker calls only onDateSelected.
 */
package com.weltato.sysabexGollerCepte.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);

    void onWeekSelected(Week week);
}

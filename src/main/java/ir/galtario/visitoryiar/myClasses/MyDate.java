package ir.galtario.visitoryiar.myClasses;

import java.util.Calendar;

/**
 * Today's date in the Persian calendar.
 */
public class MyDate {

    /**
     * Returns today as "yyyy/mm/dd" with ASCII digits, for example "1405/09/26".
     */
    public static String getCurrentShamsidate() {
        Calendar today = Calendar.getInstance();
        DateConverter converter = new DateConverter();
        converter.gregorianToPersian(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        return converter.getYear() + "/" + (converter.getMonth() < 10 ? "0" : "") + converter.getMonth()
                + "/" + (converter.getDay() < 10 ? "0" : "") + converter.getDay();
    }
}

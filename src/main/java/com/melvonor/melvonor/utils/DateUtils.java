/*
 * Compares two timestamp strings of the form "yyyy-MM-dd HH:mm:ss Z" after parsing both to
 * instants.
 */
package com.melvonor.melvonor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DateUtils {
    public static Boolean isTheLastDate(String firstDate, String secondDate) throws ParseException {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        Date d1 = dateFormat.parse(firstDate);
        Date d2 = dateFormat.parse(secondDate);
        // Strict comparison: equal instants return false. The offsets are applied during parsing,
        // so different zones compare correctly.
        return d2.getTime() > d1.getTime();
    }
}

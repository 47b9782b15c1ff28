/*
 * Formats and compares dates written as yyyy/MM/dd, using Locale.US and the device's default time
 * zone.
 */
package welvaren.com.vindentest.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

  private static final String TAG = DateHelper.class.getSimpleName();

  public static String formatDate(Date date) {
    String dateStr = null;
    // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    try
    {
      dateStr = sdf.format(date);
      Log.d(TAG, dateStr);
    } catch (Exception ignored ) {
      // formatting failed, null is returned
    }
    return dateStr;
  }


  /**
   * Subtracts calendar years only, so month and day are ignored. A December date from last year
   * gives 1 even in January. A string that fails to parse gives 0.
   */
  public static int getAge (String eventDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    int currentAge = 0;

    Calendar today = Calendar.getInstance();

    try {
      Date askedDate = sdf.parse(eventDate);

      Calendar askedDateCal = Calendar.getInstance();
      askedDateCal.setTimeInMillis(askedDate.getTime());

      long todayInMillis = System.currentTimeMillis();

      today.setTimeInMillis(todayInMillis);

      currentAge = today.get(Calendar.YEAR) - askedDateCal.get(Calendar.YEAR);

    } catch (ParseException e) {
      e.printStackTrace();
    }

    return currentAge;
  }
}

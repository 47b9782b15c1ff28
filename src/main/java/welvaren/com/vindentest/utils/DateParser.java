package welvaren.com.vindentest.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateParser implements JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type typeOfT,
                          JsonDeserializationContext context)
    throws JsonParseException
  {
    Date date = null;

    try {
      String dateStr = json.getAsString();

      // value looks like "/Date(millis-offset)/"
      String[] dateSplit = dateStr.substring(dateStr.indexOf("(") +1 ,dateStr.indexOf(")")).split("\\-") ;

      // An offset of "0300" parses to 300, and 300 * 36000 = 10,800,000 ms, which is three hours.
      int timeZoneOffSet = Integer.valueOf(dateSplit[1]) * 36000;
      long milliseconds = Long.valueOf(dateSplit[0]);

      date = new Date(timeZoneOffSet + milliseconds);

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return date;
  }
}

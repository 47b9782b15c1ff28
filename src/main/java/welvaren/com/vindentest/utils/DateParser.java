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

      // value looks like "/Date(millis-offset)/", "/Date(millis+offset)/" or "/Date(millis)/";
      // millis is negative before 1970, so the offset starts at the last sign after the first
      // character.
      String value = dateStr.substring(dateStr.indexOf("(") +1 ,dateStr.indexOf(")"));
      int sign = Math.max(value.lastIndexOf('-'), value.lastIndexOf('+'));
      if (sign <= 0) sign = value.length();
      String[] dateSplit = {value.substring(0, sign), sign < value.length() ? value.substring(sign + 1) : "0"};

      // An offset of "-0300" parses to 300, and 300 * 36000 = 10,800,000 ms, which is three hours;
      // "+0300" takes them off.
      int timeZoneOffSet = Integer.valueOf(dateSplit[1]) * 36000 * (value.startsWith("+", sign) ? -1 : 1);
      long milliseconds = Long.valueOf(dateSplit[0]);

      date = new Date(timeZoneOffSet + milliseconds);

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return date;
  }
}

/*
 * Supplies display strings and phone-number strings, mostly read from resources.
 */
package unnamed;

import com.lulaxbb.library.natives.DataTransCode;
import com.weibocall.packet.R;

public final class CallStrings
{
  static String cachedAppName = null;
  
  /**
   * Stores the result of the native DataTransCode.c() after the first call and uses "sampleapp"
   * when that result is empty; the cache is not synchronized.
   */
  public static String getAppName()
  {
    if (cachedAppName != null) {
      return cachedAppName;
    }
    String str = DataTransCode.c();
    if (StringUtils.isEmpty(str)) {
      str = "sampleapp";
    }
    cachedAppName = str;
    return str;
  }
  
  public static String appendZeroSuffix(String phoneNumber)
  {
    return phoneNumber + "0";
  }
  
  public static String getZeroNumber() {
    return "0";
  }
  
  public static String getCallModelPhone(boolean callback) {
    if (callback) {
      return ResourceUtils.getString(R.string.call_model_callback_phone);
    }
    return ResourceUtils.getString(R.string.call_model_zhebo_phone);
  }
  


  /**
   * Joins three resource strings with the literal "5007", the same number that
   * CallSession.isServerNumber accepts.
   */
  public static String getDialTip()
  {
    return ResourceUtils.getString(R.string.dial_input_number_tip) + ResourceUtils.getString(R.string.dial_input_number_tip_no_4g) + ResourceUtils.getString(R.string.dial_server_num_tip) + "5007";
  }
  

  public static String getGetMoneyText()
  {
    return ResourceUtils.getString(R.string.setting_money_getmoney);
  }
  
  public static String getQueryTip() {
    return ResourceUtils.getString(R.string.ui_view_query_tip_content);
  }
}

// Stand-in for the host's error tips.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String msg) { return String.format("银行响应码：%s，银行响应消息：%s", code, msg); }
}

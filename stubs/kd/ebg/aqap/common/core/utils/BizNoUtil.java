// Stand-in for the host's remark codec: a remark "message_KD_id".
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {
    public static String getId(String remark) { return remark.substring(remark.indexOf("_KD_") + 4); }
    public static String getMsg(String remark) { return remark.substring(0, remark.indexOf("_KD_")); }
}

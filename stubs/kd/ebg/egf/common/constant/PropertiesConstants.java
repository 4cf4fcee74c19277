// Stand-in for the host's text constants, read from constants.properties beside it.
package kd.ebg.egf.common.constant;

import java.util.ResourceBundle;

public class PropertiesConstants {
    public static String getValue(String key) { return ResourceBundle.getBundle("kd.ebg.egf.common.constant.constants").getString(key); }
}

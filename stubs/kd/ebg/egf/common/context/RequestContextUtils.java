// Stand-in for the host's request context: charset, bank parameters and the bank front-end address.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static final Map<String, String> BANK_PARAMETERS = new HashMap<>();
    private static String charset;
    private static String frontUri;

    public static String getCharset() { return charset; }
    public static void setCharset(String charset) { RequestContextUtils.charset = charset; }
    public static String getBankParameterValue(String name) { return BANK_PARAMETERS.get(name); }
    public static void setBankParameterValue(String name, String value) { BANK_PARAMETERS.put(name, value); }
    public static String getFrontUri() { return frontUri; }
    public static void setFrontUri(String frontUri) { RequestContextUtils.frontUri = frontUri; }
}

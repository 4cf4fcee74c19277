// Stand-in for the host's exception factory.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) { return new RuntimeException(message); }
}

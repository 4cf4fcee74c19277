/*
 * Child lookups: the NotNull forms turn an absent element into a service exception.
 */
package kd.ebg.aqap.banks.psbc.srdc.util;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Element;

public class DomHelper {

    /**
     * The name serves as its own label, so a missing child reports the same name twice in the
     * message.
     */
    public static Element getChildElementNotNull(Element parent, String name) {
        return getChildNotNull(parent, name, name);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }

    /**
     * An absent child and an empty child both give "", so callers cannot tell them apart.
     */
    public static String getChildTextNullAsBlank(Element parent, String name) {
        String text = parent.getChildText(name);
        return text == null ? "" : text;
    }

    /**
     * Unlike getChildText, an absent element throws, while a present but empty one returns "".
     * With label 接收转账指令结果 and name Result, the message reads 银行响应报文缺少接收转账指令结果（Result）。
     */
    public static String getChildTextNotNull(Element parent, String name, String label) {
        return getChildNotNull(parent, name, label).getText();
    }

    private static Element getChildNotNull(Element parent, String name, String label) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行响应报文缺少%1$s（%2$s）。", "DomHelper_0", "ebg-aqap-banks-psbc-srdc"), label, name));
        }
        return child;
    }
}

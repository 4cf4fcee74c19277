/*
 * Builds requests: the Root with its Head, and the wrapped form (eight-digit byte length + XML).
 */
package kd.ebg.aqap.banks.psbc.srdc;

import java.nio.charset.Charset;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {

    public static Element createReqRootElement(String transCode) {
        Element root = new Element("Root");
        Element Head = JDomUtils.addChild(root, "Head");
        JDomUtils.addChild(Head, "Trans_Code", transCode);
        return root;
    }

    public static String createCommonMsg(String xml) {
        int length = xml.getBytes(Charset.forName(RequestContextUtils.getCharset())).length;
        return String.format("%08d", length) + xml;
    }
}

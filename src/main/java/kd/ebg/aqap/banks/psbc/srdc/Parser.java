/*
 * Reads Ret_Code and Ret_Msg from the reply's Head; no Head is a service exception.
 */
package kd.ebg.aqap.banks.psbc.srdc;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class Parser {

    public static BankResponse checkResponse(Element root, String bizDesc) {
        Element Head = root.getChild("Head");
        if (Head == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("%s：银行响应报文缺少Head节点。", "Parser_0", "ebg-aqap-banks-psbc-srdc"), bizDesc));
        }
        return new BankResponse(Head.getChildText("Ret_Code"), Head.getChildText("Ret_Msg"));
    }
}

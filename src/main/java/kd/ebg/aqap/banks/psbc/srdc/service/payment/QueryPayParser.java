/*
 * Reads the bank's reply to a payment result query and applies one state to every PaymentInfo in
 * the request. A reply code other than 000000 marks all payments UNKNOWN with the bank's code and
 * message and then throws, so callers see both the state change and the exception. Otherwise the
 * Result field of Param selects the state, and the request's own payment list is returned in an
 * EBBankPayResponse.
 */
package kd.ebg.aqap.banks.psbc.srdc.service.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.psbc.srdc.Parser;
import kd.ebg.aqap.banks.psbc.srdc.util.DomHelper;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryPayParser {

    private static final Logger log = LoggerFactory.getLogger(QueryPayParser.class);

    public EBBankPayResponse parser(BankPayRequest request, String rspStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.checkResponse(root, ResManager.loadKDString("交易结果查询", "QueryPayParser_0", "ebg-aqap-banks-psbc-srdc"));
        if (!"000000".equals(bankResponse.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("银行返回未知的交易状态。", "QueryPayParser_1", "ebg-aqap-banks-psbc-srdc"), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回未知的交易状态，银行响应码：%1$s银行响应消息：%2$s。", "QueryPayParser_11", "ebg-aqap-banks-psbc-srdc"), bankResponse.getResponseCode(), bankResponse.getResponseMessage()));
        }
        Element Param = DomHelper.getChildElementNotNull(root, "Param");

        // Result is required; Bank_Serial and Book_Date are read only for logging and are never
        // copied to the payments.
        String Result = DomHelper.getChildTextNotNull(Param, "Result", ResManager.loadKDString("接收转账指令结果", "QueryPayParser_5", "ebg-aqap-banks-psbc-srdc")); //接收转账指令结果
        String Bank_Serial = DomHelper.getChildText(Param, "Bank_Serial");//转账银行流水号
        String Book_Date = DomHelper.getChildText(Param, "Book_Date");//记账日期

        log.info("Bank_Serial(转账银行流水号):" + Bank_Serial);
        log.info("Book_Date(记账日期):" + Book_Date);

        // Result 0 or 9 maps to FAIL and 1 or 8 to SUCCESS. Each uses a localized description as
        // the bank message and keeps the Result code as the response code.
        if ("0".equals(Result) || "9".equals(Result)) {
            String resultDesc = ResManager.loadKDString("失败", "QueryPayParser_6", "ebg-aqap-banks-psbc-srdc");
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", Result, resultDesc);
        } else if ("1".equals(Result) || "8".equals(Result)) {
            String resultDesc = ResManager.loadKDString("成功", "QueryPayParser_7", "ebg-aqap-banks-psbc-srdc");
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", Result, resultDesc);
        } else if ("4".equals(Result)) {
            String resultDesc = ResManager.loadKDString("待审核", "QueryPayParser_8", "ebg-aqap-banks-psbc-srdc");
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", Result, resultDesc);
        } else if ("2".equals(Result)) {
            String Reserved3 = DomHelper.getChildTextNullAsBlank(Param, "Reserved3");
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, Reserved3, Result, Reserved3);
        } else {
            // Any other Result becomes UNKNOWN instead of raising an exception.
            String resultDesc = ResManager.loadKDString("交易状态未知", "QueryPayParser_10", "ebg-aqap-banks-psbc-srdc");
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", Result, resultDesc);
        }
        return new EBBankPayResponse(paymentInfos);
    }
}

/*
 * Checks how QueryPayParser applies one transaction-result reply to every payment in a request.
 * Each Result code maps to a payment state, and failed or malformed replies throw. states()
 * returns the payments' tab-separated id, state, bank code, state message and bank message,
 * followed by any exception message, so a single string shows both the states left behind and the
 * failure.
 */
package kd.ebg.aqap.banks.psbc.srdc.service.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import org.junit.jupiter.api.Test;

class QueryPayParserTest {

    private static String states(String reply) {
        RequestContextUtils.setCharset("GBK");
        List<PaymentInfo> payments = List.of(new PaymentInfo("P1"), new PaymentInfo("P2"));
        try {
            new QueryPayParser().parser(new BankPayRequest(payments), reply);
        } catch (RuntimeException e) {
            return payments + e.getMessage();
        }
        return payments.toString();
    }

    private static String reply(String retCode, String param) {
        return "<Root><Head><Ret_Code>" + retCode + "</Ret_Code><Ret_Msg>msg</Ret_Msg></Head><Param>" + param + "</Param></Root>";
    }

    @Test
    void resultOneMarksEveryPaymentSuccess() {
        assertEquals("[P1\tSUCCESS\t1\t\t成功, P2\tSUCCESS\t1\t\t成功]", states(reply("000000", "<Result>1</Result><Bank_Serial>B1</Bank_Serial>")));
    }

    @Test
    void resultsMapToStates() {
        // Result 0 gives FAIL and 4 gives SUBMITED (待审核). Result 2 gives SUBMITED with Reserved3
        // as the state message. An unlisted code such as 7 gives UNKNOWN.
        assertTrue(states(reply("000000", "<Result>0</Result>")).startsWith("[P1\tFAIL\t0\t\t失败,"));
        assertTrue(states(reply("000000", "<Result>4</Result>")).startsWith("[P1\tSUBMITED\t4\t\t待审核,"));
        assertTrue(states(reply("000000", "<Result>2</Result><Reserved3>处理中</Reserved3>")).startsWith("[P1\tSUBMITED\t2\t处理中\t处理中,"));
        assertTrue(states(reply("000000", "<Result>7</Result>")).startsWith("[P1\tUNKNOWN\t7\t\t交易状态未知,"));
    }

    @Test
    void failedRepliesMarkUnknownAndThrow() {
        // A non-000000 code marks each payment UNKNOWN with that code and Ret_Msg before throwing.
        // A missing Result or a missing Head throws with a message naming the absent node.
        assertTrue(states(reply("999999", "")).matches("\\[P1\tUNKNOWN\t999999\t银行返回未知的交易状态。\tmsg, P2.*\\].*999999.*msg.*"));
        assertTrue(states(reply("000000", "<Bank_Serial>B1</Bank_Serial>")).endsWith("]银行响应报文缺少接收转账指令结果（Result）。"));
        assertTrue(states("<Root/>").endsWith("]交易结果查询：银行响应报文缺少Head节点。"));
    }
}

/*
 * Queries an account's transaction details for a date range with bank request code 1026 and turns
 * each returned record into a DetailInfo. pack builds the XML request using the base-class page
 * counter. parse reads the reply, moves that counter forward when the bank reports a further page,
 * and maps records one by one. Because parse sets the page that the next pack sends, calls must
 * alternate pack then parse. The exchangeProtocol bank parameter steers pack and configFactory the
 * same way: one sends bare XML over HTTP, the other wraps it.
 */
package kd.ebg.aqap.banks.psbc.srdc.service.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.psbc.srdc.Packer;
import kd.ebg.aqap.banks.psbc.srdc.Parser;
import kd.ebg.aqap.banks.psbc.srdc.util.DomHelper;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    private static final Logger log = LoggerFactory.getLogger(DetailImpl.class);

    @Override
    public String pack(BankDetailRequest bankRequest) {

        Element root = Packer.createReqRootElement("1026");
        Element Param = JDomUtils.addChild(root, "Param");
        JDomUtils.addChild(Param, "Query_Account", bankRequest.getAcnt().getAccNo());
        JDomUtils.addChild(Param, "Begin_Date", bankRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(Param, "End_Date", bankRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        // PageNo comes from the base-class page counter, which parse moves forward; PageNum asks
        // for 30 records per page.
        JDomUtils.addChild(Param, "PageNo", this.getCurrentPage());
        JDomUtils.addChild(Param, "PageNum", "30");
        JDomUtils.addChild(Param, "Return_Flag", "0");
        JDomUtils.addChild(Param, "Reserved1", "");
        JDomUtils.addChild(Param, "Reserved2", "");
        JDomUtils.addChild(Param, "Reserved3", "");
        JDomUtils.addChild(Param, "Reserved4", "");
        // The XML is serialized with the request context charset, the same charset parse uses to
        // read the reply.
        String encoding = RequestContextUtils.getCharset();

        String xmlStr = JDomUtils.root2String(root, encoding);

        String exchangeProtocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");

        // Only the exact spellings http and HTTP send the bare XML; any other value, including a
        // missing one, goes through Packer.createCommonMsg, matching the split in configFactory.
        if ("http".equals(exchangeProtocol) || "HTTP".equals(exchangeProtocol)) {
            return xmlStr;
        } else {
            return Packer.createCommonMsg(xmlStr);
        }
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String rtnContent) {
        // lastPage starts true on every reply, so an early return or an exception ends paging
        // unless a usable NextPage below clears it.
        setLastPage(true);
        EBBankDetailResponse detailResponse = new EBBankDetailResponse();
        Element root = JDomUtils.string2Root(rtnContent, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.checkResponse(root, "");
        // Response code 012717 is treated as an empty result rather than an error; every other
        // code apart from 000000 raises a service exception carrying the bank's code and message.
        if ("012717".equals(bankResponse.getResponseCode())) {
            detailResponse.setDetails(Collections.emptyList());
            return detailResponse;
        }
        if (!"000000".equals(bankResponse.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(bankResponse.getResponseCode(), bankResponse.getResponseMessage()));
        }
        Element Param = DomHelper.getChildElementNotNull(root, "Param");
        String nextPage = Param.getChildText("NextPage");
        // An empty NextPage or -1 leaves this as the last page; any other value becomes the PageNo
        // of the next request.
        if (!StringUtils.isEmpty(nextPage) && !"-1".equals(nextPage)) {
            this.setCurrentPage(nextPage);
            setLastPage(false);
        }

        // An empty RecordSet returns no details, but the page settings made above still stand.
        List<Element> RecordSet = Param.getChildren("RecordSet");
        if (RecordSet.isEmpty()) {
            detailResponse.setDetails(Collections.emptyList());
            return detailResponse;
        }
        List<DetailInfo> totalList = new ArrayList<>(16);
        // countMap counts how often each receipt number has been seen, to keep receipt numbers
        // distinct; it is rebuilt on every parse call, so numbering covers one page only.
        Map<String, Integer> countMap = new HashMap<>(16);

        for (int i = 0; i < RecordSet.size(); i++) {
            Element record = RecordSet.get(i);
            // Each record is parsed inside its own try, so one bad record is logged with its index
            // and fails the whole reply rather than leaving the statement short.
            try {
                String Name = DomHelper.getChildTextNullAsBlank(record, "Name");
                String Account = DomHelper.getChildTextNullAsBlank(record, "Account");
                String Bank = DomHelper.getChildTextNullAsBlank(record, "Bank");
                // Amount, Flag, Bank_Serial, Trans_Date and Trans_Time go through
                // getChildTextNotNull with a localized field label, while the counterparty fields
                // and Balance become blank when absent.
                String Amount = DomHelper.getChildTextNotNull(record, "Amount", ResManager.loadKDString("发生金额", "DetailImpl_10", "ebg-aqap-banks-psbc-srdc"));
                String Balance = DomHelper.getChildTextNullAsBlank(record, "Balance");
                String Flag = DomHelper.getChildTextNotNull(record, "Flag", ResManager.loadKDString("转出转入标志", "DetailImpl_11", "ebg-aqap-banks-psbc-srdc"));
                String Bank_Serial = DomHelper.getChildTextNotNull(record, "Bank_Serial", ResManager.loadKDString("银行流水号", "DetailImpl_12", "ebg-aqap-banks-psbc-srdc"));

                String Trans_Date = DomHelper.getChildTextNotNull(record, "Trans_Date", ResManager.loadKDString("转账日期", "DetailImpl_13", "ebg-aqap-banks-psbc-srdc"));
                String Trans_Time = DomHelper.getChildTextNotNull(record, "Trans_Time", ResManager.loadKDString("转账时间", "DetailImpl_14", "ebg-aqap-banks-psbc-srdc"));


                String Usage = DomHelper.getChildTextNullAsBlank(record, "Usage");//附言
                String Remark = DomHelper.getChildTextNullAsBlank(record, "Remark");
                String Reserved1 = DomHelper.getChildTextNullAsBlank(record, "Reserved1");
                DomHelper.getChildTextNullAsBlank(record, "Reserved2");
                DomHelper.getChildTextNullAsBlank(record, "EnterpriseID");


                DetailInfo detail = new DetailInfo();
                // Account number, account name and currency come from the request, not from the
                // record.
                detail.setAccNo(request.getAcnt().getAccNo());
                detail.setAccName(request.getAcnt().getAccName());
                detail.setOppAccNo(Account);
                detail.setOppAccName(Name);
                detail.setOppBankName(Bank);
                detail.setCurrency(request.getBankCurrency());
                // Dates use yyyyMMdd and times HHmmss; with Trans_Time 093015 the time is that
                // date at 09:30:15, and an empty Trans_Time falls back to midnight by appending
                // 000000.
                if (!StringUtils.isEmpty(Trans_Time)) {
                    detail.setTransDate(LocalDate.parse(Trans_Date, DateTimeFormatter.ofPattern("yyyyMMdd")));
                    detail.setTransTime(LocalDateTime.parse(Trans_Date + Trans_Time, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                } else {
                    detail.setTransDate(LocalDate.parse(Trans_Date, DateTimeFormatter.ofPattern("yyyyMMdd")));
                    detail.setTransTime(LocalDateTime.parse(Trans_Date + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                }


                // Flag 1 books the amount as credit and 0 as debit, with the other side set to
                // 0.00; any other flag skips the record entirely. Amounts are divided by 100.00,
                // so the text 12345 becomes 123.45.
                if ("1".equalsIgnoreCase(Flag)) {
                    detail.setCreditAmount(BigDecimalHelper.div(Amount, "100.00"));
                    detail.setDebitAmount(new BigDecimal("0.00"));
                } else if ("0".equalsIgnoreCase(Flag)) {
                    detail.setCreditAmount(new BigDecimal("0.00"));
                    detail.setDebitAmount(BigDecimalHelper.div(Amount, "100.00"));
                } else {
                    continue;
                }
                // A blank Balance leaves the balance unset instead of setting it to zero.
                if (!"".equals(Balance)) {
                    detail.setBalance(BigDecimalHelper.div(Balance, "100.00"));
                }
                detail.setExplanation(Usage);


                // A Remark containing _KD_ is split by BizNoUtil into an id and a message. The id
                // is stored as the KD flag, the pay detail sequence id and the KDRetFlag system
                // field. The message fills the explanation only when Usage was blank.
                if (!StringUtils.isEmpty(Remark)) {
                    if (Remark.contains("_KD_")) {
                        String bankDetailSeqId = BizNoUtil.getId(Remark);
                        String remark = BizNoUtil.getMsg(Remark);
                        detail.setKdFlag(bankDetailSeqId);
                        detail.setPayBankDetailSeqID(bankDetailSeqId);
                        if (StringUtils.isEmpty(detail.getExplanation())) {
                            detail.setExplanation(remark);
                        }
                        DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
                    } else {
                        if (StringUtils.isEmpty(detail.getExplanation())) {
                            detail.setExplanation(Remark);
                        }
                    }

                } else {
                    // With no Remark, Reserved1 replaces the explanation, overriding any Usage set
                    // above.
                    detail.setExplanation(Reserved1);
                }

                // 根据 Reserved1 标记上划/下拨
                if (StringUtils.isNotEmpty(Reserved1)) {
                    // The up markers are checked first, so a Reserved1 containing both an up and a
                    // down marker is marked as up; the marker texts come from the properties
                    // STMTS_CFSJ, STMTS_XJCF, STMTS_SJXB and STMTS_XBXJ.
                    if (Reserved1.contains(PropertiesConstants.getValue("STMTS_CFSJ"))
                            || Reserved1.contains(PropertiesConstants.getValue("STMTS_XJCF"))) {
                        detail.markTransUp();
                    } else if (Reserved1.contains(PropertiesConstants.getValue("STMTS_SJXB"))
                            || Reserved1.contains(PropertiesConstants.getValue("STMTS_XBXJ"))) {
                        detail.markTransDown();
                    }
                }
                // MatchRule turns the raw record into JSON, and the receipt number is derived from
                // the account number, Trans_Date and that JSON.
                String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(record);
                detail.setJsonMap(jsonStr);
                String receiptNo = MatchRule.getInstance().getReceiptNo(request.getAcnt().getAccNo(), Trans_Date, jsonStr);
                // Repeated receipt numbers get a four-digit suffix: the first stays as is with
                // count 0, the second becomes receiptNo-0001 and the third receiptNo-0002.
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d",count);
                } else {
                    countMap.put(receiptNo, 0);
                }
                detail.setReceiptNo(receiptNo);
                detail.setBankDetailNo(Bank_Serial);
                totalList.add(detail);
            } catch (Exception e) {
                log.info("第{}条明细解析异常：{}", i, e.getMessage());
                throw EBExceiptionUtil.serviceException(e.getMessage());
            }
        }

        detailResponse.setDetails(totalList);
        return detailResponse;

    }

    @Override
    public String getDeveloper() {

        return "";
    }

    @Override
    public String getBizCode() {
        // Same code that pack passes to Packer.createReqRootElement.
        return "1026";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("指定日期交易明细查询", "DetailImpl_18", "ebg-aqap-banks-psbc-srdc");
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        String exchangeProtocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");

        // HTTP mode posts to the exchangeUri bank parameter with a GBK XML content type; otherwise
        // the base class configures the connection and the content type is text/xml.
        if ("http".equals(exchangeProtocol) || "HTTP".equals(exchangeProtocol)) {
            String requesturl = RequestContextUtils.getBankParameterValue("exchangeUri");
            connectionFactory.setUri(requesturl);
            connectionFactory.setHttpHeader("content-type", "application/xml;charset=GBK");
        } else {
            super.configFactory(connectionFactory);
            connectionFactory.setHttpHeader("Content-Type", "text/xml");
        }

    }

    @Override
    public boolean isSupportPage() {
        // Declares paging support, which works with the page counter and last-page flag managed in
        // pack and parse.
        return true;
    }
}

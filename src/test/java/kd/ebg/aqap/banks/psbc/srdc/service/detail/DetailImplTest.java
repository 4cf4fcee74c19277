/*
 * Tests DetailImpl's pack, parse and configFactory calls directly, and runs one full paged query
 * against a local HTTP bank server. Settings live in the static RequestContextUtils maps, so
 * @BeforeEach restores them before every test. reply() and record() build minimal Root/Head/Param
 * XML, and rows() flattens each parsed detail into one string, so a whole result list is compared
 * at once.
 */
package kd.ebg.aqap.banks.psbc.srdc.service.detail;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.BankServer;
import standin.Host;

class DetailImplTest {

    private static final BankDetailRequest REQUEST = new BankDetailRequest(new BankDetailRequest.Acnt("6221000000000001", "华东"),
            LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 5), "CNY");

    /**
     * State set by one test would otherwise leak into the next, for example the tcp protocol set
     * at the end of the last test.
     */
    @BeforeEach
    void context() {
        RequestContextUtils.setCharset("GBK");
        RequestContextUtils.setBankParameterValue("exchangeProtocol", "http");
        RequestContextUtils.setBankParameterValue("exchangeUri", "http://127.0.0.1:1/bare");
        RequestContextUtils.setFrontUri("http://127.0.0.1:1/front");
    }

    private static String reply(String retCode, String param) {
        return "<Root><Head><Ret_Code>" + retCode + "</Ret_Code><Ret_Msg>msg</Ret_Msg></Head><Param>" + param + "</Param></Root>";
    }

    private static String record(String flag, String time, String extra) {
        return "<RecordSet><Amount>12345</Amount><Flag>" + flag + "</Flag><Bank_Serial>S</Bank_Serial><Trans_Date>20261201</Trans_Date><Trans_Time>"
                + time + "</Trans_Time>" + extra + "</RecordSet>";
    }

    /**
     * Fields are joined in a fixed order: debit, credit, balance, time, explanation, kdFlag,
     * sequence id, sysFields, direction. A null prints as null, and the empty default direction
     * leaves a trailing space.
     */
    private static List<String> rows(String... records) {
        return new DetailImpl().parse(REQUEST, reply("000000", String.join("", records))).getDetails().stream()
                .map(d -> d.getDebitAmount() + " " + d.getCreditAmount() + " " + d.getBalance() + " " + d.getTransTime() + " " + d.getExplanation()
                        + " " + d.getKdFlag() + " " + d.getPayBankDetailSeqID() + " " + d.getSysFields() + " " + d.getTransDirection()).toList();
    }

    @Test
    void queriesEveryPageFromTheBankInBothModes() throws Exception {
        // Port 0 takes any free port. Page size 2 splits the records over several requests, and
        // queryDetails keeps sending until parse reports the last page.
        HttpServer server = BankServer.start(0, Path.of("stubs/standin/ledger.xml"), 2);
        try {
            // tcp mode still posts over HTTP here. The server strips a leading eight-digit length
            // before parsing, so one server answers both packings. The front URI is set as well
            // because tcp mode sends there.
            for (String protocol : new String[] {"http", "tcp"}) {
                String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                RequestContextUtils.setBankParameterValue("exchangeProtocol", protocol);
                RequestContextUtils.setBankParameterValue("exchangeUri", uri);
                RequestContextUtils.setFrontUri(uri);
                List<DetailInfo> details = Host.queryDetails(REQUEST);
                assertEquals(List.of("S001", "S002", "S003", "S003"), details.stream().map(DetailInfo::getBankDetailNo).toList());
                // A repeated bank serial still gets a distinct receipt number: the first one's
                // receipt number plus -0001.
                assertEquals(details.get(2).getReceiptNo() + "-0001", details.get(3).getReceiptNo());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    void flagsAmountsBalanceAndTime() {
        // Amount 12345 becomes 123.45 and Balance 1012345 becomes 10123.45. Flag 1 fills credit
        // and flag 0 fills debit, with 0.00 on the other side. Time 093015 becomes 09:30:15 and an
        // empty time gives midnight. An empty Balance gives null, and the Flag 2 record yields no
        // row.
        assertEquals(List.of("0.00 123.45 10123.45 2026-12-01T09:30:15  null null {} ", "123.45 0.00 null 2026-12-01T00:00  null null {} "),
                rows(record("1", "093015", "<Balance>1012345</Balance>"), record("0", "", "<Balance></Balance>"), record("2", "", "")));
    }

    @Test
    void explanationKdFlagAndMarkers() {
        // substring(34) drops the first four fields, which for these records are "0.00 123.45 null
        // <date>T00:00 ". A non-empty Usage wins over Remark. The text after _KD_ fills kdFlag,
        // the sequence id and KDRetFlag. A Reserved1 of 存放上级资金 or 下拨下级 replaces the explanation
        // and sets direction up or down.
        assertEquals(List.of("货款 PAY1 PAY1 {KDRetFlag=PAY1} ", "用途 PAY2 PAY2 {KDRetFlag=PAY2} ", "备注 null null {} ",
                "存放上级资金 null null {} up", "下拨下级 null null {} down"),
                rows(record("1", "", "<Usage></Usage><Remark>货款_KD_PAY1</Remark>"), record("1", "", "<Usage>用途</Usage><Remark>货款_KD_PAY2</Remark>"),
                        record("1", "", "<Remark>备注</Remark>"), record("1", "", "<Usage>用途</Usage><Reserved1>存放上级资金</Reserved1>"),
                        record("1", "", "<Reserved1>下拨下级</Reserved1>")).stream().map(row -> row.substring(34)).toList());
    }

    @Test
    void pagesAndReplyCodes() {
        DetailImpl detailImpl = new DetailImpl();
        detailImpl.parse(REQUEST, reply("000000", "<NextPage>3</NextPage>"));
        assertTrue(!detailImpl.isLastPage() && detailImpl.pack(REQUEST).contains("<PageNo>3</PageNo>"));
        detailImpl.parse(REQUEST, reply("000000", "<NextPage>-1</NextPage>"));
        assertTrue(detailImpl.isLastPage());
        // lastPage stays set on the instance, so it is cleared before each later case. NextPage -1
        // and a missing NextPage both end paging.
        detailImpl.setLastPage(false);
        detailImpl.parse(REQUEST, reply("000000", ""));
        assertTrue(detailImpl.isLastPage());
        detailImpl.setLastPage(false);
        // 012717 means no records: an empty list and the last page, not an error.
        assertEquals(List.of(), detailImpl.parse(REQUEST, reply("012717", "")).getDetails());
        assertTrue(detailImpl.isLastPage());
        // Other codes throw with the code and Ret_Msg. A 000000 reply holding only Ret_Code, or a
        // bare Root, also throws.
        assertEquals("银行响应码：999999，银行响应消息：msg", assertThrows(RuntimeException.class, () -> detailImpl.parse(REQUEST, reply("999999", ""))).getMessage());
        assertThrows(RuntimeException.class, () -> detailImpl.parse(REQUEST, "<Root><Head><Ret_Code>000000</Ret_Code></Head></Root>"));
        assertThrows(RuntimeException.class, () -> detailImpl.parse(REQUEST, "<Root/>"));
    }

    @Test
    void packAndConfigFactoryFollowExchangeProtocol() throws Exception {
        DetailImpl detailImpl = new DetailImpl();
        String bare = detailImpl.pack(REQUEST);
        assertTrue(bare.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>") && bare.contains("<Head><Trans_Code>1026</Trans_Code></Head><Param>"
                + "<Query_Account>6221000000000001</Query_Account><Begin_Date>20261201</Begin_Date><End_Date>20261205</End_Date><PageNo>1</PageNo>"));
        ConnectionFactory connectionFactory = new ConnectionFactory();
        detailImpl.configFactory(connectionFactory);
        // getHttpHeader matches keys exactly, so these checks pin the header case: content-type in
        // http mode, Content-Type in tcp mode.
        assertEquals("http://127.0.0.1:1/bare application/xml;charset=GBK", connectionFactory.getUri() + " " + connectionFactory.getHttpHeader("content-type"));

        RequestContextUtils.setBankParameterValue("exchangeProtocol", "tcp");
        // In tcp mode the same XML gets its GBK byte length as eight digits in front, and the
        // connection targets the front URI with text/xml.
        assertEquals(String.format("%08d", bare.getBytes("GBK").length) + bare, detailImpl.pack(REQUEST));
        connectionFactory = new ConnectionFactory();
        detailImpl.configFactory(connectionFactory);
        assertEquals("http://127.0.0.1:1/front text/xml", connectionFactory.getUri() + " " + connectionFactory.getHttpHeader("Content-Type"));
    }
}

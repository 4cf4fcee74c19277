// Stand-in for the bank front end, answering 1026 from a ledger. Usage: <port> <ledgerFile> [pageSize]
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import kd.ebg.aqap.banks.psbc.srdc.Packer;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import org.jdom2.Element;

public class BankServer {
    private static final Charset GBK = Charset.forName("GBK");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : Integer.MAX_VALUE);
    }

    public static HttpServer start(int port, Path ledgerFile, int pageSize) throws IOException {
        Element ledger = JDomUtils.string2Root(Files.readString(ledgerFile), "UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> reply(exchange, answer(new String(exchange.getRequestBody().readAllBytes(), GBK), ledger, pageSize)));
        server.start();
        return server;
    }

    private static Element answer(String body, Element ledger, int pageSize) {
        Element request = JDomUtils.string2Root(body.matches("(?s)\\d{8}.*") ? body.substring(8) : body, "GBK");
        String transCode = request.getChild("Head").getChildText("Trans_Code");
        Element param = request.getChild("Param");
        Element account = !"1026".equals(transCode) ? null : ledger.getChildren("Account").stream()
                .filter(a -> a.getAttributeValue("No").equals(param.getChildText("Query_Account"))).findFirst().orElse(null);
        if (account == null) {
            return reply(transCode, "999999", "1026".equals(transCode) ? "account not found" : "unsupported Trans_Code");
        }
        List<Element> records = account.getChildren("RecordSet").stream()
                .filter(r -> r.getChildText("Trans_Date").compareTo(param.getChildText("Begin_Date")) >= 0
                        && r.getChildText("Trans_Date").compareTo(param.getChildText("End_Date")) <= 0)
                .collect(Collectors.toList());
        if (records.isEmpty()) {
            return reply(transCode, "012717", "no records");
        }
        Element reply = reply(transCode, "000000", "done");
        int page = Integer.parseInt(param.getChildText("PageNo"));
        int size = Math.min(Integer.parseInt(param.getChildText("PageNum")), pageSize);
        int from = Math.min((page - 1) * size, records.size());
        int to = Math.min(from + size, records.size());
        Element replyParam = JDomUtils.addChild(reply, "Param");
        JDomUtils.addChild(replyParam, "NextPage", to < records.size() ? String.valueOf(page + 1) : "-1");
        records.subList(from, to).forEach(r -> replyParam.addContent(r.clone()));
        return reply;
    }

    private static Element reply(String transCode, String retCode, String retMsg) {
        Element reply = Packer.createReqRootElement(transCode);
        Element head = reply.getChild("Head");
        JDomUtils.addChild(head, "Ret_Code", retCode);
        JDomUtils.addChild(head, "Ret_Msg", retMsg);
        return reply;
    }

    private static void reply(HttpExchange exchange, Element reply) throws IOException {
        byte[] bytes = JDomUtils.root2String(reply, "GBK").getBytes(GBK);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

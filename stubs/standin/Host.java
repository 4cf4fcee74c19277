// Stand-in for the host's start: runs one job from the command line.
// Usage: detail <bankUri> <accNo> <accName> <beginDate> <endDate> [exchangeProtocol] | querypay <replyFile> <paymentId>...
package standin;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.ebg.aqap.banks.psbc.srdc.service.detail.DetailImpl;
import kd.ebg.aqap.banks.psbc.srdc.service.payment.QueryPayParser;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class Host {

    public static void main(String[] args) throws Exception {
        RequestContextUtils.setCharset("GBK");
        List<PaymentInfo> payments = new ArrayList<>();
        RuntimeException failure = null;
        try {
            if ("detail".equals(args[0])) {
                RequestContextUtils.setBankParameterValue("exchangeProtocol", args.length > 6 ? args[6] : "http");
                RequestContextUtils.setBankParameterValue("exchangeUri", args[1]);
                RequestContextUtils.setFrontUri(args[1]);
                BankDetailRequest request = new BankDetailRequest(new BankDetailRequest.Acnt(args[2], args[3]), LocalDate.parse(args[4]), LocalDate.parse(args[5]), "CNY");
                for (DetailInfo d : queryDetails(request)) {
                    System.out.println(Stream.of(d.getTransTime(), d.getDebitAmount(), d.getCreditAmount(), d.getBalance(), d.getOppAccNo(), d.getOppAccName(),
                            d.getExplanation(), d.getReceiptNo(), d.getBankDetailNo(), d.getKdFlag(), d.getTransDirection())
                            .map(field -> Objects.toString(field, "")).collect(Collectors.joining("\t")));
                }
            } else {
                for (int i = 2; i < args.length; i++) {
                    payments.add(new PaymentInfo(args[i]));
                }
                new QueryPayParser().parser(new BankPayRequest(payments), Files.readString(Path.of(args[1]), Charset.forName("GBK")));
            }
        } catch (RuntimeException e) {
            failure = e;
        }
        payments.forEach(System.out::println);
        if (failure != null) {
            System.out.println(failure.getMessage());
            System.exit(1);
        }
    }

    public static List<DetailInfo> queryDetails(BankDetailRequest request) throws Exception {
        DetailImpl detailImpl = new DetailImpl();
        ConnectionFactory connectionFactory = new ConnectionFactory();
        detailImpl.configFactory(connectionFactory);
        List<DetailInfo> details = new ArrayList<>();
        do {
            details.addAll(detailImpl.parse(request, connectionFactory.send(detailImpl.pack(request))).getDetails());
        } while (!detailImpl.isLastPage());
        return details;
    }
}

// Stand-in for the host's detail matching: the record as JSON and a receipt number derived from it.
package kd.ebg.aqap.common.framework.match;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonObject;
import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() { return INSTANCE; }

    public String getDetailJsonWithStructuredData(Element record) {
        JsonObject json = new JsonObject();
        for (Element child : record.getChildren()) {
            json.addProperty(child.getName(), child.getText());
        }
        return json.toString();
    }

    public String getReceiptNo(String accNo, String transDate, String json) { return UUID.nameUUIDFromBytes((accNo + "|" + transDate + "|" + json).getBytes(StandardCharsets.UTF_8)).toString(); }
}

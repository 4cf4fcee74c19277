// Stand-in for the host's connection: HTTP POST in the request charset.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private final Map<String, String> httpHeaders = new HashMap<>();
    private String uri;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getHttpHeader(String name) { return httpHeaders.get(name); }
    public void setHttpHeader(String name, String value) { httpHeaders.put(name, value); }

    public String send(String message) throws IOException, InterruptedException {
        Charset charset = Charset.forName(RequestContextUtils.getCharset());
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(uri)).POST(HttpRequest.BodyPublishers.ofString(message, charset));
        httpHeaders.forEach(request::header);
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString(charset)).body();
    }
}

package servers;

import static com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService.FIELD_NETWORK_ID;
import static com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService.FIELD_RESULT;
import static com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService.METHOD_ADD_SUBSCRIPTION;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the accounting SOAP service (AccountingService): keeps subscriptions by network id
 * in memory. add_subscription answers REGISTERED for a new network id and ALREADY_REGISTERED for a
 * known one. A request that is not such an envelope, or has no network id, or names another
 * method, gets a SOAP fault with status 500.
 */
class AccountingServer implements HttpHandler {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final Set<String> subscriptions = new HashSet<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Element call;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
            call = firstElement(body.getChildNodes());
        } catch (Exception e) {
            fault(exchange, "malformed request");
            return;
        }
        String method = call.getLocalName();
        String networkId = text(call, FIELD_NETWORK_ID);
        if (networkId.isEmpty()) {
            fault(exchange, "no " + FIELD_NETWORK_ID);
            return;
        }
        synchronized (subscriptions) {
            if (method.equals(METHOD_ADD_SUBSCRIPTION)) {
                boolean known = !subscriptions.add(networkId);
                answer(exchange, method, field(FIELD_RESULT, known ? "ALREADY_REGISTERED" : "REGISTERED"));
            } else {
                fault(exchange, "unknown " + method + " for " + networkId);
            }
        }
    }

    private static Element firstElement(NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return (Element) nodes.item(i);
            }
        }
        throw new IllegalArgumentException("no element");
    }

    private static String text(Element parent, String localName) {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String field(String name, String value) {
        return "<sec:" + name + ">" + value + "</sec:" + name + ">";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV
                + "\" xmlns:sec=\"velsario\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static void answer(HttpExchange exchange, String method, String fields) throws IOException {
        StandInServers.reply(exchange, 200, "text/xml; charset=utf-8",
                envelope("<sec:" + method + "Response>" + fields + "</sec:" + method + "Response>"));
    }

    private static void fault(HttpExchange exchange, String message) throws IOException {
        StandInServers.reply(exchange, 500, "text/xml; charset=utf-8", envelope(
                "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + message
                        + "</faultstring></SOAP-ENV:Fault>"));
    }
}

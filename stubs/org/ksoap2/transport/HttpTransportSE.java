/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no registry reached here): POSTs the
 * envelope with the SOAPAction header over HttpURLConnection and parses the reply into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/** Keeps the request and the reply text in requestDump / responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Writer w = new OutputStreamWriter(body, "UTF-8");
		envelope.write(w);
		w.flush();
		if (debug) {
			requestDump = body.toString("UTF-8");
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			// This stub always sends the SOAP 1.1 Content-Type, while ksoap2 sends
			// application/soap+xml for a SOAP 1.2 envelope.
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(body.size());
			OutputStream os = c.getOutputStream();
			body.writeTo(os);
			os.close();
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			if (in == null || (code != 200 && code != 500)) {
				throw new IOException("HTTP request failed, HTTP status: " + code);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			if (debug) {
				responseDump = reply.toString("UTF-8");
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new java.io.ByteArrayInputStream(reply.toByteArray()), "UTF-8");
			envelope.parse(parser);
			if (code != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + code);
			}
		} finally {
			c.disconnect();
		}
	}
}

/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry reached here): the SOAP 1.1
 * envelope frame; the body is written and read by SoapSerializationEnvelope.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The element inside the reply's Body (for .NET services the &lt;Method&gt;Response). */
	public Object bodyIn;
	/** The request's method element. */
	public Object bodyOut;

	/**
	 * The version is stored, but write always uses the SOAP 1.1 envelope namespace; in ksoap2 the
	 * namespace follows the version.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** Writes the whole envelope, UTF-8 text. */
	public void write(Writer w) throws IOException {
		w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		w.write("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"" + ENV + "\">");
		w.write("<v:Header />");
		w.write("<v:Body>");
		writeBody(w);
		w.write("</v:Body></v:Envelope>");
	}

	protected void writeBody(Writer w) throws IOException {
	}

	/** Reads a reply envelope; the parser must be namespace aware and at its start. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				if (parser.nextTag() == XmlPullParser.START_TAG) {
					parseBody(parser);
				}
				return;
			}
			event = parser.next();
		}
		throw new XmlPullParserException("no SOAP Body in the reply");
	}

	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
	}
}

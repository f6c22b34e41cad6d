/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry reached here):
 * writes the outgoing SoapObject as the method element and reads the reply's elements back into
 * SoapObjects (text-only elements become Strings).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the method element declares its namespace as the default one, so the params share it. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first value of the reply's body element (the &lt;Method&gt;Result), or null. */
	public Object getResponse() {
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	@Override
	protected void writeBody(Writer w) throws IOException {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		w.write("<" + tag + (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + escape(o.getNamespace()) + "\">");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			String n = o.getPropertyName(i);
			Object v = o.getProperty(i);
			if (v == null) {
				w.write("<" + n + " i:nil=\"true\" />");
			} else {
				w.write("<" + n + ">" + escape(v.toString()) + "</" + n + ">");
			}
		}
		w.write("</" + tag + ">");
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		// A fault is thrown right here as an IOException while parsing; ksoap2 keeps it in bodyIn
		// as a SoapFault and throws it from getResponse.
		if ("Fault".equals(parser.getName())) {
			Object fault = read(parser);
			String text = fault instanceof SoapObject && ((SoapObject) fault).hasProperty("faultstring")
					? String.valueOf(((SoapObject) fault).getProperty("faultstring")) : String.valueOf(fault);
			throw new IOException("SOAP fault: " + text);
		}
		bodyIn = read(parser);
	}

	/** Reads the element the parser stands on, up to its end tag. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String ns = parser.getNamespace();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		String name = parser.getName();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(ns, name);
				}
				String child = parser.getName();
				object.addProperty(child, read(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the reply");
			}
		}
		if (object != null) {
			return object;
		}
		return text.toString().trim().length() == 0 ? new SoapObject(ns, "anyType") : text.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

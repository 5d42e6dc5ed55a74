/*
 * Converts an InitLLD to and from a small UTF-8 XML document holding three strings:
 * printPlatformType, printLanguageType and printModelType. readXMLFile pulls those element texts
 * from a stream into a new InitLLD. writeXMLFile writes the same three values under root/InitLLD,
 * so its output can be read back by readXMLFile.
 */
package com.pt.mobileapp.presenter.utility;

import android.util.Xml;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class AnalyzeXML {
	
	public static InitLLD readXMLFile(InputStream is)
	{
		InitLLD lld = null;
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			// Events are read until END_DOCUMENT. Elements are matched by name only, so nesting
			// under root/InitLLD is not checked, and a repeated element overwrites the earlier
			// value.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						// The pull parser reports START_DOCUMENT first, so the object exists
						// before any START_TAG case uses it.
						lld = new InitLLD();
						break;
					case XmlPullParser.START_TAG:
						// nextText leaves the parser on the element's END_TAG. getName in the next
						// two checks then returns this same name, which matches neither of them,
						// and next() moves past it.
						if ("printPlatformType".equals(parser.getName())) lld.setPrintPlatformType(parser.nextText());
						if ("printLanguageType".equals(parser.getName())) lld.setPrintLanguageType(parser.nextText());
						if ("printModelType".equals(parser.getName())) lld.setPrintModelType(parser.nextText());
						break;
				}
				eventType = parser.next(); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

			// Any parse or I/O failure gives null rather than a partly filled object, so callers
			// must check for null; the input stream is not closed here.
			return null;
		}
		
		return lld;
	}
	
	public static void writeXMLFile(InitLLD lld, OutputStream os) throws Exception
	{
		try
		{
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(os, "UTF-8");
		// The true argument writes standalone="yes" in the XML declaration.
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "root");
			serializer.startTag(null, "InitLLD");
				serializer.startTag(null, "printPlatformType");
					serializer.text(lld.getPrintPlatformType());
				serializer.endTag(null, "printPlatformType");
				serializer.startTag(null, "printLanguageType");
					serializer.text(lld.getPrintLanguageType());
				serializer.endTag(null, "printLanguageType");
				serializer.startTag(null, "printModelType");
					serializer.text(lld.getPrintModelType());
				serializer.endTag(null, "printModelType");
			serializer.endTag(null, "InitLLD");
		serializer.endTag(null, "root");
		serializer.endDocument();
		os.flush();
		}
		finally
		{
			// The stream is closed even when writing throws, and the exception still reaches the
			// caller, so os cannot be used after this call.
			os.close(); 
		}
	}

}

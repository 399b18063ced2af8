package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns a report's XML into HTML with an XSL stylesheet.
 */
public class ReportGenerator
{
	/**
	 * Transforms xmlPath with the stylesheet xslPath into htmlPath. Returns 0 on success and -1 on
	 * error, which is shown in a popup when showErrors is set and listed otherwise.
	 */
	public static int generate(String xmlPath, String xslPath, String htmlPath, boolean showErrors)
	{
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new File(xslPath)));
			transformer.transform(new StreamSource(new File(xmlPath)), new StreamResult(new File(htmlPath)));
			return 0;
		}
		catch (TransformerException e) {
			ErrorProcessor.notifyError("Cannot create the report " + htmlPath + ": " + e.getMessage(), ErrorLevel.ERROR,
				showErrors ? ErrorDestination.POPUP : ErrorDestination.DISPLAYLIST);
			return -1;
		}
	}
}

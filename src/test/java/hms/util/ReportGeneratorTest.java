package hms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportGeneratorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception
	{
		File f = folder.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void aBasinReportIsMadeFromTheModelFileThroughItsXml() throws Exception
	{
		File basin = write("Castro.basin", "Basin: Castro\n     Description: Castro Valley\nEnd:\n\n"
			+ "Subbasin: Sub-1\n     Canvas X: 10.0\n     Area: 2.5\nEnd:\n\n"
			+ "Subbasin: Sub & 2\n     Area: 1.25\nEnd:\n");
		File style = write("report.xsl", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"html\"/><xsl:template match=\"/Report\"><html><body><h1><xsl:value-of select=\"Basin/@name\"/></h1>"
			+ "<xsl:for-each select=\"Subbasin\"><p><xsl:value-of select=\"@name\"/>=<xsl:value-of select=\"Area\"/></p></xsl:for-each>"
			+ "</body></html></xsl:template></xsl:stylesheet>");
		File xml = new File(folder.getRoot(), "Castro.xml");
		File html = new File(folder.getRoot(), "Castro.html");

		assertEquals(3, XmlWriter.writeXml(basin.getPath(), xml.getPath(), true));
		assertEquals(0, ReportGenerator.generate(xml.getPath(), style.getPath(), html.getPath(), false));

		String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<h1>Castro</h1>"));
		assertTrue(page, page.contains("<p>Sub-1=2.5</p>"));
		assertTrue(page, page.contains("<p>Sub &amp; 2=1.25</p>"));
	}
}

/*
 * Exercises report output in three ways. A hand-written basin file is turned into XML by XmlWriter
 * and then into HTML by ReportGenerator through a small XSLT stylesheet. twoRuns builds a project
 * with two computed runs, R1 and R30, and RunXmlWriter must write results for the run that is not
 * selected. The report dialog must produce exactly one HTML file for R1, and both the file test
 * and the dialog test use the stylesheet from style().
 */
package hms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.ui.MapTabTest;

import hec.heclib.util.HecTime;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.optimization.DepthAreaAnalysisTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
		// The second subbasin's name holds an ampersand, which must come out escaped as &amp; in
		// the HTML.
		File basin = write("Castro.basin", "Basin: Castro\n     Description: Castro Valley\nEnd:\n\n"
			+ "Subbasin: Sub-1\n     Canvas X: 10.0\n     Area: 2.5\nEnd:\n\n"
			+ "Subbasin: Sub & 2\n     Area: 1.25\nEnd:\n");
		File style = style();
		File xml = new File(folder.getRoot(), "Castro.xml");
		File html = new File(folder.getRoot(), "Castro.html");

		// The test expects 3 from writeXml for this three-block basin file and 0 from generate;
		// the stylesheet then reads Basin/@name and each Subbasin's Area from that XML.
		assertEquals(3, XmlWriter.writeXml(basin.getPath(), xml.getPath(), true));
		assertEquals(0, ReportGenerator.generate(xml.getPath(), style.getPath(), html.getPath(), false));

		String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<h1>Castro</h1>"));
		assertTrue(page, page.contains("<p>Sub-1=2.5</p>"));
		assertTrue(page, page.contains("<p>Sub &amp; 2=1.25</p>"));
	}

	/**
	 * The stylesheet matches the Report root, prints the basin name as a heading and writes one
	 * name=area paragraph for each Subbasin element.
	 */
	private File style() throws Exception
	{
		return write("report.xsl", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"html\"/><xsl:template match=\"/Report\"><html><body><h1><xsl:value-of select=\"Basin/@name\"/></h1>"
			+ "<xsl:for-each select=\"Subbasin\"><p><xsl:value-of select=\"@name\"/>=<xsl:value-of select=\"Area\"/></p></xsl:for-each>"
			+ "</body></html></xsl:template></xsl:stylesheet>");
	}

	/** Runs R1 and R30 of one basin, storm and control, both computed; R1 is the selected run. */
	private ProjectManager twoRuns() throws Exception
	{
		hms.Messages.startLoader();
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Reported", folder.getRoot().getPath(), "");
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		DepthAreaAnalysisTest.subbasin(basin, "Sub-1", "50", "180");
		DepthAreaAnalysisTest.storm(project, "Met", "50");
		DepthAreaAnalysisTest.addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		// Renaming the helper's run gives the two-character name R1 that the dialog test reports
		// on.
		assertEquals(0, project.getDataStore().renameRun("Run 1", "R1"));
		assertEquals(0, project.addRun("R30", "", "Basin", "Met", "Control"));
		// R30 is computed first, then R1 is selected and computed, so R1 stays selected and R30 is
		// the unselected run the XML test reads.
		assertEquals(0, project.selectRun("R30", false));
		assertEquals(0, project.computeModel(false));
		assertEquals(0, project.selectRun("R1", false));
		assertEquals(0, project.computeModel(false));
		return manager;
	}

	@Test
	public void aRunReportOfARunNotSelectedHoldsItsResults() throws Exception
	{
		twoRuns();
		File xml = new File(folder.getRoot(), "R30.xml");
		// writeXml must return 1 for R30, and the file must hold its Sub-1 result even though R30
		// is not the selected run.
		assertEquals(1, RunXmlWriter.writeXml("R30", xml.getPath(), true));
		String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("<Result name=\"Sub-1\">"));
	}

	/** Tools > Reports > Simulation Run Report of R1, shown in its own window. */
	@Test
	public void aRunNamedWithTwoCharactersIsReported() throws Exception
	{
		ProjectManager manager = twoRuns();
		manager.programSettings().setResultsFloat(true);
		File style = style();
		hms.gui.ReportCreatorDialog dialog = new hms.gui.ReportCreatorDialog(null, manager, 1);
		// The dialog is shown later on the event thread, so its field and button are reached
		// inside invokeAndWait.
		dialog.showLater();
		SwingUtilities.invokeAndWait(() -> {
			MapTabTest.find(dialog, JTextField.class).setText(style.getPath());
			MapTabTest.button(dialog, "Create").doClick();
		});
		// Only names starting with R1 and ending in .html match, so a single match means one R1
		// report was written.
		String[] reports = folder.getRoot().list((dir, name) -> name.startsWith("R1") && name.endsWith(".html"));
		assertEquals(1, reports.length);
		// Every open window is disposed so that the dialog does not outlive the test.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
	}
}

/*
 * Checks how a paired-data table writes its DSS file name. printed() sets the name on a fresh
 * table and captures the printRecord output as text. The test compares a file inside the project
 * directory, which must print as a bare relative name, with one in a sibling folder whose name
 * only begins with the project's.
 */
package hms.util;

import static org.junit.Assert.assertTrue;

import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/** The data file names a project's files keep: relative inside the project's folder, whole outside it. */
public class ProjectFileNamesTest
{
	private static String printed(String dssFile)
	{
		PairedDataTable table = new PairedDataTable("Table 1", PairedDataType.UNIT_HYDROGRAPH);
		table.setFileName(dssFile);
		StringWriter text = new StringWriter();
		table.printRecord(new PrintWriter(text, true));
		return text.toString();
	}

	@Test
	public void aDataFileInASiblingFolderNamedLikeTheProjectKeepsItsWholeName()
	{
		File root = new File(System.getProperty("java.io.tmpdir"));
		String project = ModelSettings.getProjectDirectory();
		ModelSettings.setProjectDirectory(new File(root, "Castro").getPath());
		String inside = new File(new File(root, "Castro"), "data.dss").getPath();
		// Castro2 begins with the characters Castro, so treating every path that starts with the
		// project path as inside would cut this name short; the whole path must survive.
		String sibling = new File(new File(root, "Castro2"), "data.dss").getPath();
		assertTrue(printed(inside), printed(inside).contains("DSS File: data.dss" + System.lineSeparator()));
		assertTrue(printed(sibling), printed(sibling).contains("DSS File: " + sibling + System.lineSeparator()));
		// The project directory is shared static state, so the old value is put back for the tests
		// that follow.
		ModelSettings.setProjectDirectory(project);
	}
}

package com.ixnebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamAlignmentReverseTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reversingAllStreamsTurnsEveryStreamRoundOnceTheUserConfirms() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final StreamAlignmentContainer[] sa = new StreamAlignmentContainer[1];
		final StreamAlignmentNode[] node = new StreamAlignmentNode[1];
		final BrowserFrame frame = com.ixnebex.client.CloseProjectTest.startBrowser();
		SwingUtilities.invokeAndWait(() -> {
			Project project = new BrowserProject(FileManagerImpl.getFileManager().getFile(
				new File(tmp.getRoot(), "Study.prj").getPath()));
			frame.setProject(project);
			sa[0] = (StreamAlignmentContainer)project.createManager(StreamAlignmentContainer.class.getName(),
				"Streams", "");
			sa[0].setFile(FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Streams.sa").getPath()));
			WorldLine line = new WorldLine();
			line.pts.add(new WorldPt(0, 10));
			line.pts.add(new WorldPt(5, 5));
			line.pts.add(new WorldPt(10, 0));
			StreamPolyLine poly = new StreamPolyLine();
			poly.add(line);
			sa[0].createReach(poly, 0.1);
			sa[0].saveData();
			node[0] = (StreamAlignmentNode)ProjectNodeFactory.getProjectNode(project.addManager(sa[0]), null);
		});
		SwingUtilities.invokeLater(() -> node[0].reverseAllStreamsAction());
		final JDialog dialog = (JDialog)com.ixnebex.client.CloseProjectTest.waitFor(JDialog.class);
		SwingUtilities.invokeAndWait(() -> MapTabTest.button(dialog.getContentPane(), "Yes").doClick());
		SwingUtilities.invokeAndWait(() -> { });

		StreamElement reach = (StreamElement)sa[0].getElementVector().get(0);
		assertEquals(new WorldPt(10, 0), reach.getLine().getFirstPt());
		assertEquals(new WorldPt(0, 10), reach.getLine().getLastPt());
		assertTrue(sa[0].isModified());
	}
}

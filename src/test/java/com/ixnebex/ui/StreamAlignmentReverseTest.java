/*
 * Drives stream alignment edits through a browser frame on the event thread. One test reverses all
 * streams from the project node once the user confirms; the other deletes a stream node from its
 * popup menu on a map schematic. Each test builds a project in the temporary folder, creates a
 * stream alignment manager named Streams with one reach, and registers it with the project.
 * One-element arrays carry the objects made inside event thread lambdas out to the assertions.
 * Both tests need a display and are skipped on headless machines.
 */
package com.ixnebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.StreamAlignmentMouseHandler;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.LocalPt;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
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
			// The line runs from (0,10) through (5,5) to (10,0); after the reversal the reach must
			// run from (10,0) to (0,10).
			line.pts.add(new WorldPt(0, 10));
			line.pts.add(new WorldPt(5, 5));
			line.pts.add(new WorldPt(10, 0));
			StreamPolyLine poly = new StreamPolyLine();
			poly.add(line);
			sa[0].createReach(poly, 0.1);
			sa[0].saveData();
			// The result of addManager is passed to the node factory to get the tree node whose
			// action is tested.
			node[0] = (StreamAlignmentNode)ProjectNodeFactory.getProjectNode(project.addManager(sa[0]), null);
		});
		// Queued with invokeLater because the action shows a modal confirmation, which would
		// otherwise block this thread until it is answered.
		SwingUtilities.invokeLater(() -> node[0].reverseAllStreamsAction());
		final JDialog dialog = (JDialog)com.ixnebex.client.CloseProjectTest.waitFor(JDialog.class);
		SwingUtilities.invokeAndWait(() -> MapTabTest.button(dialog.getContentPane(), "Yes").doClick());
		// The empty task returns only once the queued action, resumed after Yes closed its dialog,
		// has finished the reversal.
		SwingUtilities.invokeAndWait(() -> { });

		StreamElement reach = (StreamElement)sa[0].getElementVector().get(0);
		assertEquals(new WorldPt(10, 0), reach.getLine().getFirstPt());
		assertEquals(new WorldPt(0, 10), reach.getLine().getLastPt());
		// The reversal must mark the container modified.
		assertTrue(sa[0].isModified());
	}

	@Test
	public void aNodeDeletedFromItsMenuOnTheMapLeavesTheStream() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final StreamAlignmentContainer[] sa = new StreamAlignmentContainer[1];
		final StreamNode[] node = new StreamNode[1];
		final BrowserFrame frame = com.ixnebex.client.CloseProjectTest.startBrowser();
		SwingUtilities.invokeAndWait(() -> {
			Project project = new BrowserProject(FileManagerImpl.getFileManager().getFile(
				new File(tmp.getRoot(), "Study.prj").getPath()));
			frame.setProject(project);
			frame.setSize(900, 700);
			frame.setVisible(true);
			sa[0] = (StreamAlignmentContainer)project.createManager(StreamAlignmentContainer.class.getName(),
				"Streams", "");
			sa[0].setFile(FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Streams.sa").getPath()));
			WorldLine line = new WorldLine();
			line.pts.add(new WorldPt(0, 10));
			line.pts.add(new WorldPt(10, 0));
			StreamPolyLine poly = new StreamPolyLine();
			poly.add(line);
			StreamElement reach = sa[0].createReach(poly, 0.1);
			node[0] = sa[0].newStreamNode(reach);
			// The node sits at (5,5), halfway along the line, with stream coordinate 0.5, and is
			// added to the reach's node list.
			node[0].setLocation(new WorldPt(5, 5));
			node[0].setStreamCoord(0.5);
			reach.addNode(node[0]);
			project.addManager(sa[0]);
			MapSchematic schematic = frame.createMapSchematic(null);
			// The container is added as a map, so the mouse handler on this schematic's panel can
			// act on its node.
			schematic.addManagerMap(sa[0]);
			// Shows the node's popup at local point (20,20) without a real mouse click.
			new StreamAlignmentMouseHandler(schematic.getMapPanel()).objectPopupMenu(node[0], new LocalPt(20, 20));
		});
		SwingUtilities.invokeAndWait(() -> {
			// Every window is searched for a Delete Node item, and only one that is showing is
			// clicked.
			for (Window w : Window.getWindows())
			{
				AbstractButton item = MapTabTest.button(w, "Delete Node");
				if (item != null && item.isShowing())
					item.doClick();
			}
		});
		// The node must be gone from the node list of the reach, which is still the first element.
		assertFalse(((StreamElement)sa[0].getElementVector().get(0)).getNodeVector().contains(node[0]));
		assertTrue(sa[0].isModified());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}

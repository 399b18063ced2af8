/*
 * Drives the viewer's plug-in path from start to finish. A temporary DSS file with one daily flow
 * record is opened in a ListSelection window, the plug-ins are loaded against that window, and the
 * USGS entry of its plug-ins menu is clicked. The test then loads a mode 4 station list into the
 * USGS frame and plots from it. It checks that a message reports one station, a plot window
 * appears and the viewer's file now holds an annual peak record. Swing work runs on the event
 * thread through invokeAndWait, while the retrieval runs on a thread of its own.
 */
package hec.dssgui.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dssgui.ListSelection;
import hec.dssgui.plugins.usgs.UsgsControlFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.PlugInLoader;

public class PluginsMenuTest extends RetrievalTestSupport
{
	@Test
	public void pluginStartedFromTheViewerRetrievesIntoItsFile() throws Exception
	{
		File dir = Files.createTempDirectory("plugins").toFile();
		final String dss = new File(dir, "viewer.dss").getPath();
		// a record, so that the viewer opens the file without a message
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/POTOMAC/LITTLE FALLS/FLOW//1DAY/OBS/";
		// Hour 2400 of 01MAR2024 marks the end of that day, matching the 1440-minute (one day)
		// interval set below.
		tsc.times = new int[] { new HecTime("01MAR2024", "2400").value() };
		tsc.values = new double[] { 11500 };
		tsc.numberValues = 1;
		tsc.interval = 1440;
		DSS.open(dss).put(tsc);
		final ListSelection[] ls = new ListSelection[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				ls[0] = new ListSelection("", 2, true, false, false);
				ls[0].setVisible(true);
				ls[0].openDSSFile(dss);
			}
		});
		// as the viewer loads its plug-ins
		PlugInLoader.loadPlugIns("HecDssVuePlugin", new Object[] { ls[0] });
		assertTrue(ls[0].pluginsMenu.isVisible());
		assertEquals(2, ls[0].pluginsMenu.getItemCount());
		// Of the two items, the USGS entry is expected second, at index 1.
		final JMenuItem usgs = ls[0].pluginsMenu.getItem(1);
		assertEquals("USGS Data Retrieval", usgs.getText());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				usgs.doClick();
			}
		});
		UsgsControlFrame frame = null;
		for (Window w : Window.getWindows())
			if (w instanceof UsgsControlFrame && w.isShowing())
				frame = (UsgsControlFrame)w;
		assertEquals("Close", frame.getJMenuBar().getMenu(0).getItem(frame.getJMenuBar().getMenu(0).getItemCount() - 1).getText());

		File list = new File(dir, "stations.usgs");
		FileWriter out = new FileWriter(list);
		out.write("USGS Data Retrieval\nRetrieval Mode=4\n\nStation ID=01646500\nA Part=POTOMAC\nB Part=LITTLE FALLS\nImport=true\n");
		out.close();
		frame.readFile(list);
		final UsgsControlFrame started = frame;
		// The click runs off the event thread so that the test thread can go on to nextMessage,
		// which polls for the retrieval's message box and closes it.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				started.getJMenuBar().getMenu(1).getItem(1).doClick(); // View > Plot: retrieves, then plots
			}
		}).start();
		assertEquals("1 out of 1 stations retrieved.", nextMessage());
		// Gives the plot window time to appear after the message box is closed.
		Thread.sleep(1000);
		final boolean[] plotted = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				for (Window w : Window.getWindows())
					plotted[0] |= w instanceof G2dDialog && w.isShowing();
				started.closeDialog();
			}
		});
		assertTrue(plotted[0]);
		// The retrieval went into the file the viewer has open, so the viewer's own catalog shows
		// the stored peak pathname.
		assertTrue(Arrays.asList(ls[0].catalogFile(false)).contains("/POTOMAC/LITTLE FALLS/FLOW-ANNUAL PEAK/01JAN2000/IR-CENTURY/USGS/"));
	}
}

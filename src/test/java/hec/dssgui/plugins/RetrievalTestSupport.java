package hec.dssgui.plugins;

import static com.ixnebex.ui.MapTabTest.find;

import hec.hecmath.DSS;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.sun.net.httpserver.HttpServer;

import retrievalservice.RetrievalService;

/**
 * Test helper: a settings folder of the tests' own, the local retrieval service on the test data
 * (src/test/resources/hec/dssgui/plugins/service), and the messages the retrievals show.
 */
public class RetrievalTestSupport
{
	static HttpServer server;

	/**
	 * Moves the user's settings into a new folder and starts the service; its address is set in
	 * the plug-ins' settings CdecUrl, UsgsUrl and UsgsPeakUrl.
	 */
	@BeforeClass
	public static void startService() throws Exception
	{
		File home = Files.createTempDirectory("retrieval-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.util.prefs.userRoot", home.getPath());
		File data = new File(RetrievalTestSupport.class.getResource("/hec/dssgui/plugins/service").toURI());
		server = RetrievalService.start(0, data);
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("CdecUrl", url + "/cdec");
		System.setProperty("UsgsUrl", url + "/usgs");
		System.setProperty("UsgsPeakUrl", url + "/usgs/peak");
	}

	@AfterClass
	public static void stopService()
	{
		server.stop(0);
	}

	/** The series of the pathname in the data file. */
	public static TimeSeriesContainer read(File dss, String pathname) throws Exception
	{
		return (TimeSeriesContainer)DSS.open(dss.getPath()).get(pathname).getData();
	}

	/**
	 * Waits for a message box, closes it and returns its text.
	 */
	public static String nextMessage() throws Exception
	{
		final String[] message = new String[1];
		for (int i = 0; i < 600 && message[0] == null; i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					for (Window w : Window.getWindows())
					{
						JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog)w, JOptionPane.class) : null;
						if (pane != null && message[0] == null)
						{
							message[0] = String.valueOf(pane.getMessage());
							pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
						}
					}
				}
			});
		}
		return message[0];
	}

	/**
	 * Closes every window (on the event thread: disposing from another thread can wait forever).
	 */
	@After
	public void disposeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}
}

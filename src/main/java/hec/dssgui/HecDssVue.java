package hec.dssgui;

import hec.client.SplashWindow;
import hec.gfx2d.G2dData;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;
import hec.hecmath.ScriptLauncher;
import hec.io.Console;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.python.util.PythonInterpreter;

import rma.util.PlugInLoader;

/**
 * A program for quickly viewing DSS records.
 */
public class HecDssVue implements Serializable
{
	/**
	 * Input file containing commands if in BatchMode, or a directory
	 */
	String inputFile = null;
	/**
	 * Initial DSS file to be opened
	 */
	String dssFile = null;
	/**
	 * True if process Python commands
	 */
	boolean runPython = false;
	/**
	 * Flag to specify use of look and feel
	 */
	boolean useLookAndFeel = true;

	/**
	 * Main entry point for the program.
	 * @param args command line arguments
	 */
	public static void main(String[] args)
	{
		new HecDssVue(args);
	}

	/**
	 * Constructs the main gui with the provided command line args.
	 * @param args command line args from the main method.
	 */
	public HecDssVue(String [] args)
	{
		setupDssVue(args);
	}

	/**
	 * Internal method for setting up and displaying DssVue.
	 * @param args command line args from the main method.
	 */
	protected void setupDssVue(String [] args)
	{
		// Display units are turned off before any data is loaded or shown.
		G2dData.setUseDisplayUnits(false);

		HecDSSFileAccess.zset("PROG", "DssVue", 0);
		HecDSSFileAccess.catchSevereErrors();

		// Taken from the dssurl system property as is, null when the property is unset.
		HecDataManagerRemote.setDSSManagerUrl(System.getProperty("dssurl"));

		// Get options
		if(args.length > 0)
		{
			for(int i=0; i<args.length; i++)
			{
				// Checks run in this order, so a name ending ".dss" is always the DSS file; any
				// other unmatched argument becomes inputFile, the last one winning.
				String option = args[i].toLowerCase();
				if (option.endsWith(".dss"))
				{
					dssFile = args[i];
				}
				else if (option.equalsIgnoreCase("-laf"))
				{
					useLookAndFeel = false;
				}
				else if (option.endsWith(".py"))
				{
					runPython = true;
				}
				else if (option.startsWith("-d"))
				{
					// The argument after -d is always consumed. "-d 3" sets level 3; "-d x", a
					// negative number, or a trailing -d gives 10.
					int dump = 10;
					if (args.length > i + 1)
					{
						try
						{
							dump = Integer.parseInt(args[++i]);
						}
						catch (Exception e)
						{
							// do nothing if not a number.
						}
						if (dump < 0)
						{
							dump = 10;
						}
					}
					HecDSSFileAccess.setMessageLevel(dump);
				}
				else
				{
					inputFile = args[i];
				}
			}
		}
		try
		{
			String os = System.getProperty("os.name");
			Font myFont = new Font("dialog", Font.PLAIN, 12);

			// With -laf no look and feel is set, but the fonts below still apply; an exception
			// before them skips every font setting.
			if (useLookAndFeel)
			{
				// Windows look and feel only when os.name starts with "windows"; elsewhere Metal
				// with a 10-point font.
				if (os.toLowerCase().startsWith("windows"))
				{
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				}
				else
				{
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					myFont = new Font("timesroman", Font.PLAIN, 10);
					MetalLookAndFeel theLnF = (MetalLookAndFeel)UIManager.getLookAndFeel();
					UIManager.put("Button.background", MetalLookAndFeel.getMenuBackground());
					theLnF = (MetalLookAndFeel)UIManager.getLookAndFeel();
					UIManager.put("Panel.background", MetalLookAndFeel.getMenuBackground());
				}
			}

			UIManager.put("TextField.font", myFont);
			UIManager.put("TextArea.font", myFont);
			UIManager.put("TextPane.font", myFont);
			UIManager.put("Table.font", myFont);
			UIManager.put("Menu.font", myFont);
			UIManager.put("MenuItem.font", myFont);
			UIManager.put("CheckBoxMenuItem.font", myFont);
			UIManager.put("text", new Color(0xC0, 0xC0, 0xC0));
			UIManager.put("Button.font", myFont);
			UIManager.put("Label.font", myFont);
			UIManager.put("TitledBorder.font", myFont);
			UIManager.put("TableHeader.font", myFont);
			UIManager.put("List.font", myFont);
			UIManager.put("ComboBox.font", myFont);
			UIManager.put("CheckBox.font", myFont);
			UIManager.put("TabbedPane.font", myFont);
			UIManager.put("RadioButton.font", myFont);
			UIManager.put("Tree.font", myFont);
		}
		catch(Exception exc)
		{
			System.out.println("Error setting look and feel " + exc);
		}

		// Arguments from the first .py file onward become the script's arguments: "a.dss run.py x
		// y" gives ["run.py", "x", "y"]. No GUI is built.
		if (runPython)
		{
			// The script arguments start at the .py filename on the command line.
			Vector commands = new Vector();
			for (int i = 0; i < args.length; i++)
			{
				if (args[i].toLowerCase().endsWith(".py"))
				{
					for (int j = i; j < args.length; j++)
						commands.add(args[j]);
					break;
				}
			}

			String[] commandArgs = new String[commands.size()];
			for (int i = 0; i < commandArgs.length; i++) commandArgs[i] = (String)commands.get(i);
			PythonInterpreter.initialize(System.getProperties(),
										 null,
										 commandArgs);
			ScriptLauncher launcher = new ScriptLauncher(true, args);
			launcher.execute();
			return;
		}

		process(inputFile, dssFile);
	}

	/**
	 * Constructs the main gui.
	 */
	public HecDssVue()
	{
		process(null, null);
	}

    /**
     * Creates an instance of hec.dssgui.ListSelection.   For the base DssVue,
     * it is simply <code>new ListSelection(title, mode, true, isListFrameVisible, testMode).</code>
     * It is expected that other programs can extend this method to create
     * their own ListSelection object.
     *
     * @param title
     * @param mode
     * @param isListFrameVisible
     * @param testMode
     * @return a new list selection object.
     */
    protected ListSelection createListSelection(String title, int mode, boolean isListFrameVisible, boolean testMode)
    {
        return new ListSelection(title, mode, true, isListFrameVisible, testMode);
    }
	
	/**
	 * Processes the commands given by the user.
	 */
	protected void process(String inputCommandFile, String fileOpen)
	{
		FileInputStream fis = null;
		String line = null;
		boolean testMode = false;

		// testMode only for remoteDss=true; debug is enabled by any value other than "false".
		String temp = System.getProperty("remoteDss", "false");
		if (temp.equalsIgnoreCase("true"))
		{
			testMode = true;
		}

		temp = System.getProperty("debug", "false");
		if (!temp.equalsIgnoreCase("false"))
		{
			ListSelection.debug = true;
		}

		Console messageForm = Console.getConsole();


		String dssLogFile = System.getProperty("DSSLOGFILE");

		if (inputCommandFile != null)
		{
			boolean directoryMode = false;

			// Check if filename supplied is actually a directory
			File fDir = new File(inputCommandFile);
			// A directory skips the batch loop and falls through to the interactive GUI opened on
			// that directory.
			if (fDir.isDirectory())
			{
				directoryMode = true;
			}


			if(!directoryMode) // Normal 'Batch' mode input
			{
				try
				{
					fis = new FileInputStream(inputCommandFile);
				}
				catch (Exception e)
				{
					String errorMess = "Unable to access input file: " + inputCommandFile + "\n" + e.toString();
					System.out.println(errorMess);
					JOptionPane.showMessageDialog(null, errorMess, "HecDssVue", JOptionPane.ERROR_MESSAGE);
					// An unreadable command file ends the program; the batch loop below always has
					// a stream.
					System.exit(-1);
				}
				// Batch mode builds the selection window hidden; only plot and table windows
				// appear.
				ListSelection ls = createListSelection("", 2, false, testMode); // new ListSelection for DSSProgram
				ls.setDssLogFile(dssLogFile);
				ls.setConsole(messageForm);

				loadTestPlugIns(ls);

				if(fileOpen != null)
					ls.openDSSFile(fileOpen);
				while (true)
				{
					if (fis != null)
					{
						line = readFileLine(fis);
						try
						{
							// An empty read with nothing left in the file is the end of the commands.
							if (line.length() == 0 && fis.available() == 0)
								line = "finish";
						}
						catch (IOException e)
						{
							line = "finish";
						}
					}
					else
					{
						line = readStdInLine();
					}

					// Pull out Command and parameter and check if command has parameter
					int comPos = line.indexOf(",");
					int spacePos = line.indexOf(" ");
					if(comPos == -1)
						comPos = spacePos;
					int commaPos = spacePos;
					if(comPos < spacePos || spacePos == -1)
						commaPos = comPos;
					String command = null;
					String param = null;
					if(commaPos == -1)
					{
						command = line.toLowerCase();
						param = "";
					}
					else
					{
						command = line.substring(0, commaPos).toLowerCase();
						// commaPos comes from indexOf, so it is always inside the line and the
						// parameter is taken after it.
						if(commaPos < line.length())
						{
							param = line.substring(commaPos+1).trim();
						}
						else
							param = "";
					}

					// Process commands
					if(command.startsWith("op")) // File Open
					{
						ls.openDSSFile(param);
						if (fis != null) System.out.println("");
					}
					else if(command.startsWith("ti"))
					{
						// A parameter shorter than 2 characters clears the time window.
						if(param.length() < 2)
						{
							ls.setTimeWindow(new HecTime(), new HecTime(), true);
							System.out.println("Time window cleared.");
						}
						else
						{
							HecDataManager dm = new HecDataManager();
							dm.setTimeWindow(param);
							ls.setTimeWindow(dm.startTime(), dm.endTime(), true);
						}
					}
					else if(command.startsWith("pat"))
					{
						ls.addToSelection(param);
					}
					else if(command.startsWith("pl"))
					{
						ls.plot();
						// The selection is cleared after each plot or table so the next pathname
						// commands start a new set.
						ls.clearSelection();
						if (fis != null) System.out.println("");
					}
					else if(command.startsWith("ta"))
					{
						ls.tabulate();
						ls.clearSelection();
						if (fis != null) System.out.println("");
					}
					else if(command.startsWith("wa"))
					{
						try
						{
							// The parameter is seconds; a non-numeric value prints the exception
							// and continues.
							Thread.sleep(Integer.parseInt(param)*1000);
						}
						catch (Exception e)
						{
							System.out.println(e.toString());
						}
					}
					else if(command.startsWith("pau"))
					{
						// With no parameter, pause waits on a dialog; with any parameter, it waits
						// for a line on standard input.
						if(param.length() == 0)
							JOptionPane.showMessageDialog(null, "Press OK to continue", "HecDssVue", JOptionPane.INFORMATION_MESSAGE);
						else
						{
							System.out.println("Press carriage return to continue");
							HecDssVue.readStdInLine();
						}
					}
					else if(command.startsWith("#"))
					{
						System.out.println(param);
					}
					else if(command.startsWith("*"))
					{
						// Comment line, ignored
					}
					else if(command.startsWith("fi"))
					{
						// Waits until all windows are closed, checking once a second, then exits
						// the program.
						while (true)
						{
							int nframes = ls.checkNumberOpenWindows();
							if (nframes == 0)
							{
								ls.exitProgram();
								System.exit(0);
							}
							try
							{
								Thread.sleep(1000);
							}
							catch (Exception e)
							{
							}
						}
					}
					else // command is empty for a blank line
					{
						if(command.length() != 0)
						{
							System.out.println("Unrecognized command: " + line);
						}
					}
				}
			}
			// If we get here, this is batchdirectory Mode
		}

		// If we get here, this is normal interactive mode.

		new SplashWindow("HEC-DSS Vue", null, 5000, "Images/HecDssVueLarge.gif", null);
		ListSelection ls = createListSelection("", 2, true, testMode); // new ListSelection for DSSProgram
		// DSSLOGFILE set to "nolog" skips both the log file and the console.
		if(!"nolog".equalsIgnoreCase(dssLogFile))
		{
			ls.setDssLogFile(dssLogFile);
			ls.setConsole(messageForm);
		}
		if(inputCommandFile != null)
			ls.setDirectory(inputCommandFile);
		ls.setVisible(true);
		if(fileOpen != null)
			ls.openDSSFile(fileOpen);

		// In interactive mode plug-ins load after the window is visible and the file is opened; in
		// batch mode, before.
		loadTestPlugIns(ls);
	}

	/**
	 * Reads a line from standard input.
	 *
	 * @return	the line read
	 */
	public static String readStdInLine()
	{
		// Stops at a newline, end of stream or I/O error; carriage returns are dropped so CRLF
		// input works. Each byte becomes one char with no charset decoding.
		StringBuffer sb = new StringBuffer();
		int b = 0;
		boolean enterPressed = false;

		while (!enterPressed)
		{
			try
			{
				b = System.in.read();
				if (b < 0 || ((char) b) == '\n')
				{
					enterPressed = true;
				}
				else if (((char) b) == '\r')
				{
					// Do nothing
				}
				else
				{
					sb.append((char) b);
				}
			}
			catch (IOException ioe)
			{
				enterPressed = true;
			}
		}

		return sb.toString();
	}

	/**
	 * Reads a line from an input command file
	 *
	 * @return	the line read
	 */
	public String readFileLine(FileInputStream fis)
	{
		// Same line rules as readStdInLine; at end of file it returns an empty string.
		StringBuffer lineBuffer = new StringBuffer();
		int b = 0;
		boolean lineRead = false;

		while (!lineRead)
		{
			try
			{
				b = fis.read();
				if (b < 0 || ((char) b) == '\n')
				{
					lineRead = true;
				}
				else if (((char) b) == '\r')
				{
					// Do nothing
				}
				else
				{
					lineBuffer.append((char) b);
				}
			}
			catch (IOException ioe)
			{
				lineRead = true;
			}
		}

		return lineBuffer.toString();
	}

	/////////////////////////////////////////////////////////////////////////////
	// TEST PLUGIN

	private void loadTestPlugIns(ListSelection ls)
	{
		// Runs on every call, whatever testMode says.
		System.out.println("DssVue test mode only!!!");

		PlugInLoader.loadPlugIns("HecDssVuePlugin", new Object[]{ls} );
	}
}

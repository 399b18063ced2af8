/*
 * Lists the local Java processes by running jps -l from the chosen JDK's bin directory. For the
 * selected line it opens a tab whose StackTracePanel shows that process's stack trace. The JDK
 * directory defaults to the directory above java.home and is kept in user preferences. The Options
 * dialog changes it and then lists the processes again.
 */
package com.ixnebex.util;

import com.ixnebex.io.ProcessOutput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

import rma.awt.RmaImage;
import rma.util.RMAIO;

/**
 * Lists the Java processes of this machine (with the JDK's jps) and shows the stack traces of
 * the one selected (with jstack), one tab each.
 */
public class RmaStack extends JFrame
{
	Icon buttonIcon = RmaImage.getImageIcon("Images/Close.gif");
	Dimension buttonSize = new Dimension(16, 16);
	String jdkDirectory;
	final JCheckBox longListing = new JCheckBox("Long Listing");
	private final JList processList = new JList();
	private final JTabbedPane tabs = new JTabbedPane();
	/**
	 * The key jdkDirectory is read here at construction and written when the options are accepted.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(RmaStack.class).node("RmaStack");

	public RmaStack()
	{
		super("Java Stacks");
		// The stored preference wins; the directory above java.home is used only until one is
		// stored.
		jdkDirectory = prefs.get("jdkDirectory", new File(System.getProperty("java.home")).getParent());
		processList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(e -> refresh());
		JButton trace = new JButton("Stack Trace");
		trace.addActionListener(e -> showStackTrace());
		JButton options = new JButton("Options...");
		options.addActionListener(e -> optionsAction());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(refresh);
		buttons.add(trace);
		buttons.add(longListing);
		buttons.add(options);
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JScrollPane(processList), BorderLayout.CENTER);
		top.add(buttons, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, tabs);
		getContentPane().add(split, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 600);
		// jps runs synchronously here, so construction waits for the listing.
		refresh();
	}

	private String tool(String name)
	{
		// OS type 2 gets the bare tool name; every other type gets .exe, e.g.
		// jdkDirectory/bin/jps.exe.
		return jdkDirectory + File.separator + "bin" + File.separator + name
			+ (RMAIO.getOSType() == 2 ? "" : ".exe");
	}

	/** Lists the Java processes again (jps -l). */
	public void refresh()
	{
		ProcessOutput output = new ProcessOutput(true);
		try
		{
			Process p = new ProcessBuilder(tool("jps"), "-l").start();
			ProcessOutputReader out = new ProcessOutputReader(this, new BufferedReader(new InputStreamReader(
				p.getInputStream())), output, "jps", false);
			ProcessOutputReader err = new ProcessOutputReader(this, new BufferedReader(new InputStreamReader(
				p.getErrorStream())), output, "jps", true);
			// Separate readers drain stdout and stderr together; joining both after waitFor puts
			// every line into output before it is read below.
			p.waitFor();
			out.join();
			err.join();
		}
		catch (IOException e)
		{
			output.addStdErrLine("Can't run jps: " + e.getMessage());
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is restored, and the lines gathered so far are still listed.
			Thread.currentThread().interrupt();
		}
		List lines = output.getStdOutLines();
		// Error lines come after the output lines, so a can't-run message shows up as a list
		// entry.
		lines.addAll(output.getStdErrLines());
		processList.setListData(lines.toArray());
	}

	/** Opens a tab with the stack trace of the process selected. */
	public void showStackTrace()
	{
		Object line = processList.getSelectedValue();
		if (line == null)
			return;
		StackTracePanel panel = new StackTracePanel(this, line.toString());
		tabs.addTab(line.toString(), panel);
		// The panel's own header component replaces the plain tab title.
		tabs.setTabComponentAt(tabs.indexOfComponent(panel), panel.getHeaderPanel());
		tabs.setSelectedComponent(panel);
		// The trace is requested only after the tab is added and selected.
		panel.showStackTrace();
	}

	void removeStackPanel(StackTracePanel panel)
	{
		// Called from a tab header's close action (HeaderCloseListener) to drop that tab.
		tabs.remove(panel);
	}

	/** Asks for the JDK whose tools are used. */
	public void optionsAction()
	{
		OptionsDialog2 dialog = new OptionsDialog2(this, jdkDirectory);
		dialog.setVisible(true);
		// A cancelled dialog leaves the directory and preference untouched.
		if (!dialog.isAccepted())
			return;
		jdkDirectory = dialog.getJdkDirectory();
		// Stored so later sessions use this JDK; the list is then rebuilt with its jps.
		prefs.put("jdkDirectory", jdkDirectory);
		refresh();
	}

	public static void main(String[] args)
	{
		new RmaStack().setVisible(true);
	}
}

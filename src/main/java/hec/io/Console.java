package hec.io;

import java.awt.GraphicsEnvironment;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's console: from getConsole() on, standard output and error still go where they
 * went and are also kept, and showConsole() shows everything kept in a window.
 */
public class Console {
	private static Console console = null;

	private final StringBuffer text = new StringBuffer();
	private JFrame frame = null;
	private JTextArea area = null;

	private Console() {
		System.setOut(new PrintStream(new HecOutputStream(System.out, this), true));
		System.setErr(new PrintStream(new HecOutputStream(System.err, this), true));
	}

	public static synchronized Console getConsole() {
		if (console == null) console = new Console();
		return console;
	}

	void append(final String s) {
		text.append(s);
		if (area != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					area.append(s);
				}
			});
		}
	}

	/** Whether a window can be shown (not on a display-less machine). */
	public boolean hasConsoleWindow() {
		return !GraphicsEnvironment.isHeadless();
	}

	public void showConsole() {
		if (!hasConsoleWindow()) return;
		if (frame == null) {
			area = new JTextArea(text.toString(), 30, 90);
			area.setEditable(false);
			frame = new JFrame("Console");
			frame.getContentPane().add(new JScrollPane(area));
			frame.pack();
		}
		frame.setVisible(true);
		frame.toFront();
	}
}

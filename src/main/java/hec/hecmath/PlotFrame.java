package hec.hecmath;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Stays up after a command-line script has opened plots, so the program runs until the user
 * closes them or exits. Its buttons close, tile, cascade and minimize the plots; bringing it to
 * the front brings the plots along.
 */
public class PlotFrame extends JFrame
{
	final PlotControl plotControl = new PlotControl();
	long lastActivationTime;

	/** Acts on the other windows that are showing: the plots. */
	class PlotControl
	{
		List<Frame> plots()
		{
			List<Frame> plots = new ArrayList<Frame>();
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] != PlotFrame.this && frames[i].isDisplayable() && frames[i].isVisible()) plots.add(frames[i]);
			}
			return plots;
		}

		void closeOpenPlots()
		{
			for (Frame plot : plots()) plot.dispose();
		}

		/** Tiles the plots over the screen. */
		void performB()
		{
			List<Frame> plots = plots();
			if (plots.isEmpty()) return;
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			int columns = (int)Math.ceil(Math.sqrt(plots.size()));
			int rows = (int)Math.ceil(plots.size() / (double)columns);
			int w = screen.width / columns, h = (screen.height - getHeight()) / rows;
			for (int i = 0; i < plots.size(); i++) {
				Frame plot = plots.get(i);
				plot.setExtendedState(Frame.NORMAL);
				plot.setBounds(new Rectangle(i % columns * w, getHeight() + i / columns * h, w, h));
			}
		}

		/** Cascades the plots from the top left corner. */
		void performC()
		{
			int offset = getHeight();
			for (Frame plot : plots()) {
				plot.setExtendedState(Frame.NORMAL);
				plot.setLocation(offset, offset);
				plot.toFront();
				offset += 25;
			}
		}

		/** Minimizes the plots. */
		void performD()
		{
			setPlotsIconified(true);
		}

		/** Brings the plots to the front. */
		void performF()
		{
			for (Frame plot : plots()) {
				if (plot.getExtendedState() != Frame.ICONIFIED) plot.toFront();
			}
		}

		void setPlotsIconified(boolean iconified)
		{
			for (Frame plot : plots()) plot.setExtendedState(iconified ? Frame.ICONIFIED : Frame.NORMAL);
		}
	}

	public PlotFrame()
	{
		super("Script Plots");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new FlowLayout());
		addButton("Close Plots", new CloseOpenPlotsListener(this));
		addButton("Tile", new PlotControlBListener(this));
		addButton("Cascade", new PlotControlCListener(this));
		addButton("Minimize", new PlotControlDListener(this));
		addButton("Exit", new ExitListener(this));
		addWindowListener(new PlotWindowListener(this));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) { System.exit(0); }
		});
		pack();
	}

	private void addButton(String text, java.awt.event.ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		getContentPane().add(button);
	}
}

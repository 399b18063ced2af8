/*
 * Finds an optimization trial by name in the calendar cache each time the layout is built, and
 * shows it as a two-column grid of labels and values. The constructor attaches a ChangeNotifier
 * only when the trial exists, and release detaches it. buildLayout clears the panel before
 * refilling it, so it can run any number of times. The panel acts as its own one-page Pageable.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Objective function summary of an optimization trial: its location, time window, objective
 * function and the value it reached. Rebuilt when the trial's results change.
 */
public class ListenerOwner extends JPanel implements Printable, Pageable
{
	protected String trialName;
	/**
	 * Null when the trial was not found at construction; release checks for this.
	 */
	private ChangeNotifier notifier;

	public ListenerOwner(ResultData owner, String trialName)
	{
		this.trialName = trialName;
		ModelContext trial = DataCache.getCalendarCache().findModel(trialName);
		if (trial != null)
		{
			notifier = new ChangeNotifier(this, this, trial);
		}
		buildLayout();
	}

	protected void buildLayout()
	{
		removeAll();
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(12, 12, 11, 11));
		// The trial is looked up again rather than kept, and a null trial leaves location null
		// too.
		ModelContext trial = DataCache.getCalendarCache().findModel(trialName);
		OptimizeLocation location = trial == null ? null : trial.getLocation(false);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 4, 12);
		int row = 0;
		row = addRow(c, row, Messages.getMessage("ElementSum_Project"), DataCache.getModel().getName());
		row = addRow(c, row, Messages.getMessage("OPT_NN"), trialName);
		// If any piece is missing, the grid ends after the project and trial rows, and the expired
		// note takes row 2.
		if (location == null || trial == null || !trial.hasResults())
		{
			addRow(c, row, Messages.getMessage("ElementSum_ExecutionTime"), Messages.getMessage("ElementSum_ExecutionExpired"));
			return;
		}
		row = addRow(c, row, Messages.getMessage("ObjFunSum_Location"), location.getSelectedName());
		row = addRow(c, row, Messages.getMessage("ElementSum_StartRun"), ModelSettings.formatTime(location.getStart(), false));
		row = addRow(c, row, Messages.getMessage("ElementSum_EndRun"), ModelSettings.formatTime(location.getEnd(), false));
		// The function row is optional, so the value lands on row 6 when it is shown (project 0
		// through function 5) and on row 5 when it is not.
		if (location.getObjectiveFunction() != null)
		{
			row = addRow(c, row, Messages.getMessage("ObjFunSum_Function"), location.getObjectiveFunction().getType().toString());
		}
		addRow(c, row, Messages.getMessage("ObjFunSum_Value"), location.getObjectiveValue().string(false));
	}

	/**
	 * Puts the label in column 0 and the value in column 1 of the given row, reusing the shared
	 * constraints, and returns the next free row; for example, row 2 fills gridy 2 and returns 3.
	 */
	private int addRow(GridBagConstraints c, int row, String label, String value)
	{
		c.gridy = row;
		c.gridx = 0;
		add(new JLabel(label + ": "), c);
		c.gridx = 1;
		add(new JLabel(value), c);
		return row + 1;
	}

	/** Rebuilds from the trial's current results, later on the event thread. */
	public void refresh()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				buildLayout();
				// buildLayout replaced every child, so revalidate lays them out again before
				// repaint.
				revalidate();
				repaint();
			}
		});
	}

	/** Stops following the trial; the window is closing. */
	public void release()
	{
		setVisible(false);
		if (notifier != null)
		{
			notifier.release();
			notifier = null;
		}
	}

	/** One page, printed by print below. */
	public int getNumberOfPages()
	{
		return 1;
	}

	public PageFormat getPageFormat(int page)
	{
		return new PageFormat();
	}

	public Printable getPrintable(int page)
	{
		return this;
	}

	public int print(Graphics g, PageFormat format, int page)
	{
		// Only page 0 exists, which matches getNumberOfPages.
		if (page > 0)
		{
			return NO_SUCH_PAGE;
		}
		// Moves the origin so the panel starts inside the page's imageable area.
		g.translate((int)format.getImageableX(), (int)format.getImageableY());
		printAll((Graphics2D)g);
		return PAGE_EXISTS;
	}
}

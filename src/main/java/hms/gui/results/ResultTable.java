/*
 * Panel listing an optimization trial's parameters; each build looks the trial up again by name in
 * the calendar cache. The constructor attaches a TaskCompletionListener when the trial exists,
 * refreshResults rebuilds on the event thread, and closeTable releases that listener.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.optimization.BasinOptimizerParameter;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Table of an optimization trial's parameters: element, parameter, the optimized value and its
 * bounds. Rebuilt when the trial finishes optimizing.
 */
public class ResultTable extends JPanel implements Printable
{
	protected String trialName;
	protected DataTable table;
	/**
	 * Null when the trial was missing at construction, and after closeTable.
	 */
	private TaskCompletionListener listener;

	public ResultTable(ResultData owner, String trialName)
	{
		this.trialName = trialName;
		ModelContext trial = DataCache.getCalendarCache().findModel(trialName);
		if (trial != null)
		{
			listener = new TaskCompletionListener(this, this, trial);
		}
		setLayout(new BorderLayout());
		buildTable();
	}

	protected void buildTable()
	{
		// Clearing first means a rebuild that finds no results leaves only the message, and print
		// then returns NO_SUCH_PAGE.
		removeAll();
		table = null;
		ModelContext trial = DataCache.getCalendarCache().findModel(trialName);
		OptimizeLocation location = trial == null ? null : trial.getLocation(false);
		Vector parameters = location == null ? null : location.getParameters();
		// Short-circuiting keeps this safe: parameters is non-null only when trial is, so
		// hasResults is never called on a null trial.
		if (parameters == null || parameters.isEmpty() || !trial.hasResults())
		{
			add(new JLabel(Messages.getMessage("ResTS_NoResults"), JLabel.CENTER), BorderLayout.CENTER);
			return;
		}
		String[] header = {Messages.getMessage("OptParmSum_Element"), Messages.getMessage("OptParmSum_Parameter"),
			Messages.getMessage("OptParmSum_Value"), Messages.getMessage("OptParmSum_Minimum"),
			Messages.getMessage("OptParmSum_Maximum")};
		// One row per parameter, with five columns matching the header.
		Object[][] values = new Object[parameters.size()][header.length];
		for (int i = 0; i < parameters.size(); i++)
		{
			BasinOptimizerParameter p = (BasinOptimizerParameter)parameters.get(i);
			values[i][0] = p.getElementName();
			values[i][1] = p.getVariantName();
			// the optimized value is kept in the step
			values[i][2] = p.getStep().getValue().string(false);
			values[i][3] = p.getMinValue().getValue().string(false);
			values[i][4] = p.getMaxValue().getValue().string(false);
		}
		table = new DataTable(this, values, header);
		table.setEditable(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
		setBorder(new EmptyBorder(12, 12, 11, 11));
	}

	/** Rebuilds the table from the trial's current parameters, later on the event thread. */
	public void refreshResults()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				buildTable();
				revalidate();
				repaint();
			}
		});
	}

	/** Stops following the trial; the window is closing. */
	public void closeTable()
	{
		setVisible(false);
		// Clearing the field makes a second closeTable call a no-op.
		if (listener != null)
		{
			listener.release();
			listener = null;
		}
	}

	public int print(Graphics graphics, PageFormat format, int page) throws PrinterException
	{
		if (table == null)
		{
			return NO_SUCH_PAGE;
		}
		// FIT_WIDTH scales the table to the page width and adds no header or footer text.
		return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null).print(graphics, format, page);
	}
}

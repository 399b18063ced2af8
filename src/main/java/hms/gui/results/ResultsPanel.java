package hms.gui.results;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementSet;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.SwingUtilities;

/**
 * Table of one element's time-series results for a run, an optimization trial or a depth-area
 * analysis. The subclass builds the table in buildTablePanel; the panel rebuilds it when the
 * run's results change.
 */
public abstract class ResultsPanel extends ElementResultPanel implements Printable
{
	protected DataTable table;
	protected JPanel tablePanel;
	protected boolean showObservedFlow;
	protected boolean showStage;
	/** False when the last build found no results and shows only a message. */
	protected boolean resultsAvailable = true;
	private ResultTableListener listener;

	public ResultsPanel(ResultData owner, int mode, String runName, String elementName)
	{
		this(owner, mode, runName, "", elementName);
	}

	public ResultsPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
		if (mode == ModelManager.MODE_BASIN)
		{
			ElementSet run = DataCache.getModel().getDataStore().getElementSet(runName);
			if (run != null)
			{
				listener = new ResultTableListener(this, run, this);
			}
		}
		setLayout(new BorderLayout());
		tablePanel = buildTablePanel();
		add(tablePanel, BorderLayout.CENTER);
	}

	/** Builds the panel that shows the table, or a message when there are no results. */
	protected JPanel buildTablePanel()
	{
		return buildSeriesTable();
	}

	/**
	 * A read-only table of every result series of the element that holds values: date, time,
	 * then one column for each series in the project's units. With none, a centred message.
	 */
	protected JPanel buildSeriesTable()
	{
		JPanel result = new JPanel(new BorderLayout());
		BasinElement2 element = findElement();
		java.util.List list = element == null ? null : element.getSeriesList();
		java.util.List columns = new java.util.ArrayList();
		java.util.List names = new java.util.ArrayList();
		int unitSystem = DataCache.getModel().getUnitSystem();
		for (int i = 0; list != null && i < list.size(); i++)
		{
			HmsTimeSeries series = (HmsTimeSeries)list.get(i);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			if (series == null)
			{
				continue;
			}
			series.read(tsc, false);
			if (tsc.numberValues < 1 || tsc.values == null)
			{
				continue;
			}
			HecDataConversion.convertUnits(tsc, unitSystem);
			columns.add(tsc);
			names.add(series.getType().toString() + "\n(" + tsc.units + ")");
		}
		if (columns.isEmpty())
		{
			resultsAvailable = false;
			result.add(new JLabel(Messages.getMessage("ResTS_NoResults"), JLabel.CENTER), BorderLayout.CENTER);
			return result;
		}
		TimeSeriesContainer first = (TimeSeriesContainer)columns.get(0);
		String[] header = new String[columns.size() + 2];
		header[0] = Messages.getMessage("ResTS_Date");
		header[1] = Messages.getMessage("ResTS_Time");
		for (int c = 0; c < names.size(); c++)
		{
			header[c + 2] = (String)names.get(c);
		}
		Object[][] values = new Object[first.numberValues][header.length];
		HecTime time = new HecTime();
		for (int r = 0; r < first.numberValues; r++)
		{
			time.set(first.times[r]);
			values[r][0] = ModelSettings.formatDate(time);
			values[r][1] = time.time();
			for (int c = 0; c < columns.size(); c++)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)columns.get(c);
				// by time: the cumulative series start one interval after the others
				int k = java.util.Arrays.binarySearch(tsc.times, 0, tsc.numberValues, first.times[r]);
				double v = k >= 0 ? tsc.values[k] : -Float.MAX_VALUE;
				values[r][c + 2] = v == -Float.MAX_VALUE ? "" : String.format("%.2f", v);
			}
		}
		table = new DataTable(this, values, header);
		table.setEditable(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		result.add(new JScrollPane(table), BorderLayout.CENTER);
		result.setBorder(new EmptyBorder(0, 12, 11, 11));
		return result;
	}

	/** Rebuilds the table from the current results, later on the event thread. */
	public void refresh()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if (owner == null)
				{
					return;
				}
				remove(tablePanel);
				table = null;
				resultsAvailable = true;
				tablePanel = buildTablePanel();
				add(tablePanel, BorderLayout.CENTER);
				revalidate();
				repaint();
			}
		});
	}

	/** Stops following the results; the owner window is closing. */
	public void cleanup()
	{
		setVisible(false);
		if (listener != null)
		{
			listener.detach();
			listener = null;
		}
		owner = null;
	}

	/** Copies the table, headers first, as tab-separated text. */
	public void copyToClipboard(Clipboard clipboard)
	{
		if (table == null)
		{
			return;
		}
		StringBuilder text = new StringBuilder();
		int columns = table.getColumnCount();
		for (int c = 0; c < columns; c++)
		{
			text.append(c > 0 ? "\t" : "").append(table.getColumnName(c).replace('\n', ' '));
		}
		text.append('\n');
		for (int r = 0; r < table.getRowCount(); r++)
		{
			for (int c = 0; c < columns; c++)
			{
				Object value = table.getValueAt(r, c);
				text.append(c > 0 ? "\t" : "").append(value == null ? "" : value.toString());
			}
			text.append('\n');
		}
		StringSelection selection = new StringSelection(text.toString());
		clipboard.setContents(selection, selection);
	}

	public int print(Graphics graphics, PageFormat format, int page) throws PrinterException
	{
		if (table == null)
		{
			return NO_SUCH_PAGE;
		}
		return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null).print(graphics, format, page);
	}
}

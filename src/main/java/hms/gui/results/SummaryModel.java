/*
 * Depth-area analysis summary table, rebuilt from the summary cache by analysis name on every
 * build. The constructor attaches a ResultsViewRefresher on the analysis and a
 * ProjectEventListener on the engine, then builds once; refresh queues a rebuild on the event
 * thread and release detaches both listeners. Each point's numbers come from
 * SummaryPanel.flowStatistics over the outlet's code 18 series, so they match the element
 * summaries.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataSetListener;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Summary of a depth-area analysis: for each analysis point its outlet element, the peak
 * outflow, its time and the outflow volume. Rebuilt when the analysis or the project changes.
 */
public class SummaryModel extends JPanel implements Printable
{
	protected String analysisName;
	protected DataTable table;
	/**
	 * Both listeners are set in the constructor and are never cleared, so release needs no null
	 * checks.
	 */
	private ResultsViewRefresher analysisListener;
	private ProjectEventListener projectListener;

	public SummaryModel(ResultData owner, DataSetListener analysis)
	{
		// Only the name is kept; buildTable looks the record up again so it picks up a replaced
		// record.
		this.analysisName = analysis.getName();
		analysisListener = new ResultsViewRefresher(this, this, analysis);
		projectListener = new ProjectEventListener(this, this, Hms.hmsEngine());
		setLayout(new BorderLayout());
		buildTable();
	}

	protected void buildTable()
	{
		removeAll();
		table = null;
		DataSetListener analysis = DataCache.getSummaryCache().getBasinRecord(analysisName);
		// An analysis that is not computed is treated the same as one with no points.
		List groups = analysis == null || !analysis.isComputed() ? null : analysis.getGroups();
		if (groups == null || groups.isEmpty())
		{
			add(new JLabel(Messages.getMessage("ResTS_NoResults"), JLabel.CENTER), BorderLayout.CENTER);
			return;
		}
		// Unit system 2 selects SI labels and conversion, and any other value selects US.
		boolean si = DataCache.getModel().getUnitSystem() == 2;
		String[] header = {Messages.getMessage("DaaSum_Point"), Messages.getMessage("OptParmSum_Element"),
			Messages.getMessage("RchSum_PeakOutflow") + "\n(" + Messages.getMessage(si ? "Summary_Flow_SI" : "Summary_Flow_US") + ")",
			Messages.getMessage("RchSum_PeakOutflowTime"),
			Messages.getMessage("RchSum_TotalOutflow") + "\n(" + Messages.getMessage(si ? "Summary_Flow_Volume_SI" : "Summary_Flow_Volume_US") + ")"};
		Object[][] values = new Object[groups.size()][header.length];
		for (int i = 0; i < groups.size(); i++)
		{
			DataAccessGroup group = (DataAccessGroup)groups.get(i);
			// the element at the point as the point computed it (the basin's own holds the run's results)
			BasinElement2 outlet = DataCache.getSummaryCache().findComponent(analysisName, group.getName(), group.getName(), false);
			values[i][0] = group.getName();
			values[i][1] = outlet == null ? "" : outlet.getName();
			// Area 0 and linearFlow false make the total always a volume, matching the header. For
			// example, US flows 10, 20 and 10 at a 60-minute interval give a trapezoidal sum of
			// 30, and 30*60*60/43560 ≈ 2.48.
			double[] stats = outlet == null ? null
				: SummaryPanel.flowStatistics(SummaryPanel.seriesOf(outlet, 18), 0, false, si ? 2 : 1);
			if (stats != null)
			{
				HecTime time = new HecTime();
				// stats[1] holds the peak time as whole minutes, stored in a double.
				time.set((int)stats[1]);
				values[i][2] = SummaryPanel.format(stats[0]);
				values[i][3] = ModelSettings.formatTime(time, false);
				values[i][4] = SummaryPanel.format(stats[2]);
			}
			else
			{
				// A point without an outlet or series keeps its row with blank cells, so there is
				// still one row per group.
				values[i][2] = values[i][3] = values[i][4] = "";
			}
		}
		table = new DataTable(this, values, header);
		table.setEditable(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
		setBorder(new EmptyBorder(12, 12, 11, 11));
	}

	/** Rebuilds from the analysis' current results, later on the event thread. */
	public void refresh()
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

	/** Stops following the analysis and the project; the window is closing. */
	public void release()
	{
		setVisible(false);
		analysisListener.dispose();
		projectListener.detach();
	}

	public int print(Graphics graphics, PageFormat format, int page) throws PrinterException
	{
		if (table == null)
		{
			return NO_SUCH_PAGE;
		}
		// Prints nothing while the no-results message is shown.
		return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null).print(graphics, format, page);
	}
}

/*
 * Builds a Swing panel that summarizes one simulation run: a header with project, run, basin,
 * control and time details, a unit-choice pair of radio buttons, and a read-only table with one
 * row per loaded result series. The table rows come from series loaded through the units cache,
 * and each row also registers a ViewCloseGuard entry for its basin element. The panel also
 * implements Printable: layoutPages picks the orientation, a print font and a page count on page
 * 0, the header is painted onto the first page, and table rows are spread across pages, with
 * `firstRow` carrying the next row from page to page.
 */
package hms.gui.results;

import hec.heclib.util.HecDouble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.gui.editor.ColumnLayout;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;
import hms.series.DataSource;
import hms.series.SeriesStats;

public class ElementSummaryPanel extends JPanel implements Printable
{
	protected ElementSet model;
	protected ResultData listener;

	protected boolean usUnits = true;
	protected JPanel headerPanel;
	protected JPanel tablePanel;
	protected DataTable table;
	protected ChartEventAdapter helper;
	/**
	 * Holds one ViewCloseGuard per table row whose name matched a basin element; filled by
	 * addEntry during buildTable and emptied by clearEntries.
	 */
	protected ArrayList entries;

	/**
	 * Print state shared by print, layoutPages, drawTableHeader and drawTableRows; `pageFormat` is
	 * captured when page 0 is requested.
	 */
	protected PageFormat pageFormat;
	protected double yOffset;
	/**
	 * Right-edge x position of each printed column, recomputed by drawTableHeader before rows are
	 * drawn.
	 */
	protected int[] columnX;
	/**
	 * Index of the next table row to print; drawTableRows advances it as rows are drawn.
	 */
	protected int firstRow;
	/**
	 * Last page index passed to print, starting at -1 so the first call is never treated as a
	 * repeat.
	 */
	protected int pageIndex = -1;
	/**
	 * Row at which the current page started, used to rewind `firstRow` when the same page is
	 * requested again.
	 */
	protected int pageFirstRow;
	protected Font printFont;
	protected int pageCount;

	public ElementSummaryPanel(ResultData listener, String baseRunId)
	{
		// The element set must be fetched first, because initialize hands it to the
		// ChartEventAdapter and buildLayout reads it for labels and series.
		model = DataCache.getModel().getDataStore().getElementSet(baseRunId);
		this.listener = listener;
		// initialize must run before buildLayout, since buildTable calls addEntry, which appends
		// to `entries`.
		initialize();
		buildLayout();
	}

	public void buildLayout()
	{
		headerPanel = buildHeaderPanel();
		tablePanel = buildTablePanel();

		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
		// buildTablePanel returns null when no series loaded, so only the header is shown in that
		// case.
		if (tablePanel != null)
			add(tablePanel, BorderLayout.CENTER);
		setBorder(new EmptyBorder(12, 12, 11, 11));
	}

	private void initialize()
	{
		helper = new ChartEventAdapter(this, model, this);
		entries = new ArrayList();
	}

	private void addEntry(String name)
	{
		// Names with no matching basin element get no guard entry, so `entries` can be shorter
		// than the table's row count.
		BasinElement2 be = model.getBasinElement().getElement(name);
		if (be != null)
		{
			ViewCloseGuard entry = new ViewCloseGuard(this, this, be);
			entries.add(entry);
		}
	}

	private void clearEntries()
	{
		// The helper is detached and dropped first, so a second call skips it.
		if (helper != null)
		{
			helper.detach();
			helper = null;
		}
		int n = entries.size();
		for (int i = 0; i < n; i++)
		{
			// Removing from the end of the list avoids shifting the remaining elements on each
			// removal.
			ViewCloseGuard entry = (ViewCloseGuard) entries.remove(n - 1 - i);
			entry.detach();
			entry = null;
		}
	}

	private JPanel buildHeaderPanel()
	{
		JLabel projectLabel = new JLabel(Messages.getMessage("ElementSum_Project") + ": ",
			SwingConstants.TRAILING);
		JLabel projectName = new JLabel(DataCache.getModel().getName(), SwingConstants.LEADING);

		JLabel runLabel = new JLabel(Messages.getMessage("ElementSum_Run") + ": ",
			SwingConstants.TRAILING);
		JLabel runName = new JLabel(model.getRunId(), SwingConstants.LEADING);

		// The constraints are left at their defaults, so each added component takes the next cell
		// in a single row, left to right.
		JPanel tp = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		tp.setLayout(gbl);

		tp.add(Box.createVerticalStrut(16), gbc);
		tp.add(projectLabel, gbc);
		tp.add(projectName, gbc);

		tp.add(Box.createHorizontalStrut(24), gbc);

		tp.add(runLabel, gbc);
		tp.add(runName, gbc);

		tp.add(Box.createVerticalStrut(16), gbc);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		headerPanel.add(tp, gbc2);

		// Details grid of three rows and five columns: label, value, a 24-pixel strut in column 2,
		// then a second label and value.
		JPanel dp = new JPanel(new GridBagLayout());
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 0;
		gbc3.gridy = 0;
		gbc3.anchor = GridBagConstraints.WEST;
		JLabel l = new JLabel(Messages.getMessage("ElementSum_StartRun") + ": ");
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);
		gbc3.gridx = 1;

		l = new JLabel(ModelSettings.formatTime(model.getControlElement().getStartTime(), false));
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);

		gbc3.gridx = 2;
		dp.add(Box.createHorizontalStrut(24), gbc3);

		gbc3.gridx = 3;
		l = new JLabel(Messages.getMessage("ElementSum_Basin") + ": ");
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);
		gbc3.gridx = 4;
		l = new JLabel(model.getBasinName());
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);

		gbc3.gridx = 0;
		gbc3.gridy = 1;
		l = new JLabel(Messages.getMessage("ElementSum_EndRun") + ": ");
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);
		gbc3.gridx = 1;
		l = new JLabel(ModelSettings.formatTime(model.getControlElement().getEndTime(), false));
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);

		gbc3.gridx = 2;
		dp.add(Box.createHorizontalStrut(24), gbc3);

		gbc3.gridx = 3;
		l = new JLabel(Messages.getMessage("ElementSum_Met") + ": ");
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);
		gbc3.gridx = 4;
		l = new JLabel(model.getReachElement().getName());
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		dp.add(l, gbc3);

		gbc3.gridx = 0;
		gbc3.gridy = 2;
		dp.add(new JLabel(Messages.getMessage("ElementSum_ExecutionTime") + ": "), gbc3);
		gbc3.gridx = 1;
		dp.add(new JLabel(ModelSettings.formatTime(model.getSettings().getExecutionTime(), true)),
			gbc3);

		gbc3.gridx = 2;
		dp.add(Box.createHorizontalStrut(24), gbc3);

		gbc3.gridx = 3;
		dp.add(new JLabel(Messages.getMessage("ElementSum_Control") + ": "), gbc3);
		gbc3.gridx = 4;
		dp.add(new JLabel(model.getControlElement().getName()), gbc3);

		gbc2.gridy = 1;
		headerPanel.add(Box.createVerticalStrut(12), gbc2);
		gbc2.gridy = 2;
		headerPanel.add(dp, gbc2);

		String linLabel = Messages.getMessage("Summary_Linear_US");
		String volLabel = Messages.getMessage("Summary_Volume_US");
		int units = model.getBasinElement().getUnitSystem();
		// A unit system of 2 switches the radio-button captions to the SI messages; any other
		// value keeps the US captions.
		if (units == 2)
		{
			linLabel = Messages.getMessage("Summary_Linear_SI");
			volLabel = Messages.getMessage("Summary_Volume_SI");
		}
		JRadioButton linearButton = new JRadioButton(linLabel);
		JRadioButton volumeButton = new JRadioButton(volLabel);
		linearButton.addActionListener(new ShowActionListener(this));
		volumeButton.addActionListener(new HideActionListener(this));

		ButtonGroup group = new ButtonGroup();
		group.add(linearButton);
		group.add(volumeButton);
		// The current `usUnits` flag decides which button starts selected, so a rebuilt header
		// shows the choice already made.
		if (usUnits)
			linearButton.setSelected(true);
		else
			volumeButton.setSelected(true);

		l = new JLabel(Messages.getMessage("ElementSum_VolumeUnits") + ": ");

		JPanel unitsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.gridx = 0;
		gbc4.gridy = 0;

		unitsPanel.add(l, gbc4);
		gbc4.gridx = 1;
		unitsPanel.add(linearButton, gbc4);
		gbc4.gridx = 2;
		unitsPanel.add(volumeButton, gbc4);

		gbc2.gridy = 3;
		headerPanel.add(Box.createVerticalStrut(12), gbc2);
		gbc2.gridy = 4;
		headerPanel.add(unitsPanel, gbc2);

		return headerPanel;
	}

	private JPanel buildTablePanel()
	{
		JPanel panel = null;

		int entryCount = buildTable();
		// No panel is created when the count is zero; the column settings below still apply
		// whenever a table exists.
		if (entryCount > 0 && table != null)
		{
			panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;

			JScrollPane sp = new JScrollPane(table);
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			panel.setLayout(new ColumnLayout(new Dimension(8, 4), 0, 0));
			panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
			panel.add(sp, new Rectangle(0, 0, 8, 4));
		}

		if (table != null)
		{
			// Width limits per column, in pixels, in the order element, area, peak, time, volume.
			table.setColumnAlignment(SwingConstants.LEADING, 0);
			table.setColumnMinWidth(0, 65);
			table.setColumnPreferredWidth(0, 75);
			table.setColumnMaxWidth(0, 175);
			table.setColumnAlignment(SwingConstants.CENTER, 1);
			table.setColumnMinWidth(1, 75);
			table.setColumnPreferredWidth(1, 85);
			table.setColumnMaxWidth(1, 110);
			table.setColumnAlignment(SwingConstants.CENTER, 2);
			table.setColumnMinWidth(2, 75);
			table.setColumnPreferredWidth(2, 85);
			table.setColumnMaxWidth(2, 110);
			table.setColumnAlignment(SwingConstants.LEADING, 3);
			table.setColumnMinWidth(3, 100);
			table.setColumnPreferredWidth(3, 110);
			table.setColumnMaxWidth(3, 135);
			table.setColumnAlignment(SwingConstants.CENTER, 4);
			table.setColumnMinWidth(4, 75);
			table.setColumnPreferredWidth(4, 85);
			table.setColumnMaxWidth(4, 110);

			table.setCellSelectionEnabled(true);
			table.setInsertAllowed(false);
			table.setDeleteAllowed(false);
			table.setPasteEnabled(false);
			table.setEditable(false);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}

		return panel;
	}

	/**
	 * Selects the first row whose column-0 name matches `basinName` under the model's collator;
	 * when nothing matches, the selection is left as it was.
	 */
	public void updateElement(String basinName)
	{
		if (table == null)
			return;
		int n = table.getRowCount();
		for (int i = 0; i < n; i++)
		{
			String name = (String) table.getValueAt(i, 0);
			if (ModelSettings.getCollator().equals(name, basinName))
			{
				EditableTableModel2 model = (EditableTableModel2) table.getModel();
				table.setRowSelectionInterval(i, i);
				return;
			}
		}
	}

	private int buildTable()
	{
		int entryCount = 0;

		String[] names = DataCache.getUnitsCache().listSeriesNames(model.getRunId(), false);
		DataSource ds = null;
		String path = null;
		// This pass only counts sources. The last source found is kept to read the unit system for
		// the column headings; the others are released.
		for (int i = 0; i < names.length; i++)
		{
			// Each call loads the series for one name; a null result means that series is not
			// counted.
			DataSource source = DataCache.getUnitsCache().loadSeriesChecked(model.getRunId(), names[i], true);
			if (source != null)
			{
				if (ds != null)
					ds.release();
				ds = source;
				path = null;
				entryCount++;
			}
		}
		// With no loaded source there is nothing to size the table by, so the method reports zero
		// rows and `table` stays unset.
		if (entryCount == 0 || ds == null)
			return 0;

		SeriesStats idi = new SeriesStats();
		ds.fillRecord(idi);

		String linFlowUnits = "";
		String volFlowUnits = "";
		String linVolUnits = "";
		String areaUnits = "";

		// A count of 1 in the stats record selects the US unit labels; any other count selects SI.
		if (idi.count == 1)
		{
			linFlowUnits = "(" + Messages.getMessage("GlobalSum_Flow_Linear_US") + ")";
			volFlowUnits = "(" + Messages.getMessage("GlobalSum_Flow_US") + ")";
			linVolUnits = "(" + Messages.getMessage("GlobalSum_Flow_Volume_US") + ")";
			areaUnits = "(" + Messages.getMessage("GlobalSum_AreaUnitsUS") + ")";
		}
		else
		{
			linFlowUnits = "(" + Messages.getMessage("GlobalSum_Flow_Linear_SI") + ")";
			volFlowUnits = "(" + Messages.getMessage("GlobalSum_Flow_SI") + ")";
			linVolUnits = "(" + Messages.getMessage("GlobalSum_Flow_Volume_SI") + ")";
			areaUnits = "(" + Messages.getMessage("GlobalSum_AreaUnitsSI") + ")";
		}
		path = null;
		ds.release();
		ds = null;

		String headers[] = new String[5];
		headers[0] = Messages.getMessage("GlobalSum_Elem");
		headers[1] = Messages.getMessage("GlobalSum_Area") + "\n" + areaUnits;
		headers[2] = Messages.getMessage("GlobalSum_Peak") + "\n" + volFlowUnits;
		headers[3] = Messages.getMessage("GlobalSum_Time");

		// The volume column header follows `usUnits`: true uses the linear-flow label, false the
		// volume label, matching the value chosen for column 4 below.
		if (usUnits)
			headers[4] = Messages.getMessage("GlobalSum_Vol") + "\n" + linFlowUnits;
		else
			headers[4] = Messages.getMessage("GlobalSum_Vol") + "\n" + linVolUnits;

		// The row count comes from the first pass, and `dom` below fills these rows in the same
		// order.
		Object data[][] = new Object[entryCount][5];

		List basinElementList = model.getBasinElement().getElements(
			ElementType.ALL);
		int precision = 0;
		// This finds the largest precision among specified total areas, so all area cells are
		// formatted alike. Names without a matching basin element are skipped.
		for (int i = 0; i < names.length; i++)
		{
			BasinElement2 be = model.getBasinElement().getElement(names[i]);
			// Example: areas with precision 1 and 3 give `precision` 3, so every area cell prints
			// with three decimals.
			if (be != null && be.getTotalArea().isSpecified())
			{
				if (be.getTotalArea().getValue().precision() > precision)
				{
					precision = be.getTotalArea().getValue().precision();
				}
			}
		}

		// Row cursor into `data`; it advances only for names whose series loaded.
		int dom = 0;
		for (int i = 0; i < names.length; i++)
		{
			DataSource source = DataCache.getUnitsCache().loadSeriesChecked(model.getRunId(), names[i], true);
			if (source != null)
			{
				data[dom][0] = source.getBasinName();

				SeriesStats stats = new SeriesStats();
				source.fillRecord(stats);

				// a missing area is stored as -Float.MAX_VALUE
				if (stats.stdDev.equals(new HecDouble(-(Float.MAX_VALUE))))
				{
					data[dom][1] = Messages.getMessage("GlobalSum_NoArea");
				}
				else
				{
					// Column 1 is taken from the stats `stdDev` field, column 2 from `min`, column
					// 3 from `time` and column 4 from `mean` or `max`.
					data[dom][1] = stats.stdDev.string(precision, false);
				}

				data[dom][2] = stats.min.string(false);
				data[dom][3] = ModelSettings.formatTime(stats.time, false);
				if (usUnits)
					data[dom][4] = stats.mean.string(false);
				else
					data[dom][4] = stats.max.string(false);

				dom++;
				// The guard is registered under the source's basin name, and the source is
				// released once its values are copied into the row.
				addEntry(source.getBasinName());
				source.release();
			}
			source = null;
		}

		if (entryCount > 0)
		{
			table = new DataTable(this, data, headers);
			table.configureColumns();
			table.setColumnAlignment(SwingConstants.LEADING, 0);
			for (int i = 1; i < 5; i++)
			{
				table.setColumnAlignment(SwingConstants.CENTER, i);
			}
		}
		return entryCount;
	}

	/**
	 * Hides the panel, detaches the helper and every entry, and drops the listener reference.
	 */
	public void close()
	{
		setVisible(false);
		clearEntries();
		listener = null;
	}

	public void closeAndNotify()
	{
		// The listener is copied first because close clears the field; if it is already null, the
		// resulting exception is caught and discard is skipped.
		ResultData listener = this.listener;
		close();
		try
		{
			listener.discard();
		}
		catch (NullPointerException ignore)
		{
		}
		listener = null;
	}

	public void setUsUnits(boolean units)
	{
		usUnits = units;
		// The flag is stored at once, and the refresh task is queued to run later on the Swing
		// event thread.
		SwingUtilities.invokeLater(new PanelRefreshTask2(this));
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageNum)
	{
		if (table == null)
			return NO_SUCH_PAGE;
		// Page 0 starts a new print run: the page format is captured and the layout, font and page
		// count are recomputed.
		if (pageNum == 0)
		{
			pageFormat = pf;
			layoutPages();
		}
		if (pageNum > pageCount - 1)
			return NO_SUCH_PAGE;

		Graphics2D g2d = (Graphics2D) g;

		final Color sc = g2d.getColor();
		final Font sf = g2d.getFont();
		final Font tf = table.getFont();

		final double xOffset = pageFormat.getImageableX();
		final double yOffset = pageFormat.getImageableY();
		g2d.translate(xOffset, yOffset);
		g.setColor(Color.BLACK);

		// The table font is swapped for the print font chosen by layoutPages and restored before
		// returning.
		table.setFont(printFont);

		this.yOffset = 0;
		// content is drawn only when the same page is requested a second time
		if (pageIndex != pageNum)
			pageFirstRow = firstRow;
		if (pageIndex == pageNum)
		{
			firstRow = pageFirstRow;
			// Page 0 also paints the header panel, leaves a 12-pixel gap under it, and restarts
			// the rows at 0.
			if (pageNum == 0)
			{
				int height = measureComponents(g, pf);
				this.yOffset += height;
				this.yOffset += 12;
				firstRow = 0;
			}

			int ttlHeight = drawTableHeader(g);
			this.yOffset += ttlHeight;
			drawTableRows(g);
		}

		// Recorded so the next call can tell whether it repeats this page.
		pageIndex = pageNum;
		// The translation is undone with the local imageable offsets, and the saved color and
		// fonts are restored.
		g2d.translate(-xOffset, -yOffset);
		g.setColor(sc);
		g2d.setFont(sf);
		table.setFont(tf);
		return PAGE_EXISTS;
	}

	private int measureComponents(Graphics g, PageFormat pf)
	{
		int totalHeight = 0;
		Component[] children = headerPanel.getComponents();
		if (children != null)
		{
			totalHeight = paintComponentTree(children, g);
		}
		return totalHeight;
	}

	/**
	 * Walks a component tree and draws it as text. Container types recurse into their children;
	 * panels also paint their border and shift the origin; labels and the selected radio button
	 * are drawn with drawString. Only panel heights (plus 8 each) are added to the returned total.
	 */
	protected int paintComponentTree(Component[] children, Graphics g)
	{
		if (children == null)
			return 0;

		int panelOffsetX = 0;
		int totalHeight = 0;
		Graphics2D g2d = (Graphics2D) g;

		int width = 0, x, y;
		int dy = 0, tmpDy = 0, fim = 0;
		Border b;
		JPanel panel;
		JLabel l;
		JRadioButton rb;

		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];

			if (child instanceof JRootPane)
			{
				Component[] nested = ((JRootPane) child).getComponents();
				paintComponentTree(nested, g);
			}
			else if (child instanceof JLayeredPane)
			{
				Component[] nested = ((JLayeredPane) child).getComponents();
				paintComponentTree(nested, g);
			}
			else if (child instanceof JScrollPane)
			{
				Component[] nested = ((JScrollPane) child).getComponents();
				paintComponentTree(nested, g);
			}
			else if (child instanceof JPanel)
			{
				panel = (JPanel) child;
				// Converts the imageable x from points to inches and subtracts 1, so a 72-point
				// margin gives x = 0.
				x = (int) (pageFormat.getImageableX() / 72.0 - 1);
				tmpDy = panel.getY();
				// The first child's y becomes the reference that later panel positions are
				// measured from.
				if (i == 0)
					fim = tmpDy;
				y = tmpDy;

				b = panel.getBorder();
				if (b != null)
				{
					b.paintBorder(panel, g, x, y - fim,
						(int) pageFormat.getImageableWidth(),
						panel.getHeight() + 8);
				}
				x += 8;
				y += 16;

				// The origin and the `yOffset` field are shifted into the panel's space for the
				// nested call, then shifted back by the same amounts.
				g.translate(x, y);
				g.translate(0, -fim);
				yOffset += y;
				yOffset -= fim;
				paintComponentTree(panel.getComponents(), g);
				g.translate(0, fim);
				g.translate(-x, -y);
				yOffset += fim;
				yOffset -= y;

				totalHeight += panel.getHeight() + 8;
			}
			else if (child instanceof JLabel)
			{
				l = (JLabel) child;
				String s = l.getText();
				x = l.getX();
				// A label near the left edge resets the accumulated shift; otherwise the shift
				// carries over between labels of the same container.
				if (x < 24)
					panelOffsetX = 0;

				// labels that do not end with ": " are shifted right
				if (s.indexOf(':') != s.length() - 2)
					panelOffsetX += 12;

				g.drawString(s, x + panelOffsetX, l.getY());
			}
			else if (child instanceof JRadioButton)
			{
				rb = (JRadioButton) child;
				// Only the chosen radio button's caption is printed.
				if (rb.isSelected())
				{
					String s = rb.getText();
					Rectangle r = rb.getBounds();
					x = (int) r.getX();
					// The text starts 12 pixels right of the button's left edge and is moved down
					// by half the gap between the button height and the text line height.
					width = 12;
					x += width;
					y = (int) r.getY();
					LineMetrics fm = rb.getFont()
						.getLineMetrics(s,
							g2d.getFontRenderContext());

					float rbHeight = fm.getHeight();
					dy = (int) ((rb.getHeight() - rbHeight) / 2);
					g.drawString(s, x, y + dy);
				}
			}
		}

		return totalHeight;
	}

	private void drawTableRows(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		// Each printed row is 2 pixels taller than a screen row, and the cell text is drawn one
		// point smaller than the current font.
		final int rowHeight = table.getRowHeight() + 2;
		final int pageWidth = (int) pageFormat.getImageableWidth();

		Font f = g.getFont();
		int fontSize = f.getSize();
		g.setFont(new Font(f.getName(), f.getStyle(), fontSize - 1));

		EditableTableModel2 model = (EditableTableModel2) table.getModel();
		int nRows = table.getRowCount();
		int nCols = table.getColumnCount();

		int y = (int) yOffset, x = 0;

		// `firstRow` advances in step with `row`, so reading the model at `firstRow` gives the
		// current row, and after the loop `firstRow` is the first row of the next page.
		for (int row = firstRow; row < nRows; row++)
		{
			x = 0;
			for (int col = 0; col < nCols; col++)
			{
				// A vertical line is drawn at the left edge of each cell, and the text is placed 4
				// pixels right of it and 4 pixels above the row's bottom.
				g2d.drawLine(x, y, x, y + rowHeight);
				g2d.drawString(model.getValueAt(firstRow, col).toString(),
					x + 4, y + rowHeight - 4);
				x = columnX[col];
			}
			// draw ending line for current row
			g2d.drawLine(pageWidth, y, pageWidth, y + rowHeight);
			// draw bottom line for current row and increment y offset
			y = y + rowHeight;
			g2d.drawLine(0, y, pageWidth, y);
			firstRow++;
			// Stops once three more rows would pass the imageable height, leaving room below the
			// last row.
			if (((y + rowHeight * 3) > pageFormat.getImageableHeight()))
				break;
		}

		// A single-page printout gets no page number.
		if (pageCount > 1)
		{
			// add page number below table
			g.setFont(f);
			Rectangle2D rectBound = f.getStringBounds("Page " + pageIndex, g2d
				.getFontRenderContext());
			int deltaX = ((int) (pageFormat.getImageableWidth() - rectBound
				.getWidth())) / 2;
			int deltaY = y + (int) (rowHeight * 1.5);
			// Example: with a 648-point imageable height and the table ending at 300, deltaY 324
			// is below 576, so the number moves to 612, 36 points above the bottom.
			if (deltaY < pageFormat.getImageableHeight() - 72)
				deltaY = (int) pageFormat.getImageableHeight() - 36;
			g2d.drawString("Page " + (pageIndex + 1), deltaX, deltaY);
		}
	}

	/**
	 * Draws the boxed column headings at the current `yOffset`, fills `columnX`, and returns the
	 * height used, which is the header height plus 4.
	 */
	private int drawTableHeader(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		final double pageWidth = pageFormat.getImageableWidth();
		final int nCols = table.getColumnCount();
		columnX = new int[nCols];
		int totalPadding = 0;
		final int padding = 4;
		// spread the remaining page width evenly over the columns
		int offsetX = ((int) pageWidth - padding * nCols - table.getWidth())
			/ nCols;
		final int xTitle0 = table.getX();
		int xTitle = xTitle0;
		int colWidth = 0;

		for (int col = 0; col < nCols; col++)
		{
			colWidth = table.getColumnModel().getColumn(col).getWidth()
				+ offsetX;
			columnX[col] = xTitle + colWidth;
			xTitle = xTitle + colWidth + padding;
		}

		final int yTitle = table.getY();
		final int rowHeight = table.getTableHeader().getHeight();
		// The integer division runs before the float conversion, so a 40-pixel header over
		// 16-pixel rows gives 2, not 2.5.
		final float lineHeight = rowHeight
			/ table.getRowHeight();
		int lines = (int) (lineHeight + 0.5);
		g2d.translate(0, yOffset);
		g2d.drawRect(xTitle0, yTitle, (int) pageWidth, rowHeight + padding);

		xTitle = xTitle0 + padding;
		int yTitle0 = yTitle + rowHeight / lines;
		String dataString = "";
		Vector dataVector = new Vector();

		for (int i = 0; i < table.getColumnNames().length; i++)
		{
			dataString = table.getColumnNames()[i];
			// Each heading is split on its line breaks, so the headings that carry a units line
			// print on two lines, one row height apart.
			final BufferedReader br = new BufferedReader(new StringReader(
				dataString));
			String line = "";
			dataVector.clear();

			try
			{
				while ((line = br.readLine()) != null)
				{
					dataVector.addElement(line);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			int y = yTitle0;
			for (int j = 0; j < dataVector.size(); j++)
			{
				g2d.drawString((String) dataVector.get(j), xTitle, y);
				y += table.getRowHeight();
			}
			xTitle = columnX[i] + padding;
		}

		// Separators are drawn only between columns; the last column's right edge is the box edge.
		for (int col = 0; col < nCols - 1; col++)
		{
			g2d.drawLine(columnX[col], yTitle, columnX[col], yTitle + rowHeight
				+ padding);
		}

		g2d.translate(0, -yOffset);
		return rowHeight + padding;
	}

	/**
	 * Fits the table to the page and counts pages. It switches to landscape when the table is too
	 * wide, then shrinks the font a point at a time. The smallest font tried is 4, because
	 * reaching 3 breaks the loop before it is applied.
	 */
	protected int layoutPages()
	{
		int tableWidth = table.getWidth();
		if (tableWidth > pageFormat.getImageableWidth()
			&& pageFormat.getOrientation() != PageFormat.LANDSCAPE)
		{
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
		}

		final Font f = table.getFont();
		final String fName = f.getName();
		final int fStyle = f.getStyle();
		int fSize = f.getSize();
		Font tf = new Font(fName, fStyle, fSize);

		// shrink the font until the table fits the page width
		while (tableWidth > pageFormat.getImageableWidth())
		{
			if (--fSize == 3)
				break;
			tf = new Font(fName, fStyle, fSize);
			table.setFont(tf);
			table.doLayout();
			tableWidth = table.getWidth();
		}

		final int headerHeight = headerPanel.getHeight() + 16;
		final int tableHeaderHeight = table.getTableHeader().getHeight();
		// Example: a 880-pixel table, a 20-pixel table header, a 100-pixel page header and a
		// 648-point page give 1 + 1000 / 648 = 2 pages. Adding 2 * 20 - 1 gives 939, and 1 + 1039
		// / 648 still gives 2.
		int tableHeight = table.getHeight() + tableHeaderHeight;
		final int pageHeight = (int) pageFormat
			.getImageableHeight();
		pageCount = 1 + ((tableHeight + headerHeight) / pageHeight);
		// the table header is repeated on every page
		tableHeight += (tableHeaderHeight * pageCount) - 1;

		pageCount = 1 + ((tableHeight + headerHeight) / pageHeight);
		// The screen font is put back; the shrunken one is kept only in `printFont` for print to
		// apply.
		table.setFont(f);
		printFont = tf;

		return pageCount;
	}
}

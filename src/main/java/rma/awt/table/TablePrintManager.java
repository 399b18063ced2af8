/*
 * Prints a JTable through the java.awt.print API, acting as both the Pageable and the Printable of
 * the job. printData first edits one shared TablePrintProperties through three setup panels, then
 * hands this object to a PrinterJob. layout splits the printed cells into pages once and caches
 * them in pages; printData and printPreview reset the cache to null so new settings take effect.
 * print draws one cached page: page header and footer lines, title, table header and cells, all
 * scaled by the factor layout chose.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rma.awt.DefaultJPanel;

/**
 * Prints a table on pages: the print settings (TablePrintProperties) decide orientation, the
 * cells printed, scaling of the columns to the page width, headers repeated, grid lines, title,
 * page header and footer. Rows and columns that don't fit go to further pages.
 */
public class TablePrintManager implements Printable, Pageable
{
	/** The table printed. */
	final JTable printComponent;
	/**
	 * One settings object shared by the setup panels, layout and print.
	 */
	private final TablePrintProperties properties = new TablePrintProperties();
	private PageFormat pageFormat;
	/** Each page: {first row, last row, first column, last column}. */
	private List pages;
	/**
	 * Set by layout and used by print, so layout must run before a page is drawn; print calls it
	 * first.
	 */
	private double scale = 1.0;

	public TablePrintManager(JTable table)
	{
		printComponent = table;
	}

	public TablePrintProperties getPrintProperties()
	{
		return properties;
	}

	/** Asks for the print settings and the printer, then prints. */
	public void printData()
	{
		Window w = SwingUtilities.windowForComponent(printComponent);
		TitlePageSetupPanel title = new TitlePageSetupPanel();
		title.setData(properties);
		PagePrintSetupPanel page = new PagePrintSetupPanel();
		page.setData(properties);
		HeaderFooterPrintSetupPanel hf = new HeaderFooterPrintSetupPanel();
		hf.setData(properties);
		// The owner is the table's window only when that window is a Frame, otherwise the dialog
		// has no owner.
		PrintPropertiesDlg dlg = new PrintPropertiesDlg(w instanceof Frame ? (Frame)w : null, true,
			new DefaultJPanel[] {page, hf, title});
		dlg.setVisible(true);
		dlg.dispose();
		if(dlg.isCancelled())
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		// The job's default page replaces any earlier format; format() then sets orientation on
		// it.
		pageFormat = job.defaultPage();
		pages = null;
		job.setPageable(this);
		// A false result means the print dialog was dismissed, so nothing is printed.
		if(!job.printDialog())
			return;
		try
		{
			job.print();
		}
		catch(PrinterException e)
		{
			System.out.println("TablePrintManager: printing failed " + e);
			JOptionPane.showMessageDialog(printComponent, "Printing failed: " + e.getMessage(), "Print",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Shows the pages in a print preview window. */
	public void printPreview()
	{
		pages = null;
		// invokeLater queues the preview on the event dispatch thread.
		SwingUtilities.invokeLater(new PrintPreviewRunnable(this));
	}

	private PageFormat format()
	{
		if(pageFormat == null)
			pageFormat = PrinterJob.getPrinterJob().defaultPage();
		// Orientation is reapplied on every call, so a change in the settings takes effect without
		// a new PageFormat.
		pageFormat.setOrientation(properties.orientation == TablePrintProperties.LANDSCAPE
			? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return pageFormat;
	}

	private int[] range()
	{
		JTable t = printComponent;
		// An empty table gives a last index of -1, which layout treats as no pages.
		int[] r = {0, t.getRowCount() - 1, 0, t.getColumnCount() - 1};
		if(properties.printSelection == TablePrintProperties.SELECTED_CELLS && t.getSelectedRowCount() > 0)
		{
			int[] rows = t.getSelectedRows();
			// getSelectedRows is in ascending order, so the printed block runs from the lowest to
			// the highest selected row, including any unselected rows between; columns stay all
			// columns when none are selected.
			r[0] = rows[0];
			r[1] = rows[rows.length - 1];
			int[] cols = t.getSelectedColumns();
			if(cols.length > 0)
			{
				r[2] = cols[0];
				r[3] = cols[cols.length - 1];
			}
		}
		return r;
	}

	private int headerHeight()
	{
		JTableHeader h = printComponent.getTableHeader();
		return h == null ? 0 : h.getPreferredSize().height;
	}

	private int lineHeight(Font f)
	{
		return printComponent.getFontMetrics(f).getHeight();
	}

	private Font titleFont()
	{
		return properties.titleFont != null ? properties.titleFont : printComponent.getFont().deriveFont(Font.BOLD, 14f);
	}

	private int titleHeight()
	{
		if(properties.title == null || properties.title.length() == 0)
			return 0;
		// Lines times line height plus a 6 point gap, e.g. two lines at height 18 give 42; print
		// adds the same 6 after the title.
		return new StringTokenizer(properties.title, "\n").countTokens() * lineHeight(titleFont()) + 6;
	}

	/** Splits the cells into pages. */
	private List layout()
	{
		if(pages != null)
			return pages;
		pages = new ArrayList();
		PageFormat pf = format();
		int[] r = range();
		if(r[1] < r[0] || r[3] < r[2])
			return pages;
		TableColumnModel cm = printComponent.getColumnModel();
		int tableWidth = 0;
		for(int c = r[2]; c <= r[3]; c++)
			tableWidth += cm.getColumn(c).getWidth();
		// Shrinks only, never enlarges: columns 1000 wide on a 500 wide page give scale 0.5.
		scale = properties.scaleColumnsToPage && tableWidth > pf.getImageableWidth()
			? pf.getImageableWidth() / tableWidth : 1.0;
		List colRanges = new ArrayList();
		int start = r[2];
		double w = 0;
		for(int c = r[2]; c <= r[3]; c++)
		{
			double cw = cm.getColumn(c).getWidth() * scale;
			// Greedy split into column ranges that fit the page width; c > start puts a column
			// wider than the page on a page of its own instead of looping.
			if(w + cw > pf.getImageableWidth() && c > start)
			{
				colRanges.add(new int[] {start, c - 1});
				start = c;
				w = 0;
			}
			w += cw;
		}
		colRanges.add(new int[] {start, r[3]});
		int text = lineHeight(printComponent.getFont());
		// Two text lines are kept for the page header and footer; dividing by scale turns page
		// space into table units, since rows are drawn scaled.
		double bodyHeight = (pf.getImageableHeight() - 2 * text) / scale;
		int row = r[0];
		boolean first = true;
		while(row <= r[1])
		{
			double h = bodyHeight;
			if(first || properties.repeatTitle)
				h -= titleHeight() / scale;
			if(first || properties.repeatHeaders)
				h -= headerHeight();
			int last = row;
			// Each band takes at least one row even when that row is taller than the space, so the
			// loop always advances.
			double used = printComponent.getRowHeight(row);
			while(last < r[1] && used + printComponent.getRowHeight(last + 1) <= h)
				used += printComponent.getRowHeight(++last);
			for(int i = 0; i < colRanges.size(); i++)
			{
				int[] cr = (int[])colRanges.get(i);
				// One page per column range for each row band, across before down: 2 column ranges
				// and 3 bands give 6 pages; the fifth element is 1 for the pages of the first
				// band.
				pages.add(new int[] {row, last, cr[0], cr[1], first ? 1 : 0});
			}
			row = last + 1;
			first = false;
		}
		return pages;
	}

	@Override
	public int getNumberOfPages()
	{
		return layout().size();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex)
	{
		return format();
	}

	@Override
	public Printable getPrintable(int pageIndex)
	{
		return this;
	}

	@Override
	public int print(Graphics graphics, PageFormat pf, int pageIndex) throws PrinterException
	{
		List list = layout();
		// Returning NO_SUCH_PAGE past the last cached page ends the job.
		if(pageIndex >= list.size())
			return NO_SUCH_PAGE;
		int[] p = (int[])list.get(pageIndex);
		boolean firstPage = p[4] == 1;
		Graphics2D g = (Graphics2D)graphics.create();
		g.translate(pf.getImageableX(), pf.getImageableY());
		g.setColor(Color.black);
		Font textFont = printComponent.getFont();
		FontMetrics fm = g.getFontMetrics(textFont);
		int width = (int)pf.getImageableWidth();
		int height = (int)pf.getImageableHeight();
		g.setFont(textFont);
		if(!(firstPage && properties.skipHeaderOnFirstPage))
			drawLine(g, fm, properties.leftHeader, properties.header, properties.rightHeader, fm.getAscent(), width);
		if(!(firstPage && properties.skipFooterOnFirstPage))
		{
			// An empty footer becomes the page number, counted from 1.
			String footer = properties.footer.length() > 0 ? properties.footer : "Page " + (pageIndex + 1);
			drawLine(g, fm, properties.leftFooter, footer, properties.rightFooter, height - fm.getDescent(), width);
		}
		// Space for the page header line is left above the title.
		int y = fm.getHeight();
		if(firstPage || properties.repeatTitle)
		{
			g.setFont(titleFont());
			FontMetrics tfm = g.getFontMetrics();
			StringTokenizer st = new StringTokenizer(properties.title == null ? "" : properties.title, "\n");
			while(st.hasMoreTokens())
			{
				String line = st.nextToken();
				y += tfm.getHeight();
				g.drawString(line, (width - tfm.stringWidth(line)) / 2, y - tfm.getDescent());
			}
			y += titleHeight() > 0 ? 6 : 0;
		}
		g.translate(0, y);
		g.scale(scale, scale);
		Rectangle first = printComponent.getCellRect(p[0], p[2], true);
		Rectangle last = printComponent.getCellRect(p[1], p[3], true);
		// Width of the page's column range, from the left edge of its first column to the right
		// edge of its last.
		int w = last.x + last.width - first.x;
		JTableHeader header = printComponent.getTableHeader();
		if(header != null && (firstPage || properties.repeatHeaders))
		{
			int hh = headerHeight();
			Graphics2D hg = (Graphics2D)g.create(0, 0, w, hh);
			// Shifting by -first.x puts the page's first column at x 0, and the clip keeps the
			// other columns off the page.
			hg.translate(-first.x, 0);
			hg.setClip(first.x, 0, w, hh);
			PrintUI hui = header instanceof GroupableTableHeader ? new GroupableHeaderPrintUI() : new TableHeaderPrintUI();
			((javax.swing.plaf.ComponentUI)hui).installUI(header);
			hui.setProperties(properties);
			((javax.swing.plaf.ComponentUI)hui).paint(hg, header);
			hg.dispose();
			g.translate(0, hh);
		}
		Graphics2D tg = (Graphics2D)g.create();
		tg.translate(-first.x, -first.y);
		// Clipped to this page's rows and columns, so the whole table can be painted while only
		// this block shows.
		tg.setClip(first.x, first.y, w, last.y + last.height - first.y);
		TablePrintUI ui = new TablePrintUI();
		ui.installUI(printComponent);
		ui.setProperties(properties);
		ui.paint(tg, printComponent);
		tg.dispose();
		g.dispose();
		return PAGE_EXISTS;
	}

	private static void drawLine(Graphics g, FontMetrics fm, String left, String center, String right, int y, int width)
	{
		if(left != null && left.length() > 0)
			g.drawString(left, 0, y);
		if(center != null && center.length() > 0)
			g.drawString(center, (width - fm.stringWidth(center)) / 2, y);
		if(right != null && right.length() > 0)
			g.drawString(right, width - fm.stringWidth(right), y);
	}
}

/*
 * Sends a Pageable, a Printable or an AWT component to a printer, with or without the print dialog
 * first. The first call to print starts one daemon loader thread. Every call then waits on the
 * servicesLoaded latch before it reads the shared defaultService and requestAttributes. Each call
 * builds its own PrinterJob and its own copy of the attributes. A component is wrapped in
 * ComponentPrinter, which draws it on one page, and the six other public methods pass their
 * arguments straight to print.
 */
package hms.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.concurrent.CountDownLatch;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

/**
 * Prints the program's views: graphs, tables and reports. The print services are looked up
 * once, in a background thread (PrintServiceLoader), when printing is first asked for.
 */
public final class ChangeNotifier
{
	/**
	 * When non-null, each job is pointed at this service; when null, the job keeps the printer
	 * PrinterJob picked.
	 */
	static PrintService defaultService;
	static PrintRequestAttributeSet requestAttributes;
	/**
	 * A count of one: print blocks until it reaches zero.
	 */
	static final CountDownLatch servicesLoaded = new CountDownLatch(1);
	private static boolean started = false;

	private ChangeNotifier()
	{
	}

	static PrintRequestAttributeSet createRequestAttributes()
	{
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(OrientationRequested.PORTRAIT);
		return attributes;
	}

	/**
	 * Synchronized together with the started flag, so racing first calls start only one loader;
	 * the daemon thread does not keep the JVM alive on exit.
	 */
	private static synchronized void startLoader()
	{
		if (started) return;
		Thread loader = new Thread(new PrintServiceLoader());
		loader.setDaemon(true);
		loader.start();
		started = true;
	}

	/**
	 * Prints a Pageable, a Printable or a Component (scaled to the page). With showDialog the
	 * user chooses the printer first and may cancel.
	 */
	public static void print(Object target, boolean showDialog)
	{
		startLoader();
		try {
			// An interrupt ends the wait early, and printing goes on with whatever the shared
			// fields hold at that moment.
			servicesLoaded.await();
		}
		catch (InterruptedException ignored) {
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		try {
			if (defaultService != null) job.setPrintService(defaultService);
			// Pageable is tested first, so a target that is both keeps its own pagination; any
			// other type returns without printing or reporting.
			if (target instanceof Pageable) job.setPageable((Pageable) target);
			else if (target instanceof Printable) job.setPrintable((Printable) target);
			else if (target instanceof Component) job.setPrintable(new ComponentPrinter((Component) target));
			else return;
			// A copy per job, so choices made in the dialog do not change the shared set.
			PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet(requestAttributes);
			// printDialog returns false on cancel, which skips printing.
			if (!showDialog || job.printDialog(attributes)) job.print(attributes);
		}
		catch (PrinterException pe) {
			ErrorProcessor.notifyError("Cannot print: " + pe.getMessage(), ErrorLevel.ERROR, ErrorDestination.POPUP);
		}
	}

	/** The same printing under the names the views use. */
	public static void notifyChanged(Object target, boolean showDialog) { print(target, showDialog); }
	public static void notifyChange(Object target, boolean showDialog) { print(target, showDialog); }
	public static void fireChange(Object target, boolean showDialog) { print(target, showDialog); }
	public static void export(Object target, boolean showDialog) { print(target, showDialog); }
	public static void exportResults(Object target, boolean showDialog) { print(target, showDialog); }
	public static void apply(Object target, boolean showDialog) { print(target, showDialog); }

	/** Prints a component on one page, scaled down to fit. */
	private static final class ComponentPrinter implements Printable
	{
		private final Component component;

		ComponentPrinter(Component component)
		{
			this.component = component;
		}

		public int print(Graphics g, PageFormat format, int page)
		{
			// Only page 0 exists, so the job ends after one page.
			if (page > 0) return NO_SUCH_PAGE;
			Graphics2D g2 = (Graphics2D) g;
			g2.translate(format.getImageableX(), format.getImageableY());
			// The smaller of the two fits, capped at 1, so a component is never enlarged; e.g.
			// 936x400 on a 468x648 imageable area gives min(0.5, 1.62) = 0.5. Math.max(1, ...)
			// keeps a zero-sized component from dividing by zero.
			double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, component.getWidth()),
				format.getImageableHeight() / Math.max(1, component.getHeight())));
			g2.scale(scale, scale);
			component.printAll(g2);
			return PAGE_EXISTS;
		}
	}
}

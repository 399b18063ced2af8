package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;

import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Graph of one element's results for a run (MODE_BASIN), an optimization trial (MODE_ELEMENT) or
 * a depth-area analysis (MODE_REACH). The subclass draws the graph in buildGraph; this class finds
 * the run, trial or analysis, listens to it, and rebuilds the graph or marks it expired when the
 * results change.
 */
public abstract class BaseGraphPanel extends ElementResultPanel
{
	private static final Color[] COLORS = {Color.BLUE, Color.BLACK, Color.RED, new Color(0, 128, 0),
		Color.MAGENTA, Color.ORANGE, Color.CYAN, Color.GRAY, Color.PINK, new Color(128, 0, 128)};

	protected boolean resultsExpired;
	protected G2dPanel graphPanel;
	protected ElementSet simulationRun;
	protected ModelContext optimizationTrial;
	protected DataSetListener depthAreaAnalysis;
	private FilterSelectionListener runListener;
	private ListSelectionHandler trialListener;
	private SelectionListener2 analysisListener;

	public BaseGraphPanel(ResultData owner, int mode, String runName, String elementName)
	{
		this(owner, mode, runName, "", elementName);
	}

	public BaseGraphPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
		ModelManager model = DataCache.getModel();
		if (mode == ModelManager.MODE_BASIN)
		{
			simulationRun = model.getDataStore().getElementSet(runName);
			if (simulationRun != null)
			{
				runListener = new FilterSelectionListener(this, this, simulationRun);
				resultsExpired = !simulationRun.isAvailable();
			}
		}
		else if (mode == ModelManager.MODE_ELEMENT)
		{
			optimizationTrial = DataCache.getCalendarCache().findModel(runName);
			if (optimizationTrial != null)
			{
				trialListener = new ListSelectionHandler(this, this, optimizationTrial);
				resultsExpired = !optimizationTrial.hasResults();
			}
		}
		else if (mode == ModelManager.MODE_REACH)
		{
			depthAreaAnalysis = DataCache.getSummaryCache().getBasinRecord(runName);
			if (depthAreaAnalysis != null)
			{
				analysisListener = new SelectionListener2(this, this, depthAreaAnalysis);
				resultsExpired = !depthAreaAnalysis.isComputed();
			}
		}
	}

	/** Draws the graph into this panel; the panel must already sit in its frame. */
	public abstract void buildGraph();

	public int getUnitSystem()
	{
		return DataCache.getModel().getUnitSystem();
	}

	/** The graph toolbar's pointer tool: clicks select the items of the graph. */
	public void start()
	{
		graphPanel.setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
	}

	/** The graph toolbar's zoom tool: a dragged rectangle zooms in. */
	public void stop()
	{
		graphPanel.setMouseAdapter("hec.gfx2d.G2dZoomAdapter");
	}

	/** The graph toolbar's properties tool: edits the graph's title and its look. */
	public void editProperties()
	{
		graphPanel.getTitlePanel().editProperties();
	}

	/** Rebuilds the graph from the current results, later on the event thread. */
	public void refresh()
	{
		resultsExpired = false;
		SwingUtilities.invokeLater(new PanelRefresher(this));
	}

	/** Marks the shown results as out of date without rebuilding the graph. */
	public void invalidateGraph()
	{
		resultsExpired = true;
		if (graphPanel != null)
		{
			SwingUtilities.invokeLater(new ElementLegendUpdater(this));
		}
	}

	/** Stops listening to the results and drops the owner. */
	public void release()
	{
		setVisible(false);
		if (runListener != null)
		{
			runListener.detach();
			runListener = null;
		}
		if (trialListener != null)
		{
			trialListener.detach();
			trialListener = null;
		}
		if (analysisListener != null)
		{
			analysisListener.dispose();
			analysisListener = null;
		}
		owner = null;
	}

	/** Puts a picture of the graph on the clipboard. */
	public void copyTo(Clipboard clipboard)
	{
		if (graphPanel == null || graphPanel.getWidth() < 1 || graphPanel.getHeight() < 1)
		{
			return;
		}
		final BufferedImage image = new BufferedImage(graphPanel.getWidth(), graphPanel.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		graphPanel.paint(g);
		g.dispose();
		clipboard.setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {DataFlavor.imageFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(flavor))
				{
					throw new UnsupportedFlavorException(flavor);
				}
				return (Image) image;
			}
		}, null);
	}

	/** The computed outflow: a heavy blue line. */
	protected G2dLineProperties getPrimaryLineProperties()
	{
		G2dLineProperties p = getLineProperties(0);
		p.setLineWidth(2);
		return p;
	}

	/** Solid lines on the first axis, one color for each index. */
	protected G2dLineProperties getLineProperties(int index)
	{
		G2dLineProperties p = new G2dLineProperties();
		p.setLineColor(COLORS[index % COLORS.length]);
		p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
		return p;
	}

	/** Dashed lines on the second axis, one color for each index. */
	protected G2dLineProperties getY2LineProperties(int index)
	{
		G2dLineProperties p = getLineProperties(index);
		p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
		return p;
	}

	/** Observed data on the second axis: black points without a line. */
	protected G2dLineProperties getY2DefaultLineProperties()
	{
		G2dLineProperties p = getLineProperties(1);
		p.setDrawLine(false);
		p.setDrawPoints(true);
		return p;
	}
}

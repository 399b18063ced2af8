/*
 * Statistics tab with four analysis types, each shown on its own card and chosen from a combo box.
 * compute() loads the parent's selected data set into the time-series or paired-data math helper,
 * then dispatches on the type. Basic defers to its panel; Linear Regression correlates against the
 * panel's Y data; Cyclic shows its results. Duration Analysis adds or replaces paired-data results
 * in the parent. Duration results are also what canRestore and getSelectedDataSets act on, and
 * tabChangedTo recomputes Basic and Regression immediately.
 */
package hec.dssgui;

import hec.hecmath.DurationPeriod;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.LinearRegressionStatistics;
import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.awt.RMAListModel;

/**
	Math tab for statistical analyses of the selected data set.
*/
public class StatisticMathTab extends MathPanel implements MathTab
{
	private static String[] statisticTypes = { "Basic",
		"Linear Regression", "Cyclic Analysis",
		"Duration Analysis" };

	private LinearRegressionPanel regressionPanel;
	private BasicStatisticsPanel basicPanel;
	private CyclicAnalysisPanel cyclicPanel;
	FocusListener focusListener = new StatisticFocusListener(this);
	private DurationPeriodPanel durationPanel;

	/**
	 * Taken from the look-and-feel defaults; UIManager.get returns null if the key is absent.
	 */
	protected final static Color _backgroundColor =
		(Color) UIManager.get("TextField.disabledBackground");

	public StatisticMathTab(MathFrame2 parent)
	{
		super( parent);
	}

	@Override
	protected void buildPanel() {
		super.buildPanel();

		setOpLabelText("Type:", 'T');

		_opCombo.setModel( new RMAListModel(false, statisticTypes));

		CardLayout cardLayout = (CardLayout)(_cardPanel.getLayout());

		basicPanel = new BasicStatisticsPanel(this);
		_cardPanel.add("Basic", basicPanel);

		regressionPanel = new LinearRegressionPanel(this);
		_cardPanel.add("Linear Regression", regressionPanel);

		cyclicPanel = new CyclicAnalysisPanel(this);
		_cardPanel.add("Cyclic Analysis", cyclicPanel);

		durationPanel = new DurationPeriodPanel(this);
		_cardPanel.add("Duration Analysis", durationPanel);

		// The selection is cleared before the listener is attached and set to index 0 after it, so
		// the listener shows the first card.
		_opCombo.setSelectedIndex(-1);

		_opCombo.addActionListener(
			new StatisticComboListener(this, cardLayout) );

		_opCombo.setSelectedIndex(0);
	}

	public boolean compute()
	{
		HecMath math = null;
		DataContainer dc = null;
		String itemString = (String)_opCombo.getSelectedItem();

		dc = _parent.getSelectedDataSet();
		if (dc instanceof TimeSeriesContainer)
			math = _tsmath;
		else if (dc instanceof PairedDataContainer)
			math = _pdmath;
		if (math == null) return false;

		try {
			math.setData(dc);
		}
		catch (HecMathException e) {
			System.out.println("compute: Exception : " + e);
			return false;
		}

		try {
			// Basic returns its panel's result directly, while the other branches fall through to
			// the final true.
			if ("Basic".equals(itemString))
				return basicPanel.computeStatistics();

			else if ("Linear Regression".equals(itemString))
			{
				// The panel's Y series is wrapped as HecMath and correlated with the selected data
				// set.
				HecMath y = HecMath.createInstance(regressionPanel.getYData());
				LinearRegressionStatistics lrs = ((TimeSeriesMath) math).correlationCoefficients(y);
				regressionPanel.showStatistics(lrs); 
			}
			else if ("Cyclic Analysis".equals(itemString))
			{
				HecMath[] results = ((TimeSeriesMath) math).cyclicAnalysis();
				cyclicPanel.showResults(results);
			}
			else if ("Duration Analysis".equals(itemString))
			{	
				HecMath[] results = null;
					
				String scale = "";
				// The scale stays empty unless type 1 selects "PROB".
				int scaleType = durationPanel.getScaleType();
				if (scaleType == 1)
				{
					scale = "PROB";
				}
					
				String pointOption = "STD FREQ";
				// Option 1 gives "OTHER" with the panel's point count, option 2 gives "ALL", and
				// any other value keeps "STD FREQ" with 0 points.
				int option = durationPanel.getPointsOption();
				int points = 0;
				if (option == 1)
				{
					points = durationPanel.getPointCount();
					pointOption = "OTHER";
				}
				else if (option == 2)
					pointOption = "ALL";
									
				String period = durationPanel.getSelectedDuration();

				// When the selection equals entry 3 of DURATION_PERIOD_STRINGS, ignoring case, the
				// panel's explicit period array is used; otherwise the selected string is passed
				// as is.
				if (period.equalsIgnoreCase(DurationPeriod.DURATION_PERIOD_STRINGS[3]))
				{
					DurationPeriod[] dps = durationPanel.getDurationPeriods();
					TimeSeriesMath tsm = (TimeSeriesMath) math;
					results = tsm.durationAnalysis(dps, scale, pointOption, points);
				}
				else
				{	
					TimeSeriesMath tsm = (TimeSeriesMath) math;				
					results = tsm.durationAnalysis(period, scale, pointOption, points);
				}

				// Only the first element's type is checked; if it is paired data, every result is
				// stored.
				if (results[0] instanceof PairedDataMath) 
				{
					for (int i = 0; i < results.length; ++i)
					{
						DataContainer oneDc = new PairedDataContainer();
						results[i].getData(oneDc);
 
						// Flagged as modified; for this type getSelectedDataSets returns the
						// parent's modified data sets.
						oneDc.modified = true;
						int existing = -1;
						Vector dataSets = _parent.getDataSets();

						// Matches on full name ignoring case, skips null entries and stops at the
						// first hit, so "/A/B/" replaces an existing "/a/b/".
						for (int j = 0; j < dataSets.size(); ++j)
						{
							DataContainer dc1 = (DataContainer) dataSets.get(j);
							if (dc1 != null)
								if (dc1.fullName.equalsIgnoreCase(oneDc.fullName))
								{
									existing = j;
									break;
								}
						}

						if (existing >= 0)
						{
							// An existing set is replaced and then reselected, while a new one is
							// appended.
							_parent.updateDataSet(oneDc);
							_parent.setSelectedIndex(existing);
						}
						else
							_parent.addDataSet(oneDc, false);
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error",
					JOptionPane.ERROR_MESSAGE);
			System.out.println("compute: Exception " + e);
			return false;
		}
		return true;
	}

	public boolean canRestore()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if ("Duration Analysis".equals(itemString))
			return true;
		return false;
	}

	public Vector getSelectedDataSets()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if ("Duration Analysis".equals(itemString))
			return _parent.getModifiedDataSets();
		return super.getSelectedDataSets();

	}

	/**
		@param dc   the data container for a timeseries or paired data.
		@return the HecMath object for this tab.
	*/
	final HecMath getHecMath(DataContainer dc)
	{
		// Returns null when dc is neither type, or when setData throws, since math is assigned
		// only after a successful setData.
		HecMath math = null;
		try {
			if (dc instanceof TimeSeriesContainer)
			{
				_tsmath.setData(dc);
				math = _tsmath;
			}
			else if (dc instanceof PairedDataContainer)
			{
				_pdmath.setData(dc);
				math = _pdmath;
			}
		}
		catch (HecMathException e) {
			System.out.println("getHecMath: error on setData()" + e);
		}
		return math;
	}

	/**
		Gets the name of this tab, indicating the category of math to perform.
		@return the name of this tab.
	*/
	public String getTabName() { return "Statistics"; }

	/**
	 * Basic and Regression recompute as soon as the tab is shown, with the result ignored; the
	 * other types wait for an explicit compute.
	 */
	public void tabChangedTo()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if ("Basic".equals(itemString) || "Linear Regression".equals(itemString))
			compute();
	}
}

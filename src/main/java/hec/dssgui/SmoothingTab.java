/*
 * Math tab offering three smoothing types, each with its own settings card in the shared card
 * panel. The combo box chooses the type, and its listener switches cards. compute() applies the
 * chosen average to every data set selected in the active card's list, writing each result back
 * through the parent frame. The selection queries and clearing are all routed to the panel for the
 * current type.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RMAListModel;

public class SmoothingTab extends MathPanel implements MathTab
{
	 /**
	  * These strings are also the card names and the keys compared in every dispatch below, so
	  * each must match exactly everywhere.
	  */
	 private static String[] smoothingTypes = { 
		"Centered Moving Average",
		"Olympic Smoothing Average",
		"Forward Moving Average" };

	private CenteredAveragePanel centeredPanel;
	/**
	 * Olympic smoothing reuses the centered panel class because both take a count plus the
	 * valid-only and reduced options.
	 */
	private CenteredAveragePanel olympicPanel;
	private ForwardAveragePanel forwardPanel;


	public SmoothingTab(MathFrame2 parent)
	{
		super( parent);
	}

	/**
	 * Builds the smoothing panel 
	 */
	protected void buildPanel()
	{
		super.buildPanel();

		_opCombo.setModel( new RMAListModel(false, smoothingTypes));

		CardLayout cardLayout = (CardLayout)(_cardPanel.getLayout());

		centeredPanel = new CenteredAveragePanel(this);		
		forwardPanel = new ForwardAveragePanel(this);
		olympicPanel = new CenteredAveragePanel(this);
		_cardPanel.add("Olympic Smoothing Average", olympicPanel);
		_cardPanel.add("Forward Moving Average", forwardPanel);
		_cardPanel.add("Centered Moving Average", centeredPanel);
		
		// The selection is cleared before the listener is attached and set to index 0 afterwards,
		// so the listener handles the first choice and shows its card.
		_opCombo.setSelectedIndex(-1);
		
		_opCombo.addActionListener( new OperationChangeListener(this, cardLayout) );

		_opCombo.setSelectedIndex(0);
	}

	public boolean compute()
	{
		DataContainer dc = null;
		HecMath math = null;
		HecMath theResult = null;
		String itemString = (String)_opCombo.getSelectedItem();
		int[] rows = getSelectedIndices();

		for (int j=0; j<rows.length; ++j)
		{
			// The parent's selection is moved to each row in turn, so getSelectedDataSet reads
			// that row and updateSelectedDataSet writes back to it.
			_parent.setSelectedIndex(rows[j]);
			DataContainer selectedDc = _parent.getSelectedDataSet();
			if (selectedDc instanceof TimeSeriesContainer)
			{
				math = _tsmath;
				// A fresh empty container of the same kind receives the result.
				dc = new TimeSeriesContainer();
			}
			else if (selectedDc instanceof PairedDataContainer)
			{
				math = _pdmath;
				dc = new PairedDataContainer();
			}
			if (math == null) return false;
			
			try {
				math.setData(selectedDc);
			}
			catch (HecMathException e) {
				System.out.println("compute: Exception : " + e);
				return false;
			}
			
			try {
				if ("Centered Moving Average".equals(itemString))
					theResult = ((TimeSeriesMath) math).centeredMovingAverage(centeredPanel.getNumberToAverage(), centeredPanel.getOnlyValidOption(), centeredPanel.getUseReducedOption());
				else if ("Olympic Smoothing Average".equals(itemString))
					theResult = ((TimeSeriesMath) math).olympicSmoothing(olympicPanel.getNumberToAverage(), olympicPanel.getOnlyValidOption(), olympicPanel.getUseReducedOption());
				else if ("Forward Moving Average".equals(itemString))
					theResult = ((TimeSeriesMath) math).forwardMovingAverage(forwardPanel.getNumberToAverage());
				// The result stays null when the combo item matches none of the three types; the
				// data set is then left unchanged.
				if (theResult != null) {
					theResult.getData(dc);
					_parent.updateSelectedDataSet(dc);
				}
			}
			catch (Exception e)
			{
				System.out.println("compute: Exception " + e);
				// Any error aborts the remaining rows, but rows already processed keep their
				// updates.
				JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// The selection is cleared only after every row succeeded; the early returns leave it in
		// place.
		clearSelection();
		// theResult is never reset inside the loop, so this is true when any row produced a
		// result; an empty selection skips the loop and gives false.
		if (theResult != null) return true;
		else return false;
	}

	public Vector getSelectedDataSets()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if (itemString.equals("Centered Moving Average"))
			return centeredPanel.getSelectedDataSets();
		else if (itemString.equals("Olympic Smoothing Average"))
			return olympicPanel.getSelectedDataSets();
		else if (itemString.equals("Forward Moving Average"))
			return forwardPanel.getSelectedDataSets();
		// Falls back to MathPanel when the item is not one of the three types.
		return super.getSelectedDataSets();
	}

	public int[] getSelectedIndices()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if (itemString.equals("Centered Moving Average"))
			return centeredPanel.getSelectedIndices();
		else if (itemString.equals("Olympic Smoothing Average"))
			return olympicPanel.getSelectedIndices();
		else if (itemString.equals("Forward Moving Average"))
			return forwardPanel.getSelectedIndices();
		return super.getSelectedIndices();
	}

	public void clearSelection()
	{
		String itemString = (String)_opCombo.getSelectedItem();
		if (itemString.equals("Centered Moving Average"))
			centeredPanel.getDataSetList().clearSelection();
		else if (itemString.equals("Olympic Smoothing Average"))
			olympicPanel.getDataSetList().clearSelection();
		else if (itemString.equals("Forward Moving Average"))
			forwardPanel.getDataSetList().clearSelection();
	}

	public String getTabName() { return "Smoothing"; }


}

package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.awt.RMADecimalField;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;

/**
 * Panel with minimum and maximum limits and a list of independent time series data sets to use
 * with the data set selected in the routing tab. pairedData decides whether that selected data set
 * must be a paired data set or a time series.
 */
class HydraulicState extends ComputablePanel {

	private RMAJList dataList; //list of all current ts data sets -excluding selected data set
	private RMADecimalField minField; //min field
	private RMADecimalField maxField; //max field
	private JLabel listLabel; //list label
	private boolean pairedData = false;
	final RoutingTab routingTab;

	
	/**
	 * Constructor for HydraulicState. Passed a boolean that determines the values
	 * of paired data
	 * @param 	 parent RoutingTab that this panel belongs to
	 * @param 	 pd boolean
	 */
	HydraulicState(RoutingTab parent, boolean pd){
		super(parent);
		this.routingTab = parent;
		// Fixed for the life of the panel. isComputable and setSelectedDataContainer both branch
		// on it.
		pairedData = pd;
	
		buildControls();
	}
	
	protected void buildControls() {
		JLabel minLabel = new JLabel("Minimum Limit:");
		minLabel.setDisplayedMnemonic('M');
		GridBagConstraints lc = new GridBagConstraints(); 
		lc.gridx = 0; 
		lc.gridy = 0; 
		lc.gridwidth = 1;
		lc.anchor = GridBagConstraints.NORTHWEST; 
		lc.fill = GridBagConstraints.NONE; 
		lc.insets = new Insets(5, 5, 0, 5);
		add(minLabel, lc);
		minField = new RMADecimalField();
		minLabel.setLabelFor(minField);
		GridBagConstraints lc1 = new GridBagConstraints(); 
		lc1.gridx = 1; 
		lc1.gridy = 0; 
		lc1.gridwidth = 1; 
		lc1.weightx = 1; 
		lc1.anchor = GridBagConstraints.NORTHWEST; 
		lc1.fill = GridBagConstraints.HORIZONTAL; 
		lc1.insets = new Insets(2, 5, 0, 5);
		add(minField, lc1);
		JLabel space = new JLabel("                    ");
		GridBagConstraints lc2 = new GridBagConstraints();
		lc2.gridx = 2; 
		lc2.gridy = 0; 
		lc2.gridwidth = 1; 
		lc2.weightx = 1; 
		lc2.anchor = GridBagConstraints.NORTHWEST; 
		lc2.fill = GridBagConstraints.HORIZONTAL; 
		lc2.insets = new Insets(0, 5, 0, 5);
		add(space, lc2);
		JLabel maxLabel = new JLabel("Maximum Limit:");
		maxLabel.setDisplayedMnemonic('a');
		GridBagConstraints lc3 = new GridBagConstraints(); 
		lc3.gridx = 0; 
		lc3.gridy =1; 
		lc3.gridwidth = 1;
		lc3.anchor = GridBagConstraints.NORTHWEST; 
		lc3.fill = GridBagConstraints.NONE; 
		lc3.insets = new Insets(5, 5, 0, 5);
		add(maxLabel, lc3);
		maxField = new RMADecimalField();
		maxLabel.setLabelFor(maxField);
		GridBagConstraints lc4 = new GridBagConstraints(); 
		lc4.gridx = 1; 
		lc4.gridy = 1; 
		lc4.gridwidth = 1; 
		lc4.weightx = 1; 
		lc4.anchor = GridBagConstraints.NORTHWEST; 
		lc4.fill = GridBagConstraints.HORIZONTAL; 
		lc4.insets = new Insets(2, 5, 0, 5);
		add(maxField, lc4);

		listLabel = new JLabel("Independent Time Series Data Sets");
		listLabel.setDisplayedMnemonic('D');
		GridBagConstraints lc5 = new GridBagConstraints(); 
		lc5.gridx = 0; 
		lc5.gridy = 2; 
		lc5.gridwidth = 1; 
		lc5.anchor = GridBagConstraints.WEST; 
		lc5.fill = GridBagConstraints.NONE;
		lc5.insets = new Insets(5, 5, 0, 5);
		add(listLabel, lc5);
		
		dataList = new SelectableDataList(this, new RMAListModel(true));
		listLabel.setLabelFor(dataList);
		dataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		GridBagConstraints lc6 = new GridBagConstraints(); 
		lc6.gridx = 0; 
		lc6.gridy =3; 
		lc6.gridwidth = 3; 
		lc6.weightx = 1; 
		lc6.weighty = 1.5; 
		lc6.anchor = GridBagConstraints.WEST; 
		lc6.fill = GridBagConstraints.BOTH; 
		lc6.insets = new Insets(0, 5, 0, 5);
		add(new JScrollPane(dataList), lc6);
		dataList.addListSelectionListener(new RoutingSelectionListener(this));
		
		ComputeEnableKeyListener listener = new ComputeEnableKeyListener(this);
		minField.addKeyListener(listener);
		maxField.addKeyListener(listener);
	}

	/**
	 * Returns true if the following conditions are satisfied:
	 * 1. an item in the list of other data sets is selected
	 * 2. if this panel works on paired data, a paired data set is selected,
	 * 		otherwise a time series is selected
	 * Status lines are set for false situations
	 *
	 * @return		boolean	
	 */
	public boolean isComputable() {
		//if the data list has not been selected, show status line
		if(dataList.getSelectedIndex() == -1) {
			// A selection in the independent data set list is checked before the selected data
			// set's type.
			setStatusLineText("No ", listLabel, " selected.");
			return false;
		}
		//if the plot has a paired data set and that data set is not selected show status line
		if(pairedData){
			if(!(routingTab._parent.getSelectedDataSet() instanceof PairedDataContainer)) {
				setStatusLineText("Selected Data Set is not a Paired Data Set");
				return false;
			}
		}
		else{
			if(!(routingTab._parent.getSelectedDataSet() instanceof TimeSeriesContainer)) {
				setStatusLineText("Selected Data Set is not a Time Series");
				return false;
			}
		}
		clearStatusLineText();
		return true;
		
	}
	/**
	 * Another protection. Set enabled to this component
	 *
	 * @param		selected DataContainer object
	 */
	public void setSelectedDataContainer(DataContainer selected) {
		// The panel is enabled only when the selected data set has the type this panel works on.
		// The list below is rebuilt either way.
		if(pairedData)
			setEnabled(selected instanceof PairedDataContainer);
		else
			setEnabled(selected instanceof TimeSeriesContainer);
		
		// Set the data containers into the list--only add those of correct type
		setDataContainers(routingTab._parent.getDataSets());
		
	}
	
	/**
	 * Sets the list of other data sets -each other time series data set in the list
	 * excluding the selected data set 
	 * @param		Vector "dataSets" list of all data sets
	 */
	public void setDataContainers(Vector dataSets) {	
		// The current selection is read before the model is replaced, so it can be restored after
		// the rebuild.
		Object[] selectedItems = dataList.getSelectedValues();
		// With no data sets the list is emptied and the previous selection is dropped.
		if (dataSets == null) {
			dataList.setListData((Vector)null);
			return;
		}
		RMAListModel listModel = new RMAListModel(true);
		//set list of data sets to those other than selected data set(time series data sets)
		DataContainer selectedData = routingTab._parent.getSelectedDataSet();
		for(int i=0;i<dataSets.size();i++){
			Object o = dataSets.get(i); //get data set
			// Only time series are listed, even when this panel works on paired data. The selected
			// data set is left out by reference (!=), not by equals.
			if(o instanceof TimeSeriesContainer && o!=selectedData) //if data set is a timeseries and is not selected data set
				listModel.addElement(dataSets.get(i));//add to list model
		}
		dataList.setModel(listModel); //set list of data from model
		if(selectedItems!=null && selectedItems.length > 0) {
			int[] selectedIndices = new int[selectedItems.length];
			// For items that are no longer in the new model, indexOf gives -1, so only items that
			// are still listed can be reselected.
			Arrays.fill(selectedIndices, -1);
			for(int i=0; i<selectedItems.length; ++i)
				selectedIndices[i] = listModel.indexOf(selectedItems[i]);
			dataList.setSelectedIndices(selectedIndices);
		}
		// A single candidate is selected automatically, so isComputable's list check passes
		// without user action.
		if(listModel.getSize() == 1)
			dataList.setSelectedIndex(0);
	}
	
	/**
	 * Create HecMath objects for each of the selected data sets.
	 * 
	 * @return array of HecMath objects for each selected data set, or null on error.
	 */
	public HecMath[] getSelectedDataSets() {
		// With nothing selected this is an empty array, and an empty HecMath array is returned.
		Object[] objs = dataList.getSelectedValues();
		//add HecMath object for selected data sets
		HecMath[] dataSets = new HecMath[objs.length];
		for(int i=0; i <objs.length; ++i) {
			try {
				dataSets[i] = HecMath.createInstance((DataContainer)objs[i]);
			} catch (HecMathException e) {
				System.out.println("getSelectedDataSets: "+
					           "error creating HecMath object for "+objs[i]);
				String error = "Error during compute init"+e.getMessage();
				JOptionPane.showMessageDialog(this, error,
							      "Error", JOptionPane.ERROR_MESSAGE);
				// Any HecMath objects already created are discarded. Callers must handle null.
				return null;
			}
		}

		return dataSets;
	}

	/**
	 * Return the value of the minimum limit input from the 
	 * front end RMA decimal field
	 * 
	 * @return		double 
	 */
	public double getMinimumLimit() {
		// Negative infinity is replaced by -Float.MAX_VALUE (about -3.4e38), so the limit stays
		// finite and still fits in a float.
		double value = minField.getValueUndefined();
		if(value == Double.NEGATIVE_INFINITY) return -Float.MAX_VALUE;
		else return value;
	}
	
	/**
	 *  Return the value of the maximum limit input from the 
	 * front end RMA decimal field
	 * 
	 * @return		double
	 */
	public double getMaximumLimit() {
		double value = maxField.getValueUndefined();
		// Same mapping of negative infinity as getMinimumLimit.
		if(value == Double.NEGATIVE_INFINITY)  return -Float.MAX_VALUE; 
		else return value;
	}
	
}

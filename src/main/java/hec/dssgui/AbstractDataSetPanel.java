package hec.dssgui;

import hec.io.DataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAJList;
import rma.awt.RMAListModel;

/**
 * Options panel that asks for a second data set to use with the one selected in the math
 * window (to merge with, to rate with, ...). It lists the window's other data sets of the
 * classes it accepts (all when none is set), and is enabled while the selected data set is of
 * its input class.
 */
public class AbstractDataSetPanel extends ComputablePanel implements ListSelectionListener
{
	protected JLabel dataSetsLabel;
	protected RMAJList dataSetsList;
	protected JScrollPane dataSetsPane;
	/** The component enabled with the panel. */
	protected JComponent actionComponent;
	protected Vector _classes = new Vector();
	protected Class _inputClass = null;
	protected String _filter = null;

	public AbstractDataSetPanel(MathPanel tab)
	{
		super(tab);
		buildControls();
	}

	protected void buildControls()
	{
		dataSetsLabel = new JLabel("Data Set:");
		dataSetsLabel.setDisplayedMnemonic('D');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 0, 5);
		add(dataSetsLabel, c);
		dataSetsList = new RMAJList();
		dataSetsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataSetsList.addListSelectionListener(this);
		dataSetsLabel.setLabelFor(dataSetsList);
		dataSetsPane = new JScrollPane(dataSetsList);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 5, 0, 5);
		add(dataSetsPane, c);
		actionComponent = dataSetsList;
	}

	public void setLabel(String text, char mnemonic)
	{
		dataSetsLabel.setText(text);
		dataSetsLabel.setDisplayedMnemonic(mnemonic);
	}

	public void setMultiSelect(boolean multiSelect)
	{
		dataSetsList.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	/** Lists the data sets of this class only; null lists all. */
	public void setDataSetClass(Class dataSetClass)
	{
		_classes.removeAllElements();
		if (dataSetClass != null)
			_classes.add(dataSetClass);
	}

	/** Lists the data sets of this class too. */
	public void addDataContainerClass(Class dataSetClass)
	{
		_classes.add(dataSetClass);
	}

	/** The class of the data sets the panel offers. */
	public void setOutputClass(Class dataSetClass)
	{
		setDataSetClass(dataSetClass);
	}

	/** The class the selected data set needs for the panel to be enabled; null for any. */
	public void setInputClass(Class dataSetClass)
	{
		_inputClass = dataSetClass;
	}

	/** Lists only the data sets whose name holds the text; null for all. */
	public void setDataSetFilter(String filter)
	{
		_filter = filter;
	}

	protected boolean accepts(Object o)
	{
		if (!(o instanceof DataContainer))
			return false;
		if (_filter != null && (((DataContainer) o).fullName == null
				|| ((DataContainer) o).fullName.toUpperCase().indexOf(_filter.toUpperCase()) < 0))
			return false;
		if (_classes.size() == 0)
			return true;
		for (int i = 0; i < _classes.size(); i++) {
			if (((Class) _classes.elementAt(i)).isInstance(o))
				return true;
		}
		return false;
	}

	/** Lists the window's data sets the panel accepts, but for the one selected in the window. */
	@Override
	public void setDataContainers(Vector dataContainers)
	{
		Object selected = dataSetsList.getSelectedValue();
		DataContainer current = tab._parent.getSelectedDataSet();
		Vector list = new Vector();
		for (int i = 0; dataContainers != null && i < dataContainers.size(); i++) {
			Object o = dataContainers.elementAt(i);
			if (o != current && accepts(o))
				list.add(o);
		}
		dataSetsList.setModel(new RMAListModel(false, list));
		if (selected != null)
			dataSetsList.setSelectedValue(selected, true);
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc)
	{
		setEnabled(dc != null && (_inputClass == null || _inputClass.isInstance(dc)));
		setDataContainers(tab._parent.getDataSets());
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		dataSetsList.setEnabled(enabled);
	}

	/** The data set chosen. */
	public DataContainer getPathname()
	{
		return (DataContainer) dataSetsList.getSelectedValue();
	}

	public int[] getSelectedIndices()
	{
		return dataSetsList.getSelectedIndices();
	}

	@Override
	public boolean isComputable()
	{
		if (dataSetsList.getSelectedIndex() < 0) {
			setStatusLineText("No ", dataSetsLabel, " selected.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting() && isShowing())
			tab.setComputeButtonEnabled(isComputable());
	}
}

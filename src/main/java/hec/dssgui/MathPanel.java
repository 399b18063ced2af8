package hec.dssgui;

import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import rma.awt.RMAJList;
import rma.awt.RMAListModel;

/**
 * Base of the tabs of the math functions window: an operation combo above a card panel that
 * shows the options of the operation chosen. buildPanel, called by the window once the tab is
 * made, lays them out; subclasses fill the combo and the cards.
 */
public abstract class MathPanel extends JPanel implements MathTab
{
	protected MathFrame2 _parent;
	protected JLabel _opLabel;
	protected JComboBox _opCombo;
	protected JPanel _cardPanel;
	protected TimeSeriesMath _tsmath = new TimeSeriesMath();
	protected PairedDataMath _pdmath = new PairedDataMath();
	protected Vector _dataContainers = null;
	/** The component the status line text refers to, or null. */
	protected JComponent _statusLineComponent = null;

	public MathPanel(MathFrame2 parent)
	{
		super(new GridBagLayout());
		_parent = parent;
	}

	protected void buildPanel()
	{
		_opLabel = new JLabel("Operator:");
		_opLabel.setDisplayedMnemonic('O');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 0, 5);
		add(_opLabel, c);
		_opCombo = new JComboBox();
		_opCombo.setModel(new RMAListModel(false));
		_opLabel.setLabelFor(_opCombo);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 0, 5);
		add(_opCombo, c);
		_cardPanel = new JPanel(new CardLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 0, 0, 0);
		add(_cardPanel, c);
	}

	public void setOpLabelText(String text, char mnemonic)
	{
		_opLabel.setText(text);
		_opLabel.setDisplayedMnemonic(mnemonic);
	}

	public abstract boolean compute();

	public abstract String getTabName();

	/** The options panel of the operation shown decides; true without one. */
	public boolean isComputable()
	{
		for (int i = 0; i < _cardPanel.getComponentCount(); i++) {
			Component c = _cardPanel.getComponent(i);
			if (c.isVisible() && c instanceof ComputablePanel)
				return ((ComputablePanel) c).isComputable();
		}
		clearStatusLineText();
		return true;
	}

	/** The data sets an operation works on: by default the one selected in the window. */
	public Vector getSelectedDataSets()
	{
		Vector v = new Vector();
		v.add(_parent.getSelectedDataSet());
		return v;
	}

	/** Their indices among the window's data sets. */
	public int[] getSelectedIndices()
	{
		int index = _parent.getSelectedIndex();
		return index < 0 ? new int[0] : new int[] {index};
	}

	protected void clearSelection()
	{
	}

	/** True when the results of this tab replace data sets, so that the originals can be restored. */
	public boolean canRestore()
	{
		return true;
	}

	/** The window shows this tab now. */
	public void tabChangedTo()
	{
	}

	public void setSelectedDataContainer(DataContainer dc)
	{
		for (int i = 0; i < _cardPanel.getComponentCount(); i++) {
			if (_cardPanel.getComponent(i) instanceof ComputablePanel)
				((ComputablePanel) _cardPanel.getComponent(i)).setSelectedDataContainer(dc);
		}
	}

	public void setDataContainers(Vector dataContainers)
	{
		_dataContainers = dataContainers;
		for (int i = 0; i < _cardPanel.getComponentCount(); i++) {
			if (_cardPanel.getComponent(i) instanceof ComputablePanel)
				((ComputablePanel) _cardPanel.getComponent(i)).setDataContainers(dataContainers);
		}
	}

	public void setComputeButtonEnabled(boolean enabled)
	{
		_parent.setComputeButtonEnabled(enabled);
	}

	public void setStatusLineText(String text)
	{
		_statusLineComponent = null;
		_parent.setStatusLineText(text);
	}

	/** Shows prefix, the text of the component (without a closing colon) and suffix. */
	public void setStatusLineText(String prefix, JComponent component, String suffix)
	{
		String name = "";
		if (component instanceof JLabel)
			name = ((JLabel) component).getText();
		else if (component instanceof AbstractButton)
			name = ((AbstractButton) component).getText();
		name = name.trim();
		if (name.endsWith(":"))
			name = name.substring(0, name.length() - 1);
		_parent.setStatusLineText((prefix == null ? "" : prefix) + name + (suffix == null ? "" : suffix));
		_statusLineComponent = component;
	}

	public void clearStatusLineText()
	{
		_statusLineComponent = null;
		_parent.setStatusLineText("");
	}

	public JComponent getStatusLineComponent()
	{
		return _statusLineComponent;
	}

	/**
	 * A list of the window's data sets to choose those an operation works on. Its indices are
	 * those of the window's data sets.
	 */
	public class DataSetListPanel extends AbstractDataSetPanel
	{
		public DataSetListPanel()
		{
			this(MathPanel.this);
		}

		public DataSetListPanel(MathPanel tab)
		{
			super(tab);
			setLabel("Data Sets:", 'D');
			setMultiSelect(true);
			setDataContainers(tab._parent.getDataSets());
		}

		/** The list stays enabled with the panel. */
		@Override
		public void setEnabled(boolean enabled)
		{
			boolean list = dataSetsList.isEnabled();
			super.setEnabled(enabled);
			dataSetsList.setEnabled(list);
		}

		public RMAJList getDataSetList()
		{
			return dataSetsList;
		}

		@Override
		public void setDataContainers(Vector dataContainers)
		{
			Object[] selected = dataSetsList.getSelectedValues();
			dataSetsList.setModel(new RMAListModel(false, dataContainers == null ? new Vector() : dataContainers));
			for (int i = 0; i < selected.length; i++) {
				int index = ((RMAListModel) dataSetsList.getModel()).indexOf(selected[i]);
				if (index >= 0)
					dataSetsList.addSelectionInterval(index, index);
			}
		}

		/** The data set selected in the window is selected in the list. */
		@Override
		public void setSelectedDataContainer(DataContainer dc)
		{
			setEnabled(dc != null);
			if (dc != null && dataSetsList.getSelectedIndex() < 0)
				dataSetsList.setSelectedValue(dc, true);
		}

		/** The data sets chosen; with none chosen, the one selected in the window. */
		public Vector getSelectedDataSets()
		{
			Vector v = new Vector();
			Object[] selected = dataSetsList.getSelectedValues();
			for (int i = 0; i < selected.length; i++)
				v.add(selected[i]);
			if (v.size() == 0)
				v.add(_parent.getSelectedDataSet());
			return v;
		}

		public int[] getSelectedIndices()
		{
			Vector dataSets = _parent.getDataSets();
			Object[] selected = dataSetsList.getSelectedValues();
			int[] indices = new int[selected.length];
			int n = 0;
			for (int i = 0; i < selected.length; i++) {
				int index = dataSets.indexOf(selected[i]);
				if (index >= 0)
					indices[n++] = index;
			}
			int[] result = new int[n];
			System.arraycopy(indices, 0, result, 0, n);
			return result;
		}

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			if (!e.getValueIsAdjusting() && isShowing())
				MathPanel.this.setComputeButtonEnabled(MathPanel.this.isComputable());
		}
	}
}

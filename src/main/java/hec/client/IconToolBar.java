package hec.client;

import hec.dssmapgui.model.TsNode;
import hec.gfx2d.PlotIconBase;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Controls of the time-series icons on the map: their size (_valueCombo, one check box per size,
 * the current one checked) and how their values are plotted (_type: as they are or accumulated).
 * Enabled while a workspace is open and the current mode shows icons.
 */
public class IconToolBar extends JPanel
{
	static final String[] SIZES = {"25%", "50%", "75%", "100%", "150%", "200%"};
	static final String[] TYPES = {"Period Values", "Accumulated"};

	final HecClientFrame _clientFrame;
	JComboBox _valueCombo = new JComboBox();
	JComboBox _type = new JComboBox(TYPES);
	private boolean _workspaceOpen;
	private boolean _modeOpen;

	public IconToolBar(HecClientFrame clientFrame)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		_clientFrame = clientFrame;
		for (int i = 0; i < SIZES.length; i++)
			_valueCombo.addItem(new JCheckBox(SIZES[i], SIZES[i].equals("100%")));
		final ListCellRenderer plain = _valueCombo.getRenderer();
		_valueCombo.setRenderer(new ListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				if (value instanceof JCheckBox && index >= 0)
				{
					JCheckBox box = (JCheckBox) value;
					box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
					return box;
				}
				return plain.getListCellRendererComponent(list,
						value instanceof JCheckBox ? ((JCheckBox) value).getText() : value, index, isSelected,
						cellHasFocus);
			}
		});
		_valueCombo.setSelectedIndex(3);
		add(new JLabel("Icons:"));
		add(_valueCombo);
		add(_type);
		_valueCombo.addActionListener(new IconToolBarValueListener(this));
		_type.addActionListener(new IconTypeComboListener(this));
		updateEnabled();
	}

	/** The icon size chosen (e.g. "50%"): its box is checked and the mode's icons take it. */
	void setValueSelected(String value)
	{
		int percent = Integer.parseInt(value.replace("%", "").trim());
		checkSize(percent);
		_clientFrame.setIconSize(percent, true);
	}

	/** Shows the size in the combo (checks its box) without changing the icons. */
	void setIconSize(int percent)
	{
		checkSize(percent);
	}

	private void checkSize(int percent)
	{
		for (int i = 0; i < _valueCombo.getItemCount(); i++)
		{
			JCheckBox box = (JCheckBox) _valueCombo.getItemAt(i);
			box.setSelected(box.getText().equals(percent + "%"));
		}
		_valueCombo.repaint();
	}

	/** Plots the current mode's icons as period values (0) or accumulated (1). */
	void iconTypeSelected(String type)
	{
		int accumulation = type.equals(TYPES[1]) ? 1 : 0;
		ClientMode mode = _clientFrame.getCurrentMode();
		if (mode == null || mode._tsLocationSet == null)
			return;
		Vector nodes = mode._tsLocationSet.getNodeVector();
		for (int i = 0; i < nodes.size(); i++)
		{
			PlotIconBase icon = ((TsNode) nodes.get(i)).getPlotIcon();
			if (icon != null)
				icon._accumulationType = accumulation;
		}
		_clientFrame.getMapPanel().paintMap();
	}

	public void modeOpening()
	{
		_modeOpen = true;
		updateEnabled();
	}

	public void modeClosing()
	{
		_modeOpen = false;
		updateEnabled();
	}

	public void workspaceOpening()
	{
		_workspaceOpen = true;
		updateEnabled();
	}

	public void workspaceClosing()
	{
		_workspaceOpen = false;
		updateEnabled();
	}

	private void updateEnabled()
	{
		boolean on = _workspaceOpen && _modeOpen;
		_valueCombo.setEnabled(on);
		_type.setEnabled(on);
	}
}

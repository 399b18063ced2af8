package hec.map;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One layer in the layer tree: a shown check box and the layer name, with room for a legend in
 * _extraPanel and an options menu. Settings are edited on _copyOfData, a copy of the glyph's
 * record; setDataRecord announces a new record ("NewGlyphDataRecord") and updateGlyph hands it to
 * the glyph. The shown state reaches the glyph when the tree is applied.
 */
public class JLayerSelection extends JPanel
{
	protected JLayerSelectionParent _parent;
	protected JFrame _parentFrame;
	protected MapPanel _mapPanel;
	protected MapGlyph _glyph;
	protected GlyphDataRecord _copyOfData;
	protected JPanel _extraPanel = new JPanel(new BorderLayout());
	protected JCheckBox _shownCheck = new JCheckBox();
	protected JLabel _nameLabel = new JLabel();
	protected JPopupMenu _popupMenu;

	public JLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(new BorderLayout());
		_parent = parent;
		_parentFrame = parentFrame;
		_mapPanel = mapPanel;
		_glyph = glyph;
		setOpaque(false);
		_extraPanel.setOpaque(false);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		row.setOpaque(false);
		_shownCheck.setOpaque(false);
		row.add(_shownCheck);
		row.add(_nameLabel);
		add(row, BorderLayout.NORTH);
		add(_extraPanel, BorderLayout.CENTER);
		_shownCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changed();
			}
		});
		if (glyph != null)
		{
			setName(glyph.getName());
			_shownCheck.setSelected(glyph.isShown());
			GlyphDataRecord rec = glyph.getDataRecord();
			if (rec != null) _copyOfData = (GlyphDataRecord) rec.clone();
		}
		refresh();
	}

	public MapGlyph getGlyph()
	{
		return _glyph;
	}

	public void setName(String name)
	{
		super.setName(name);
		_nameLabel.setText(name);
	}

	/** Whether the layer is to be shown once the tree is applied. */
	public boolean getLayerShown()
	{
		return _shownCheck.isSelected();
	}

	public void setLayerShown(boolean shown)
	{
		_shownCheck.setSelected(shown);
	}

	private void changed()
	{
		if (_parent != null)
		{
			_parent.setModifiedLayerSelection(this);
			_parent.nodeChanged(this);
		}
	}

	/** Shows the glyph's name and its current record. */
	public void refresh()
	{
		if (_glyph == null) return;
		_nameLabel.setText(getName());
		_nameLabel.setEnabled(_glyph.hasMap());
	}

	/** Takes a new record for the glyph and announces it as "NewGlyphDataRecord". */
	public void setDataRecord(GlyphDataRecord record)
	{
		GlyphDataRecord old = _copyOfData;
		_copyOfData = record;
		changed();
		firePropertyChange("NewGlyphDataRecord", old, record);
	}

	/** Gives the glyph a copy of the edited record. */
	public void updateGlyph()
	{
		if (_glyph == null || _copyOfData == null) return;
		_glyph.setDataRecord((GlyphDataRecord) _copyOfData.clone());
		refresh();
	}

	public boolean isConfigurationLocked()
	{
		return _parent != null && _parent.isConfigurationLocked();
	}

	/** True when the layer's scale range may be edited. */
	protected boolean allowScaleAdjustment()
	{
		return false;
	}

	public boolean hasOptionDialog()
	{
		return false;
	}

	/** Opens the layer's options dialog; a plain layer has none. */
	public void showOptionDialog()
	{
	}

	public void closeOptionDialog()
	{
	}

	/** Adds the options menu, opened by the popup trigger on the layer. */
	protected void addOptionsPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		createPropertiesMenu(_popupMenu);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && _popupMenu != null)
			_popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	public JPopupMenu getPopupMenu()
	{
		return _popupMenu;
	}

	/** Adds the "Options..." and, when allowed, the "Scale Range..." items. */
	protected void createPropertiesMenu(JPopupMenu menu)
	{
		if (hasOptionDialog())
		{
			JMenuItem options = new JMenuItem("Options...");
			options.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showOptionDialog();
				}
			});
			menu.add(options);
		}
		if (allowScaleAdjustment())
		{
			JMenuItem scale = new JMenuItem("Scale Range...");
			scale.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editScaleRange();
				}
			});
			menu.add(scale);
		}
	}

	/** Asks for the scale range the layer is drawn in and sets it on the glyph. */
	public void editScaleRange()
	{
		if (_glyph == null) return;
		MapScaleEditorPanel panel = new MapScaleEditorPanel();
		panel.setMapPanel(_mapPanel);
		panel.setScale(_glyph.getMinimumScale(), _glyph.getMaximumScale());
		int answer = JOptionPane.showConfirmDialog(_parentFrame, panel, getName() + " Scale Range",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) return;
		_glyph.setMinimumScale(panel.getMinimumScale());
		_glyph.setMaximumScale(panel.getMaximumScale());
		changed();
		if (_mapPanel != null) _mapPanel.paintMap();
	}
}

package hec.map.aishape;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.aishape.ui.AiShapeFilePropertiesDialog;
import hec.map.aishape.ui.AiShapeLinePropertiesDialog;
import hec.map.aishape.ui.AiShapePointPropertiesDialog;
import hec.map.aishape.ui.AiShapePolygonPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The layer tree row of a shapefile layer. Options... opens the properties dialog of its kind of
 * shapes (points, lines or polygons) on a copy of the layer's record; Details... lists the
 * shapefile's records.
 */
public class AiShapeLayerSelection extends JLayerSelection
{
	AiShapeFilePropertiesDialog optionDialog = null;

	public AiShapeLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(parent, parentFrame, mapPanel, glyph);
		addOptionsPopupMenu();
	}

	public boolean hasOptionDialog()
	{
		return _glyph instanceof AiShapeGlyph && _copyOfData instanceof AiShapeGlyphDataRecord;
	}

	public void showOptionDialog()
	{
		if (!hasOptionDialog()) return;
		AiShapeMap map = ((AiShapeGlyph) _glyph).shapeMap();
		if (optionDialog == null)
		{
			// the last digit of the shape type tells the kind: 3 lines, 5 polygons, else points
			int kind = map == null ? 1 : map.getShapeType() % 10;
			String title = getName() + " Options";
			optionDialog = kind == 3 ? new AiShapeLinePropertiesDialog(_parentFrame, false, title)
				: kind == 5 ? new AiShapePolygonPropertiesDialog(_parentFrame, false, title)
				: new AiShapePointPropertiesDialog(_parentFrame, false, title);
			optionDialog.setLayerSelection(this);
		}
		// a copy, so the record the dialog applies is a new one and the layer hears of it
		optionDialog.setData((AiShapeGlyphDataRecord) _copyOfData.clone(), map);
		optionDialog.pack();
		optionDialog.setLocationRelativeTo(_parentFrame);
		optionDialog.setVisible(true);
	}

	public void closeOptionDialog()
	{
		if (optionDialog != null) optionDialog.setVisible(false);
	}

	protected void createPropertiesMenu(JPopupMenu menu)
	{
		super.createPropertiesMenu(menu);
		JMenuItem details = new JMenuItem("Details...");
		details.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AiShapeMap map = ((AiShapeGlyph) _glyph).shapeMap();
				if (map != null) new AiShapeObjectDialog(_parentFrame, map);
			}
		});
		menu.add(details);
	}
}

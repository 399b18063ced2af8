/*
 * Picks the layer-tree row component for a glyph. It walks the glyph's class chain, from its own
 * class up to Object, looking up each class name in a fixed table of selection class names. The
 * first match is loaded and built through its (JLayerSelectionParent, JFrame, MapPanel, MapGlyph)
 * constructor. When there is no match, a null glyph or a failed build, a plain JLayerSelection
 * with an options popup menu is returned.
 */
package hec.map;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Builds the layer selection (layer tree row) for a glyph: the selection class mapped to the
 * glyph's class or nearest superclass, else a plain JLayerSelection.
 */
public class LayerSelectionFactory
{
	/**
	 * Keys are glyph class names and values are selection class names; the classes are loaded only
	 * when a glyph needs one.
	 */
	private static Map selectionClasses = new Hashtable();

	static
	{
		selectionClasses.put("hec.map.dem.DemGlyph", "hec.map.dem.DemLayerSelection");
		selectionClasses.put("hec.map.aidem.AiDemGlyph", "hec.map.aidem.AiDemLayerSelection");
		selectionClasses.put("hec.map.dxf.DxfGlyph", "hec.map.dxf.DxfLayerSelection");
		selectionClasses.put("hec.map.mrsid.MrSidMapGlyph", "hec.map.mrsid.MrSidLayerSelection");
		selectionClasses.put("hec.map.inundation.InundationGroupGlyph", "hec.map.inundation.InundationGroupSelection");
		selectionClasses.put("hec.map.image.ImageGlyph", "hec.map.image.ImageLayerSelection");
		selectionClasses.put("hec.map.aishape.AiShapeGlyph", "hec.map.aishape.AiShapeLayerSelection");
	}

	private LayerSelectionFactory()
	{
	}

	public static JLayerSelection buildSelection(JLayerSelectionParent parent, JFrame parentFrame,
			MapPanel mapPanel, MapGlyph glyph)
	{
		// A subclass of hec.map.image.ImageGlyph not in the table finds ImageLayerSelection
		// through its superclass.
		for (Class c = glyph == null ? null : glyph.getClass(); c != null; c = c.getSuperclass())
		{
			String name = (String) selectionClasses.get(c.getName());
			if (name == null) continue;
			try
			{
				Constructor k = Class.forName(name).getConstructor(new Class[] { JLayerSelectionParent.class,
						JFrame.class, MapPanel.class, MapGlyph.class });
				return (JLayerSelection) k.newInstance(new Object[] { parent, parentFrame, mapPanel, glyph });
			}
			catch (Exception e)
			{
				System.out.println("LayerSelectionFactory: cannot build " + name + " " + e);
				// After a failed build the search stops instead of trying superclasses, and the
				// plain selection is used.
				break;
			}
		}
		JLayerSelection sel = new JLayerSelection(parent, parentFrame, mapPanel, glyph);
		// Only the plain selection gets the options popup menu added here.
		sel.addOptionsPopupMenu();
		return sel;
	}
}

package hec.map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * What holds layer selections (the layer tree, or a group layer's selection): it orders them and
 * is told when one changes.
 */
public interface JLayerSelectionParent
{
	public void setCurrentLayer(JLayerSelection layerSelection);

	public void moveCurrentLayerUp();

	public void moveCurrentLayerDown();

	public void moveCurrentLayerTop();

	public void moveCurrentLayerBottom();

	/** The selection's settings were changed by the user. */
	public void setModifiedLayerSelection(JLayerSelection layerSelection);

	/** The selection's display changed. */
	public void nodeChanged(JLayerSelection layerSelection);

	public void update(Object o);

	public void repaint();

	public void setLegendVisible(DefaultMutableTreeNode node, boolean visible);

	public void expand();

	public void collapse();

	public boolean isExpanded(DefaultMutableTreeNode node);

	/** True while the layer configuration may be edited. */
	public boolean isConfigurationLocked();
}

package hec.map.aishape.ui;

/** Colors polygons by attribute value: the values panel without the point symbol and size. */
public class UniquePolygonSymbolPanel extends UniqueSymbolPanel
{
	public UniquePolygonSymbolPanel()
	{
		UniqueLineSymbolPanel.hideSymbolControls(this);
	}
}

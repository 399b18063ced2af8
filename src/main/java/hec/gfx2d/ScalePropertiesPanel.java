package hec.gfx2d;

import hec.geometry.ScaleProperties;

/**
 * A panel editing the scale of an axis in a ScaleProperties object.
 */
public interface ScalePropertiesPanel {
	void setData(ScaleProperties data);
	ScaleProperties getData();
	void fillPanel();
	boolean savePanel();
	/** Shows the data again, after the axis changed. */
	void refresh();
}

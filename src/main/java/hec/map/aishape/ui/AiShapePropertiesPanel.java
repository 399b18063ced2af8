package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

/** A tab of the shapefile properties dialog: shows a glyph data record and saves the edits back to it. */
public interface AiShapePropertiesPanel
{
	public String getTitle();

	public void setData(AiShapeGlyphDataRecord dataRecord, AiShapeMap map);

	public void saveData();
}

package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeUtilities;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.ShapeDrawingAttribute;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.awt.AbstractRmaTableModel;
import rma.util.ColorContour;

/**
 * Class used to hold and organize criteria for color polygons by user.
 *
 */
public class FieldColorTableModel extends AbstractRmaTableModel implements PropertyChangeListener{
  AiShapeMap map = null;
  AiShapeGlyphDataRecord glyphRecord = null;
  /**Attributes in map with the attribute field at fieldIndex has unique values*/
  List uniqueAttributes = null;
  List rowLabels = null;
  /**
   * One entry per table row. Null means the row's color is taken from colorContour at that row
   * index.
   */
  List rowColors = null;
  int fieldIndex = -1;
  /*
   * only used if grdations generated 
   */
  Map attributeGradationIndex = new HashMap();
  ColorContour colorContour = null;
  /**whether or not to seperate unique values into seperate gradations in rows.*/
  boolean useGradations = false;
  /**
   * Row count in gradation mode, whether or not every gradation gets attributes.
   */
  int numGradations = 5;

  public FieldColorTableModel() {
    super();
    m_columnNames = new String[]{"Color", "Value"};
  }

  /**
   * Builds a map from field value to row color, then colors every map attribute's drawing
   * attribute by its field value. A value with no entry, such as an attribute left out of every
   * gradation, gets a null color.
   */
  public void commitData(){
    Map attColors = new HashMap();
    for (int i = 0; i < uniqueAttributes.size(); i++) {
      Attribute attribute = (Attribute) uniqueAttributes.get(i);
      int rowIndex = i;
      if (useGradations){
        Integer gradIndex = (Integer)attributeGradationIndex.get(attribute);
        if (gradIndex == null) continue;
        rowIndex = gradIndex.intValue();
      }
      Color clr = (Color)rowColors.get(rowIndex);
      // A row the user never set falls back to the ramp color at its index, the same color
      // getValueAt shows.
      if (clr == null){
        clr = colorContour.getColor(rowIndex);
      }
      Field field = attribute.getField(fieldIndex);
      // Keyed by the field value string, so attributes sharing a value share one color.
      attColors.put(field.getValue(), clr);
    }

    List attributes = map.getAttributes();
    for (int i = 0; i < attributes.size(); i++) {
      Attribute at = (Attribute)attributes.get(i);
      Field field = at.getField(fieldIndex);
      ShapeDrawingAttribute da = glyphRecord.getDrawingAttribute(field);
      da.setColor( (Color) attColors.get(field.getValue()));
    }
  }

  /**
   * number of rows when grouping attributes into min.  ONly used when useGradations is true.
   * @param numGrads int number of gradations to seperat unique attribute values into in rows.
   */
  public void setNumGradations(int numGrads){
    this.numGradations = numGrads;
    refreshAttributes();
    resetColorList();
    fireTableDataChanged();
  }

  /**
   * @param useGrads boolean true groups unique attributes into contious number of rows numbers are generated for.
   */
  public void setUseGradations(boolean useGrads){
    this.useGradations = useGrads;
    refreshAttributes();
    resetColorList();
    fireTableDataChanged();
  }

  /**
   * set the map, glyph data, and field index to use.
   * @param shpMap AiShapeMap to get attributes from.
   * @param gr AiShapeGlyphDataRecord to get colors from.
   * @param fieldIndex int index of field in AiShapeMap polygon file to use
   */
  public void setData(AiShapeMap shpMap, AiShapeGlyphDataRecord gr, int fieldIndex){
    map = shpMap;
    glyphRecord = gr;
    this.fieldIndex = fieldIndex;
    refreshAttributes();
    resetColorList();

    // When the record draws with its default color, the rows keep their ramp colors.
    if ( glyphRecord.drawUsingDefaultColor() ){
      fireTableDataChanged();
      return;
    }
    for (int i = 0; i < uniqueAttributes.size(); i++) {
      Attribute attribute = (Attribute)uniqueAttributes.get(i);
      if (attribute == null) continue;
      Field field = attribute.getField(fieldIndex);
      if (field == null) continue;
      ShapeDrawingAttribute da = glyphRecord.getDrawingAttribute(field);
      if (da == null) continue;
      int rowIndex = i;
      if (useGradations){
        // In gradation mode several attributes share a row, so the last one read sets that row's
        // color.
        rowIndex = ((Integer)attributeGradationIndex.get(attribute)).intValue();
      }
      rowColors.set(rowIndex, da.getColor());
    }
    fireTableDataChanged();
  }

  /**
   * Must run before resetColorList, because the row count depends on uniqueAttributes and
   * useGradations.
   */
  private void refreshAttributes(){
    uniqueAttributes = null;
    if (map == null) return;

    uniqueAttributes = AiShapeUtilities.getUniqueAttributeList(map, fieldIndex);
    rowLabels = new ArrayList();
    attributeGradationIndex.clear();

    if (uniqueAttributes.size() == 0) return;

    if (useGradations){
      // Example: 12 unique values in 5 gradations gives ceil(12/5) = 3 per row. Rows 0 to 3 cover
      // values 0-2, 3-5, 6-8 and 9-11. Row 4 would start at 12, so it is skipped and has no label
      // or attributes.
      int numPerGrad = (int)Math.ceil( (double) uniqueAttributes.size() / numGradations );

      for (int i = 0; i < numGradations; i++) {
        int first = i * numPerGrad;
        int last = (i + 1) * numPerGrad - 1;
        /// sanity checks
        if (last > uniqueAttributes.size() - 1)
          last = uniqueAttributes.size() - 1;
        if (first >= uniqueAttributes.size() || last >= uniqueAttributes.size())
          continue;

        Attribute atF = (Attribute)uniqueAttributes.get(first);
        Attribute atL = (Attribute)uniqueAttributes.get(last);
        // The label reads "first value - last value" of the gradation. A missing attribute or
        // field leaves its side blank.
        String rowLabel = "";
        if (atF != null){
          Field f = atF.getField(fieldIndex);
          String lbl = (f != null ? f.getValue() : "");
          rowLabel += lbl;
        }
        rowLabel += " - ";
        if (atL != null){
          Field f = atL.getField(fieldIndex);
          String lbl = (f != null ? f.getValue() : "");
          rowLabel += lbl;
        }
        rowLabels.add(rowLabel);

        for (int j = first; j <= last; j++ ) {
          attributeGradationIndex.put( (Attribute) uniqueAttributes.get(j), i);
        }

      }
    }
  }

  /**
   * callled when user has selected a different field.  Sets the index of the field used
   * for unique values in AiShapeMap attributes.
   * @param fieldIndex int index of selected field to use.
   */
  public void setFieldIndex(int fieldIndex){
    this.fieldIndex = fieldIndex;
    refreshAttributes();
    resetColorList();
    fireTableDataChanged();
  }

  /**
   * Sets the ColorContour and adds itself as a property change listener.  Used to
   * return colors for color ramps in rows.
   * @param cc ColorContour to use
   */
  public void setColorContour(ColorContour cc){
    if (this.colorContour != null) colorContour.removePropertyChangeSupport(this);
    this.colorContour = cc;
    if (colorContour != null) colorContour.addPropertyChangeListener(this);
    resetColorList();
    fireTableDataChanged();
  }

  /**
   * Clears every row to null so all colors come from the ramp. This drops colors the user set.
   */
  private void resetColorList(){
    int numRows = getRowCount();
    rowColors = new ArrayList(numRows);
    for (int i = 0; i < numRows; i++) {
      rowColors.add(null);
    }
    if (colorContour != null){
      // Spreads the ramp over the row indices, e.g. 5 rows gives a range of 0 to 4, so
      // getColor(row) picks one step per row.
      colorContour.setMinValue(0);

      colorContour.setMaxValue(getRowCount()-1);
    }
  }

  /**
   * sets Color into rowColors List if value is a color.
   * @param value Object expected to be Color objct used to fill in cell
   * @param row int row of cell
   * @param col int column number of cell
   */
  public void setValueAt(Object value, int row, int col) {
    if (row < 0 || row >= getRowCount()) return;
    if (col < 0 || col >= getColumnCount()) return;
    // Ignores anything that isn't a Color, and out-of-range cells.
    if (value == null || !(value instanceof Color)) return;

    rowColors.set(row, (Color)value);

  }

  /**
   * @param row int row number of cell to return
   * @param col int col number of cell to return
   * @return Color for color column unique attribute text for value column when not in gradation mode.
   */
  public Object getValueAt(int row, int col){
    if (row < 0 || row >= getRowCount()) return null;
    if (col < 0 || col >= getColumnCount()) return null;
    if (col == 0){
      Object clr = null;
      // Guards against rowColors being shorter than the row count.
      if (row < rowColors.size()){
        clr = rowColors.get(row);
      }
      // Without a contour no color is shown, even when a color is stored for the row.
      if (colorContour == null) return null;
      if (clr != null) return clr;
      else{
        clr = colorContour.getColor(row);
        // Caches the ramp color so commitData later uses the same color that was displayed.
        rowColors.set(row, (Color)clr);
        return clr;
      }
    }
    else{
      // gradations without any attributes have no label
      if (useGradations) return (rowLabels != null && row < rowLabels.size() ? rowLabels.get(row) : null);
      // Outside gradation mode, rows line up one-to-one with uniqueAttributes.
      Attribute att = (Attribute)uniqueAttributes.get(row);
      if (att != null){
        Field f = att.getField(fieldIndex);
        if (f != null) return f.toString();
      }
      return null;
    }
  }

  /**
   * No cell is editable in the table itself. Colors arrive only through setValueAt.
   */
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public int getRowCount() {
    if (useGradations) return numGradations;
    return (uniqueAttributes != null ? uniqueAttributes.size() : 0);
  }

  /**
   * Implimentation of PropertyChangeListener.  Called when colorramp is changed and is ues to update
   * table based on if generating gradations.  Also resets rowColors to new gradient.
   * @param evt PropertyChangeEvent used to respond to.  Coloring changing.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Any change reported by the contour resets every row to the new ramp, discarding colors the
    // user set.
    resetColorList();
    fireTableDataChanged();
  }

}

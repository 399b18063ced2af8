package hms.gui.table;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Value holder that shows its value on the renderer's label,
 * either as an icon or as text.
 */
final class LabelCellRenderer extends RendererValueHolder {

  /**
   * Renderer whose label component displays the value.
   */
  final CellRenderer holder;
  
  /**
   * Constructor.
   *
   * @param holder renderer whose label displays the value.
   */
  LabelCellRenderer(CellRenderer holder) {
    // Null was turned into "" before super sees it.
    super(holder);
    this.holder = holder;
  }
  
  /**
   * Sets the value shown on the label; null is shown as empty text.
   *
   * @param value the value to display.
   */
  @Override
  public void setValue(Object value) {
    // Null is shown as empty text, so toString below never sees null.
    if (value == null)
      value = "";
    super.setValue(value);
    // An Icon value goes to setIcon. Anything else is shown through toString.
    if (value instanceof Icon) {
      ((JLabel)holder.component).setText("");
      ((JLabel)holder.component).setIcon((Icon) value);
    } else {
      ((JLabel)holder.component).setIcon(null);
      ((JLabel)holder.component).setText(value.toString());
    }
  } // end setValue(Object)
} // end LabelCellRenderer

package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer that shows a fill pattern swatch. Each list value must be an Integer pattern
 * index.
 */
public class G2dFillPatternRenderer extends JLabel implements ListCellRenderer {

  private Color	fillColor = Color.blue;
  private G2dFillPatternRenderer$FillIcon	icon;
  private int	patternIndex = 0;

  //  Constructor
  public G2dFillPatternRenderer() {
    super();
    icon = new G2dFillPatternRenderer$FillIcon(this);
    //  Paint the background so the selection colors show
    setOpaque(true);
    setIcon(icon);
  }

  public void	setColor(Color c) {
    // Null is ignored and the previous color is kept, which is blue by default.
    if (c == null) return;
    fillColor = c;
  }

  //  The following method is defined to provide the custom renderer for
  //  the cells in the JList.
  public Component getListCellRendererComponent(JList list, Object value,
    int index, boolean isSelected, boolean cellHasFocus) {

    //  The value is the fill pattern index shown by the icon. In order to
    //  provide the visual feedback the user would expect from a List, the
    //  component's foreground and background are set depending on whether
    //  the cell is currently selected.
    icon.setPattern(((Integer)value).intValue());
		// One renderer and one icon draw every row, so both pattern and color are reset for each
		// cell.
		icon.setColor(fillColor);
    if (isSelected) {
      setForeground(list.getSelectionForeground());
      setBackground(list.getSelectionBackground());
    } else {
      setForeground(list.getForeground());
      setBackground(list.getBackground());
    }
    return this;
    }

}

package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Read-only panel showing the element name beside a bold label; refresh does nothing and
 * isModifiable always returns false.
 */
public class ElementNamePanel extends BasinElementPanel4 {

  protected JLabel valueLabel;

  public ElementNamePanel(SedimentReach sedimentreach, BasinModel basinmodel) {
    super(sedimentreach, basinmodel);
    buildComponents();
  }

  @Override
  public void dispose() {
    super.dispose();
    // Set only after super.dispose() has finished, so the disposed flag never reads true while the
    // parent is still tearing down.
    disposed = true;
  }

  @Override
  public void buildComponents() {
    super.buildComponents();
    Font font = getFont();
    // Style 1 is Font.BOLD, keeping the panel font's family and size.
    Font font1 = new Font(font.getName(), 1, font.getSize());
    JLabel label = new JLabel(Messages.getMessage("Element_Name_L"));
    // 4 is SwingConstants.RIGHT: the label's text sits right of any icon.
    label.setHorizontalTextPosition(4);
    label.setToolTipText(Messages.getMessage("Element_Name_TT"));
    label.setFont(font1);
    valueLabel = new JLabel(element.getName());
    // 10 is SwingConstants.LEADING, so the value follows the component orientation.
    valueLabel.setHorizontalAlignment(10);
    valueLabel.setFont(font1);
    TableLayout tablelayout = new TableLayout(2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
    tablelayout.setColumnWeight(0, 0.75D);
    tablelayout.setColumnWeight(1, 0.5D);
    tablelayout.setColumnAlignment(0, TableLayout.LEFT);
    tablelayout.setColumnAlignment(1, TableLayout.RIGHT);
    tablelayout.setRowAlignment(0, TableLayout.FILL);
    tablelayout.setRowAlignment(1, TableLayout.FILL);
    tablelayout.setInsets(12, 4, 4, 14);
    tablelayout.setHorizontalGap(1);
    tablelayout.setVerticalGap(4);
    tablelayout.setCellAlignment(0, 0, TableLayout.BOTTOM);
    tablelayout.setCellAlignment(1, 0, TableLayout.BOTTOM);
    tablelayout.setCellVerticalAlignment(0, 0, TableLayout.BOTTOM);
    tablelayout.setCellAlignment(0, 0, TableLayout.BOTTOM);
    tablelayout.setColumnWeight(0, 0.0D);
    tablelayout.setColumnWeight(1, 1.0D);
    setLayout(tablelayout);
    // Four components for the 2 x 2 table: header pair, then name label and value.
    add(headerLabel);
    add(headerComponent);
    add(label);
    add(valueLabel);
  }

  @Override
  public void refresh() { }

  @Override
  public boolean isModifiable() { return false; }
}

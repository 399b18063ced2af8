/*
 * Displays the sediment reach's name as a bold, read-only caption and value under the header
 * inherited from the base panel. The constructor builds the components immediately;
 * buildComponents first runs the base build and then adds the header label, header component,
 * caption and name value, in that order, to a TableLayout. The panel exposes nothing to edit:
 * isModifiable returns false and refresh does nothing.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.Messages;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

public class ElementNamePanel extends BasinElementPanel4 {

  protected JLabel valueLabel;

  public ElementNamePanel(SedimentReach reach, BasinModel model) {
    super(reach, model);
    buildComponents();
  }

  @Override
  public void dispose() {
    super.dispose();
    disposed = true;
  }

  @Override
  public void buildComponents() {
    super.buildComponents();
    Font font = getFont();
    // Bold, keeping the panel font's family and size.
    Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
    JLabel label = new JLabel(Messages.getMessage("Element_Name_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getMessage("Element_Name_TT"));
    label.setFont(boldFont);
    // The name is read only here; refresh does not update it.
    valueLabel = new JLabel(element.getName());
    valueLabel.setHorizontalAlignment(SwingConstants.LEADING);
    valueLabel.setFont(boldFont);
    TableLayout layout = new TableLayout(2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
    layout.setColumnWeight(0, 0.75D);
    layout.setColumnWeight(1, 0.5D);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.RIGHT);
    layout.setRowAlignment(0, TableLayout.FILL);
    layout.setRowAlignment(1, TableLayout.FILL);
    layout.setInsets(12, 4, 4, 14);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.BOTTOM);
    layout.setCellAlignment(1, 0, TableLayout.BOTTOM);
    layout.setCellVerticalAlignment(0, 0, TableLayout.BOTTOM);
    layout.setCellAlignment(0, 0, TableLayout.BOTTOM);
    layout.setColumnWeight(0, 0.0D);
    layout.setColumnWeight(1, 1.0D);
    setLayout(layout);
    // headerLabel and headerComponent come from the base class and are added first, so they
    // precede the caption and value in the layout.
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

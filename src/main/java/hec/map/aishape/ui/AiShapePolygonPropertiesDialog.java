package hec.map.aishape.ui;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * displays a modal dialog to edit shape file drawing properties
 */
public class AiShapePolygonPropertiesDialog extends AiShapeFilePropertiesDialog {
    /**
     * creates a dialog for editing color polygon shape file properties.
     * @param parent
     * @param modal
     */
    public AiShapePolygonPropertiesDialog(Frame parent, boolean modal, String title) {
        super(parent, modal, title);
    }

  /**
   * Adds the Fill, Border and labels panels after the superclass panels, in that order.
   */
  public List createPropertiesPanels(){
      List panels =super.createPropertiesPanels();

      panels.add( new AiShapePolygonSymbolPanel());
      panels.add(new AiShapePolygonBorderPanel());

      //labels
      panels.add(new AiShapePointLabelsPanel());

      return panels;

  }

  /**
   * Standalone preview of the dialog. If the system look and feel can't be set, the default is
   * kept.
   */
  public static void main(String[] args)
  {
    try {
      // Set the look and feel
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
    }
    AiShapePolygonPropertiesDialog dlg = new AiShapePolygonPropertiesDialog(null, true, "");
    dlg.setLocation(100,100);
    dlg.setSize(250,300);
    // pack resizes to the preferred size, replacing the size set just above.
    dlg.pack();
    dlg.setVisible(true);
    // Reached only after the modal dialog is closed, since setVisible blocks until then.
    System.exit(0);
  }

}

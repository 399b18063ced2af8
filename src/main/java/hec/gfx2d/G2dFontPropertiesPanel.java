/*
 * Builds a font picker with lists of installed families, four styles and fixed point sizes, plus a
 * colour combo, a sample area and read-only fields echoing each list choice. A list selection
 * fires valueChanged, which copies the choice into its field and repaints the sample. The sample
 * panel reads the selections straight from these package-visible fields while painting. Choosing
 * the custom colour entry opens a modal chooser, whose OK listener writes the picked colour into
 * the shared customColorOption array before the sample repaints.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJTextField;

public class G2dFontPropertiesPanel
  extends DefaultJPanel
  implements ListSelectionListener
{

  G2dFontPropertiesPanel$SamplePanel samplePanel;
  FontProperties fontProperties = null;
  /**
   * Maps each style name shown in styleList to its Font style constant. The sample panel looks up
   * the selected name here, so the keys must match the list entries exactly.
   */
  Hashtable styleCodes = new Hashtable();
  /**
   * This array is also the last entry of the colour combo model. Slot 0 holds the colour, which
   * the custom OK listener overwrites, and slot 1 holds the label. onColorSelected recognises it
   * by identity, so it must stay the same array object.
   */
  Object[] customColorOption = new Object[]{Color.white, "Custom"};

  /**
   * A single chooser is reused for every custom-colour dialog, so it starts from the colour picked
   * last time.
   */
  JColorChooser colorChooser = new JColorChooser();
  JComboBox colorCombo = new JComboBox();

  JPanel fontPanel = new JPanel(new GridBagLayout());
  JPanel sizePanel = new JPanel(new GridBagLayout());
  JPanel stylePanel = new JPanel(new GridBagLayout());

  JLabel fontLabel = new JLabel("Font:");
  JLabel styleLabel = new JLabel("Font style:");
  JLabel sizeLabel = new JLabel("Size:");

  /**
   * SamplePanel.paint reads the selected values of these lists directly.
   */
  JList fontList = new JList();
  JList styleList = new JList();
  JList sizeList = new JList();

  /**
   * These mirror the list selections; they are made non-editable later in the constructor.
   */
  RmaJTextField fontField = new RmaJTextField();
  RmaJTextField styleField = new RmaJTextField();
  RmaJTextField sizeField = new RmaJTextField();

  public G2dFontPropertiesPanel() {
    super();

    samplePanel = new G2dFontPropertiesPanel$SamplePanel(this);
    setLayout(new GridBagLayout());
    Insets insets = this.getInsets();
    // This first size is replaced by the preferred size once all components are added.
    this.setSize(insets.left + insets.right + 430, insets.top + insets.bottom + 270);
    setName("Font");

    this.add(fontPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        RMAInsets.insets(5, 5, 0, 0), 0, 0));

    this.add(stylePanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL,
        RMAInsets.insets(5, 0, 0, 0), 0, 0));

    this.add(sizePanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL,
        RMAInsets.insets(5, 0, 0, 5), 0, 0));

    JPanel p = new JPanel(new GridBagLayout());
    // The ipady of 25 gives the Sample box extra height beyond the sample panel's own preferred
    // height.
    this.add(p, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
        RMAInsets.insets(5, 5, 5, 0), 0, 25));

    this.add(colorCombo, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RMAInsets.insets(10, 5, 5, 5), 0, 0));

    p.setBorder(new TitledBorder("Sample"));
    p.add(samplePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        RMAInsets.insets(0, 0, 0, 0), 0, 0));

    // Font panel
    fontPanel.add(fontLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RMAInsets.insets(5, 5, 0, 5), 0, 0));
    fontPanel.add(fontField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RMAInsets.insets(5, 5, 0, 5), 0, 0));
    fontPanel.add(new JScrollPane(fontList), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        RMAInsets.insets(5, 10, 5, 5), 0, 0));

    // Style panel
    stylePanel.add(styleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RMAInsets.insets(5, 5, 0, 5), 0, 0));
    stylePanel.add(styleField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RMAInsets.insets(5, 5, 0, 5), 0, 0));
    stylePanel.add(new JScrollPane(styleList), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        RMAInsets.insets(5, 10, 5, 5), 5, 0));

    // Size panel
    sizePanel.add(sizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RMAInsets.insets(5, 5, 0, 5), 0, 0));
    sizePanel.add(sizeField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RMAInsets.insets(5, 5, 0, 5), 15, 0));
    sizePanel.add(new JScrollPane(sizeList), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        RMAInsets.insets(5, 10, 5, 5), 15, 0));

    // Empty family names are skipped. When os.name does not start with "Sun", a family is kept
    // only if a 16-point plain instance can display at least one character in 0 to 255. Otherwise
    // every non-empty name is kept.
    String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    DefaultListModel fontData = new DefaultListModel();
    for(int i = 0; i < fontNames.length; i++) {
      if(! fontNames[i].equals("")) {
        if(! System.getProperty("os.name").startsWith("Sun")) {
          if(this.canDisplayRange(new Font(fontNames[i], Font.PLAIN, 16), 0)) {
            fontData.addElement(fontNames[i]);
          }
        }
        else {
          fontData.addElement(fontNames[i]);
        }
      }
    }
    this.fontList.setModel(fontData);
    DefaultListModel fontSizeData = new DefaultListModel();
    // The sizes are stored as Integer because updateSizeField and SamplePanel cast the selection
    // to Integer.
    fontSizeData.addElement(new Integer(8));
    fontSizeData.addElement(new Integer(9));
    fontSizeData.addElement(new Integer(10));
    fontSizeData.addElement(new Integer(11));
    fontSizeData.addElement(new Integer(12));
    fontSizeData.addElement(new Integer(14));
    fontSizeData.addElement(new Integer(16));
    fontSizeData.addElement(new Integer(18));
    fontSizeData.addElement(new Integer(20));
    fontSizeData.addElement(new Integer(22));
    fontSizeData.addElement(new Integer(24));
    fontSizeData.addElement(new Integer(26));
    fontSizeData.addElement(new Integer(28));
    fontSizeData.addElement(new Integer(36));
    fontSizeData.addElement(new Integer(48));
    fontSizeData.addElement(new Integer(72));
    this.sizeList.setModel(fontSizeData);

    colorCombo.setRenderer(new RmaColorRenderer());

    // Each option is a {Color, label} pair, and SamplePanel uses element 0 as the drawing colour.
    Object colorOptions[] = {
        new Object[]{Color.blue, "blue"},
        new Object[]{Color.lightGray, "light gray"},
        new Object[]{Color.gray, "gray"},
        new Object[]{Color.red, "red"},
        new Object[]{Color.yellow, "yellow"},
        new Object[]{Color.black, "black"},
        new Object[]{Color.green, "green"},
        new Object[]{Color.magenta, "magenta"},
        new Object[]{Color.white, "white"},
        customColorOption
    };
    DefaultComboBoxModel colorComboModel = new DefaultComboBoxModel(colorOptions);
    colorCombo.setModel(colorComboModel);
    // Index 5 is black. This runs before this panel is added as the combo's action listener, so it
    // cannot open the custom colour dialog.
    colorCombo.setSelectedIndex(5);
    String style[] = {"Plain", "Bold", "Italic", "Bold Italic"};
    styleCodes.put(style[0], new Integer(Font.PLAIN));
    styleCodes.put(style[1], new Integer(Font.BOLD));
    styleCodes.put(style[2], new Integer(Font.ITALIC));
    // The two style constants occupy separate bits, so their sum equals Font.BOLD | Font.ITALIC.
    styleCodes.put(style[3], new Integer(Font.BOLD + Font.ITALIC));
    DefaultListModel styleData = new DefaultListModel();
    styleData.addElement(style[0]);
    styleData.addElement(style[1]);
    styleData.addElement(style[2]);
    styleData.addElement(style[3]);
    this.styleList.setModel(styleData);
    // The listeners are attached before the initial selections below, so those selections fill the
    // text fields.
    this.fontList.addListSelectionListener(this);
    this.sizeList.addListSelectionListener(this);
    this.styleList.addListSelectionListener(this);
    this.colorCombo.addActionListener(this);
    this.sizeField.setEditable(false);
    this.styleField.setEditable(false);
    this.fontField.setEditable(false);
    sizeField.setHorizontalAlignment(SwingConstants.RIGHT);
    // Each setSelectedIndex fires valueChanged, which sets the matching field and repaints the
    // sample. This leaves the fields and the sample consistent with the first list entries from
    // the start.
    styleList.setSelectedIndex(0);
    sizeList.setSelectedIndex(0);
    fontList.setSelectedIndex(0);
    this.setSize(this.getPreferredSize());
    samplePanel.repaint();
  }


  /**
   * The event source decides which field is refreshed. No check of getValueIsAdjusting is made, so
   * a drag across a list updates the field on every step.
   */
  public void valueChanged(ListSelectionEvent lse) {
    if(lse.getSource() == fontList) {
      updateFontField();
    }
    else if(lse.getSource() == styleList) {
      this.updateStyleField();
    }
    else if(lse.getSource() == sizeList) {
      this.updateSizeField();
    }
  }

  /**
   * Only the colour combo registers this panel as an action listener in this class.
   */
  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource() == colorCombo) {
      onColorSelected();
    }
  }


  /**
   * The custom entry is matched by reference, not by label. The modal dialog's setVisible blocks
   * until it closes; if OK was pressed, customColorOKListener has already stored the new colour
   * before the repaint below. Cancel has no listener, so the previous custom colour remains.
   */
  private void onColorSelected() {
    Object o[] = (Object[]) colorCombo.getSelectedItem();
    if(o == null) {
      return;
    }
    if(o == customColorOption) {
      JDialog d = JColorChooser.createDialog(this,
          "Choose A Color",
          true,
          colorChooser,
          new G2dFontPropertiesPanel$customColorOKListener(this),
          null);
      d.setVisible(true);
    }
    if(samplePanel != null) {
      samplePanel.repaint();
    }
  }

  private void updateFontField() {
    fontField.setText((String) fontList.getSelectedValue());
    samplePanel.repaint();
  }

  private void updateStyleField() {
    styleField.setText((String) styleList.getSelectedValue());
    samplePanel.repaint();
  }

  private void updateSizeField() {
    // An Integer selection such as 12 is shown as the text "12".
    sizeField.setText(((Integer) sizeList.getSelectedValue()).toString());
    samplePanel.repaint();
  }


  public void fillPanel() {
    if(fontProperties == null) {
      return;
    }
  }

  public boolean savePanel() {
    if(fontProperties == null) {
      return true;
    }
    return true;
  }


  /**
   * Scans the 256 code points starting at r and returns true at the first one the font can
   * display. With r = 0 this covers 0 through 255, so only a font that displays none of them
   * yields false.
   */
  protected boolean canDisplayRange(Font f, int r) {
    for(int i = r; i < r + 256; i++) {
      if(f.canDisplay((char) i)) {
        return true;
      }
    }
    return false;
  }

}

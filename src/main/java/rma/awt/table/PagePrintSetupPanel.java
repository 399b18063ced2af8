/*
 * Builds the page tab of the table print dialog and moves its choices to and from a
 * TablePrintProperties object. layoutComponents stacks titled sections for orientation, scaling,
 * selection and print options down a single GridBagLayout column, reusing the sectionPanel field
 * for each section's body. setData attaches the properties. fillPanel pushes orientation,
 * selection and option flags into the controls, and savePanel reads them back. The enabled state
 * of the header-background and repeat-fixed-columns boxes, set during fillPanel, decides whether
 * their checks are saved. Both fillPanel and savePanel do nothing while no properties are
 * attached.
 */
package rma.awt.table;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaImage;

/**
 * This is the page tab of the print properties dialog.
 */
public class PagePrintSetupPanel extends DefaultJPanel
{
    /**
     * Label for the section panel.
     */
    JLabel headingLabel = new JLabel();

    /**
     * A panel to hold the sections.
     */
    JPanel sectionPanel = new JPanel();

    /**
     * Display a image of portrait to the user.
     */
    JLabel portraitLabel = new JLabel();

    /**
     * Toggle button to indicate portrait orientation.
     */
    JRadioButton portraitButton = new JRadioButton();

    /**
     * Icon for landscape.
     */
    JLabel landscapeLabel = new JLabel();

    /**
     * Toggle button to select the entire table
     */
    JRadioButton entireTableButton = new JRadioButton("Entire Table");

    /**
     * Grouped with entireTableButton in layoutComponents, so exactly one of the two selection
     * choices is checked at any time.
     */
    JRadioButton selectedCellsButton = new JRadioButton("Selected Cells");

    /** Toggle to have all columns on one page */
    JCheckBox scaleColumnsBox = new JCheckBox("All columns on one page");
    
    /** Toggle to select whether or not fixed columns should be repeated on printout */
    JCheckBox repeatFixedColumnsBox = new JCheckBox("Repeat fixed columns");

    /**
     * Button indicating landscape orientation.
     */
    JRadioButton landscapeButton = new JRadioButton();

    /** Toggle button for using ASCII characters (non-unicode) */
    JCheckBox asciiBox = new JCheckBox("ASCII");

    /** Toggle button to turn gridlines on or off */
    JCheckBox gridlinesBox = new JCheckBox("Gridlines");

    /** Toggle button to repeat table headers on every page */
    JCheckBox repeatHeadersBox = new JCheckBox("Repeat Headers");

    /** Toggle button to use the header background color */
    JCheckBox headerBackgroundBox = new JCheckBox("Use Header Background");

    /**
     * The printing properties we are editing.
     */
    TablePrintProperties properties = null;


    /**
     * Default constructor.
     */
    public PagePrintSetupPanel()
    {
        // The tab name is set through the component name, unlike the header/footer panel, which
        // overrides getName.
        this.setName("Page");
        try
        {
            // An exception during layout is printed and swallowed, so the panel still exists but
            // may be incomplete.
            layoutComponents();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Layout our user interface.
     */
    void layoutComponents()
    {
        this.setLayout(new GridBagLayout());
        sectionPanel.setLayout(new GridBagLayout());

        // The mnemonics give the orientation buttons Alt+P and Alt+L keyboard shortcuts.
        portraitButton.setText("Portrait");
        portraitButton.setMnemonic('P');
        landscapeButton.setText("Landscape");
        landscapeButton.setMnemonic('L');

        landscapeLabel.setToolTipText("");
        // Icons are loaded through RmaImage from resource paths; each picture sits beside its
        // radio button.
        landscapeLabel.setIcon(RmaImage.getImageIcon("Images/printer/landscape.gif"));
        portraitLabel.setIcon(RmaImage.getImageIcon("Images/printer/portrait.gif"));

        // The button group makes portrait and landscape exclusive, and preselecting portrait means
        // one orientation is chosen even if fillPanel never runs.
        ButtonGroup orientGroup = new ButtonGroup();
        orientGroup.add(portraitButton);
        orientGroup.add(landscapeButton);
        portraitButton.setSelected(true);

        // Same pattern for the print range: the two buttons exclude each other and the entire
        // table is the default.
        ButtonGroup selectionGroup = new ButtonGroup();
        selectionGroup.add(entireTableButton);
        selectionGroup.add(selectedCellsButton);
        entireTableButton.setSelected(true);

        // rowSpot is post-incremented on every add, so headings and bodies alternate down column
        // 0: Orientation heading in row 0 and its body in row 1, Scaling in rows 2 and 3,
        // Selection in 4 and 5, Print in 6 and 7, and the filler in row 8.
        int rowSpot = 0;
        this.add(new SectionPanel(this, "Orientation"), new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(sectionPanel, new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));
        // The orientation body is one row of four cells: portrait icon, portrait button, landscape
        // icon, landscape button. The buttons get a top inset of 15 against the icons' 5 so they
        // sit lower beside the pictures. Only the last cell has weight 1.0, so it absorbs spare
        // width and keeps the group to the left.
        sectionPanel.add(portraitLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                , new Insets(5, 20, 5, 0), 0, 0));
        sectionPanel.add(portraitButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                , new Insets(15, 5, 5, 0), 0, 0));
        sectionPanel.add(landscapeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                , new Insets(5, 5, 5, 0), 0, 0));
        sectionPanel.add(landscapeButton, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                , new Insets(15, 5, 5, 5), 0, 0));


        this.add(new SectionPanel(this, "Scaling"), new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // The field now points to a new panel; the orientation panel stays added. After
        // layoutComponents finishes, the field refers to the empty filler panel.
        sectionPanel = new JPanel(new GridBagLayout());
        this.add(sectionPanel, new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                , RMAInsets.INSETS0000, 0, 0));
        sectionPanel.add(scaleColumnsBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));


        this.add(new SectionPanel(this, "Selection"), new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        sectionPanel = new JPanel(new GridBagLayout());
        this.add(sectionPanel, new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                , RMAInsets.INSETS0000, 0, 0));
        sectionPanel.add(entireTableButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        sectionPanel.add(selectedCellsButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));

        this.add(new SectionPanel(this, "Print"), new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        sectionPanel = new JPanel(new GridBagLayout());
        this.add(sectionPanel, new GridBagConstraints(
                0, rowSpot++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                , RMAInsets.INSETS0000, 0, 0));

        // Zero margins keep the four option check boxes compact in their two-column grid.
        asciiBox.setMargin(RMAInsets.INSETS0000);
        gridlinesBox.setMargin(RMAInsets.INSETS0000);
        repeatHeadersBox.setMargin(RMAInsets.INSETS0000);
        headerBackgroundBox.setMargin(RMAInsets.INSETS0000);

        // Column 0 holds ASCII, header background and repeat fixed columns (the last spanning two
        // columns). Column 1 holds repeat headers and gridlines.
        sectionPanel.add(asciiBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        sectionPanel.add(headerBackgroundBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        sectionPanel.add(repeatFixedColumnsBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));    
        sectionPanel.add(repeatHeadersBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));    
        sectionPanel.add(gridlinesBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));    
        sectionPanel = new JPanel();
        
        // This empty panel is the only row with vertical weight and BOTH fill, so it takes all
        // spare height and keeps the sections pinned to the top.
        this.add(sectionPanel, new GridBagConstraints(0, rowSpot++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                , RMAInsets.INSETS0000, 0, 0));
        
        // A PageSetupActionListener built with this panel receives the ASCII box's action events.
        asciiBox.addActionListener(new PageSetupActionListener(this));
    }

    /**
     * Set the actual object we are editing.
     * @param p properties.
     */
    public void setData(TablePrintProperties p)
    {
        properties=p;
    }

    /**
     * Fill the components from the list of properties.
     */
    public void fillPanel()
    {
        if(properties == null)
        {
            return;
        }
        // Any orientation value other than PORTRAIT selects landscape; the print-range check below
        // likewise treats anything but ENTIRE_TABLE as selected cells.
        if(properties.orientation == TablePrintProperties.PORTRAIT)
        {
            portraitButton.setSelected(true);
        } else
        {
            landscapeButton.setSelected(true);
        }
        if(properties.printSelection==TablePrintProperties.ENTIRE_TABLE)
        {
            entireTableButton.setSelected(true);
        } else
        {
            selectedCellsButton.setSelected(true);
        }
        scaleColumnsBox.setSelected(properties.scaleColumnsToPage);
        asciiBox.setSelected(properties.asciiPrint);
        // While ASCII printing is on, the header-background box is disabled. Its check is still
        // filled in on the next line, but savePanel will store false for it.
        headerBackgroundBox.setEnabled(!properties.asciiPrint);
        gridlinesBox.setSelected(properties.printGridlines);
        headerBackgroundBox.setSelected(properties.printHeaderBackground);
        repeatHeadersBox.setSelected(properties.repeatHeaders);
        // When fixed columns are not enabled in the properties, the box is disabled and shown
        // unchecked whatever repeatFixColumns holds.
        repeatFixedColumnsBox.setEnabled(properties.enableFixedColumns);
        if(properties.enableFixedColumns)
        {
            repeatFixedColumnsBox.setSelected(properties.repeatFixColumns);
        } else
        {
            repeatFixedColumnsBox.setSelected(false);
        }
    }

    /**
     * Save our component settings back into the list of properties.
     */
    public boolean savePanel()
    {
        if(properties == null)
        {
            return true;
        }
        properties.scaleColumnsToPage = scaleColumnsBox.isSelected();
        // Because the buttons are grouped, an unselected portrait button means landscape.
        properties.orientation = portraitButton.isSelected() ? TablePrintProperties.PORTRAIT : TablePrintProperties.LANDSCAPE;
        properties.repeatHeaders = repeatHeadersBox.isSelected();
        properties.asciiPrint = asciiBox.isSelected();
        properties.printSelection= entireTableButton.isSelected() 
            ? TablePrintProperties.ENTIRE_TABLE 
            : TablePrintProperties.SELECTED_CELLS;
        properties.printGridlines = gridlinesBox.isSelected();
        // For example, if fillPanel ran with asciiPrint true, the box is disabled and
        // printHeaderBackground is saved as false even if it still shows a check.
        properties.printHeaderBackground = headerBackgroundBox.isSelected() && headerBackgroundBox.isEnabled();
        // A disabled box always saves false, so repeatFixColumns cannot turn on when fixed columns
        // are not enabled.
        properties.repeatFixColumns = repeatFixedColumnsBox.isEnabled() && repeatFixedColumnsBox.isSelected();
        return true;
    }

    /**
     * Main method for development tests.
     */
    public static void main(String args[])
    {
        try
        {
            // Failing to switch to the system look and feel is ignored, and the dialog opens with
            // the default one.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e)
        {
        }
        // Opens the print properties dialog with no owner frame, showing this page tab together
        // with the header/footer tab.
        PrintPropertiesDlg dlg = new PrintPropertiesDlg((Frame) null, true
            , new DefaultJPanel[]{new PagePrintSetupPanel(), new HeaderFooterPrintSetupPanel()});
        dlg.setVisible(true);
    }

}

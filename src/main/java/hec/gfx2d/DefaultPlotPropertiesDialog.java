/*
 * Shows a dialog for editing the application-wide default drawing properties of 2D plots, with one
 * tab per property group. The constructor creates one property object per group. buildControls
 * lays out the tabs and buttons, then calls fillForm, which hands each object to its panel and
 * clears every panel's modified flag. The button listener calls saveForm, which copies each
 * modified panel back into its object, installs that object as the group's defaults and writes the
 * defaults out. The cancelled flag records whether the dialog was closed by Cancel or by
 * save-and-close.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class DefaultPlotPropertiesDialog extends RMAJDialog
{
    /**
     * Each property object below is loaded into its panel by fillForm and is what saveForm passes
     * to that group's setDefaults; viewportProp is shared by the Viewport and Grids tabs.
     */
    private ViewportDrawProp viewportProp;
    
    private TitleDrawProp titleProp;
    
    private AxisLabelDrawProp axisLabelProp;
    
    private AxisTicsDrawProp axisTicsProp;
    
    private G2dPanelProp panelProp;

    private G2dLabelDrawProp labelProp;
    
    private G2dMarkerProperties markerProp;
    
    private LegendPanelProp legendProp;
    
    private JTabbedPane tabbedPane;
 
    private ButtonCmdPanel buttonPanel;
    
    /**
     * Panels that edit the property objects; axisPanel and markerLinesPanel only wrap two of them
     * each in a nested tab pane, and the wrapped panels are the ones filled and saved.
     */
    private G2dPatternPropertiesPanel viewportPanel;
    private G2dTitlePropertiesPanel titlePanel;
    private G2dGridPropertiesPanel gridPanel;
    private DefaultPlotPropertiesDialog.PropPanel axisPanel;
    private DefaultPlotPropertiesDialog.PropPanel markerLinesPanel;
    private G2dMiscPropertiesPanel miscPanel;
    private G2dPatternPropertiesPanel axisLabelPanel;
    private G2dAxisPropertiesPanel axisTicsPanel;
    private hec.gfx2d.G2dPatternPropertiesPanel labelPanel;
    private G2dLineMarkerPropertiesPanel markerLinePanel;
    private G2dMarkerValueLabelPropertiesPanel markerValueLabelPanel;
    private LegendPropertiesPanel legendPanel;
    
    /**
     * Set true by Cancel and false by save-and-close; it starts false, and a save without closing
     * leaves it unchanged.
     */
    boolean cancelled;
    
    /**
     * The property objects must exist before buildControls runs, because buildControls ends by
     * calling fillForm, which passes them to the panels.
     */
    public DefaultPlotPropertiesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        viewportProp = new ViewportDrawProp();
        titleProp = new TitleDrawProp();
        axisLabelProp = new AxisLabelDrawProp();
        axisTicsProp = new AxisTicsDrawProp();
        panelProp = new G2dPanelProp();
        labelProp = new G2dLabelDrawProp();
        markerProp = new G2dMarkerProperties();
        legendProp = new LegendPanelProp();
        buildControls();
    }


    /**
     * Places the tab pane in row 1 and the button bar in row 2 of the content pane; only the tab
     * pane has vertical weight, so extra height goes to the tabs and the buttons stay at the
     * bottom edge.
     */
    protected void buildControls() {
        getContentPane().setLayout( new GridBagLayout() );
        setTitle("Default Plot Properties");
        JTabbedPane tabbedPane;
        
        tabbedPane = new JTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5,5,0,5);
        getContentPane().add( tabbedPane, gbc );
        this.tabbedPane = tabbedPane;
        
        axisLabelPanel = new G2dPatternPropertiesPanel();
        axisTicsPanel = new G2dAxisPropertiesPanel();
        // Both inner panels are built without a selector, so PropPanel disables them when it adds
        // them; the setTabEnabled calls re-enable each tab and its panel.
        axisPanel = new DefaultPlotPropertiesDialog.PropPanel(new DefaultJPanel[] {axisLabelPanel, axisTicsPanel}, false, "Axis:");
        axisPanel.setName("Axis");
        axisPanel.setTabEnabled(axisLabelPanel, true);
        axisPanel.setTabEnabled(axisTicsPanel, true);
        
        markerLinePanel = new G2dLineMarkerPropertiesPanel();
        markerValueLabelPanel = new G2dMarkerValueLabelPropertiesPanel();
        markerLinesPanel = new DefaultPlotPropertiesDialog.PropPanel(
            new DefaultJPanel[] {markerLinePanel, markerValueLabelPanel}, false, "Marker Lines:");
        markerLinesPanel.setTabEnabled(markerLinePanel, true);
        markerLinesPanel.setTabEnabled(markerValueLabelPanel, true);
        
        viewportPanel = new G2dPatternPropertiesPanel();
        titlePanel = new G2dTitlePropertiesPanel();
        gridPanel = new G2dGridPropertiesPanel();
        miscPanel = new G2dMiscPropertiesPanel();
        labelPanel = new hec.gfx2d.G2dPatternPropertiesPanel();
        legendPanel = new LegendPropertiesPanel();
        
        tabbedPane.addTab( "Viewport", viewportPanel );
        tabbedPane.addTab( "Title", titlePanel );
        tabbedPane.addTab( "Grids", gridPanel );
        tabbedPane.addTab( "Labels", labelPanel );
        tabbedPane.addTab( axisPanel.getName(), axisPanel );
        tabbedPane.addTab( "Marker Lines", markerLinesPanel );
        tabbedPane.addTab( "Legend", legendPanel );
        tabbedPane.addTab( "Misc.", miscPanel );
        
        buttonPanel = new ButtonCmdPanel(14);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 2;
        gbc2.gridwidth = 2;
        gbc2.weightx = 1.0;
        gbc2.anchor = GridBagConstraints.SOUTHWEST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.insets = RMAInsets.insets(5,5,5,5);
        getContentPane().add( buttonPanel, gbc2 );

        // The event ID tells which command button fired; save-and-close hides the dialog only when
        // saveForm returns true, and a plain save also clears the dialog's own modified flag.
        buttonPanel.addCmdPanelListener( new ButtonCmdPanelListener() {
            @Override
            public void buttonCmdActionPerformed(ActionEvent e){
                switch( e.getID() ){
                case 4: // cancel
                {
                    cancelled = true;
                    setVisible(false);
                }
                break;
                case 2: // save without closing
                {
                    saveForm();
                    setModified(false);
                }
                break;
                case 8: // save and close
                {
                    if( saveForm() ){
                        cancelled = false;
                        setVisible(false);
                    }
                }
                break;
                }
            }
        });
        pack();
        setLocation();
        // Loading the values last leaves every panel unmodified once construction is done, since
        // fillForm ends by clearing the flags.
        fillForm();
    }
    
    /**
     * save data in form to current drawProps
     * and write them into default properties files.
     * Always returns true.
     */
    protected boolean saveForm(){
        // Only panels with unsaved edits are processed: the panel's values go into its property
        // object, that object becomes the group's defaults, the defaults are written, and the flag
        // is cleared so that a second save writes nothing.
        if( axisLabelPanel.isModified() ){
            axisLabelPanel.savePanel();
            AxisLabelDrawProp.setDefaults(axisLabelProp);
            AxisLabelDrawProp.writeDefaults();
            axisLabelPanel.setModified(false);
        }
        // The Grids panel edits viewportProp, the same object the Viewport tab edits, so it saves
        // through ViewportDrawProp; if both tabs were edited, the Viewport defaults are set and
        // written twice, and the second write holds both sets of changes.
        if( gridPanel.isModified() ){
            gridPanel.savePanel();
            ViewportDrawProp.setDefaults(viewportProp);
            ViewportDrawProp.writeDefaults();
            gridPanel.setModified(false);
        }
        if( axisTicsPanel.isModified() ){
            axisTicsPanel.savePanel();
            AxisTicsDrawProp.setDefaults(axisTicsProp);
            AxisTicsDrawProp.writeDefaults();
            axisTicsPanel.setModified(false);
        }
        if( viewportPanel.isModified() ){
            viewportPanel.savePanel();
            ViewportDrawProp.setDefaults(viewportProp);
            ViewportDrawProp.writeDefaults();
            viewportPanel.setModified(false);
        }
        if( titlePanel.isModified() ){
            titlePanel.savePanel();
            TitleDrawProp.setDefaults(titleProp);
            TitleDrawProp.writeDefaults();
            titlePanel.setModified(false);
        }
        if( miscPanel.isModified() ){
            miscPanel.savePanel();
            G2dPanelProp.setDefaults(panelProp);
            G2dPanelProp.writeDefaults();
            miscPanel.setModified(false);
        }
        if( labelPanel.isModified() ){
            labelPanel.savePanel();
            G2dLabelDrawProp.setDefaults(labelProp);
            G2dLabelDrawProp.writeDefaults();
            labelPanel.setModified(false);
        }
        // Both marker panels edit markerProp, so when either has changes both are saved before the
        // defaults are set, and the written defaults hold the values from both tabs.
        if( markerLinePanel.isModified() || markerValueLabelPanel.isModified() ){
            markerLinePanel.savePanel();
            markerValueLabelPanel.savePanel();
            G2dMarkerProperties.setDefaults(markerProp);
            G2dMarkerProperties.writeDefaults();
            markerLinePanel.setModified(false);
            markerValueLabelPanel.setModified(false);
        }
        if( legendPanel.isModified() ){
            legendPanel.savePanel();
            legendPanel.setModified(false);
            LegendPanelProp.setDefaults(legendProp);
            LegendPanelProp.writeDefaults();
        }
        // Because the result is always true, save-and-close in the button listener always hides
        // the dialog.
        return true;
    }
    
    /**
     * fill form with drawProp values
     */
    protected void fillForm(){
        // Each panel first receives its property object, then fillPanel copies that object's
        // values into the controls, and finally the modified flags are cleared so that values
        // loaded here don't count as user edits for saveForm.
        viewportPanel.setData( viewportProp );
        titlePanel.setData( titleProp );
        gridPanel.setData( viewportProp );
        axisLabelPanel.setData( axisLabelProp );
        axisTicsPanel.setData( axisTicsProp );
        labelPanel.setData( labelProp );
        miscPanel.setData( panelProp );
        markerLinePanel.setData( markerProp );
        // The value-label panel also receives the JVM's default time zone.
        markerValueLabelPanel.setData( markerProp, TimeZone.getDefault() );
        legendPanel.setData(legendProp);
        viewportPanel.fillPanel();
        axisLabelPanel.fillPanel();
        axisTicsPanel.fillPanel();
        titlePanel.fillPanel();
        gridPanel.fillPanel();
        miscPanel.fillPanel();
        labelPanel.fillPanel();
        markerLinePanel.fillPanel();
        markerValueLabelPanel.fillPanel();
        legendPanel.fillPanel();
        viewportPanel.setModified(false);
        axisLabelPanel.setModified(false);
        axisTicsPanel.setModified(false);
        titlePanel.setModified(false);
        gridPanel.setModified(false);
        miscPanel.setModified(false);
        labelPanel.setModified(false);
        markerLinePanel.setModified(false);
        markerValueLabelPanel.setModified(false);
        legendPanel.setModified(false);
    }
    
    /**
     * Main method for testing
     */
    public static void main(String args[]){
        // Uses a new Frame that is never shown as the parent; with modal set to true, setVisible
        // blocks until the dialog is hidden.
        new DefaultPlotPropertiesDialog(new Frame(), true).setVisible( true );
    }
    
    /**
     * Container object for a combo box; its string form is the name at its index.
     */
    static class AxisContainer {
        /**
         * index selects which entry of names toString returns, so it must lie within the array.
         */
        private String[] names;
        int index;
        @Override
        public String toString() {
            return names[index];
        }
    }
    /**
     * properties panel with axis selector
     */
    class PropPanel extends DefaultJPanel implements ItemListener {
        
        /**
         * tabPane holds the wrapped panels; selector exists only when the panel is built with
         * hasSelector true and otherwise stays null.
         */
        private JTabbedPane tabPane;
        protected RmaJComboBox selector;
        
        PropPanel( DefaultJPanel[] panels, boolean hasSelector, String selectorLabel ){
            buildPanel(panels, hasSelector, selectorLabel);
        }
        
        /**
         * Lays the optional selector label and combo box on row 0 and the tab pane below them; row
         * is incremented only when the selector is added.
         */
        protected void buildPanel( DefaultJPanel[] panels, boolean hasSelector, String selectorLabel ){
            this.setLayout( new GridBagLayout() );
            GridBagConstraints gbc;       
            int row = 0;
            // selector
            if( hasSelector ){
                JLabel label;
                label = new JLabel(selectorLabel);
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = row;
                gbc.gridwidth = 1;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = RMAInsets.insets(5,5,0,5);
                add( label, gbc );
                selector = new RmaJComboBox(
                    new RMAListModel(false)
                );
                gbc = new GridBagConstraints();
                gbc.gridx = 1;
                gbc.gridy = row++;
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = RMAInsets.insets(5,5,0,5);
                add( selector, gbc );
                this.selector.addItemListener(this);
            }
            
            // tabbed pane
            tabPane = new JTabbedPane();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = row;
            // gridwidth is row+1: without a selector row is 0 and the tab pane spans one column,
            // while with a selector row is 1 and it spans both the label and combo columns.
            gbc.gridwidth = row+1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RMAInsets.insets(5,5,0,5);
            add( tabPane, gbc );
            // Every wrapped panel is titled by its own name and starts disabled; it becomes
            // enabled through setTabEnabled or when an item is picked in the selector.
            for(int i=0; i<panels.length; i++ ){
                tabPane.addTab( panels[i].getName(), panels[i] );
                panels[i].setEnabled(false);
            }
        }
        
        /**
         * Matches the tab by identity and sets the enabled state of both the tab and its
         * component. When a tab that is being disabled is the selected one, it steps forward with
         * wraparound to the next enabled tab; for example, with three tabs and index 2 disabled,
         * the search tries index 0 next.
         */
        void setTabEnabled(Component tab, boolean b){
            for(int i=0; i<tabPane.getTabCount(); ++i){
                if( tabPane.getComponentAt(i) == tab ){
                    tabPane.setEnabledAt(i, b);
                    tab.setEnabled(b);
                    if(tabPane.getSelectedIndex() == i){
                        if(b)
                            // in this case the current tab is still valid.
                            return;
                        // previously selected tab is not valid, select another.
                        do{
                            i = (i+1)%tabPane.getTabCount();
                        }
                        while( ! tabPane.isEnabledAt(i) );
                        tabPane.setSelectedIndex(i);
                        return;
                    }
                }
            }
        }
        /**
         * called when ItemEvent occurs on the selected item. 
         * Default forwards event to onItemSelected and onItemDeselected methods.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            if(selector == null)
                return; // selector combo box has not yet been created.
            if( e.getStateChange() == ItemEvent.DESELECTED ){
                onItemDeselected();
            }
            else{
                // Modified events are ignored while the tabs are enabled and onItemSelected runs,
                // so that loading data for the new selection doesn't mark the panel modified.
                setIgnoreModifiedEvents(true);
                if(selector != null){
                    // A null selection disables every wrapped panel; any non-null selection
                    // enables them all.
                    boolean enabled = selector.getSelectedItem() != null;
                    for(int i=0; i<tabPane.getTabCount(); ++i){
                        tabPane.getComponentAt(i).setEnabled(enabled);
                    }
                }
                onItemSelected();
                setIgnoreModifiedEvents(false);
            }
        }
        /**
         * called after tabs are gain enabled status.
         * Derived classes should override this method.
         */
        protected void onItemSelected(){
        }
        /**
         * called when an item is deselected.
         * Derived classes should override this method.
         */
         protected void onItemDeselected(){
        }
    }
}

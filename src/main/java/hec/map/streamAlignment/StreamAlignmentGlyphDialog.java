/*
 * Shows one tab per map scale for the stream alignment settings held by StreamAlignmentDrwPro.
 * Each tab is a PropsPanel editing a clone of that scale's stored data, and the entry with a scale
 * below 1 becomes the first tab, labeled "Default". The Scale menu adds, deletes and resets
 * scales, and the button panel saves, cancels, or saves and closes. Saving makes each tab copy its
 * clone back into the store, then writes the store and repaints the map. While visible, the dialog
 * observes the map panel so it can show the current map scale.
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.gui.NameDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.ClosableDialog;
import rma.awt.IntegerDocument;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJTabbedPane;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class StreamAlignmentGlyphDialog extends RMAJDialog implements Observer, ChangeListener, ClosableDialog {
    private ButtonCmdPanel buttonPanel;
    private RmaJTextField currentScaleField;
    /**
     * Set to true by applyAndClose and to false by cancelClose. Callers read it through isOK.
     */
    private boolean ok = false;
    private RMAJTabbedPane tabbedPane;
    private ReflectMultiListener reflectListener;
    private JMenuItem deleteItem;
    private boolean reloadProps;
    int mode;

    public StreamAlignmentGlyphDialog(Frame owner, String title, boolean modal) {
        this(owner, modal);
        setTitle(title);
    }

    public StreamAlignmentGlyphDialog(Frame owner, boolean modal) {
        super(owner, modal);
        buildComponents();
    }

    protected void buildComponents() {

        setTitle("Stream Alignment Properties");
        getContentPane().setLayout(new GridBagLayout());
        setSize(525, 520);
        setLocation();
        setDefaultSize(535, 550);

        // Scale field
        currentScaleField = new RmaJTextField();
        currentScaleField.setBorder(null);
        currentScaleField.setEditable(false);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(currentScaleField, constraints);

        tabbedPane = new RMAJTabbedPane();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(tabbedPane, constraints);

        buttonPanel = new ButtonCmdPanel(14);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, constraints);
        buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

            public void buttonCmdActionPerformed(ActionEvent event) {
                // The event id selects the action: 2 saves and stays open, 4 closes without
                // saving, and 8 saves and closes. Other ids are ignored.
                switch (event.getID()) {
                    case 2: {
                        saveProperties2();
                        break;
                    }

                    case 4: {
                        cancelClose();
                        break;
                    }

                    case 8: {
                        applyAndClose();
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event) {
                // The window close box hides and disposes the dialog without asking about unsaved
                // edits. The save prompt lives in closeDialog.
                if (event.getSource() == StreamAlignmentGlyphDialog.this) {
                    closeWindow(event);
                }
            }
        });

        // Tabs are built before buildMenus and before this dialog listens to the tab pane. As a
        // result, selection events from the first inserts never reach stateChanged, which needs
        // deleteItem.
        setProperties(StreamAlignmentDrwPro.getInstance());
        buildMenus();
        tabbedPane.addChangeListener(this);


    }

    protected void buildMenus() {

        // Menu actions are named as strings, so renaming addTabAction, deleteTabAction or
        // setToDefaultsAction requires changing these strings as well.
        reflectListener = new ReflectMultiListener();

        JMenuBar menubar = new JMenuBar();

        JMenu scaleMenu = new JMenu("Scale");
        scaleMenu.setMnemonic('S');
        menubar.add(scaleMenu);

        JMenuItem addItem = new JMenuItem("New", KeyEvent.VK_N);
        addItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        addItem.addActionListener(reflectListener.add(this, addItem, "addTabAction"));
        scaleMenu.add(addItem);

        deleteItem = new JMenuItem("Delete", KeyEvent.VK_D);
        // Starts disabled. stateChanged enables it for any tab except index 0.
        deleteItem.setEnabled(false);
        deleteItem.addActionListener(reflectListener.add(this, deleteItem, "deleteTabAction"));
        scaleMenu.add(deleteItem);

        scaleMenu.addSeparator();

        JMenuItem setToDefaultsItem = new JMenuItem("Set to Defaults", KeyEvent.VK_S);
        setToDefaultsItem.addActionListener(reflectListener.add(this, setToDefaultsItem, "setToDefaultsAction"));

        scaleMenu.add(setToDefaultsItem);

        setJMenuBar(menubar);
    }

    public void setToDefaultsAction() {
        // Acts only on the selected tab's working copy. Nothing is stored until a save.
        StreamAlignmentGlyphDialog$PropsPanel panel = (StreamAlignmentGlyphDialog$PropsPanel) tabbedPane.getSelectedComponent();
        panel.setToDefaults();
    }

    public void addTabAction() {
        NameDialog dlg = new NameDialog(this, "Create new Scale", true);
        dlg.setNameLabel("Scale:");
        IntegerDocument numDoc = new IntegerDocument();
        numDoc.setMin(1);
        dlg.setNameFieldDocument(numDoc);
        dlg.setDescriptionVisible(false);
        dlg.setSnapToDefaultSize(false);
        Dimension dim = dlg.getSize();
        dlg.setDefaultSize(0, 0);
        dlg.setSize(dim.width, 110);
        dlg.setVisible(true);

        if (dlg.isCanceled()) {
            return;
        }
        String scaleStr = dlg.getName();
        int scale = RMAIO.parseInt(scaleStr);
        // If RMAConst reports the value as undefined, the action ends without adding a tab.
        if (RMAConst.isUndefinedValue(scale)) {
            return;
        }

        StreamAlignmentDPData p = StreamAlignmentDrwPro.newDPData(scale);

        // A tab must be selected. The new panel starts from that tab's unsaved settings through
        // fillFormFrom.
        StreamAlignmentGlyphDialog$PropsPanel frompanel = (StreamAlignmentGlyphDialog$PropsPanel) tabbedPane.getSelectedComponent();
        StreamAlignmentGlyphDialog$PropsPanel panel = new StreamAlignmentGlyphDialog$PropsPanel(this, p);
        panel.fillFormFrom(frompanel);
        setModified(true);
        // Starting at 1 skips the default tab. The new tab goes before the first tab with a
        // smaller scale, which keeps the remaining tabs in descending order. For example, with
        // Default, 50000 and 10000, adding 20000 fails at i = 1, matches at i = 2, and gives
        // Default, 50000, 20000, 10000. An equal scale is not greater, so it lands after its twin.
        for (int i = 1; i < tabbedPane.getTabCount(); i++) {
            StreamAlignmentGlyphDialog$PropsPanel pp = (StreamAlignmentGlyphDialog$PropsPanel) tabbedPane.getComponentAt(i);
            if (scale > pp.getMapScale()) {
                tabbedPane.insertTab(scaleStr, null, panel, null, i);
                tabbedPane.setSelectedIndex(i);
                return;
            }
        }
        // No smaller scale was found, so the new tab goes last.
        tabbedPane.addTab(String.valueOf(scale), panel);
        tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);

    }

    public void deleteTabAction() {
        StreamAlignmentGlyphDialog$PropsPanel panel = (StreamAlignmentGlyphDialog$PropsPanel) tabbedPane.getSelectedComponent();
        int mapScale = panel.getMapScale();
        int response = JOptionPane.showConfirmDialog(this,
                "<html>OK to delete StreamAlignment Properties for scale <b>1:" + mapScale + "</b></html>",
                "Confirm Deletion",
                JOptionPane.YES_NO_OPTION);
        if (response != JOptionPane.YES_OPTION) {
            return;
        }
        // Removes the scale from the store at once, before any save.
        StreamAlignmentDrwPro.deleteDPData(mapScale);

        AppDaddy.getFrame().getMapPanel().paintMap();

        // Rebuilding every tab from the store discards unsaved edits in the other tabs. The new
        // panels clone the stored objects, and the old working copies are dropped.
        setProperties(StreamAlignmentDrwPro.getInstance());

        setModified(true);
    }

    public void stateChanged(ChangeEvent event) {
        int index = tabbedPane.getSelectedIndex();
        // Index 0 is where setProperties puts the Default tab, so that tab cannot be deleted from
        // the menu. With no tabs the index is -1, and the item is enabled.
        deleteItem.setEnabled(index != 0);
    }

    public void setVisible(boolean visible) {
        // Observes the map panel only while visible, and sets the label before showing so it is
        // current at once.
        if (visible) {
            AppDaddy.getFrame().getMapPanel().addObserver(this);
            updateScaleLabel();
        } else {
            AppDaddy.getFrame().getMapPanel().deleteObserver(this);
        }
        super.setVisible(visible);
    }

    public void update(Observable observable, Object arg) {
        // Only these three notifications refresh the label; all others are ignored.
        if ("zoomIn".equals(arg) || "zoomByFactor".equals(arg) || "showAll".equals(arg)) {
            updateScaleLabel();
        }
    }

    private void updateScaleLabel() {
        double scaleD = AppDaddy.getFrame().getMapPanel().viewport().computeMapScale();
        // The scale is truncated, not rounded. For example, 24999.7 shows as 1:24999.
        currentScaleField.setText("Current Scale 1:" + (int) scaleD);
    }

    void closeWindow(WindowEvent event) {
        setVisible(false);
        dispose();
    }

    public boolean closeDialog() {
        // Yes saves, No drops the modified flag, and Cancel or closing the prompt keeps the dialog
        // open by returning false. In the first two cases the dialog then hides with ok set to
        // false.
        if (isModified()) {
            int resp = askSaveChanges();
            if (resp == JOptionPane.YES_OPTION) {
                saveProperties2();
            } else if (resp == JOptionPane.NO_OPTION) {
                setModified(false);
            } else if (resp == JOptionPane.CANCEL_OPTION || resp == JOptionPane.CLOSED_OPTION) {
                return false;
            }
        }
        cancelClose();
        return true;
    }

    void saveProperties2() {
        int count = tabbedPane.getTabCount();
        // Each panel first copies its working copy into its stored object, so the store holds
        // every tab's edits before it is written.
        for (int i = 0; i < count; i++) {
            StreamAlignmentGlyphDialog$PropsPanel panel = (StreamAlignmentGlyphDialog$PropsPanel) tabbedPane.getComponentAt(i);
            panel.saveProperties();
        }
        StreamAlignmentProps p = StreamAlignmentDrwPro.getInstance();
        if (reloadProps) {
            setProperties(p);
        }
        p.saveProperties(0);
        setModified(false);
        // Repaints the map so the saved settings show.
        AppDaddy.getFrame().getMapPanel().paintMap();
    }

    /** The user has clicked OK so save, set ok to true and hide window */
    void applyAndClose() {
        saveProperties2();
        ok = true;
        setVisible(false);
    }

    /** The user has clicked CANCEL button so set ok to false and hide window */
    void cancelClose() {
        ok = false;
        setVisible(false);
    }

    public void initDlg() {
    }

    public void setProperties(StreamAlignmentProps p) {
        // The old tabs and their unsaved working copies are removed first. With null, the dialog
        // is left with no tabs.
        tabbedPane.removeAll();
        if (p == null) {
            System.out.println("setProperties:ERROR:no StreamAlignment Properties");
            return;
        }
        List scaleList = p.getScaleList();
        for (int i = 0; i < scaleList.size(); i++) {
            StreamAlignmentDPData dp = (StreamAlignmentDPData) scaleList.get(i);
            StreamAlignmentGlyphDialog$PropsPanel panel = new StreamAlignmentGlyphDialog$PropsPanel(this, dp);
            int mapScale = dp.getMapScale();
            System.out.println("setProperties:stream alignment props at map scale " + mapScale);
            // A scale below 1 is inserted at index 0 as "Default" whatever its position in the
            // list. All other scales are appended in list order.
            if (mapScale < 1) {
                tabbedPane.insertTab("Default", null, panel, null, 0);
            } else {
                String scaleStr = String.valueOf(mapScale);
                tabbedPane.addTab(scaleStr, panel);
            }
        }
    }

    public boolean isOK() {
        return ok;
    }

    private int askSaveChanges() {
        return JOptionPane.showOptionDialog(this, "Do you want to save your changes?", "Edit in Progress",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, "Yes");
    }
}

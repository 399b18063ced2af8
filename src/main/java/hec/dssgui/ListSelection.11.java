package hec.dssgui;

import hec.data.DataEditorListener;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.script.ScriptFlatButton;
import hec.script.ScriptIdentifier;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * User interface for HecDssVue.
 */
public class ListSelection extends JFrame implements DataEditorListener, SavableDataFrame,
        ScriptEventListener, ClipboardOwner, PropertyChangeListener, Observer {

    protected CombinedDataManager _dataManager = null;
    protected CombinedDataManager _secondDataManager = null;
    /** vector of DataFrame or PlotViews */
    protected Vector _objectList = new Vector();
    protected WindowClosingListener _windowClosingListener = new WindowClosingListener(this);
    public Vector _pastFilesAccessed = new Vector();

    public boolean _allowRemote = false;

    protected VueActionListener vueActionListener;

    protected Preferences _preferences;

    public JPopupMenu _popup;
    public SelectionAndFilterPanel _selectionAndFilterPanel;
    public JToolBar jToolBar1;

    protected boolean fComponentsAdjusted = false;
    public JMenu fileMenu;
    protected JMenuItem miNew;
    protected JMenuItem miOpenLocal;
    protected JMenuItem miOpenRemote;
    public JMenuItem miClose;
    public JMenuItem miPrint;
    public JMenuItem miPrintPreview;
    protected JMenuItem miExit;
    protected JMenuItem[] miPastFile;

    protected JMenuItem mDefaultDisplay;
    protected JMenuItem mPopPlot;
    protected JMenuItem mPopTabulate;
    protected JMenuItem mPopEditData;
    protected JMenuItem mPopCopyPathnames;
    protected JMenuItem mPopRenameRecords;
    protected JMenuItem mPopDuplicateRecords;
    protected JMenuItem mPopCopyRecords;
    protected JMenuItem mPopDelete;
    protected JMenuItem mPopMoveUp;
    protected JMenuItem mPopMoveDown;

    /**
     * Creates the popup menu, for pathname buttons.
     */
    public void buildPopup() {
        _popup = new JPopupMenu();
        mDefaultDisplay = new JMenuItem("Default Display");
        mPopPlot = new JMenuItem("Plot");
        mPopTabulate = new JMenuItem("Tabulate");
        mPopEditData = new JMenuItem("Edit");
        mPopCopyPathnames = new JMenuItem("Copy Pathnames to Clipboard");
        mPopRenameRecords = new JMenuItem("Rename");
        mPopDuplicateRecords = new JMenuItem("Duplicate");
        mPopCopyRecords = new JMenuItem("Copy");
        mPopDelete = new JMenuItem("Delete");
        mPopMoveUp = new JMenuItem("Move Up");
        mPopMoveDown = new JMenuItem("Move Down");

        mDefaultDisplay.addActionListener(vueActionListener);
        mPopPlot.addActionListener(vueActionListener);
        mPopTabulate.addActionListener(vueActionListener);
        mPopEditData.addActionListener(vueActionListener);
        mPopCopyPathnames.addActionListener(vueActionListener);
        mPopRenameRecords.addActionListener(vueActionListener);
        mPopDuplicateRecords.addActionListener(vueActionListener);
        mPopCopyRecords.addActionListener(vueActionListener);
        mPopDelete.addActionListener(vueActionListener);
        mPopMoveUp.addActionListener(vueActionListener);
        mPopMoveDown.addActionListener(vueActionListener);

        _popup.add(mPopPlot);
        _popup.add(mPopTabulate);
        _popup.add(mPopEditData);
        _popup.addSeparator();
        _popup.add(mPopCopyPathnames);
        _popup.addSeparator();
        _popup.add(mPopRenameRecords);
        _popup.add(mPopDuplicateRecords);
        _popup.add(mPopCopyRecords);
        _popup.add(mPopDelete);
        _popup.addSeparator();
        // The last separator is hidden while Move Up and Move Down start hidden, so the menu never
        // ends in a dangling separator.
        int sl = _popup.getComponentCount();
        _popup.getComponent(sl - 1).setVisible(false);// make sure there is nothing after seperator
        // Move Up and Move Down are added but start hidden, so the popup shows nothing after the
        // hidden separator.
        _popup.add(mPopMoveUp);
        mPopMoveUp.setVisible(false);
        _popup.add(mPopMoveDown);
        mPopMoveDown.setVisible(false);
        // Must run after _selectionAndFilterPanel exists; the panel shows this popup for pathname
        // buttons.
        _selectionAndFilterPanel.setPopup(_popup);
    }

    /**
     * updateFileMenu updates the list of menu items for the File menu.
     */
    protected void updateFileMenu() {
        // The menu is rebuilt from scratch on each call, so item order and the Close enabled state
        // always match the current state.
        fileMenu.removeAll();
        fileMenu.add(miNew);
        fileMenu.add(miOpenLocal);
        if (_allowRemote) {
            fileMenu.add(miOpenRemote);
        }

        // Close is enabled when either data manager has a file open.
        boolean dataOpen = false;
        if ((_dataManager != null) && _dataManager.fileOpened()) {
            dataOpen = true;
        }
        if ((_secondDataManager != null) && _secondDataManager.fileOpened()) {
            dataOpen = true;
        }

        miClose.setEnabled(dataOpen);
        fileMenu.add(miClose);

        fileMenu.addSeparator();
        fileMenu.add(miPrintPreview);
        fileMenu.add(miPrint);

        miPastFile = new JMenuItem[_pastFilesAccessed.size()];
        if (_pastFilesAccessed.size() > 0) {
            // A separator goes in whenever any history exists, before the entries are added.
            fileMenu.addSeparator();
        }

        Vector pastFiles = getPastFiles();
        // The array is sized to the full history, but getPastFiles returns at most 6 entries, so
        // only the smaller count is filled and later slots stay null.
        int max = Math.min(pastFiles.size(), miPastFile.length);

        for (int n = 0; n < max; n++) {
            String filename = (String) pastFiles.elementAt(n);
            int loc = n + 1;
            miPastFile[n] = new JMenuItem(filename);
            miPastFile[n].setActionCommand(filename);
            // loc is 1 to 6 here, so its first digit is the whole number and each entry gets its
            // own mnemonic, for example the third file gets '3'.
            char mnemonic =
                    Integer.toString(loc).charAt(0);
            miPastFile[n].setMnemonic(mnemonic);
            if (!_dataManager.doesDSSFileExist(filename)) {
                miPastFile[n].setEnabled(false);
            }
            fileMenu.add(miPastFile[n]);
            miPastFile[n].addActionListener(vueActionListener);
        }
        fileMenu.addSeparator();
        fileMenu.add(miExit);
    }

    /**
     * @return Vector containing list of most recently accessed dss files with
     *         the most recent first.
     */
    public Vector getPastFiles() {
        Vector pastFiles = new Vector();
        // At most the 6 most recent entries are returned, even when the history holds more.
        int max = _pastFilesAccessed.size();
        if (max > 6) {
            max = 6;
        }
        for (int n = 0; n < max; n++) {
            // Newest entries sit at the end of _pastFilesAccessed, so it is read backwards; with 8
            // entries this reads indices 7 down to 2.
            int mostRecent = _pastFilesAccessed.size() - n - 1;
            // Backslashes become forward slashes, so each path string returned here uses '/' only.
            pastFiles.add(((String) (_pastFilesAccessed.get(mostRecent))).replace('\\',
                    '/'));
        }
        return pastFiles;
    }

    /**
     * Rebuilds the toolbar buttons for the scripts that are shown to the user.
     */
    protected void buildScriptButtons() {
        ScriptManagerImpl scriptManager = ScriptManagerImpl.getInstance();
        Vector scriptIds = scriptManager.getScriptIdsForObject(
                "Scripts/HecDssVue");
        // Being visible is taken to mean the toolbar was built before. Old script buttons are then
        // removed, and the separator added on the first build stays.
        if (isVisible()) {
            // Walking from the end keeps indices valid while components are removed.
            for (int i = jToolBar1.getComponentCount() - 1; i >= 0; i--) {
                Component component = jToolBar1.getComponentAtIndex(i);
                if (component instanceof ScriptFlatButton) {
                    jToolBar1.remove(component);
                }
            }
        } else { // no script buttons yet
            jToolBar1.addSeparator();
        }

        ScriptButtonListener scriptButtonListener =
                new ScriptButtonListener(this);

        for (int i = 0; i < scriptIds.size(); i++) {
            ScriptIdentifier id = (ScriptIdentifier) scriptIds.get(i);
            // Only scripts marked as displayed to the user get a button.
            if (id.isDisplayedToUser() == true) {
                ScriptFlatButton button = new ScriptFlatButton(id);
                button.addActionListener(scriptButtonListener);
                jToolBar1.add(button);
            }
        }
        jToolBar1.revalidate();
    }

    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // addNotify can run again after the frame is disposed and shown anew, and this flag keeps
        // the adjustment to a single pass.
        if (fComponentsAdjusted) {
            return;
        }

        // Adjust components according to the insets
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /** Override setVisible in order to position window */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle rect = new Rectangle(screenSize);
            int defPosX = 50;
            int defPosY = 50;
            int posX = _preferences.getInt("mainWindow.position.x", defPosX);
            int posY = _preferences.getInt("mainWindow.position.y", defPosY);
            // A saved position is used only if its top-left corner lies on the current screen.
            // Otherwise the frame keeps its present location.
            if (rect.contains(posX, posY)) {
                setLocation(posX, posY);
            }

            int defWidth = 650;
            int defHeight = 500;
            int sizeWidth = _preferences.getInt("mainWindow.size.width",
                    defWidth);
            int sizeHeight = _preferences.getInt("mainWindow.size.height",
                    defHeight);

            // The rectangle sits at the origin, so this only checks that the saved size fits the
            // screen. Example: on a 1920x1080 screen a saved 2000x800 falls back to 650x500.
            Rectangle r1 = new Rectangle(sizeWidth, sizeHeight);
            // Sizes of 100 or less in either direction are ignored as well.
            if (rect.contains(r1) && sizeWidth > 100 && sizeHeight > 100) {
                defWidth = sizeWidth;
                defHeight = sizeHeight;
            }
            setSize(defWidth, defHeight);
        }
        super.setVisible(b);
        if (b) {
            // The divider is set only after the frame is shown, with -1 passed through when no
            // width was saved.
            int p1Width = _preferences.getInt("pathnameWindow.size", -1);
            _selectionAndFilterPanel.setDividerLocation(p1Width);
        }
    }

    /**
     * Returns the number of dataframes and plotviews open
     * @return number of dataframes and plotviews open.
     */
    public int checkNumberOpenWindows() {
        // Hidden frames are pruned from the list, walking backwards so removal keeps indices
        // valid. Entries that are not JFrames are never removed here.
        for (int i = _objectList.size() - 1; i >= 0; i--) {
            Object obj = _objectList.get(i);
            if (obj instanceof JFrame) {
                JFrame frame = (JFrame) obj;
                if (!frame.isVisible()) {
                    _objectList.removeElementAt(i);
                }
            }
        }
        return _objectList.size();
    }

    /**
     * @return list of open dataframes and plotviews.
     */
    public Vector getObjectList() {
        // This is the live list, not a copy, so callers that change it change this frame's state.
        return _objectList;
    }

    /**
     * Returns the WindowClosingListener
     * @return Window closing listener.
     */
    public WindowClosingListener getWindowClosingListener() {
        return _windowClosingListener;
    }

    /** for tables opened from HecDssVue, keep the table display settings in step */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only table frames are followed, and the casts expect Integer values for the style
        // properties and Boolean values for the others.
        if (evt.getSource() instanceof HecDataTableFrame) {
            String property = evt.getPropertyName();
            if (property.equals(HecDataTableFrame.DATE_STYLE)) {
                setDateStyle(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(HecDataTableFrame.QUALITY_STYLE)) {
                setTableQualityState(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(HecDataTableFrame.SHOW_COMMAS_PROPERTY)) {
                setTableCommasState(((Boolean) evt.getNewValue()).booleanValue());
            } else if (property.equals(HecDataTableFrame.SHOW_DATE_AS_TWO_COLUMNS)) {
                setDateTimeAsTwoColumns(((Boolean) evt.getNewValue()).booleanValue());
            }
        }
    }

    /** losing clipboard ownership does nothing */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {

    }

    public void JFrame1_WindowClosing(WindowEvent e) {
        // Closing this window ends the whole program, not just the frame.
        exitProgram();
    }
}

package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.HecDataTable;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.util.PhotoViewerJFrame;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 *  Class ListSelection Visualization tool for working with HEC Data Storage
 *  System files (HEC-DSS files).
 */
public class ListSelection extends JFrame implements DataEditorListener, SavableDataFrame, ScriptEventListener, ClipboardOwner, PropertyChangeListener, Observer
{

    /** Name of program displayed in window */
    public String _programName = "HEC-DSSVue";

    protected String _titleName = "";

    /** Developer use variable for printing debug statements to the console. */
    public static boolean debug = false;

    protected CombinedDataManager _dataManager = null;
    protected CombinedDataManager _secondDataManager = null;

    protected String _currentDirectory = null;

    protected String _remoteDirectory = null;

    /** Vector of past files accessed.  Used to build the previous files menu */
    public Vector _pastFilesAccessed = new Vector();

    protected DssVueProgressBar _dssVueProgressBar = null;

    public boolean _normalize = false;
    public boolean _synchPlotTimes = false;

    private boolean quiet = false;

    private static boolean initialized = true;

    public boolean _remote = false;

    protected boolean _interrupt = false;

    protected int _numberContainers = 0;
    protected int _containerNumber = 0;

    /** Text editor for scripts.  Many parameters for this editor can be set by
     * the user. */
    protected ScriptEditor _scriptEditor;

    /** Preference file and parameters.  This file holds many of the parameters
     * used in configuring the user interface.
    */
    protected Preferences _preferences;

    /** Current viewing state based upon state of view menu check boxes, which are mutually exclusive events. */
    public int _viewState = 2;

    static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 12);
    static Font sansSerifBold12 = new Font("SansSerif", Font.BOLD, 12);

    protected String _scriptEditorForegroundColor = null;
    protected String _scriptEditorBackgroundColor = null;
    protected String _scriptEditorFont = null;

    /** String to use in place of the term "pathnames".  For example, when listing pathnames, the
     * text next to the list box can say "Pathnames"
     * or "Groups"
     * or ...
     */

    protected String _pathnames = "Pathnames";

    protected int _scriptEditorTabSize = 8;

    protected Dimension _scriptBrowserSize = null;

    protected Point _scriptBrowserLocation = null;

    protected PhotoViewerJFrame _imageFrame = null;

    public SelectionAndFilterPanel _selectionAndFilterPanel;
    protected RmaJTextField fileName;
    protected JLabel jLabelPathsShown;
    protected JLabel jLabelPathsSelected;
    protected JLabel messageField;
    protected JCheckBoxMenuItem pathnameListCheckBox;
    protected JCheckBoxMenuItem pathnamePartsCheckBox;
    protected JCheckBoxMenuItem condensedCatalogCheckBox;
    protected JCheckBoxMenuItem noPathnamesCheckBox;
    protected JCheckBoxMenuItem pathnameStringSearch;
    protected JCheckBoxMenuItem pathnamePartsSearch;

    public int save(Vector dataContainers)
    {
        return save(dataContainers, false);
    }

    /**
     * Write containers to a HEC-DSS File.
     * Large amounts of data are written in a background worker with a progress bar.
     * @param containers Container(s) to be written.
     */
    public int save(Vector containers, boolean overwrite)
    {
        // Writes go to a background worker with a progress bar when there are more than 1000
        // containers, or when the time series hold more than 50000 values in total. For example,
        // three series of 20000 values give 60000 and use the worker. When _remote is set, the
        // write is always done on this thread.
        boolean runThread = false;
        _numberContainers = containers.size();
        _containerNumber = 0;
        if (containers.size() <= 1000)
        {
            int numberVal = 0;
            TimeSeriesContainer tsc;
            for (int i = 0; i < containers.size(); i++)
            {
                Object obj = containers.get(i);
                if (obj instanceof TimeSeriesContainer)
                {
                    tsc = (TimeSeriesContainer) obj;
                    // Only TimeSeriesContainer values count toward the 50000 limit; any other
                    // container adds nothing.
                    numberVal += tsc.numberValues;
                }
            }
            if (numberVal > 50000)
            {
                runThread = true;
            }
        }
        else
        {
            runThread = true;
        }

        if (runThread && !_remote)
        {
            Vector containersToWrite = containers;
            _dssVueProgressBar = new DssVueProgressBar(this, 5, 1, "Saving data");
            SaveDataWorker worker = new SaveDataWorker(this, containersToWrite, overwrite);
            worker.execute();
            _dssVueProgressBar.go();
        }
        else
        {
            int status = saveData(containers);
            operationFinished(5, status, true);
            return status;
        }
        // This is reached only after the worker has started, so 0 is returned before the write has
        // finished and says nothing about whether it worked.
        return 0;
    }

    /**
     * Method to get status of writing containers to file
     * @param totalNumber Array for total number of containers being written
     * @param position Array for position of current data container being written.
     */
    public void getWriteStatus(int[] totalNumber, int[] position)
    {
        // Both arrays need at least one element; only index 0 is written.
        totalNumber[0] = _numberContainers;
        position[0] = _containerNumber;
    }

    /**
     * Method to get the process status of the data manager
     * @param totalNumber Array for the total number of items being processed
     * @param position Array for the position of the current item being processed.
     */
    public void getDataManagerStatus(int[] totalNumber, int[] position)
    {
        // A remote session has no local process status, so it reports zero of zero.
        if (_remote)
        {
            totalNumber[0] = 0;
            position[0] = 0;
        }
        else
        {
            _dataManager.getProcessStatus(totalNumber, position);
        }
    }

    /**
     * Clears the status of writing containers to file
     */
    public void clearStatus()
    {
        // Resets the counters read by getWriteStatus and the data manager's own status.
        _interrupt = false;
        _numberContainers = 0;
        _containerNumber = 0;
        _dataManager.clearStatus();
    }

    /**
     * Sets interrupt flag while writing containers to file
     * @param interrupt If true, write operation will be stopped
     */
    public void setInterrupt(boolean interrupt)
    {
        this._interrupt = interrupt;
        // The flag is passed to the data manager as well, so its own processing can stop too.
        _dataManager.setInterrupt(interrupt);
    }

    public int saveData(Vector containers)
    {
        int status = 0;
        _numberContainers = containers.size();
        // Backslashes are turned into forward slashes on both sides, so "C:\a\b.dss" matches
        // "C:/a/b.dss". The match is still case-sensitive.
        String fileName = _dataManager.DSSFileName().replace('\\', '/');
        DataContainer container;
        _containerNumber = 0;
        // _containerNumber is the loop index itself, so getWriteStatus can report progress while
        // this loop runs.
        while (_containerNumber < _numberContainers)
        {
            // An interrupt is consumed here: the flag is cleared and the status of the last
            // completed write is returned.
            if (_interrupt)
            {
                _interrupt = false;
                return status;
            }
            Object obj = containers.get(_containerNumber);
            if (obj instanceof DataContainer)
            {
                container = (DataContainer) obj;
                if (container.fileName.replace('\\', '/').equals(fileName))
                {
                    status = _dataManager.writeData(container);
                }
                else
                {
                    // A container from another file is written through the panel's manager for
                    // that file.
                    CombinedDataManager manager
                            = _selectionAndFilterPanel.getDataManager(container.fileName.replace('\\', '/'));
                    status = manager.writeData(container);
                }
            }
            // Objects that are not DataContainers are skipped, but they still count toward
            // progress.
            _containerNumber++;
        }
        // Only the status of the last write is returned.
        return status;
    }

    /**
     * Checks if records exist in a dss file and asks the user whether they
     * should be overwritten.
     * If the user chooses not to overwrite, the records that already exist
     * are removed from both vectors.
     * @param destinationManager Combined data manager for destination HEC-DSS File
     * @param sources Data sources, parallel to recordsToCheck
     * @param recordsToCheck Records to check for existence in destination DSS file
     * @return the option chosen in the dialog, or 0 if no records exist
     */
    public int checkOverwriteRecords(CombinedDataManager destinationManager,
            Vector sources, Vector recordsToCheck)
    {
        boolean[] exists = destinationManager.recordsExist(recordsToCheck);
        Vector v = new Vector();
        for (int i = 0; i < exists.length; i++)
        {
            if (exists[i])
            {
                v.add(recordsToCheck.get(i));
            }
        }
        // 0 is also JOptionPane.YES_OPTION, so a caller cannot tell "no records exist" apart from
        // "overwrite".
        int status = 0;
        if (v.size() > 0)
        {
            System.out.println(v.size() + " records already exist:");
            for (int i = 0; i < v.size(); i++)
            {
                System.out.println((String) v.get(i));
            }

            int overWriteStatus = 0;
            StringBuffer overwriteMessage = new StringBuffer();
            // Up to four pathnames are listed in the dialog. With more, only the count is shown,
            // and the full list is printed to the console above.
            if (v.size() <= 4)
            {
                overwriteMessage.append("Record(s) already exist:");
                for (int i = 0; i < v.size(); i++)
                {
                    overwriteMessage.append("\n");
                    overwriteMessage.append((String) v.get(i));
                }
                overwriteMessage.append("\nOverwrite existing record(s)?");
            }
            else
            {
                overwriteMessage.append(Integer.toString(v.size()));
                overwriteMessage.append(" records already exist.\nOverwrite existing records?");
            }

            overWriteStatus = JOptionPane.showConfirmDialog(this,
                    overwriteMessage, "HecDssVue", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            status = overWriteStatus;
            // Cancel leaves both vectors unchanged. Closing the dialog returns CLOSED_OPTION,
            // which is not NO_OPTION, so nothing is removed in that case either.
            if (overWriteStatus != javax.swing.JOptionPane.CANCEL_OPTION)
            {
                if (status == javax.swing.JOptionPane.NO_OPTION)
                {
                    // remove the records from the catalog to not copy
                    for (int ii = exists.length - 1; ii > -1; ii--)
                    {
                        if (exists[ii])
                        {
                            sources.removeElementAt(ii);
                            recordsToCheck.removeElementAt(ii);
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Checks in a background worker if records exist in a dss file, so that
     * the user can decide whether existing records in the destination
     * should be overwritten.
     */
    public void checkOverwriteRecords(String operation, CombinedDataManager destinationManager,
            DataReferenceSet refs, Vector recordsToCheck)
    {
        // The wait cursor is set here. The existence check and the overwrite question run in
        // RecordExistenceWorker, so this method returns before the user has answered.
        setCursorWait("Checking if records exist in " + destinationManager.DSSFileName());
        RecordExistenceWorker worker = new RecordExistenceWorker(this, destinationManager, recordsToCheck, refs, operation);
        worker.execute();
    }

    /**
     * Display an error message and clear the error codes.
     */
    protected void errorProcessing()
    {
        StringBuffer errorMessage = new StringBuffer();
        // Without a severe error, only a generic failure message naming the current file is shown.
        if (_dataManager.checkForSevereError())
        {
            HecDSSFileAccess.ErrorMessage error;
            error = _dataManager.lastSevereErrorMessage();
            if (error != null)
            {
                errorMessage.append("Error; code: ");
                errorMessage.append(error.errorCode);
                errorMessage.append("\nMessage: ");
                errorMessage.append(error.errorMessage);
                errorMessage.append("\nHEC-DSS File: ");
                errorMessage.append(error.dssFileName);
                errorMessage.append("\n(After making a backup, squeeze the file for recovery)");
            }
            else
            {
                errorMessage.append("DSS File Error;  File: ");
                errorMessage.append(_dataManager.DSSFileName());
                if (_remote)
                {
                    errorMessage.append("\nCheck log file for details.");
                }
            }
            // The severe error is cleared once its message is built, so the next check does not
            // report it again.
            _dataManager.clearSevereError();
        }
        else
        {
            errorMessage.append("Operation failed;  File: ");
            errorMessage.append(_dataManager.DSSFileName());
            if (_remote)
            {
                errorMessage.append("\nCheck log file for details.");
            }
        }
        JOptionPane.showMessageDialog(this, errorMessage.toString(),
                _programName, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This is the update method for the observer pattern.
     */
    @Override
    public void update(Observable observable, Object object)
    {
        if (object instanceof ActionEvent)
        {
            ActionEvent event = (ActionEvent) object;
            String actionCommand = event.getActionCommand();
            // Both "selectionUpdated" and "pathnamesShownUpdated" refresh the same counters.
            // Commands not listed here, and objects that are not ActionEvents, are ignored.
            if (actionCommand.compareTo("selectionUpdated") == 0)
            {
                selectionUpdated();
            }
            else if (actionCommand.compareTo("pathnamesShownUpdated") == 0)
            {
                selectionUpdated();
            }
            else if (actionCommand.compareTo("timesUpdated") == 0)
            {
                updateMessageField();
            }
            else if (actionCommand.compareTo("dssFileChanged") == 0)
            {
                dssFileChanged();
            }
            else if (actionCommand.compareTo("dssFileClosed") == 0)
            {
                dssFileClosed();
            }
            else if (actionCommand.compareTo("defaultDisplay") == 0)
            {
                defaultDisplay(true);
            }
            else if (actionCommand.compareTo("resetToDefaults") == 0)
            {
                resetToDefaults();
            }
            else if (actionCommand.compareTo("nextImage") == 0)
            {
                nextImage();
            }
            else if (actionCommand.compareTo("PhotoViewerClose") == 0)
            {
                // Drops the reference to the closed photo viewer.
                _imageFrame = null;
            }
            else if (actionCommand.compareTo("groupsUpdated") == 0)
            {
                groupUpdateMenu();
            }
        }
    }

    /**
     *  Handles dropping data on various tabs and graphics.
     * @param object
     *          object which accepted the drop.  Values are G2dPanel object,
     *          HecDataTable object, table panel (SelectionAndFilterPanel, PathnamePanel)
     * @param refs
     *          references to the records that were dropped
     */
    protected void dataDropped(Object object, DataReferenceSet refs)
    {
        Object destinationObj = object;
        if (debug)
        {
            System.out.println("Data dropped, object = " + destinationObj);
        }

        // A Viewport is swapped for its G2dPanel, so the G2dPanel branch below handles drops on
        // it.
        if (destinationObj instanceof Viewport)
        {
            Viewport viewport = (Viewport) object;
            destinationObj = viewport.getG2dPanel();
        }
        if (destinationObj instanceof HecDataTable)
        {
            HecDataTable hecTable = (HecDataTable) destinationObj;
            Component c = hecTable.getParentFrame();
            if (c instanceof HecDataTableFrame)
            {
                HecDataTableFrame tableFrame = (HecDataTableFrame) c;
                // Index 0 of the result holds time series and index 1 holds paired data. The table
                // receives only the kind it already shows.
                Vector[] obj = readData(refs, false);
                if (tableFrame.getTableType().equals("timeseries"))
                {
                    if (obj[0].size() > 0)
                    {
                        tableFrame.addDataToExistingTable(obj[0]);
                    }
                }
                else if (tableFrame.getTableType().equals("paired"))
                {
                    if (obj[1].size() > 0)
                    {
                        tableFrame.addDataToExistingTable(obj[1]);
                    }
                }
            }
        }
        else if (destinationObj instanceof G2dPanel)
        {
            Vector[] obj = readData(refs, false);
            G2dPanel g2dPanel = (G2dPanel) destinationObj;
            Vector plotObjects = g2dPanel.getPlotObjects();
            Vector linePropertyObjects = g2dPanel.getLinePropertyObjects();
            // Only time series are plotted. Normalizing and synchronizing are applied to the
            // containers before the plot objects are built from them.
            if (obj[0].size() > 0)
            {
                if (_normalize)
                {
                    normalizePlot(obj[0]);
                }
                if (_synchPlotTimes)
                {
                    synchPlotTimes(obj[0]);
                }

                for (int i = 0; i < obj[0].size(); i++)
                {
                    G2dObject g2dObject = PlotUtilities.createPlotDataObject((DataContainer) obj[0].get(i));
                    if (g2dObject != null)
                    {
                        plotObjects.addElement(g2dObject);
                    }
                }
                g2dPanel.buildComponents(plotObjects, linePropertyObjects);
                g2dPanel.setPlotObjects(plotObjects, linePropertyObjects);
                g2dPanel.invalidate();
                g2dPanel.repaint();
            }
        }
        else if ((destinationObj instanceof PathnamePanel) || (destinationObj instanceof PathnameTable))
        {
            // Only the first reference's file is checked, so refs must not be empty. Records
            // dropped from the file already open are not copied onto themselves.
            boolean duplicateRetrieval = false;
            DataReference ref = (DataReference) refs.elementAt(0);
            if (ref.getFilename().equalsIgnoreCase(_dataManager.DSSFileName()))
            {
                duplicateRetrieval = true;
            }

            if (!duplicateRetrieval)
            {

                copyRecordsInto(refs, _dataManager);
            }
        }
        else if (destinationObj instanceof SelectionAndFilterPanel)
        {
            int destIndex = _selectionAndFilterPanel.getTabDroppedIndex();
            // Dropping onto the tab that is already selected would copy the records into their own
            // file, so it is ignored.
            if (_selectionAndFilterPanel.getSelectedIndex() == destIndex)
            {
                return; // already dropped into tab
            }
            copyRecordsInto(refs, _selectionAndFilterPanel.getDataManager(destIndex));
        }
        else if ((destinationObj instanceof JList) && (destinationObj == _selectionAndFilterPanel._selectedListDisplay))
        {
            _selectionAndFilterPanel.addToSelection(refs);
        }

    }

    protected void fileName_actionPerformed(ActionEvent e)
    {
        String name = fileName.getText();
        if (name != null)
        {
            openDSSFile(name);
        }
    }

    /**
     * Handles user clicking checkbox to normalize plots.
     * @param e
     *          event from clicking on the check box
     */
    protected void normalizePlotChange(ItemEvent e)
    {
        // The status bar is refreshed, because it lists the active plot options.
        if (e.getStateChange() == e.SELECTED)
        {
            _normalize = true;
        }
        else
        {
            _normalize = false;
        }
        updateMessageField();
    }

    /**
     * Handles user clicking checkbox to synchronize times for plots.
     * @param e
     *          event from clicking on the check box
     */
    protected void synchTimePlotChange(ItemEvent e)
    {

        if (e.getStateChange() == e.SELECTED)
        {
            _synchPlotTimes = true;
        }
        else
        {
            _synchPlotTimes = false;
        }
        updateMessageField();
    }

    protected void dssFileClosed()
    {
        // A null manager clears the file statistics.
        updateFileStats(null);
        updateMenuItems(false);
    }

    protected void dssFileChanged()
    {
        // The panel's data manager becomes the current one. It may be null, which leaves menus
        // disabled while the labels are still refreshed.
        _dataManager = _selectionAndFilterPanel.getDataManager();
        if (_dataManager != null)
        {
            // Makes this file the default DSS file name for HecDataManager.
            HecDataManager.setDefaultDSSFileName(_dataManager.DSSFileName());

            fileName.setText(_dataManager.DSSFileName());

            // A fixed _titleName, when set, keeps the window title from following the open file.
            if (_titleName.length() == 0)
            {
                this.setTitle(RMAIO.getFileFromPath(_dataManager.DSSFileName())
                        + " - " + _programName);
            }

            // Remote and local directories are tracked separately, so each keeps its own last
            // location.
            if (_remote)
            {
                _remoteDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());
            }
            else
            {
                _currentDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());
            }
            // The catalog is refreshed before the menus are re-enabled.
            if (_dataManager.getCatalogNeedsUpdate())
            {
                updateCatalog();
            }
            updateMenuItems(true);
        }
        else
        {
            updateMenuItems(false);
        }
        updateFileStats(_dataManager);
        selectionUpdated();
    }

    protected void selectionUpdated()
    {
        jLabelPathsSelected.setText("       " + _pathnames + " Selected: " + _selectionAndFilterPanel.getSelectedPathnamesSize());
        jLabelPathsShown.setText(_pathnames + " Shown:  " + _selectionAndFilterPanel.getPathnamesDisplayedSize());
        updateSelectionIcons();
    }

    /**
     * This message is displayed at the bottom of the main window near the start of the
     * status bar.
     */
    protected void updateMessageField()
    {
        String timeWindowMessage = _selectionAndFilterPanel.getTimeWindowMessage();
        StringBuffer plotOptions = new StringBuffer(timeWindowMessage);
        // With both options set, the text reads "<time window>   Plot Options:  Normalize;
        // Synchronize times."
        if (_normalize || _synchPlotTimes)
        {
            plotOptions.append("   Plot Options:");
            if (_normalize)
            {
                plotOptions.append("  Normalize");
                if (_synchPlotTimes)
                {
                    plotOptions.append(";");
                }
                else
                {
                    plotOptions.append(".");
                }
            }
            if (_synchPlotTimes)
            {
                plotOptions.append("  Synchronize times.");
            }
        }
        messageField.setText(plotOptions.toString());
        Font font;
        // A time window message starting with "No " is shown in plain type; any other is bold.
        if (timeWindowMessage.startsWith("No "))
        {
            font = sansSerifFont;
        }
        else
        {
            font = sansSerifBold12;
        }
        messageField.setFont(font);
        messageField.validate();
        messageField.revalidate();
    }

    public void updateMessageField(String message)
    {
        messageField.setText(message);
        messageField.revalidate();
    }

    public void updateStatusField(String message)
    {
        updateMessageField(message);
    }

    public void condensedCatalogCheckBox_ItemStateChanged(ItemEvent ie)
    {
        // The other view handlers follow the same rule: clearing the box of the current view
        // selects it again, so one view always stays checked.
        int previousState = _viewState;
        // The view check boxes are mutually exclusive.  If this check box is
        // deselected while its view is the current one, it is selected again
        // so that one view always stays selected.
        if (ie.getStateChange() == ie.DESELECTED)
        {
            // Re-selecting fires a SELECTED event. That event returns early below, because
            // _viewState already equals 2.
            if (_viewState == 2)
            {
                condensedCatalogCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 2)
        {
            return;
        }

        // _viewState must be set before setViewCheckboxesSelection. Clearing the other boxes fires
        // DESELECTED on each of them, and their handlers re-select themselves only while
        // _viewState still names their view.
        _viewState = 2;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        // Leaving the no-pathnames view (state 3) is the only change that asks newTableView to
        // rebuild its data.
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    public void pathnameListCheckBox_ItemStateChanged(ItemEvent ie)
    {
        int previousState = _viewState;
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 0)
            {
                pathnameListCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 0)
        {
            return;
        }

        _viewState = 0;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    /**
     * View states are 0 = pathname list, 1 = pathname parts, 2 = condensed catalog, 3 = no
     * pathnames. Exactly one box ends up selected; any other value leaves all four cleared.
     */
    public void setViewCheckboxesSelection()
    {
        pathnameListCheckBox.setSelected(false);
        pathnamePartsCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (_viewState == 0)
        {
            pathnameListCheckBox.setSelected(true);
        }
        else if (_viewState == 1)
        {
            pathnamePartsCheckBox.setSelected(true);
        }
        else if (_viewState == 2)
        {
            condensedCatalogCheckBox.setSelected(true);
        }
        else if (_viewState == 3)
        {
            noPathnamesCheckBox.setSelected(true);
        }
    }

    public void pathnamePartsCheckBox_ItemStateChanged(ItemEvent ie)
    {
        int previousState = _viewState;
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 1)
            {
                pathnamePartsCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 1)
        {
            return;
        }

        _viewState = 1;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    public void noPathnamesCheckBox_ItemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 3)
            {
                noPathnamesCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 3)
        {
            return;
        }

        _viewState = 3;
        setViewCheckboxesSelection();
        newTableView(false, false, false);
    }

    public void pathnamePartsSearch_ItemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (initialized)
            {
                pathnamePartsSearch.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (initialized)
        {
            return;
        }

        // initialized is true while searching by pathname parts and false for string search. It
        // must change before the other box is cleared, so that box's DESELECTED handler does not
        // select itself again.
        initialized = true;
        pathnameStringSearch.setSelected(false);
        _selectionAndFilterPanel.setSearchByPartsMethod(initialized);

        this.validate();
    }

    public void pathnameStringSearch_ItemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (!initialized)
            {
                pathnameStringSearch.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (!initialized)
        {
            return;
        }

        initialized = false;
        pathnamePartsSearch.setSelected(false);
        _selectionAndFilterPanel.setSearchByPartsMethod(initialized);

        this.validate();
        this.repaint();
    }

    /**
     * Saves the user preferences and exits.
     */
    public void exitProgram()
    {
        //close linked script editor any way
        try
        {
            this._scriptEditor.setVisible(false);
        }
        catch (Exception e)
        {
        }

        // write out the preferences
        _preferences.putInt("pathnameViewMethod", _viewState);
        _preferences.putInt("scriptEditor.tabsize", _scriptEditorTabSize);
        // The search method is saved as the initialized flag: true means search by parts.
        _preferences.putBoolean("pathnameSearchMethod", initialized);
        _preferences.putBoolean("useLineStyles", G2dDialog.getUseLineStyles());

        Point point = this.getLocation();
        _preferences.putInt("mainWindow.position.x", point.x);
        _preferences.putInt("mainWindow.position.y", point.y);

        Dimension size = this.getSize();
        _preferences.putInt("mainWindow.size.width", size.width);
        _preferences.putInt("mainWindow.size.height", size.height);

        int dividerLocation = _selectionAndFilterPanel.getDividerLocation();
        // A divider location of zero or less is not saved, so the stored value from before is
        // kept.
        if (dividerLocation > 0)
        {
            _preferences.putInt("pathnameWindow.size", dividerLocation);
        }

        if (_scriptEditorForegroundColor != null)
        {
            _preferences.put("scriptEditor.foregroundColor", _scriptEditorForegroundColor);
        }
        if (_scriptEditorBackgroundColor != null)
        {
            _preferences.put("scriptEditor.backgroundColor", _scriptEditorBackgroundColor);
        }
        if (_scriptEditorFont != null)
        {
            _preferences.put("scriptEditor.font", _scriptEditorFont);
        }

        if (_scriptBrowserSize != null)
        {
            // Stored as "width,height" in whole pixels.
            _preferences.put("scriptBrowser.size", (int) _scriptBrowserSize.getWidth() + "," + (int) _scriptBrowserSize.getHeight());
        }

        if (_scriptBrowserLocation != null)
        {
            // Stored as "x,y" in whole pixels.
            _preferences.put("scriptBrowser.location", (int) _scriptBrowserLocation.getX() + "," + (int) _scriptBrowserLocation.getY());
        }

        int numberPreviousToSave = _pastFilesAccessed.size();
        if (numberPreviousToSave > 6)
        {
            numberPreviousToSave = 6;
        }
        for (int ii = 0; ii < numberPreviousToSave; ii++)
        {
            // Saves at most the six most recent files, newest first. For example, with 8 entries,
            // elements 7 down to 2 become previousFile0 through previousFile5.
            int position = _pastFilesAccessed.size() - ii - 1;
            String s = (String) _pastFilesAccessed.get(position);
            _preferences.put("previousFile" + new Integer(ii).toString(), s);
        }

        // The directory is remembered only when quiet is set.
        if (quiet)
        {   // save directory
            if (_currentDirectory != null)
            {
                if (_currentDirectory.length() > 0)
                {
                    _preferences.put("directory", _currentDirectory);
                }
            }
        }

        exitOut();
    }

    protected void exitOut()
    {
        // Each manager is closed only if its file is open.
        if (_dataManager != null)
        {
            if (_dataManager.fileOpened())
            {
                _dataManager.close();
            }
        }

        if (_secondDataManager != null)
        {
            if (_secondDataManager.fileOpened())
            {
                _secondDataManager.close();
            }
        }

        this.setVisible(false);
        // Only in quiet mode is the frame disposed and the JVM ended; otherwise the window is just
        // hidden.
        if (quiet)
        {
            this.dispose();
            System.exit(0);
        }
    }
}

package hms.gui;

import hms.ErrorProcessor;
import hms.gui.results.ChartResultFrame;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultController;
import hms.gui.results.ResultFrame;
import hms.map.BasinMapGlyph;
import hms.map.BasinMapPanel;
import hms.map.MapGlyphSet;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
* This swing-based class defines a split pane with a desktop on the
* top and a message area on the bottom.  It alo serves as the brain
* behind the message area operations.  It observes the main frame
* for preselections and provides facilties that enable the retrieval
* of the map glyph and desktop display. <p>
*<p>Description: Maintains the map and message
* area. It also coordinates the highlight of result windows for
* a selected element
* </p>
*/
public class ResultsSplitPane extends JSplitPane implements Observer {
    protected JDesktopPane desktop; // background for the result windows
    protected JScrollPane scrollPane; //effectivly holds the message text area
    protected BasinMapPanel mapPanel; //holds the basin map in an internal frame

    protected JTextPane messageArea; //text pane for messages
    protected Document document; //document of the text pane
    protected SimpleAttributeSet normalStyle;//attribute set for regular messages
    protected SimpleAttributeSet warningStyle; //attribute set for warning messages
    protected SimpleAttributeSet errorStyle; //attribute set for error messages


    protected ProjectManager projectManager; //reference too the project
    protected ModelManager project; //linked project
    private ManagerListener managerListener; //listens for project (manager) changes
    DataListener projectListener; //listens to changes in the project
    /**
     * Listens for selection events in the Element selection tree
     */
    private SelectionListener selectionListener;
    protected MainFrame mainFrame; // linked main frame

    /**
     * Contructor for the split pane
     * @param p project manager
     * @param mf main frame object
     */
    public ResultsSplitPane(ProjectManager p, MainFrame mf) {
        super();
        //set up references to the project
        projectManager = p;
        if (projectManager != null) {
            managerListener = new ManagerListener(this, projectManager, this);
            project = projectManager.project();
            if (project != null) {
                projectListener = new DataListener(this, project, this);
            }
            selectionListener = new SelectionListener(this, this);
        } else {
            project = null;
            managerListener = null;
            projectListener = null;
            selectionListener = null;
        }
        //add in the main frame
        mainFrame = mf;
        // The main frame must not be null. Registering here is what routes pre-selection lists
        // into update.
        mainFrame.addDataObserver(this);

        this.setOrientation(JSplitPane.VERTICAL_SPLIT);

        desktop = new JDesktopPane();
        //set up the message pane
        messageArea = new JTextPane();
        messageArea.setMinimumSize(new Dimension(100, 50));
        messageArea.setMaximumSize(new Dimension(800, 300));
        messageArea.setPreferredSize(new Dimension(450, 100));
        // Project must already be assigned, because updateStyles picks the message colors from it.
        // The appends inside are queued on the event thread, so they run only after scrollPane
        // below exists.
        loadMessages();
        scrollPane = new JScrollPane(messageArea);
        scrollPane.setBorder(null);

        //add to the split pane
        this.setTopComponent(desktop);
        this.setBottomComponent(scrollPane);
        // No map is shown until setBasin opens one.
        mapPanel = null;
    }

    /**
     * Closes and disposes of all containing components
     */
    public void dispose() {
        // Listeners are stopped first so no project events arrive during teardown.
        if (projectListener != null) {
            projectListener.stopListening();
            projectListener = null;
        }
        if (managerListener != null) {
            managerListener.stopListening();
            managerListener = null;
        }
        if (selectionListener != null) {
            selectionListener.releaseReferences();
            selectionListener = null;
        }
        // Both this call and highlightResults read desktop, so they must run before desktop is
        // cleared. The removal tasks they queue keep their own frame references.
        closeMap(true);
        // An empty name queues a removal task for every result window.
        highlightResults(hms.model.ModelManager.MODE_NONE, "");
        desktop = null;
        scrollPane = null;
    }

    /**
     * Sets the basin of interest.  The call effectivly places a
     * call on the event thread to open the basin map
     * @param basin the target basin model
     */
    public void setBasin(BasinModel basin) {
        // Map work is queued on the event thread, so mapPanel may still hold the old map when this
        // returns. Basin names are matched with the model name comparator, and a same-named basin
        // only brings the existing map to the front. A map closed with its X counts as none.
        if (mapPanel != null && !mapPanel.isClosed()) {
            if (basin == null) {
                closeMap(false);
            } else if (ModelSettings.nameComparator().compare(basin.getName(), mapPanel.getBasinName()) == 0) {
                if (!mapPanel.isSelected()) {
                    SwingUtilities.invokeLater(new SelectMapTask(this));
                }
            } else {
                SwingUtilities.invokeLater(new ChangeMapTask(this, basin));
            }
        } else if (basin != null) {
            SwingUtilities.invokeLater(new OpenMapTask(this, basin));
        }
    }

    /**
     * Returns the map glyph
     * @return MapGlyphSet
     */
    public MapGlyphSet getMapGlyph() {
        //if there is a map panel, return the map glyph.  Otherwise
        //return null
        if (mapPanel != null) {
            return mapPanel.getGlyphSet();
        }
        return null;
    }

    /**
     * Closes and releases references to the current basin map if it is
     * showing
     * @param dispose boolean if true, dispose of the map components
     */
    public void closeMap(boolean dispose) {
        // With dispose set, the map is torn down at once on the calling thread, which should be
        // the event thread. Otherwise the close is queued.
        if (dispose) {
            if (mapPanel != null) {
                //make sure the map is not visable
                mapPanel.setVisible(false);
                mapPanel.releaseResources();
                mapPanel.dispose();
                desktop.remove(mapPanel);
                mapPanel = null;
            }
        } else {
            SwingUtilities.invokeLater(new CloseMapTask(this));
        }
    }

    /**
     * Sets the new project
     * @param mm the new project
     */
    public void setProject(ModelManager mm) {
        // Result windows are cleared and the map closed even when the same project is passed
        // again. Only the listener and styles depend on the project actually changing.
        highlightResults(hms.model.ModelManager.MODE_NONE, "");
        closeMap(false);
        //only change references if the project is different
        if (project == null || !project.equals(mm)) {
            project = mm;
            //close the current listener and replace with one using
            //the new project
            if (projectListener != null) {
                projectListener.stopListening();
                projectListener = null;
            }
            projectListener = new DataListener(this, project, this);
            // Recolors the message styles from the new project's program settings.
            updateStyles();
        }
    }

    /**
     * Accessor method returning the main desktop of the results
     * split pane.
     * @return JDesktopPane
     */
    /** Cascades the windows on the desktop. */
    public void arrangeFrames() {
        FrameController.cascade(desktop);
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    /**
     * Accessor for the mapPanel object.
     * @return BasinMapPanel mapPanel
     */
    public BasinMapPanel getMapPanel() {
        return mapPanel;
    }

    /**
     * An implementation of the Observer pattern.  This list responds
     * to changes in the data being observed.  Since the only data
     * realy being slated are basin element pre-selections it only
     * responds to lists of basin element names.  The method uses
     * the current project to generate a list of basin elements
     * and then calls its own select basin element method.
     * @param o Observable the object being observed
     * @param arg Object the object being passed to the observing
     * objects
     */
    public void update(Observable o, Object arg) {
        //make sure we are getting the pre select for basin elements
        //and there is a map panel active
        if (arg instanceof ArrayList && mapPanel != null) {
            //call the select element method
            selectBasinElements((ArrayList) arg);
        }
    }

    /**
     * Selects basin elements based on a list of element names.  It
     * uses the current basin to get the elements and uses the current
     * map to visually select the item
     * @param elementList array list of strings representing element names
     * to select
     */
    private void selectBasinElements(ArrayList elementList) {
        //check the list of elements and only select if there are some
        if (elementList.size() > 0) {
            // Reached only through update, which has already checked that a map is open. Project
            // must have a current basin.
            ArrayList list = new ArrayList();
            //get a reference to the current basin.  This is used to find
            //the elements that the program wants to select
            BasinModel basin = project.getBasinModel();
            String elementName;

            hms.model.basin.BasinElement2 element;
            for (Iterator i = elementList.iterator(); i.hasNext(); ) {
                elementName = (String) i.next();
                element = basin.getElement(elementName);
                // Names with no matching element in the current basin are skipped without notice.
                if (element != null) {
                    list.add(element);
                }
            }
            //get the glyph and call the select method
            BasinMapGlyph glyph = mapPanel.getBasinGlyph();
            if (glyph != null) {
                //clear the current selection and select the list
                glyph.clearSelection(false);
                glyph.addSelectedElements(list, false);
            }
        } else {
            //no items in the pre-selected list, clear the selection
            BasinMapGlyph glyph = mapPanel.getBasinGlyph();
            // An empty pre-selection list clears the map selection instead of leaving the old one.
            if (glyph != null) {
                //clear the current selection
                glyph.clearSelection();
            }
        }
    }

    /**
     * Appends the provided message to the message area using
     * the normal style.  The call is placed on the event thread.
     * @param message String the message to display
     */
    protected void appendMessage(String message) {
        // Code 0 selects the normal style, 1 the warning style and 2 the error style. The task
        // runs on the event thread in the order it was posted.
        SwingUtilities.invokeLater(new AppendMessageTask(this, 0, message));
    }

    /**
     * Appends a warning message to the message area.  The call is
     * placed on the event thread and uses the warning style
     * @param message String message to display
     */
    protected void appendWarning(String message) {
        SwingUtilities.invokeLater(new AppendMessageTask(this, 1, message));
    }

    /**
     * Appends an error message to the message pane.  The call is
     * placed on the event thread and uses the error text style
     * @param message String the error message to be displayed
     */
    protected void appendError(String message) {
        SwingUtilities.invokeLater(new AppendMessageTask(this, 2, message));
    }

    /**
     * Sets the view of the message window to its bottom,
     * effectivly placing all messages in sight
     */
    final void scrollToBottom() {
        //ad the scroll bar to the viewport, effectivly
        //making the last message in the list the one
        //the user sees
        Dimension pDim = scrollPane.getViewport().getViewSize();
        Dimension vDim = scrollPane.getViewport().getSize();
        // Offset that puts the end of the content at the bottom of the viewport. For example,
        // content 400 pixels high in a 100-pixel viewport gives y = 300.
        int y = pDim.height - vDim.height;
        Point v = new Point(0, y);
        scrollPane.getViewport().setViewPosition(v);
    }

    /**
     * Clears all messages from the message area on the event thread
     */
    protected void clearMessages() {
        SwingUtilities.invokeLater(new ClearMessagesTask(this));
    }

    /**
     * Posts a task on the event thread for each result window that matches
     * the mode and name, or for every result window when no name is given
     * @param mode the model mode
     * @param name the element name
     */
    public void highlightResults(int mode, String name) {
        // Despite the name, this queues a removal task for each matching result window. A null or
        // empty name matches every window. Frames of other types are left alone.
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            // Only the first matching instanceof branch handles a frame, so the order of these
            // checks matters for types that share a supertype.
            if (frames[i] instanceof ResultController) {
                ResultController rc = (ResultController) frames[i];
                if (name != null && name.length() > 0) {
                    if (rc.queryResult(mode, name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rc));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rc));
                }
            } else if (frames[i] instanceof ResultsFrame) {
                ResultsFrame rfr = (ResultsFrame) frames[i];
                if (name != null && name.length() > 0) {
                    if (rfr.queryPanel(mode, name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rfr));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rfr));
                }
            } else if (frames[i] instanceof ChartResultFrame) {
                ChartResultFrame crf = (ChartResultFrame) frames[i];
                if (name != null && name.length() > 0) {
                    // Chart frames carry their own mode. The fixed-mode branches below match only
                    // basin, element or reach mode respectively.
                    if (mode == crf.getKind() && ModelSettings.nameComparator().
                        equals(crf.getElementName(),
                               name)) {
                        SwingUtilities.invokeLater(new RemoveResultTask(this, crf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveResultTask2(this, crf));
                }
            } else if (frames[i] instanceof ResultFrame) {
                ResultFrame rf = (ResultFrame) frames[i];
                if (name != null && name.length() > 0) {
                    // These windows match only in basin mode. The name comparison uses the same
                    // comparator as setBasin.
                    if (mode == hms.model.ModelManager.MODE_BASIN &&
                        ModelSettings.nameComparator().
                        equals(rf.getResultTitle(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                }
            } else if (frames[i] instanceof hms.gui.results.ResultsFrame2) {
                hms.gui.results.ResultsFrame2 rf = (hms.gui.results.
                    ResultsFrame2) frames[i];
                if (name != null && name.length() > 0) {
                    if (mode == hms.model.ModelManager.MODE_BASIN &&
                        ModelSettings.nameComparator().
                        equals(rf.getElementName(), name)) {
                        SwingUtilities.invokeLater(new RemoveComponentTask(this, rf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                }
            } else if (frames[i] instanceof hms.gui.results.SummaryTableFrame) {
                hms.gui.results.SummaryTableFrame stf = (hms.gui.results.
                    SummaryTableFrame) frames[i];
                if (name != null && name.length() > 0) {
                    if (mode == hms.model.ModelManager.MODE_BASIN &&
                        ModelSettings.nameComparator().
                        equals(stf.getSummaryName(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, stf));
                    }
                } else {
                    SwingUtilities.invokeLater(new ResultsRemovalTask(this, stf));
                }
            } else if (frames[i] instanceof hms.gui.results.ResultsInternalFrame) {
                hms.gui.results.ResultsInternalFrame rf = (hms.gui.results.
                    ResultsInternalFrame) frames[i];
                if (name != null && name.length() > 0) {
                    // These windows match only in element mode.
                    if (mode == hms.model.ModelManager.MODE_ELEMENT &&
                        ModelSettings.nameComparator().
                        equals(rf.getResultName(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                }
            } else if (frames[i] instanceof hms.gui.results.
                       ReachResultFrame) {
                hms.gui.results.ReachResultFrame rf = (hms.gui.results.
                    ReachResultFrame) frames[i];
                if (name != null && name.length() > 0) {
                    if (mode == hms.model.ModelManager.MODE_ELEMENT &&
                        ModelSettings.nameComparator().
                        equals(rf.getResultName(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                }
            } else if (frames[i] instanceof hms.gui.results.OptResultFrame) {
                hms.gui.results.OptResultFrame rf = (hms.gui.results.
                    OptResultFrame) frames[i];
                if (name != null && name.length() > 0) {
                    if (mode == hms.model.ModelManager.MODE_ELEMENT &&
                        ModelSettings.nameComparator().
                        equals(rf.getResultTitle(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, rf));
                }
            } else if (frames[i] instanceof hms.gui.results.SummaryTableFrame2) {
                hms.gui.results.SummaryTableFrame2 stf = (hms.gui.results.
                    SummaryTableFrame2) frames[i];
                if (name != null && name.length() > 0) {
                    // Summary tables of this type match only in reach mode.
                    if (mode == hms.model.ModelManager.MODE_REACH &&
                        ModelSettings.nameComparator().
                        equals(stf.getSummaryName(), name)) {
                        SwingUtilities.invokeLater(new RemoveFrameTask(this, stf));
                    }
                } else {
                    SwingUtilities.invokeLater(new RemoveFrameTask(this, stf));
                }
            }
        }
    }

    /**
     * Updates the styles after a project change or option change
     */
    protected void updateStyles() {
        //get the current font family
        Font font = UIManager.getFont("TextField.font");
        // Font size is fixed at 11 points, and only the family follows the look and feel's text
        // field font.
        String fontFamily = font.getFamily();
        // With a project, projectManager must also be set, because the colors come from its
        // program settings.
        if (project != null) {
            //create the normal style
            normalStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(normalStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(normalStyle, fontFamily);
            StyleConstants.setFontSize(normalStyle, 11);
            StyleConstants.setForeground(normalStyle,
                                         projectManager.programSettings().getMessageColor());
            //create the warning style
            warningStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(warningStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(warningStyle, fontFamily);
            StyleConstants.setFontSize(warningStyle, 11);
            StyleConstants.setForeground(warningStyle,
                                         projectManager.programSettings().getWarningColor());
            //create the errorStyle
            errorStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(errorStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(errorStyle, fontFamily);
            StyleConstants.setFontSize(errorStyle, 11);
            StyleConstants.setForeground(errorStyle,
                                         projectManager.programSettings().getErrorColor());
        } else {
            normalStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(normalStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(normalStyle, fontFamily);
            StyleConstants.setFontSize(normalStyle, 11);
            StyleConstants.setForeground(normalStyle, Color.BLACK);
            //create the warning style
            warningStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(warningStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(warningStyle, fontFamily);
            StyleConstants.setFontSize(warningStyle, 11);
            StyleConstants.setForeground(warningStyle, Color.BLACK);
            //create the errorStyle
            errorStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(errorStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(errorStyle, fontFamily);
            StyleConstants.setFontSize(errorStyle, 11);
            StyleConstants.setForeground(errorStyle, Color.RED);
        }
    }

    /**
     * Loads the messages from the error processor
     */
    private void loadMessages() {
        //no changes should be made
        messageArea.setEditable(false);
        //reference the document of the text area
        document = messageArea.getDocument();

        //update the styles
        updateStyles();

        //get the messages
        if (ErrorProcessor.numberOfMessages() > 0) {
            // Codes hold one character per message at the same index, so the codes buffer must be
            // at least as long as the list. 'c' is an error, 'w' a warning and 'i' normal. Any
            // other code drops the message.
            List messages = ErrorProcessor.messageList();
            StringBuffer codes = ErrorProcessor.messageCodes();
            String message;
            char code;
            for (int i = 0; i < messages.size(); i++) {
                message = (String) messages.get(i);
                code = (char) codes.charAt(i);
                if (code == 'c') {
                    appendError(message);
                } else if (code == 'w') {
                    appendWarning(message);
                } else if (code == 'i') {
                    appendMessage(message);
                }
            }
        }
    }
}

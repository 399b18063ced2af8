/*
 * Opens the map's result and editing windows from names, looking each name up in the loaded model
 * and returning null when no window can be built. Every method first returns null if DataCache
 * holds no model. It then resolves its input: a run and element set from the data store, the
 * current or a named model context, or a computed analysis from the paired data store. Only after
 * the lookup succeeds is the window constructed with the given point and told to display or
 * refresh. A non-null result has therefore already been set up. The methods share no state and can
 * be called in any order.
 */
package hms.gui;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;

public class MapToolFactory {
    /**
     * Private so no instance is made; every member is static.
     */
    private MapToolFactory() {
    }

    /**
     * Needs only a loaded model; the list and visible flag go straight to display, and no element
     * is looked up.
     */
    public static ListSelectionFrame createListSelectionTool(List list, Point point, boolean visible) {
        ListSelectionFrame frame = null;
        // With no model loaded there is nothing to show, so null is returned before any lookup;
        // every factory method starts this way.
        if (DataCache.getModel() == null) {
            return frame;
        }
        frame = new ListSelectionFrame(point);
        frame.display(list, visible);
        return frame;
    }

    /**
     * Like createListSelectionTool, but opens a TimeSeriesTableFrame2 and passes showButtons to
     * showTable.
     */
    public static TimeSeriesTableFrame2 createListEditTool(List list, Point point, boolean showButtons) {
        TimeSeriesTableFrame2 frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        frame = new TimeSeriesTableFrame2(point);
        frame.showTable(list, showButtons);
        return frame;
    }

    /**
     * Opens a GlobalSummaryWindow for the run; the frame gets the run, while the element set
     * serves only as an availability check.
     */
    public static GlobalSummaryWindow createSingleObjectTool(String runName, Point point, boolean showButtons) {
        GlobalSummaryWindow frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        // Run and element set are both fetched by runName; a null from either, or an element set
        // that is not available, leaves the result null.
        Run run = DataCache.getModel().getDataStore().getRun(runName);
        ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(runName);
        // The null checks come before isAvailable so a missing element set does not throw.
        if (run != null && elementSet != null && elementSet.isAvailable()) {
            frame = new GlobalSummaryWindow(run, point);
            frame.display(showButtons);
        }
        return frame;
    }

    /**
     * With MODE_BASIN, elementName is resolved in the element set of the run named runName. With
     * MODE_ELEMENT, it is resolved in the active context, and runName is ignored. Any other mode
     * returns null.
     */
    public static SummaryTableFrame2 createLinkTool(int resultMode, String runName, String elementName, Point point, boolean showButtons) {
        SummaryTableFrame2 summaryTableFrame2 = null;
        if (DataCache.getModel() == null) {
            return summaryTableFrame2;
        }
        if (resultMode == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(runName);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(runName);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                // getElement finds the element by name in the run's basin; no match leaves the
                // frame unbuilt and null returned.
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(elementName);
                if (basinElement2 != null) {
                    summaryTableFrame2 = new SummaryTableFrame2(run, basinElement2, point);
                    summaryTableFrame2.showSummary(showButtons);
                }
            }
        } else if (resultMode == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            // hasResults is checked before getBasin so a context without results never has its
            // basin queried.
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
                if (basinElement2 != null) {
                    // In this branch the frame gets the context instead of a run, through a
                    // different constructor.
                    summaryTableFrame2 = new SummaryTableFrame2(modelContext, basinElement2, point);
                    summaryTableFrame2.showSummary(showButtons);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return summaryTableFrame2;
    }

    /**
     * Uses the same lookups as createLinkTool for both modes, but builds a GraphFrame and passes
     * showToolbar to showGraph; modes other than MODE_BASIN and MODE_ELEMENT give null.
     */
    public static GraphFrame createLinkEditTool(int resultMode, String runName, String elementName, Point point, boolean showToolbar) {
        GraphFrame graphFrame = null;
        if (DataCache.getModel() == null) {
            return graphFrame;
        }
        if (resultMode == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(runName);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(runName);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(elementName);
                if (basinElement2 != null) {
                    graphFrame = new GraphFrame(run, basinElement2, point);
                    graphFrame.showGraph(showToolbar);
                }
            }
        } else if (resultMode == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
                if (basinElement2 != null) {
                    graphFrame = new GraphFrame(modelContext, basinElement2, point);
                    graphFrame.showGraph(showToolbar);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return graphFrame;
    }

    /**
     * Uses the same branches as createLinkTool, building a ResultsFrame and calling showResults;
     * an unknown mode or a failed lookup returns null.
     */
    public static ResultsFrame createLinkMoveTool(int resultMode, String runName, String elementName, Point point, boolean showButtons) {
        ResultsFrame resultsFrame = null;
        if (DataCache.getModel() == null) {
            return resultsFrame;
        }
        if (resultMode == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(runName);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(runName);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(elementName);
                if (basinElement2 != null) {
                    resultsFrame = new ResultsFrame(run, basinElement2, point);
                    resultsFrame.showResults(showButtons);
                }
            }
        } else if (resultMode == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
                if (basinElement2 != null) {
                    resultsFrame = new ResultsFrame(modelContext, basinElement2, point);
                    resultsFrame.showResults(showButtons);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return resultsFrame;
    }

    /**
     * The analysis is found by name as ElementKind.ANALYSIS and must be computed; the frame is
     * given the name rather than the analysis object.
     */
    public static PointFrame createPointTool(String analysisName, Point point, boolean visible) {
        PointFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        Analysis analysis = DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
        // The && stops at null, so the cast and isComputed run only on a found analysis; an
        // analysis that is not a DataSetListener throws ClassCastException.
        if (analysis != null && ((DataSetListener) analysis).isComputed()) {
            frame = new PointFrame(point, analysisName);
            frame.display(visible);
        }
        return frame;
    }

    /**
     * Opens a SummaryTableFrame for the named context and refreshes it with showButtons; any
     * failed check returns null.
     */
    public static SummaryTableFrame createAreaTool(String trialName, Point point, boolean showButtons) {
        SummaryTableFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        // The context named trialName must exist and have results.
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new SummaryTableFrame(point, trialName);
            frame.refresh(showButtons);
        }
        return frame;
    }

    /**
     * Same checks as createAreaTool; it differs only in building a SummaryTableFrame3 and calling
     * refreshAsync.
     */
    public static SummaryTableFrame3 createZoneTool(String trialName, Point point, boolean showButtons) {
        SummaryTableFrame3 frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new SummaryTableFrame3(point, trialName);
            frame.refreshAsync(showButtons);
        }
        return frame;
    }

    /**
     * index is passed to IndexedFrame unchecked; the context check matches createAreaTool.
     */
    public static IndexedFrame createIndexedTool(String trialName, int index, Point point, boolean visible) {
        IndexedFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new IndexedFrame(point, trialName, index);
            frame.display(visible);
        }
        return frame;
    }

    /**
     * The context here comes from findContext by trialName, unlike the MODE_ELEMENT branches of
     * the link tools, which use the current context.
     */
    public static ResultDialog createNodeTool(String trialName, String elementName, Point point, boolean showButtons) {
        ResultDialog frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            // elementName is looked up in the basin of the context named trialName; no match gives null.
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
            if (basinElement2 != null) {
                frame = new ResultDialog(trialName, basinElement2, point);
                frame.display(showButtons);
            }
        }
        return frame;
    }

    /**
     * Same lookups as createNodeTool, opening a SubGraphFrame and passing showToolbar to display.
     */
    public static SubGraphFrame createNodeEditTool(String trialName, String elementName, Point point, boolean showToolbar) {
        SubGraphFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
            if (basinElement2 != null) {
                frame = new SubGraphFrame(trialName, basinElement2, point);
                frame.display(showToolbar);
            }
        }
        return frame;
    }

    /**
     * Same lookups as createNodeTool, opening a TimeSeriesTableFrame and calling updateView.
     */
    public static TimeSeriesTableFrame createNodeMoveTool(String trialName, String elementName, Point point, boolean showButtons) {
        TimeSeriesTableFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(trialName);
        if (modelContext != null && modelContext.hasResults()) {
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(elementName);
            if (basinElement2 != null) {
                frame = new TimeSeriesTableFrame(trialName, basinElement2, point);
                frame.updateView(showButtons);
            }
        }
        return frame;
    }

    /**
     * analysisName names the analysis, groupName a group within it and elementName the element. Returns null
     * unless the analysis is computed and an element name matches.
     */
    public static CurveListener createSegmentTool(String analysisName, String groupName, String elementName, Point point, boolean showButtons) {
        CurveListener curveListener = null;
        if (DataCache.getModel() == null) {
            return curveListener;
        }
        // The find result is cast to DataSetListener; a null passes the cast and fails the check
        // below, giving null.
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            // The group is found by groupName and cast to DataAccessGroup, and its elements are
            // then loaded and scanned.
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(groupName);
            BasinElement2 basinElement2 = null;
            // Scans for the first element whose name the collator calls equal to elementName. A
            // match breaks out with basinElement2 set, and each miss resets it to null, so an
            // empty group or no match ends with null. With elements A, B, C and elementName B, the
            // loop stops at B and never reads C.
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                // Names compare by the ModelSettings collator rather than String.equals, so names
                // the collator treats as equal can match even when their characters differ.
                if (ModelSettings.getCollator().equals(basinElement2.getName(), elementName)) break;
                basinElement2 = null;
            }
            // Only a matched element opens a CurveListener, which receives both names as well as
            // the element.
            if (basinElement2 != null) {
                curveListener = new CurveListener(analysisName, groupName, basinElement2, point);
                curveListener.display(showButtons);
            }
        }
        return curveListener;
    }

    /**
     * Same analysis, group and element search as createSegmentTool, opening a SegmentEditFrame
     * with showToolbar.
     */
    public static SegmentEditFrame createSegmentEditTool(String analysisName, String groupName, String elementName, Point point, boolean showToolbar) {
        SegmentEditFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(groupName);
            BasinElement2 basinElement2 = null;
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                if (ModelSettings.getCollator().equals(basinElement2.getName(), elementName)) break;
                basinElement2 = null;
            }
            if (basinElement2 != null) {
                frame = new SegmentEditFrame(analysisName, groupName, basinElement2, point);
                frame.display(showToolbar);
            }
        }
        return frame;
    }

    /**
     * Same search again, opening a ResultDialog2 that receives the analysis and group names with
     * the element.
     */
    public static ResultDialog2 createSegmentMoveTool(String analysisName, String groupName, String elementName, Point point, boolean showButtons) {
        ResultDialog2 resultDialog2 = null;
        if (DataCache.getModel() == null) {
            return resultDialog2;
        }
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(groupName);
            BasinElement2 basinElement2 = null;
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                if (ModelSettings.getCollator().equals(basinElement2.getName(), elementName)) break;
                basinElement2 = null;
            }
            if (basinElement2 != null) {
                resultDialog2 = new ResultDialog2(analysisName, groupName, basinElement2, point);
                resultDialog2.display(showButtons);
            }
        }
        return resultDialog2;
    }
}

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

/**
 * Static factories for map tool windows. Each returns null and creates nothing when no model is
 * loaded or when the named run, context, analysis or element cannot be resolved, so callers must
 * check for null.
 */
public class MapToolFactory {
    /**
     * Holds only static methods and is not meant to be instantiated.
     */
    private MapToolFactory() {
    }

    public static ListSelectionFrame createListSelectionTool(List list, Point point, boolean bl) {
        ListSelectionFrame frame = null;
        // Checked first because every lookup below goes through DataCache.getModel().
        if (DataCache.getModel() == null) {
            return frame;
        }
        frame = new ListSelectionFrame(point);
        frame.display(list, bl);
        return frame;
    }

    public static TimeSeriesTableFrame2 createListEditTool(List list, Point point, boolean bl) {
        TimeSeriesTableFrame2 frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        frame = new TimeSeriesTableFrame2(point);
        frame.showTable(list, bl);
        return frame;
    }

    public static GlobalSummaryWindow createSingleObjectTool(String string, Point point, boolean bl) {
        GlobalSummaryWindow frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        // The same name looks up both the run and its element set. Both must exist, and the set
        // must be available.
        Run run = DataCache.getModel().getDataStore().getRun(string);
        ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(string);
        if (run != null && elementSet != null && elementSet.isAvailable()) {
            frame = new GlobalSummaryWindow(run, point);
            frame.display(bl);
        }
        return frame;
    }

    /**
     * With MODE_BASIN, string2 is resolved in the element set of the run named string. With
     * MODE_ELEMENT, it is resolved in the active context, and string is ignored. Any other mode
     * returns null.
     */
    public static SummaryTableFrame2 createLinkTool(int n, String string, String string2, Point point, boolean bl) {
        SummaryTableFrame2 summaryTableFrame2 = null;
        if (DataCache.getModel() == null) {
            return summaryTableFrame2;
        }
        if (n == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(string);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(string);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(string2);
                if (basinElement2 != null) {
                    summaryTableFrame2 = new SummaryTableFrame2(run, basinElement2, point);
                    summaryTableFrame2.showSummary(bl);
                }
            }
        } else if (n == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            // No active context, or an active context without results, gives null.
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
                if (basinElement2 != null) {
                    summaryTableFrame2 = new SummaryTableFrame2(modelContext, basinElement2, point);
                    summaryTableFrame2.showSummary(bl);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return summaryTableFrame2;
    }

    /**
     * Resolves the mode, run and element by the same rules as createLinkTool.
     */
    public static GraphFrame createLinkEditTool(int n, String string, String string2, Point point, boolean bl) {
        GraphFrame graphFrame = null;
        if (DataCache.getModel() == null) {
            return graphFrame;
        }
        if (n == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(string);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(string);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(string2);
                if (basinElement2 != null) {
                    graphFrame = new GraphFrame(run, basinElement2, point);
                    graphFrame.showGraph(bl);
                }
            }
        } else if (n == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
                if (basinElement2 != null) {
                    graphFrame = new GraphFrame(modelContext, basinElement2, point);
                    graphFrame.showGraph(bl);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return graphFrame;
    }

    /**
     * Resolves the mode, run and element by the same rules as createLinkTool.
     */
    public static ResultsFrame createLinkMoveTool(int n, String string, String string2, Point point, boolean bl) {
        ResultsFrame resultsFrame = null;
        if (DataCache.getModel() == null) {
            return resultsFrame;
        }
        if (n == ModelManager.MODE_BASIN) {
            Run run = DataCache.getModel().getDataStore().getRun(string);
            ElementSet elementSet = DataCache.getModel().getDataStore().getElementSet(string);
            if (run != null && elementSet != null && elementSet.isAvailable()) {
                BasinElement2 basinElement2 = elementSet.getBasinElement().getElement(string2);
                if (basinElement2 != null) {
                    resultsFrame = new ResultsFrame(run, basinElement2, point);
                    resultsFrame.showResults(bl);
                }
            }
        } else if (n == ModelManager.MODE_ELEMENT) {
            ModelContext modelContext = DataCache.getModel().getDataFiles().currentContext();
            if (modelContext != null && modelContext.hasResults()) {
                BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
                if (basinElement2 != null) {
                    resultsFrame = new ResultsFrame(modelContext, basinElement2, point);
                    resultsFrame.showResults(bl);
                }
            }
        } else {
            int mode = ModelManager.MODE_REACH;
        }
        return resultsFrame;
    }

    public static PointFrame createPointTool(String string, Point point, boolean bl) {
        PointFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        Analysis analysis = DataCache.getModel().getPairedDataStore().find(string, ElementKind.ANALYSIS, false);
        // The analysis found must implement DataSetListener or the cast throws ClassCastException.
        // It must also be computed before a frame is made.
        if (analysis != null && ((DataSetListener) analysis).isComputed()) {
            frame = new PointFrame(point, string);
            frame.display(bl);
        }
        return frame;
    }

    public static SummaryTableFrame createAreaTool(String string, Point point, boolean bl) {
        SummaryTableFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        // The context named string must exist and have results.
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new SummaryTableFrame(point, string);
            frame.refresh(bl);
        }
        return frame;
    }

    public static SummaryTableFrame3 createZoneTool(String string, Point point, boolean bl) {
        SummaryTableFrame3 frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new SummaryTableFrame3(point, string);
            frame.refreshAsync(bl);
        }
        return frame;
    }

    public static IndexedFrame createIndexedTool(String string, int n, Point point, boolean bl) {
        IndexedFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            frame = new IndexedFrame(point, string, n);
            frame.display(bl);
        }
        return frame;
    }

    public static ResultDialog createNodeTool(String string, String string2, Point point, boolean bl) {
        ResultDialog frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            // string2 is looked up in the basin of the context named string; no match gives null.
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
            if (basinElement2 != null) {
                frame = new ResultDialog(string, basinElement2, point);
                frame.display(bl);
            }
        }
        return frame;
    }

    public static SubGraphFrame createNodeEditTool(String string, String string2, Point point, boolean bl) {
        SubGraphFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
            if (basinElement2 != null) {
                frame = new SubGraphFrame(string, basinElement2, point);
                frame.display(bl);
            }
        }
        return frame;
    }

    public static TimeSeriesTableFrame createNodeMoveTool(String string, String string2, Point point, boolean bl) {
        TimeSeriesTableFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        ModelContext modelContext = DataCache.getModel().getDataFiles().findContext(string);
        if (modelContext != null && modelContext.hasResults()) {
            BasinElement2 basinElement2 = modelContext.getBasin(true).getElement(string2);
            if (basinElement2 != null) {
                frame = new TimeSeriesTableFrame(string, basinElement2, point);
                frame.updateView(bl);
            }
        }
        return frame;
    }

    /**
     * string names the analysis, string2 a group within it and string3 the element. Returns null
     * unless the analysis is computed and an element name matches.
     */
    public static CurveListener createSegmentTool(String string, String string2, String string3, Point point, boolean bl) {
        CurveListener curveListener = null;
        if (DataCache.getModel() == null) {
            return curveListener;
        }
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(string, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            // Assumes the group is a DataAccessGroup. A null group would throw at loadElements.
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(string2);
            BasinElement2 basinElement2 = null;
            // Linear search that compares names with the model's collator rather than
            // String.equals, so matching follows the collator's rules. With duplicate names the
            // first match wins, and an empty list gives null.
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                if (ModelSettings.getCollator().equals(basinElement2.getName(), string3)) break;
                // Reset after each miss so that, when no name matches, null remains instead of the
                // last element.
                basinElement2 = null;
            }
            if (basinElement2 != null) {
                curveListener = new CurveListener(string, string2, basinElement2, point);
                curveListener.display(bl);
            }
        }
        return curveListener;
    }

    /**
     * Resolves the analysis, group and element by the same rules as createSegmentTool.
     */
    public static SegmentEditFrame createSegmentEditTool(String string, String string2, String string3, Point point, boolean bl) {
        SegmentEditFrame frame = null;
        if (DataCache.getModel() == null) {
            return frame;
        }
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(string, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(string2);
            BasinElement2 basinElement2 = null;
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                if (ModelSettings.getCollator().equals(basinElement2.getName(), string3)) break;
                basinElement2 = null;
            }
            if (basinElement2 != null) {
                frame = new SegmentEditFrame(string, string2, basinElement2, point);
                frame.display(bl);
            }
        }
        return frame;
    }

    /**
     * Resolves the analysis, group and element by the same rules as createSegmentTool.
     */
    public static ResultDialog2 createSegmentMoveTool(String string, String string2, String string3, Point point, boolean bl) {
        ResultDialog2 resultDialog2 = null;
        if (DataCache.getModel() == null) {
            return resultDialog2;
        }
        DataSetListener dataSetListener = (DataSetListener) DataCache.getModel().getPairedDataStore().find(string, ElementKind.ANALYSIS, false);
        if (dataSetListener != null && dataSetListener.isComputed()) {
            DataAccessGroup dataAccessGroup = (DataAccessGroup) dataSetListener.getGroup(string2);
            BasinElement2 basinElement2 = null;
            Iterator iterator = dataAccessGroup.loadElements().iterator();
            while (iterator.hasNext()) {
                basinElement2 = (BasinElement2) iterator.next();
                if (ModelSettings.getCollator().equals(basinElement2.getName(), string3)) break;
                basinElement2 = null;
            }
            if (basinElement2 != null) {
                resultDialog2 = new ResultDialog2(string, string2, basinElement2, point);
                resultDialog2.display(bl);
            }
        }
        return resultDialog2;
    }
}

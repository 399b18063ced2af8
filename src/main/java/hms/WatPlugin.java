package hms;

import com.ixnebex.model.ComputeProgressListener;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.RunTimeWindow;

import hec2.wat.map.DiversionElement;
import hec2.wat.map.GraphicElement;
import hec2.wat.map.IconElement;
import hec2.wat.map.JunctionElement;
import hec2.wat.map.ReachElement;
import hec2.wat.map.ReservoirElement;
import hec2.wat.model.DataLocation;
import hec2.wat.model.GeoLocation;
import hec2.wat.model.ModelAlternative;

import hms.gui.DialogWindow;
import hms.gui.GlobalSummaryWindow;
import hms.gui.GraphFrame;
import hms.gui.MapToolFactory;
import hms.gui.ResultsFrame;
import hms.gui.SummaryTableFrame2;
import hms.gui.ViewerOpener;
import hms.gui.results.DataDisplayInfo;
import hms.model.ComputeControl;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.CanvasElement;
import hms.model.basin.DiversionElement2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.Run;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Plugin through which a client application passes control of the execution
 * of a model to HEC-HMS.
 *
 */
public class WatPlugin
{
    /**
     * Assigned only for the span of computeRun and cleared after it. The report methods below
     * dereference it, so calling them outside a compute throws NullPointerException.
     */
    private ComputeProgressListener progressListener;

    /**
     *
     */
    public WatPlugin()
    {
        // The Hms instance is built for the side effects of its constructor. The reference itself
        // is dropped.
        @SuppressWarnings("unused")
        Hms hms = new Hms(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Client will call these methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Clients can call this method to stop a compute run.
     */
    public boolean cancelCompute()
    {
        // The cancel flag is set through a static call, and only while a project is open and has a
        // current compute. Otherwise nothing is flagged and false is returned.
        boolean retVal = false;
        ProjectManager hmsEngine = Hms.hmsEngine();
        if ((hmsEngine.project() != null) && (hmsEngine.project().currentCompute() != null))
        {
            ComputeControl.setCanceled(true);
            retVal = true;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a specified model component editor.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementName
     *            The name of the model object the reference.
     * @param screenPoint
     *            Where to place the editor.
     */
    public boolean openEditor(String runName, String elementName, Point screenPoint)
    {
        // The component type is looked up by run name, while the viewer is opened for elementName.
        boolean retVal = true;
        String type = "";
        // Any exception in this chain leaves type as "". This covers no open project, no data set,
        // or no component for runName. Both handlers then return false.
        try
        {
            type = Hms.hmsEngine().project().getDataStore().findComponent(runName).getBasinName();
        }
        catch (NullPointerException npe)
        {
            if (type == null || type.length() < 1)
            {
                return false;
            }
        }
        catch (Throwable t)
        {
            if (type == null || type.length() < 1)
            {
                return false;
            }
            throw t;
        }

        DialogWindow editor;
        if (type != null && type.length() >= 1)
        {
            editor = ViewerOpener.openViewer(type, elementName, screenPoint);
        }
        else
        {
            editor = null;
            retVal = false;
        }

        if (editor != null)
        {
            // Setting always-on-top and clearing it at once raises the window above others without
            // leaving it pinned there.
            editor.setAlwaysOnTop(true);
            editor.setAlwaysOnTop(false);
        }
        else
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a specified component graph.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementName
     *            The name of the model object the reference.
     * @param screenPoint
     *            Where to place the graph.
     */
    public boolean openGraph(String runName, String elementName, Point screenPoint)
    {
        boolean retVal = true;
        // Returns false when the factory yields no frame.
        GraphFrame graph = MapToolFactory.createLinkEditTool(ModelManager.MODE_BASIN, runName, elementName, screenPoint, false);
        if (graph != null)
        {
            // Raises the frame once, as in openEditor.
            graph.setAlwaysOnTop(true);
            graph.setAlwaysOnTop(false);
        }
        else
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a graph of the outflow of several
     * components.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementNames
     *            The names of the model object the reference.
     * @param screenPoint
     *            Where to place the graph.
     */
    public boolean multiGraph(String runName, List elementNames, Point screenPoint)
    {
        boolean retVal = true;
        // Each entry must be a String, or the cast throws ClassCastException. Every name becomes
        // an Outflow display entry for the same run.
        List<DataDisplayInfo> ddList = new ArrayList();
        Iterator it = elementNames.iterator();
        while (it.hasNext())
        {
            String elementName = (String) it.next();
            ddList.add(new DataDisplayInfo(1, elementName, runName, "Outflow"));
        }

        if (MapToolFactory.createListSelectionTool(ddList, null, true) != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Clients can call this method to open a specified component summary.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementName
     *            The name of the model object the reference.
     * @param screenPoint
     *            Where to place the summary.
     */
    public boolean openSummary(String runName, String elementName, Point screenPoint)
    {
        boolean retVal = true;
        // Returns false when the factory yields no frame.
        SummaryTableFrame2 inFrame = MapToolFactory.createLinkTool(ModelManager.MODE_BASIN, runName, elementName, screenPoint, false);
        if (inFrame != null)
        {
            inFrame.setAlwaysOnTop(true);
            inFrame.setAlwaysOnTop(false);
        }
        else
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a specified global summary.
     *
     * @param runName
     *            The name of the run the reference.
     */
    public boolean openGlobalSummary(String runName, Point screenPoint)
    {
        boolean retVal = true;
        // Returns false when no window is created for runName.
        GlobalSummaryWindow inFrame = MapToolFactory.createSingleObjectTool(runName, screenPoint, false);
        if (inFrame != null)
        {
            inFrame.setAlwaysOnTop(true);
            inFrame.setAlwaysOnTop(false);
        }
        else
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a specified component time-series
     * table.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementName
     *            The name of the model object the reference.
     * @param screenPoint
     *            Where to place the table.
     */
    public boolean openTimeSeries(String runName, String elementName, Point screenPoint)
    {
        boolean retVal = true;
        // Returns false when the factory yields no frame.
        ResultsFrame inFrame = MapToolFactory.createLinkMoveTool(ModelManager.MODE_BASIN, runName, elementName, screenPoint, false);
        if (inFrame != null)
        {
            inFrame.setAlwaysOnTop(true);
            inFrame.setAlwaysOnTop(false);
        }
        else
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Clients can call this method to open a time-series table of the outflow
     * of several components.
     *
     * @param runName
     *            The name of the run the reference.
     * @param elementNames
     *            The names of the model object the reference.
     * @param screenPoint
     *            Where to place the table.
     */
    public boolean multiTimeSeriesTable(String runName, List elementNames, Point screenPoint)
    {
        boolean retVal = true;
        // Same list building as multiGraph, but handed to the list edit tool.
        List<DataDisplayInfo> ddList = new ArrayList();
        Iterator it = elementNames.iterator();
        while (it.hasNext())
        {
            String elementName = (String) it.next();
            ddList.add(new DataDisplayInfo(1, elementName, runName, "Outflow"));
        }

        if (MapToolFactory.createListEditTool(ddList, null, true) != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Get the name of the current project.
     */
    public String getCurrentProjectName()
    {
        // Returns "" when no project is open.
        String retVal = "";
        ProjectManager hmsEngine = Hms.hmsEngine();
        if (hmsEngine.project() != null)
        {
            retVal = hmsEngine.project().getName();
        }
        return retVal;
    }

    /**
     * Get the HEC-HMS version number.
     */
    public String getVersion()
    {
        // With minor "2" and an empty revision, three parts still give "3.2". A non-empty build
        // tag is appended with no separator.
        String version = VersionInfo.formatVersion(3);
        String buildTag = VersionInfo.getBuildTag();
        if (buildTag != null && buildTag.length() > 0)
        {
            version = version.concat(buildTag);
        }

        return version;
    }

    /**
     * Get the runs in the current project.
     */
    public Hashtable getRunTable()
    {
        // Maps run name to run description. Hashtable rejects null keys and values, so a run with
        // a null name or description throws NullPointerException. A repeated name keeps the later
        // run's description.
        Hashtable runTable = new Hashtable();
        ProjectManager hmsEngine = Hms.hmsEngine();
        if (hmsEngine.project() != null)
        {
            DataStore hmsDataSet = hmsEngine.project().getDataStore();
            if (hmsDataSet != null)
            {
                List dataSetRuns = hmsDataSet.getRuns();
                for (Iterator it = dataSetRuns.iterator(); it.hasNext();)
                {
                    Run nextRun = (Run) it.next();
                    runTable.put(nextRun.getName(), nextRun.getDescription());
                }
            }
        }
        return runTable;
    }

    /**
     * Save all elements in the current project.
     */
    public int saveAll()
    {
        // Returns -1 when no project is open. Otherwise returns whatever runAll() reports.
        int retval = -1;
        ProjectManager hmsEngine = Hms.hmsEngine();
        if (hmsEngine.project() != null)
        {
            retval = hmsEngine.project().runAll();
        }
        return retval;
    }

    /**
     * Returns whether the run has to be computed for the given start time.
     *
     */
    public boolean needToCompute(ModelAlternative run, HecTime alternativeStartTime)
    {
        // The answer is inverted. It is false only when the run's element set reports ready at the
        // start time. No project, or no element set for the run name, means a compute is needed.
        boolean retVal = false;
        String runName = run.getName();
        ModelManager hmsManager = Hms.hmsEngine().project();
        if (hmsManager != null)
        {
            ElementSet runElemSet = hmsManager.getDataStore().findElementSet(runName);
            if (runElemSet != null)
            {
                retVal = runElemSet.isReadyAt(alternativeStartTime);
            }
        }
        if (retVal)
        {
            return false;
        }
        return true;
    }

    /**
     * Computes the specified run over the run's time window and writes the
     * results to the run's DSS file.
     *
     */
    public boolean computeRun(ModelAlternative run, ComputeProgressListener listener)
    {
        boolean retVal = false;
        ModelManager hmsManager = Hms.hmsEngine().project();
        if (hmsManager != null)
        {
            // Proceeds only when switching to the run returns 0. Any other code returns false
            // without touching the control settings.
            if (hmsManager.setMode(run.getName(), ModelManager.MODE_BASIN) == 0)
            {
                RunTimeWindow window = run.getRunTimeWindow();

                // The client's time window overwrites the project's control start and end, and it
                // is saved before the compute. The stored control therefore changes on every call.
                ControlModel control2 = hmsManager.getControlModel();
                control2.setStartTime(window.getStartTime());
                control2.setEndTime(window.getEndTime());
                hmsManager.saveControl();

                // The listener is assigned before the compute starts and cleared only after the
                // task is stopped and references released. This keeps the report methods working
                // while the compute is in progress.
                progressListener = listener;
                ComputeTask computeTask = new ComputeTask(this, this, hmsManager);
                ComputeCleanup cleanup = new ComputeCleanup(this, this);
                int hmsComputeResultCode = hmsManager.computeModel(true);
                computeTask.stop();
                cleanup.releaseReferences();
                progressListener = null;

                // Success needs both a result code of 0 and a positive export count. An export
                // count of zero or less turns the result false.
                if (hmsComputeResultCode == 0)
                {
                    retVal = true;
                    // Exports into the run's DSS file under the run's F part. getDataLocations
                    // rewrites paths to that same F part.
                    if (hmsManager.getSettings().renameDssRecords(run.getDssFilename(),
                                                   run.getFpart()) <= 0)
                    {
                        retVal = false; // results are needed
                    }
                }
            }
        }
        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // HEC-HMS calls these methods to update progress
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    void reportPosition(double position)
    {
        // The cast truncates toward zero, so 42.9 is reported as 42.
        progressListener.setModelPosition((int) position);
    }

    void reportError(String s)
    {
        progressListener.addErrorMessage(s);
    }

    final void reportWarning(String s)
    {
        progressListener.addWarningMessage(s);
    }

    final void reportMessage(String s)
    {
        progressListener.addMessage(s);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Map elements of a run
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public List getElementList(String argRunName)
    {
        // Converts each basin element of the run into a map graphic. Types not listed below are
        // skipped. No project, an unknown run, or an empty basin all yield an empty list.
        List retVal = new ArrayList();
        ProjectManager hmsEngine = Hms.hmsEngine();
        if (hmsEngine.project() != null)
        {
            ElementSet modelElementSet = hmsEngine.project().getDataStore().findElementSet(argRunName);
            if (modelElementSet != null)
            {
                List<BasinElement2> basinElementList = modelElementSet.getBasinElement().getElements(ElementType.ALL);
                if (basinElementList.size() > 0)
                {
                    Iterator it = basinElementList.iterator();
                    while (it.hasNext())
                    {
                        BasinElement2 nextElement = (BasinElement2) it.next();
                        if (nextElement.getElementType().equals(ElementType.REACH))
                        {
                            // A reach becomes a two-point line from its canvas start to its canvas
                            // end.
                            ReachElement reachElement = new ReachElement();
                            reachElement.setName(nextElement.getName());
                            reachElement.setDescription(nextElement.getDescription());
                            CanvasElement nextCart = nextElement.getCanvasElement();
                            WorldPt firstPt = new WorldPt(nextCart.getFromCanvasX(), nextCart.getFromCanvasY());
                            WorldPt lastPt = new WorldPt(nextCart.getCanvasX(), nextCart.getCanvasY());
                            WorldLine wl = new WorldLine();
                            wl.pts.add(firstPt);
                            wl.pts.add(lastPt);
                            reachElement.setLine(wl);
                            retVal.add(reachElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.JUNCTION))
                        {
                            JunctionElement jeElement = new JunctionElement();
                            jeElement.setName(nextElement.getName());
                            jeElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt jePt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            jeElement.setPoint(jePt);
                            retVal.add(jeElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.SUBBASIN))
                        {
                            IconElement subElement = new IconElement();
                            subElement.setName(nextElement.getName());
                            subElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt subPt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            subElement.setPoint(subPt);
                            subElement.setType("Subbasin");
                            retVal.add(subElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.DIVERSION))
                        {
                            // The cast below relies on every diversion-type element being a
                            // DiversionElement2. The line to the target is added only when a
                            // target exists. Otherwise only the reference point is set.
                            DiversionElement dbElement = new DiversionElement();
                            dbElement.setName(nextElement.getName());
                            dbElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt firstPt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            dbElement.setReferencePt(firstPt);
                            BasinElement2 target = ((DiversionElement2) nextElement).getDiversionTarget();
                            if (target != null)
                            {
                                CanvasElement jntCart = target.getCanvasElement();
                                WorldPt lastPt = new WorldPt(jntCart.getCanvasX(), jntCart.getCanvasY());
                                WorldLine wl = new WorldLine();
                                wl.pts.add(firstPt);
                                wl.pts.add(lastPt);
                                dbElement.setLine(wl);
                            }
                            retVal.add(dbElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.RESERVOIR))
                        {
                            ReservoirElement repElement = new ReservoirElement();
                            repElement.setName(nextElement.getName());
                            repElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt repPt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            repElement.setReferencePt(repPt);
                            retVal.add(repElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.SOURCE))
                        {
                            IconElement sourceElement = new IconElement();
                            sourceElement.setName(nextElement.getName());
                            sourceElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt sourcePt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            sourceElement.setPoint(sourcePt);
                            sourceElement.setType("Source");
                            retVal.add(sourceElement);
                        }
                        else if (nextElement.getElementType().equals(ElementType.SINK))
                        {
                            IconElement sinkElement = new IconElement();
                            sinkElement.setName(nextElement.getName());
                            sinkElement.setDescription(nextElement.getDescription());
                            CanvasElement smdeCart = nextElement.getCanvasElement();
                            WorldPt sinkPt = new WorldPt(smdeCart.getCanvasX(), smdeCart.getCanvasY());
                            sinkElement.setPoint(sinkPt);
                            sinkElement.setType("Sink");
                            retVal.add(sinkElement);
                        }
                    }
                    // Link subbasins and sources to their downstream elements
                    for (int i = 0; i < basinElementList.size(); i++)
                    {
                        BasinElement2 nextItemInList = (BasinElement2) basinElementList.get(i);
                        if ((nextItemInList.getElementType().equals(ElementType.SUBBASIN))
                                || (nextItemInList.getElementType().equals(ElementType.SOURCE)))
                        {
                            // Elements without a downstream element are left unlinked.
                            if (nextItemInList.getDownstreamElement() != null)
                            {
                                GraphicElement thisElement = null;
                                for (int z = 0; z < retVal.size(); z++)
                                {
                                    GraphicElement ge = (GraphicElement) retVal.get(z);

                                    if (nextItemInList.getName().compareTo(ge.getName()) == 0)
                                    {
                                        thisElement = ge;
                                        break;

                                    }
                                }
                                // Only subbasins and sources reach here, and both were built as
                                // IconElement, so the cast below holds. A downstream element of a
                                // type skipped above has no graphic and stays unlinked.
                                if (thisElement != null)
                                {
                                    BasinElement2 nextDownElement = nextItemInList.getDownstreamElement();
                                    @SuppressWarnings("unused")
                                    IconElement downElement = null;

                                    for (int k = 0; k < retVal.size(); k++)
                                    {
                                        GraphicElement ge = (GraphicElement) retVal.get(k);
                                        if (ge.getName().compareTo(nextDownElement.getName()) == 0)
                                        {
                                            ((IconElement) thisElement).setDownstream(ge);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods to allow editing of project components
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Add the given shapefile to all Basin Models for the current project.
     *
     * @param filename
     *            The shapefile filename.
     *
     * @return the number affected.
     */
    public int addMap(String filename)
    {
        // Each basin is opened, changed, updated and saved before the next one is opened. A basin
        // that fails partway leaves the earlier ones already saved.
        int total = 0;
        ProjectManager hmsEngine = Hms.hmsEngine();
        ModelManager manager = hmsEngine.project();
        if (manager != null)
        {
            List modelEntries = manager.getBasinComponents();
            Iterator iter = modelEntries.iterator();
            while (iter.hasNext())
            {
                ModelEntry modelEntry = (ModelEntry) iter.next();
                BasinModel basinModel = manager.openBasin(modelEntry.getName());
                basinModel.getSchematic().addMap(filename);
                total++;
                basinModel.getSchematic().update();
                manager.saveBasin();
            }
        }
        return total;
    }

    /**
     * Remove the given shapefile from all Basin Models for the current project.
     *
     * @param filename
     *            The shapefile filename.
     *
     * @return the number affected.
     */
    public int removeMap(String filename)
    {
        // Same open, change, update and save order per basin as addMap.
        int total = 0;
        ProjectManager hmsEngine = Hms.hmsEngine();
        ModelManager manager = hmsEngine.project();
        if (manager != null)
        {
            List modelEntries = manager.getBasinComponents();
            Iterator iter = modelEntries.iterator();
            while (iter.hasNext())
            {
                ModelEntry modelEntry = (ModelEntry) iter.next();
                BasinModel basinModel = manager.openBasin(modelEntry.getName());
                basinModel.getSchematic().removeMap(filename);
                total++;
                basinModel.getSchematic().update();
                manager.saveBasin();
            }
        }
        return total;
    }


    /**
     * Get the desired <code>DataLocation</code> table from the run.
     *
     * @param run
     *            The <code>ModelAlternative</code> to be searched.
     * @param tableType
     *            The type of <code>DataLocation</code> to return.
     *
     * @return A list of <code>DataLocation</code>s'.
     */
    public List getDataLocations(ModelAlternative run, Integer tableType)
    {
        List retVal = new ArrayList();
        // A null tableType throws NullPointerException on unboxing. Only 1 builds entries. 0 and
        // every other value return an empty list.
        if (tableType.intValue() == 0)
        {

        }
        else if (tableType.intValue() == 1)
        {
            // Requires an open project and a run name that resolves to an element set.
            ProjectManager hmsEngine = Hms.hmsEngine();
            ModelManager hmsManager = hmsEngine.project();
            String runName = run.getName();
            ElementSet modelElementSet = hmsManager.getDataStore().findElementSet(runName);
            List<BasinElement2> subBasinList = modelElementSet.getBasinElement().getElements(ElementType.ALL);
            Iterator it = subBasinList.iterator();
            while (it.hasNext())
            {
                BasinElement2 nextSubBasin = (BasinElement2) it.next();
                // The series found with code 18 is listed as "Flow". One element can yield both a
                // Flow and a Stage entry.
                HmsTimeSeries ts = nextSubBasin.findSeries(DataDescriptor.fromCode(18));
                if (ts != null)
                {
                    DataLocation dl = new DataLocation(run, nextSubBasin.getName(), "Flow");
                    DSSPathname path = new DSSPathname(ts.pathname());
                    // The F part is replaced with the run's, which matches the part computeRun
                    // exports under.
                    path.setFPart(run.getFpart());
                    dl.setDssPath(path.getPathname());
                    dl.setGeoLocation(new GeoLocation(nextSubBasin.getCanvasElement().getCanvasX(), nextSubBasin.getCanvasElement().getCanvasY()));
                    retVal.add(dl);
                }
                // The series found with code 30 is listed as "Stage".
                ts = nextSubBasin.findSeries(DataDescriptor.fromCode(30));
                if (ts != null)
                {
                    DataLocation dl = new DataLocation(run, nextSubBasin.getName(), "Stage");
                    DSSPathname path = new DSSPathname(ts.pathname());
                    path.setFPart(run.getFpart());
                    dl.setDssPath(path.getPathname());
                    dl.setGeoLocation(new GeoLocation(nextSubBasin.getCanvasElement().getCanvasX(), nextSubBasin.getCanvasElement().getCanvasY()));
                    retVal.add(dl);
                }
            }
        }
        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods to open basin, met, and compute editors
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * Launches the interface and opens the basin model editor for the run.
     * @param run
     */
    public void openBasinModelEditor(ModelAlternative  run)
    {
        // invokeLater runs tasks in posting order. The interface task queued by launchInterface
        // therefore runs before the basin editor task.
        launchInterface(run);
        String newConfigurationName = run.getName();
        Runnable doHelloWorld = new OpenBasinTask(this, newConfigurationName);
        SwingUtilities.invokeLater(doHelloWorld);
    }

    /**
     * Opens the basin model editor and then the met model editor for the run.
     * @param run
     */
    public void openMetModelEditor(ModelAlternative  run)
    {
        // The basin tasks are queued first, so the met editor opens after them.
        openBasinModelEditor(run);
        String newConfigurationName = run.getName();
        Runnable doHelloWorld = new OpenMetTask(this, newConfigurationName);
        SwingUtilities.invokeLater(doHelloWorld);
    }

    /**
     * Opens the basin model editor and then the simulation run editor for the run.
     * @param run
     */
    public void openSimRunEditor(ModelAlternative  run)
    {
        // The basin tasks are queued first, so the simulation run editor opens after them.
        openBasinModelEditor(run);
        String newConfigurationName = run.getName();
        Runnable doHelloWorld = new OpenSimRunTask(this, newConfigurationName);
        SwingUtilities.invokeLater(doHelloWorld);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods to handle projects
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * <p>
     * This method opens an existing HEC-HMS project.
     * </p>
     *
     * @param directory
     *            The project directory.
     * @param name
     *            The project name.
     * @return True if the project opened, false otherwise.
     */
    public boolean openProject(String directory, String name)
    {
        boolean retval = false;
        // The project opens with empty options and an empty third argument. addProject runs only
        // after a successful open.
        HashMap options = new HashMap();

        // Make sure we can open the project
        if (Hms.hmsEngine().openProject(name, directory, "", options) != null)
        {
            retval = true;
            Hms.hmsEngine().addProject();
        }

        // Return final status
        return retval;
    }

    /**
     * <p>
     * This method closes the current HEC-HMS project.
     * </p>
     *
     */
    public void closeProject()
    {
        // Close the project
        Hms.hmsEngine().closeProject();
    }

    /**
     * <p>
     * This method creates a new HEC-HMS project.
     * </p>
     *
     * @param directory
     *            The project directory.
     * @param name
     *            The project name.
     * @param unitSystem
     *            The unit system (English or metric).
     * @return True if a new project was created, false if not.
     */
    public boolean createProject(String directory, String name, Integer unitSystem)
    {
        // A null unitSystem throws NullPointerException on unboxing, but only after the project
        // has been created.
        boolean retval = false;
        // Create the project
        ModelManager manager = Hms.hmsEngine().createProject(name, directory, "");
        if (manager != null)
        {
            // Set the unit system for the project
            manager.getContext().setUnitSystem(unitSystem.intValue());
            // The host finds the project by its file, so it is written at once.
            manager.writeProjectFile();
            retval = true;
        }

        // Return final status
        return retval;
    }

    /**
     * <p>
     * This method launches a new HEC-HMS user interface.
     * </p>
     *
     * @return Always true.
     */
    public boolean launchInterface(ModelAlternative run)
    {
        // Create a new interface
        Hms.launchInterface();
        // The manager is read now, before the queued task runs, and is null when no project is
        // open.
        ModelManager manager = Hms.hmsEngine().project();
        String newConfigurationName = run.getName();
        Runnable doHelloWorld = new LaunchInterfaceTask(this, manager, newConfigurationName);
        SwingUtilities.invokeLater(doHelloWorld);

        // Always returns true. The queued task has not run yet when this returns.
        return true;
    }

}

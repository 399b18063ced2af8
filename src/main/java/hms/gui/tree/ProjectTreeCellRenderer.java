/*
 * Draws tree cells. After the default label setup, it reads each node's SettingsHolder context and
 * picks an icon by testing ElementType matches in a fixed order, so the first match wins. For
 * every typed context the label's enabled state is then set from the node's availability. Contexts
 * not listed fall back to folder or component icons based on row, leaf and expanded state. Icons
 * are loaded once per renderer and reused for every cell, because one renderer component is set up
 * and painted for each cell in turn.
 */
package hms.gui.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import hms.ElementType;
import hms.Icons;
import hms.SettingsHolder;
import hms.model.ModelManager;

// This class holds all the logic for the tree cells' appearance.
public class ProjectTreeCellRenderer
    extends DefaultTreeCellRenderer
{
    /**
     * Graph, summary, time-series and component icons are loaded in the constructor, and the rest
     * in field initializers. Both run once at construction, so every icon is ready before the
     * first cell is drawn.
     */
    private ImageIcon graphIcon;

    private ImageIcon summaryIcon;

    /**
     * Used only for the SummaryGlobalRun context.
     */
    private ImageIcon globalSummaryIcon = Icons.load("EX_GlobalSummaryTable");

    private ImageIcon timeSeriesIcon;

    /**
     * Icons for the seven basin element kinds, which are the first contexts tested when a cell is
     * drawn.
     */
    private ImageIcon subbasinIcon = Icons.load("EX_Subbasin");

    private ImageIcon reservoirIcon = Icons.load("EX_Reservoir");

    private ImageIcon sinkIcon = Icons.load("EX_Sink");

    private ImageIcon sourceIcon = Icons.load("EX_Source");

    private ImageIcon reachIcon = Icons.load("EX_Reach");

    private ImageIcon junctionIcon = Icons.load("EX_Junction");

    private ImageIcon diversionIcon = Icons.load("EX_Diversion");

    /**
     * Icons for the Run, OptimizationTrial and DepthAreaAnalysis contexts.
     */
    private ImageIcon runIcon = Icons.load("EX_Run");

    private ImageIcon optimizeIcon = Icons.load("EX_Optimize");

    private ImageIcon analysisIcon = Icons.load("EX_Analysis");

    /**
     * Shared by RunResult and OptimizationResult nodes and by untyped leaf nodes that are not on
     * the first row.
     */
    private ImageIcon componentIcon;

    /**
     * Loads the four icons that have no field initializer.
     */
    public ProjectTreeCellRenderer(ModelManager model)
    {
        summaryIcon = Icons.load("EX_SummaryTable");
        graphIcon = Icons.load("EX_Graph");
        timeSeriesIcon = Icons.load("EX_TimeSeriesTable");
        componentIcon = Icons.load("EX_Component");
    }

    /** Sets node icon by type and sets enabled if active to
     * highlight
     * these specific nodes.
     * @param tree a <code>JTree</code>
     * @param value an <code>Object</code>
     * @param sel a <code>boolean</code>
     * @param expanded a <code>boolean</code>
     * @param leaf a <code>boolean</code>
     * @param row an <code>int</code>
     * @param hasFocus a <code>boolean</code>
     * @return a <code>Component</code>
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Must come first. The superclass call sets the text, colours, default icon, enabled state
        // from the tree and its selected flag, and the code below overrides only the icon, the
        // enabled state and the selected flag.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);

        // Every value must be a ProjectTreeNode that holds a SettingsHolder, or these casts
        // throw.
        ProjectTreeNode node = (ProjectTreeNode)value;
        // The context decides the icon. Tests use matches rather than equality, and the nested
        // else chain makes the order of tests the order of priority.
        SettingsHolder sh = (SettingsHolder)node.getUserObject();
        ElementType ct = sh.getContext();

        // Subbasin is tested first, so a context that also matches a later type still gets the
        // subbasin icon.
        if (ct.matches(ElementType.Subbasin))
        {
            setIcon(subbasinIcon);
            // updateEnabled runs only in typed branches. Untyped cells keep the enabled state the
            // superclass took from the tree.
            updateEnabled(node);
        }
        else
        {
            // Reservoir, Sink, Source, Reach, Diversion and Junction follow, each with its own
            // icon and each passed to updateEnabled.
            if (ct.matches(ElementType.Reservoir))
            {
                setIcon(reservoirIcon);
                updateEnabled(node);
            }
            else
            {
                if (ct.matches(ElementType.Sink))
                {
                    setIcon(sinkIcon);
                    updateEnabled(node);
                }
                else
                {
                    if (ct.matches(ElementType.Source))
                    {
                        setIcon(sourceIcon);
                        updateEnabled(node);
                    }
                    else
                    {
                        if (ct.matches(ElementType.Reach))
                        {
                            setIcon(reachIcon);
                            updateEnabled(node);
                        }
                        else
                        {
                            if (ct.matches(ElementType.Diversion))
                            {
                                setIcon(diversionIcon);
                                updateEnabled(node);
                            }
                            else
                            {
                                if (ct.matches(ElementType.Junction))
                                {
                                    setIcon(junctionIcon);
                                    updateEnabled(node);
                                }
                                else
                                {
                                    // Run, OptimizationTrial and DepthAreaAnalysis contexts each
                                    // get a dedicated icon.
                                    if (ct.matches(ElementType.Run))
                                    {
                                        setIcon(runIcon);
                                        updateEnabled(node);
                                    }
                                    else
                                    {
                                        if (ct.matches(ElementType.OptimizationTrial))
                                        {
                                            setIcon(optimizeIcon);
                                            updateEnabled(node);
                                        }
                                        else
                                        {
                                            if (ct.matches(ElementType.DepthAreaAnalysis))
                                            {
                                                setIcon(analysisIcon);
                                                updateEnabled(node);
                                            }
                                            else
                                            {
                                                // Seven graph contexts from comparison,
                                                // objective-function, residual, run, optimization
                                                // and depth-area results all share graphIcon.
                                                if (ct
                                                    .matches(ElementType.GraphFlowComparison)
                                                    || ct
                                                        .matches(ElementType.GraphHydrographComparison)
                                                    || ct
                                                        .matches(ElementType.GraphObjectiveFunction)
                                                    || ct
                                                        .matches(ElementType.GraphResiduals)
                                                    || ct
                                                        .matches(ElementType.RunGraph)
                                                    || ct
                                                        .matches(ElementType.OptimizationGraph)
                                                    || ct
                                                        .matches(ElementType.DepthAreaGraph))
                                                {
                                                    setIcon(graphIcon);
                                                    updateEnabled(node);
                                                }
                                                else
                                                {
                                                    // These five summary contexts share summaryIcon;
                                                    // SummaryDepthAreaPeakFlow, tested further down,
                                                    // uses it as well.
                                                    if ((ct
                                                        .matches(ElementType.SummaryElementOptimization)
                                                        || ct
                                                            .matches(ElementType.SummaryElementRun)
                                                        || ct
                                                            .matches(ElementType.Reserved8)
                                                        || ct
                                                            .matches(ElementType.SummaryObjectiveFunction) || ct
                                                        .matches(ElementType.SummaryOptimizedParameters)))
                                                    {
                                                        setIcon(summaryIcon);
                                                        updateEnabled(node);
                                                    }
                                                    else
                                                    {
                                                        // SummaryGlobalRun is tested after the other
                                                        // summaries but draws with its own icon.
                                                        if (ct
                                                            .matches(ElementType.SummaryGlobalRun))
                                                        {
                                                            setIcon(globalSummaryIcon);
                                                            updateEnabled(node);
                                                        }
                                                        else
                                                        {
                                                            // RunResult and OptimizationResult are tested in
                                                            // separate branches, but both end with
                                                            // componentIcon.
                                                            if (ct
                                                                .matches(ElementType.RunResult))
                                                            {
                                                                setIcon(componentIcon);
                                                                updateEnabled(node);
                                                            }
                                                            else
                                                            {
                                                                if (ct
                                                                    .matches(ElementType.OptimizationResult))
                                                                {
                                                                    setIcon(componentIcon);
                                                                    updateEnabled(node);
                                                                }
                                                                else
                                                                {
                                                                    if (ct
                                                                        .matches(ElementType.SummaryDepthAreaPeakFlow))
                                                                    {
                                                                        setIcon(summaryIcon);
                                                                        updateEnabled(node);
                                                                    }
                                                                    else
                                                                    {
                                                                        // Three time-series contexts from run, optimization
                                                                        // and depth-area results share timeSeriesIcon.
                                                                        if (ct
                                                                            .matches(ElementType.RunTimeSeries)
                                                                            || ct
                                                                                .matches(ElementType.OptimizationTimeSeries)
                                                                            || ct
                                                                                .matches(ElementType.DepthAreaTimeSeries))
                                                                        {
                                                                            setIcon(timeSeriesIcon);
                                                                            updateEnabled(node);
                                                                        }
                                                                        else
                                                                        {
                                                                            // Fallback for every context not listed above. An
                                                                            // untyped leaf on the first visible row gets the
                                                                            // closed folder icon, while the same leaf at row 3
                                                                            // would get componentIcon.
                                                                            if ((row == 0)
                                                                                && leaf)
                                                                            {
                                                                                setIcon(getClosedIcon());
                                                                            }
                                                                            else if (leaf)
                                                                            {
                                                                                // Other untyped leaves show componentIcon instead of
                                                                                // the default leaf icon.
                                                                                setIcon(componentIcon);
                                                                            }
                                                                            else if (expanded)
                                                                            {
                                                                                // Untyped branch nodes follow their expansion state,
                                                                                // with an open folder when expanded and a closed
                                                                                // folder otherwise.
                                                                                setIcon(getOpenIcon());
                                                                            }
                                                                            else
                                                                            {
                                                                                setIcon(getClosedIcon());
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The selected flag is set again from sel after all icon changes, and the label paints its
        // selection highlight from this flag.
        selected = sel;

        // The renderer returns itself, so the same component is reused for the next cell. That is
        // why every branch above sets an icon rather than relying on the previous cell's.
        return this;
    }

    // Checks for active status.
    private void updateEnabled(ProjectTreeNode node)
    {
        // The label is enabled exactly when isAvailable is true. This replaces the tree-based
        // state the superclass set, so an available node looks enabled even in a disabled tree,
        // and an unavailable one is painted greyed.
        if (node.isAvailable())
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
    }
}

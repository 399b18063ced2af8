/*
 * Chooses the icon shown for each node of the data tree from the ElementType context of the
 * SettingsHolder stored in the node, and falls back to folder and component icons for nodes whose
 * type is not matched. Icons are loaded once per renderer instance, through field initializers and
 * the constructor, and shared by every cell the renderer paints. JTree calls
 * getTreeCellRendererComponent for each visible row. The superclass call there sets up text and
 * colors first, and this class then replaces the icon.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer for the simple data tree. This uses the data context information
 * to determine which icon to use.
 */
public class DataTreeCellRenderer
	extends DefaultTreeCellRenderer
{
    /**
     * Loaded once when the renderer is built, and the same ImageIcon objects are reused for every
     * cell, so painting many rows loads no further icons.
     */
    private ImageIcon subbasinIcon    = hms.Icons.getIcon("EX_Subbasin");
    private ImageIcon reservoirIcon   = hms.Icons.getIcon( "EX_Reservoir" );
    private ImageIcon sinkIcon        = hms.Icons.getIcon( "EX_Sink" );
    private ImageIcon sourceIcon      = hms.Icons.getIcon( "EX_Source" );
    private ImageIcon reachIcon       = hms.Icons.getIcon( "EX_Reach" );
    private ImageIcon junctionIcon    = hms.Icons.getIcon( "EX_Junction" );
    private ImageIcon diversionIcon   = hms.Icons.getIcon( "EX_Diversion" );
    private ImageIcon basinIcon       = hms.Icons.getIcon( "EX_Basin" );

    /**
     * Assigned in the constructor, which runs after the field initializers above; either way each
     * icon is loaded once per renderer.
     */
    private ImageIcon controlSpecsIcon;
    private ImageIcon meteorologyIcon = hms.Icons.getIcon( "EX_Meteorology" );
    private ImageIcon precipitationIcon = hms.Icons.getIcon("EX_Precipitation");
    private ImageIcon evapotranspirationIcon = hms.Icons.getIcon("EX_Evapotranspiration");
    private ImageIcon snowmeltIcon = hms.Icons.getIcon("EX_Snowmelt");
    private ImageIcon gageIcon;
    private ImageIcon pairedDataIcon;
    private ImageIcon gridDataIcon;
    private ImageIcon componentIcon;
    
    public DataTreeCellRenderer()
    {
        this.controlSpecsIcon = hms.Icons.getIcon("EX_ControlSpecifications");
        this.gageIcon = hms.Icons.getIcon("EX_Gage");
        this.pairedDataIcon = hms.Icons.getIcon("EX_PairedData");
        this.gridDataIcon = hms.Icons.getIcon("EX_GridData");
        this.componentIcon = hms.Icons.getIcon("EX_Component");
    }
   
    /**
     * The value must be a ProjectTreeNode holding a SettingsHolder, or the casts below throw
     * ClassCastException.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object uo, boolean sel,
						boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The superclass call sets text, colors, selection state and a default icon from the tree
        // state. It must come first because the setIcon calls below override its icon choice.
        super.getTreeCellRendererComponent(tree, uo, sel, expanded, leaf, row, hasFocus);
        ProjectTreeNode node = (ProjectTreeNode)uo;
        SettingsHolder holder = (SettingsHolder)node.getUserObject();
        // The node's context decides the icon; a null holder or a null context throws here.
        ElementType et = holder.getContext();
        
        // Branches are tested in order and the first matching type sets the icon. Sub-element
        // types such as LossMethod, Transform and the ReservoirStructure types share
        // componentIcon. The per-subbasin meteorology types reuse the icon of their category, so
        // PrecipitationSubbasin shows precipitationIcon.
        if(et.matches(ElementType.Subbasin))
            setIcon(subbasinIcon);
        else if(et.matches(ElementType.LossMethod))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.LossMethod2))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Transform))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Baseflow))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Reservoir))
            setIcon(reservoirIcon);
        else if(et.matches(ElementType.ReservoirStructureDambreak))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructureDamSeepage))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructureAddRelease))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructureDamtop))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructureOutlet))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructurePump))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.ReservoirStructureSpillway))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Reserved4))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Sink))
            setIcon(sinkIcon);
        else if(et.matches(ElementType.Source))
            setIcon(sourceIcon);
        else if(et.matches(ElementType.Reach))
            setIcon(reachIcon);
        else if(et.matches(ElementType.Route))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Reserved2))
        	setIcon(this.componentIcon);
        else if(et.matches(ElementType.Diversion))
            setIcon(diversionIcon);
        else if(et.matches(ElementType.Junction))
            setIcon(junctionIcon);
        else if(et.matches(ElementType.Basin))
            setIcon(basinIcon);

        else if(et.matches(ElementType.MeteorologyManager))
            setIcon(meteorologyIcon);
        else if(et.matches(ElementType.Precipitation))
            setIcon(precipitationIcon);
        else if(et.matches(ElementType.Evapotranspiration))
            setIcon(evapotranspirationIcon);
        else if(et.matches(ElementType.Snowmelt))
            setIcon(snowmeltIcon);

        else if(et.matches(ElementType.MeteorologySubbasin))
            setIcon(subbasinIcon);
        else if(et.matches(ElementType.PrecipitationSubbasin))
            setIcon(precipitationIcon);
        else if(et.matches(ElementType.EvapotranspirationSubbasin))
            setIcon(evapotranspirationIcon);
		else if(et.matches(ElementType.SnowmeltSubbasin))
            setIcon(snowmeltIcon);
        
        else if(et.matches(ElementType.ControlSpecifications))
            setIcon(this.controlSpecsIcon);
        else if(et.matches(ElementType.Gage))
            setIcon(this.gageIcon);
        else if(et.matches(ElementType.TimeWindow))
            setIcon(this.gageIcon);
        else if(et.matches(ElementType.Reserved5))
            setIcon(this.gageIcon);
        else if(et.matches(ElementType.Gage))
            setIcon(this.gageIcon);
        else if(et.matches(ElementType.PairedDataTable))
            setIcon(this.pairedDataIcon);
        else if(et.matches(ElementType.GridData))
            setIcon(this.gridDataIcon);
        else
        {
        	// No type matched. The first row, when it has no children, still looks like a closed
        	// folder, and any other leaf shows componentIcon.
        	if(row == 0 && leaf)
        		setIcon(getClosedIcon());
        	else if(leaf)
        		setIcon(this.componentIcon);
        	else
        	{
        		// Inner nodes of unmatched types use the look-and-feel folder icons, open or
        		// closed to follow the expansion state.
        		if(expanded)
        			setIcon(getOpenIcon());
        		else
        			setIcon(getClosedIcon());
        	}
        }

        // The superclass calls setEnabled(false) for a disabled tree. Forcing true here paints
        // every node with its normal icon and text whatever the tree's enabled state.
        setEnabled(true);
        // selected is the protected field DefaultTreeCellRenderer reads when it paints the
        // selection background.
        this.selected = sel;
        // One renderer component is reused for every row, so its state reflects only the last cell
        // rendered.
        return this;
    }

}

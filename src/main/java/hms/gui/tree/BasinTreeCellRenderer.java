/*
 * Draws project tree nodes, picking an icon from the node's element context and a tooltip from the
 * program settings and the ModelTreePane given at construction. The base renderer runs first to
 * set text, colours and default icons, then the icon and tooltip are replaced. The same component
 * is returned for every cell, as Swing renderers do.
 */
package hms.gui.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import hms.ElementType;
import hms.Icons;
import hms.SettingsHolder;
import hms.model.ProgramSettings;
import hms.model.optimization.ElementKind;
import hms.model.data.DataCache;

/**
 * Every value rendered must be an ProjectTreeNode holding a SettingsHolder, or the casts throw
 * ClassCastException.
 */
public class BasinTreeCellRenderer extends DefaultTreeCellRenderer
{
	private ImageIcon runIcon = Icons.getIcon("EX_Run");
	private ImageIcon optimizeIcon = Icons.getIcon("EX_Optimize");
	private ImageIcon analysisIcon = Icons.getIcon("EX_Analysis");
	private ImageIcon componentIcon = Icons.getIcon("EX_Component");
	/**
	 * Supplies tooltip and description text, looked up by the node's settings name.
	 */
	private ModelTreePane manager;
	
	public BasinTreeCellRenderer(ModelTreePane w)
	{
		manager = w;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		
		ProjectTreeNode node = (ProjectTreeNode) value;
		SettingsHolder userObject = (SettingsHolder) node.getUserObject();
		// Run, optimization trial and depth-area analysis contexts are tested before the leaf and
		// expanded checks, so those nodes keep their own icon whatever their shape.
		ElementType context = userObject.getContext();
		
		// set the icon...
		if (context.matches(ElementType.Run))
		{
			setIcon(runIcon);
			
		} else if (context.matches(ElementType.OptimizationTrial))
		{
			setIcon(optimizeIcon);
			
		} else if (context.matches(ElementType.DepthAreaAnalysis))
		{
			setIcon(analysisIcon);
			
		} else if ((row == 0) && leaf)
		{
			// A leaf in row 0, such as a root with no children, shows the closed-folder icon
			// rather than the component icon.
			setIcon(getClosedIcon());
			
		} else if (leaf)
		{
			setIcon(componentIcon);
			
		} else if (expanded)
		{
			setIcon(getOpenIcon());
			
		} else{
			setIcon(getClosedIcon());
		}
		
		// Writes the flag into the inherited selected field from which DefaultTreeCellRenderer
		// paints the selection background.
		this.selected = selected;
		
		// set the tooltip...
		ProgramSettings settings = DataCache.getProject();
		
		// The tooltip mode is read from the cached project on every paint, so a change shows at
		// the next repaint. Mode 5 asks the manager for a tooltip and mode 4 for a description,
		// keyed by the holder's settings name; any other mode, or a node that is not a run, trial
		// or analysis node, clears the tooltip. Analysis lookups always pass ElementKind.Standard.
		if (node.isBasinNode())
		{
			if (settings.getToolTipMode() == 5)
			{
				setToolTipText(manager.getBasinToolTip(userObject.getSettings().getName()));
				
			} else if (settings.getToolTipMode() == 4)
			{
				setToolTipText(manager.getBasinDescription(userObject.getSettings().getName()));
				
			} else{
				setToolTipText(null);
			}
			
		} else if (node.isRunNode())
		{
			if (settings.getToolTipMode() == 5)
			{
				setToolTipText(manager.getRunToolTip(userObject.getSettings().getName()));
				
			} else if (settings.getToolTipMode() == 4)
			{
				setToolTipText(manager.getRunDescription(userObject.getSettings().getName()));
				
			} else{
				setToolTipText(null);
			}
			
		} else if (node.isObjectNode())
		{
			if (settings.getToolTipMode() == 5)
			{
				setToolTipText(manager.getObjectToolTip(userObject.getSettings().getName(), ElementKind.Standard));
				
			} else if (settings.getToolTipMode() == 4)
			{
				setToolTipText(manager.getObjectDescription(userObject.getSettings().getName(), ElementKind.Standard));
				
			} else{
				setToolTipText(null);
			}
			
		} else{
			setToolTipText(null);
		}
		
		return this;
	}
}

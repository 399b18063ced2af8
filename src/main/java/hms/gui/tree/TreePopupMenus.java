/*
 * Builds the right-click Swing menus for nodes of the project tree, picking the items from the
 * element type stored on the clicked node. createPopupMenu picks one of three choosers by an
 * integer menu type; the node and compute choosers read the node's ElementType and call a single
 * builder, and the default chooser always returns null. Every builder makes a new JPopupMenu on
 * each call and registers the one shared ModelTreePane as the ActionListener of its active items,
 * so the pane receives every menu action through the command string set here. The pane is also
 * read while a menu is built: its basin tree for the current selection and its model for the basin
 * data set. Some items are added disabled, with no command or listener, and a null result means
 * there is no menu for that node.
 */
package hms.gui.tree;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.SnowmeltMethod;

/**
 * Helps with creating the menus. Content of menu may vary according to selection in the tree.
 */
public class TreePopupMenus {

	/**
	 * The pane that is both the ActionListener of every active item and the source of state read
	 * during building (basinTree for the selection, model for the basin data set); it is set once
	 * in the constructor and shared by all menus this object creates.
	 */
	private ModelTreePane listener;

	/**
	 * Creates new instance, with access to listener, which processes menu events.
	 * @param listener pane that receives the menu actions
	 */
	public TreePopupMenus(ModelTreePane listener) {
		// There is no null check, so the pane must be supplied here; builders later dereference it
		// for basinTree and model and hand it to addActionListener.
		this.listener = listener;
	}
	
	/**
	 * Return popup menu that is associated with the desired node.
	 * @param node The node that is being acted upon
	 * @param menuType 0 for a node menu, 1 for a compute menu, 2 for a default menu
	 * @return the menu, or null if there is none for this node and menu type
	 */
	public JPopupMenu createPopupMenu (DefaultMutableTreeNode node, int menuType) {
		// Stays null unless menuType is 0, 1 or 2, so a value such as 3 or -1 falls through every
		// branch and the caller gets null, the same result as a node with no menu.
		JPopupMenu popupMenu = null;
		// organize this by menu type
		if (menuType == 0) {
			// Type 0 selects by model element (basin, element, weather, gage and data nodes); type
			// 1 selects by compute element; type 2 goes to the default chooser, which yields no
			// menu.
			popupMenu = createNodeMenu(node);
		} else if (menuType == 1){
			popupMenu = createComputeMenu(node);
		} else if (menuType == 2) {
			popupMenu = createDefaultMenu(node);
		}
		return popupMenu;
	}
	
	private JPopupMenu createNodeMenu(DefaultMutableTreeNode node) {
		JPopupMenu popupMenu = null;
		// The cast requires every node passed in to carry a SettingsHolder as its user object, and
		// getContext supplies the element type that all of the branches below compare against.
		ElementType elementType = ((SettingsHolder)node.getUserObject()).getContext();
		boolean multiSelected = false;
		// Counts all selected paths in the pane's basin tree, not just the clicked node; for
		// example, two reaches selected gives length 2, so multiSelected is true and the element
		// builders disable Rename.
		if (listener.basinTree.getSelectionPaths().length > 1) {
			multiSelected = true;
		}
		
		// lots of options, depending on element type.
		if (elementType.matches(ElementType.Basin)) {
			popupMenu = createBasinMenu();
		} else if (elementType.matches(ElementType.Diversion)) {
			popupMenu = createDiversionMenu(multiSelected);
		} else if (elementType.matches(ElementType.Junction)) {
			popupMenu = createJunctionMenu(multiSelected);
		} else if (elementType.matches(ElementType.Reservoir)) {
			popupMenu = createReservoirMenu(multiSelected);
		} else if (elementType.matches(ElementType.Sink)) {
			popupMenu = createSinkMenu(multiSelected);
		} else if (elementType.matches(ElementType.Source)) {
			popupMenu = createSourceMenu(multiSelected);
		} else if (elementType.matches(ElementType.Reach)) {
			popupMenu = createReachMenu(multiSelected);
		} else if (elementType.matches(ElementType.Subbasin)) {
			popupMenu = createSubbasinMenu(multiSelected);
		} else if (elementType.matches(ElementType.MeteorologyManager)) {
			popupMenu = createMetMenu();
		} else if (elementType.matches(ElementType.SnowmeltElevationBand)) {
			popupMenu = createMetBandMenu();
		} else if (elementType.matches(ElementType.SnowmeltSubbasin)) {
			popupMenu = createMetSnowMenu();
		} else if (elementType.matches(ElementType.ControlSpecifications)) {
			popupMenu = createControlMenu();
		} else if (elementType.matches(ElementType.Gage)) {
			// The cast to ProjectTreeNode matches the parameter type of the gage builder; the time
			// window branch below needs that type because its builder walks up the parent chain.
			ProjectTreeNode gageNode = (ProjectTreeNode) node;
			popupMenu = createGageMenu(gageNode);
		} else if (elementType.matches(ElementType.TimeWindow)) {
			// The window builder reads this node's parent and grandparent, so the node must sit
			// under a gage node, which in turn sits under a category node.
			ProjectTreeNode gageBlockNode = (ProjectTreeNode) node;
			popupMenu = createGageWindowMenu(gageBlockNode);
		} else if (elementType.matches(ElementType.PairedDataTable)) {
			popupMenu = createPairedDataMenu();
		} else if (elementType.matches(ElementType.GridData)) {
			popupMenu = createGridDataMenu();
		}
		// Null when the element type matched none of the branches, which leaves the caller with no
		// menu to show.
		return popupMenu;
	}
	
	/**
	 * Compute menus exist only for runs, optimization trials, optimization parameters and
	 * depth-area analyses; any other element type returns null.
	 */
	private JPopupMenu createComputeMenu(DefaultMutableTreeNode node) {
		JPopupMenu popupMenu = null;
		// look at node so you know what menu to create.
		ElementType elementType = ((SettingsHolder)node.getUserObject()).getContext();
		
		// As in the node chooser, the first matching type decides the menu, so the order of these
		// tests matters only if a type could match more than one.
		if (elementType.matches(ElementType.Run)) {
			popupMenu = createRunMenu();
		} else if (elementType.matches(ElementType.OptimizationTrial)) {
			popupMenu = createOptTrialMenu();
		} else if (elementType.matches(ElementType.OptimizationParameter)) {
			popupMenu = createOptParamMenu();
		} else if (elementType.matches(ElementType.DepthAreaAnalysis)) {
			popupMenu = createDepthAreaMenu();
		}
		return popupMenu;
	}

	private JPopupMenu createDefaultMenu(DefaultMutableTreeNode node) {
		// Always null, so a request with menuType 2 never produces a menu.
		JPopupMenu popupMenu = null;
		
		// no default menus yet
		return popupMenu;
	}
	
	/**
	 * Popup menu for basin node
	 */
	private JPopupMenu createBasinMenu() {
		// Three items, each carrying a basin_ command; the ActionEvent the pane receives carries
		// this string, so renaming a command here means changing it wherever the pane reads it.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Basin_CreateCopy"));
		copyItem.setActionCommand("basin_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Basin_Rename"));
		renameItem.setActionCommand("basin_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Basin_Delete"));
		deleteItem.setActionCommand("basin_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * menu for subbasin selection
	 * @param multiSelected If multiple objects have already been selected
	 * @return the subbasin menu
	 */
	private JPopupMenu createSubbasinMenu(boolean multiSelected) {
		// Edit-similar and location are added disabled with no command and no listener, so they
		// show in the menu but cannot fire an action.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		// Cut and copy use the shared basin_element_ commands, which every basin element menu also
		// uses, so the pane gets the same command whatever the element kind.
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		// Paste is always disabled in this menu, no matter what was cut or copied before.
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		// Rename is disabled as soon as more than one path is selected; cut, copy and delete stay
		// enabled, so they can act on a multiple selection.
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * menu for reach selection
	 * @param multiSelected If multiple objects have already been selected
	 */
	private JPopupMenu createReachMenu(boolean multiSelected) {
		// Same layout and commands as the subbasin menu; only the edit, location, rename and
		// delete labels use reach message keys.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reach_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reach_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		// The cut, copy and paste labels use the Subbasin message keys, and every other element
		// menu below does the same, so changing those texts changes them in all element menus.
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reach_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		// With two or more elements selected only rename is greyed out, as in the subbasin menu.
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reach_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for reservoir
	 * @param multiSelected If multiple objects have already been selected
	 * @return the reservoir menu
	 */
	private JPopupMenu createReservoirMenu(boolean multiSelected) {
		// Reservoir menu: the same eight entries in the same order as the subbasin menu, with
		// reservoir keys for edit, location, rename and delete.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reservoir_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reservoir_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reservoir_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		// Rename is limited to a single selection, matching the other element menus.
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Reservoir_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for sink
	 * @param multiSelected If multiple objects have already been selected
	 * @return the sink menu
	 */
	private JPopupMenu createSinkMenu(boolean multiSelected) {
		// Sink menu: the same structure and basin_element_ commands, so the pane cannot tell a
		// sink action from another element kind by command alone.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Sink_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Sink_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Sink_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Sink_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);
		return popupMenu;
	}

	/**
	 * Menu for source
	 * @param multiSelected If multiple objects have already been selected
	 * @return the source menu
	 */
	private JPopupMenu createSourceMenu(boolean multiSelected) {
		// Source menu: the same layout; only its label keys differ from the other element menus.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Source_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Source_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Source_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Source_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for junction
	 * @param multiSelected If multiple objects have already been selected
	 * @return the junction menu
	 */
	private JPopupMenu createJunctionMenu(boolean multiSelected) {
		// Junction menu, built like the other element menus with junction keys for edit, location,
		// rename and delete.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages.getMessage("PE1_Popup_Junction_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Junction_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Junction_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Junction_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for diversion
	 * @param multiSelected If multiple objects have already been selected
	 * @return the diversion menu
	 */
	private JPopupMenu createDiversionMenu(boolean multiSelected) {
		// Diversion menu; the basin_element_ commands and the multiple-selection rule are the same
		// as in every other element menu.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(Messages
				.getMessage("PE1_Popup_Diversion_EditSimilar"));
		editItem.setEnabled(false);
		popupMenu.add(editItem);

		JMenuItem locateItem = new JMenuItem(Messages.getMessage("PE1_Popup_Diversion_Location"));
		locateItem.setEnabled(false);
		popupMenu.add(locateItem);

		popupMenu.addSeparator();
		JMenuItem cutItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Cut"));
		cutItem.setActionCommand("basin_element_cut");
		cutItem.addActionListener(listener);
		popupMenu.add(cutItem);

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Copy"));
		copyItem.setActionCommand("basin_element_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem pasteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Subbasin_Paste"));
		pasteItem.setEnabled(false);
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Diversion_Rename"));
		renameItem.setActionCommand("basin_element_rename");
		renameItem.addActionListener(listener);
		if (multiSelected) {
			renameItem.setEnabled(false);
		}
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Diversion_Delete"));
		deleteItem.setActionCommand("basin_element_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for basic weather data set
	 * @return the weather data menu
	 */
	private JPopupMenu createMetMenu() {
		// Weather data set menu with met_ copy, rename and delete commands; all three are always
		// enabled, whatever the selection.
		JPopupMenu popupMenu = new JPopupMenu();

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Met_CreateCopy"));
		copyItem.setActionCommand("met_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Met_Rename"));
		renameItem.setActionCommand("met_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Met_Delete"));
		deleteItem.setActionCommand("met_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * @return Menu for the weather snow node; adding a band is only enabled for the temperature index method
	 */
	private JPopupMenu createMetSnowMenu() {
		JPopupMenu popupMenu = new JPopupMenu();

		// The basin data set comes from the pane's model at the moment the menu is built, so the
		// enabled state reflects the current snowmelt method rather than a stored one.
		BasinModel basinModel = listener.model.getDataSet();
		
		// The null check comes first so a missing data set goes to the all-disabled branch; only
		// the temperature index method enables Add Band, and any other method, or none, leaves it
		// greyed.
		if ((basinModel != null) && (basinModel.getSnowmeltType().equals(SnowmeltMethod.tempIndex))){
			JMenuItem addBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetSnow_AddBand"));
			addBandItem.setActionCommand("snow_band_add");
			addBandItem.addActionListener(listener);
			popupMenu.add(addBandItem);
			
			// Remove Band is disabled in both branches of this menu; removing a band is only
			// active on a band node's own menu.
			JMenuItem removeBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetSnow_RemoveBand"));
			removeBandItem.setEnabled(false);
			popupMenu.add(removeBandItem);
			
		} else {
			// Both items are still added, disabled, so the menu has the same two entries whatever
			// the method.
			JMenuItem addBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetSnow_AddBand"));
			addBandItem.setEnabled(false);
			popupMenu.add(addBandItem);
			
			JMenuItem removeBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetSnow_RemoveBand"));
			removeBandItem.setEnabled(false);
			popupMenu.add(removeBandItem);
		}
		return popupMenu;
	}
	
	/**
	 * @return Menu for a snow band node
	 */
	private JPopupMenu createMetBandMenu() {
		JPopupMenu popupMenu = new JPopupMenu();

		// A band node's menu has no snowmelt check and both items are enabled; Add sends the same
		// snow_band_add command as the snow node menu, under its own label key.
		JMenuItem addBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetBand_AddBand"));
		addBandItem.setActionCommand("snow_band_add");
		addBandItem.addActionListener(listener);
		popupMenu.add(addBandItem);
		
		JMenuItem removeBandItem = new JMenuItem(Messages.getMessage("PE1_Popup_MetBand_RemoveBand"));
		removeBandItem.setActionCommand("snow_band_delete");
		removeBandItem.addActionListener(listener);
		popupMenu.add(removeBandItem);
		return popupMenu;
	}
	
	/**
	 * Creates menu for a single gage, which includes all gages (rain, discharge, etc).
	 * @param gageNode the selected gage node
	 * @return the gage menu
	 */
	private JPopupMenu createGageMenu(ProjectTreeNode gageNode) {
		JPopupMenu popupMenu = new JPopupMenu();
		// Copy, rename and delete for a gage of any category, with gage_ commands.
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_Copy"));
		copyItem.setActionCommand("gage_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_Rename"));
		renameItem.setActionCommand("gage_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_Delete"));
		deleteItem.setActionCommand("gage_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		popupMenu.addSeparator();
		// Create Window sends the same time_window_create command and uses the same label as the
		// window node menu, so a window can be added from either the gage or one of its windows.
		JMenuItem createWindowItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_CreateWindow"));
		createWindowItem.setActionCommand("time_window_create");
		createWindowItem.addActionListener(listener);
		popupMenu.add(createWindowItem);

		return popupMenu;

	}

	/**
	 * Menu for time window node
	 * @param windowNode the selected time window node
	 * @return the time window menu
	 */
	private JPopupMenu createGageWindowMenu(ProjectTreeNode windowNode) {
		JPopupMenu popupMenu = new JPopupMenu();

		// Create Window is always enabled here; only Delete Window depends on how many windows the
		// gage owns.
		JMenuItem createWindowItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_CreateWindow"));
		createWindowItem.setActionCommand("time_window_create");
		createWindowItem.addActionListener(listener);
		popupMenu.add(createWindowItem);

		JMenuItem deleteWindowItem = new JMenuItem(Messages.getMessage("PE1_Popup_Gage_DeleteWindow"));
		deleteWindowItem.setActionCommand("time_window_delete");
		deleteWindowItem.addActionListener(listener);

		// disable delete window if only one window is associated with the gage
		// get the path to this gage
		ProjectTreeNode selectedGageNode = (ProjectTreeNode)windowNode.getParent();
		String selectedGageName = ((SettingsHolder)selectedGageNode.getUserObject()).getSettings().getName();
		// The grandparent's name picks the time series category, so category nodes must be named
		// with exactly these localized messages; for example, a node named with PE1_Discharge
		// leads to a FLOW lookup.
		String parentName = ((SettingsHolder)((ProjectTreeNode)selectedGageNode.getParent()).getUserObject()).getSettings().getName(); // parent node of selectedNode is the name of the gage category
		Gage selectedGage = null;
		// Each branch looks up the gage by name within one category; a name matching none of the
		// seven messages leaves selectedGage null.
		if (parentName.equals(Messages.getMessage("PE1_Precip"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.PRECIPITATION);
		} else if (parentName.equals(Messages.getMessage("PE1_Discharge"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.FLOW);
		} else if (parentName.equals(Messages.getMessage("PE1_Temp"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.TEMPERATURE);
		} else if (parentName.equals(Messages.getMessage("PE1_Solar"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.SOLAR_RADIATION);
		} else if (parentName.equals(Messages.getMessage("PE1_Swe"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.SNOW_WATER_EQUIVALENT);
		} else if (parentName.equals(Messages.getMessage("PE1_Crop"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.CROP_COEFFICIENT);
		} else if (parentName.equals(Messages.getMessage("PE1_Stage"))){
			selectedGage = DataCache.getTimeSeries(selectedGageName, SeriesCategory.STAGE);
		}
		
		// The count comes from the cached gage's time windows: a gage with one window gives size
		// 1, which is less than 2, so Delete Window is disabled; with three windows it stays
		// enabled.
		if (selectedGage.getTimeWindows().size() < 2){
			deleteWindowItem.setEnabled(false);
		}
		// The item is added after its enabled state is decided, so it is always the second and
		// last entry.
		popupMenu.add(deleteWindowItem); // we don't allow deleting the only window
		return popupMenu;
	}

	/**
	 * Menu for paired data set
	 * @return the paired data menu
	 */
	private JPopupMenu createPairedDataMenu() {
		JPopupMenu popupMenu = new JPopupMenu();

		// Paired data table menu with paireddata_ copy, rename and delete commands, all enabled.
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Paired_Copy"));
		copyItem.setActionCommand("paireddata_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Paired_Rename"));
		renameItem.setActionCommand("paireddata_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Paired_Delete"));
		deleteItem.setActionCommand("paireddata_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}

	/**
	 * Menu for grid data set
	 */
	private JPopupMenu createGridDataMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		
		// Grid data menu with griddata_ copy, rename and delete commands, all enabled.
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Grid_Copy"));
		copyItem.setActionCommand("griddata_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);
		
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Grid_Rename"));
		renameItem.setActionCommand("griddata_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);
		
		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Grid_Delete"));
		deleteItem.setActionCommand("griddata_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);
		
		return popupMenu;
	}
	/**
	 * Menu for control data set
	 */
	private JPopupMenu createControlMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		
		// Control specifications menu with control_ copy, rename and delete commands, all enabled.
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE1_Popup_Control_Copy"));
		copyItem.setActionCommand("control_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);
		
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE1_Popup_Control_Rename"));
		renameItem.setActionCommand("control_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);
		
		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE1_Popup_Control_Delete"));
		deleteItem.setActionCommand("control_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);
		
		return popupMenu;
	}

	/**
	 * Menu for run item.
	 * @return the run menu
	 */
	private JPopupMenu createRunMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		// Compute menus use PE2 message keys, unlike the PE1 keys of the node menus; Compute comes
		// first and a separator sets it apart from copy, rename and delete.
		JMenuItem computeItem = new JMenuItem(Messages.getMessage("PE2_Popup_Run_Compute"));
		computeItem.setActionCommand("compute_run");
		computeItem.addActionListener(listener);
		popupMenu.add(computeItem);

		popupMenu.addSeparator();

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE2_Popup_Run_Copy"));
		copyItem.setActionCommand("run_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE2_Popup_Run_Rename"));
		renameItem.setActionCommand("run_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE2_Popup_Run_Delete"));
		deleteItem.setActionCommand("run_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		return popupMenu;
	}
	/**
	 * @return Menu for Optimization trial item.
	 */
	private JPopupMenu createOptTrialMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		// The trial menu has three groups split by separators: compute, then copy, rename and
		// delete, then adding a parameter.
		JMenuItem computeItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_Compute"));
		computeItem.setActionCommand("compute_optimization");
		computeItem.addActionListener(listener);
		popupMenu.add(computeItem);

		popupMenu.addSeparator();

		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_Copy"));
		copyItem.setActionCommand("optimization_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);

		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_Rename"));
		renameItem.setActionCommand("optimization_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);

		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_Delete"));
		deleteItem.setActionCommand("optimization_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);

		popupMenu.addSeparator();

		// Adds a parameter to the trial; the parameter node menu reuses this label key and
		// command.
		JMenuItem addParamItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_AddParam"));
		addParamItem.setActionCommand("optimization_add_parameter");
		addParamItem.addActionListener(listener);
		popupMenu.add(addParamItem);

		return popupMenu;
	}

	/**
	 * @return Menu for Optimization parameter item.
	 */
	private JPopupMenu createOptParamMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		// Adding from a parameter node sends the same optimization_add_parameter command as adding
		// from its trial, so the pane gets no sign of which node started it.
		JMenuItem addItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_AddParam"));
		addItem.setActionCommand("optimization_add_parameter");
		addItem.addActionListener(listener);
		popupMenu.add(addItem);
		
		// Delete uses the optimization_remove_parameter command, not optimization_delete, so
		// removing a parameter is kept apart from deleting the whole trial.
		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE2_Popup_OptTrial_DeleteParam"));
		deleteItem.setActionCommand("optimization_remove_parameter");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);
		
		return popupMenu;
	}
	
	/**
	 * @return Menu for the Depth-Area compute option
	 */
	private JPopupMenu createDepthAreaMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		// Depth-area menu, laid out like the run menu: compute, a separator, then copy, rename and
		// delete with depth_area_ commands.
		JMenuItem computeItem = new JMenuItem(Messages.getMessage("PE2_Popup_AnalysisDepthArea_Compute"));
		computeItem.setActionCommand("compute_depth_area");
		computeItem.addActionListener(listener);
		popupMenu.add(computeItem);
		
		popupMenu.addSeparator();
		
		JMenuItem copyItem = new JMenuItem(Messages.getMessage("PE2_Popup_AnalysisDepthArea_Copy"));
		copyItem.setActionCommand("depth_area_copy");
		copyItem.addActionListener(listener);
		popupMenu.add(copyItem);
		
		JMenuItem renameItem = new JMenuItem(Messages.getMessage("PE2_Popup_AnalysisDepthArea_Rename"));
		renameItem.setActionCommand("depth_area_rename");
		renameItem.addActionListener(listener);
		popupMenu.add(renameItem);
		
		JMenuItem deleteItem = new JMenuItem(Messages.getMessage("PE2_Popup_AnalysisDepthArea_Delete"));
		deleteItem.setActionCommand("depth_area_delete");
		deleteItem.addActionListener(listener);
		popupMenu.add(deleteItem);
		
		return popupMenu;
	}
}

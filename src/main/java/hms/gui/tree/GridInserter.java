/*
 * Adds one grid node to the basin tree, under a top-level grid root and a per-type folder chosen
 * from the grid's parameter type. The grid root and the type folder are each created on demand and
 * then found again through the owner's lookups, so the later steps work whether or not they
 * existed before. Each of the sixteen handled parameter types maps to one message key, used both
 * to find and to label its folder, and to one element type for a new folder node. The grid leaf
 * goes in by the name comparator's order.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.optimization.ModelEntry;

/**
 * Inserts a grid node under its grid-type folder, creating the grid root and
 * the folder when they are missing.
 */
final class GridInserter implements Runnable {

	GridInserter(ModelTreePane owner, ParameterType2 parType, String name) {
		this.owner = owner;
		this.gridType = parType;
		this.nodeName = name;
	}

	public void run() {
		// Expose model.
		EditableTreeModel2 model = (EditableTreeModel2) owner.basinTree.getModel();
		// typeNode stays null for a parameter type that none of the chains below name.
		ProjectTreeNode typeNode = null;
		// The grid root is matched by its message text, so its label is also its lookup key.
		ProjectTreeNode gridRoot = owner.findTopLevelNode(Messages.getMessage("PE1_GRID"));

		// Insert the grid root?
		boolean isEmpty = false;
		if (gridRoot == null) {
			ProjectTreeNode root = (ProjectTreeNode) model.getRoot();
			// isEmpty can only become true when the grid root is missing and the model root has no
			// children at all, that is, when this insert is the first content in the tree.
			if (root.getChildCount() == 0) {
				isEmpty = true;
			}
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_GRID"));
			// The grid root node holds a fresh ModelEntry whose name is the label.
			// owner.basinIndexOf turns that label into a position among the root's existing
			// children.
			SettingsHolder set = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
			String name = entry.getName();
			model.insertNodeInto(
					new ProjectTreeNode(set), root, owner.basinIndexOf(name));
		}

		// Retrieve the grid root.
		ProjectTreeNode gridNode = owner.findTopLevelNode(Messages.getMessage("PE1_GRID"));

		// Retrieve the folder for the grid type.
		if (gridType.equals(ParameterType2.precipitation)) {
			// Each branch looks up an existing folder by the same message key that the creation
			// block uses as the folder's name. A type whose folder does not exist yet leaves
			// typeNode null, which sends control into the creation block.
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Precip"));
		} else if (gridType.equals(ParameterType2.temperature)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Temp"));
		} else if (gridType.equals(ParameterType2.solarRadiation)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Solar"));
		} else if (gridType.equals(ParameterType2.cropCoefficient)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Crops"));
		} else if (gridType.equals(ParameterType2.storageCapacity)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity"));
		} else if (gridType.equals(ParameterType2.percolationRate)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_PercRate"));
		} else if (gridType.equals(ParameterType2.storageCoefficient)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_StorageCoef"));
		} else if (gridType.equals(ParameterType2.curveNumber)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_ScsCurve"));
		} else if (gridType.equals(ParameterType2.moistureDeficit)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_MoistureDef"));
		} else if (gridType.equals(ParameterType2.percentImpervious)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Impervious"));
		} else if (gridType.equals(ParameterType2.elevation)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Elev"));
		} else if (gridType.equals(ParameterType2.coldContent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Cold"));
		} else if (gridType.equals(ParameterType2.coldContentAti)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_ColdAti"));
		} else if (gridType.equals(ParameterType2.meltRateAti)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_MeltAti"));
		} else if (gridType.equals(ParameterType2.liquidWaterContent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_LiquidWater"));
		} else if (gridType.equals(ParameterType2.snowWaterEquivalent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_SnowWater"));
		}

		// The new folder pairs the message label with a folder element type chosen by grid type.
		// For example, temperature gives a TemperatureGridsets node named with the PE1_Grid_Temp
		// message. Both chains must stay in step with the lookup chain above, or a later lookup
		// will miss the folder.
		if (typeNode == null) { // create new set
			ModelEntry entry = new ModelEntry();
			if (gridType.equals(ParameterType2.precipitation)) {
				entry.setName(Messages.getMessage("PE1_Grid_Precip"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.PrecipitationGridsets, entry));
			} else if (gridType.equals(ParameterType2.temperature)) {
				entry.setName(Messages.getMessage("PE1_Grid_Temp"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.TemperatureGridsets, entry));
			} else if (gridType.equals(ParameterType2.solarRadiation)) {
				entry.setName(Messages.getMessage("PE1_Grid_Solar"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.SolarRadiationGridsets, entry));
			} else if (gridType.equals(ParameterType2.cropCoefficient)) {
				entry.setName(Messages.getMessage("PE1_Grid_Crops"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.CropCoefficientGridsets, entry));
			} else if (gridType.equals(ParameterType2.storageCapacity)) {
				entry.setName(Messages.getMessage("PE1_Grid_StorageCapacity"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.StorageCapacityGrids, entry));
			} else if (gridType.equals(ParameterType2.percolationRate)) {
				entry.setName(Messages.getMessage("PE1_Grid_PercRate"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.PercolationRateGrids, entry));
			} else if (gridType.equals(ParameterType2.storageCoefficient)) {
				entry.setName(Messages.getMessage("PE1_Grid_StorageCoef"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.StorageCoefficientGrids, entry));
			} else if (gridType.equals(ParameterType2.curveNumber)) {
				entry.setName(Messages.getMessage("PE1_Grid_ScsCurve"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.ScsCurveNumberGrids, entry));
			} else if (gridType.equals(ParameterType2.moistureDeficit)) {
				entry.setName(Messages.getMessage("PE1_Grid_MoistureDef"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.MoistureDeficitGrids, entry));
			} else if (gridType.equals(ParameterType2.percentImpervious)) {
				entry.setName(Messages.getMessage("PE1_Grid_Impervious"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.ImperviousAreaGrids, entry));
			} else if (gridType.equals(ParameterType2.elevation)) {
				entry.setName(Messages.getMessage("PE1_Grid_Elev"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationGrid, entry));
			} else if (gridType.equals(ParameterType2.coldContent)) {
				entry.setName(Messages.getMessage("PE1_Grid_Cold"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.ColdContentGrids, entry));
			} else if (gridType.equals(ParameterType2.coldContentAti)) {
				entry.setName(Messages.getMessage("PE1_Grid_ColdAti"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.ColdContentAtiGrids, entry));
			} else if (gridType.equals(ParameterType2.meltRateAti)) {
				entry.setName(Messages.getMessage("PE1_Grid_MeltAti"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.MeltrateAtiGrids, entry));
			} else if (gridType.equals(ParameterType2.liquidWaterContent)) {
				entry.setName(Messages.getMessage("PE1_Grid_LiquidWater"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.LiquidWaterEquivalent, entry));
			} else if (gridType.equals(ParameterType2.snowWaterEquivalent)) {
				entry.setName(Messages.getMessage("PE1_Grid_SnowWater"));
				typeNode = new ProjectTreeNode(new SettingsHolder(ElementType.SnowWaterEquivalent, entry));
			}
			// The folder goes under gridNode, which was looked up again after the grid root may
			// have been inserted. owner.gridIndexOf places it among the grid root's children by
			// the folder's label.
			model.insertNodeInto(typeNode,
					gridNode, owner.gridIndexOf(entry.getName()));
		}

		// Look the folder up again if it is still missing.
		if (typeNode == null) {
			// This chain repeats the first lookup with the same keys and is reached only when
			// typeNode is still null after the creation block.
			if (gridType.equals(ParameterType2.precipitation)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Precip"));
			} else if (gridType.equals(ParameterType2.temperature)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Temp"));
			} else if (gridType.equals(ParameterType2.solarRadiation)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Solar"));
			} else if (gridType.equals(ParameterType2.cropCoefficient)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Crops"));
			} else if (gridType.equals(ParameterType2.storageCapacity)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_StorageCapacity"));
			} else if (gridType.equals(ParameterType2.percolationRate)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_PercRate"));
			} else if (gridType.equals(ParameterType2.storageCoefficient)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_StorageCoef"));
			} else if (gridType.equals(ParameterType2.curveNumber)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_ScsCurve"));
			} else if (gridType.equals(ParameterType2.moistureDeficit)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_MoistureDef"));
			} else if (gridType.equals(ParameterType2.percentImpervious)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Impervious"));
			} else if (gridType.equals(ParameterType2.elevation)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Elev"));
			} else if (gridType.equals(ParameterType2.coldContent)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_Cold"));
			} else if (gridType.equals(ParameterType2.coldContentAti)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_ColdAti"));
			} else if (gridType.equals(ParameterType2.meltRateAti)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_MeltAti"));
			} else if (gridType.equals(ParameterType2.liquidWaterContent)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_LiquidWater"));
			} else if (gridType.equals(ParameterType2.snowWaterEquivalent)) {
				typeNode = owner.findGridParent(Messages
						.getMessage("PE1_Grid_SnowWater"));
			}

		}

		// From here on typeNode is dereferenced, so it must hold a folder by this point.
		int childCount = typeNode.getChildCount();
		// The end is the default position, so an empty folder, or a name that sorts after every
		// existing grid, appends. The loop stops at the first child the new name sorts before:
		// with grids Alpha and Delta and the new name Beta, an alphabetical comparator yields
		// index 1.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) typeNode
					.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.nameComparator().compare(nodeName,
					holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(nodeName);
		// Every grid leaf uses ElementType.Grid whatever its parameter type. The type shows only
		// through the folder the leaf sits under.
		SettingsHolder set = new SettingsHolder(ElementType.Grid, entry);
		model.insertNodeInto(new ProjectTreeNode(set), typeNode, index);

		// Expand the root if the whole tree was empty.
		if (isEmpty) {
			// When the grid root already existed, isEmpty stays false, so later inserts leave the
			// current expansion state alone.
			owner.basinTree.expandRow(0);
		}
	}

	/**
	 * This is the leaf's displayed name and also its sort key among the folder's children.
	 */
	private final String nodeName;
	/**
	 * This selects the folder in all three chains. A value outside the sixteen handled types
	 * matches none of them.
	 */
	private final ParameterType2 gridType;
	/**
	 * This supplies the basin tree and the lookup and index helpers used throughout run.
	 */
	final ModelTreePane owner;

}

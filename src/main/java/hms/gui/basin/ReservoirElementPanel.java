/*
 * Swing editor panel for a reservoir routing element: it copies the reach's selected routing
 * component (curve, structures, specified or none) into combo boxes, text fields and spinners, and
 * writes them back in saveChanges. The constructor attaches listeners to the reach, to the
 * selected component, to the gage manager and to the data catalog, and then buildUi creates every
 * widget once. After that, rebuildComponents re-adds only the rows that the current route method,
 * storage type, initial condition and tailwater choices need. Each update method either copies one
 * model value into its widget at once (direct) or captures the value and posts a refresh to the
 * event thread. Route method, auxiliary connection, dam break, seepage, release and structure
 * counts are written to the model as soon as they are edited; everything else waits for
 * saveChanges, and dispose detaches the listeners and sets the disposed flag that most direct
 * updates check.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.ParameterType2;
import hms.ParamValue;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinObserver;
import hms.model.basin.Connection;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.ReservoirRoute;
import hms.model.basin.ReservoirRouteBase;
import hms.model.basin.ReservoirRouting;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.Subbasin2;
import hms.model.basin.TailwaterMethod;
import hms.model.basin.TailwaterSettings;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ElementType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds on BasinEditorBase, which supplies the six base label/field pairs, the element, the basin
 * model, the disposed flag and the base action handling. ChangeListener is implemented only for
 * the four structure count spinners, which stateChanged tells apart by their component name.
 */
@SuppressWarnings("unchecked")
public class ReservoirElementPanel extends BasinEditorBase
		implements ChangeListener {
	
// Route Method selection
	protected ModifiableComboBox routeMethodBox;
	// Adaptive Option
	protected javax.swing.JLabel adaptiveLabel;
	/**
	 * Holds two entries, automatic and control specification. No action listener is attached, so
	 * the choice is read only in saveChanges, where every entry other than control specification
	 * sets the structures component to adaptive.
	 */
	protected ModifiableComboBox adaptiveBox;
	// for curve routing
	protected javax.swing.JLabel storeLabel;
	/**
	 * The entries depend on the route method: curve offers three storage functions (SO, ESO, EAO),
	 * while structures and specified each offer ES and EA. The selection here decides which
	 * function rows rebuildComponents shows and which tables saveChanges writes.
	 */
	protected ModifiableComboBox storeBox;
	// for SO curve
	protected ModifiableComboBox soFunctionBox;
	protected javax.swing.JLabel soLabel;
	protected javax.swing.JButton soFunctionButton;
	// for ES curve
	protected ModifiableComboBox esFunctionBox;
	protected javax.swing.JLabel esLabel;
	protected javax.swing.JButton esFunctionButton;
	// for EA curve
	protected ModifiableComboBox eaFunctionBox;
	protected javax.swing.JLabel eaLabel;
	protected javax.swing.JButton eaFunctionButton;
	// for ED curve
	protected ModifiableComboBox eoFunctionBox;
	protected javax.swing.JLabel eoLabel;
	protected javax.swing.JButton eoFunctionButton;
	// for dual-function curves
	protected javax.swing.JLabel primaryLabel;
	/**
	 * Shown only for the ESO and EAO storage types; it holds two entries that name which of the
	 * two tables is primary.
	 */
	protected ModifiableComboBox primaryBox;
	// for reservoirs
	protected ModifiableComboBox initialConditionBox;
	protected javax.swing.JLabel initialConditionLabel;
	/**
	 * updateInitialValueField swaps in a new instance each time it runs. rebuildComponents must
	 * run afterwards to put the current instance on the panel, and saveChanges reads the text from
	 * whichever instance this field holds.
	 */
	protected ModifiableTextField initialValueField;
	/**
	 * Made anew by updateInitialValueLabel only for the elevation, storage and outflow conditions;
	 * the inflow-equals-outflow condition creates no label, and it needs none because
	 * rebuildComponents skips the value row then.
	 */
	protected javax.swing.JLabel initialValueLabel;
	protected javax.swing.JLabel tailwaterMethodLabel;
	/**
	 * Holds five tailwater methods in a fixed order; its selection decides which detail row
	 * follows (rating curve, stage gage or fixed stage, or none for assume-none).
	 */
	protected ModifiableComboBox tailwaterMethodBox;
	// for tailwater
	protected javax.swing.JLabel fixedStageLabel;
	/**
	 * rebuildComponents resets the text from the model each time the fixed-stage method is laid
	 * out; saveChanges passes the raw text to the tailwater settings.
	 */
	protected ModifiableTextField fixedStageField;
	protected javax.swing.JLabel ratingCurveLabel;
	protected ModifiableComboBox ratingCurveBox;
	protected javax.swing.JLabel stageGageLabel;
	protected ModifiableComboBox stageGageBox;
	protected javax.swing.JButton ratingCurveButton;
	protected javax.swing.JButton stageGageButton;
	// for auxiliary element
	protected ModifiableComboBox auxiliaryBox;
	protected javax.swing.JLabel auxiliaryLabel;
	protected javax.swing.JButton auxiliaryButton;
	protected javax.swing.JLabel auxTailwaterMethodLabel;
	protected ModifiableComboBox auxTailwaterMethodBox;
	// for aux tailwater
	protected javax.swing.JLabel auxFixedStageLabel;
	protected ModifiableTextField auxFixedStageField;
	protected javax.swing.JLabel auxRatingCurveLabel;
	protected ModifiableComboBox auxRatingCurveBox;
	protected javax.swing.JLabel auxStageGageLabel;
	protected ModifiableComboBox auxStageGageBox;
	protected javax.swing.JButton auxRatingCurveButton;
	protected javax.swing.JButton auxStageGageButton;
	// for structures - counts
	protected ModifiableSpinner outletCountSpinner;
	protected javax.swing.JLabel outletCountLabel;
	protected ModifiableSpinner spillwayCountSpinner;
	protected javax.swing.JLabel spillwayCountLabel;
	protected ModifiableSpinner damTopCountSpinner;
	protected javax.swing.JLabel damTopCountLabel;
	protected ModifiableSpinner pumpCountSpinner;
	protected javax.swing.JLabel pumpCountLabel;
	/**
	 * The three yes/no boxes write to the structures component as soon as they change, through
	 * actionPerformed; their listeners are only added at the end of buildUi.
	 */
	protected ModifiableComboBox damBreakBox;
	protected javax.swing.JLabel damBreakLabel;
	protected ModifiableComboBox damSeepageBox;
	protected javax.swing.JLabel damSeepageLabel;
	protected ModifiableComboBox addReleaseBox;
	protected javax.swing.JLabel addReleaseLabel;
	// for specified routing
	protected javax.swing.JLabel specifiedFlowLabel;
	/**
	 * Lists flow gages for the specified route method, with the no-function entry first;
	 * saveChanges stores an empty gage name when that entry is chosen.
	 */
	protected ModifiableComboBox specifiedFlowBox;
	protected javax.swing.JButton specifiedFlowButton;
	protected javax.swing.JLabel maxReleaseLabel;
	/**
	 * The max release and max capacity fields are reset from the specified component's values each
	 * time rebuildComponents lays out the specified rows; saveChanges passes their text back
	 * unparsed.
	 */
	protected ModifiableTextField maxReleaseField;
	protected javax.swing.JLabel maxCapacityLabel;
	protected ModifiableTextField maxCapacityField;
	
	/**
	 * These listeners belong to this panel. dispose detaches every one of them, and saveChanges
	 * detaches and recreates the basin and structure listeners around its writes.
	 */
	private BasinModelListener basinListener;
	/**
	 * The concrete type follows the component's route type: a ReservoirEnabler, CurveRouteEnabler
	 * or SpecifiedRouteEnabler. It stays null when the route type is NONE.
	 */
	private BasinObserver structureListener;
	private DataListener dataListener;
	private CatalogListener ioListener;
	private AuxiliaryListener auxListener;
	
	/**
	 * Requires elem to be a RoutingReach, because each cast of super.element below throws
	 * otherwise. All listeners are created before buildUi, so the widgets exist only after the
	 * final line of the constructor.
	 */
	public ReservoirElementPanel (BasinElement2 elem, BasinModel model) {
		super (elem, model);
		
		auxListener = new AuxiliaryListener (this, this, model);
		basinListener = new BasinModelListener (this, this, (RoutingReach) super.element);
		// Only the component selected at construction time is observed; setBasin or saveChanges
		// replace this listener when the component changes.
		ReservoirRouteBase component = ((RoutingReach) super.element).getComponent();
		if (component.getRouteType().equals(RouteType.STRUCTURES)) {
			RoutingElement route = (RoutingElement) component;
			structureListener = new ReservoirEnabler (this, this, route);
		} else if (component.getRouteType().equals(RouteType.CURVE)) {
			ReservoirRoute route = (ReservoirRoute) component;
			structureListener = new CurveRouteEnabler (this, this, route);
		} else if (component.getRouteType().equals(RouteType.SPECIFIED)) {
			ReservoirRouting route = (ReservoirRouting) component;
			structureListener = new SpecifiedRouteEnabler (this, this, route);
		}
		// The gage manager and data catalog listeners come from the shared DataCache, so this
		// panel hears about gages and paired data added or removed anywhere.
		GageManager dcm = DataCache.getGageManager();
		dataListener = new DataListener (this, this, dcm);
		DataCatalog catalog = DataCache.getDataCatalog();
		ioListener = new CatalogListener (this, this, catalog);

		// Every widget field is created here, after the listeners; a method that touches a widget
		// would fail with null fields if it ran before this call.
		this.buildUi();
	}
	
	/**
	 * Moves the structure listener to another routing component. The old listener is detached
	 * first, so at most one component is observed, and a NONE component leaves none attached.
	 * Widgets are not rebuilt here.
	 */
	protected void setBasin (ReservoirRouteBase comp) {
		if (structureListener != null) {
			structureListener.detach();
			structureListener = null;
		}
		if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
			RoutingElement route = (RoutingElement) comp;
			structureListener = new ReservoirEnabler (this, this, route);
		} else if (comp.getRouteType().equals(RouteType.CURVE)) {
			ReservoirRoute route = (ReservoirRoute) comp;
			structureListener = new CurveRouteEnabler (this, this, route);
		} else if (comp.getRouteType().equals(RouteType.SPECIFIED)) {
			ReservoirRouting route = (ReservoirRouting) comp;
			structureListener = new SpecifiedRouteEnabler (this, this, route);
		}
	}
	
	/**
	 * The base class is disposed first, and then every listener is detached and nulled. The null
	 * checks let dispose run twice, and they also cover a structure listener that was never made
	 * for a NONE route.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (auxListener != null) {
			auxListener.detach();
			auxListener = null;
		}
		if (basinListener != null) {
			basinListener.detach();
			basinListener = null;
		}
		if (structureListener != null) {
			structureListener.detach();
			structureListener = null;
		}
		if (dataListener != null) {
			dataListener.detach(); 
			dataListener = null;
		}
		if (ioListener != null) {
			ioListener.detach(); 
			ioListener = null;
		}
		// Most direct update methods and the lambda in refreshEnabled check this flag, so work
		// queued before disposal does nothing afterwards.
		super.disposed = true;
	}
	
	/**
	 * A read-only basin model disables every input. A writable one enables the plain inputs, while
	 * each chooser box and its button are enabled only when their list holds more than the
	 * no-function entry. For example, a storage-outflow box whose list size is 1 (no tables in the
	 * cache) stays disabled.
	 */
	@Override
	public void updateEnabledStates () {
		super.updateEnabledStates();
		if (!super.basinModel.isWritable()) {
			this.routeMethodBox.setEnabled(false);
			this.adaptiveBox.setEnabled(false);
			this.storeBox.setEnabled(false);
			this.soFunctionBox.setEnabled(false);
			this.soFunctionButton.setEnabled(false);
			this.esFunctionBox.setEnabled(false);
			this.esFunctionButton.setEnabled(false);
			this.eaFunctionBox.setEnabled(false);
			this.eaFunctionButton.setEnabled(false);
			this.eoFunctionBox.setEnabled(false);
			this.eoFunctionButton.setEnabled(false);
			this.primaryBox.setEnabled(false);
			this.initialConditionBox.setEnabled(false);
			this.initialValueField.setEnabled(false);
			this.tailwaterMethodBox.setEnabled(false);
			this.fixedStageField.setEnabled(false);
			this.ratingCurveBox.setEnabled(false);
			this.stageGageBox.setEnabled(false);
			this.ratingCurveButton.setEnabled(false);
			this.stageGageButton.setEnabled(false);
			this.auxiliaryBox.setEnabled(false);
			this.auxiliaryButton.setEnabled(false);
			this.auxTailwaterMethodBox.setEnabled(false);
			this.auxFixedStageField.setEnabled(false);
			this.auxRatingCurveBox.setEnabled(false);
			this.auxStageGageBox.setEnabled(false);
			this.auxRatingCurveButton.setEnabled(false);
			this.auxStageGageButton.setEnabled(false);
			this.outletCountSpinner.setEnabled(false);
			this.spillwayCountSpinner.setEnabled(false);
			this.damTopCountSpinner.setEnabled(false);
			this.pumpCountSpinner.setEnabled(false);
			this.damBreakBox.setEnabled(false);
			this.damSeepageBox.setEnabled(false);
			this.addReleaseBox.setEnabled(false);
			this.maxReleaseField.setEnabled(false);
			this.maxCapacityField.setEnabled(false);
			this.specifiedFlowBox.setEnabled(false);
			this.specifiedFlowButton.setEnabled(false);
		} else {
			// The function boxes are left out of this group on purpose; the checks below enable
			// only the ones for the selected storage type, and only when they have something to
			// pick.
			this.routeMethodBox.setEnabled(true);
			this.adaptiveBox.setEnabled(true);
			this.storeBox.setEnabled(true);
			this.primaryBox.setEnabled(true);
			this.initialConditionBox.setEnabled(true);
			this.initialValueField.setEnabled(true);
			this.tailwaterMethodBox.setEnabled(true);
			this.fixedStageField.setEnabled(true);
			this.auxTailwaterMethodBox.setEnabled(true);
			this.auxFixedStageField.setEnabled(true);
			this.outletCountSpinner.setEnabled(true);
			this.spillwayCountSpinner.setEnabled(true);
			this.damTopCountSpinner.setEnabled(true);
			this.pumpCountSpinner.setEnabled(true);
			this.damBreakBox.setEnabled(true);
			this.damSeepageBox.setEnabled(true);
			this.addReleaseBox.setEnabled(true);
			this.maxCapacityField.setEnabled(true);
			this.maxReleaseField.setEnabled(true);
			
			String selRouteChoice = (String) this.routeMethodBox.getSelectedItem();
			// With route method None, rebuildComponents shows only the base and route rows, so the
			// function and chooser widgets are hidden and keep whatever state they had.
			if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_None")) == 0) {
				return;
			}
			
			String s = (String) this.storeBox.getSelectedItem();
			// Only the function boxes that rebuildComponents shows for this storage type are
			// touched: SO uses the storage-outflow box, ESO the storage-outflow and
			// elevation-storage boxes, EAO the elevation-area and elevation-outflow boxes, ES and
			// EA one box each.
			if (s.compareTo(Messages.getMessage("ElementReservoir_Store_SO")) == 0) {
				if (soFunctionBox.getModel().getSize() > 1) {
					soFunctionBox.setEnabled(true);
					soFunctionButton.setEnabled(true);
				} else {
					soFunctionBox.setEnabled(false);
					soFunctionButton.setEnabled(false);
				}
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
				if (soFunctionBox.getModel().getSize() > 1) {
					soFunctionBox.setEnabled(true);
					soFunctionButton.setEnabled(true);
				} else {
					soFunctionBox.setEnabled(false);
					soFunctionButton.setEnabled(false);
				}				
				if (esFunctionBox.getModel().getSize() > 1) {
					esFunctionBox.setEnabled(true);
					esFunctionButton.setEnabled(true);
				} else {
					esFunctionBox.setEnabled(false);
					esFunctionButton.setEnabled(false);
				}
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				if (eaFunctionBox.getModel().getSize() > 1) {
					eaFunctionBox.setEnabled(true);
					eaFunctionButton.setEnabled(true);
				} else {
					eaFunctionBox.setEnabled(false);
					eaFunctionButton.setEnabled(false);
				}
				if (eoFunctionBox.getModel().getSize() > 1) {
					eoFunctionBox.setEnabled(true);
					eoFunctionButton.setEnabled(true);
				} else {
					eoFunctionBox.setEnabled(false);
					eoFunctionButton.setEnabled(false);
				}				
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0) {
				if (esFunctionBox.getModel().getSize() > 1) {
					esFunctionBox.setEnabled(true);
					esFunctionButton.setEnabled(true);
				} else {
					esFunctionBox.setEnabled(false);
					esFunctionButton.setEnabled(false);
				}				
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
				if (eaFunctionBox.getModel().getSize() > 1) {
					eaFunctionBox.setEnabled(true);
					eaFunctionButton.setEnabled(true);
				} else {
					eaFunctionBox.setEnabled(false);
					eaFunctionButton.setEnabled(false);
				}				
			}
			// The tailwater, auxiliary and specified-flow choosers are checked whatever the route
			// method, using the same rule: a list size above 1 means at least one real entry
			// beyond the no-function entry.
			if (ratingCurveBox.getModel().getSize() > 1) {
				ratingCurveBox.setEnabled(true);
				ratingCurveButton.setEnabled(true);
			} else {
				ratingCurveBox.setEnabled(false);
				ratingCurveButton.setEnabled(false);
			}
			if (stageGageBox.getModel().getSize() > 1) {
				stageGageBox.setEnabled(true);
				stageGageButton.setEnabled(true);
			} else {
				stageGageBox.setEnabled(false);
				stageGageButton.setEnabled(false);
			}
			if (auxiliaryBox.getModel().getSize() > 1) {
				auxiliaryBox.setEnabled(true);
				auxiliaryButton.setEnabled(true);
			} else {
				auxiliaryBox.setEnabled(false);
				auxiliaryButton.setEnabled(false);
			}
			if (auxRatingCurveBox.getModel().getSize() > 1) {
				auxRatingCurveBox.setEnabled(true);
				auxRatingCurveButton.setEnabled(true);
			} else {
				auxRatingCurveBox.setEnabled(false);
				auxRatingCurveButton.setEnabled(false);
			}
			if (auxStageGageBox.getModel().getSize() > 1) {
				auxStageGageBox.setEnabled(true);
				auxStageGageButton.setEnabled(true);
			} else {
				auxStageGageBox.setEnabled(false);
				auxStageGageButton.setEnabled(false);
			}
			if (specifiedFlowBox.getModel().getSize() > 1) {
				specifiedFlowBox.setEnabled(true);
				specifiedFlowButton.setEnabled(true);
			} else {
				specifiedFlowBox.setEnabled(false);
				specifiedFlowButton.setEnabled(false);
			}

		}
	}
	
	/**
	 * Widgets are built in dependency order. updateStoreChoices reads the route method box,
	 * updatePrimaryChoices and updateInitialConditionChoices read the store box, and
	 * rebuildComponents reads all of them, so moving a block earlier would read null or empty
	 * selections. Listeners are added only after each box has been set from the model.
	 */
	public void buildUi () {
		super.setBuilding(false);
		
		// build all fields
		JLabel routeLabel = new JLabel();
		String text = Messages.getMessage("ElementReservoir_RouteMethod_L");
		routeLabel.setText(text);
		routeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_RouteMethod_TT");
		routeLabel.setToolTipText(text);
		this.routeMethodBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		Vector<String> choices = new Vector<String>();
		choices.add(Messages.getMessage("ElementReservoir_RouteMethod_Curve"));
		choices.add(Messages.getMessage("ElementReservoir_RouteMethod_Structures"));
		choices.add(Messages.getMessage("ElementReservoir_RouteMethod_Specified"));
		// The three route names are sorted with the project name comparator, and then None is
		// inserted at index 0 so it stays first whatever the sort order.
		Collections.sort(choices, ModelSettings.nameComparator());
		text = Messages.getMessage("ElementReservoir_RouteMethod_None");
		choices.add(0, text);
		this.routeMethodBox.setModel(new DefaultComboBoxModel<String>(choices));
		// The selection is set from the model before the action listener is added below, so the
		// first selection never reaches actionPerformed as a route change.
		this.updateRouteMethod(true);
		this.routeMethodBox.setActionCommand("route_method");
		this.routeMethodBox.addActionListener(this);

		JButton b = new JButton();
		// The invisible button fills the third cell of the route row. Each row takes three
		// components in add order (label, input, button or filler), so rows without a chooser
		// button need a filler.
		b.setVisible(false);		// spacer
		
		this.adaptiveLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Adaptive_L");
		this.adaptiveLabel.setText(text);
		this.adaptiveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Adaptive_TT");
		this.adaptiveLabel.setToolTipText(text);
		choices = new Vector<String>(2);
		text = Messages.getMessage("ElementReservoir_Adaptive_Automatic");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_Adaptive_ControlSpec");
		choices.add(text);
		this.adaptiveBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.adaptiveBox.setModel(new DefaultComboBoxModel<String>(choices));
		// No listener is added to this box; its selection matters only when saveChanges reads it.
		this.updateAdaptiveChoice(true);
		
		this.storeLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Store_L");
		this.storeLabel.setText(text);
		this.storeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Store_TT");
		this.storeLabel.setToolTipText(text);
		this.storeBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// The store list must exist before updateStoreType selects the model's curve type in it;
		// with route None the store box keeps an empty model and returns null for its selection.
		this.updateStoreChoices(true);
		this.updateStoreType(true);
		this.storeBox.setActionCommand("storage");
		this.storeBox.addActionListener(this);

		this.soLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_SO_L");
		this.soLabel.setText(text);
		this.soLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_SO_TT");
		this.soLabel.setToolTipText(text);
		this.soFunctionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// Each function box is filled from the cache first and then pointed at the component's
		// table name, because selecting a name needs the list to contain it.
		this.loadSoFunctions();
		this.updateSoFunction(true);
		soFunctionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		// The chooser button is sized as a square that matches the combo box's maximum, minimum
		// and preferred heights, so it lines up with the box in the same row.
		int maxSize = (int)this.soFunctionBox.getMaximumSize().getHeight();
		int minSize = (int)this.soFunctionBox.getMinimumSize().getHeight();
		int prefSize = (int)this.soFunctionBox.getPreferredSize().getHeight();
		this.soFunctionButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.soFunctionButton.setMinimumSize(new Dimension(minSize, minSize));
		this.soFunctionButton.setPreferredSize(new Dimension(prefSize, prefSize));
		int h = (int)this.soFunctionBox.getSize().getHeight();
		this.soFunctionButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_SO_Button_TT");
		this.soFunctionButton.setToolTipText(text);
		this.soFunctionButton.setActionCommand("sd_function");
		this.soFunctionButton.addActionListener(this);
		
		this.esLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_ES_L");
		this.esLabel.setText(text);
		this.esLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_ES_TT");
		this.esLabel.setToolTipText(text);
		this.esFunctionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.loadEsFunctions();
		this.updateEsFunction(true);
		esFunctionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		maxSize = (int)this.esFunctionBox.getMaximumSize().getHeight();
		minSize = (int)this.esFunctionBox.getMinimumSize().getHeight();
		prefSize = (int)this.esFunctionBox.getPreferredSize().getHeight();
		this.esFunctionButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.esFunctionButton.setMinimumSize(new Dimension(minSize, minSize));
		this.esFunctionButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.esFunctionBox.getSize().getHeight();
		this.esFunctionButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_ES_Button_TT");
		this.esFunctionButton.setToolTipText(text);
		this.esFunctionButton.setActionCommand("es_function");
		this.esFunctionButton.addActionListener(this);
		
		this.eaLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_EA_L");
		this.eaLabel.setText(text);
		this.eaLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_EA_TT");
		this.eaLabel.setToolTipText(text);
		this.eaFunctionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.loadEaFunctions();
		this.updateEaFunction(true);
		eaFunctionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		maxSize = (int)this.eaFunctionBox.getMaximumSize().getHeight();
		minSize = (int)this.eaFunctionBox.getMinimumSize().getHeight();
		prefSize = (int)this.eaFunctionBox.getPreferredSize().getHeight();
		this.eaFunctionButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.eaFunctionButton.setMinimumSize(new Dimension(minSize, minSize));
		this.eaFunctionButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.eaFunctionBox.getSize().getHeight();
		this.eaFunctionButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_EA_Button_TT");
		this.eaFunctionButton.setToolTipText(text);
		this.eaFunctionButton.setActionCommand("ea_function");
		this.eaFunctionButton.addActionListener(this);
		
		this.eoLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_EO_L");
		this.eoLabel.setText(text);
		this.eoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_EO_TT");
		this.eoLabel.setToolTipText(text);
		this.eoFunctionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// This box is filled by loadEdFunctions with stage-flow tables and selected by
		// updateEoFunction from the elevation-outflow table name.
		this.loadEdFunctions();
		this.updateEoFunction(true);
		eoFunctionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		maxSize = (int)this.eoFunctionBox.getMaximumSize().getHeight();
		minSize = (int)this.eoFunctionBox.getMinimumSize().getHeight();
		prefSize = (int)this.eoFunctionBox.getPreferredSize().getHeight();
		this.eoFunctionButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.eoFunctionButton.setMinimumSize(new Dimension(minSize, minSize));
		this.eoFunctionButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.eoFunctionBox.getSize().getHeight();
		this.eoFunctionButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_EO_Button_TT");
		this.eoFunctionButton.setToolTipText(text);
		this.eoFunctionButton.setActionCommand("ed_function");
		this.eoFunctionButton.addActionListener(this);
		
		this.primaryLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Primary_L");
		this.primaryLabel.setText(text);
		this.primaryLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Primary_TT");
		this.primaryLabel.setToolTipText(text);
		this.primaryBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// updatePrimaryChoices also calls updatePrimaryType when it rebuilds the list, so the
		// second call repeats the selection; for storage types other than ESO and EAO the box has
		// no entries.
		this.updatePrimaryChoices(true);
		this.updatePrimaryType();
		
		// for Reservoir
		this.initialConditionLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Init_L");
		this.initialConditionLabel.setText(text);
		this.initialConditionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Init_TT");
		this.initialConditionLabel.setToolTipText(text);
		this.initialConditionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// Besides the entries, this call runs updateInitialCondition, which creates
		// initialValueLabel and initialValueField, so both exist before rebuildComponents adds
		// them.
		this.updateInitialConditionChoices(true);
		this.initialConditionBox.setActionCommand("initial_condition");
		this.initialConditionBox.addActionListener(this);
		
		this.tailwaterMethodLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_L");
		this.tailwaterMethodLabel.setText(text);
		this.tailwaterMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_TT");
		this.tailwaterMethodLabel.setToolTipText(text);
		this.tailwaterMethodBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// The tailwater method list is fixed, and selecting the model's method only takes place
		// for a structures component.
		this.loadTailwaterMethods();
		this.updateTailwaterMethod(true);
		this.tailwaterMethodBox.setActionCommand("tailwater_method");
		this.tailwaterMethodBox.addActionListener(this);
		
		this.ratingCurveLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Tailwater_RatingCurve_L");
		this.ratingCurveLabel.setText(text);
		this.ratingCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Tailwater_RatingCurve_TT");
		this.ratingCurveLabel.setToolTipText(text);
		this.ratingCurveBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// ratingCurveBox is filled by loadEoFunctions with stage-flow tables and selected by
		// updateTailwaterStage, which reads the tailwater's rating curve name.
		this.loadEoFunctions();
		this.updateTailwaterStage(true);
		this.ratingCurveButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		maxSize = (int)this.ratingCurveBox.getMaximumSize().getHeight();
		minSize = (int)this.ratingCurveBox.getMinimumSize().getHeight();
		prefSize = (int)this.ratingCurveBox.getPreferredSize().getHeight();
		this.ratingCurveButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.ratingCurveButton.setMinimumSize(new Dimension(minSize, minSize));
		this.ratingCurveButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.ratingCurveBox.getSize().getHeight();
		this.ratingCurveButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_Tailwater_RatingCurve_Button_TT");
		this.ratingCurveButton.setToolTipText(text);
		this.ratingCurveButton.setActionCommand("tail_ratingcurve");
		this.ratingCurveButton.addActionListener(this);
		
		this.stageGageLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Tailwater_StageGage_L");
		this.stageGageLabel.setText(text);
		this.stageGageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Tailwater_StageGage_TT");
		this.stageGageLabel.setToolTipText(text);
		this.stageGageBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// stageGageBox is filled with stage gages and selected by updateTailwaterRating, which
		// reads the tailwater's stage gage name.
		this.loadGageChoices();
		this.updateTailwaterRating(true);
		this.stageGageButton = new JButton(Icons.getIcon("DIALOG_GageChooser"));
		maxSize = (int)this.stageGageBox.getMaximumSize().getHeight();
		minSize = (int)this.stageGageBox.getMinimumSize().getHeight();
		prefSize = (int)this.stageGageBox.getPreferredSize().getHeight();
		this.stageGageButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.stageGageButton.setMinimumSize(new Dimension(minSize, minSize));
		this.stageGageButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.stageGageBox.getSize().getHeight();
		this.stageGageButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_Tailwater_StageGage_Button_TT");
		this.stageGageButton.setToolTipText(text);
		this.stageGageButton.setActionCommand("tail_stagegage");
		this.stageGageButton.addActionListener(this);
		
		// No text is set here; rebuildComponents sets the label together with the fixed stage's
		// unit label when the fixed-stage method is shown.
		this.fixedStageLabel = new JLabel();
		this.fixedStageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Tailwater_FixedStage_TT");
		this.fixedStageLabel.setToolTipText(text);
		this.fixedStageField = new ModifiableTextField(FieldTypes.TEXT.getType());
		
		// auxiliary element
		this.auxiliaryLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_AuxConnect_L");
		this.auxiliaryLabel.setText(text);
		this.auxiliaryLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AuxConnect_TT");
		this.auxiliaryLabel.setToolTipText(text);
		this.auxiliaryBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// The auxiliary list depends on the basin's elements and on this element's upstream names,
		// so it is built from the model rather than from the data cache.
		this.loadAuxiliaryChoices();
		this.updateAuxiliarySelection(true);
		this.auxiliaryBox.setActionCommand("auxiliary_element");
		this.auxiliaryBox.addActionListener(this);
		this.auxiliaryButton = new JButton(Icons.getIcon("DIALOG_ElementChooser"));
		maxSize = (int)this.auxiliaryBox.getMaximumSize().getHeight();
		minSize = (int)this.auxiliaryBox.getMinimumSize().getHeight();
		prefSize = (int)this.auxiliaryBox.getPreferredSize().getHeight();
		this.auxiliaryButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.auxiliaryButton.setMinimumSize(new Dimension(minSize, minSize));
		this.auxiliaryButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.auxiliaryBox.getSize().getHeight();
		this.auxiliaryButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_Auxiliary_Button_TT");
		this.auxiliaryButton.setToolTipText(text);
		this.auxiliaryButton.setActionCommand("auxiliary_element_chooser");
		this.auxiliaryButton.addActionListener(this);
		
		// aux tailwater
		this.auxTailwaterMethodLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_L");
		this.auxTailwaterMethodLabel.setText(text);
		this.auxTailwaterMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_TT");
		this.auxTailwaterMethodLabel.setToolTipText(text);
		this.auxTailwaterMethodBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.loadAuxTailwaterMethods();
		this.updateAuxTailwaterMethod(true);
		this.auxTailwaterMethodBox.setActionCommand("aux_tailwater_method");
		this.auxTailwaterMethodBox.addActionListener(this);
		
		this.auxRatingCurveLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_AuxTailwater_RatingCurve_L");
		this.auxRatingCurveLabel.setText(text);
		this.auxRatingCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_RatingCurve_TT");
		this.auxRatingCurveLabel.setToolTipText(text);
		this.auxRatingCurveBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.loadAuxRatingChoices();
		this.updateAuxRating(true);
		this.auxRatingCurveButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		maxSize = (int)this.auxRatingCurveBox.getMaximumSize().getHeight();
		minSize = (int)this.auxRatingCurveBox.getMinimumSize().getHeight();
		prefSize = (int)this.auxRatingCurveBox.getPreferredSize().getHeight();
		this.auxRatingCurveButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.auxRatingCurveButton.setMinimumSize(new Dimension(minSize, minSize));
		this.auxRatingCurveButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.auxRatingCurveBox.getSize().getHeight();
		this.auxRatingCurveButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_RatingCurve_Button_TT");
		this.auxRatingCurveButton.setToolTipText(text);
		this.auxRatingCurveButton.setActionCommand("aux_tail_ratingcurve");
		this.auxRatingCurveButton.addActionListener(this);
		
		this.auxStageGageLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_AuxTailwater_StageGage_L");
		this.auxStageGageLabel.setText(text);
		this.auxStageGageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_StageGage_TT");
		this.auxStageGageLabel.setToolTipText(text);
		this.auxStageGageBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.loadAuxGageChoices();
		this.updateAuxTailwaterStage(true);
		this.auxStageGageButton = new JButton(Icons.getIcon("DIALOG_GageChooser"));
		maxSize = (int)this.auxStageGageBox.getMaximumSize().getHeight();
		minSize = (int)this.auxStageGageBox.getMinimumSize().getHeight();
		prefSize = (int)this.auxStageGageBox.getPreferredSize().getHeight();
		this.auxStageGageButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.auxStageGageButton.setMinimumSize(new Dimension(minSize, minSize));
		this.auxStageGageButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.auxStageGageBox.getSize().getHeight();
		this.auxStageGageButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_StageGage_Button_TT");
		this.auxStageGageButton.setToolTipText(text);
		this.auxStageGageButton.setActionCommand("aux_tail_stagegage");
		this.auxStageGageButton.addActionListener(this);
		
		this.auxFixedStageLabel = new JLabel();
		this.auxFixedStageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_FixedStage_TT");
		this.auxFixedStageLabel.setToolTipText(text);
		this.auxFixedStageField = new ModifiableTextField(FieldTypes.TEXT.getType());
		
		// counts
		this.outletCountLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Outlet_Count_L");
		this.outletCountLabel.setText(text);
		this.outletCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Outlet_Count_TT");
		this.outletCountLabel.setToolTipText(text);
		// The range 0 to 10 matches the SpinnerNumberModel that updateStructureCounts installs
		// when the model's count differs.
		this.outletCountSpinner = new ModifiableSpinner();
		this.outletCountSpinner.setRange(0, 10);
		this.outletCountSpinner.setFont(getFont());
		this.outletCountSpinner.getEditor().setFont(getFont());
		text = Messages.getMessage("ElementReservoir_Outlet_Count_L");
		// The name must equal the label message, because stateChanged compares the spinner's name
		// with this message to choose the structure type; renaming one without the other would
		// make count edits do nothing.
		this.outletCountSpinner.setName(text);

		
		this.spillwayCountLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Spillway_Count_L");
		this.spillwayCountLabel.setText(text);
		this.spillwayCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Spillway_Count_TT");
		this.spillwayCountLabel.setToolTipText(text);
		this.spillwayCountSpinner = new ModifiableSpinner();
		this.spillwayCountSpinner.setRange(0, 10);
		this.spillwayCountSpinner.setFont(getFont());
		this.spillwayCountSpinner.getEditor().setFont(getFont());
		text = Messages.getMessage("ElementReservoir_Spillway_Count_L");
		this.spillwayCountSpinner.setName(text);

		
		this.damTopCountLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_DamTop_Count_L");
		this.damTopCountLabel.setText(text);
		this.damTopCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_DamTop_Count_TT");
		this.damTopCountLabel.setToolTipText(text);
		this.damTopCountSpinner = new ModifiableSpinner();
		this.damTopCountSpinner.setRange(0, 10);
		this.damTopCountSpinner.setFont(getFont());
		this.damTopCountSpinner.getEditor().setFont(getFont());
		text = Messages.getMessage("ElementReservoir_DamTop_Count_L");
		this.damTopCountSpinner.setName(text);

		
		this.pumpCountLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Pump_Count_L");
		this.pumpCountLabel.setText(text);
		this.pumpCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Pump_Count_TT");
		this.pumpCountLabel.setToolTipText(text);
		this.pumpCountSpinner = new ModifiableSpinner();
		this.pumpCountSpinner.setRange(0, 10);
		this.pumpCountSpinner.setFont(getFont());
		this.pumpCountSpinner.getEditor().setFont(getFont());
		text = Messages.getMessage("ElementReservoir_Pump_Count_L");
		this.pumpCountSpinner.setName(text);

		
		this.damBreakLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_DamBreak_Include_L");
		this.damBreakLabel.setText(text);
		this.damBreakLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_DamBreak_Include_TT");
		this.damBreakLabel.setToolTipText(text);
		choices = new Vector<String>();
		choices.add(Messages.getMessage("ElementReservoir_DamBreak_Yes"));
		choices.add(Messages.getMessage("ElementReservoir_DamBreak_No"));
		this.damBreakBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.damBreakBox.setModel(new DefaultComboBoxModel<String>(choices));
		// Only the command is set here; the listener is added at the end of buildUi, after
		// rebuildComponents has synced the selection from the model.
		this.damBreakBox.setActionCommand("dam_break_include");

		
		this.damSeepageLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_DamSeepage_Include_L");
		this.damSeepageLabel.setText(text);
		this.damSeepageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_DamSeepage_Include_TT");
		this.damSeepageLabel.setToolTipText(text);
		choices = new Vector<String>();
		choices.add(Messages.getMessage("ElementReservoir_DamSeepage_Yes"));
		choices.add(Messages.getMessage("ElementReservoir_DamSeepage_No"));
		this.damSeepageBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.damSeepageBox.setModel(new DefaultComboBoxModel<String>(choices));
		this.damSeepageBox.setActionCommand("dam_seepage_include");

		
		this.addReleaseLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_AddRelease_Include_L");
		this.addReleaseLabel.setText(text);
		this.addReleaseLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_AddRelease_Include_TT");
		this.addReleaseLabel.setToolTipText(text);
		choices = new Vector<String>();
		choices.add(Messages.getMessage("ElementReservoir_AddRelease_Yes"));
		choices.add(Messages.getMessage("ElementReservoir_AddRelease_No"));
		this.addReleaseBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		this.addReleaseBox.setModel(new DefaultComboBoxModel<String>(choices));
		this.addReleaseBox.setActionCommand("add_release_include");
		
		// specified
		this.maxReleaseLabel = new JLabel();
		// As with the fixed stage labels, the text is set in rebuildComponents, where the model's
		// unit label is known.
		this.maxReleaseLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_MaxRelease_TT");
		this.maxReleaseLabel.setToolTipText(text);
		this.maxReleaseField = new ModifiableTextField(FieldTypes.TEXT.getType());

		this.maxCapacityLabel = new JLabel();
		this.maxCapacityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_MaxCapacity_TT");
		this.maxCapacityLabel.setToolTipText(text);
		this.maxCapacityField = new ModifiableTextField(FieldTypes.TEXT.getType());

		this.specifiedFlowLabel = new JLabel();
		text = Messages.getMessage("ElementReservoir_Specified_FlowGage_L");
		this.specifiedFlowLabel.setText(text);
		this.specifiedFlowLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		text = Messages.getMessage("ElementReservoir_Specified_FlowGage_TT");
		this.specifiedFlowLabel.setToolTipText(text);
		this.specifiedFlowBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// The flow gage list and its selection are set even for other route methods;
		// updateSpecifiedGage only changes the selection when the component is specified.
		this.loadSpecifiedGageChoices();
		this.updateSpecifiedGage(true);
		this.specifiedFlowButton = new JButton(Icons.getIcon("DIALOG_GageChooser"));
		maxSize = (int)this.specifiedFlowBox.getMaximumSize().getHeight();
		minSize = (int)this.specifiedFlowBox.getMinimumSize().getHeight();
		prefSize = (int)this.specifiedFlowBox.getPreferredSize().getHeight();
		this.specifiedFlowButton.setMaximumSize(new Dimension(maxSize, maxSize));
		this.specifiedFlowButton.setMinimumSize(new Dimension(minSize, minSize));
		this.specifiedFlowButton.setPreferredSize(new Dimension(prefSize, prefSize));
		h = (int)this.specifiedFlowBox.getSize().getHeight();
		this.specifiedFlowButton.setSize(h,h);
		text = Messages.getMessage("ElementReservoir_Specified_FlowGage_Button_TT");
		this.specifiedFlowButton.setToolTipText(text);
		this.specifiedFlowButton.setActionCommand("specified_gage");
		this.specifiedFlowButton.addActionListener(this);
		
		// Row indices 0 to 21 are configured below, so the table has room for 22 rows of three
		// components; rebuildComponents at most adds rows up to that count for the structures
		// layout.
		TableLayout layout = new TableLayout(
				22, 3, TableLayout.FILL, TableLayout.PREFERRED, 3,0);
		layout.setColumnWeight(0, .75);
		layout.setColumnWeight(1, .5);
		layout.setColumnWeight(2, 1.);
		layout.setRowWeight(0, TableLayout.RIGHT);
		layout.setRowWeight(1, TableLayout.CENTER);
		layout.setRowWeight(2, TableLayout.FILL);
		layout.setRowAlignment(0, TableLayout.PREFERRED);
		layout.setRowAlignment(1, TableLayout.PREFERRED);
		layout.setRowAlignment(2, TableLayout.PREFERRED);
		layout.setRowAlignment(3, TableLayout.PREFERRED);
		layout.setRowAlignment(4, TableLayout.PREFERRED);
		layout.setRowAlignment(5, TableLayout.PREFERRED);
		layout.setRowAlignment(6, TableLayout.PREFERRED);
		layout.setRowAlignment(7, TableLayout.PREFERRED);
		layout.setRowAlignment(8, TableLayout.PREFERRED);
		layout.setRowAlignment(9, TableLayout.PREFERRED);
		layout.setRowAlignment(10, TableLayout.PREFERRED);
		layout.setRowAlignment(11, TableLayout.PREFERRED);
		layout.setRowAlignment(12, TableLayout.PREFERRED);
		layout.setRowAlignment(13, TableLayout.PREFERRED);
		layout.setRowAlignment(14, TableLayout.PREFERRED);
		layout.setRowAlignment(15, TableLayout.PREFERRED);
		layout.setRowAlignment(16, TableLayout.PREFERRED);
		layout.setRowAlignment(17, TableLayout.PREFERRED);
		layout.setRowAlignment(18, TableLayout.PREFERRED);
		layout.setRowAlignment(19, TableLayout.PREFERRED);
		layout.setRowAlignment(20, TableLayout.PREFERRED);
		layout.setRowAlignment(21, TableLayout.PREFERRED);
		layout.setInsets(12, 4, 4, 4);
		layout.setVerticalGap(1);
		layout.setHorizontalGap(4);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setCellAlignment(1, 0, TableLayout.LEFT);
		layout.setCellAlignment(2, 0, TableLayout.LEFT);
		layout.setCellAlignment(3, 0, TableLayout.LEFT);
		layout.setCellAlignment(4, 0, TableLayout.LEFT);
		layout.setCellAlignment(5, 0, TableLayout.LEFT);
		layout.setCellAlignment(6, 0, TableLayout.LEFT);
		layout.setCellAlignment(7, 0, TableLayout.LEFT);
		layout.setCellAlignment(8, 0, TableLayout.LEFT);
		layout.setCellAlignment(9, 0, TableLayout.LEFT);
		layout.setCellAlignment(10, 0, TableLayout.LEFT);
		layout.setCellAlignment(11, 0, TableLayout.LEFT);
		layout.setCellAlignment(12, 0, TableLayout.LEFT);
		layout.setCellAlignment(13, 0, TableLayout.LEFT);
		layout.setCellAlignment(14, 0, TableLayout.LEFT);
		layout.setCellAlignment(15, 0, TableLayout.LEFT);
		layout.setCellAlignment(16, 0, TableLayout.LEFT);
		layout.setCellAlignment(17, 0, TableLayout.LEFT);
		layout.setCellAlignment(18, 0, TableLayout.LEFT);
		layout.setCellAlignment(19, 0, TableLayout.LEFT);
		layout.setCellAlignment(20, 0, TableLayout.LEFT);
		layout.setCellAlignment(21, 0, TableLayout.LEFT);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setColumnWeight(0, 0.);
		layout.setColumnWeight(1, 1.);
		layout.setColumnWeight(2, 0.);
		this.setLayout(layout);

		// Six base pairs (12 components) plus the route label, route box and filler make 15
		// components, which is the count rebuildComponents keeps when it clears the lower rows.
		this.add(this.baseLabel1);
		this.add(this.baseField1);
		this.add(this.baseLabel2);
		this.add(this.baseField2);
		this.add(this.baseLabel3);
		this.add(this.baseField3);
		this.add(this.baseLabel4);
		this.add(this.baseField4);
		this.add(this.baseLabel5);
		this.add(this.baseField5);
		this.add(this.baseLabel6);
		this.add(this.baseField6);
		this.add(routeLabel);
		this.add(this.routeMethodBox);
		this.add(b);
		
		// Enabled states come first because they read the route and store selections, and
		// rebuildComponents then adds the rows for those same selections.
		this.updateEnabledStates();
		this.rebuildComponents(true);
		
		// The change and action listeners are attached only now, after rebuildComponents has
		// called updateStructureCounts, so the initial syncing of spinners and yes/no boxes does
		// not run stateChanged or actionPerformed and change the model.
		this.outletCountSpinner.addChangeListener(this);
		this.spillwayCountSpinner.addChangeListener(this);
		this.damTopCountSpinner.addChangeListener(this);
		this.pumpCountSpinner.addChangeListener(this);
		
		this.damBreakBox.addActionListener(this);
		this.damSeepageBox.addActionListener(this);
		this.addReleaseBox.addActionListener(this);
	}
	
	/**
	 * Maps the reach's component type to its route label. When nothing ends up selected, curve is
	 * chosen. With direct false, a RouteMethodRefresh is queued on the event thread instead.
	 */
	protected void updateRouteMethod(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			RouteType component = ((RoutingReach) super.element).getComponentType();
			if (component.equals(RouteType.STRUCTURES)) {
				this.routeMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_RouteMethod_Structures"));
				this.routeMethodBox.setText(Messages.getMessage("ElementReservoir_RouteMethod_Structures"));
			} else if (component.equals(RouteType.CURVE)) {
				this.routeMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_RouteMethod_Curve"));
				this.routeMethodBox.setText(Messages.getMessage("ElementReservoir_RouteMethod_Curve"));
			} else if (component.equals(RouteType.SPECIFIED)) {
				this.routeMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_RouteMethod_Specified"));
				this.routeMethodBox.setText(Messages.getMessage("ElementReservoir_RouteMethod_Specified"));
			} else if (component.equals(RouteType.NONE)) {
				this.routeMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_RouteMethod_None"));
				this.routeMethodBox.setText(Messages.getMessage("ElementReservoir_RouteMethod_None"));
			}
			// A negative index means none of the four branches matched, so curve is shown as a
			// default.
			int mpos = this.routeMethodBox.getSelectedIndex();
			if (mpos < 0) {
				this.routeMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_RouteMethod_Curve"));
				this.routeMethodBox.setText(Messages.getMessage("ElementReservoir_RouteMethod_Curve"));
			}
		} else {
			SwingUtilities.invokeLater(new RouteMethodRefresh(this));
		}
	}
	
	/**
	 * Rebuilds the store list from the selected route method; curve gets SO, ESO and EAO,
	 * structures and specified get ES and EA, each sorted by name. Route None leaves the model as
	 * it was, which right after buildUi is empty.
	 */
	protected void updateStoreChoices(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			String sel = (String) this.routeMethodBox.getSelectedItem();
			if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
				Vector<String> choices = new Vector<String>();
				String text = Messages.getMessage("ElementReservoir_Store_SO");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Store_ESO");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Store_EAO");
				choices.add(text);
				Collections.sort(choices, ModelSettings.nameComparator());
				this.storeBox.setModel(new DefaultComboBoxModel<String>(choices));
			} else if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
				Vector<String> choices = new Vector<String>();
				String text = Messages.getMessage("ElementReservoir_Store_ES");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Store_EA");
				choices.add(text);
				Collections.sort(choices, ModelSettings.nameComparator());
				this.storeBox.setModel(new DefaultComboBoxModel<String>(choices));
			} else if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
				Vector<String> choices = new Vector<String>();
				String text = Messages.getMessage("ElementReservoir_Store_ES");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Store_EA");
				choices.add(text);
				Collections.sort(choices, ModelSettings.nameComparator());
				this.storeBox.setModel(new DefaultComboBoxModel<String>(choices));
			}
		} else {
			SwingUtilities.invokeLater(new RouteStoreRefresh(this));
		}
	}

	/**
	 * Only a structures component has an adaptive flag; every other route type shows the automatic
	 * entry. The queued branch reads the flag now and passes it to AdaptiveRefresh, so the value
	 * is the one current at queue time.
	 */
	protected void updateAdaptiveChoice(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			boolean ar = true;
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				ar = ((RoutingElement)comp).isAdaptive();
			}
			if (ar) {
				this.adaptiveBox.setSelectedItem(Messages.getMessage("ElementReservoir_Adaptive_Automatic"));
				this.adaptiveBox.setText(Messages.getMessage("ElementReservoir_Adaptive_Automatic"));
			} else {
				this.adaptiveBox.setSelectedItem(Messages.getMessage("ElementReservoir_Adaptive_ControlSpec"));
				this.adaptiveBox.setText(Messages.getMessage("ElementReservoir_Adaptive_ControlSpec"));
			}
		} else {
			boolean ar = true;
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				ar = ((RoutingElement)comp).isAdaptive();
			}
			SwingUtilities.invokeLater(new AdaptiveRefresh(this, ar));
		}
	}
	
	/**
	 * Selects the store entry matching the component's ElevationFunctionType, changing the
	 * selection only when it differs and always updating the box text. A null selection is treated
	 * as an empty string so the equals checks cannot throw.
	 */
	protected void updateStoreType(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase component = ((RoutingReach) super.element).getComponent();
			ElevationFunctionType type = component.getCurveType();
			String store = (String) this.storeBox.getSelectedItem();
			if (store == null) {
				store = "";
			}
			if (type.equals(ElevationFunctionType.storageOutflow)) {
				if (!store.equals(Messages.getMessage("ElementReservoir_Store_SO"))) {
					this.storeBox.setSelectedItem(Messages.getMessage("ElementReservoir_Store_SO"));
				}
				this.storeBox.setText(Messages.getMessage("ElementReservoir_Store_SO"));
			} else if (type.equals(ElevationFunctionType.elevationStorageOutflow)) {
				if (!store.equals(Messages.getMessage("ElementReservoir_Store_ESO"))) {
					this.storeBox.setSelectedItem(Messages.getMessage("ElementReservoir_Store_ESO"));
				}
				this.storeBox.setText(Messages.getMessage("ElementReservoir_Store_ESO"));
			} else if (type.equals(ElevationFunctionType.elevationAreaOutflow)) {
				if (!store.equals(Messages.getMessage("ElementReservoir_Store_EAO"))) {
					this.storeBox.setSelectedItem(Messages.getMessage("ElementReservoir_Store_EAO"));
				}
				this.storeBox.setText(Messages.getMessage("ElementReservoir_Store_EAO"));
			} else if (type.equals(ElevationFunctionType.elevationArea)) {
				if (!store.equals(Messages.getMessage("ElementReservoir_Store_EA"))) {
					this.storeBox.setSelectedItem(Messages.getMessage("ElementReservoir_Store_EA"));
				}
				this.storeBox.setText(Messages.getMessage("ElementReservoir_Store_EA"));
			} else if (type.equals(ElevationFunctionType.elevationStorage)) {
				if (!store.equals(Messages.getMessage("ElementReservoir_Store_ES"))) {
					this.storeBox.setSelectedItem(Messages.getMessage("ElementReservoir_Store_ES"));
				}
				this.storeBox.setText(Messages.getMessage("ElementReservoir_Store_ES"));
			}	
			// If no entry is selected afterwards and the list is not empty, the first entry is
			// taken, so later code that calls compareTo on the store selection has a value to
			// read.
			int mpos = this.storeBox.getSelectedIndex();
			if (mpos < 0 && this.storeBox.getModel().getSize() > 0) {
				this.storeBox.setSelectedIndex(0);
				this.storeBox.setText((String)this.storeBox.getSelectedItem());
			}
		} else {
			// The curve type is captured now and handed to StoreTypeRefresh, so the event thread
			// applies the type that was current when the refresh was requested.
			ReservoirRouteBase component = ((RoutingReach) super.element).getComponent();
			ElevationFunctionType type = component.getCurveType();
			SwingUtilities.invokeLater(new StoreTypeRefresh(this, type));
		}
	}
	
	/**
	 * Applies only to a structures component; the other route types have no tailwater settings and
	 * leave the box unchanged. Each branch selects the matching method entry only when it differs
	 * from the current selection, then sets the box text.
	 */
	protected void updateTailwaterMethod(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				TailwaterSettings tailwater = ((RoutingElement)comp).getTailwater();
				String m = (String) this.tailwaterMethodBox.getSelectedItem();
				if (tailwater.getMethod().equals(TailwaterMethod.RESERVOIR_OUTFLOW)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow"))) {
						this.tailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
					}
					this.tailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.DOWNSTREAM_OUTFLOW)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow"))) {
						this.tailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
					}
					this.tailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.SPECIFIED)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_Tailwater_Method_Specified"))) {
						this.tailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_Tailwater_Method_Specified"));
					}
					this.tailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_Tailwater_Method_Specified"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.FIXED_STAGE)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage"))) {
						this.tailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage"));
					}
					this.tailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.ASSUME_NONE)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_Tailwater_Method_AssumeNone"))) {
						this.tailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_Tailwater_Method_AssumeNone"));
					}
					this.tailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_Tailwater_Method_AssumeNone"));
				}
			}
		} else {
			// The method is read from the model now and passed to TailwaterMethodUpdate; for
			// non-structures components nothing is queued.
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				TailwaterSettings tailwater = ((RoutingElement)comp).getTailwater();
				TailwaterMethod m = tailwater.getMethod();
				SwingUtilities.invokeLater(new TailwaterMethodUpdate(this, m));
			}
		}
	}
	
	/**
	 * Same mapping as updateTailwaterMethod, applied to the structures component's auxiliary
	 * tailwater settings and the auxiliary method box.
	 */
	protected void updateAuxTailwaterMethod(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				TailwaterSettings tailwater = ((RoutingElement)comp).getAuxTailwater();
				String m = (String) this.auxTailwaterMethodBox.getSelectedItem();
				if (tailwater.getMethod().equals(TailwaterMethod.RESERVOIR_OUTFLOW)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"))) {
						this.auxTailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
					}
					this.auxTailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.DOWNSTREAM_OUTFLOW)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"))) {
						this.auxTailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
					}
					this.auxTailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.SPECIFIED)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified"))) {
						this.auxTailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified"));
					}
					this.auxTailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.FIXED_STAGE)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage"))) {
						this.auxTailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage"));
					}
					this.auxTailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage"));
				} else if (tailwater.getMethod().equals(TailwaterMethod.ASSUME_NONE)) {
					if (!m.equals(Messages.getMessage("ElementReservoir_AugTailwater_Method_AssumeNone"))) {
						this.auxTailwaterMethodBox.setSelectedItem(Messages.getMessage("ElementReservoir_AuxTailwater_Method_AssumeNone"));
					}
					this.auxTailwaterMethodBox.setText(Messages.getMessage("ElementReservoir_AuxTailwater_Method_AssumeNone"));
				}
			}
		} else {
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			if (comp.getRouteType().equals(RouteType.STRUCTURES)) {
				TailwaterSettings tailwater = ((RoutingElement)comp).getAuxTailwater();
				TailwaterMethod m = tailwater.getMethod();
				SwingUtilities.invokeLater(new AuxTailwaterMethodUpdate(this, m));
			}
		}
	}

	/**
	 * Lists the storage-outflow paired data, sorts the path labels and puts the no-function entry
	 * first. If the cache returns null, the NullPointerException is swallowed before setModel, so
	 * the box keeps its previous list.
	 */
	protected void loadSoFunctions() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.STORAGE_OUTFLOW);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.soFunctionBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Selects the component's storage-outflow table name. A null or empty name, or a name whose
	 * selection leaves the box with no selected item, falls back to the no-function entry, so
	 * saveChanges reads a non-null value from this box.
	 */
	protected void updateSoFunction(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getStorageOutflowTableName();
			if (s != null && s.length() > 0) {
				this.soFunctionBox.setSelectedItem(s);
				this.soFunctionBox.setText(s);
				if (this.soFunctionBox.getSelectedItem() == null) {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.soFunctionBox.setSelectedItem(nofunc);
					this.soFunctionBox.setText(nofunc);
				}
			} else {
				String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
				this.soFunctionBox.setSelectedItem(nofunc);
				this.soFunctionBox.setText(nofunc);
			}
		} else {
			// The table name is read now and handed to a ReservoirFunctionSetter, so the queued
			// update uses the name current at queue time.
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getStorageOutflowTableName();
			SwingUtilities.invokeLater(new ReservoirFunctionSetter(this, s));
		}
	}
	
	/**
	 * Queues a full refresh of the storage-outflow box on the event thread rather than setting a
	 * captured name.
	 */
	protected void queueSoFunctionUpdate() {
		SwingUtilities.invokeLater(new ReservoirFunctionRefresh(this));
	}

	/**
	 * Same loading pattern as loadSoFunctions, for elevation-storage paired data into the
	 * elevation-storage box.
	 */
	protected void loadEsFunctions() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.ELEVATION_STORAGE);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.esFunctionBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Same selection rule as updateSoFunction, using the component's elevation-storage table name.
	 */
	protected void updateEsFunction(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationStorageTableName();
			if (s != null && s.length() > 0) {
				this.esFunctionBox.setSelectedItem(s);
				this.esFunctionBox.setText(s);
				if (this.esFunctionBox.getSelectedItem() == null) {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.esFunctionBox.setSelectedItem(nofunc);
					this.esFunctionBox.setText(nofunc);
				}
			} else {
				String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
				this.esFunctionBox.setSelectedItem(nofunc);
				this.esFunctionBox.setText(nofunc);
			}
		} else {
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationStorageTableName();
			SwingUtilities.invokeLater(new AuxFunctionSetter(this, s));
		}
	}
	
	protected void queueEsFunctionUpdate() {
		SwingUtilities.invokeLater(new EsFunctionRefresh(this));
	}
	
	/**
	 * Same loading pattern, for elevation-area paired data into the elevation-area box.
	 */
	protected void loadEaFunctions() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.ELEVATION_AREA);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.eaFunctionBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Same selection rule, using the component's elevation-area table name.
	 */
	protected void updateEaFunction(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationAreaTableName();
			if (s != null && s.length() > 0) {
				this.eaFunctionBox.setSelectedItem(s);
				this.eaFunctionBox.setText(s);
				if (this.eaFunctionBox.getSelectedItem() == null) {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.eaFunctionBox.setSelectedItem(nofunc);
					this.eaFunctionBox.setText(nofunc);
				}
			} else {
				String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
				this.eaFunctionBox.setSelectedItem(nofunc);
				this.eaFunctionBox.setText(nofunc);
			}
		} else {
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationAreaTableName();
			SwingUtilities.invokeLater(new EaFunctionSetter(this, s));
		}
	}
	
	protected void queueEaFunctionUpdate() {
		SwingUtilities.invokeLater(new EaFunctionRefresh(this));
	}
	
	/**
	 * Lists stage gages by name, sorted, with the no-function entry first; a null gage list leaves
	 * the box's previous model in place.
	 */
	protected void loadGageChoices() {
		try {
			List<Gage> data = DataCache.listGages(SeriesCategory.STAGE);
			Vector<String> vec = new Vector<String>(data.size());
			for (Gage rec : data) {
				vec.add(rec.getName());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.stageGageBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Same stage gage list as loadGageChoices, built separately for the auxiliary tailwater box so
	 * each box has its own model.
	 */
	protected void loadAuxGageChoices() {
		try {
			List<Gage> data = DataCache.listGages(SeriesCategory.STAGE);
			Vector<String> vec = new Vector<String>(data.size());
			for (Gage rec : data) {
				vec.add(rec.getName());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.auxStageGageBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Lists flow gages rather than stage gages, because the specified route method takes its
	 * outflow from a flow gage.
	 */
	protected void loadSpecifiedGageChoices() {
		try {
			List<Gage> data = DataCache.listGages(SeriesCategory.FLOW);
			Vector<String> vec = new Vector<String>(data.size());
			for (Gage rec : data) {
				vec.add(rec.getName());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.specifiedFlowBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}

	}

	/**
	 * Fills ratingCurveBox with stage-flow tables; loadAuxRatingChoices and loadEdFunctions use
	 * the same paired-data type for their own boxes.
	 */
	protected void loadEoFunctions() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.STAGE_FLOW);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.ratingCurveBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	protected void loadAuxRatingChoices() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.STAGE_FLOW);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.auxRatingCurveBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Fills eoFunctionBox with stage-flow tables, the same type used for the tailwater rating
	 * curves.
	 */
	protected void loadEdFunctions() {
		try {
			List<DssRecord> data = DataCache.listPairedData(PairedDataType.STAGE_FLOW);
			Vector<String> vec = new Vector<String>(data.size());
			for (DssRecord rec : data) {
				vec.add(rec.getPathLabel());
			}
			Collections.sort(vec, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_NoFunction");
			vec.add(0, text);
			this.eoFunctionBox.setModel(new DefaultComboBoxModel<String>(vec));
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * For a structures component only, selects the tailwater's stage gage name in stageGageBox,
	 * falling back to the no-function entry for a null, empty or unselectable name.
	 */
	protected void updateTailwaterRating(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getTailwater().getStageGageName();
				if (s != null && s.length() > 0) {
					this.stageGageBox.setSelectedItem(s);
					this.stageGageBox.setText(s);
					if (this.stageGageBox.getSelectedItem() == null) {
						String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
						this.stageGageBox.setSelectedItem(nofunc);
						this.stageGageBox.setText(nofunc);
					}
				} else {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.stageGageBox.setSelectedItem(nofunc);
					this.stageGageBox.setText(nofunc);
				}
			}
		} else {
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getTailwater().getStageGageName();
				SwingUtilities.invokeLater(new TailwaterRatingSetter(this, s));
			}
		}
	}

	/**
	 * Same rule as updateTailwaterRating, applied to the auxiliary tailwater's stage gage and the
	 * auxiliary stage gage box.
	 */
	protected void updateAuxTailwaterStage(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getAuxTailwater().getStageGageName();
				if (s != null && s.length() > 0) {
					this.auxStageGageBox.setSelectedItem(s);
					this.auxStageGageBox.setText(s);
					if (this.auxStageGageBox.getSelectedItem() == null) {
						String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
						this.auxStageGageBox.setSelectedItem(nofunc);
						this.auxStageGageBox.setText(nofunc);
					}
				} else {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.auxStageGageBox.setSelectedItem(nofunc);
					this.auxStageGageBox.setText(nofunc);
				}
			}
		} else {
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getAuxTailwater().getStageGageName();
				SwingUtilities.invokeLater(new AuxTailwaterStageSetter(this, s));
			}
		}
	}

	/**
	 * For a specified component only, selects its outflow gage name in the flow gage box, with the
	 * same fallback to the no-function entry.
	 */
	protected void updateSpecifiedGage(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.SPECIFIED)) {
				ReservoirRouting comp = (ReservoirRouting) ((RoutingReach)super.element).getComponent();
				String s = comp.getOutflowGageName();
				if (s != null && s.length() > 0) {
					this.specifiedFlowBox.setSelectedItem(s);
					this.specifiedFlowBox.setText(s);
					if (this.specifiedFlowBox.getSelectedItem() == null) {
						String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
						this.specifiedFlowBox.setSelectedItem(nofunc);
						this.specifiedFlowBox.setText(nofunc);
					}
				} else {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.specifiedFlowBox.setSelectedItem(nofunc);
					this.specifiedFlowBox.setText(nofunc);
				}
			}
		} else {
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.SPECIFIED)) {
				ReservoirRouting comp = (ReservoirRouting) ((RoutingReach)super.element).getComponent();
				String s = comp.getOutflowGageName();
				SwingUtilities.invokeLater(new SpecifiedGageSetter(this, s));
			}
		}
	}

	/**
	 * For a structures component only, selects the tailwater's rating curve name in
	 * ratingCurveBox, with the same fallback.
	 */
	protected void updateTailwaterStage(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getTailwater().getRatingCurveName();
				if (s != null && s.length() > 0) {
					this.ratingCurveBox.setSelectedItem(s);
					this.ratingCurveBox.setText(s);
					if (this.ratingCurveBox.getSelectedItem() == null) {
						String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
						this.ratingCurveBox.setSelectedItem(nofunc);
						this.ratingCurveBox.setText(nofunc);
					}
				} else {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.ratingCurveBox.setSelectedItem(nofunc);
					this.ratingCurveBox.setText(nofunc);
				}
			}
		} else {
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getTailwater().getRatingCurveName();
				SwingUtilities.invokeLater(new TailwaterStageSetter(this, s));
			}
		}
	}

	/**
	 * Same rule as updateTailwaterStage, applied to the auxiliary tailwater's rating curve name
	 * and the auxiliary rating curve box.
	 */
	protected void updateAuxRating(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getAuxTailwater().getRatingCurveName();
				if (s != null && s.length() > 0) {
					this.auxRatingCurveBox.setSelectedItem(s);
					this.auxRatingCurveBox.setText(s);
					if (this.auxRatingCurveBox.getSelectedItem() == null) {
						String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
						this.auxRatingCurveBox.setSelectedItem(nofunc);
						this.auxRatingCurveBox.setText(nofunc);
					}
				} else {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.auxRatingCurveBox.setSelectedItem(nofunc);
					this.auxRatingCurveBox.setText(nofunc);
				}
			}
		} else {
			if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
				RoutingElement comp = (RoutingElement) ((RoutingReach)super.element).getComponent();
				String s = comp.getAuxTailwater().getRatingCurveName();
				SwingUtilities.invokeLater(new AuxRatingSetter(this, s));
			}
		}
	}

	/**
	 * Selects the component's elevation-outflow table name in eoFunctionBox, falling back to the
	 * no-function entry.
	 */
	protected void updateEoFunction(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationOutflowTableName();
			if (s != null && s.length() > 0) {
				this.eoFunctionBox.setSelectedItem(s);
				this.eoFunctionBox.setText(s);
				if (this.eoFunctionBox.getSelectedItem() == null) {
					String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
					this.eoFunctionBox.setSelectedItem(nofunc);
					this.eoFunctionBox.setText(nofunc);
				}
			} else {
				String nofunc = Messages.getMessage("ElementReservoir_NoFunction");
				this.eoFunctionBox.setSelectedItem(nofunc);
				this.eoFunctionBox.setText(nofunc);
			}
		} else {
			ReservoirRouteBase comp = ((RoutingReach) super.element).getComponent();
			String s = comp.getElevationOutflowTableName();
			SwingUtilities.invokeLater(new EoFunctionSetter(this, s));
		}
	}
	
	/**
	 * Each queue method posts its own refresh object to the event thread; they run after any work
	 * already queued, in the order they were posted.
	 */
	protected void queueEoFunctionUpdate() {
		SwingUtilities.invokeLater(new EoFunctionRefresh(this));
	}
	
	protected void queueEdFunctionUpdate() {
		SwingUtilities.invokeLater(new EdFunctionRefresh(this));
	}
	
	protected void queueRatingCurveUpdate() {
		SwingUtilities.invokeLater(new RatingCurveRefresh(this));
	}
	
	protected void queueStageGageUpdate() {
		SwingUtilities.invokeLater(new StageGageRefresh(this));
	}
	
	protected void queueFixedStageUpdate() {
		SwingUtilities.invokeLater(new FixedStageRefresh(this));
	}
	
	/**
	 * Queues a LayoutRefresh; the gage link, precipitation and evaporation callbacks below use it
	 * to lay the rows out again.
	 */
	protected void queueLayoutUpdate() {
		SwingUtilities.invokeLater(new LayoutRefresh(this));
	}
	
	/**
	 * ESO gets the SO and ES entries, and EAO gets the EO and EA entries, in that fixed unsorted
	 * order, and the selection is then set from the model. Other storage types, and a null store
	 * selection (route None), leave the primary box unchanged.
	 */
	protected void updatePrimaryChoices(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			String selStoreChoice = (String) this.storeBox.getSelectedItem();
			if (selStoreChoice == null) {
				return;
			}
			if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
				Vector<String> choices = new Vector<String>();
				String text = Messages.getMessage("ElementReservoir_Primary_SO");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Primary_ES");
				choices.add(text);
				this.primaryBox.setModel(new DefaultComboBoxModel<String>(choices));
				this.updatePrimaryType();
			} else if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				Vector<String> choices = new Vector<String>();
				String text = Messages.getMessage("ElementReservoir_Primary_EO");
				choices.add(text);
				text = Messages.getMessage("ElementReservoir_Primary_EA");
				choices.add(text);
				this.primaryBox.setModel(new DefaultComboBoxModel<String>(choices));
				this.updatePrimaryType();
			}
		} else {
			SwingUtilities.invokeLater(new PrimaryChoicesRefresh(this));
		}
	}
	
	/**
	 * Builds the initial condition entries from the store and route pair. For example, structures
	 * with ES gives elevation, storage and inflow-equals-outflow, while specified with EA gives
	 * only elevation. A pair not listed leaves the list empty.
	 */
	protected void updateInitialConditionChoices(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			String selStoreChoice = (String) this.storeBox.getSelectedItem();
			// With no store selection there are no initial condition entries to build.
			if (selStoreChoice == null) {
				// route method None has no store choices; the initial value field is still made
				this.updateInitialValueField();
				return;
			}
			String selRouteChoice = (String) this.routeMethodBox.getSelectedItem();
			Vector<String> choices = new Vector<String>();
			if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_SO")) == 0) {
				if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitS_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitQ_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InOut_L");
					choices.add(text);
				}
			} else if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
				if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitS_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitQ_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InOut_L");
					choices.add(text);
				}
			} else if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitQ_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InOut_L");
					choices.add(text);
				}
			} else if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0) {
				if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitS_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InOut_L");
					choices.add(text);
				} else if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InitS_L");
					choices.add(text);
				}	
			} else if (selStoreChoice.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
				if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
					text = Messages.getMessage("ElementReservoir_InOut_L");
					choices.add(text);
				} else if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
					String text = Messages.getMessage("ElementReservoir_InitE_L");
					choices.add(text);
				}	
			}
			// The entries are sorted by name, so their display order follows the message texts
			// rather than the order they were added.
			Collections.sort(choices, ModelSettings.nameComparator());
			this.initialConditionBox.setModel(new DefaultComboBoxModel<String>(choices));
			// updateInitialCondition reads the new list's selection, so it must run after
			// setModel.
			this.updateInitialCondition();
		} else {
			SwingUtilities.invokeLater(new InitialChoicesRefresh(this));
		}
	}
	
	/**
	 * The five methods keep this fixed order; saveChanges and rebuildComponents match on the
	 * message text, not on position.
	 */
	protected void loadTailwaterMethods() {
		Vector<String> choices = new Vector<String>();
		String text = Messages.getMessage("ElementReservoir_Tailwater_Method_AssumeNone");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_Specified");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage");
		choices.add(text);
		this.tailwaterMethodBox.setModel(new DefaultComboBoxModel<String>(choices));
	}
	
	protected void loadAuxTailwaterMethods() {
		Vector<String> choices = new Vector<String>();
		String text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_AssumeNone");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified");
		choices.add(text);
		text = Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage");
		choices.add(text);
		this.auxTailwaterMethodBox.setModel(new DefaultComboBoxModel<String>(choices));
	}
	
	/**
	 * For a structures route with an ES or EA store, copies the component's four structure counts
	 * and three yes/no flags into the widgets. A spinner's model is replaced only when the model
	 * count differs from the spinner's value. This method has no disposed check.
	 */
	protected void updateStructureCounts(boolean direct) {
		if (direct) {
			String selRouteChoice = (String) this.routeMethodBox.getSelectedItem();
			if (selRouteChoice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
				String stor = (String) this.storeBox.getSelectedItem();
				if (stor.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0
						|| stor.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
					// The cast assumes selectComponent returns a RoutingElement for the structures
					// type, which the route check above relies on.
					RoutingElement structs = (RoutingElement) ((RoutingReach) super.element).selectComponent(RouteType.STRUCTURES);
					int moduloutlets = structs.getOutletCount();
					SpinnerModel modoutlets = this.outletCountSpinner.getModel();
					Integer cnt = (Integer) modoutlets.getValue();
					// The spinner's current value is recorded as its initial value before the
					// comparison with the model.
					this.outletCountSpinner.setInitialValue(cnt.intValue());
					if (moduloutlets != cnt.intValue()) {
						// The new model keeps the same 0 to 10 range with step 1 that buildUi set,
						// and starts at the model's count; for example, a model with 3 outlets
						// while the spinner shows 1 gets SpinnerNumberModel(3, 0, 10, 1).
						this.outletCountSpinner.setModel(new SpinnerNumberModel(moduloutlets, 0, 10, 1));
					}

					int modspillways = structs.getSpillwayCount();
					SpinnerModel modspillway = this.spillwayCountSpinner.getModel();
					cnt = (Integer) modspillway.getValue();
					this.spillwayCountSpinner.setInitialValue(cnt.intValue());
					if (modspillways != cnt.intValue()) {
						this.spillwayCountSpinner.setModel(new SpinnerNumberModel(modspillways, 0, 10, 1));
					}

					int moddams = structs.getDamTopCount();
					SpinnerModel moddam = this.damTopCountSpinner.getModel();
					cnt = (Integer) moddam.getValue();
					this.damTopCountSpinner.setInitialValue(cnt.intValue());
					if (moddams != cnt.intValue()) {
						this.damTopCountSpinner.setModel(new SpinnerNumberModel(moddams, 0, 10, 1));
					}

					int modpumps = structs.getPumpCount();
					SpinnerModel modpump = this.pumpCountSpinner.getModel();
					cnt = (Integer) modpump.getValue();
					this.pumpCountSpinner.setInitialValue(cnt.intValue());
					if (modpumps != cnt.intValue()) {
						this.pumpCountSpinner.setModel(new SpinnerNumberModel(modpumps, 0, 10, 1));
					}

					// Each yes/no box is switched to the entry matching the flag only when it
					// differs, and its text is always set. The else-if on the negated flag covers
					// every remaining case.
					String dbInclude = (String) this.damBreakBox.getSelectedItem();
					if (structs.isDamBreak()) {
						if (!dbInclude.equals(Messages.getMessage("ElementReservoir_DamBreak_Yes"))) {
							this.damBreakBox.setSelectedItem(Messages.getMessage("ElementReservoir_DamBreak_Yes"));
						}
						this.damBreakBox.setText(Messages.getMessage("ElementReservoir_DamBreak_Yes"));
					} else if (!structs.isDamBreak()) {
						if (!dbInclude.equals(Messages.getMessage("ElementReservoir_DamBreak_No"))) {
							this.damBreakBox.setSelectedItem(Messages.getMessage("ElementReservoir_DamBreak_No"));
						}
						this.damBreakBox.setText(Messages.getMessage("ElementReservoir_DamBreak_No"));
					}

					String seepageInclude = (String) this.damSeepageBox.getSelectedItem();
					if (structs.isDamSeepage()) {
						if (!seepageInclude.equals(Messages.getMessage("ElementReservoir_DamSeepage_Yes"))) {
							this.damSeepageBox.setSelectedItem(Messages.getMessage("ElementReservoir_DamSeepage_Yes"));
						}
						this.damSeepageBox.setText(Messages.getMessage("ElementReservoir_DamSeepage_Yes"));
					} else if (!structs.isDamSeepage()) {
						if (!seepageInclude.equals(Messages.getMessage("ElementReservoir_DamSeepage_No"))) {
							this.damSeepageBox.setSelectedItem(Messages.getMessage("ElementReservoir_DamSeepage_No"));
						}
						this.damSeepageBox.setText(Messages.getMessage("ElementReservoir_DamSeepage_No"));
					}

					String addReleaseInclude = (String) this.addReleaseBox.getSelectedItem();
					if (structs.isAddRelease()) {
						if (!addReleaseInclude.equals(Messages.getMessage("ElementReservoir_AddRelease_Yes"))) {
							this.addReleaseBox.setSelectedItem(Messages.getMessage("ElementReservoir_AddRelease_Yes"));
						}
						this.addReleaseBox.setText(Messages.getMessage("ElementReservoir_AddRelease_Yes"));
					} else if (!structs.isAddRelease()) {
						if (!addReleaseInclude.equals(Messages.getMessage("ElementReservoir_AddRelease_No"))) {
							this.addReleaseBox.setSelectedItem(Messages.getMessage("ElementReservoir_AddRelease_No"));
						}
						this.addReleaseBox.setText(Messages.getMessage("ElementReservoir_AddRelease_No"));
					}
				}
			}
		} else {
			// StructureCountsRefresh is queued without capturing any values, so the counts are
			// read when it runs.
			SwingUtilities.invokeLater(new StructureCountsRefresh(this));
		}
	}
	
	/**
	 * For ESO, shows ES when the primary table type is ELEVATION_STORAGE and SO otherwise; for
	 * EAO, shows EA when it is ELEVATION_AREA and EO otherwise. For example, ESO with a primary
	 * type of UNKNOWN shows SO. Other curve types leave the box as it is.
	 */
	final void updatePrimaryType() {
		RoutingReach reach = (RoutingReach) super.element;
		PairedDataType primary = reach.getComponent().getPrimaryTableType();
		ElevationFunctionType function = reach.getComponent().getCurveType();
		
		if (function.equals(ElevationFunctionType.elevationStorageOutflow)) {
			if (primary.equals(PairedDataType.ELEVATION_STORAGE)) {
				this.primaryBox.setSelectedItem(Messages.getMessage("ElementReservoir_Primary_ES"));
				this.primaryBox.setText(Messages.getMessage("ElementReservoir_Primary_ES"));
			} else {
				this.primaryBox.setSelectedItem(Messages.getMessage("ElementReservoir_Primary_SO"));
				this.primaryBox.setText(Messages.getMessage("ElementReservoir_Primary_SO"));
			}
		} else if (function.equals(ElevationFunctionType.elevationAreaOutflow)) {
			if (primary.equals(PairedDataType.ELEVATION_AREA)) {
				this.primaryBox.setSelectedItem(Messages.getMessage("ElementReservoir_Primary_EA"));
				this.primaryBox.setText(Messages.getMessage("ElementReservoir_Primary_EA"));
			} else {
				this.primaryBox.setSelectedItem(Messages.getMessage("ElementReservoir_Primary_EO"));
				this.primaryBox.setText(Messages.getMessage("ElementReservoir_Primary_EO"));
			}
		}
	}
	
	/**
	 * Selects the entry matching the component's initial condition for the current store type. The
	 * inflow-equals-outflow flag is tested first, so it wins over any stored condition type.
	 * Unmatched types fall back to inflow-equals-outflow for SO, EAO, ES and EA; the ESO branch
	 * has no such fallback.
	 */
	final void updateInitialCondition() {
		String store = (String) this.storeBox.getSelectedItem();
		RoutingReach reach = (RoutingReach) super.element;
		InitialConditionType condition = reach.getComponent().getInitialType();
		if (store.compareTo(Messages.getMessage("ElementReservoir_Store_SO")) == 0) {
			if (reach.getComponent().isInitialOutflowEqualsInflow()) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			} else if (condition.equals(InitialConditionType.STORAGE)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitS_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitS_L"));
			} else if (condition.equals(InitialConditionType.OUTFLOW)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitQ_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitQ_L"));
			} else {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			}
		} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
			if (reach.getComponent().isInitialOutflowEqualsInflow()) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			} else if (condition.equals(InitialConditionType.STORAGE)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitS_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitS_L"));
			} else if (condition.equals(InitialConditionType.OUTFLOW)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitQ_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitQ_L"));
			} else if (condition.equals(InitialConditionType.ELEVATION)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitE_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitE_L"));
			}
		} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
			if (reach.getComponent().isInitialOutflowEqualsInflow()) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			} else if (condition.equals(InitialConditionType.OUTFLOW)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitQ_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitQ_L"));
			} else if (condition.equals(InitialConditionType.ELEVATION)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitE_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitE_L"));
			} else {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			}
		} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0) {
			if (reach.getComponent().isInitialOutflowEqualsInflow()) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			} else if (condition.equals(InitialConditionType.STORAGE)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitS_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitS_L"));
			} else if (condition.equals(InitialConditionType.ELEVATION)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitE_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitE_L"));
			} else {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			}
		} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
			if (reach.getComponent().isInitialOutflowEqualsInflow()) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			} else if (condition.equals(InitialConditionType.ELEVATION)) {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InitE_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InitE_L"));
			} else {
				this.initialConditionBox.setSelectedItem(Messages.getMessage("ElementReservoir_InOut_L"));
				this.initialConditionBox.setText(Messages.getMessage("ElementReservoir_InOut_L"));
			}
		}
		// The value label and field are recreated from the chosen condition and the model;
		// rebuildComponents adds the new instances afterwards.
		this.updateInitialValueLabel();
		this.updateInitialValueField();
	}
	
	/**
	 * Builds the label as the condition's value text, followed by the unit label for the element's
	 * unit system in parentheses, using the matching parameter type for elevation, storage or
	 * outflow. A null selection throws inside the try and is swallowed, leaving the previous label
	 * in place.
	 */
	private void updateInitialValueLabel() {
		String condition = null;
		try {
			condition = (String) this.initialConditionBox.getSelectedItem();
			int units = ((RoutingReach) super.element).getUnitSystem();
			if (condition.compareTo(Messages.getMessage("ElementReservoir_InitE_L")) == 0) {
				String text = Messages.getMessage("ElementReservoir_InitE_Val_L");
				String unit = ParamValue.unitLabelByName(
						ParameterType2.RESERVOIR_ELEVATION.toString(), units);
				text = text.concat(" (").concat(unit).concat(")");
				this.initialValueLabel = new JLabel();
				this.initialValueLabel.setText(text);
				this.initialValueLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				text = Messages.getMessage("ElementReservoir_InitE_Val_TT");
				this.initialValueLabel.setToolTipText(text);
			} else if (condition.compareTo(Messages.getMessage("ElementReservoir_InitS_L")) == 0) {
				String text = Messages.getMessage("ElementReservoir_InitS_Val_L");
				String unit = ParamValue.unitLabelByName(
						ParameterType2.RESERVOIR_STORAGE.toString(), units);
				text = text.concat(" (").concat(unit).concat(")");
				this.initialValueLabel = new JLabel();
				this.initialValueLabel.setText(text);
				this.initialValueLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				text = Messages.getMessage("ElementReservoir_InitS_Val_TT");
				this.initialValueLabel.setToolTipText(text);
			} else if (condition.compareTo(Messages.getMessage("ElementReservoir_InitQ_L")) == 0) {
				String text = Messages.getMessage("ElementReservoir_InitQ_Val_L");
				String unit = ParamValue.unitLabelByName(
						ParameterType2.RESERVOIR_OUTFLOW.toString(), units);
				text = text.concat(" (").concat(unit).concat(")");
				this.initialValueLabel = new JLabel();
				this.initialValueLabel.setText(text);
				this.initialValueLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				text = Messages.getMessage("ElementReservoir_InitQ_Val_TT");
				this.initialValueLabel.setToolTipText(text);			
			}
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Replaces the value field with a new value-type text field holding the component's initial
	 * value, or empty text when the value is not set. If any call in the chain throws a
	 * NullPointerException, the previous field is kept.
	 */
	private void updateInitialValueField() {
		try {
			ReservoirRouteBase component = ((RoutingReach) super.element).getComponent();
			hms.ParamValue value = component.getInitialValue();
			if (value.isSet()) {
				this.initialValueField = 
						new ModifiableTextField(value.toString(), FieldTypes.VALUE.getType());
			} else {
				this.initialValueField = 
						new ModifiableTextField("", FieldTypes.VALUE.getType());
			}
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Removes every component after the first 15 (the base rows and the route row) and adds back
	 * only the rows the current selections call for. For example, 40 components make the loop run
	 * from 40 down to 16, removing index 15 twenty-five times and leaving 15.
	 */
	final void rebuildComponents(boolean direct) {
		if (direct) {
			if (super.disposed) {
				return;
			}
			int msz = this.getComponentCount();
			if (msz > 15) {
				for (int i=msz; i>15; --i) {
					this.remove(15);
				}
			}
			// only the base fields and the route method row are kept; the rest is rebuilt
			String sel = (String) this.routeMethodBox.getSelectedItem();
			// Route None keeps only the base and route rows, so the panel is redrawn and nothing
			// more is added.
			if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_None")) == 0) {
				this.revalidate();
				this.repaint();
				return;
			}

			this.add(this.storeLabel);
			this.add(this.storeBox);
			JButton b = new JButton();
			b.setVisible(false);		// spacer
			this.add(b);

			// The function rows follow the store selection; ESO and EAO also add the primary row
			// with a filler, since the primary row has no chooser button.
			String s = (String) this.storeBox.getSelectedItem();
			if (s.compareTo(Messages.getMessage("ElementReservoir_Store_SO")) == 0) {
				this.add(this.soLabel);
				this.add(this.soFunctionBox);
				this.add(this.soFunctionButton);
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
				this.add(this.soLabel);
				this.add(this.soFunctionBox);
				this.add(this.soFunctionButton);
				this.add(this.esLabel);
				this.add(this.esFunctionBox);
				this.add(this.esFunctionButton);
				this.add(this.primaryLabel);
				this.add(this.primaryBox);
				b = new JButton();
				b.setVisible(false);		// spacer
				this.add(b);
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				this.add(this.eaLabel);
				this.add(this.eaFunctionBox);
				this.add(this.eaFunctionButton);
				this.add(this.eoLabel);
				this.add(this.eoFunctionBox);
				this.add(this.eoFunctionButton);
				this.add(this.primaryLabel);
				this.add(this.primaryBox);
				b = new JButton();
				b.setVisible(false);		// spacer
				this.add(b);
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0) {
				this.add(this.esLabel);
				this.add(this.esFunctionBox);
				this.add(this.esFunctionButton);
			} else if (s.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
				this.add(this.eaLabel);
				this.add(this.eaFunctionBox);
				this.add(this.eaFunctionButton);
			}

			this.add(this.initialConditionLabel);
			this.add(this.initialConditionBox);
			b = new JButton();			// spacer
			b.setVisible(false);
			this.add(b);

			// The value row is skipped for inflow-equals-outflow, which needs no starting value.
			String ic = (String) this.initialConditionBox.getSelectedItem();
			if (ic.compareTo(Messages.getMessage("ElementReservoir_InOut_L")) != 0) {
				this.add(this.initialValueLabel);
				this.add(this.initialValueField);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
			}

			// The structures layout adds, in order, the tailwater rows, the auxiliary rows, the
			// adaptive row, the four count rows and the three yes/no rows.
			if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
				this.add(this.tailwaterMethodLabel);
				this.add(this.tailwaterMethodBox);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);

				String method = (String) this.tailwaterMethodBox.getSelectedItem();
				// Reservoir outflow and downstream outflow both use a rating curve row; specified
				// uses a stage gage row; assume-none adds no detail row.
				if (method.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow")) == 0) {
					this.add(this.ratingCurveLabel);
					this.add(this.ratingCurveBox);
					this.add(this.ratingCurveButton);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow")) == 0) {
					this.add(this.ratingCurveLabel);
					this.add(this.ratingCurveBox);
					this.add(this.ratingCurveButton);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage")) == 0) {
					// The label gets the fixed stage's unit label, and the field is reset from the
					// model, so unsaved text typed earlier in this field is replaced whenever the
					// rows are rebuilt.
					TailwaterSettings comp = ((RoutingElement)((RoutingReach) super.element).getComponent()).getTailwater();
					String text = Messages.getMessage("ElementReservoir_Tailwater_FixedStage_L");
					StringBuilder sb = new StringBuilder(" (");
					sb.append(comp.getFixedStage().getUnitsLabel());
					sb.append(")");
					text = text.concat(sb.toString());
					this.fixedStageLabel.setText(text);
					if (comp.getFixedStage().isSet()) {
						this.fixedStageField.resetText(comp.getFixedStage().toString());
					} else {
						this.fixedStageField.resetText("");
					}
					this.add(this.fixedStageLabel);
					this.add(this.fixedStageField);
					b = new JButton();			// spacer
					b.setVisible(false);
					this.add(b);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_Specified")) == 0) {
					this.add(this.stageGageLabel);
					this.add(this.stageGageBox);
					this.add(this.stageGageButton);
				}

				// auxiliary element
				this.add(this.auxiliaryLabel);
				this.add(this.auxiliaryBox);
				this.add(this.auxiliaryButton);

				// sel now holds the auxiliary selection instead of the route method; the specified
				// branch below was decided by the earlier test, so no later code in this branch
				// may treat sel as the route.
				sel = (String) this.auxiliaryBox.getSelectedItem();
				if (sel.compareTo(Messages.getMessage("ElementReservoir_No_Auxiliary_Name")) != 0) {
					this.add(this.auxTailwaterMethodLabel);
					this.add(this.auxTailwaterMethodBox);
					b = new JButton();			// spacer
					b.setVisible(false);
					this.add(b);
				}

				// The auxiliary detail row follows the auxiliary method box alone; it is added
				// even when no auxiliary element is selected and the method row above was left
				// out.
				method = (String) this.auxTailwaterMethodBox.getSelectedItem();
				if (method.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow")) == 0) {
					this.add(this.auxRatingCurveLabel);
					this.add(this.auxRatingCurveBox);
					this.add(this.auxRatingCurveButton);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow")) == 0) {
					this.add(this.auxRatingCurveLabel);
					this.add(this.auxRatingCurveBox);
					this.add(this.auxRatingCurveButton);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage")) == 0) {
					TailwaterSettings comp = ((RoutingElement)((RoutingReach) super.element).getComponent()).getAuxTailwater();
					String text = Messages.getMessage("ElementReservoir_AuxTailwater_FixedStage_L");
					StringBuilder sb = new StringBuilder(" (");
					sb.append(comp.getFixedStage().getUnitsLabel());
					sb.append(")");
					text = text.concat(sb.toString());
					this.auxFixedStageLabel.setText(text);
					if (comp.getFixedStage().isSet()) {
						this.auxFixedStageField.resetText(comp.getFixedStage().toString());
					} else {
						this.auxFixedStageField.resetText("");
					}
					this.add(this.auxFixedStageLabel);
					this.add(this.auxFixedStageField);
					b = new JButton();			// spacer
					b.setVisible(false);
					this.add(b);
				} else if (method.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified")) == 0) {
					this.add(this.auxStageGageLabel);
					this.add(this.auxStageGageBox);
					this.add(this.auxStageGageButton);
				}
				
				this.add(this.adaptiveLabel);
				this.add(this.adaptiveBox);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				// The counts and flags are synced before their widgets are added, so the rows
				// appear already showing the model's values.
				this.updateStructureCounts(true);
				
				this.add(this.outletCountLabel);
				this.add(this.outletCountSpinner);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				this.add(this.spillwayCountLabel);
				this.add(this.spillwayCountSpinner);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				this.add(this.damTopCountLabel);
				this.add(this.damTopCountSpinner);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				this.add(this.pumpCountLabel);
				this.add(this.pumpCountSpinner);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				
				this.add(this.damBreakLabel);
				this.add(this.damBreakBox);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				this.add(this.damSeepageLabel);
				this.add(this.damSeepageBox);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				this.add(this.addReleaseLabel);
				this.add(this.addReleaseBox);
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(b);
				
			} else if (sel.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
				ReservoirRouting comp = (ReservoirRouting) ((RoutingReach) super.element).getComponent();
				this.add(this.specifiedFlowLabel);
				this.add(this.specifiedFlowBox);
				this.add(this.specifiedFlowButton);
				
				String text = Messages.getMessage("ElementReservoir_MaxRelease_L");
				StringBuilder sb = new StringBuilder(" (");
				sb.append(comp.getMaxDischarge().getUnitsLabel());
				sb.append(")");
				text = text.concat(sb.toString());
				this.maxReleaseLabel.setText(text);
				if (comp.getMaxDischarge().isSet()) {
					this.maxReleaseField.resetText(comp.getMaxDischarge().toString());
				} else {
					this.maxReleaseField.resetText("");
				}
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(this.maxReleaseLabel);
				this.add(this.maxReleaseField);
				this.add(b);

				text = Messages.getMessage("ElementReservoir_MaxCapacity_L");
				sb = new StringBuilder(" (");
				sb.append(comp.getStorageCapacity().getUnitsLabel());
				sb.append(")");
				text = text.concat(sb.toString());
				this.maxCapacityLabel.setText(text);
				if (comp.getStorageCapacity().isSet()) {
					this.maxCapacityField.resetText(comp.getStorageCapacity().toString());
				} else {
					this.maxCapacityField.resetText("");
				}
				b = new JButton();			// spacer
				b.setVisible(false);
				this.add(this.maxCapacityLabel);
				this.add(this.maxCapacityField);
				this.add(b);

			}
			// Components were added and removed, so the layout has to be recalculated and the
			// panel repainted for the change to show.
			this.revalidate();
			this.repaint();
		} else {
			// ComponentsRebuild is queued without captured values, so the rows are rebuilt from
			// the selections current when it runs.
			SwingUtilities.invokeLater(new ComponentsRebuild(this));
		}
	}

	/**
	 * Writes the panel's selections to the reach. The basin and structure listeners are detached
	 * first and recreated at the end, so the new structure listener observes the component chosen
	 * here. The no-function entries are stored as empty names, and the method returns true on
	 * every path.
	 */
	@Override
	public boolean saveChanges() {
		if (basinListener != null) {
			basinListener.detach();
			basinListener = null;
		}
		if (structureListener != null) {
			structureListener.detach();
			structureListener = null;
		}
		super.setSaving(false);
		RoutingReach reach = (RoutingReach) super.element;
		ReservoirRouteBase component = null;
		// The route choice selects the component that receives every later write; if the choice
		// matched none of the four labels, component would stay null.
		String choice = (String) this.routeMethodBox.getSelectedItem();
		if (choice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
			component = reach.selectComponent(RouteType.CURVE);
		} else if (choice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
			component = reach.selectComponent(RouteType.STRUCTURES);
		} else if (choice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
			component = reach.selectComponent(RouteType.SPECIFIED);
		} else if (choice.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_None")) == 0) {
			component = reach.selectComponent(RouteType.NONE);
		}
		// Curve, table and initial condition data are written only for a route other than NONE.
		if (!component.getRouteType().equals(RouteType.NONE)) {
			// inside here, route method is not none
			String store = (String) this.storeBox.getSelectedItem();
			// Each store type sets its curve type and the table names it uses; tables not used by
			// that store type keep whatever names they had.
			if (store.compareTo(Messages.getMessage("ElementReservoir_Store_SO")) == 0) {
				component.setCurveType(ElevationFunctionType.storageOutflow);
				String temp = (String) this.soFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setStorageOutflowTableName("");
				} else {
					component.setStorageOutflowTableName(temp);
				}
			} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0) {
				component.setCurveType(ElevationFunctionType.elevationStorageOutflow);
				String temp = (String) this.soFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setStorageOutflowTableName("");
				} else {
					component.setStorageOutflowTableName(temp);
				}
				temp = (String) this.esFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setElevationStorageTableName("");
				} else {
					component.setElevationStorageTableName(temp);
				}
			} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				component.setCurveType(ElevationFunctionType.elevationAreaOutflow);
				String temp = (String) this.eaFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setElevationAreaTableName("");
				} else {
					component.setElevationAreaTableName(temp);
				}
				temp = (String) this.eoFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setElevationOutflowTableName("");
				} else {
					component.setElevationOutflowTableName(temp);
				}
			} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_ES")) == 0) {
				component.setCurveType(ElevationFunctionType.elevationStorage);
				String temp = (String) this.esFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setElevationStorageTableName("");
				} else {
					component.setElevationStorageTableName(temp);
				}
			} else if (store.compareTo(Messages.getMessage("ElementReservoir_Store_EA")) == 0) {
				component.setCurveType(ElevationFunctionType.elevationArea);
				String temp = (String) this.eaFunctionBox.getSelectedItem();
				if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					component.setElevationAreaTableName("");
				} else {
					component.setElevationAreaTableName(temp);
				}
			}
			
			// A primary table type is set only for the two-table types ESO and EAO; every other
			// store type resets it to UNKNOWN. EO maps to STAGE_FLOW, matching the stage-flow list
			// in the elevation-outflow box.
			if (store.compareTo(Messages.getMessage("ElementReservoir_Store_ESO")) == 0 ||
					store.compareTo(Messages.getMessage("ElementReservoir_Store_EAO")) == 0) {
				String primary = (String) this.primaryBox.getSelectedItem();
				if (primary.compareTo(Messages.getMessage("ElementReservoir_Primary_SO")) == 0) {
					component.setPrimaryTableType(PairedDataType.STORAGE_OUTFLOW);
				} else if (primary.compareTo(Messages.getMessage("ElementReservoir_Primary_ES")) == 0) {
					component.setPrimaryTableType(PairedDataType.ELEVATION_STORAGE);
				} else if (primary.compareTo(Messages.getMessage("ElementReservoir_Primary_EO")) == 0) {
					component.setPrimaryTableType(PairedDataType.STAGE_FLOW);
				} else if (primary.compareTo(Messages.getMessage("ElementReservoir_Primary_EA")) == 0) {
					component.setPrimaryTableType(PairedDataType.ELEVATION_AREA);
				}
			} else {
				component.setPrimaryTableType(PairedDataType.UNKNOWN);
			}
			
			// initial condition
			String icType = (String) this.initialConditionBox.getSelectedItem();
			// The value text goes to the model unparsed, together with the condition type;
			// inflow-equals-outflow only sets the flag and leaves the stored value alone.
			if (icType.compareTo(Messages.getMessage("ElementReservoir_InitS_L")) == 0) {
				component.setInitialOutflowEqualsInflow(false);
				component.setInitialValueText(InitialConditionType.STORAGE, this.initialValueField.getText());
			} else if (icType.compareTo(Messages.getMessage("ElementReservoir_InitE_L")) == 0) {
				component.setInitialOutflowEqualsInflow(false);
				component.setInitialValueText(InitialConditionType.ELEVATION, this.initialValueField.getText());
			} else if (icType.compareTo(Messages.getMessage("ElementReservoir_InitQ_L")) == 0) {
				component.setInitialOutflowEqualsInflow(false);
				component.setInitialValueText(InitialConditionType.OUTFLOW, this.initialValueField.getText());
			} else if (icType.compareTo(Messages.getMessage("ElementReservoir_InOut_L")) == 0) {
				component.setInitialOutflowEqualsInflow(true);
			}
		}	// end if route method is none
		
		// save the adaptive function
		if (component.getRouteType().equals(RouteType.STRUCTURES)) {
			RoutingElement elem = (RoutingElement) component;
			String temp = (String) this.adaptiveBox.getSelectedItem();
			if (temp.compareTo(Messages.getMessage("ElementReservoir_Adaptive_ControlSpec")) == 0) {
				elem.setAdaptive(false);
			} else {
				elem.setAdaptive(true);
			}
			
			temp = (String) this.tailwaterMethodBox.getSelectedItem();
			TailwaterSettings tailwater = elem.getTailwater();
			// Rating curve methods save the rating curve name, specified saves the stage gage
			// name, fixed stage saves the field text, and assume-none clears both names. Names a
			// method does not use are left as they were, except with assume-none.
			if (temp.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_ReservoirOutflow")) == 0) {
				tailwater.setMethod(TailwaterMethod.RESERVOIR_OUTFLOW.toString());
				choice = (String) this.ratingCurveBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setRatingCurveName("");
				} else {
					tailwater.setRatingCurveName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_DownstreamOutflow")) == 0) {
				tailwater.setMethod(TailwaterMethod.DOWNSTREAM_OUTFLOW.toString());
				choice = (String) this.ratingCurveBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setRatingCurveName("");
				} else {
					tailwater.setRatingCurveName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_Specified")) == 0) {
				tailwater.setMethod(TailwaterMethod.SPECIFIED.toString());
				choice = (String) this.stageGageBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setStageGageName("");
				} else {
					tailwater.setStageGageName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_FixedStage")) == 0) {
				tailwater.setMethod(TailwaterMethod.FIXED_STAGE.toString());
				tailwater.setFixedStage(this.fixedStageField.getText());
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_Tailwater_Method_AssumeNone")) == 0) {
				tailwater.setMethod(TailwaterMethod.ASSUME_NONE.toString());
				tailwater.setRatingCurveName("");
				tailwater.setStageGageName("");
			}
			
			// auxiliary element
			temp = (String) this.auxiliaryBox.getSelectedItem();
			// storedAux is the name of the element the reach is now connected to, or empty when
			// there is none or its name is null.
			String storedAux = "";
			if (((RoutingReach)super.element).getAuxiliaryTarget() != null) {
				storedAux = ((RoutingReach)super.element).getAuxiliaryTarget().getName();
				if (storedAux == null) {
					storedAux = "";
				}
			}
			// The no-auxiliary entry disconnects only when a connection exists. A different name,
			// compared with the project name comparator, disconnects the old element and connects
			// the new one. A matching name leaves the connection untouched. For example, stored
			// empty with X selected connects X, while stored X with X selected does nothing.
			if (temp.compareTo(Messages.getMessage("ElementReservoir_No_Auxiliary_Name")) == 0) {
				if (storedAux.length() > 0) {
					((RoutingReach)super.element).disconnect();
				}
			} else if (ModelSettings.nameComparator().compare(temp, storedAux) != 0) {
				if (storedAux.length() > 0) {
					((RoutingReach)super.element).disconnect();
				}
				BasinElement2 hms = super.basinModel.getElement(temp);
				((RoutingReach)super.element).connect(hms, true);
			}

			// aux tailwater
			temp = (String) this.auxTailwaterMethodBox.getSelectedItem();
			// The auxiliary tailwater uses the same method-to-field mapping as the main tailwater
			// above, reading the auxiliary boxes and field.
			tailwater = elem.getAuxTailwater();
			if (temp.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_ReservoirOutflow")) == 0) {
				tailwater.setMethod(TailwaterMethod.RESERVOIR_OUTFLOW.toString());
				choice = (String) this.auxRatingCurveBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setRatingCurveName("");
				} else {
					tailwater.setRatingCurveName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_DownstreamOutflow")) == 0) {
				tailwater.setMethod(TailwaterMethod.DOWNSTREAM_OUTFLOW.toString());
				choice = (String) this.auxRatingCurveBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setRatingCurveName("");
				} else {
					tailwater.setRatingCurveName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_Specified")) == 0) {
				tailwater.setMethod(TailwaterMethod.SPECIFIED.toString());
				choice = (String) this.auxStageGageBox.getSelectedItem();
				if (choice.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
					tailwater.setStageGageName("");
				} else {
					tailwater.setStageGageName(choice);
				}
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_FixedStage")) == 0) {
				tailwater.setMethod(TailwaterMethod.FIXED_STAGE.toString());
				tailwater.setFixedStage(this.auxFixedStageField.getText());
			} else if	(temp.compareTo(Messages.getMessage("ElementReservoir_AuxTailwater_Method_AssumeNone")) == 0) {
				tailwater.setMethod(TailwaterMethod.ASSUME_NONE.toString());
				tailwater.setRatingCurveName("");
				tailwater.setStageGageName("");
			}		
		} else if (component.getRouteType().equals(RouteType.SPECIFIED)) {
			// The specified route stores the outflow gage name (empty for the no-function entry)
			// and passes the max release and capacity text to the model unparsed.
			ReservoirRouting specific = (ReservoirRouting) component;
			String temp = (String) this.specifiedFlowBox.getSelectedItem();
			if (temp.compareTo(Messages.getMessage("ElementReservoir_NoFunction")) == 0) {
				specific.setOutflowGageName("");
			} else {
				specific.setOutflowGageName(temp);
			}
			specific.setMaxDischarge(this.maxReleaseField.getText());
			specific.setStorageCapacity(this.maxCapacityField.getText());
			
		}
		// The listeners are recreated for the component now selected, which may differ from the
		// one selected when the panel was opened.
		basinListener = new BasinModelListener (this, this, (RoutingReach) super.element);
		if (component.getRouteType().equals(RouteType.STRUCTURES)) {
			RoutingElement route = (RoutingElement) component;
			structureListener = new ReservoirEnabler (this, this, route);
		} else if (component.getRouteType().equals(RouteType.CURVE)) {
			ReservoirRoute route = (ReservoirRoute) component;
			structureListener = new CurveRouteEnabler (this, this, route);
		} else if (component.getRouteType().equals(RouteType.SPECIFIED)) {
			ReservoirRouting route = (ReservoirRouting) component;
			structureListener = new SpecifiedRouteEnabler (this, this, route);
		}

		return true;
	}
	
	/**
	 * Queues every refresh on the event thread in this order. invokeLater runs them first in,
	 * first out, so the route method and store type are set before the primary and initial
	 * condition choices that read them.
	 */
	@Override
	public void refreshAll() {
		super.refreshAll();
		this.updateRouteMethod(false);
		this.updateAdaptiveChoice(false);
		this.updateStoreType(false);
		this.updateEaFunction(false);
		this.updateEoFunction(false);
		this.updateEsFunction(false);
		this.updateSoFunction(false);
		this.updatePrimaryChoices(false);
		this.updateInitialConditionChoices(false);
		this.updateTailwaterMethod(false);
		this.updateTailwaterStage(false);
		this.updateTailwaterRating(false);
		this.queueTailwaterStageUpdate();
		this.updateAuxiliarySelection(false);
		this.updateAuxTailwaterMethod(false);
		this.updateAuxRating(false);
		this.updateAuxTailwaterStage(false);
		this.queueAuxTailwaterStageUpdate();
		this.updateSpecifiedGage(false);
		this.queueMaxReleaseUpdate();
		this.queueMaxCapacityUpdate();
		this.updateStructureCounts(false);
	}
	
	/**
	 * Reads the count now and queues an OutletCountRefresh carrying it. The cast assumes the
	 * component is a RoutingElement, so the count queue methods only suit a structures route.
	 */
	final void queueOutletCountUpdate() {
		RoutingElement element = (RoutingElement) ((RoutingReach) super.element).getComponent();
		Integer count = new Integer(element.getOutletCount());
		SwingUtilities.invokeLater(new OutletCountRefresh(this, this, count));
	}

	/**
	 * Same as queueOutletCountUpdate, for the spillway count.
	 */
	final void queueSpillwayCountUpdate() {
		RoutingElement element = (RoutingElement) ((RoutingReach) super.element).getComponent();
		Integer count = new Integer(element.getSpillwayCount());
		SwingUtilities.invokeLater(new SpillwayCountRefresh(this, this, count));
	}

	/**
	 * Same pattern, for the dam top count.
	 */
	final void queueDamTopCountUpdate() {
		RoutingElement element = (RoutingElement) ((RoutingReach) super.element).getComponent();
		Integer count = new Integer(element.getDamTopCount());
		SwingUtilities.invokeLater(new DamTopCountRefresh(this, this, count));
	}

	/**
	 * Same pattern, for the pump count.
	 */
	final void queuePumpCountUpdate() {
		RoutingElement element = (RoutingElement) ((RoutingReach) super.element).getComponent();
		Integer count = new Integer(element.getPumpCount());
		SwingUtilities.invokeLater(new PumpCountRefresh(this, this, count));
	}

	/**
	 * The dam break flag is read now and carried by the queued refresh; the component must be a
	 * structures component for the cast.
	 */
	final void queueDamBreakUpdate() {
		boolean includeDams = ((RoutingElement) ((RoutingReach) super.element).getComponent()).isDamBreak();
		SwingUtilities.invokeLater(new DamBreakRefresh(this, this, includeDams));
	}

	/**
	 * Same pattern, for the dam seepage flag.
	 */
	final void queueDamSeepageUpdate() {
		boolean includeSeepage = ((RoutingElement) ((RoutingReach) super.element).getComponent()).isDamSeepage();
		SwingUtilities.invokeLater(new DamSeepageRefresh(this, this, includeSeepage));
	}

	/**
	 * Same pattern, for the additional release flag.
	 */
	final void queueAddReleaseUpdate() {
		boolean includeAddon = ((RoutingElement) ((RoutingReach) super.element).getComponent()).isAddRelease();
		SwingUtilities.invokeLater(new AddReleaseRefresh(this, this, includeAddon));
	}

	// The refreshes the structures routing's listener (ReservoirEnabler) asks for. Called with
	// false they queue the updates on the event thread.
	final void refreshEnabled(boolean direct) {
		// The queued lambda checks disposed itself, because updateEnabledStates reads the widgets
		// without checking it.
		if (direct)
			updateEnabledStates();
		else
			SwingUtilities.invokeLater(() -> {
				if (!disposed)
					updateEnabledStates();
			});
	}

	final void refreshMethod(boolean direct) {
		updateRouteMethod(direct);
	}

	/**
	 * Refreshes all four function boxes whatever the store type, because a listener cannot tell
	 * which table was changed.
	 */
	final void refreshTables(boolean direct) {
		updateSoFunction(direct);
		updateEsFunction(direct);
		updateEaFunction(direct);
		updateEoFunction(direct);
	}

	final void refreshStructures(boolean direct) {
		updateStructureCounts(direct);
	}

	/**
	 * The tailwater rating curves, which are paired data (updateTailwaterStage selects the rating).
	 */
	final void refreshData(boolean direct) {
		// refreshData covers the main tailwater rating curve and the auxiliary rating curve boxes.
		updateTailwaterStage(direct);
		updateAuxRating(direct);
	}

	/**
	 * Selects the store entry for the component's current curve type, without rebuilding the rows.
	 */
	final void refreshElevationType(boolean direct) {
		updateStoreType(direct);
	}

	/**
	 * Rebuilds the initial condition list, which also recreates the value label and field.
	 */
	final void refreshInitialCondition(boolean direct) {
		updateInitialConditionChoices(direct);
	}

	/**
	 * The auxiliary element was linked or unlinked: its selection and the auxiliary tailwater rows
	 * follow.
	 */
	final void refreshGageLinked(boolean direct) {
		// The selection is updated first and the layout refresh is queued after it, so the
		// auxiliary rows are laid out for the new selection.
		updateAuxiliarySelection(direct);
		queueLayoutUpdate();
	}

	/**
	 * Unlinking is handled exactly like linking.
	 */
	final void refreshGageUnlinked(boolean direct) {
		refreshGageLinked(direct);
	}

	/**
	 * The tailwater stage gages (updateTailwaterRating selects the stage gage).
	 */
	final void refreshGageSelected(boolean direct) {
		// refreshGageSelected covers the main tailwater stage gage box and the auxiliary stage
		// gage box.
		updateTailwaterRating(direct);
		updateAuxTailwaterStage(direct);
	}

	/**
	 * Clearing a gage is handled exactly like selecting one.
	 */
	final void refreshGageCleared(boolean direct) {
		refreshGageSelected(direct);
	}

	/**
	 * The panel shows no precipitation or evaporation rows; their changes lay the rows out again.
	 */
	final void showPrecipitation() {
		// Each of these callbacks only queues a layout refresh.
		queueLayoutUpdate();
	}

	final void hidePrecipitation() {
		queueLayoutUpdate();
	}

	final void refreshEvaporationSelected(boolean direct) {
		queueLayoutUpdate();
	}

	final void refreshEvaporationCleared(boolean direct) {
		queueLayoutUpdate();
	}

	/**
	 * The count callbacks queue refreshes that carry the model's counts read at call time.
	 */
	final void refreshSpillways() {
		queueSpillwayCountUpdate();
	}

	final void refreshOutlets() {
		queueOutletCountUpdate();
	}

	final void refreshDamTops() {
		queueDamTopCountUpdate();
	}

	final void refreshPumps() {
		queuePumpCountUpdate();
	}

	/**
	 * The flag callbacks queue refreshes carrying the model's flags read at call time.
	 */
	final void refreshDamBreaks() {
		queueDamBreakUpdate();
	}

	final void refreshSeepage() {
		queueDamSeepageUpdate();
	}

	final void refreshReleases() {
		queueAddReleaseUpdate();
	}

	/**
	 * For a specified component only, queues a MaxReleaseRefresh with the max discharge text, or
	 * an empty string when the value is not set.
	 */
	final void queueMaxReleaseUpdate() {
		if (((RoutingReach)super.element).getComponentType().equals(RouteType.SPECIFIED)) {
			ReservoirRouting elem = (ReservoirRouting) ((RoutingReach)super.element).getComponent();
			String temp = "";
			if (elem.getMaxDischarge().isSet()) {
				temp = elem.getMaxDischarge().toString();
			}
			SwingUtilities.invokeLater(new MaxReleaseRefresh(this, temp));
		}
	}

	/**
	 * Same pattern as queueMaxReleaseUpdate, for the storage capacity.
	 */
	final void queueMaxCapacityUpdate() {
		if (((RoutingReach)super.element).getComponentType().equals(RouteType.SPECIFIED)) {
			ReservoirRouting elem = (ReservoirRouting) ((RoutingReach)super.element).getComponent();
			String s = "";
			if (elem.getStorageCapacity().isSet()) {
				s = elem.getStorageCapacity().toString();
			}
			SwingUtilities.invokeLater(new MaxCapacityRefresh(this, s));
		}
	}

	/**
	 * For a structures component only, queues the tailwater's fixed stage text, or an empty string
	 * when the value is not set.
	 */
	final void queueTailwaterStageUpdate() {
		if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
			TailwaterSettings tailwater = 
				((RoutingElement)((RoutingReach)super.element).getComponent()).getTailwater();
			String s = "";
			if (tailwater.getFixedStage().isSet()) {
				s = tailwater.getFixedStage().toString();
			}
			SwingUtilities.invokeLater(new TailwaterStageRefresh(this, s));
		}
	}

	/**
	 * Same pattern, for the auxiliary tailwater's fixed stage.
	 */
	final void queueAuxTailwaterStageUpdate() {
		if (((RoutingReach)super.element).getComponentType().equals(RouteType.STRUCTURES)) {
			TailwaterSettings tailwater = 
				((RoutingElement)((RoutingReach)super.element).getComponent()).getAuxTailwater();
			String s = "";
			if (tailwater.getFixedStage().isSet()) {
				s = tailwater.getFixedStage().toString();
			}
			SwingUtilities.invokeLater(new AuxTailwaterStageRefresh(this, s));
		}
	}

	/**
	 * Offers every basin element except those named upstream of this element and those of EXCLUDED
	 * type. A subbasin is offered only when it uses the kinematic wave transform with upstream
	 * routing. The names are sorted, with the no-auxiliary entry at index 0; nothing happens
	 * before auxiliaryBox exists.
	 */
	protected void loadAuxiliaryChoices() {
		if (this.auxiliaryBox != null) {
			List<BasinElement2> chamberp = 
					super.basinModel.getElements(ElementType.ALL);
			Vector<String> auxes = new Vector<String>();
			for (BasinElement2 hms : chamberp) {
				if (super.element.hasUpstreamNamed(hms.getName())) {
					continue;
				} else if (hms.getElementType().equals(ElementType.EXCLUDED)) {
					continue;
				}
				if (hms.getElementType().equals(ElementType.SUBBASIN)) {
					Subbasin2 sub = (Subbasin2) hms;
					if (sub.getTransformMethod().equals(TransformMethod.kinematicWave)) {
						KinematicWaveReach edit = (KinematicWaveReach) sub.getTransform();
						if (edit.isRouteUpstream()) {
							auxes.add(hms.getName());
						}
					}
				} else {
					auxes.add(hms.getName());
				}
			}
			Collections.sort(auxes, ModelSettings.nameComparator());
			String text = Messages.getMessage("ElementReservoir_No_Auxiliary_Name");
			auxes.add(0, text);
			this.auxiliaryBox.setModel(new DefaultComboBoxModel<String>(auxes));
		}
	}
	
	/**
	 * The connected element's name is read before the branch, so the queued AuxiliarySetter
	 * carries the name current at queue time. When the name is empty or cannot be selected, the
	 * no-auxiliary entry is shown. Unlike the other update methods, the direct path does not check
	 * disposed.
	 */
	protected void updateAuxiliarySelection(boolean direct) {
		String auxiliary = "";
		Connection upFlow = ((RoutingReach)super.element).getAuxiliaryFlow();
		if (upFlow != null) {
			auxiliary = upFlow.getElementName();
		}
		if (direct) {
			if (auxiliary.length() > 0) {
				this.auxiliaryBox.setSelectedItem(auxiliary);
				this.auxiliaryBox.setText(auxiliary);
				if (this.auxiliaryBox.getSelectedItem() == null) {
					String off = Messages.getMessage("ElementReservoir_No_Auxiliary_Name");
					this.auxiliaryBox.setSelectedItem(off);
					this.auxiliaryBox.setText(off);
				}
			} else {
				String off = Messages.getMessage("ElementReservoir_No_Auxiliary_Name");
				this.auxiliaryBox.setSelectedItem(off);
				this.auxiliaryBox.setText(off);
			}
		} else {
			SwingUtilities.invokeLater(new AuxiliarySetter(this, auxiliary));
		}
	}
	
	/**
	 * Queues a full reload of the auxiliary box on the event thread.
	 */
	protected void queueAuxiliaryUpdate() {
		SwingUtilities.invokeLater(new AuxiliaryRefresh(this));
	}
	
	/**
	 * Dispatches on the action commands set in buildUi, after the base class has handled the
	 * event; nothing runs once the panel is disposed. Some commands write to the model at once,
	 * while the chooser commands only open a dialog that changes the matching combo box.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (super.disposed) {
			return;
		} else if (e.getActionCommand().compareTo("route_method") == 0) {
			String selected = (String) this.routeMethodBox.getSelectedItem();
			// An unmatched selection, meaning the None entry, keeps selType at NONE.
			RouteType selType = RouteType.NONE;
			RouteType current = ((RoutingReach) super.element).getComponentType();

			if (selected.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Curve")) == 0) {
				selType = RouteType.CURVE;
			} else if (selected.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Structures")) == 0) {
				selType = RouteType.STRUCTURES;
			} else if (selected.compareTo(Messages.getMessage("ElementReservoir_RouteMethod_Specified")) == 0) {
				selType = RouteType.SPECIFIED;
			}
			// A change is applied at once through selectComponent. When the project asks for a
			// warning the user confirms first; declining queues updateRouteMethod, which puts the
			// box back to the model's current type.
			if (!selType.equals(current)) {
				if (DataCache.getProject().isWarnMethod()) {
					int re = JOptionPane.showConfirmDialog(this,
							Messages.getMessage("ElementReservoir_ChangeRoutingMethods"),
							super.element.getName(),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (re == JOptionPane.YES_OPTION) {
						if (selType.equals(RouteType.CURVE)) {
							((RoutingReach) super.element).selectComponent(RouteType.CURVE);
						} else if (selType.equals(RouteType.STRUCTURES)) {
							((RoutingReach) super.element).selectComponent(RouteType.STRUCTURES);
						} else if (selType.equals(RouteType.SPECIFIED)) {
							((RoutingReach) super.element).selectComponent(RouteType.SPECIFIED);
						} else if (selType.equals(RouteType.NONE)) {
							((RoutingReach) super.element).selectComponent(RouteType.NONE);
						}
					} else {
						this.updateRouteMethod(false);
					}
				} else {
					if (selType.equals(RouteType.CURVE)) {
						((RoutingReach) super.element).selectComponent(RouteType.CURVE);
					} else if (selType.equals(RouteType.STRUCTURES)) {
						((RoutingReach) super.element).selectComponent(RouteType.STRUCTURES);
					} else if (selType.equals(RouteType.SPECIFIED)) {
						((RoutingReach) super.element).selectComponent(RouteType.SPECIFIED);
					} else if (selType.equals(RouteType.NONE)) {
						((RoutingReach) super.element).selectComponent(RouteType.NONE);
					}
				}
			}
		
		} else if (e.getActionCommand().compareTo("storage") == 0) {
			// A storage change re-selects every function table and then rebuilds the primary and
			// initial condition lists, the value label and field, the enabled states and the rows;
			// the rows come last because they read all the others.
			this.updateEaFunction(true);
			this.updateEoFunction(true);
			this.updateEsFunction(true);
			this.updateSoFunction(true);
			this.updatePrimaryChoices(true);
			this.updateInitialConditionChoices(true);
			this.updateInitialValueLabel();
			this.updateInitialValueField();
			this.updateEnabledStates();
			this.rebuildComponents(true);
			this.repaint();
	
		} else if (e.getActionCommand().compareTo("initial_condition") == 0) {
			// The value label and field must be recreated before rebuildComponents adds them, or
			// the row would show the old condition's label.
			this.updateInitialValueLabel();
			this.updateInitialValueField();
			this.rebuildComponents(true);
			this.repaint();
		} else if (e.getActionCommand().compareTo("tailwater_method") == 0) {
			// Changing either tailwater method only changes which detail row appears, so the rows
			// are rebuilt without touching the model.
			this.rebuildComponents(true);
			this.repaint();

		} else if (e.getActionCommand().compareTo("aux_tailwater_method") == 0) {
			this.rebuildComponents(true);
			this.repaint();

		} else if (e.getActionCommand().compareTo("tail_ratingcurve") == 0) {
			// The dialog gets a name-to-description map built from every entry after index 0,
			// which skips the no-function entry; each name is looked up in the cache as a
			// stage-flow table.
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.ratingCurveBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.ratingCurveBox.getModel().getElementAt(q), 
						PairedDataType.STAGE_FLOW);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			// The owner frame is found by walking up four parents. Inside a ModelTreePane the main
			// application frame is used; inside a JPanel three more parents are walked and cast to
			// Frame; in any other case no dialog is opened.
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.ratingCurveBox,
					map,
					PairedDataType.STAGE_FLOW);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.ratingCurveBox,
						map,
						PairedDataType.STAGE_FLOW);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("aux_tail_ratingcurve") == 0) {
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.auxRatingCurveBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.auxRatingCurveBox.getModel().getElementAt(q), 
						PairedDataType.STAGE_FLOW);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.auxRatingCurveBox,
					map,
					PairedDataType.STAGE_FLOW);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.auxRatingCurveBox,
						map,
						PairedDataType.STAGE_FLOW);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("tail_stagegage") == 0) {
			// The stage gage chooser builds its map from stage gages and opens a GageChooserDialog
			// in gage mode, finding the owner frame the same way as the paired-data choosers.
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.stageGageBox.getModel().getSize(); q++) {
				Gage table = DataCache.findGage(
						(String) this.stageGageBox.getModel().getElementAt(q), 
						SeriesCategory.STAGE);
				map.put(table.getName(), table.getDescription());
			}
			GageChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new GageChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.GAGE, 
					this.stageGageBox,
					map);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new GageChooserDialog(f, 
						GageChooserDialog.GAGE,
						this.stageGageBox,
						map);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("aux_tail_stagegage") == 0) {
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.auxStageGageBox.getModel().getSize(); q++) {
				Gage table = DataCache.findGage(
						(String) this.auxStageGageBox.getModel().getElementAt(q), 
						SeriesCategory.STAGE);
				map.put(table.getName(), table.getDescription());
			}
			GageChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new GageChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.GAGE, 
					this.auxStageGageBox,
					map);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new GageChooserDialog(f, 
						GageChooserDialog.GAGE,
						this.auxStageGageBox,
						map);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("specified_gage") == 0) {
			// The specified flow chooser looks its entries up as flow gages, matching the list
			// built by loadSpecifiedGageChoices.
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.specifiedFlowBox.getModel().getSize(); q++) {
				Gage table = DataCache.findGage(
						(String) this.specifiedFlowBox.getModel().getElementAt(q), 
						SeriesCategory.FLOW);
				map.put(table.getName(), table.getDescription());
			}
			GageChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new GageChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.GAGE, 
					this.specifiedFlowBox,
					map);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new GageChooserDialog(f, 
						GageChooserDialog.GAGE,
						this.specifiedFlowBox,
						map);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("dam_break_include") == 0) {
			// Yes adds an overtop dam break to the structures component at once; No removes it.
			// The cast assumes the route is structures, the only route whose rows show this box.
			String truth = (String)this.damBreakBox.getSelectedItem();
			RoutingElement elem = (RoutingElement) ((RoutingReach)super.element).getComponent();
			if (truth.compareTo(Messages.getMessage("ElementReservoir_DamBreak_Yes")) == 0) {
				elem.addDamBreak(HydraulicType.OVERTOP_DAM_BREAK);
			} else {
				elem.removeDamBreak();
			}

		} else if (e.getActionCommand().compareTo("dam_seepage_include") == 0) {
			// Same immediate add or remove, for dam seepage.
			String truth = (String)this.damSeepageBox.getSelectedItem();
			RoutingElement elem = (RoutingElement) ((RoutingReach)super.element).getComponent();
			if (truth.compareTo(Messages.getMessage("ElementReservoir_DamSeepage_Yes")) == 0) {
				elem.addDamSeepage(HydraulicType.DAM_SEEPAGE);
			} else {
				elem.removeDamSeepage();
			}

		} else if (e.getActionCommand().compareTo("add_release_include") == 0) {
			// Same immediate add or remove, for the additional release.
			String truth = (String)this.addReleaseBox.getSelectedItem();
			RoutingElement elem = (RoutingElement) ((RoutingReach)super.element).getComponent();
			if (truth.compareTo(Messages.getMessage("ElementReservoir_AddRelease_Yes")) == 0) {
				elem.addAdditionalRelease(HydraulicType.ADDITIONAL_RELEASE);
			} else {
				elem.removeAdditionalRelease();
			}


		} else if (e.getActionCommand().compareTo("sd_function") == 0) {
			// The storage-outflow chooser maps each listed table after index 0 to its description,
			// looked up as storage-outflow data.
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.soFunctionBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.soFunctionBox.getModel().getElementAt(q), 
						PairedDataType.STORAGE_OUTFLOW);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.soFunctionBox,
					map,
					PairedDataType.STORAGE_OUTFLOW);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.soFunctionBox,
						map,
						PairedDataType.STORAGE_OUTFLOW);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("es_function") == 0) {
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.esFunctionBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.esFunctionBox.getModel().getElementAt(q), 
						PairedDataType.ELEVATION_STORAGE);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.esFunctionBox,
					map,
					PairedDataType.ELEVATION_STORAGE);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.esFunctionBox,
						map,
						PairedDataType.ELEVATION_STORAGE);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("ea_function") == 0) {
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.eaFunctionBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.eaFunctionBox.getModel().getElementAt(q), 
						PairedDataType.ELEVATION_AREA);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.eaFunctionBox,
					map,
					PairedDataType.ELEVATION_AREA);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.eaFunctionBox,
						map,
						PairedDataType.ELEVATION_AREA);
			}
			if (dpg != null) {
				dpg.open();
			}

		} else if (e.getActionCommand().compareTo("ed_function") == 0) {
			// The elevation-outflow chooser looks its entries up as stage-flow tables, the type
			// loadEdFunctions lists.
			TreeMap<String,String> map = 
				new TreeMap<String,String>(ModelSettings.nameComparator());
			for (int q=1; q<this.eoFunctionBox.getModel().getSize(); q++) {
				PairedDataTable table = DataCache.findPairedData(
						(String) this.eoFunctionBox.getModel().getElementAt(q), 
						PairedDataType.STAGE_FLOW);
				map.put(table.getName(), table.getDescription());
			}
			PairedDataChooserDialog dpg = null;
			Component comp2 = this.getParent().getParent().getParent().getParent();
			if (comp2 instanceof ModelTreePane) {
				dpg = new PairedDataChooserDialog(Hms.hmsFrame(), 
					GageChooserDialog.PAIRED_DATA, 
					this.eoFunctionBox,
					map,
					PairedDataType.STAGE_FLOW);
			} else if (comp2 instanceof JPanel) {
				Frame f = (Frame) comp2.getParent().getParent().getParent();
				dpg = new PairedDataChooserDialog(f, 
						GageChooserDialog.PAIRED_DATA,
						this.eoFunctionBox,
						map,
						PairedDataType.STAGE_FLOW);
			}
			if (dpg != null) {
				dpg.open();
			}

	} else if (e.getActionCommand().compareTo("auxiliary_element_chooser") == 0) {
		// The auxiliary chooser maps element names to descriptions from the basin model and opens
		// the dialog in element mode.
		TreeMap<String,String> map = 
			new TreeMap<String,String>(ModelSettings.nameComparator());
		for (int q=1; q<this.auxiliaryBox.getModel().getSize(); q++) {
			String tech = (String) this.auxiliaryBox.getModel().getElementAt(q);
			BasinElement2 elem = super.basinModel.getElement(tech);
			map.put(elem.getName(), elem.getDescription());
		}
		GageChooserDialog dpg = null;
		Component comp2 = this.getParent().getParent().getParent().getParent();
		if (comp2 instanceof ModelTreePane) {
			dpg = new GageChooserDialog(Hms.hmsFrame(), 
				GageChooserDialog.ELEMENT, 
				this.auxiliaryBox,
				map);
		} else if (comp2 instanceof JPanel) {
			Frame f = (Frame) comp2.getParent().getParent().getParent();
			dpg = new GageChooserDialog(f, 
					GageChooserDialog.ELEMENT,
					this.auxiliaryBox,
					map);
		}
		if (dpg != null) {
			dpg.open();
		}
		
	} else if (e.getActionCommand().compareTo("auxiliary_element") == 0) {
		// Applies the same connect and disconnect rule as saveChanges at once, so picking an
		// element links the reach before any save.
		String auxy = (String) this.auxiliaryBox.getSelectedItem();
		String storedAux = "";
		if (((RoutingReach)super.element).getAuxiliaryTarget() != null) {
			storedAux = ((RoutingReach)super.element).getAuxiliaryTarget().getName();
			if (storedAux == null) {
				storedAux = "";
			}
		}
		if (auxy.compareTo(Messages.getMessage("ElementReservoir_No_Auxiliary_Name")) == 0) {
			if (storedAux.length() > 0) {
				((RoutingReach)super.element).disconnect();
			}
		} else if (ModelSettings.nameComparator().compare(auxy, storedAux) != 0) {
			if (storedAux.length() > 0) {
				((RoutingReach)super.element).disconnect();
			}
			BasinElement2 hms = super.basinModel.getElement(auxy);
			((RoutingReach)super.element).connect(hms, true);
		}

	}
	}

	/**
	 * Grows or shrinks the matching structure list until its size equals the spinner value. New
	 * items take positions after the current ones, and removals start from the highest position.
	 * For example, outlets going from 2 to 5 adds orifice outlets at 3, 4 and 5, and going from 5
	 * to 2 removes 5, 4 and 3.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		Object obj = e.getSource();
		if (obj instanceof ModifiableSpinner) {
			ModifiableSpinner slider = (ModifiableSpinner) obj;
			// The spinner's name is the label message set in buildUi, and it picks the structure
			// type below.
			String caption = slider.getName();
			int count = (Integer) slider.getValue();
			// The count edits go to the component that selectComponent returns for STRUCTURES, the
			// one whose counts updateStructureCounts copied into the spinners.
			RoutingElement elem = (RoutingElement) ((RoutingReach) super.element).selectComponent(RouteType.STRUCTURES);
			if (caption.compareTo(Messages.getMessage("ElementReservoir_Outlet_Count_L")) == 0) {
				int modelsize = elem.getOutletCount();
				int diff = 0;
				if (count > modelsize) {
					diff = count - modelsize;
					for (int i=0; i<diff; ++i) {
						elem.addOutlet(HydraulicType.ORIFICE_OUTLET, modelsize+1+i);
					}
				} else if (count < modelsize) {
					diff = modelsize - count;
					for (int i=0; i<diff; ++i) {
						elem.removeOutlet(modelsize-i);
					}
				}
			} else if (caption.compareTo(Messages.getMessage("ElementReservoir_Spillway_Count_L")) == 0) {
				int modelsize = elem.getSpillwayCount();
				int diff = 0;
				if (count > modelsize) {
					diff = count - modelsize;
					for (int i=0; i<diff; ++i) {
						elem.addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY, modelsize+1+i);
					}
				} else if (count < modelsize) {
					diff = (modelsize - count);
					for (int i=0; i<diff; ++i) {
						elem.removeSpillway(modelsize-i);
					}
				}
			} else if (caption.compareTo(Messages.getMessage("ElementReservoir_DamTop_Count_L")) == 0) {
				int modelsize = elem.getDamTopCount();
				int diff = 0;
				if (count > modelsize) {
					diff = count - modelsize;
					for (int i=0; i<diff; ++i) {
						elem.addDamTop(HydraulicType.LEVEL_DAM_TOP, modelsize+1+i);
					}
				} else if (count < modelsize) {
					diff = modelsize - count;
					for (int i=0; i<diff; ++i) {
						elem.removeDamTop(modelsize-i);
					}
				}
			} else if (caption.compareTo(Messages.getMessage("ElementReservoir_Pump_Count_L")) == 0) {
				int modelsize = elem.getPumpCount();
				int diff = 0;
				if (count > modelsize) {
					diff = count - modelsize;
					for (int i=0; i<diff; ++i) {
						elem.addPump(HydraulicType.PUMP, modelsize+1+i);
					}
				} else if (count < modelsize) {
					diff = modelsize - count;
					for (int i=0; i<diff; ++i) {
						elem.removePump(modelsize-i);
					}
				}
			}
		}
	}
}

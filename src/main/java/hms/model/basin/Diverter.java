package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.hydraulics.HydraulicStructure;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.PumpStructure;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Diverter extends BasinElement
{
	private String diverterTableName = "";	
	private String tailwaterTableName = "";
	private PairedTableLink diverterTable;
	private PairedTableLink tailwaterTable;
	
	//the ratings loaded from the tables -
	//what we actually use to do our calculations
	private GageHolder diverterRating = null;
	private GageHolder tailwaterRating = null;
	
	//the hydraulic structure for this diverter
	HydraulicStructure structure = null;

	//time series for the results
	HecTime time;
	protected HmsTimeSeries tailwaterSeries;
	protected HmsTimeSeries diverterSeries;

	/**
	 * Series B and C parts are set from the element name now. The F part is set later by setName.
	 */
	public Diverter (DiversionElement2 element)
	{
		super(element);
		tailwaterSeries = new HmsTimeSeries();
		tailwaterSeries.setBPart(element.getName());
		tailwaterSeries.setCPart(ModelSettings.getTailwaterPart());
		diverterSeries = new HmsTimeSeries();
		diverterSeries.setBPart(element.getName());
		diverterSeries.setCPart(ModelSettings.getDiverterPart());
	}
	
	/**
	 * Copy constructor. It re-links tables by name through DataCache, so a name that is not cached
	 * leaves its link null. Series values are copied into new series that use this element's unit
	 * system.
	 */
	public Diverter (Diverter t, DiversionElement2 element)
	{
		super(t, element);
		
		this.diverterTableName = t.diverterTableName;
		this.diverterTable = null;
		if ((null != this.diverterTableName) &&
        		(this.diverterTableName.length() > 0)) {
            PairedDataTable pt = DataCache.getPairedDataTable(
            		this.diverterTableName, PairedDataType.STAGE_FLOW);
            if (pt != null) this.diverterTable = new PairedTableLink(
            		this, this, pt);
        }
        this.tailwaterTable = null;
        if ((null != t.tailwaterTableName)) {
        	this.tailwaterTableName = new String(t.tailwaterTableName);
        	if ((null != this.tailwaterTableName) &&
                    (this.tailwaterTableName.length() > 0)) {
                PairedDataTable pt = DataCache.getPairedDataTable(
                		this.tailwaterTableName, PairedDataType.STAGE_FLOW);
                if (pt != null) this.tailwaterTable = new PairedTableLink(
                		this, this, pt);
            }
        }
        else this.tailwaterTableName = "";
		
		// Ratings are not copied, so computeRating must run before routing the copy.
		if (t.getStructure() != null) {
			selectStructure(t.getStructure().getType());
			if (this.structure != null) {
				structure.copyFrom(t.getStructure());
			}
		}
		
		this.tailwaterSeries= new HmsTimeSeries();
		this.tailwaterSeries.setBPart(element.getName());
		this.tailwaterSeries.setCPart(ModelSettings.getTailwaterPart());
		
		doubleArrayContainer vals = new doubleArrayContainer();
        t.tailwaterSeries.read(vals);
        tailwaterSeries.setStoreDoubles(true);
        tailwaterSeries.setLocalUnitSystem(element.series.getUnitSystem());
        tailwaterSeries.write(vals.array, vals.length, true); 
		
		this.diverterSeries= new HmsTimeSeries();
		this.diverterSeries.setBPart(element.getName());
		this.diverterSeries.setCPart(ModelSettings.getDiverterPart());
		
		doubleArrayContainer dvals = new doubleArrayContainer();
        t.diverterSeries.read(dvals);
        diverterSeries.setStoreDoubles(true);
        diverterSeries.setLocalUnitSystem(element.series.getUnitSystem());
        diverterSeries.write(dvals.array, dvals.length, true);

	}
	
	/**
	 * Table links and ratings are released before the base element is disposed.
	 */
	@Override
	public void dispose()
	{
		
		if (diverterTable != null) {
			diverterTable.unlink();
			diverterTable = null;
		}

		if (tailwaterTable != null) {
			tailwaterTable.unlink();
			tailwaterTable = null;
		}
		tailwaterSeries = null;
		diverterSeries = null;
		if (structure != null)
		{
			structure.release();
			structure = null;
		}
		if (diverterRating != null)
		{
			diverterRating.release();
			diverterRating = null;
		}
		if (tailwaterRating != null)
		{
			tailwaterRating.release();
			tailwaterRating = null;
		}
		super.dispose();
	}
	
	/**
	 * Checks to make sure all data is present for this element.
	 * @return Number of error records created.
	 */
	@Override
	public int validate()
	{
		// The diverter table and the structure are required. The tailwater table is checked only
		// when it is named.
		int errors = super.validate();
		
		Object[] messageArgs = new Object[1];
		messageArgs[0] = element.getName();
		if (this.diverterTableName == null ||
			this.diverterTableName.length() == 0) {
			ErrorProcessor.notifyError(42870, messageArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else {
			PairedDataTable table = DataCache.getPairedDataTable(
					this.diverterTableName, PairedDataType.STAGE_FLOW);
			if (table == null) {
				Object[] tableArgs = new Object[2];
				tableArgs[0] = this.diverterTableName;
				tableArgs[1] = this.element.getName();
				ErrorProcessor.notifyError(42871, tableArgs,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else errors += table.validate();
		}

		if (this.tailwaterTableName != null &&
				this.tailwaterTableName.length() != 0) {
			PairedDataTable table = DataCache.getPairedDataTable(
					this.tailwaterTableName, PairedDataType.STAGE_FLOW);
			if (table == null) {
				Object[] tableArgs = new Object[2];
				tableArgs[0] = this.tailwaterTableName;
				tableArgs[1] = this.element.getName();
				ErrorProcessor.notifyError(42877, tableArgs,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else errors += table.validate();
		}

		if (this.structure == null) {
			ErrorProcessor.notifyError(42876, messageArgs, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else errors += this.structure.validate();
		return errors;
	};
	
	@Override
	public synchronized void assign(BasinElement c)
	{
		super.assign(c);

		if (c instanceof Diverter)
		{
			Diverter dc = (Diverter) c;
			setDiverterTableName(dc.diverterTableName);
			setTailwaterTableName(dc.tailwaterTableName);
			// Selecting NONE disposes any current structure and leaves none, because only PUMP
			// creates a structure.
			if (dc.getStructure() != null)
			{
				selectStructure(dc.getStructure().getType());
				if (structure != null)
				{
					structure.copyFrom(dc.getStructure());
				}
			}
			else
			{
				selectStructure(HydraulicType.NONE);
			}
		}
	}
	
	/**
	 * Set the time interval for this element
	 * @param minutes time interval in minutes
	 */
	@Override
	public synchronized void setInterval(int minutes) {
		
		super.setInterval(minutes);
		if (this.structure != null) {
			this.structure.setInterval(minutes);
		}
	}
	
	/**
	 * Routes flow
	 * @param minutes time step in minutes
	 * @param inflows total inflow
	 * @param carryFlow carried flow
	 * @param flows resulting flows
	 * @return 0: success, otherwise error
	 */
	@Override
	public int route(int minutes, double[] inflows, double[] carryFlow,
			double[] flows) {
		
		// The step clock starts at the window start and is advanced by the step length after each
		// computed step, so each stage handed to the structure carries the time of its own step.
		this.time = new HecTime(timeWindow.getStartTime());
		this.time.setTimeIncrement(0);
		int result = 0;
		int inLength = inflows.length;
		double[] diverted = new double[flows.length];
		SumFunction2 function = new SumFunction2(this, this);
		NewtonSolver solver = new NewtonSolver();
		// Rating value at zero inflow. It is passed to the solver as the same argument on every
		// step.
		double previousDiverted = this.diverterRating.lookupStage(0.0, false);
		double previousStage = this.diverterRating.lookupStage(inflows[0], false);
		// Primes the structure with the stage of the first inflow and closes that step before the
		// loop, so the structure already holds a prior state when the first real step starts. The
		// clock is not advanced here.
		this.structure.setStage(previousStage, this.time);
		this.structure.endStep();
		for (int index=0; index<inLength; index++) {
			// Inflow must lie within the diverter table's x range. For example, a table running
			// from 0 to 500 with an inflow of 600 stops the loop with -2. Later flows are left as
			// they were, and nothing is written.
			if (inflows[index] < this.diverterRating.flows[0]) {
				Object[] messageArgs = new Object[3];
				NumberFormat nf = NumberFormat.getNumberInstance(
						ModelSettings.getLocale());
				nf.setMaximumFractionDigits(4);
				messageArgs[0] = nf.format(inflows[index]);
				messageArgs[1] = this.diverterTableName;
				messageArgs[2] = this.element.getName();
				ErrorProcessor.notifyError(42872, messageArgs,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				result = -1;
				break;
			}
			if (inflows[index] > this.diverterRating.flows[this.diverterRating.count -1]) {
				Object[] messageArgs = new Object[3];
				NumberFormat nf = NumberFormat.getNumberInstance(
						ModelSettings.getLocale());
				nf.setMaximumFractionDigits(4);
				messageArgs[0] = nf.format(inflows[index]);
				messageArgs[1] = this.diverterTableName;
				messageArgs[2] = this.element.getName();
				ErrorProcessor.notifyError(42873, messageArgs,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				result = -2;
				break;
			}

			double diverterStage = this.diverterRating.lookupStage(inflows[index],
					false);

			// Both the lookup and the solver report failure with -Float.MAX_VALUE rather than by
			// throwing.
			if (diverterStage == -Float.MAX_VALUE) {
				result = -3;
				break;
			}

			double root = solver.solve(function, inflows[index], diverterStage,
					previousDiverted, 1e-05);
			if (root == -Float.MAX_VALUE) {
				result = -4;
				break;
			}
			else {
				// The solved stage must lie within the table's y range. The message reports the
				// inflow, not the stage.
				if (root < this.diverterRating.stages[0]) {
					Object[] messageArgs = new Object[3];
					NumberFormat nf = NumberFormat.getNumberInstance(
							ModelSettings.getLocale());
					nf.setMaximumFractionDigits(4);
					messageArgs[0] = nf.format(inflows[index]);
					messageArgs[1] = this.diverterTableName;
					messageArgs[2] = this.element.getName();
					ErrorProcessor.notifyError(42874, messageArgs,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					result = -5;
					break;
				}
				if (root > this.diverterRating.stages[this.diverterRating.count -1]) {
					Object[] messageArgs = new Object[3];
					NumberFormat nf = NumberFormat.getNumberInstance(
							ModelSettings.getLocale());
					nf.setMaximumFractionDigits(4);
					messageArgs[0] = nf.format(inflows[index]);
					messageArgs[1] = this.diverterTableName;
					messageArgs[2] = this.element.getName();
					ErrorProcessor.notifyError(42875, messageArgs,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					result = -6;
					break;
				}
			}
			diverted[index] = root;
			// The stage must be set before computeFlow is called and before endStep closes the
			// step.
			this.structure.setStage(root, this.time);
			flows[index] = flowFromRating(root);
			this.time.addMinutes(minutes);
			this.structure.endStep();
	        // Lets other threads run during long routing loops.
	        Thread.yield();

		}
		// Base routing runs only when every step succeeded.
		if (result == 0) {
			result = super.route(minutes, inflows, carryFlow, flows);
		}
		
		if (result == 0) {
			// Unit system id 2 writes the stages unchanged and labels them M. Any other id
			// converts them in place and labels them FT.
			if (this.element.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(diverted,
						inLength, 100, 200);
				this.diverterSeries.setUnits("FT");
			}
			else this.diverterSeries.setUnits("M");
			this.diverterSeries.setStoreDoubles(true);
			result = this.diverterSeries.write(diverted, inLength, true);
			diverted = null;
		}

		// Tailwater is optional. It is written only when computeRating loaded a tailwater rating,
		// and it is looked up from the outflows.
		if (result == 0 && this.tailwaterRating != null) {
			double[] tails = new double[flows.length];
			for (int index=0; index<flows.length; index++) {
				tails[index] = this.tailwaterRating.lookupStage(flows[index],
						false);
			}
			if (this.element.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(tails,
						inLength, 100, 200);
				this.tailwaterSeries.setUnits("FT");
			}
			else this.tailwaterSeries.setUnits("M");
			this.tailwaterSeries.setStoreDoubles(true);
			result = this.tailwaterSeries.write(tails, inLength, true);
			tails = null;
		}
		return result;
	}
	
	/**
	 * Return flow for stage from rating
	 * @param stage stage
	 * @return flow for stage
	 */
	protected double flowFromRating(double stage) {
		
		double flow;
		// Flow comes from the hydraulic structure at this stage, not from the diverter table.
		flow = this.structure.computeFlow(stage);
		return flow;
	}
	
	/**
	 * Return stage for flow from rating
	 * @param flow flow
	 * @return stage for flow
	 */
	protected double stageFromRating(double flow) {
		
		double stage;
		stage = this.diverterRating.lookupFlow(flow, true);
		return stage;
	}
	
	/**
	 * Return type of this element
	 * @return type of this element
	 */
	@Override
	public BasinChangeEvent getType() {
		return BasinChangeEvent.PUMP;
	}
	
	/**
	 * Set the run name, the F part of the series of this element
	 * @param name run name
	 */
	@Override
	public void setRunName(String name) {
		
		super.setRunName(name);
		this.tailwaterSeries.setBPart(this.element.getName());
		this.tailwaterSeries.setCPart(ModelSettings.getTailwaterPart());
		this.tailwaterSeries.setLocalUnitSystem(
				this.element.series.getUnitSystem());
		this.tailwaterSeries.setFPart(name);
		this.diverterSeries.setBPart(this.element.getName());
		this.diverterSeries.setCPart(ModelSettings.getDiverterPart());
		this.diverterSeries.setLocalUnitSystem(
				this.element.series.getUnitSystem());
		this.diverterSeries.setFPart(name);
	}

	/**
	 * Create time series
	 * @param startTime start time for this element
	 * @param endTime end time for this element
	 * @param minutes minutes for this element
	 */
	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int minutes) {

		super.setTimeWindow(startTime, endTime, minutes);
		this.tailwaterSeries.setStartTime(startTime);
		this.tailwaterSeries.setEndTime(endTime);
		this.tailwaterSeries.setInterval(minutes);
		this.tailwaterSeries.resetArrayTime();
		this.diverterSeries.setStartTime(startTime);
		this.diverterSeries.setEndTime(endTime);
		this.diverterSeries.setInterval(minutes);
		this.diverterSeries.resetArrayTime();
	}
	
	/**
	 * Get list of time series for this element
	 * @return list of time series for this element
	 */
	@Override
	public List getSeriesList()
    {
    	List result = super.getSeriesList();
    	HmsTimeSeries series = new HmsTimeSeries(this.diverterSeries);
    	series.setType(DataDescriptor.fromCode(35));
		result.add(series);
		if (this.tailwaterRating != null) {
			series = new HmsTimeSeries(this.tailwaterSeries);
			series.setType(DataDescriptor.fromCode(33));
			result.add(series);
		}
		return result;
    }
	
	/**
	 * Adds paired data for this element to associated ItemCollection
	 * @param collection collection to which the paired data should be added
	 */
	@Override
	public void collectReferences(OwnedItemCollection collection) {

		super.collectReferences(collection);

		if (this.diverterTableName != null &&
        		this.diverterTableName.length() > 0) {
            collection.add(new NamedEntry(collection,
            		this.diverterTableName, PairedDataType.STAGE_FLOW));
		}
		if (this.tailwaterTableName != null &&
        		this.tailwaterTableName.length() > 0) {
            collection.add(new NamedEntry(collection,
            		this.tailwaterTableName, PairedDataType.STAGE_FLOW));
		}
		if (this.structure != null) {
			this.structure.collectDependencies(collection);
		}
	}

	/**
	 * Loads the ratings from their tables and computes the rating of the
	 * hydraulic structure
	 * @param force passed on to the hydraulic structure
	 * @return 0: success, otherwise error
	 */
	@Override
	public int computeRating(boolean force) {

		int result = 0;
		// The diverter rating is always reloaded from the current name. A negative load result
		// returns before the tailwater rating is touched.
		if (this.diverterRating  == null) {
			this.diverterRating  = new GageHolder(this.element);
		}
		this.diverterRating.setTableName(this.diverterTableName);
		
		result = this.diverterRating.load();
		if (result < 0) {
			return result;
		}
		
		// The tailwater rating follows the name: it is created, renamed, or released when the name
		// is empty.
		if (this.tailwaterRating == null) {
			if (this.tailwaterTableName != null &&
					this.tailwaterTableName.length() > 0) {
				this.tailwaterRating = new GageHolder(this.element);
				this.tailwaterRating.setTableName(this.tailwaterTableName);
			}
		}
		else {
			if (this.tailwaterTableName != null &&
						this.tailwaterTableName.length() != 0) {
				this.tailwaterRating.setTableName(this.tailwaterTableName);
			}
			else {
				this.tailwaterRating.release();
				this.tailwaterRating = null;
			}
		}
		// Requires a selected structure. Without a tailwater rating the level is set to
		// -Float.MAX_VALUE instead of 0.0.
		if (this.tailwaterRating != null) {
			result = this.tailwaterRating.load();
			if (result < 0) {
				return result;
			}
			this.structure.setTailwaterRating(this.tailwaterRating);
			this.structure.setTailwaterElevation(0.0);
		}
		else {
			this.structure.setTailwaterRating((GageHolder) null);
			this.structure.setTailwaterElevation(-Float.MAX_VALUE);
		}
		return this.structure.prepare(force);
	}
	
	/**
	 * loads list of pumps and adds them to this element
	 * @param list the list of pumps to add to this element
	 * @return 0: success, otherwise error
	 */
	@Override
	public int loadPumps(List list)
	{
		// Returns -1 when no structure is selected.
		int result = -1;
		if (this.structure != null)
		{
			result = this.structure.loadPumps(list);
		}
		return result;
	}
	
	/**
	 * Writes data for this element to a Writer
	 * @param writer the writer to which the data should be written
	 * @return 0: success, otherwise error
	 */
	@Override
	public int writeData(PrintWriter writer) {
		
		int result = 0;
		if (this.structure != null) {
			result = this.structure.writeData(writer);
		}
		return result;
	}

	/**
	 * Writes data for this element to a Writer
	 * @param writer Writer to which data should be written
	 */
	@Override
	public synchronized void writeDiverter(PrintWriter writer)
	{
		super.writeDiverter(writer);
		writer.println(
				"     Diverter Rating Table Name: " + this.diverterTableName);
		writer.println(
				"     Tailwater Rating Table Name: " + this.tailwaterTableName);
		if (structure != null)
		{
			structure.writeDetails(writer);
		}
		writer.println("     End Diverter:");
	}
	
	/**
	 * Read this element's data from a list of ParameterEntry
	 * @param entries list of ParameterEntry
	 */
	@Override
	public void readInput(List entries) {
		
		super.readInput(entries);
		int listLength = entries.size();
		for (int index=0; index<listLength; index++) {
			ParameterEntry entry = (ParameterEntry) entries.get(index);
			if (entry.processed) {
				continue;
			}
			// A Pump entry selects the structure by type name and hands it every entry from this
			// one through EndPump inclusive, or to the end of the list if there is no EndPump.
			// Only the Pump and EndPump entries are marked handled here.
			if (entry.key.compareToIgnoreCase("Pump") == 0) {
				HydraulicStructure struct =
					this.selectStructure(HydraulicType.fromName(entry.value));
				entry.processed = true;
				if (struct != null) {
					List objectList = new ArrayList();
					objectList.add(entry);
					for (int i=index+1; i<listLength; i++) {
						ParameterEntry pl = (ParameterEntry) entries.get(i);
						objectList.add(pl);
						if (pl.key.equalsIgnoreCase("EndPump")) {
							pl.processed = true;
							break;
						}
					}
					struct.applyProperties(objectList);
				}
			}
			else if (entry.key.equalsIgnoreCase("DiverterRatingTableName")) {
				entry.processed = true;
				this.setDiverterTableName(entry.value);
			}
			else if (entry.key.equalsIgnoreCase("TailwaterRatingTableName")) {
				entry.processed = true;
				this.setTailwaterTableName(entry.value);
			}
		}
	}
	
	/**
	 * Returns the hydraulic structure associated with this element
	 * @return the hydraulic structure associated with this element
	 */
	public synchronized HydraulicStructure getStructure() {
		
		return this.structure;
	}
	
	/**
	 * Returns NONE when no structure is selected.
	 */
	public synchronized HydraulicType getHydraulicsType() {
		HydraulicType result = HydraulicType.NONE;
		try {
			result = this.structure.getType();
		}
		catch (NullPointerException ignore) {}
		return result;
	}

	/**
	 * Asking for the current type returns the existing structure without notifying listeners. A
	 * type that creates nothing returns null, also without notifying.
	 */
	public HydraulicStructure selectStructure(HydraulicType structureType) {
		
		HydraulicStructure result = null;
		synchronized (this) {
			if (this.structure != null) {
				if (this.structure.getType().equals(structureType)) {
					return this.structure;
				}
				this.structure.release();
				this.structure = null;
			}
			if (structureType.equals(HydraulicType.PUMP)) {
				this.structure = new PumpStructure(
						this.element);
			}
			
			if (this.structure == null) {
				return result;
			}

			this.structure.setMode(1);
			result = this.structure;
		}
		// Listeners are notified after the lock on this element is released.
		this.notifyStructure(result);
		return result;
	}
	
	/**
	 * Set the name of the diverter rating for this element
	 * @param name name of the diverter rating for this element
	 */
	public synchronized int setDiverterTableName(String name) {
		
		// A name equal under the model's name comparator returns early, keeping the loaded rating
		// and sending no notification.
		if (this.diverterTableName != null && name != null && 
				ModelSettings.getNameComparator().compare(
						this.diverterTableName, name) == 0) {
			return 0;
		}
		// A new name drops the loaded rating, so computeRating must run again. Null or empty names
		// leave no table link. The method always returns 0.
		this.diverterTableName = name;
		if (this.diverterRating != null) {
			this.diverterRating.release();
			this.diverterRating = null;
		}
		if (this.diverterTable != null) {
			this.diverterTable.unlink();
			this.diverterTable = null;
		}
		if (this.diverterTableName != null &&
			this.diverterTableName.length() > 0) {
            PairedDataTable pt = DataCache.getPairedDataTable(
            		this.diverterTableName, PairedDataType.STAGE_FLOW);
            if (pt != null) {
            	this.diverterTable =
            		new PairedTableLink(this, this, pt);
            }
        }
		this.notifyDiverterTable();
		return 0;
	}
	
	/**
	 * Return the name of the diverter rating for this element
	 * @return the name of the diverter rating for this element
	 */
	public synchronized String getDiverterTableName() {
		return this.diverterTableName;
	}
	
	/**
	 * Set the name of the tailwater rating for this element
	 * @param name name of the tailwater rating for this element
	 */
	public synchronized int setTailwaterTableName(String name) {
		
		if (this.tailwaterTableName != null && name != null &&
				ModelSettings.getNameComparator().compare(
						this.tailwaterTableName, name) == 0) {
			return 0;
		}
		this.tailwaterTableName = name;
		if (this.tailwaterRating != null) {
			this.tailwaterRating.release();
			this.tailwaterRating = null;
		}
		if (this.tailwaterTable != null) {
			this.tailwaterTable.unlink();
			this.tailwaterTable = null;
		}
		if (this.tailwaterTableName != null &&
				this.tailwaterTableName.length() > 0) {
            PairedDataTable pt = DataCache.getPairedDataTable(
            		this.tailwaterTableName, PairedDataType.STAGE_FLOW);
            if (pt != null) {
            	this.tailwaterTable =
            		new PairedTableLink(this, this, pt);
            }
        }
		this.notifyTailwaterTable();
		return 0;
	}
	
	/**
	 * Return the name of the tailwater rating for this element
	 * @return the name of the tailwater rating for this element
	 */
	public synchronized String getTailwaterTableName() {
		
		return this.tailwaterTableName;
	}
	
    /**
     * Sends updated data notification to listeners
     */
	private void notifyStructure(HydraulicStructure s)
	{
		BasinListener listener;
		
		markModified();

		List copy;
		// Listeners are called on a snapshot taken under lock, so a callback can change the
		// listener list. Listeners that are not HydraulicsListener are skipped.
		synchronized (this.listeners)
		{
			copy = new ArrayList(this.listeners);
		}
	    Iterator iterator = copy.iterator();
	    while (iterator.hasNext())
		{
	    	try {
		    	listener = (BasinListener) iterator.next();
		        ((HydraulicsListener) listener).onHydraulicsChanged(s);
	    	}
	    	catch (ClassCastException ignore) {}
		}
	}
	
    /**
     * Sends updated data notification to listeners
     */
	@SuppressWarnings("unchecked")
	private void notifyDiverterTable()
	{
		BasinListener listener;
		
		markModified();

		List copy;
		synchronized (this.listeners)
		{
			copy = new ArrayList(this.listeners);
		}
	    Iterator iterator = copy.iterator();
	    while (iterator.hasNext())
		{
	    	try {
		    	listener = (BasinListener) iterator.next();
		        ((HydraulicsListener) listener).onTextChanged(
		        		this.diverterTableName);
	    	}
	    	catch (ClassCastException ignore) {}
		}
	}
	
    /**
     * Sends updated data notification to listeners
     */
	@SuppressWarnings("unchecked")
	private void notifyTailwaterTable()
	{
		BasinListener listener;
		
		markModified();

		List copy;
		synchronized (this.listeners)
		{
			copy = new ArrayList(this.listeners);
		}
	    Iterator iterator = copy.iterator();
	    while (iterator.hasNext())
		{
	    	try {
		    	// Tailwater changes are sent as title changes and diverter changes as text
		    	// changes, which is how listeners tell the two apart.
		    	listener = (BasinListener) iterator.next();
		        ((HydraulicsListener) listener).onTitleChanged(
		        		this.tailwaterTableName);
	    	}
	    	catch (ClassCastException ignore) {}
		}
	}
	
	/**
	 * Checks whether the simulation begins before the data of this element
	 * @param begin Beginning of the time window for the simulation run.
	 * @param diffDSS Name of the file for which data is needed.
	 * @return true if the base element reports so, or if begin lies before
	 * the time of the diverter or tailwater table
	 */
	@Override
	public boolean isBeforeData(HecTime time, String runName) {
		boolean result = super.isBeforeData(time, runName);
		if (result) {
			return result;
		}
		// Returns true if time is earlier than the timestamp of either table. A table is checked
		// only when it is found in the cache.
		if (this.diverterTableName != null) {
            PairedDataTable pt = DataCache.getPairedDataTable(
            		this.diverterTableName, PairedDataType.STAGE_FLOW);
            if (pt != null) {
				result = time.lessThan(pt.getTimestamp());
			}
		}
		if (result) {
			return result;
		}
		if (this.tailwaterTableName != null) {
            PairedDataTable pt = DataCache.getPairedDataTable(
            		this.tailwaterTableName, PairedDataType.STAGE_FLOW);
            if (pt != null) {
				result = time.lessThan(pt.getTimestamp());
			}
		}
		return result;
	}

	/**
	 * Renames tables used by this element
	 * @param oldName old name
	 * @param newName new name
	 * @param type type of table
	 * @return number of tables that were renamed. 0, 1, or 2.
	 */
	@Override
	public int renameTable(String oldName, String newName, PairedDataType type) {
		
		int result = 0;
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			// One table may serve as both diverter and tailwater rating, which gives a count of 2.
			// Only STAGE_FLOW tables match.
			if (ModelSettings.getNameComparator().equals(
					oldName, getDiverterTableName())) {
				setDiverterTableName(newName);
				result++;
			}
			if (ModelSettings.getNameComparator().equals(
					oldName, getTailwaterTableName())) {
				setTailwaterTableName(newName);
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Clears table from this element
	 * @param name name of table
	 * @param type type of table
	 * @return number of tables that were cleared. 0, 1, or 2.
	 */
	@Override
	public int clearTable(String name, PairedDataType type) {
		
		int result = 0;
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			if (ModelSettings.getNameComparator().equals(name,
					getDiverterTableName())) {
				setDiverterTableName("");
				result++;
			}
			if (ModelSettings.getNameComparator().equals(name,
					getTailwaterTableName())) {
				setTailwaterTableName("");
				result++;
			}
		}
		return result;
	}
}

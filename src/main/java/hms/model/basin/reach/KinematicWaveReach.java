/*
 * Routes a reach's inflow time series through a kinematic wave channel model supplied by an
 * external library, and keeps the flow at each node between routing passes. Channel geometry and
 * roughness live in ParamValue fields. The setters, readParameters and copyParameters change them,
 * and each setter notifies registered ReachListener slots after a real change. initialize must run
 * before route, because it sizes the node flow array from the increments value or from node flows
 * read earlier by readRouteData. route reads one chunk of inflow, converts units, hands geometry
 * and node flows to the library, reports a volume balance, stores the new node flows and passes
 * per-step losses to the channel loss model. writeRouteData prints the stored node flows.
 */
package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.basin.channelloss.KinematicRouteModel;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.RouteKinematicWave;

/**
 * Invoke the kinematic wave model library-calls to perform the channel routing operation
 */
public class KinematicWaveReach extends BasinElement {

  /**
   * cross section shape enum
   */
  protected CrossSectionShape shape;

  /**
   * reach length
   */
  protected ParamValue length;

  /**
   * energy slope of the reach
   */
  protected ParamValue energySlope;

  /**
   * channel width
   */
  protected ParamValue width;

  /**
   * cross section side slope
   */
  protected ParamValue sideSlope;

  /**
   * Mannings "n" value
   */
  protected ParamValue manningsN;

  /**
   * number of sub-reaches to model [integer]
   */
  protected ParamValue increments;

  /**
   * number of flow nodes
   */
  protected int numNodes;

  /**
   * flow at each node, kept between routing passes
   */
  protected double[] flows;

  /**
   * flag to indicate whether the node flows still need initializing
   */
  protected boolean needsFlowInit;

  /**
   * number of flow nodes during file-read
   */
  protected int numInputNodes;

  /**
   * buffer for holding flows durng file-read
   */
  protected double[] inputFlows;

  /**
   * constructor
   */
  public KinematicWaveReach(SedimentReach reach, HmsTimeSeries dataStore, HmsTimeSeries container) {
    super(reach, dataStore, container);
    // Defaults are a trapezoid shape and two increments, which initialize turns into three flow
    // nodes; node state starts empty and flagged so the first route pass initializes it.
    shape = CrossSectionShape.trapezoid;
    length = new ParamValue(ParameterType2.CHANNEL_LENGTH, reach.getUnitSystem());
    energySlope = new ParamValue(ParameterType2.CHANNEL_ENERGY_SLOPE, reach.getUnitSystem());
    width = new ParamValue(ParameterType2.CHANNEL_WIDTH, reach.getUnitSystem());
    sideSlope = new ParamValue(ParameterType2.CHANNEL_SIDE_SLOPE, reach.getUnitSystem());
    manningsN = new ParamValue(ParameterType2.MANNINGS_N, reach.getUnitSystem());
    increments = new ParamValue(ParameterType2.NUMBER_STEPS, reach.getUnitSystem());
    increments.parseValue("2");
    numNodes = 0;
    flows = null;
    needsFlowInit = true;
    numInputNodes = 0;
    inputFlows = null;
  }

  /**
   * copy constructor
   */
  public KinematicWaveReach(KinematicWaveReach wave, SedimentReach reach, HmsTimeSeries dataStore, HmsTimeSeries container) {
    // Parameters are rebuilt from the source's values and both flow arrays are copied element by
    // element, so the new reach does not share node state with the source; the loops read numNodes
    // and numInputNodes entries from the source arrays, so those counts must fit the arrays'
    // lengths.
    super(wave, reach, dataStore, container);
    shape = wave.shape;
    length = new ParamValue(wave.length);
    energySlope = new ParamValue(wave.energySlope);
    width = new ParamValue(wave.width);
    sideSlope = new ParamValue(wave.sideSlope);
    manningsN = new ParamValue(wave.manningsN);
    increments = new ParamValue(wave.increments);
    numNodes = wave.numNodes;
    needsFlowInit = wave.needsFlowInit;
    numInputNodes = wave.numInputNodes;
    if (numNodes > 0) {
      flows = new double[numNodes];
      for (int i = 0; i < numNodes; ++i) {
        flows[i] = wave.flows[i];
      }
    } else flows = null;

    if (numInputNodes > 0) {
      inputFlows = new double[numInputNodes];
      for (int i = 0; i < numInputNodes; ++i) {
        inputFlows[i] = wave.inputFlows[i];
      }
    } else inputFlows = null;
  }

  /**
   * release reaources
   */
  @Override
  public void dispose() {
    // Every parameter and buffer is dropped before the base class releases its own resources, so
    // the object must not be routed or edited afterwards.
    shape = null;
    length = null;
    energySlope = null;
    width = null;
    sideSlope = null;
    manningsN = null;
    increments = null;
    flows = null;
    inputFlows = null;
    super.dispose();
  }

  /**
   * set the cross-section shape
   */
  public synchronized int setShape(String shape) {
    // Matching is case-insensitive and by substring: this first block returns 0 without notifying
    // anyone when the text already contains the full name of the current shape, for example
    // "Trapezoid" while the shape is trapezoid.
    shape = shape.toUpperCase();
    if (this.shape.equals(CrossSectionShape.trapezoid) && shape.indexOf("TRAPEZOID") > -1) return 0;
    if (this.shape.equals(CrossSectionShape.deep) && shape.indexOf("DEEP") > -1) return 0;
    if (this.shape.equals(CrossSectionShape.circular) && shape.indexOf("CIRCULAR") > -1) return 0;
    if (this.shape.equals(CrossSectionShape.rectangle) && shape.indexOf("RECTANGLE") > -1) return 0;
    if (this.shape.equals(CrossSectionShape.triangle) && shape.indexOf("TRIANGLE") > -1) return 0;

    // Otherwise the prefixes TRAP, DEEP, CIR, RECT and TRI are tried in that order, so "Circular"
    // becomes circular; text matching none of them leaves the shape unchanged and returns -1, and
    // listeners are notified in both cases.
    int retval = 0;
    if (shape.indexOf("TRAP") > -1) {
      this.shape = CrossSectionShape.trapezoid;
    } else if (shape.indexOf("DEEP") > -1) {
      this.shape = CrossSectionShape.deep;
    } else if (shape.indexOf("CIR") > -1) {
      this.shape = CrossSectionShape.circular;
    } else if (shape.indexOf("RECT") > -1) {
      this.shape = CrossSectionShape.rectangle;
    } else if (shape.indexOf("TRI") > -1) {
      this.shape = CrossSectionShape.triangle;
    } else {
      retval = -1;
    }
    fireShapeChanged();
    return retval;
  }

  /**
   * set the reach length
   */
  public synchronized int setLength(String value) {
    // Text equal to the current formatted value, ignoring case, returns 0 and fires nothing;
    // otherwise the parse result is returned after listeners hear of the new length, and the other
    // String setters follow this pattern.
    if (length.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = length.parseValue(value);
    fireLengthChanged();
    return retval;
  }

  /**
   * set the reach length
   */
  public synchronized int setLength(HecDouble value) {
    // The HecDouble form skips the update when the value equals the current one and otherwise
    // returns setHecValue's result after notifying listeners; readParameters uses these forms, so
    // reading a file also fires notifications.
    if (length.getHecValue().equals(value)) return 0;
    int retval = length.setHecValue(value);
    fireLengthChanged();
    return retval;
  }

  /**
   * set the energy slope
   */
  public synchronized int setEnergySlope(String value) {
    if (energySlope.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = energySlope.parseValue(value);
    fireEnergySlopeChanged();
    return retval;
  }

  /**
   * set the energy slope
   */
  public synchronized int setEnergySlope(HecDouble value) {
    if (energySlope.getHecValue().equals(value)) return 0;
    int retval = energySlope.setHecValue(value);
    fireEnergySlopeChanged();
    return retval;
  }

  /**
   * set the channel width
   */
  public synchronized int setWidth(String value) {
    if (width.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = width.parseValue(value);
    fireWidthChanged();
    return retval;
  }

  /**
   * set the channel width
   */
  public synchronized int setWidth(HecDouble value) {
    if (width.getHecValue().equals(value)) return 0;
    int retval = width.setHecValue(value);
    fireWidthChanged();
    return retval;
  }

  /**
   * set the channel side slope
   */
  public synchronized int setSideSlope(String value) {
    if (sideSlope.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = sideSlope.parseValue(value);
    fireSideSlopeChanged();
    return retval;
  }

  /**
   * set the channel side slope
   */
  public synchronized int setSideSlope(HecDouble value) {
    if (sideSlope.getHecValue().equals(value)) return 0;
    int retval = sideSlope.setHecValue(value);
    fireSideSlopeChanged();
    return retval;
  }

  /**
   * set the Mannings-N
   */
  public synchronized int setManningsN(String value) {
    if (manningsN.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = manningsN.parseValue(value);
    fireManningsNChanged();
    return retval;
  }

  /**
   * set the Mannings-N
   */
  public synchronized int setManningsN(HecDouble value) {
    if (manningsN.getHecValue().equals(value)) return 0;
    int retval = manningsN.setHecValue(value);
    fireManningsNChanged();
    return retval;
  }

  /**
   * set the increments value
   */
  public synchronized int setIncrements(String value) {
    // The increments text is stored as given; validate counts values below one as an error, and
    // initialize replaces them with two before sizing the node array.
    if (increments.toString().compareToIgnoreCase(value) == 0) return 0;
    int retval = increments.parseValue(value);
    fireIncrementsChanged();
    return retval;
  }

  /**
   * set the unit system
   */
  @Override
  public synchronized void setUnitSystem(int unitSystem) {
    // Each parameter takes the new unit system before the base class does; route reads metric
    // values from these parameters, so the routing inputs are built the same way whatever system
    // is set.
    length.setUnitSystem(unitSystem);
    energySlope.setUnitSystem(unitSystem);
    width.setUnitSystem(unitSystem);
    sideSlope.setUnitSystem(unitSystem);
    manningsN.setUnitSystem(unitSystem);
    increments.setUnitSystem(unitSystem);
    super.setUnitSystem(unitSystem);
  }

  /**
   * getter
   */
  public synchronized CrossSectionShape getCrossSectionShape() {
    return shape;
  }

  /**
   * getter
   */
  public synchronized ParamValue getLength() {
    // Returns a new ParamValue built from the field rather than the field itself; the other
    // parameter getters below do the same.
    return new ParamValue(length);
  }

  /**
   * getter
   */
  public synchronized ParamValue getEnergySlope() {
    return new ParamValue(energySlope);
  }

  /**
   * getter
   */
  public synchronized ParamValue getWidth() {
    return new ParamValue(width);
  }

  /**
   * getter
   */
  public synchronized ParamValue getSideSlope() {
    return new ParamValue(sideSlope);
  }

  /**
   * getter
   */
  public synchronized ParamValue getManningsN() {
    return new ParamValue(manningsN);
  }

  /**
   * getter
   */
  public synchronized ParamValue getIncrements() {
    return new ParamValue(increments);
  }

  /**
   * reach type indicator
   */
  @Override
  public RouteType getRouteType() {
    return RouteType.KINEMATIC_WAVE;
  }

  /**
   * support-check
   */
  public static boolean isSupported(ChannelLossType method) {
    // A channel loss method is accepted if the base class supports it or it is the kinematic wave
    // type.
    boolean retval = BasinElement.isSupported(method);
    if (!retval && method.equals(ChannelLossType.KINEMATIC_WAVE)) retval = true;
    return retval;
  }

  /**
   * inverted support-check
   */
  @Override
  public boolean isUnsupported(ChannelLossType method) {
    // Negates the static check so callers holding an instance get the same answer.
    return !isSupported(method);
  }

  /**
   * validation method
   */
  @Override
  public int validate() {
    // Returns the count of errors found, the base class's included; each problem goes to the
    // display list with the reach name as its argument, and warnings do not add to the count.
    int isBroken = 0;
    isBroken += super.validate();
    Object[] objArray = new Object[1];
    objArray[0] = reach.getName();

    if (!length.isDefined()) {
      ErrorProcessor.notifyError(40740, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    } else if (length.checkRange() != 0) {
      ErrorProcessor.notifyError(40741, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    }

    // An energy slope that is defined and in range but below 0.002 only draws a warning; for
    // example 0.001 warns while validate can still return zero.
    if (!energySlope.isDefined()) {
      ErrorProcessor.notifyError(40742, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    } else if (energySlope.checkRange() != 0) {
      ErrorProcessor.notifyError(40743, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    } else if (energySlope.getDoubleValue() < 0.002) {
      ErrorProcessor.notifyError(40744, objArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    if (!manningsN.isDefined()) {
      ErrorProcessor.notifyError(40745, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    } else if (manningsN.checkRange() != 0) {
      ErrorProcessor.notifyError(40746, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    }

    // Width is required for circular, rectangle, deep and trapezoid shapes, the same shapes for
    // which route reads a width; a triangle needs none.
    if ((shape.equals(CrossSectionShape.circular) || shape.equals(CrossSectionShape.rectangle)) ||
        (shape.equals(CrossSectionShape.deep) || shape.equals(CrossSectionShape.trapezoid))) {
      if (!width.isDefined()) {
        ErrorProcessor.notifyError(40747, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++isBroken;
      } else if (width.checkRange() != 0) {
        ErrorProcessor.notifyError(40748, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++isBroken;
      }
    }

    // Side slope is required only for trapezoid and triangle, the two shapes for which route reads
    // a side slope.
    if (shape.equals(CrossSectionShape.trapezoid) || shape.equals(CrossSectionShape.triangle)) {
      if (!sideSlope.isDefined()) {
        ErrorProcessor.notifyError(40749, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++isBroken;
      } else if (sideSlope.checkRange() != 0) {
        ErrorProcessor.notifyError(40750, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++isBroken;
      }
    }

    // A shape that is none of the five handled values is counted as an error of its own.
    if (!(shape.equals(CrossSectionShape.trapezoid) || shape.equals(CrossSectionShape.deep))
        && !(shape.equals(CrossSectionShape.circular) || shape.equals(CrossSectionShape.rectangle))
        && !shape.equals(CrossSectionShape.triangle)) {
      ErrorProcessor.notifyError(40751, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    }

    // An increment count below one is an error here, while initialize instead replaces it with two
    // and issues a note.
    if (increments.getIntValue() < 1) {
      ErrorProcessor.notifyError(40752, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++isBroken;
    }

    return isBroken;
  }

  /**
   * allocate & initialize our flow buffer
   */
  @Override
  public int initialize(boolean genOutput) {
    // The previous node array is dropped on every call.
    if (flows != null) flows = null;

    // With output generation on and node flows read by readRouteData, routing resumes from those
    // flows: three read values give three nodes, and the first-pass initialization is skipped;
    // inputFlows itself is kept.
    if (genOutput && numInputNodes > 0) {
      flows = new double[numInputNodes];
      for (int i = 0; i < numInputNodes; ++i) flows[i] = inputFlows[i];
      numNodes = numInputNodes;
      needsFlowInit = false;
    } else {
      // Otherwise the node count is increments plus one, so the default two increments give three
      // nodes, and the array is flagged so route derives starting flows from its first inflow.
      if (increments.getIntValue() < 1) {
        increments.parseValue("2");
        Object[] objs = new Object[1];
        objs[0] = reach.getName();
        ErrorProcessor.notifyError(40753, objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }

      numNodes = increments.getIntValue() + 1;
      flows = new double[numNodes];
      needsFlowInit = true;
    }
    return 0;
  }

  /**
   * perform the base calculation
   */
  @Override
  public int route() {

    // initialize flags & such in our base-class
    super.beginRoute();

    // containers we'll need during our time-series processing
    doubleArrayContainer inflowData = new doubleArrayContainer();
    // Of these containers, sumIn, sumOut, sumStart and sumEnd are read back after the library call
    // for the volume balance below.
    doubleContainer flowA = new doubleContainer();
    doubleContainer flowB = new doubleContainer();
    doubleContainer flowC = new doubleContainer();
    doubleContainer flowD = new doubleContainer();
    doubleContainer flowE = new doubleContainer();
    doubleContainer sumIn = new doubleContainer();
    doubleContainer sumOut = new doubleContainer();
    doubleContainer sumStart = new doubleContainer();
    doubleContainer sumEnd = new doubleContainer();

    // previous state indicator passed to the library
    boolean usePrev = false;

    // time step
    int dt = inflow.interval();

    // node flows returned by the library
    double[] getFlows = new double[numNodes];

    // determine the cross-section shape
    String shapeText = "    ";
    // Rectangle and triangle are both passed as "TRAP": by the two blocks below, a rectangle gets
    // its width with a zero side slope and a triangle a zero width with its side slope; a shape
    // outside the five leaves the text as four blanks.
    if (shape.equals(CrossSectionShape.trapezoid)) shapeText = "TRAP";
    else if (shape.equals(CrossSectionShape.rectangle)) shapeText = "TRAP";
    else if (shape.equals(CrossSectionShape.triangle)) shapeText = "TRAP";
    else if (shape.equals(CrossSectionShape.deep)) shapeText = "DEEP";
    else if (shape.equals(CrossSectionShape.circular)) shapeText = "CIRC";

    // width
    double widthValue = 0.0;
    // Width is read only for the shapes validate requires it for; all others pass 0.0.
    if (shape.equals(CrossSectionShape.circular) || shape.equals(CrossSectionShape.deep) ||
        (shape.equals(CrossSectionShape.rectangle) || shape.equals(CrossSectionShape.trapezoid))) {
      widthValue = width.getMetricValue().value();
    }

    // side slope
    double sideSlopeValue = 0.0;
    // Side slope is read only for trapezoid and triangle; every other shape passes 0.0.
    if (shape.equals(CrossSectionShape.trapezoid) || shape.equals(CrossSectionShape.triangle)) {
      sideSlopeValue = sideSlope.getMetricValue().value();
    }

    // read the inflows and perform the actual simulation
    if ((valueCount = inflow.read(inflowData)) > 0) {

      // work buffers
      double[] inflows = null;
      double[] outflows = null;

      // copy the values read from DSS into our internal work-array
      double sumInflows = 0.0;
      // Inflows are copied into a fresh array and summed before any conversion; a chunk whose
      // values sum to exactly zero draws a warning but is still routed.
      double[] preConvert = new double[valueCount];
      for (int ii = 0; ii < valueCount; ++ii) {
        preConvert[ii] = inflowData.array[ii];
        sumInflows += preConvert[ii];
      }

      // if the total sum is exactly zero, something is wrong; warn the user
      if (sumInflows == 0.0) {
        Object[] objs = new Object[1];
        objs[0] = reach.getName();
        ErrorProcessor.notifyError(40754, objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      // When the inflow's unit system is not 2, the values are converted in place with the
      // library's fixed unit codes; the volume sums below use the same codes in reverse.
      if (inflow.getUnitSystem() != 2) {
        HecDataConversion.convertDoubleUnits(preConvert, valueCount, 220, 120);
      }
      inflows = preConvert;

      // base-class processing of the inflows
      super.setInflow(inflows, valueCount, dt);

      // zero the outflow array
      outflows = new double[valueCount];
      // outflows is later compared step by step with outflowValues to form the loss handed to the
      // channel loss model.
      for (int i = 0; i < valueCount; ++i) {
        outflows[i] = 0.0;
      }
      // outflowValues is a fresh array for each chunk. It is set back to null after finishRoute
      // and on the error return.
      outflowValues = new double[valueCount];

      // first pass: initialize the node flows from the first inflow
      if (needsFlowInit) {
        // Only the first chunk after initialize takes this branch: the loss model's flow index is
        // set to the last node, index 2 for three nodes, and computeInitialOutflows receives the
        // first inflow and the node array; clearing the flag keeps later chunks on the flows
        // carried over from the previous pass.
        reach.getChannelLossModel().setFlowIndex(numNodes - 1);
        computeInitialOutflows(inflows[0], flows);
        needsFlowInit = false;
      }

      // get the loss while we're at it
      ChannelLossModel chan = reach.getChannelLossModel();

      // define the channel characteristics
      if (reach.getChannelLossModel().getLossType().equals(ChannelLossType.KINEMATIC_WAVE)) {
        // A kinematic wave loss model passes its coefficient, slope and Manning values to the
        // library, and any other loss type passes only its coefficient with zeros; the cast relies
        // on getLossType matching the model's class.
        KinematicRouteModel route = (KinematicRouteModel) chan;
        double cValue = route.getCoefficient();
        double slope = route.getSlopeParam().getHecDouble().value();
        double mannings = route.getManningParam().getHecDouble().value();
        RouteKinematicWave.a(cValue, slope, mannings);
      } else {
        double cValue = chan.getCoefficient();
        RouteKinematicWave.a(cValue, 0.0, 0.0);
      }

      // define the storage
      double[] storage = new double[valueCount];

      // prepare to process errors
      StringBuffer op = new StringBuffer();
      // op and numErrors are handed to the library call and read back afterwards; a nonzero count
      // sends the collected text to ErrorProcessor.
      int[] numErrors = new int[1];

      // run the kinematic wave routing for this chunk
      RouteKinematicWave.a(dt, length.getMetricValue().value(), energySlope.getMetricValue().value(), manningsN.getMetricValue().value(), shapeText,
          widthValue, sideSlopeValue, increments.getIntValue(), numNodes, usePrev, flows, getFlows, valueCount, inflows, outflows, outflowValues, storage, flowA, flowB, flowC, flowD, flowE, sumIn, sumOut, sumStart, sumEnd, op, numErrors);

      // park problems
      if (numErrors[0] != 0) {
        // A nonzero response aborts the pass with -1 after dropping the buffers, so flows keep
        // their values from before this chunk and finishRoute is not called.
        int resp = ErrorProcessor.processRalmeZoError("Reach ", reach.getName(), op.toString(), numErrors[0]);
        if (resp != 0) {
          inflows = null;
          outflowValues = null;
          outflows = null;
          return -1;
        }
      }

      // check the volume balance over this chunk of data
      StringBuffer warning = new StringBuffer("Kinematic wave volume check for reach ");
      warning.append(reach.getName());
      String volString = new String("cu m");

      // Volumes are labelled cubic metres unless the reach's unit system is not 2, in which case
      // each of the four sums is converted through a one-element array and labelled cubic feet.
      if (reach.getUnitSystem() != 2) {
        double[] volArray = new double[1];
        volArray[0] = sumIn.value;
        HecDataConversion.convertDoubleUnits(volArray, 1, 120, 220);
        sumIn.value = volArray[0];

        volArray[0] = sumOut.value;
        HecDataConversion.convertDoubleUnits(volArray, 1, 120, 220);
        sumOut.value = volArray[0];

        volArray[0] = sumStart.value;
        HecDataConversion.convertDoubleUnits(volArray, 1, 120, 220);
        sumStart.value = volArray[0];

        volArray[0] = sumEnd.value;
        HecDataConversion.convertDoubleUnits(volArray, 1, 120, 220);
        sumEnd.value = volArray[0];

        volString = new String("cu ft");
      }

      // Message arguments are the reach name, the unit label, then sumStart, sumIn, sumEnd and
      // sumOut with up to four decimals, and finally the loss percent with two.
      Object[] objArray = new Object[7];
      objArray[0] = reach.getName();
      objArray[1] = volString;
      NumberFormat nf = NumberFormat.getNumberInstance(ModelSettings.getLocale());
      nf.setMaximumFractionDigits(4);
      objArray[2] = nf.format(sumStart.value);
      objArray[3] = nf.format(sumIn.value);
      objArray[4] = nf.format(sumEnd.value);
      objArray[5] = nf.format(sumOut.value);

      // compute the difference
      double lossPercent = 0.0;
      // Loss percent compares sumStart plus sumIn with sumEnd plus sumOut: with 100 and 900 in and
      // 50 and 900 out, (1000 - 950) / 1000 * 100 gives 5.0, which is not above the limit and so
      // is only a note; a total of zero or less leaves the percent at 0.
      double totalIn = sumStart.value + sumIn.value;
      if (totalIn > 0.0) {
        double totalOut = sumEnd.value + sumOut.value;
        lossPercent = ((totalIn - totalOut) / totalIn) * 100.0;
      }

      nf.setMaximumFractionDigits(2);
      objArray[6] = nf.format(lossPercent);

      // park a warning if we lose more than 5.0 percent
      if (lossPercent > 5.0)
        ErrorProcessor.notifyError(40755, objArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      else
        ErrorProcessor.notifyError(40755, objArray, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

      // store the node flows for the next pass
      for (int nn = 0; nn < numNodes; ++nn) {
        // The library's node flows replace flows so the next chunk continues from this pass's end
        // state; writeRouteData prints these same values.
        flows[nn] = getFlows[nn];
      }

      // pass the loss of each step on to the channel loss model
      for (int ih = 0; ih < valueCount; ++ih) {
        // Each step's difference between the two output arrays goes to the loss model by step
        // index, so this must run before outflowValues is cleared below.
        reach.getChannelLossModel().setLoss(ih, outflows[ih] - outflowValues[ih]);
      }

      // do the routing operations common to all methods
      super.finishRoute();

      // release the outflow buffer
      outflowValues = null;
    }

    // A negative read count reports the DSS file name and pathname and is returned as the result;
    // a count of zero skips routing entirely and returns 0.
    if (valueCount < 0) {
      Object[] objs = new Object[3];
      objs[0] = reach.getName();
      objs[1] = inflow.DSSFileName();
      objs[2] = inflow.pathname();
      ErrorProcessor.notifyError(40756, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return valueCount;
    }

    return 0;
  }

  /**
   * copies values from another component
   */
  @Override
  public synchronized void copyParameters(BasinElement source) {

    // Only another kinematic wave reach is copied from, and any other route type leaves this reach
    // unchanged; increments and node flows are not taken from the source.
    if (!source.getRouteType().equals(RouteType.KINEMATIC_WAVE)) return;

    KinematicWaveReach wave = (KinematicWaveReach) source;
    length.copyFrom(wave.length);
    energySlope.copyFrom(wave.energySlope);
    manningsN.copyFrom(wave.manningsN);
    shape = wave.shape;
    sideSlope.copyFrom(wave.sideSlope);
    width.copyFrom(wave.width);
  }

  /**
   * writes summary text to a destination writer
   */
  @Override
  public synchronized void printParameters(PrintWriter file) {
    // The shape line and each defined parameter follow the base summary, so an unset value leaves
    // no line; width and side slope are printed under the same shape rules validate uses.
    super.printParameters(file);

    if (shape.equals(CrossSectionShape.trapezoid)) file.println("     Shape: Trapezoid");
    else if (shape.equals(CrossSectionShape.deep)) file.println("     Shape: Deep");
    else if (shape.equals(CrossSectionShape.circular)) file.println("     Shape: Circular");
    else if (shape.equals(CrossSectionShape.triangle)) file.println("     Shape: Triangular");
    else if (shape.equals(CrossSectionShape.rectangle)) file.println("     Shape: Rectangular");

    if (length.isDefined()) {
      file.println("     Length: " + length.format(3));
    }

    if (energySlope.isDefined()) {
      file.println("     Energy Slope: " + energySlope.format(3));
    }

    if (manningsN.isDefined()) {
      file.println("     Mannings n: " + manningsN.format(3));
    }

    if (increments.getIntValue() > 0) {
      int ii = increments.getIntValue();
      file.println("     Number of Increments: " + Integer.toString(ii));
    }

    if ((shape.equals(CrossSectionShape.trapezoid) || shape.equals(CrossSectionShape.deep)
        || shape.equals(CrossSectionShape.rectangle) || shape.equals(CrossSectionShape.circular))
        && width.isDefined()) {
      file.println("     Width: " + width.format(3));
    }

    if ((shape.equals(CrossSectionShape.trapezoid) || shape.equals(CrossSectionShape.triangle))
        && sideSlope.isDefined()) {
      file.println("     Side Slope: " + sideSlope.format(3));
    }

  }

  /**
   * writes a formatted output file
   */
  @Override
  public int writeRouteData(PrintWriter file) {

    // A nonzero result from the base class is returned before anything of this class is written.
    int retval = super.writeRouteData(file);

    if (retval != 0)
      return retval;

    // The node count and each stored flow are written, or a count of zero when no node array
    // exists, as before initialize or after dispose; "End Route:" closes the block either way.
    if (flows != null) {
      file.println("    Number Nodes: " + String.valueOf(numNodes));
      for (int ii = 0; ii < numNodes; ++ii) {
        file.println("    Flow at Node: " + String.valueOf(flows[ii]));
      }
    } else {
      file.println("    Number Nodes: 0");
    }
    file.println("  End Route:");
    return 0;
  }

  /**
   * read parameters from a list of parameter entries
   */
  @Override
  public void readParameters(List parameters) {

    // One scratch ParamValue in parse mode 3 turns each numeric text into a HecDouble, which then
    // goes through the matching setter so listeners are notified.
    ParamValue field = new ParamValue();
    field.setParseMode(3);

    int mm = parameters.size();
    for (int ii = 0; ii < mm; ++ii) {
      ParameterEntry pair = (ParameterEntry) parameters.get(ii);
      // Entries already marked processed are skipped and each matched entry is marked, so several
      // readers can share the list; keys match ignoring case and unknown keys stay unprocessed.
      if (pair.processed) continue;
      if (pair.key.compareToIgnoreCase("Length") == 0) {
        pair.processed = true;
        field.parseValue(pair.value);
        setLength(field.getHecValue());
      } else if (pair.key.compareToIgnoreCase("EnergySlope") == 0) {
        pair.processed = true;
        field.parseValue(pair.value);
        setEnergySlope(field.getHecValue());
      } else if (pair.key.compareToIgnoreCase("ManningsN") == 0) {
        pair.processed = true;
        field.parseValue(pair.value);
        setManningsN(field.getHecValue());
      } else if (pair.key.compareToIgnoreCase("NumberOfIncrements") == 0) {
        // Increments and shape go straight through their String setters without the scratch value.
        pair.processed = true;
        setIncrements(pair.value);
      } else if (pair.key.compareToIgnoreCase("Shape") == 0) {
        pair.processed = true;
        setShape(pair.value);
      } else if (pair.key.compareToIgnoreCase("Width") == 0) {
        pair.processed = true;
        field.parseValue(pair.value);
        setWidth(field.getHecValue());
      } else if (pair.key.compareToIgnoreCase("SideSlope") == 0) {
        pair.processed = true;
        field.parseValue(pair.value);
        setSideSlope(field.getHecValue());
      }
    }
  }

  /**
   * read node flows from a list of parameter entries
   */
  @Override
  public int readRouteData(List parameters) {

    int mm = parameters.size();
    // The read count starts at zero on each call, so FlowAtNode entries before a NumberNodes entry
    // are left unprocessed.
    numInputNodes = 0;

    int index = 0;
    int retval = 0;

    for (int ii = 0; ii < mm; ++ii) {

      ParameterEntry pair = (ParameterEntry) parameters.get(ii);
      if (pair.processed) continue;

      if (pair.key.compareToIgnoreCase("NumberNodes") == 0) {
        pair.processed = true;
        // A positive NumberNodes allocates a fresh buffer and restarts filling at index 0;
        // Integer.parseInt throws NumberFormatException on text that is not an integer.
        numInputNodes = Integer.parseInt(pair.value);
        if (numInputNodes > 0) {
          inputFlows = new double[numInputNodes];
          index = 0;
        }
      } else if (pair.key.compareToIgnoreCase("FlowAtNode") == 0) {
        // FlowAtNode values fill inputFlows in list order up to the given count; for example
        // NumberNodes 3 followed by four flows leaves the fourth entry unmarked for other readers.
        if (index < numInputNodes) {
          double flow = Double.parseDouble(pair.value);
          inputFlows[index] = flow;
          ++index;
          pair.processed = true;
        }
      }
      else if (pair.key.compareToIgnoreCase("EndRoute") == 0) {
        // EndRoute stops the scan so later entries remain for other readers; the method returns 0
        // on every path.
        pair.processed = true;
        return retval;
      }
    }
    return retval;
  }

  /**
   * notify listeners about a change in energy slope
   */
  private void fireEnergySlopeChanged() {
    // fireChanged runs before the specific notification; the listener list is copied under its
    // lock so listeners can be added or removed during notification, and slots that are not
    // ReachListener instances throw ClassCastException and are skipped.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    // Each listener receives a new ParamValue built from the current energy slope rather than the
    // field.
    ParamValue change = new ParamValue(energySlope);

    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onEnergySlopeChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in length
   */
  private void fireLengthChanged() {
    // Same copy-then-notify steps as the energy slope notifier, passing a value built from the new
    // length.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    ParamValue change = new ParamValue(length);
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onLengthChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in manning's N
   */
  private void fireManningsNChanged() {
    // Same copy-then-notify steps, passing a value built from the new Manning's n.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    ParamValue change = new ParamValue(manningsN);
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onManningsChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in increments
   */
  private void fireIncrementsChanged() {
    // Same copy-then-notify steps, passing a value built from the new increments.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    ParamValue change = new ParamValue(increments);
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onIncrementsChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in width
   */
  private void fireWidthChanged() {
    // Same copy-then-notify steps, passing a value built from the new width.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    ParamValue change = new ParamValue(width);
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onWidthChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in side-slope
   */
  private void fireSideSlopeChanged() {
    // Same copy-then-notify steps, passing a value built from the new side slope.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }

    ParamValue change = new ParamValue(sideSlope);
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onSideSlopeChanged(change);
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * notify listeners about a change in shape
   */
  private void fireShapeChanged() {
    // Shape listeners receive the current enum value itself, after fireChanged and the same list
    // copy.
    fireChanged();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
      try {
        ReachListener rd = (ReachListener) ((ListenerSlot) iter.next());
        rd.onShapeChanged(shape);
      } catch (ClassCastException cce) {
      }
    }
  }
}

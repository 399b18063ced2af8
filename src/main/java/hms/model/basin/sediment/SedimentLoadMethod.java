package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

import sedlib.Transport;

/**
 * SedimentLoadMethod performs validation and transport rate calculations
 * for a sediment load method.
 *
 */
public class SedimentLoadMethod
    extends SedimentTransport {

  public SedimentLoadMethod(SedimentManager owner, int type) {
    super(owner, type);
  }


  public SedimentLoadMethod(SedimentLoadMethod other, SedimentManager owner) {
    super(other, owner);
  }


  /**
   * Returns the number of errors found, each also reported to the display list. Zero means the
   * method may run.
   */
  public int validate() {
    int errCount = 0;
    // The error message takes no substitution tokens.
    Object[] tokens = new Object[0];
    // check that a fall velocity method is specified
    if (getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED)) {
      ErrorProcessor.notifyError(43760, tokens,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      errCount += 1;
    }

    return errCount;
  }


  /**
   * Always YANG; this load method offers no other transport potential.
   */
  public TransportPotentialMethod getTransportPotentialMethod() {
    return TransportPotentialMethod.YANG;
  }


  /**
   * Computes the sediment transport rate with SEDLIB from the local
   * hydraulic parameters and scales it by timeStep / 86400.  The rate is
   * not divided by the reach length.
   * @param elapsedTime - number of seconds since start
   * @param distr SizeDistribution
   * @param timeStep double
   * @return double - scaled sediment transport rate
   */
  public double computeTransport(double elapsedTime, SizeDistribution distr,
                                 double timeStep) {

    // get local hydraulic parameter values

    SubreachTable params = getContext().getSubreachTable();
    // Hydraulics come from the context's subreach table. The SEDLIB rate is then scaled by
    // timeStep / 86400, so a 3600 s step keeps 1/24 of it.
    double discharge = params.getAverageFlow();
    double area = params.getAverageArea();
    double reachLength = params.getReachLength();
    double velocity = params.getAverageVelocity();
    double regime = getScaledValue();
    double fallvel = getContext().computeFallVelocity(elapsedTime);

    // compute transport rate using sedlib

    double transport =
        Transport.transportRate(elapsedTime, discharge, area, reachLength,
                        velocity, fallvel, regime, 1000.0, 0.0, false);

    // scale the rate by the time step

    return transport * (timeStep / 86400.0);

  }


  public void loadAttributes(List attributes) {
  }

}

package hms.model.basin.sediment;

import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

import sedlib.Transport;

/**
 * Method for computing sediment transport potential for the Wilcock method.
 */
public class WilcockTransport 
	extends SedimentTransport
{

	/**
	 * Instantiate a new transport potential object.
	 * 
	 * @param context	the sediment modeling link to which this method applies.
	 */
	public WilcockTransport( SedimentManager context, int ic )
	{
		super( context, ic );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public WilcockTransport( WilcockTransport source,
							 SedimentManager target )
	{
		super( source, target );
	}

	/**
	 * Method for validating this model element.
	 * 
	 * @return a count of the invalid parameters.
	 */
	@Override
	public int validate()
	{
		// No parameters are held, so no errors are reported. Unlike the other methods, the fall
		// velocity method is not checked.
		return 0;
	}
	
	/**
	 * No properties to load.
	 */
	@Override
	public void loadAttributes( List attributes )
	{ /* bare */ }
	
	/**
	 * Return the transport potential method identifier.
	 * 
	 * @return the equation identifier for this transport method.
	 */
	@Override
	public TransportPotentialMethod getTransportPotentialMethod()
	{
		return TransportPotentialMethod.WILCOCK;
	}
	
	/**
	 * Sediment transport capacity scaled to the time step.
	 * @param discharge	The flow through the reach.
	 * @param distribution	The size distribution of the sediment.
	 * @param timeStep	The duration of flow in seconds since the last
	 * 		computation.
	 * @return The transport potential for the time step.
	 */
	@Override
	public double computeTransport( double discharge,
			SizeDistribution distribution, double timeStep )
	{
		// This is the geometric mean of the 84th and 16th percentile diameters. For example, 4 and
		// 1 give sqrt( 4 * 1 ) = 2.
		double dmg = Math.sqrt( distribution.percentileDiameter(84.0)
				* distribution.percentileDiameter(16.0) );

		double riw = distribution.massFractionBelow( discharge );
		double pf = distribution.finesFraction();

		SubreachTable reach = getContext().getSubreachTable();		
		// discharge_ holds the subreach table's getAverageValue, not the flow passed in.
		double discharge_ = reach.getAverageValue();
		double area = reach.getAverageStorage();
		double length = reach.getReachLength();
		double density = getContext().getReferenceDensity();

		// estimate the transport capacity:
		double expected =
			Transport.c( discharge, dmg, riw, pf, discharge_, area, length, density, 1000.0, 3.4E38, 0.0, false );
		// The same daily scaling as Laursen-Copeland: a 7200-second step keeps 7200 / 86400, about
		// 0.0833.
		double potential = expected * ( timeStep / 86400.0 );// daily rate.

		return potential;
	}
	
}

/*
 * Computes a per-step transport potential from the D84 diameter of the sediment mix, averaged
 * subreach values, the reference density and the fall velocity. Validation checks only that the
 * basin has a fall velocity method chosen, and the method reads no properties of its own.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.io.PrintWriter;
import java.util.List;

import sedlib.Transport;

/**
 * Method for computing sediment transport potential for the Laursen & Copeland method.
 */
public class LaursenCopelandPotential extends SedimentTransport
{
	
	////////////////////////////////////////////////////////////////////////////
	public LaursenCopelandPotential( SedimentManager subbasin,
									 int compCode )
	{
		super( subbasin, compCode );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public LaursenCopelandPotential( LaursenCopelandPotential source,
									 SedimentManager subbasin )
	{
		super( source, subbasin );
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public TransportPotentialMethod getTransportPotentialMethod()
	{
		return TransportPotentialMethod.LAURSEN_COPELAND;
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public int validate()
	{
		int count = 0;
		// An empty argument array is enough, because the message takes no substitutions.
		Object[] args = {};
			
		// (x) Fall velocity.
		if ( getBasin().getFallVelocityMethod().
			 equals(FallVelocityMethod.UNSPECIFIED) )
		{
			ErrorProcessor.notifyError( 43720,
				args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		return count;
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public double computeTransport(	double discharge,
									SizeDistribution distribution,
									double timeStep )
	{
		double dm = distribution.percentileDiameter( 84.0 );// determine D84
		
		// The geometry comes from getContext, while validate checks the fall velocity method on
		// getBasin.
		SubreachTable reach = getContext().getSubreachTable();		
		double area = reach.getAverageFlow();
		double width = reach.getAverageArea();
		double depth = reach.getAverageValue();
		double length = reach.getReachLength();
		double density = getContext().getReferenceDensity();
		double u = getContext().computeFallVelocity( discharge );
		
		// The subreach values are passed by position in the order Transport.a expects, so the
		// local variable names do not describe the arguments.
		double expected =
			Transport.a( discharge, dm, area, width, depth, length, u, density, 1000.0, 0.0, false );
		
		// Scales the result by the fraction of a day that the step covers, so timeStep = 3600 s
		// multiplies expected by 3600 / 86400 ≈ 0.0417.
		double potential = expected * ( timeStep / 86400.0 );// daily rate.
		
		return potential;
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void writeSummary( PrintWriter writer )
	{
		// Adds no lines beyond those the parent class writes.
		super.writeSummary( writer );
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void loadAttributes( List properties )
	{ /* stub method */ }
	
}

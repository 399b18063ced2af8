package hms.model.basin.loss;

import hms.model.basin.LossStorage;
import hms.model.basin.StoreType;

import java.io.PrintWriter;

/**
 * Soil storage used by a loss method. Fields set to the marker value in the constructor stay unset
 * until their setters run.
 */
public class SoilMoistureLoss extends LossStorage
{

	protected double initialStorage;
	protected double storageCapacity2;
	protected double fieldCapacity;
	protected double surfaceRunoff;
	protected double percolation;
	protected double infiltrationExcess;
	protected double wiltingPoint;
	protected double remainingInput;

	protected boolean fullySaturated;
	protected boolean frozen;

	public SoilMoistureLoss()
	{
		super();
		initialStorage = -3.4028234663852886E38;
		storageCapacity2 = -3.4028234663852886E38;
		fieldCapacity = -3.4028234663852886E38;
		wiltingPoint = -3.4028234663852886E38;
	}

	/**
	 * Copies only the four parameters. surfaceRunoff, percolation, infiltrationExcess and frozen
	 * start at their defaults.
	 */
	public SoilMoistureLoss(SoilMoistureLoss source)
	{
		super(source);
		this.initialStorage = source.initialStorage;
		this.storageCapacity2 = source.storageCapacity2;
		this.fieldCapacity = source.fieldCapacity;
		this.wiltingPoint = source.wiltingPoint;

	}

	public void setInitialStorage(double value)
	{
		initialStorage = value;
	}

	public void setStorageCapacity2(double value)
	{
		storageCapacity2 = value;
	}

	public void setFieldCapacity(double value)
	{
		fieldCapacity = value;
	}

	public void setWiltingPoint(double value)
	{
		wiltingPoint = value;
	}

	public void setFrozen(boolean frozen)
	{
		this.frozen = frozen;
	}

	public double getInitialStorage()
	{
		return initialStorage;
	}

	public double getFieldCapacity()
	{
		return fieldCapacity;
	}

	public double getStorageCapacity2()
	{
		return storageCapacity2;
	}

	public double getRunoffRate()
	{
		// Returns DeficitConstantLoss3.getLargeValue() when the denominator is not positive or
		// storage is at or below .00254. Above 60 or 50 percent of storageCapacity2, only the part
		// over that level counts: capacity 10 and storage 7 give 1 / denominator.
		double denominator = ((maxStorage * getSaturationFraction()) + wiltingPoint);
		if (denominator > 0. && currentStorage > .00254)
		{
			double val;
			if (currentStorage > .6 * storageCapacity2)
				val = currentStorage - .6 * storageCapacity2;
			else if (currentStorage > .5 * storageCapacity2)
				val = currentStorage - .5 * storageCapacity2;
			else
				val = currentStorage;
			return val / denominator;
		}
		else
			return DeficitConstantLoss3.getLargeValue();
	}

	/**
	 * Same as getRunoffRate with rateFraction in place of maxStorage.
	 */
	public double getRunoffRateFor(double rateFraction)
	{
		double denominator = ((rateFraction * getSaturationFraction()) + wiltingPoint);
		if (denominator > 0. && currentStorage > .00254)
		{
			double val;
			if (currentStorage > .6 * storageCapacity2)
				val = currentStorage - .6 * storageCapacity2;
			else if (currentStorage > .5 * storageCapacity2)
				val = currentStorage - .5 * storageCapacity2;
			else
				val = currentStorage;
			return val / denominator;
		}
		else
			return DeficitConstantLoss3.getLargeValue();
	}

	@Override
	public StoreType getStorageType()
	{
		return StoreType.SoilStore;
	}

	public int computeInfiltration(double excess, double percolation)
	{
		// surfaceRunoff becomes the smaller of rate and percolation, or 0 when rate is not
		// positive. The percolation argument hides the field, which keeps its value.
		double rate = computeAvailableStorage() * excess;
		if (rate > 0.0)
		{
			if (percolation > rate)
			{
				surfaceRunoff = rate;
				double available2 = percolation - surfaceRunoff;
			}
			else
			{
				surfaceRunoff = percolation;
				double available2 = 0.0;
			}
		}
		else
			surfaceRunoff = 0.0;

		return 0;
	}

	private double computeAvailableStorage()
	{
		// Scales initialStorage by the unfilled share of storageCapacity. Initial 4, storage 5 and
		// capacity 20 give 3.
		double available;
		if (storageCapacity > 0.0)
			available = initialStorage * (1.0 - currentStorage / storageCapacity);
		else
			available = initialStorage;
		return available;
	}

	public double getSurfaceRunoff()
	{
		return surfaceRunoff;
	}

	public double getPercolation()
	{
		return percolation;
	}

	public double getInfiltrationExcess()
	{
		return infiltrationExcess;
	}

	/**
	 * Returns and stores percolation. The frozen branch blocks percolation only while
	 * fullySaturated is false, and leaves remainingInput untouched.
	 */
	protected double computePercolation(double soilInfiltrationRate, double remainingInflow)
	{
		// Percolate first THEN INCREASE STORAGE.
		// Percolation is only available for storages larger than 0.
		if (storageCapacity == 0.0)
		{
			// No percolation when there is no soil storage
			percolation = 0.0;
			currentStorage = 0.0;
		}
		else if (frozen == true && fullySaturated == false)
		{
			// No percolation when the ground is frozen
			percolation = 0.0;
		}
		else
		{
			// If there is more than the additional storage in storage,
			// percolate down that amount.
			percolation = 0.0;
			// Storage above storageCapacity2 drains first, limited by remainingInflow. With
			// capacity 10, storage 12 and inflow 5, 2 drains; then, at fraction 1.0, the other 3
			// percolates, leaving storage 7 and remainingInput 0.
			if (currentStorage > storageCapacity2)
			{
				double available = (currentStorage - storageCapacity2);
				if (available > (remainingInflow))
				{
					percolation = (remainingInflow);
					currentStorage -= percolation;
					remainingInflow = 0.0;
				}
				else
				{
					percolation = (available);
					currentStorage -= percolation;
					remainingInflow -= percolation;
				}
			}

			// Percolate at the soil infiltration rate.
			if (remainingInflow > 0.0)
			{
				// usefulPercolation is the percolation that the soil infiltration
				// rate imposes on the current storage.  usefulPercolation can't be
				// larger than the current storage.
				double usefulPercolation = (remainingInflow * getSaturationFraction());
				if (usefulPercolation > currentStorage)
					usefulPercolation = currentStorage;
				percolation += usefulPercolation;
				currentStorage -= usefulPercolation;
				remainingInflow -= usefulPercolation;
			}
			remainingInput = remainingInflow;
		}
		return percolation;
	}

	/**
	 * Percolation runs before infLoss is added, so water infiltrated in this step cannot percolate
	 * until the next call. Excess is only storage above storageCapacity2, capped by excessLimit.
	 * Storage 13, capacity 10 and limit 2 give excess 2 and storage 11; limit 5 gives excess 3 and
	 * storage 10.
	 */
	protected int computeStorage(double soilInfiltrationRate, double infLoss,
								 double remainingInput, double excessLimit)
	{
		// If there is no storage, all water is excess
		if (storageCapacity == 0.0)
		{
			percolation = 0.0;
			infiltrationExcess = infLoss;
			currentStorage = 0.0;
			return 0;
		}

		// Percolate first THEN INCREASE STORAGE.
		percolation = computePercolation(soilInfiltrationRate, remainingInput);

		// Add Infiltration losses to current storage
		currentStorage += infLoss;

		// Compute excess.
		if (excessLimit > 0.0)
		{
			if (currentStorage > storageCapacity2)
			{
				double available = (currentStorage - storageCapacity2);
				if (available > excessLimit)
				{
					infiltrationExcess = (excessLimit);
					currentStorage -= infiltrationExcess;
				}
				else
				{
					infiltrationExcess = (available);
					currentStorage = (storageCapacity2);
				}
			}
			else
				infiltrationExcess = 0.0;
		}
		else
			infiltrationExcess = 0.0;

		return 0;
	}

	// Derive a saturation factor for the soil infiltration rate.  The
	// factor is equal to the current saturation of the soil divided by the
	// field capacity of the soil.
	public double getSaturationFraction()
	{
		if (storageCapacity2 > 0.0)
		{
			// The ramp is continuous: 0.55 maps to 0.75 and 0.60 to 1.0, and anything above 0.60
			// is 1.0. A capacity that is not positive gives 1.0.
			double saturationFraction = currentStorage / storageCapacity2;

			// Bring the fraction up to 1.0 quickly
			if (saturationFraction > 0.60)
				saturationFraction = 1.0;
			else if (saturationFraction > .50)
				saturationFraction = .5 + (saturationFraction - .50) * 5.0;

			return saturationFraction;
		}
		else
			return 1.0;
	}

	public int printSoilStorage(PrintWriter out)
	{
		out.println("    Soil Storage: " + Double.toString(currentStorage));
		return 0;
	}

}

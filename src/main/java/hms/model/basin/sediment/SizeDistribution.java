package hms.model.basin.sediment;

/**
 * SizeDistribution holds the size distribution for a sediment segment (or
 * reach).
 *
 */
public class SizeDistribution {

  /**
   * The object that provides the grade identification and properties for each
   * position in the grade array.
   */
  private SedimentSegmentSource source;

  /**
   * The total mass of all grades.
   */
  private double total;
  /**
   * Mass per class, indexed like the source's elements. total is kept equal to the sum of these
   * masses.
   */
  private double[] masses;


  /**
   * The array length is fixed from the source's element count at this moment.
   */
  public SizeDistribution(SedimentSegmentSource source) {
    this.source = source;
    masses = new double[this.source.getElementCount()];
  }


  /**
   * Copies the masses from other and sets total accordingly.  Other must
   * represent the same size classes in the same sequence.
   * @param other SizeDistribution
   */
  public void copyFrom(SizeDistribution other) {
    // Copies other's total rather than recomputing it. If other has more classes than this,
    // arraycopy throws.
    total = other.total;
    System.arraycopy(other.masses, 0, this.masses, 0, other.masses.length);
  }


  /**
   * Updates the masses with the values given in masses.  Only as many values
   * as the items in this grade are loaded.
   * @param masses double[]
   */
  public void setAll(double[] masses) {
    // Extra input values are ignored. If masses is shorter, the remaining classes keep their old
    // values but are left out of total.
    int count = Math.min(masses.length, this.masses.length);
    this.total = 0.0;
    for (int j = 0; j < count; j++) {
      this.masses[j] = masses[j];
      this.total += this.masses[j];
    }
  }


  public void setMass(int index, double mass) {
    assert index >= 0 && index < masses.length;
    // Adjusts total by the difference instead of summing again. For example, total 10 with an old
    // mass of 2 set to 5 gives 13.
    total += mass - masses[index];
    masses[index] = mass;
  }


  public double getTotal() {
    return total;
  }


  public double[] getMasses() {
    return this.masses;
  }


  public double getMass(int index) {
    return masses[index];
  }


  public int getClassCount() {
    return source.getElementCount();
  }


  public void clear() {
    int count = source.getElementCount();
    for (int j = 0; j < count; j++) {
      this.masses[j] = 0.0;
    }
    this.total = 0.0;
  }


  /**
   * Adds other's grade data to this grade.
   * @param other SizeDistribution
   */
  public void addFrom(SizeDistribution other) {
    // Total is recomputed from the summed masses; other must have at least as many classes.
    this.total = 0.0;
    int count = source.getElementCount();
    for (int j = 0; j < count; j++) {
      this.masses[j] += other.masses[j];
      this.total += this.masses[j];
    }
  }



  private double[] classDiameters() {
    // n classes give n+1 boundaries: the first lower bound, then each class's upper bound. At
    // least one class is needed.
    int count = source.getElementCount() + 1;
    double[] dia = new double[count];
    dia[0] = source.getElement(0).getMinimumSize().getMetricValue().value();
    for (int j = 1; j < count; j++) {
      dia[j] = source.getElement(j - 1).getMaximumSize().getMetricValue().value();
    }
    return dia;
  }


  private double[] cumulativePercents() {
    // Running percent of total mass at each boundary. Masses 2, 6, 2 give 0, 20, 80, 100. total
    // must be nonzero for finite results.
    int count = source.getElementCount() + 1;
    double[] percents = new double[count];
    percents[0] = 0.0;
    for (int j = 1; j < count; j++) {
      double p = masses[j - 1] / total * 100.0;
      percents[j] = percents[j - 1] + p;
    }
    return percents;
  }


  /**
   * Returns the interpolated geometric diameter of the specified percentile
   * (percent of total mass) in the segment grade distribution.
   * @param percentile double - e.g. 75 for D75
   * @return double - diameter of specified percentile
   */
  public double percentileDiameter(double percentile) {
    // Stays 0 when no boundary pair brackets the percentile, for example at percentile 0 or above
    // 100.
    double q = 0.0;
    double[] diameters = classDiameters();
    double[] percents = cumulativePercents();
    int count = diameters.length;
    for (int j = 1; j < count; j++) {
      // If one class holds over 98% of the mass, its upper bound is returned whatever the
      // percentile.
      if (percents[j - 1] < 1.0 && percents[j] > 99.0) {
        q = diameters[j];
        break;
      }
      else if (percents[j - 1] < percentile && percents[j] >= percentile) {
        // Interpolates linearly in log10 of the diameter. Bounds 0.1 and 1.0 at 20% and 80% give
        // D50 = 10^-0.5 ≈ 0.316. Diameters must be positive.
        double logPctDiaMin = Math.log10(diameters[j - 1]);
        double logPctDiaMax = Math.log10(diameters[j]);
        double logPctDia = logPctDiaMax - (logPctDiaMax - logPctDiaMin) *
            (percents[j] - percentile) / (percents[j] - percents[j - 1]);
        q = Math.pow(10.0, logPctDia);
        break;
      }
    }
    return q;
  }


  /**
   * Returns the fraction of the total mass held by the first class whose
   * upper bound is larger than the specified diameter.
   * @param diameter double
   * @return double
   */
  public double massFractionBelow(double diameter) {
    // Returns the mass of a single class, not a cumulative sum. It is 0 when total is not positive
    // or when diameter reaches every upper bound.
    double fraction = 0.0;
    if (getTotal() > 0.0) {
      int count = source.getElementCount();
      for (int j = 0; j < count; j++) {
        if (diameter < source.getElement(j).getMaximumSize().getMetricValue().value()) {
          fraction = getMass(j) / getTotal();
          break;
        }
      }
    }
    return fraction;
  }


  /**
   * Returns the fraction of the total mass held by the classes for which
   * isSand() is true.
   * @return double
   */
  public double finesFraction() {
    double finesFraction = 0.0;
    if (getTotal() > 0.0) {
      double finesTotal = 0.0;
      int count = source.getElementCount();
      for (int j = 0; j < count; j++) {
        // Classes flagged by isSand count as fines here.
        if (source.getElement(j).isSand()) {
          finesTotal += getMass(j);
        }
      }
      finesFraction = finesTotal / getTotal();
    }
    return finesFraction;
  }

}

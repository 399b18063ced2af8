/*
 * Minimizes the objective over paramCount bounded parameters. It builds paramCount+1 vertices
 * around the start point, then reflects, expands, contracts or shrinks the worst vertex each pass.
 * It stops when the spread of vertex values around the centroid's value falls below tolerance
 * times that value, or after maxIterations passes. An evaluation returning -Float.MAX_VALUE sets
 * status -1; the parameters then end undefined and maxValue at -Float.MAX_VALUE. On success the
 * best vertex goes into param and its value into maxValue.
 */
package hms.model.optimization;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.text.NumberFormat;

/**
 * A class that implements the Nelder-Mead algorithm for minimizing a multi-
 * dimension optimization problem.
 *
 */
public class NelderMeadOptimizer extends Optimizer {
  /**
   * Passes 0.001 and 100 to Optimizer; isValid accepts a tolerance only up to that same 0.001.
   */
  public NelderMeadOptimizer() {
    super(0.001,
          100);
  }

  public NelderMeadOptimizer(NelderMeadOptimizer cp) {
    super(cp);
  }

  @Override
  public OptimizerKind getKind() {
    return OptimizerKind.NELDER_MEAD;
  }

  @Override
  public double getResult() {
    return 0.001;
  }

  @Override
  public boolean isValid() {
    boolean valid = true;
    if (tolerance > 0.001) valid = false;
    return valid;
  }

  @Override
  public int optimize(BoundedValue[] param,
                      int paramCount,
                      ObjectiveFunction3 objective,
                      boolean objective_type) {
    int status = 0;

    // 1 (reflection)
    final double REFLECTION = 1.0;
    // 0.5 (contraction)
    final double CONTRACTION = 0.5;
    // 2 (expansion)
    final double EXPANSION = 2.0;

    // coefficient to boost step size before perturbing initial point.
    final double NELDER_MEAD_STEPSIZE = 0.50;
    // For paramCount 2: MAX2STEP = 0.5/(2·1.414) ≈ 0.1768, step ≈ 0.1768·(1.732+1) ≈ 0.483, and
    // step2 ≈ 0.1768·(1.732−1) ≈ 0.129.
    final double MAX2STEP = (NELDER_MEAD_STEPSIZE/((double)paramCount*Math.sqrt(2.0)));
    double step = MAX2STEP*(Math.sqrt((double)(paramCount+1)) + (double)(paramCount-1));
    double step2 = MAX2STEP*(Math.sqrt((double)(paramCount+1)) - 1.0);

    // Construct the simplex input array.
    BoundedValue[][] simplex = new BoundedValue[paramCount+1][paramCount];
    for (int i = 0; i < paramCount; i++) {
      simplex[0][i] = new BoundedValue(param[i]);
    }
    for (int i = 1; i < (paramCount+1); i++) {
      for (int j = 0; j < paramCount; j++) {
        BoundedValue stp = new BoundedValue(simplex[0][j]);
        // Vertex i moves parameter i−1 by step and every other parameter by step2, so each vertex
        // differs from vertex 0 in all coordinates.
        if (j == (i-1)) {
          simplex[i][j] = stp.plusScalar(step);
        }
        else {
          simplex[i][j] = stp.plusScalar(step2);
        }
        simplex[i][j].clamp();
      }
    }

    // Compute the objective function at each simplex vertex
    double values[] = new double[(paramCount+1)];
    for (int i = 0; i < (paramCount+1); i++) {
      // Vertex 0 is evaluated with true as the last argument; the others use objective_type.
      if (i == 0)
        values[i]=objective.evaluate(simplex[i], paramCount,true);
      else
        values[i]=objective.evaluate(simplex[i], paramCount,objective_type);
      // -Float.MAX_VALUE is the objective's failure marker; LogRmsErrorFunction returns it when no
      // observed values fall in its range.
      if (values[i] == -Float.MAX_VALUE) {
        status = -1;
        break;
      }
    }

    if (status == 0) {
      int count, i, j, z, row;
      boolean done = false;
      BoundedValue[] centroid = new BoundedValue[paramCount];
      BoundedValue[] testPoint = new BoundedValue[paramCount];
      BoundedValue[] expandedTestPoint = new BoundedValue[paramCount];
      BoundedValue[] test2 = new BoundedValue[paramCount];
      BoundedValue test3;
      double del = 0.0, low = 0.0, high, test, reflectValue;
      int lowIndex=0,highIndex=0;
      double var_iter = 0.0;
      // Reused accumulator for the centroid coordinates.
      BoundedValue centroidSum = new BoundedValue();

      count = 0;
      while (!done) {
        count++;
        low = values[0];
        lowIndex = 0;
        high = values[0];
        highIndex = 0;

        // Ties keep the first index. The else-if is sound because low and high both start at
        // values[0], so a new low can't also be a new high.
        for (i = 1; i < (paramCount+1); i++) {
          if (values[i] < low) {
            low = values[i];
            lowIndex = i;
          }
          else if (values[i] > high) {
            high = values[i];
            highIndex = i;
          }
        }

        for (j = 0; j < paramCount; j++) {
          // Sums each coordinate over every vertex except the worst and divides by paramCount,
          // which is the number of vertices summed.
          centroidSum.setValueWithSettings(0.0, -1, simplex[0][j]);
          for (row = 0; row < (paramCount+1); row++) {
            if (row != highIndex) {
              centroidSum.plus(simplex[row][j]);
            }
          }
          centroid[j] = new BoundedValue(centroidSum).dividedBy(paramCount);
        }

        // The centroid's value is passed to the listener and is the reference point for the
        // convergence test.
        var_iter = (objective.evaluate(centroid, paramCount, objective_type));
        if (var_iter == -Float.MAX_VALUE) {
          status = -1;
          break;
        }
        if (this.listener != null) {
          this.listener.onIteration(var_iter);
        }

        // RMS of the non-worst values around the centroid value. With values 1.0 and 1.2 and a
        // centroid value of 1.1, this gives sqrt(0.02/2) = 0.1, which stops only if 0.1 <
        // tolerance·1.1. A centroid value of zero or below can never pass, so the loop then runs
        // to maxIterations.
        test = 0.0;
        for (i = 0; i < (paramCount+1); i++) {
          if (i != highIndex) {
            test=test+((values[i] - var_iter)*(values[i] - var_iter));
          }
        }
        test = Math.sqrt(test/(double)paramCount);
        del = test;
        if (del < (tolerance*var_iter)) {
          done = true;
          break;
        }

        // Reflected point = centroid + 1.0·(centroid − worst vertex).
        for (i = 0; i < paramCount; i++) {
          // Compute the vector from centroid to highIndex simplex point.
          test3 = BoundedValue.difference(centroid[i], simplex[highIndex][i]);
          // Extend this vector by the current reflection coefficient.
          test3.times(REFLECTION);
          // add this vector to the centroid vector.
          testPoint[i] = BoundedValue.sum(centroid[i], test3);
          testPoint[i].clamp();
        }

        reflectValue = objective.evaluate(testPoint, paramCount, objective_type);
        if (reflectValue == -Float.MAX_VALUE) {
          status = -1;
          break;
        }

        // A reflection at least as good as the best vertex is pushed to centroid + 2·(reflected −
        // centroid). The worst vertex takes whichever of the two points is better.
        if (reflectValue <= values[lowIndex]) {
          for (i = 0; i < paramCount; i++) {
            test3 = BoundedValue.difference(testPoint[i], centroid[i]);
            test3.times(EXPANSION);
            expandedTestPoint[i] = BoundedValue.sum(centroid[i], test3);
            expandedTestPoint[i].clamp();
          }
          test = objective.evaluate(expandedTestPoint, paramCount, objective_type);
          if (test == -Float.MAX_VALUE) {
            status = -1;
            break;
          }
          if (test < values[lowIndex]) {
            for (i = 0; i < paramCount; i++) {
              simplex[highIndex][i].copyFrom(expandedTestPoint[i]);
            }
            values[highIndex] = test;
          }
          else {
            for (i = 0; i < paramCount; i++) {
              simplex[highIndex][i].copyFrom(testPoint[i]);
            }
            values[highIndex] = reflectValue;
          }
        }
        else {
          // Otherwise the reflection replaces the worst vertex if it beats any other vertex.
          boolean reflected = false;
          for (z = 0; z < (paramCount+1); z++) {
            if (z != highIndex && reflectValue <values[z]) {
              for (i = 0; i < paramCount; i++) {
                simplex[highIndex][i].copyFrom(testPoint[i]);
              }
              values[highIndex] = reflectValue;
              reflected = true;
              break;
            }
          }

          if (!reflected) {
            // Contraction tries the point halfway between the centroid and the worst vertex, and
            // keeps it only if it beats the worst value.
            for (i = 0; i < paramCount; i++) {
              test3=BoundedValue.difference(simplex[highIndex][i], centroid[i]);
              test3.times(CONTRACTION);
              test2[i] = BoundedValue.sum(centroid[i], test3);
              test2[i].clamp();
            }
            test = objective.evaluate(test2, paramCount, objective_type);
            if (test == -Float.MAX_VALUE) {
              status = -1;
              break;
            }
            if (test < values[highIndex]) {
              for (i = 0; i < paramCount; i++) {
                simplex[highIndex][i].copyFrom(test2[i]);
              }
              values[highIndex] = test;
            }
            else {
              // Shrink the simplex toward the lowest point.
              for (row = 0; row < (paramCount+1); row++) {
                if (row != lowIndex) {
                  for (i = 0; i < paramCount; i++) {
                    test3 = BoundedValue.difference(simplex[row][i], simplex[lowIndex][i]);
                    // REFLECTION/2 is 0.5, so each vertex moves halfway toward the best one.
                    test3.times(REFLECTION/(double)2.0);
                    simplex[row][i] = BoundedValue.sum(simplex[lowIndex][i],test3);
                    simplex[row][i].clamp();
                  }
                  values[row] = objective.evaluate(simplex[row], paramCount,objective_type);
                  if (values[row] == -Float.MAX_VALUE) {
                    status = -1;
                    break;
                  }
                }
                if (status != 0) {
                  break;
                }
              }
            }
          }
        }
        // Lets other threads run between passes.
        Thread.yield();
        if (count >= maxIterations) {
          break;
        }
      }
      // Looks again for the lowest value, since the last pass may have changed it.
      if (status == 0) {
        low = values[0];
        lowIndex = 0;
        for (i = 1; i < (paramCount+1); i++) {
          if (values[i] < low) {
            low = values[i];
            lowIndex = i;
          }
        }
        for (i = 0; i < paramCount; i++) {
          // param gets references to the best vertex's values; clearing the simplex rows below
          // doesn't affect them.
          param[i] = simplex[lowIndex][i];
        }
        maxValue = low;
      }
      else {
        for (i = 0; i < paramCount; i++) {
          param[i].getValue().setUndefined();
        }
        maxValue =-Float.MAX_VALUE;
      }
      for (i = 0; i < paramCount+1; i++) {
        simplex[i] = null;
      }
      simplex = (BoundedValue[][])null;
      values = (double[])null;
      centroid = (BoundedValue[])null;
      testPoint = (BoundedValue[])null;
      expandedTestPoint = (BoundedValue[])null;
      test2 = (BoundedValue[])null;

      if (status == 0) {
        // Reports the pass count and del/var_iter as a percent with one or two decimals, so
        // 0.0005/1.0 gives 0.05%. It sends 12201 after convergence and 12200 when the pass limit
        // ended the loop.
        Object[] variables = new Object[2];
        variables[0] = String.valueOf(count);
        if (var_iter > 0.0) {
          // Format output.
          NumberFormat nf = NumberFormat.getPercentInstance();
          nf.setMinimumFractionDigits(1);
          nf.setMaximumFractionDigits(2);
          variables[1] = nf.format(del / var_iter);
        }
        else {
          variables[1] = Double.toString(Double.POSITIVE_INFINITY);
        }
        if (!done) {
          ErrorProcessor.notifyError(12200, variables,ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        else {
          ErrorProcessor.notifyError(12201, variables,ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    return status;
  }
}

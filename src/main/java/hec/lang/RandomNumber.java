/*
 * Produces standard normal random numbers clamped to the range -3 to 3. The constructor stores the
 * current time in a static seed shared by every instance, and reset builds a Random from it and
 * sets the bounds. getOneNormalRandomDeviate draws a Gaussian and clamps it, and main prints 1000
 * draws.
 */
package hec.lang;

import java.util.Random;

public class RandomNumber {

  Random  random;
  static long  seed;

  double  max;
  double  min;
  double  deviate;
  double  clampedDeviate;

//------------------------------------------------------------------------------

  public RandomNumber(){
    seed = java.lang.System.currentTimeMillis();
    reset();
  }

//------------------------------------------------------------------------------

  public void
    reset()
  {
    // Reseeding with the stored seed restarts the same sequence of deviates.
    random = new Random(  seed );
    max = 3.0;
    min = -3.0;
  }

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

  /** Return 1 normal deviate clamped to the range -3 sigma to 3 sigma.
   */
  public double
    getOneNormalRandomDeviate()
  {
    deviate = random.nextGaussian();
    // A draw of 3.7 returns 3.0, and -4.1 returns -3.0.
    clampedDeviate = Math.max(    deviate,  min );
    clampedDeviate = Math.min( clampedDeviate,  max );
    return clampedDeviate;
  }

//------------------------------------------------------------------------------

  public static void
    main( String arg[] )
  {
    System.out.println( "Test RandomNumber" );
    int i;
    RandomNumber rn;
    double number;
    rn = new RandomNumber();

    for (  i = 0;  i < 1000;  i++ )
    {
      number =  rn.getOneNormalRandomDeviate();
      System.out.println( "i \t"+i+"\tNumber\t"+number );
    }
  }
}
// END OF CLASS

/*
 * Type-safe constants whose ordinals come from a static counter in declaration order, so
 * CUMULATIVE is 0, INCREMENTAL 1 and UNSPECIFIED 2. equals compares ordinals only, and toString
 * maps each ordinal to a display label.
 */
package hms.model.precip;

public class PrecipType
{
   private int  ordinal;
   /**
    * The counter must stay declared before the constants, because Java rejects a forward use of it
    * in their initializers.
    */
   private static int    nextOrdinal = 0;

   /**
    * CHANGE ONLY NEW ADDITIONS.
    * Existing types MUST NOT have their ordinal changed
    */
   public static final PrecipType CUMULATIVE   = new PrecipType(nextOrdinal++);
   public static final PrecipType INCREMENTAL  = new PrecipType(nextOrdinal++);
   public static final PrecipType UNSPECIFIED  = new PrecipType(nextOrdinal++);

   public PrecipType(int o)
   {
      ordinal = o;
   }   
   
   @Override
   public boolean equals(Object other)
   {
      if(other == null)
         return false;

      // An argument that is not a PrecipType falls through to Object.equals, which is false
      // because it cannot be this object.
      try
      {
         PrecipType ft = (PrecipType)other;
         if(ordinal != ft.ordinal)
            return false;
         return true;
      }
      catch(ClassCastException cce)
      {
      }

      return super.equals(other);
   }

   @Override
   public String toString()
   {
      String retval;
      if(UNSPECIFIED.equals(this))
         retval = new String("Cumulative Precipitation");
      else if(INCREMENTAL.equals(this))
         retval = new String("Incremental Precipitation");
      else
         retval = new String("Unspecified Precipitation");

      return retval;
   }   
}

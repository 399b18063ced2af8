/*
 * Mutable long value holder whose equality and hash depend only on its value.
 */
package hec.lang;

public class LongContainer implements java.io.Serializable
{
   public long _value;

   public LongContainer()
   {
       _value = 0;
   }
   public LongContainer( long value )
   {
      _value = value;
   }

   public String toString()
   {
      return Long.toString( _value );
   }

   public boolean equals( Object o )
   {
      if( (o != null) && (o instanceof LongContainer) )
      {
         if( _value == ((LongContainer)o)._value )
         {
            return true;
         }
         else return false;
      }else return false;
   }

   public int hashCode()
   {
      // Folds the high 32 bits onto the low bits with a signed shift; for -1 this gives -1 ^ -1 =
      // 0. Equal values always hash equally.
      return (int)(_value ^ (_value >> 32));

   }
}

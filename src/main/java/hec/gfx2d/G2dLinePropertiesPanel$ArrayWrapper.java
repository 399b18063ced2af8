/*
 * Wraps a float array; equals is true only for a raw float[] of equal length whose elements match
 * by primitive comparison, and false for null, wrappers or other types.
 */
package hec.gfx2d;

 class G2dLinePropertiesPanel$ArrayWrapper
    {
      float[] values ;
      public boolean equals(Object o)
      {
        if(o == null)
        {
          return false ;
        }
        if(!(o instanceof float[]))
        {
          return false ;
        }
        if(((float[])o).length != values.length)
        {
          return false ;
        }
        for(int i= 0 ; i<values.length; ++ i)
        {
          if(values[i] != ((float[])o)[i])
          {
            return false ;
          }
        }
        return true ;
      }
    }

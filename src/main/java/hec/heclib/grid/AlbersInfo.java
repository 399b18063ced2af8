/*
 * Holds Albers projection parameters on top of the base grid header so headers can be copied and
 * compared. The no-argument constructor sets the record version to 420 and marks every float
 * parameter unset with -Float.MAX_VALUE. The copy constructor lets GridInfo copy the base fields,
 * then copies each projection field. equals first requires the GridInfo fields that
 * GridInfo.equals checks to match, then compares each projection field.
 */
package hec.heclib.grid;

import java.io.Serializable;

/**Stucture to hold grid information with Albers projections
 *</p>
 *
 */
public class AlbersInfo extends GridInfo implements Serializable {

     int             	projectionType;
     String			projectionName;
     float				stdParallel1;
     float				stdParallel2;
     float				originLatitude;
     float				centralMeridian;
     float				falseEasting;
     float				falseNorthing;
     float				sphereRadius;
     float				spareValue;


/**
* Constructs a Albers grid information object
*/
     public AlbersInfo(){
         // An empty name, rather than null, lets the projectionName.equals call in equals run on a
         // default object.
         projectionName = new String();
         recordVersion = 420;
         projectionType = 0;
         stdParallel1 = -Float.MAX_VALUE;
         stdParallel2 = -Float.MAX_VALUE;
         originLatitude = -Float.MAX_VALUE;
         centralMeridian = -Float.MAX_VALUE;
         falseEasting = -Float.MAX_VALUE;
         falseNorthing = -Float.MAX_VALUE;
         sphereRadius = -Float.MAX_VALUE;
         spareValue = -Float.MAX_VALUE;
     }





/**
* Constructs a Albers grid information object from an existing one
*/
     public AlbersInfo(AlbersInfo gridInfo){
         super(gridInfo);
         this.projectionType = gridInfo.projectionType;
         // The name string reference is shared with the source object.
         this.projectionName = gridInfo.projectionName;
         this.stdParallel1 = gridInfo.stdParallel1;
         this.stdParallel2 = gridInfo.stdParallel2;
         this.originLatitude = gridInfo.originLatitude;
         this.centralMeridian = gridInfo.centralMeridian;
         this.falseEasting = gridInfo.falseEasting;
         this.falseNorthing = gridInfo.falseNorthing;
         this.sphereRadius = gridInfo.sphereRadius;
         this.spareValue = gridInfo.spareValue;
     }




    /**
     * Floats are compared with !=, so a NaN field makes two objects unequal while 0.0 and -0.0
     * count as equal.
     */
    @Override public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;
        if(!(obj instanceof AlbersInfo))
            return false;
        AlbersInfo otherObj = (AlbersInfo)obj;
        if(projectionType != otherObj.projectionType)
            return false;
        if(!projectionName.equals((otherObj.projectionName)))
            return false;
        if(stdParallel1 != otherObj.stdParallel1)
            return false;
        if(stdParallel2 != otherObj.stdParallel2)
            return false;
        if(originLatitude != otherObj.originLatitude)
            return false;
        if(centralMeridian != otherObj.centralMeridian)
            return false;
        if(falseEasting != otherObj.falseEasting)
            return false;
        if(falseNorthing != otherObj.falseNorthing)
            return false;
        if(sphereRadius != otherObj.sphereRadius)
            return false;
        if(spareValue != otherObj.spareValue)
            return false;
        return true;
    }

}

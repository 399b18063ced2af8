/*
 * Adds effective and activated times, a serial number, a comment and a sub-location to the
 * DataContainer fields. It copies and compares these together with a fixed set of inherited
 * fields: clone builds a new container through copyFrom, and equals checks the same fields.
 */
package hec.io;

import java.io.Serializable;

public class RatingContainer extends DataContainer implements Serializable, Cloneable{

  public long effectiveTime =  Long.MIN_VALUE;
  public long activatedTime = Long.MIN_VALUE;
  public int serialNumber = Integer.MIN_VALUE;

  public String comment = "";
  public String subLocation = "";
  
  /**
   * @return Object constructed using copyFrom method.
   */
  public Object clone() {
      // A fresh container plus copyFrom is used in place of Object.clone, so the result holds
      // exactly the fields copyFrom sets.
      RatingContainer newKey = new RatingContainer();
      newKey.copyFrom(this);
      return newKey;
  }

  /**
   * Copies elements of another RatingContainer.
   * @param rc
   */
  public void copyFrom(RatingContainer rc) {
      // Only the inherited fields listed here are copied, and strings are shared as references.
      this.fileName = rc.fileName;
      this.supplementalInfo = rc.supplementalInfo;
      this.modified = rc.modified;
      this.fullName = rc.fullName;
      this.watershed = rc.watershed;
      this.location = rc.location;
      this.subLocation = rc.subLocation;
      this.version = rc.version;
      this.subVersion = rc.subVersion;
      this.effectiveTime = rc.effectiveTime;
      this.activatedTime = rc.activatedTime;
      this.serialNumber = rc.serialNumber;
      this.comment = rc.comment;
  }

  /**
   * Compares elements of this RatingContainer to elements of another
   * RatingContainer.
   * @param rc comparison RatingContainer object
   * @return boolean if this RatingContainer is equal to a given
   * RatingContainer object.
   */   
  public boolean equals(RatingContainer rc) {
      // The parameter type makes this an overload of equals(Object), not an override, so it is
      // chosen only when the argument's static type is RatingContainer. rc must not be null, and
      // the first differing field returns false.
      if(
          !Conversion.equivalentStrings(this.fileName, rc.fileName))
        return false;
      else if(
          !Conversion.equivalentStrings(this.supplementalInfo, rc.supplementalInfo))
        return false;
      else if(
          this.modified != rc.modified)
        return false;
      else if(
          !Conversion.equivalentStrings(this.fullName, rc.fullName))
        return false;
      else if(
          !Conversion.equivalentStrings(this.watershed, rc.watershed))
        return false;
      else if(
          !Conversion.equivalentStrings(this.location, rc.location))
        return false;
      else if(
          !Conversion.equivalentStrings(this.subLocation, rc.subLocation))
        return false;
      else if(
          !Conversion.equivalentStrings(this.version, rc.version))
        return false;
      else if(
          !Conversion.equivalentStrings(this.subVersion, rc.subVersion))
        return false;
      else if(
          this.effectiveTime != rc.effectiveTime)
        return false;
      else if(
          this.activatedTime != rc.activatedTime)
        return false;
      else if(
          this.serialNumber != rc.serialNumber)
        return false;
      else if(
          !Conversion.equivalentStrings(this.comment, rc.comment))
        return false;
      else
        return true;
  }

}

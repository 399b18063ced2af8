/*
 * Holds one binary logical operator as an integer code that indexes TOSTRING_VALUES. It compares
 * and clones by that code, and exposes its fields by reflection for AsciiSerializable.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/** This enumeration class provides the set of allowable binary logical operators.
 */
 public class LogicalOperator implements AsciiSerializable, Cloneable{

  public static final String[] TOSTRING_VALUES = {" ","AND", "OR"};



  private int opType;


  public boolean equals ( Object obj ){
    if(! (obj instanceof LogicalOperator )) return false;
    if ( ((LogicalOperator)obj).opType == this.opType) return true;
    return false;
  }

  public Object clone(){
    LogicalOperator retObj = null;
    try{
      retObj = (LogicalOperator)super.clone();
    } catch (Exception ex){}
    retObj.opType = this.opType;
    return retObj;
  }

  public String toString(){
    // Codes outside 0 to 2 print as undefined instead of failing on the array lookup.
    if( opType <0 || opType > 2 ) return "undefined";
    return TOSTRING_VALUES[opType];

  }


  public Object getFieldObject ( Field pField ) {
    try{
      return pField.get(this);
    } catch (IllegalAccessException ex){
      return null;
    }
  }

  /**
   * Returns false, leaving the field unchanged, when the field is inaccessible or the value's type
   * doesn't fit.
   */
  public boolean setFieldObject (Field pField, Object pValue) {
    try{
     pField.set(this, pValue);
     return true;
    } catch (IllegalAccessException ex){

    } catch (IllegalArgumentException ex){

    }
    return false;
  }





} // LogicalOperator

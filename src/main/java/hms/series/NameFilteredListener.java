package hms.series;

import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;
import hms.model.data.ModelSettings;

/**
 * Listens to a DataSetListener and forwards the notifications whose names
 * match the owning DataSource to its listeners.
 *
 * @see hms.model.optimization.DataSetListener
 */ 
class NameFilteredListener extends FilteredListenerBase {

   private DataSource listener;
	final DataSource owner; 

   /**
    * parent is the source whose run code and basin are compared, and target receives the forwarded
    * notification. DataSource passes itself for both.
    */
   public NameFilteredListener(DataSource parent, DataSetListener source, DataSource target) {
      super(source);
	   owner = parent; 
      listener = target;
   }

   /**
    * Removes underlying references 
    */
   @Override
   public void reset() {
      super.reset();
      // Once cleared, a later notification throws on the null target and is dropped by the catch
      // blocks below.
      listener = null;
   }

   /**
    * Fires the start notification of the target source when the key is empty
    * or equals the F part of the owner's run code.
    *
    * @param seriesKey the F part to compare with the owner's run code
    */
   @Override
   public void filterByName(String seriesKey, boolean val) {
	   try {
        if (seriesKey == null || seriesKey.length() < 1) {
           listener.fireAfter(val);
           return;
        }

        // Skips four characters, then keeps the text after the first ">", so "RUN:a>b" gives "b".
        // Without ">" the whole remainder is the F part. A run code shorter than four characters
        // throws StringIndexOutOfBoundsException, which is not caught here.
        String rCode = this.owner.runCode.substring(4, this.owner.runCode.length());
        String fPart = rCode.substring(rCode.indexOf(">") + 1,
           rCode.length());
        // Names are compared with the project's name matcher, not String.equals.
        if (ModelSettings.getNameMatcher().equals(fPart, seriesKey)) {
           listener.fireAfter(val);
        }
	   }
	   catch(NullPointerException npe) {
		   // the owner or the target may already have been released
	   }
   }

   /**
    * Fires the start notification of the target source when the given names
    * match the owner's basin element and the F part of its run code. Empty
    * names are not compared.
    *
    * @param fPart the F part to compare with the owner's run code
    * @param subbasin the name to compare with the owner's basin element
    */
   @Override
   public void filterByNameAndPath(String fPart, String subbasin, boolean val) {
	   try
	   {
        // An empty subbasin makes the basin name a wildcard. An empty F part counts as a wildcard
        // only when subbasin is empty too.
        if (subbasin == null || subbasin.length() < 1) {
           if (fPart != null && fPart.length() >= 1) {
              String rCode = this.owner.runCode.substring(4, this.owner.runCode.length());
              String fPart2 = rCode.substring(rCode.indexOf(">") + 1,
                 rCode.length());
              if (ModelSettings.getNameMatcher().equals(fPart2, fPart)) {
                 listener.fireAfter(val);
              }
           }
           else {
              listener.fireAfter(val);
           }
        }
        else {
           String basinName = this.owner.basin.getName();
           // Both names must match here. An empty or null fPart is compared as it is.
           if (ModelSettings.getNameMatcher().equals(basinName, subbasin)) {
              String rCode = this.owner.runCode.substring(4, this.owner.runCode.length());
              String fPart2 = rCode.substring(rCode.indexOf(">") + 1,
                 rCode.length());
              if (ModelSettings.getNameMatcher().equals(fPart2, fPart)) {
                 listener.fireAfter(val);
              }
           }
        }
	   }
	   catch(NullPointerException npe){
		   // the owner or the target may already have been released
	   }
   }

}

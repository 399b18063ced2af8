/*
 * Holds a fixed table of eight sieve sizes shared by all instances and a per-instance array of
 * labels of the same length, replaced only as a whole by setSieveLabels.
 */
package hms.model.optimization;

import hms.model.data.ModelSettings;

public class SieveSizes
{
 /**
  * Sizes run from largest to smallest; the getter returns this shared array itself.
  */
 private static final double[] sieveSizes = {50., 25., 10., 4., 2., 1., .4, .2};
 private String[] sieveLabels = new String[sieveSizes.length];

 public SieveSizes()
 {
  for (int i = 0; i < sieveLabels.length; i++)
   sieveLabels[i] = "";
 }

 public SieveSizes(SieveSizes m)
 {
  int i = 0;
  for (i = 0; i < sieveLabels.length; i++) {
   // Null source labels stay null, unlike the empty strings of the no-arg constructor.
   if (m.sieveLabels[i] != null)
    sieveLabels[i] = new String(m.sieveLabels[i]);
  }
 }

 public int getSieveCount()
 {
  return sieveSizes.length;
 }

public double[] getSieveSizes()
{return sieveSizes;}

public String[] getSieveLabels()
{ return sieveLabels;}

/**
 * Replaces the labels when they differ; returns -1 if the count does not match.
**/
public int setSieveLabels(String[] s)
{
 int result = -1;
 if (s.length != sieveLabels.length)
  return result;
 int i = 0;
 boolean same = true;
 for (i = 0; i < s.length; i++) {
  if (sieveLabels[i] == null  &&  s[i] == null)
   continue;
  if (sieveLabels[i] == null  ||  s[i] == null) {
   same = false;
   break;
   }
  // Labels are compared with the model collator, so ones it treats as equal count as unchanged.
  if (!ModelSettings.getCollator().equals(sieveLabels[i], s[i])) {
   same = false;
   break;
   }
 }
 if (same)
  return 0;

 for (i = 0; i < s.length; i++)
  sieveLabels[i] = s[i];

 return 0;
}
}

package hec.lang;

import rma.util.RMAIO;

/** 
 * Contains a list of time step strings and time step utilities
 */
public class TimeStep 
{
	/** Contains a list of time step strings.*/
	public static final String[] TIME_STEP_STRINGS = {"5 Minutes", "10 Minutes",
		"15 Minutes", "20 Minutes", "30 Minutes", "1 Hour", "2 Hours", "3 Hours", "4 Hours",
		"6 Hours", "12 Hours", "1 Day", "1 Month"};

    /** Returns the value contained in a time step string, 
     *  e.g. returns 6 for "6 Hours" , 15 for "15 Minutes"..
     */
    public static int getTimeStep(String dssTimeStep)
    {
        if(dssTimeStep == null)
        {
            return -1;
        }
        
        // The number ends at the first space or, without a space, at the first letter, so "1HOUR"
        // and "1 HOUR" both give 1. With neither a space nor a letter the result is -1.
        int sp = dssTimeStep.indexOf(" ");
        if(sp < 0)
        {
            sp = indexOfFirstLetter(dssTimeStep);
            if(sp < 0)
            {
                return -1;
            }
        }
        // A string that starts with a space or a letter leaves empty number text for
        // RMAIO.parseInt.
        dssTimeStep = dssTimeStep.substring(0, sp).trim();
        int ts = RMAIO.parseInt(dssTimeStep);
        
        return ts;
    }
    
    private static int indexOfFirstLetter(String str)
    {
        for(int i = 0; i < str.length(); ++i)
        {
            if(Character.isLetter(str.charAt(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /** Returns the time increment code contained in a time step
     *  string, e.g.
     * <OL>
     * <LI>0 if input parameter is "10 Seconds"</LI>
     * <LI>1 if input parameter is "10 Minutes"</LI>
     * <LI>2 if input parameter is "10 Hours"</LI>
     * <LI>3 if input parameter is "10 Days"</LI>
     * <LI>-1 if input parameter is "10 Months"</LI>
     * <LI>-1 if input parameter is "Blah Blah Blah" </LI>
     * </OL>
     * @param timeStep the time step string
     * @return the increment code represented by the passed in parameter.
     */
    public static int getTimeIncrement(String timeStep)
    {
        if(timeStep == null )
        {
            return -1;
        }
        
        int sp = timeStep.indexOf(" ");
        if(sp < 0)
        {
            sp = indexOfFirstLetter(timeStep);
            if(sp < 0)
            {
                return -1;
            }
        }
        
        // The unit is matched by substring in this order, and the first hit wins. "MONTH" and
        // unknown units both give -1, so "1 Month" from TIME_STEP_STRINGS yields -1.
        timeStep = timeStep.substring(sp).trim().toUpperCase();
        int result = -1;
        if(timeStep.indexOf("HOUR") != -1)
        {
            result = 2;
        }
        else if(timeStep.indexOf("DAY") != -1)
        {
            result = 3;
        }
        else if(timeStep.indexOf("MIN") != -1)
        {
            result = 1;
        }
        else if(timeStep.indexOf("SEC") != -1)
        {
            result = 0;
        }
        else if(timeStep.indexOf("MON") != -1)
        {
            result = -1;
        }
        else
        {
            result = -1;
        }
        return result;
    }
    
    public static void main(String[] args)
    {
        // Exercises both spellings; the results are discarded.
        String[] tss = {"1HOUR",
                        "1 HOUR"};
        
        for(String ts : tss)
        {
            getTimeStep(ts);
            getTimeIncrement(ts);
        }
    }
}

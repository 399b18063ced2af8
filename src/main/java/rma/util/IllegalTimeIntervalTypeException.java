/*
 * Exception for an unsupported interval type, whose message names the rejected type and lists
 * every entry of TimeIntervals.TIME_INTERVALS.
 */
package rma.util;

public class IllegalTimeIntervalTypeException extends IllegalTimeIntervalException {
    String intervalType;
    public IllegalTimeIntervalTypeException(String eMsg) {
        super(eMsg);
        intervalType = eMsg;
    }
    public String getMessage(){
        StringBuffer msg = new StringBuffer();
        msg.append("Interval type, ").append(intervalType).append(", is not supported. Valid types are: ");
        for(int i = 0; i < TimeIntervals.TIME_INTERVALS.length; i++)
            msg.append(TimeIntervals.TIME_INTERVALS[i]).append(",");
        // Drops the comma left after the last listed type, before the closing period.
        msg.setLength(msg.length()-1);
        msg.append(".");
        return msg.toString();
    }
}

/*
 * Advances a soil moisture account by one step per update call, carrying storage, baseflow,
 * surfaceStorage, deficit, interflow and overflow from one call to the next. update first checks
 * that all six state values have been set. It then sends the inflow through routeSurface, which
 * holds part of it in interflow, and picks a percolation rate. Next it moves water between
 * storage, deficit and overflow and drains storage at a pattern rate, leaving the released amount
 * in lastOutflow. A null table or pattern makes lookupTable or lookupPattern return the caller's
 * fallback, and failures return -1.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

public class SoilMoistureAccounting {

    /**
     * -Float.MAX_VALUE marks these six state values as never set. checkParameters rejects an
     * update while any of them still holds it, so each must be given through its setter first. The
     * same value coming back from a lookup is what update and routeSurface treat as a failed
     * lookup.
     */
    private double storage = -Float.MAX_VALUE;
    private double baseflow = -Float.MAX_VALUE;
    private double surfaceStorage = -Float.MAX_VALUE;
    private double deficit = -Float.MAX_VALUE;
    private double interflow = -Float.MAX_VALUE;
    private double overflow = -Float.MAX_VALUE;
    /**
     * Compared with seasonalLimit to choose routeSurface's branch, and used as the key for the
     * seasonalTable lookup.
     */
    private double seasonalFraction;
    private double fieldCapacity;
    private double rainThreshold;
    /**
     * Intensity is the routed inflow divided by duration. Above intensityThreshold, update uses
     * baseRate + 0.168 * intensity instead of the tension lookup. Above percolationThreshold,
     * surfaceStorage is set straight to min(evapValue, fieldCapacity) instead of easing toward
     * evapValue.
     */
    private double intensityThreshold;
    private double baseRate;
    private double percolationThreshold;
    private double recessionRate;
    private double percolationRate;
    private double seasonalLimit;
    private double lagHours;
    /**
     * Percentage of storage that caps overflow each step; for example, storage 100 and
     * ratioPercent 10 cap overflow at 10.
     */
    private double ratioPercent;
    private double defaultRate;
    private PairedDataTable tensionTable;
    private PairedDataTable percolationTable;
    private PairedDataTable seasonalTable;
    private PairedDataTable evapTable;
    private PairedDataTable rainTable;
    private AnnualPattern tensionPattern;
    private AnnualPattern imperviousPattern;
    private AnnualPattern evapPattern;
    private AnnualPattern dischargePattern;
    /**
     * Amount released by the last update: release after deficit, overflow and storage limits plus
     * the pattern drain; 0 after an early reset.
     */
    private double lastOutflow;
    /**
     * One-character step flag. It is blank at the start of each update and becomes 'R' or 'D' from
     * the percolation-rate branch. It is overwritten by 'A' or 'S' when evapValue does not exceed
     * both rainThreshold and fieldCapacity. An update that returns early keeps whichever flag it
     * last set.
     */
    private StringBuffer flagBuffer = new StringBuffer();

    public SoilMoistureAccounting() {
        // setLength(1) pads with a null character, which setCharAt then replaces, so the buffer
        // holds exactly one character before the first update.
        flagBuffer.setLength(1);
        flagBuffer.setCharAt(0, ' ');
    }

    double getStorage() {
        return storage;
    }

    double getBaseflow() {
        return baseflow;
    }

    double getSurfaceStorage() {
        return surfaceStorage;
    }

    double getDeficit() {
        return deficit;
    }

    double getInterflow() {
        return interflow;
    }

    double getLastOutflow() {
        return lastOutflow;
    }

    double getOverflow() {
        return overflow;
    }

    /**
     * Sets the carried state values that checkParameters requires; update overwrites them on every
     * successful step.
     */
    void setStorage(double value) {
        storage = value;
    }

    void setBaseflow(double value) {
        baseflow = value;
    }

    void setSurfaceStorage(double value) {
        surfaceStorage = value;
    }

    void setDeficit(double value) {
        deficit = value;
    }

    void setInterflow(double value) {
        interflow = value;
    }

    void setOverflow(double value) {
        overflow = value;
    }

    /**
     * Parameters are stored as given with no range check; update reads the current values on each
     * call.
     */
    void setFieldCapacity(double value) {
        fieldCapacity = value;
    }

    void setPercolationRate(double value) {
        percolationRate = value;
    }

    void setPercolationThreshold(double value) {
        percolationThreshold = value;
    }

    void setIntensityThreshold(double value) {
        intensityThreshold = value;
    }

    void setDefaultRate(double value) {
        defaultRate = value;
    }

    void setLagHours(double value) {
        lagHours = value;
    }

    void setRecessionRate(double value) {
        recessionRate = value;
    }

    void setRatioPercent(double value) {
        ratioPercent = value;
    }

    void setBaseRate(double value) {
        baseRate = value;
    }

    void setRainThreshold(double value) {
        rainThreshold = value;
    }

    void setSeasonalLimit(double value) {
        seasonalLimit = value;
    }

    /**
     * A table or pattern left null is not an error: update and routeSurface then use the fallback
     * passed to lookupTable or lookupPattern for it.
     */
    void setSeasonalTable(PairedDataTable value) {
        seasonalTable = value;
    }

    void setDischargePattern(AnnualPattern value) {
        dischargePattern = value;
    }

    void setTensionPattern(AnnualPattern value) {
        tensionPattern = value;
    }

    void setImperviousPattern(AnnualPattern value) {
        imperviousPattern = value;
    }

    void setEvapPattern(AnnualPattern value) {
        evapPattern = value;
    }

    void setPercolationTable(PairedDataTable value) {
        percolationTable = value;
    }

    void setTensionTable(PairedDataTable value) {
        tensionTable = value;
    }

    void setRainTable(PairedDataTable value) {
        rainTable = value;
    }

    void setEvapTable(PairedDataTable value) {
        evapTable = value;
    }

    /**
     * Returns 0 on success, including the early reset when storage plus routed inflow is not
     * positive. Returns -1 when a state value is unset or a lookup fails. State already changed
     * earlier in a failing call, such as interflow or baseflow, is kept and not rolled back.
     */
    public int update(HecTime time, double duration, double evapValue, double rainValue) {
        doubleContainer second = new doubleContainer();
        int result = 0;
        result = checkParameters();
        if (result < 0) {
            return result;
        }
        // duration is turned into days by dividing by 24, so a duration of 6 gives days 0.25 for
        // the recession and drain rates.
        double days = duration / 24.0;
        double intensity = 0.0;
        double runoff = 0.0;
        double tensionValue = 0.0;
        double groundwaterRunoff = 0.0;
        double base = 0.0;
        double percolationAmount = 0.0;
        double percolationRateValue = 0.0;
        double residualStorage = 0.0;
        double stepa1 = 0.0;
        double stepa2 = 0.0;
        double stepb1 = 0.0;
        double percolationLag = 0.0;
        double talpha = 0.0;
        double communication = 0.0;
        double tNewStorage = 0.0;
        flagBuffer.setCharAt(0, ' ');
        // Negative inflow is treated as none before routing, so it can never draw storage down.
        if (rainValue < 0.0) {
            rainValue = 0.0;
        }
        second.value = rainValue;
        // routeSurface replaces second.value with the part of the inflow not held in interflow.
        // Every later step uses that routed amount, not rainValue.
        result = routeSurface(rainValue, evapValue, time, days, second);
        if (result < 0) {
            return result;
        }
        // duration divides here and again in 24.0 / duration below, so it must be non-zero.
        intensity = second.value / duration;
        if (storage + second.value > 0.0) {
            // Baseflow decays by recessionRate per day and gains the evapValue excess over
            // fieldCapacity, floored at 0. For example, baseflow 10, recessionRate 0.9, days 1,
            // evapValue 5 and fieldCapacity 3 give 9 + 2 = 11; with evapValue 1 the result is 9 -
            // 2 = 7.
            baseflow = baseflow * Math.pow(recessionRate, days) + (evapValue - fieldCapacity) * days;
            if (baseflow < 0.0) {
                baseflow = 0.0;
            }
        } else {
            baseflow = 0.0;
        }
        // For example, with the tension table giving 0.4 and the evapPattern giving 50, the 'D'
        // branch yields a rate of 0.2. Without a tension table the fallback is 0, so the rate is
        // 0.
        if (intensity > intensityThreshold) {
            percolationRateValue = baseRate + 0.168 * intensity;
            flagBuffer.setCharAt(0, 'R');
        } else {
            tensionValue = lookupTable(tensionTable, baseflow, 0.0);
            if (tensionValue == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21550, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            runoff = lookupPattern(evapPattern, time, 100.0);
            if (runoff == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21551, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            percolationRateValue = tensionValue * (runoff / 100.0);
            flagBuffer.setCharAt(0, 'D');
        }

        // Below the threshold, surfaceStorage moves toward evapValue by percolationRate raised to
        // 24 / duration, capped at fieldCapacity. For example, surfaceStorage 2, evapValue 4,
        // percolationRate 0.5 and duration 24 give 2 + 0.5 * 2 = 3.
        if (intensity > percolationThreshold) {
            surfaceStorage = Math.min(evapValue, fieldCapacity);
        } else {
            surfaceStorage += Math.pow(percolationRate, 24.0 / duration) * (evapValue - surfaceStorage);
            if (surfaceStorage > fieldCapacity) {
                surfaceStorage = fieldCapacity;
            }
        }

        // If storage plus routed input is not positive, the state is zeroed, surfaceStorage
        // returns to fieldCapacity, interflow is kept, and 0 is returned without the later steps.
        // Otherwise storage includes the input from here on and is positive.
        if (storage + second.value <= 0.0) {
            storage = 0.0;
            baseflow = 0.0;
            surfaceStorage = fieldCapacity;
            deficit = 0.0;
            overflow = 0.0;
            lastOutflow = 0.0;
            return 0;
        } else {
            storage += second.value;
        }

        // The release grows with the evapValue excess over fieldCapacity per 24 units of duration
        // and never exceeds storage. For example, rate 0.2, evapValue 5, fieldCapacity 3 and
        // duration 12 give 0.2 * 2 / 24 * 12 = 0.2.
        if (evapValue > rainThreshold && evapValue > fieldCapacity) {
            if (storage > 0.0) {
                groundwaterRunoff = percolationRateValue * ((evapValue - fieldCapacity) / 24.0) * duration;
                if (groundwaterRunoff > storage) {
                    groundwaterRunoff = storage;
                }
            } else {
                groundwaterRunoff = storage = deficit = baseflow = 0.0;
                surfaceStorage = fieldCapacity;
                overflow = 0.0;
            }
        } else {
            // Without an excess over both limits, the routed input is kept out of this step's
            // release and the flag becomes 'A'; 'S' marks a step that had no routed input.
            if (second.value > 0.0) {
                second.value = 0.0;
                flagBuffer.setCharAt(0, 'A');
            } else {
                flagBuffer.setCharAt(0, 'S');
            }

            // When evapValue is at most fieldCapacity, deficit changes by the percolation-table
            // rate at surfaceStorage times (evapValue - surfaceStorage) over 24, for the full
            // duration. For example, base 0.5, evapValue 2, surfaceStorage 3 and duration 24
            // change it by -0.5, which makes it negative.
            if (evapValue <= fieldCapacity) {
                groundwaterRunoff = 0.0;
                residualStorage = 0.0;
                stepa1 = 0.0;
                base = lookupTable(percolationTable, surfaceStorage, 0.0);
                if (base == -Float.MAX_VALUE) {
                    Object[] args = new Object[1];
                    args[0] = time;
                    ErrorProcessor.notifyError(21552, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                percolationAmount = (evapValue - surfaceStorage) * base / 24.0;
                deficit += percolationAmount * duration;
            } else {
                groundwaterRunoff = percolationRateValue * (evapValue - fieldCapacity) / 24.0 * duration;
                if (groundwaterRunoff > storage) {
                    groundwaterRunoff = storage;
                }
            }
        }

        // Candidate release before the deficit and overflow adjustments; it is 0 whenever the
        // branch above zeroed the routed input and set no runoff.
        tNewStorage = groundwaterRunoff + second.value;

        // Only a negative deficit is carried forward, and it absorbs the release first. For
        // example, deficit -3 with release 2 leaves -1 and 0, while deficit -3 with release 5
        // leaves 0 and 2. A deficit that is not negative is cleared.
        if (deficit < 0.0) {
            if (deficit + tNewStorage <= 0.0) {
                communication = tNewStorage;
                deficit += tNewStorage;
                tNewStorage = 0.0;
            } else {
                tNewStorage += deficit;
                communication = deficit;
                deficit = 0.0;
            }
        } else {
            deficit = 0.0;
            communication = 0.0;
        }

        // overflow fills from the release up to stepa2 = storage * ratioPercent / 100, and
        // anything beyond that cap goes back into the release. With a cap of 10: overflow 4 and
        // release 3 give 7 and 0; overflow 8 and release 5 give 10 and 3; overflow 12 and release
        // 0 give 10 and 2.
        if (storage > 0.0) {
            stepa2 = storage * ratioPercent / 100.0;
            stepb1 = overflow;

            if (stepa2 > overflow) {
                overflow += tNewStorage;
                if (stepa2 > overflow) {
                    tNewStorage = 0.0;
                    communication = overflow - stepb1;
                } else {
                    tNewStorage = overflow - stepa2;
                    overflow = stepa2;
                    communication = overflow - stepb1;
                }
            } else {
                tNewStorage += overflow - stepa2;
                overflow = stepa2;
            }
        } else {
            overflow = 0.0;
            stepa2 = 0.0;
        }

        storage -= tNewStorage;

        // If the release exceeds storage, it is cut to what storage held, since adding the
        // negative remainder shrinks it, and all state resets with no drain. For example, storage
        // 4 and release 6 leave a release of 4.
        if (storage < 0.0) {
            tNewStorage += storage;
            storage = 0.0;
            baseflow = 0.0;
            surfaceStorage = fieldCapacity;
            deficit = 0.0;
            overflow = 0.0;
            percolationLag = 0.0;
        } else {
            // Otherwise storage drains by the dischargePattern value at time, or by defaultRate
            // without a pattern, per day. For example, rate 2 over 0.25 days takes 0.5. If storage
            // holds less than that, the drain takes all of it and the state resets.
            talpha = lookupPattern(dischargePattern, time, defaultRate);
            if (talpha == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21553, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            percolationLag = talpha * days;
            if (storage >= percolationLag) {
                storage -= percolationLag;
            } else {
                percolationLag = storage;
                storage = 0.0;
                baseflow = 0.0;
                surfaceStorage = fieldCapacity;
                deficit = 0.0;
                overflow = 0.0;
            }
        }

        // The step's output is the adjusted release plus the drain.
        lastOutflow = tNewStorage + percolationLag;
        return 0;
    }

    /**
     * Each of the six state values still at its unset marker is reported separately, so all
     * missing values show in one pass before -1 is returned.
     */
    private int checkParameters() {
        int hasError = 0;
        Object[] arg = null;
        if (deficit == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21559, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (surfaceStorage == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21560, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (interflow == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21561, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (overflow == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21562, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (baseflow == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21563, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (storage == -Float.MAX_VALUE) {
            ErrorProcessor.notifyError(21564, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            hasError++;
        }

        if (hasError > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Writes the amount that passes on into second.value on every path that returns 0, and keeps
     * the held part in interflow.
     */
    private int routeSurface(double inflow, double evapValue, HecTime time, double days, doubleContainer second) {
        double talpha = 0.0;
        double alphaPercent = 0.0;
        double talphaProcess = 0.0;
        double alphaEvap = 0.0;
        double talphaEvap = 0.0;
        double talphaRain = 0.0;
        double alphaRain = 0.0;
        double talphaSeasonal = 0.0;

        // interflow can rise only to talphaProcess, which is the tensionPattern value at time or
        // lagHours without a pattern.
        if (seasonalFraction <= seasonalLimit) {
            talphaProcess = lookupPattern(tensionPattern, time, lagHours);
            if (talphaProcess == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21554, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            if (talphaProcess == -Float.MAX_VALUE) {
                return -1;
            }
            // alphaPercent is the room left below that level. For example, with a level of 5,
            // interflow 3 and inflow 4, room 2 is filled, 2 passes on, and interflow becomes 5.
            // With no room, interflow is set to the level, which lowers it if it was above, and
            // all inflow passes.
            alphaPercent = talphaProcess - interflow;
            if (alphaPercent <= 0.0) {
                talphaEvap = 0.0;
                interflow = talphaProcess;
                second.value = inflow;
            } else {
                if (alphaPercent >= inflow) {
                    talphaEvap = inflow;
                    second.value = 0.0;
                    interflow += talphaEvap;
                } else {
                    second.value = inflow - alphaPercent;
                    talphaEvap = alphaPercent;
                    interflow = talphaProcess;
                }
            }

            // Held water is then depleted by the evapTable value per day times three fractions:
            // rainTable at inflow per day, imperviousPattern and seasonalTable. Each fraction is a
            // percentage divided by 100, with 100 as the fallback when its table is missing.
            // Without an evapTable the fallback is 0, so nothing is depleted.
            alphaEvap = lookupTable(evapTable, evapValue, 0.0);
            if (alphaEvap == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21555, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            alphaEvap *= days;
            talphaRain = inflow / days;
            alphaRain = lookupTable(rainTable, talphaRain, 100.0);
            if (alphaRain == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21556, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            alphaRain /= 100.0;
            talpha = lookupPattern(imperviousPattern, time, 100.0);
            if (talpha == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21557, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            talpha /= 100.0;
            talphaSeasonal = lookupTable(seasonalTable, seasonalFraction, 100.0);
            if (talphaSeasonal == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = time;
                ErrorProcessor.notifyError(21558, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            talphaSeasonal /= 100.0;
            talphaEvap = alphaEvap * alphaRain * talpha * talphaSeasonal;

            // Depletion larger than interflow empties it rather than leaving it negative. For
            // example, 2 per day over 0.5 days with all fractions at 1 takes 1 from interflow 5,
            // leaving 4.
            if (interflow < talphaEvap) {
                talphaProcess = interflow;
                interflow = 0.0;
            } else {
                interflow -= talphaEvap;
            }
        } else {
            second.value = inflow;
            talphaEvap = 0.0;
            interflow = 0.0;
            talphaProcess = 0.0;
            talphaEvap = 0.0;
        }

        return 0;
    }

    /**
     * Update and routeSurface treat a -Float.MAX_VALUE result from either helper as a failed
     * lookup; a null source simply yields the fallback.
     */
    private double lookupTable(PairedDataTable table, double x, double fallback) {
        if (table == null) {
            return fallback;
        } else {
            return table.interpolate(x, 1);
        }
    }

    private double lookupPattern(AnnualPattern pattern, HecTime time, double fallback) {
        if (pattern == null) {
            return fallback;
        } else {
            return pattern.getValue(time, 1);
        }
    }

}

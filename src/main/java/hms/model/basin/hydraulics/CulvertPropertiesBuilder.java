/*
 * Turns a culvert diameter and a target height into a table of depth, top width, wetted perimeter,
 * area and centroid height. computeProperties runs buildProfile and then toHydraulicProperties on
 * a shared singleton. buildProfile takes the outline of a tabulated diameter from
 * buildSizeProfile, scaling it or blending two outlines for diameters between table entries, then
 * fits it to the target height. buildSizeProfile draws one half of the outline from circular arcs,
 * adds the crown point and mirrors that half across the vertical axis. toHydraulicProperties then
 * walks the half from the bottom point up to the crown, pairing each point with its mirror.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.ModelSettings;

import java.text.NumberFormat;

/**
 * Builds a CulvertHydraulicProperties from tabulated culvert profiles.
 *
 * @see CulvertHydraulicProperties
 */
public class CulvertPropertiesBuilder {
    //culvert diameters represented in profiles
    double[] diameters = {12.0, 14.0, 16.0, 20.0, 24.0, 28.0, 32.0, 36.0, 42.0};
    /**
     * Shared builder used by the static entry point; its only field is the diameter table, which
     * the methods never write, so calls share no changing state.
     */
    private static CulvertPropertiesBuilder INSTANCE = new CulvertPropertiesBuilder();

    private CulvertPropertiesBuilder() {
        //Does nothing
    }

    /**
     * Constructs the CulvertHydraulicProperties
     *
     * @param diameter The culvert diameter.
     * @param relicCulvertHeight the height the profile is fitted to; a taller profile is scaled
     * down, a lower one is raised and closed by a bottom line.
     * @return a CulvertHydraulicProperties
     **/
    static CulvertHydraulicProperties computeProperties(double diameter, double relicCulvertHeight) {
        // The outline has its right half first, its crown at the middle index and the mirrored
        // half last, which is the layout toHydraulicProperties reads.
        ProfilePoints profile = INSTANCE.buildProfile(diameter, relicCulvertHeight);
        return INSTANCE.toHydraulicProperties(profile);
    }

    /**
     * Gets the outline in one of four ways: shrink the smallest tabulated outline, enlarge the
     * largest, use an exact match, or blend the two neighbouring outlines. Each way reports a note
     * naming the tabulated diameters used, and the result is then fitted to relicCulvertHeight.
     */
    private ProfilePoints buildProfile(double diameter, double relicCulvertHeight) {
        // Replaced in each branch below; buildSizeProfile fills profileHeight, which is rescaled
        // together with the points.
        ProfilePoints profile = new ProfilePoints(this, 1);
        doubleContainer profileHeight = new doubleContainer();
        int LEN = diameters.length;

        // Formats the diameters and heights passed to the notes, using the model locale and at
        // most four fraction digits.
        NumberFormat nf = NumberFormat.getNumberInstance(ModelSettings.getLocale());
        nf.setMaximumFractionDigits(4);

        // Below the table the 12 outline is shrunk uniformly; for diameter 10, every coordinate is
        // scaled by 10/12 and the height goes from 3.0 to 2.5.
        if (diameter < diameters[0]) {
            profile = this.buildSizeProfile(diameters[0], profileHeight);
            //Adjust profile to diameter
            for (int i = 0; i < profile.count; i++) {
                profile.points[i].x *= diameter / diameters[0];
                profile.points[i].y *= diameter / diameters[0];
            }
            profileHeight.value *= (diameter / diameters[0]);
            ErrorProcessor.notifyError(42680, new Object[]{nf.format(diameters[0])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else if (diameter > diameters[diameters.length - 1]) {
            profile = this.buildSizeProfile(diameters[LEN - 1], profileHeight);
            //Adjust profile to diameter
            for (int i = 0; i < profile.count; i++) {
                profile.points[i].x *= diameter / diameters[LEN - 1];
                profile.points[i].y *= diameter / diameters[LEN - 1];
            }
            profileHeight.value *= diameter / diameters[LEN - 1];
            ErrorProcessor.notifyError(42681, new Object[]{nf.format(diameters[LEN - 1])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else {
            // The exact-match test comes before the bracket test. The index i + 1 is therefore
            // only reached while diameter is below the last entry.
            for (int i = 0; i < LEN; i++) {
                if (diameter == diameters[i]) {
                    profile = this.buildSizeProfile(diameter, profileHeight);
                    ErrorProcessor.notifyError(42684, new Object[]{nf.format(diameters[i])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                    break;
                } else if (diameter > diameters[i] && diameter < diameters[i + 1]) {
                    doubleContainer botProfileHeight = new doubleContainer();
                    doubleContainer topProfileHeight = new doubleContainer();
                    ProfilePoints botCurve = this.buildSizeProfile(diameters[i], botProfileHeight);
                    ProfilePoints topCurve = this.buildSizeProfile(diameters[i + 1], topProfileHeight);
                    // Linear blend weight. Diameter 18 lies between 16 and 20, so interpFactor is
                    // 0.5 and the height is 0.5*3.53 + 0.5*4.13 = 3.83. Each point is the matching
                    // blend of its two tabulated counterparts, which relies on both outlines
                    // having the same point count and order.
                    double interpFactor = (diameter - diameters[i]) / (diameters[i + 1] - diameters[i]);
                    double complement = 1 - interpFactor;
                    profileHeight.value = botProfileHeight.value * complement + topProfileHeight.value * interpFactor;
                    profile = new ProfilePoints(this, topCurve.count);
                    for (int j = 0; j < profile.count; j++) {
                        profile.points[j].x = botCurve.points[j].x * complement + topCurve.points[j].x * interpFactor;
                        profile.points[j].y = botCurve.points[j].y * complement + topCurve.points[j].y * interpFactor;
                    }
                    ErrorProcessor.notifyError(42682, new Object[]{nf.format(diameters[i]), nf.format(diameters[i + 1])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                    break;
                }
            }
        }
        // A profile taller than the target is squashed vertically: a height of 4.13 with a target
        // of 3.0 multiplies each y by about 0.726. The note reports the height before it is
        // overwritten, and setting it to the target keeps the next test false.
        if (profileHeight.value > relicCulvertHeight) {
            double adj = relicCulvertHeight / profileHeight.value;
            for (int i = 0; i < profile.count; i++) {
                profile.points[i].y *= adj;
            }
            ErrorProcessor.notifyError(42683, new Object[]{nf.format(profileHeight.value)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            profileHeight.value = relicCulvertHeight;
        }
        // A profile lower than the target is raised by the difference and closed with (diameter/2,
        // 0) first and (-diameter/2, 0) last, giving count + 2 points. For a height of 3.0 and a
        // target of 4.0, every point moves up 1.0. The added ends keep each point paired with its
        // mirror, and a height equal to the target returns the profile unchanged.
        if (profileHeight.value < relicCulvertHeight) {
            ProfilePoints filled = new ProfilePoints(this, profile.count + 2);
            int i = 0;
            filled.points[i].x = diameter / 2.0;
            filled.points[i].y = 0.0;
            i++;
            double adj = relicCulvertHeight - profileHeight.value;
            for (int j = 0; j < profile.count; j++) {
                filled.points[i].x = profile.points[j].x;
                filled.points[i].y = profile.points[j].y + adj;
                i++;
            }
            filled.points[i].x = -diameter / 2.0;
            filled.points[i].y = 0.0;
            return filled;
        } else {
            return profile;
        }
    }

    /**
     * Points per half outline before the crown. buildSizeProfile allocates 2 * segmentCount + 1
     * points, so each size case must supply exactly segmentCount arc points.
     */
    private static final int segmentCount = 25;

    /**
     * Only the listed integer diameters have a case. The arcs fill indices 0 to segmentCount - 1
     * on the right side, starting at y = 0 and climbing toward the crown.
     */
    private ProfilePoints buildSizeProfile(double diameter, doubleContainer profileHeight) {
        int halfOutlineCount = segmentCount;
        ProfilePoints outline = new ProfilePoints(this, 2 * segmentCount + 1); //culvert outline
        // Reset because addArcPoints appends by incrementing count, which the constructor set to
        // the full length.
        outline.count = 0;
        int[] curveCounts = new int[3];
        double[] curveRadaii = new double[3];
        double[] curveStartX = new double[3];
        double[] curveStartY = new double[3];
        double[] curveAngle = new double[3];
        double[] deltaAngle = new double[3];

        // arc parameters (point count, radius, center, start angle, angle step) for each tabulated size
        switch ((int) diameter) {
            // Two-arc case. First come 12 points on a radius 2.5 arc whose angle-0 point is
            // (diameter/2, 0). Then 13 points follow on a radius 15 arc, starting at 73.74 degrees
            // where the first sweep ends; this arc is centred on the axis at height - 15, so at 90
            // degrees it would reach (0, height).
            case 12:
                profileHeight.value = 3.0;
                curveCounts[0] = segmentCount / 2;
                curveCounts[1] = segmentCount - curveCounts[0];

                curveRadaii[0] = 2.50;
                curveStartX[0] = diameter / 2.0 - curveRadaii[0];
                curveStartY[0] = 0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(73.74) / curveCounts[0];

                curveRadaii[1] = 15.00;
                curveStartX[1] = 0.0;
                curveStartY[1] = profileHeight.value - curveRadaii[1];
                curveAngle[1] = Math.toRadians(73.74);
                deltaAngle[1] = Math.toRadians(16.26) / curveCounts[1];
                break;
            case 14:
                profileHeight.value = 3.0;
                curveCounts[0] = segmentCount / 2;
                curveCounts[1] = segmentCount - curveCounts[0] - 1; //one point is added after the arcs

                curveRadaii[0] = 2.50;
                curveStartX[0] = 6.0 - curveRadaii[0];
                curveStartY[0] = 0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(73.74) / curveCounts[0];

                curveRadaii[1] = 15.00;
                curveStartX[1] = 0.0;
                curveStartY[1] = profileHeight.value - curveRadaii[1];
                curveAngle[1] = Math.toRadians(73.74);
                deltaAngle[1] = Math.toRadians(16.26) / curveCounts[1];
                break;
            case 16:
                profileHeight.value = 3.5300000000000002;
                curveCounts[0] = segmentCount / 2;
                curveCounts[1] = segmentCount - curveCounts[0];

                curveRadaii[0] = 3.00;
                curveStartX[0] = diameter / 2.0 - curveRadaii[0];
                curveStartY[0] = 0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(65.85) / curveCounts[0];

                curveRadaii[1] = 12.59 / Math.toRadians(28.85);
                curveStartX[1] = 0.0;
                curveStartY[1] = profileHeight.value - curveRadaii[1];
                curveAngle[1] = Math.toRadians(75.575);
                deltaAngle[1] = Math.toRadians(14.425) / curveCounts[1];
                break;
            case 20:
                profileHeight.value = 4.13;
                curveCounts[0] = segmentCount / 2;
                curveCounts[1] = segmentCount - curveCounts[0];

                curveRadaii[0] = 3.00;
                curveStartX[0] = diameter / 2.0 - curveRadaii[0];
                curveStartY[0] = 0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(65.85) / curveCounts[0];

                curveRadaii[1] = 16.77 / Math.toRadians(38.43);
                curveStartX[1] = 0.0;
                curveStartY[1] = profileHeight.value - curveRadaii[1];
                curveAngle[1] = Math.toRadians(70.785);
                deltaAngle[1] = Math.toRadians(19.215) / curveCounts[1];
                break;
            case 24:
                profileHeight.value = 4.93;
                curveCounts[0] = segmentCount / 2;
                curveCounts[1] = segmentCount - curveCounts[0];

                curveRadaii[0] = 3.00;
                curveStartX[0] = diameter / 2 - curveRadaii[0];
                curveStartY[0] = 0.0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(65.85) / curveCounts[0];

                curveRadaii[1] = 21.07 / Math.toRadians(48.29);
                curveStartX[1] = 0.0;
                curveStartY[1] = profileHeight.value - curveRadaii[1];
                curveAngle[1] = Math.toRadians(65.855);
                deltaAngle[1] = Math.toRadians(24.145) / curveCounts[1];
                break;
            case 28:
                profileHeight.value = 5.75;
                // Three-arc case: 8 + 8 + 9 points make segmentCount. The last arc is centred on
                // the axis at height minus its radius, and its sweep ends at 90 degrees, where it
                // meets the crown.
                curveCounts[0] = segmentCount / 3;
                curveCounts[1] = segmentCount / 3;
                curveCounts[2] = segmentCount - curveCounts[0] - curveCounts[1];

                curveRadaii[0] = 4.0;
                curveStartX[0] = diameter / 2 - curveRadaii[0];
                curveStartY[0] = 0.0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(56.39) / curveCounts[0];

                curveRadaii[1] = 10.0;
                curveStartX[1] = diameter / 2 - 1.79 - 5.535;
                curveStartY[1] = profileHeight.value - 1.00 - 1.42 - 8.328;
                curveAngle[1] = Math.toRadians(56.39);
                deltaAngle[1] = Math.toRadians(20.75) / curveCounts[1];

                curveRadaii[2] = 17.96 / Math.toRadians(25.73);
                curveStartX[2] = 0.0;
                curveStartY[2] = profileHeight.value - curveRadaii[2];
                curveAngle[2] = Math.toRadians(77.135);
                deltaAngle[2] = Math.toRadians(12.865) / curveCounts[2];
                break;
            case 32:
                profileHeight.value = 6.51;
                curveCounts[0] = segmentCount / 3;
                curveCounts[1] = segmentCount / 3;
                curveCounts[2] = segmentCount - curveCounts[0] - curveCounts[1];

                curveRadaii[0] = 4.0;
                curveStartX[0] = diameter / 2 - curveRadaii[0];
                curveStartY[0] = 0.0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(50.37) / curveCounts[0];

                curveRadaii[1] = 10.0;
                curveStartX[1] = diameter / 2 - 1.44 - 6.378;
                curveStartY[1] = profileHeight.value - 1.52 - 1.92 - 7.702;
                curveAngle[1] = Math.toRadians(50.37);
                deltaAngle[1] = Math.toRadians(23.81) / curveCounts[1];

                curveRadaii[2] = 22.09 / Math.toRadians(31.64);
                curveStartX[2] = 0.0;
                curveStartY[2] = profileHeight.value - curveRadaii[2];
                curveAngle[2] = Math.toRadians(74.18);
                deltaAngle[2] = Math.toRadians(15.82) / curveCounts[2];
                break;
            case 36:
                profileHeight.value = 7.39;
                curveCounts[0] = segmentCount / 3;
                curveCounts[1] = segmentCount / 3;
                curveCounts[2] = segmentCount - curveCounts[0] - curveCounts[1];
                curveRadaii[0] = 4;
                curveStartX[0] = diameter / 2.0 - curveRadaii[0];
                curveStartY[0] = 0.0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(44.88) / curveCounts[0];

                curveRadaii[1] = 10.0;
                curveStartX[1] = diameter / 2.0 - 1.16 - 7.086;
                curveStartY[1] = profileHeight.value - 2.17 - 2.40 - 7.056;
                curveAngle[1] = Math.toRadians(44.88);
                deltaAngle[1] = Math.toRadians(26.16) / curveCounts[1];

                curveRadaii[2] = 26.48 / Math.toRadians(37.93);
                curveStartX[2] = 0.0;
                curveStartY[2] = profileHeight.value - curveRadaii[2];
                curveAngle[2] = Math.toRadians(71.035);
                deltaAngle[2] = Math.toRadians(18.965) / curveCounts[2];
                break;
            case 42:
                profileHeight.value = 9.1875;
                curveCounts[0] = segmentCount / 3;
                curveCounts[1] = segmentCount / 3;
                curveCounts[2] = segmentCount - curveCounts[0] - curveCounts[1];

                curveRadaii[0] = 4;
                curveStartX[0] = diameter / 2.0 - curveRadaii[0];
                curveStartY[0] = 0.0;
                curveAngle[0] = 0.0;
                deltaAngle[0] = Math.toRadians(33.55) / curveCounts[0];

                curveRadaii[1] = 10.0;
                curveStartX[1] = diameter / 2.0 - 9.00;
                curveStartY[1] = -3.3125;
                curveAngle[1] = Math.toRadians(33.55);
                deltaAngle[1] = Math.toRadians(32.87) / curveCounts[1];

                curveRadaii[2] = 40.0;
                curveStartX[2] = 0.0;
                curveStartY[2] = profileHeight.value - curveRadaii[2];
                curveAngle[2] = Math.toRadians(66.420);
                deltaAngle[2] = Math.toRadians(23.58) / curveCounts[2];
                break;
        }

        outline.count = 0;
        // For the two-arc sizes curveCounts[2] stays 0, so the third call appends nothing.
        for (int j = 0; j < 3; j++) {
            this.addArcPoints(curveStartX[j], curveStartY[j], curveRadaii[j], curveAngle[j], deltaAngle[j], curveCounts[j], outline);
        }
        // The 14 case reuses the arc geometry of the 12 case (start x of 6 - 2.5) shifted right by
        // 1. Because its second arc has one point fewer, it then appends a 25th point at x = 0.5,
        // level with the last arc point.
        if (diameter == 14) {
            for (int j = 0; j < outline.count; j++) {
                outline.points[j].x += 1;
            }
            outline.count++;
            outline.points[outline.count - 1].x = 0.50;
            outline.points[outline.count - 1].y = outline.points[outline.count - 1 - 1].y;
        }

        // Compute crown point
        outline.points[halfOutlineCount].x = 0.0;
        // The last arc stops one step short of 90 degrees, so this point at (0, height) completes
        // the curve.
        outline.points[halfOutlineCount].y = profileHeight.value;
        outline.count = halfOutlineCount * 2 + 1;

        // Mirror the first half onto the other side
        int endOffset = outline.count;
        // Point j is copied with negated x to index 2*segmentCount - j; with segmentCount 25,
        // point 3 lands at index 47. Index 0 and the last index are therefore the two bottom
        // points, and each point pairs with its mirror.
        for (int j = 0; j < halfOutlineCount; j++) {
            outline.points[endOffset - 1 - j].x = -outline.points[j].x;
            outline.points[endOffset - 1 - j].y = outline.points[j].y;
        }

        return outline;
    }

    /**
     * Appends count points on the circle centred at (startX, startY), with angles in radians. The
     * end angle itself is never reached: 12 steps of 73.74/12 degrees stop at 67.595 degrees.
     */
    private void addArcPoints(double startX, double startY, double radius, double angle, double deltaAngle, int count, ProfilePoints outline) {
        for (int j = 0; j < count; j++) {
            outline.count++;
            outline.points[outline.count - 1].x = startX + radius * Math.cos(angle);
            outline.points[outline.count - 1].y = startY + radius * Math.sin(angle);
            angle += deltaAngle;
        }
    }

    /**
     * Makes one row per point from the bottom up to the crown. A 51-point outline gives 26 rows
     * and a filled 53-point one gives 27, so in both cases the last row is the crown.
     */
    private CulvertHydraulicProperties toHydraulicProperties(ProfilePoints profile) {
        int len = profile.count;
        int nRows = len / 2 + 1;
        CulvertHydraulicProperties props = new CulvertHydraulicProperties(nRows);

        props.depth[0] = 0.0;
        // Row 0 is the floor. Its width, between point 0 and its mirror, also starts the wetted
        // perimeter.
        props.topWidth[0] = profile.points[0].x - profile.points[len - 1].x;
        props.wetPerimeter[0] = props.topWidth[0];
        props.area[0] = 0.0;
        props.centroid[0] = 0.0;

        for (int j = 1; j < nRows; j++) {
            // Depth adds up vertical steps, so it is measured from point 0. Top width pairs point
            // j with point len - 1 - j, and the area grows by a trapezoid: widths 12 and 11.6 over
            // a dy of 0.1 add 1.18.
            double dy = profile.points[j].y - profile.points[j - 1].y;
            props.depth[j] = props.depth[j - 1] + dy;
            props.topWidth[j] = profile.points[j].x - profile.points[len - 1 - j].x;
            props.area[j] = props.area[j - 1] + .5 * (props.topWidth[j] + props.topWidth[j - 1]) * dy;
            double aDiff = profile.points[j].x - profile.points[j - 1].x;
            double bDiff = profile.points[j].y - profile.points[j - 1].y;
            double wetPerimeter = Math.sqrt(Math.pow(aDiff, 2) + Math.pow(bDiff, 2));
            // Adds the slanted segment length twice, once for each side.
            props.wetPerimeter[j] = props.wetPerimeter[j - 1] + 2 * wetPerimeter;
            // The centroid is the height of the area's centre above point 0. Each new strip adds
            // the moment of a rectangle of the narrower width at mid-strip, plus a triangle of the
            // width change. That triangle's centre sits dy/3 above the strip bottom when the
            // section narrows upward and 2dy/3 when it widens.
            double varOldMoment = props.centroid[j - 1] * props.area[j - 1];
            double varNewMoment;
            if (props.topWidth[j] <= props.topWidth[j - 1]) {
                varNewMoment = varOldMoment + props.topWidth[j] * dy * (props.depth[j - 1] + dy / 2)
                        + .5 * (props.topWidth[j - 1] - props.topWidth[j]) * dy * (props.depth[j - 1] + (dy / 3));
            } else {
                varNewMoment = varOldMoment + props.topWidth[j - 1] * dy * (props.depth[j - 1] + dy / 2)
                        + .5 * (props.topWidth[j] - props.topWidth[j - 1]) * dy * (props.depth[j - 1] + (2 * dy / 3));
            }
            props.centroid[j] = varNewMoment / props.area[j];
        }
        return props;
    }
}

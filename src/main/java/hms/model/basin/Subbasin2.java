/*
 * Models one subbasin element. It owns up to two canopy, surface and loss components plus one
 * transform, baseflow and erosion component, builds each from its method enum, and runs them to
 * turn the linked meteorology's input into outflow. The setters swap components, keep their plane
 * positions consistent, and send change notifications to listeners and visitors; each notification
 * marks the element modified and needing update. compute() runs the whole window in the order
 * loss, transform, baseflow, ratio scaling, blending, erosion and residuals, while computeFlow()
 * advances one time step through the same chain. Choosing modified Clark adds a gridded
 * BasinComputation that takes over the loss and transform work, and an elevation band set replaces
 * the plane components when the meteorologic model asks for band control.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.model.precip.AbstractSeriesComponent;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.EndBaseflowMethod;
import hms.model.basin.baseflow.FlowElement;
import hms.model.basin.baseflow.GroundwaterParams;
import hms.model.basin.baseflow.RecessionBaseflowMethod;
import hms.model.basin.baseflow.SmaBaseflow;
import hms.model.basin.baseflow.StandardBaseflow;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.NullCanopy;
import hms.model.basin.canopy.StorageCanopy;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.EndLossComputation;
import hms.model.basin.loss.ExponentialLoss2;
import hms.model.basin.loss.GreenAmptInfiltration;
import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.GriddedScsLoss;
import hms.model.basin.loss.InitialConstantLoss2;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.LossModel;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.loss.SoilElement;
import hms.model.basin.surface.GriddedSurface;
import hms.model.basin.surface.NoSurface;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceStorage;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ModifiedClarkTransform;
import hms.model.basin.transform.NoTransform;
import hms.model.basin.transform.SGraphTransform;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.SnyderTransform2;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.UnitHydrographTransform;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.NoErosion;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.sediment.StreetSolidsWashOffModel;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;
import hms.model.precip.BasinModel;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Extends SedimentMethodListener, whose inherited state (series, area, name, unitSystem,
 * listeners, seriesCache, pairedTable and an inherited routing field) the methods below use
 * throughout.
 */
public class Subbasin2 extends SedimentMethodListener
{
    /**
     * Meteorology subbasin matched by name in linkMeteorology. It supplies input series, the
     * per-step loss, the meteorologic model and its unit system. It is null until linked and after
     * dispose, and most compute paths return -1 while it is null.
     */
    protected hms.model.precip.Subbasin meteorology;

    /**
     * First canopy. setCanopy1Method always makes it active. It sits at position 0 when alone and
     * at position 1 when a second canopy or a kinematic wave transform is present.
     */
    protected Canopy canopy1;

    /**
     * Second canopy, always at position 2. A new one inherits only the active flag of the one it
     * replaces, and setTransformMethod releases it for every transform except kinematic wave.
     */
    protected Canopy canopy2;

    /**
     * First surface, with the same active and position rules as canopy1.
     */
    protected Surface surface1;

    /**
     * Second surface, with the same inheritance and release rules as canopy2.
     */
    protected Surface surface2;

    /**
     * First loss. Validation, compute and the combined series all require it, and changing its
     * method resets both canopies and both surfaces to NONE.
     */
    protected LossMethod loss1;

    /**
     * Second loss. It is kept only under kinematic wave, and compute runs it on its own active
     * flag.
     */
    protected LossMethod loss2;

    /**
     * Transform component. Besides computing runoff, its method decides whether the second
     * components survive and whether the gridded routing exists.
     */
    protected Transform transform;

    /**
     * Baseflow component. Both compute paths run it after the transform.
     */
    protected BaseflowComponent baseflow;

    /**
     * Erosion component. It is ended with dispose() rather than release(), and setTimeWindow,
     * setFPart, onReset and compute use it without a null check.
     */
    protected SedimentMethod erosion;

    /**
     * Cache behind getCanopyCombinedSeries. It is created on first use, rewritten there under
     * kinematic wave with loss2, and dropped by setFPart and dispose.
     */
    protected HmsTimeSeries canopySeries;

    /**
     * Cache behind getSurfaceCombinedSeries, with the same life cycle as canopySeries.
     */
    protected HmsTimeSeries surfaceSeries;

    /**
     * Cache behind getLoss1CombinedSeries, with the same life cycle as canopySeries.
     */
    protected HmsTimeSeries loss1Series;

    /**
     * Cache behind getLoss2CombinedSeries, built from the cumulative loss series.
     */
    protected HmsTimeSeries loss2Series;

    /**
     * Optional multiplier of the outflow. compute applies it through applyRatio only when it is
     * defined.
     */
    protected ParamValue flowRatio;

    /**
     * Second outflow multiplier. The large negative constant it starts with is the unset marker,
     * and both compute and applyRatio skip that value.
     */
    protected double scaleFactor;

    /**
     * Band set that updateElevationBands creates or disposes to match the meteorologic model's
     * band control. When present, it replaces the plane components in compute, computeFlow and
     * writeHeader.
     */
    private BasinElementSet elevationBand = null;

    /**
     * Gridded computation, present only while the transform is modified Clark or when copied from
     * a source that had one. It is what hasRouting reports, and it is distinct from the inherited
     * routing field that compute uses for blending.
     */
    private BasinComputation routing = null;

    /**
     * Name of the observed snow water equivalent gage. setObservedGage stores null as an empty
     * string, so the checks below test its length.
     */
    protected String observedGage;

    /**
     * Cache of the observed snow water equivalent series. loadObservedSwe fills it, and
     * setObservedGage and dispose drop it.
     */
    protected HmsTimeSeries flowSeries;

    /**
     * Cache of the computed-minus-observed residual that computeSweResidual writes. Only
     * setObservedGage and dispose set it back to null.
     */
    protected HmsTimeSeries excessSeries;

    /**
     * True once flowSeries holds gage values for the present window, names and gage.
     * setTimeWindow, setFPart, setNeedsUpdate(true) and setObservedGage clear it, and
     * loadObservedSwe returns at once while it is set.
     */
    protected boolean seriesCurrent = false;

    /**
     * Link from this element to the observed gage. It exists only while that gage is in the data
     * cache, and it is always unlinked before being dropped.
     */
    private PairedTableLink observedGageLink;

    /**
     * Guards for the three method-changed notifications. Each is true only while its visitors run,
     * so a nested call made from a visitor returns at once.
     */
    private boolean canopyNotifying, surfaceNotifying, lossNotifying;

    /** Creates new Subbasin */
    public Subbasin2(String subbasinName, ProjectSettings defaults,
            int unitSystem, SedimentManager manager, double dRow, double dCol,
            double picX, double picY) {
        // Every component field is nulled first, so the set*Method calls below find no old
        // component and build fresh ones from the project defaults.
        super(subbasinName, unitSystem, manager, dRow, dCol, picX, picY);
        meteorology = null;
        canopy1 = null;
        canopy2 = null;
        surface1 = null;
        surface2 = null;
        loss1 = null;
        loss2 = null;
        transform = null;
        baseflow = null;
        erosion = null;

        canopySeries = null;
        surfaceSeries = null;
        loss1Series = null;
        loss2Series = null;
        flowRatio = new ParamValue(ParameterType2.RATIO, this.unitSystem);
        // Starts at the unset marker, so compute applies no scale factor until setScaleFactor is
        // called.
        scaleFactor = -3.4028234663852886E38;
        observedGage = "";
        flowSeries = null;
        excessSeries = null;

        // Order matters here: setLossRate1Method resets both canopies and both surfaces to NONE,
        // so the canopy and surface defaults applied just before it end up replaced by NONE
        // components.
        setCanopy1Method(defaults.getCanopyMethod());
        setSurface1Method(defaults.getSurfaceMethod());
        setLossRate1Method(defaults.getLossMethod());
        setTransformMethod(defaults.getTransformMethod());
        setBaseflowMethod(defaults.getBaseflowMethod());
        setErosionMethod(defaults.getErosionMethod());
        // The nested notifications fired by the setters leave this flag false; it is set again
        // here explicitly.
        lossNotifying = false;
    }

    /*
     * Copy constructor
     */
    public Subbasin2(Subbasin2 rhs) {
        // Copies parameters and components but none of the cached series. The copy has no
        // meteorology and needs linkMeteorology before it can compute.
        super(rhs);
        meteorology = null;
        canopySeries = null;
        surfaceSeries = null;
        loss1Series = null;
        loss2Series = null;
        // A separate ParamValue holding a copy of rhs's value.
        flowRatio = new ParamValue(ParameterType2.RATIO, this.unitSystem);
        // The new ParamValue takes rhs's value, so later edits of either ratio do not reach the
        // other.
        flowRatio.copyFrom(rhs.flowRatio);
        scaleFactor = rhs.scaleFactor;
        observedGage = new String(rhs.observedGage);
        flowSeries = null; // do not copy cached data
        excessSeries = null; // do not copy cached data
        observedGageLink = null;
        // The gage link is rebuilt only when the named gage exists in the data cache; otherwise it
        // stays null, as in setObservedGage.
        if (observedGage != null && observedGage.length() > 0) {
            Gage g = DataCache.getTimeSeries(observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT);
            if (g != null) {
                observedGageLink = new PairedTableLink(this, this, g);
            }
        }
        // A second component is copied only when the source has one. Each copy helper makes this
        // element the owner of the new component.
        canopy1 = copyCanopyElement(rhs.canopy1);
        if (rhs.canopy2 != null) {
            canopy2 = copyCanopyElement(rhs.canopy2);
        }
        surface1 = copySurfaceElement(rhs.surface1);
        if (rhs.surface2 != null) {
            surface2 = copySurfaceElement(rhs.surface2);
        }
        loss1 = copyLossRateElement(rhs.loss1);
        if (rhs.loss2 != null) {
            loss2 = copyLossRateElement(rhs.loss2);
        }
        // These three helpers assign the field themselves and release any component already there,
        // unlike the canopy, surface and loss helpers above.
        transform = copyTransformElement(rhs.transform);
        baseflow = copyBaseflowElement(rhs.baseflow);
        erosion = copyErosionElement(rhs.erosion);
        // routing is copied from the source rather than rebuilt, because copyTransformElement
        // never creates a BasinComputation.
        if (rhs.routing != null) {
            routing = new BasinComputation(this, rhs.routing);
        }
        lossNotifying = false;
    }

    /**
     * Adds nothing to the inherited check.
     */
    @Override
    public boolean hasErrors() {
        boolean ret = super.hasErrors();
        return ret;
    }

    /**
     * Releases every component before the base class disposes, then drops caches, the meteorology
     * and the links. After this the element cannot compute, since erosion and flowRatio are used
     * elsewhere without null checks.
     */
    @Override
    public void dispose() {
        if (canopy1 != null) {
            canopy1.release();
            canopy1 = null;
        }
        if (canopy2 != null) {
            canopy2.release();
            canopy2 = null;
        }
        if (surface1 != null) {
            surface1.release();
            surface1 = null;
        }
        if (surface2 != null) {
            surface2.release();
            surface2 = null;
        }
        if (loss1 != null) {
            loss1.release();
            loss1 = null;
        }
        if (loss2 != null) {
            loss2.release();
            loss2 = null;
        }
        if (transform != null) {
            transform.release();
            transform = null;
        }
        if (baseflow != null) {
            baseflow.release();
            baseflow = null;
        }
        if (erosion != null) {
            erosion.dispose();
            erosion = null;
        }
        flowSeries = null;
        excessSeries = null;
        canopySeries = null;
        surfaceSeries = null;
        loss1Series = null;
        loss2Series = null;
        flowRatio = null;

        meteorology = null;
        routing = null;
        if (observedGageLink != null) {
            observedGageLink.unlink();
            observedGageLink = null;
        }
        // The band set holds its own elements, so it is disposed rather than just dropped.
        if (elevationBand != null) {
            elevationBand.dispose();
            elevationBand = null;
        }
        super.dispose();
    }

    /**
     * True only while a BasinComputation exists; setTransformMethod creates one for modified Clark
     * alone.
     */
    public boolean hasRouting() {
        if (routing != null) {
            return true;
        }
        return false;
    }

    /** A gridded subbasin computes on the grid cells of its modified Clark transform. */
    public boolean isGridded() {
        return hasRouting();
    }

    public BasinComputation getComputation() {
        return routing;
    }

    /**
     * Returns the current canopy untouched when the method already matches, so no notification
     * fires. Otherwise createCanopy releases the old one and builds the new one. Position 0 marks
     * a lone canopy, and 1 or 2 mark the two planes. Listeners get canopyChanged, not the
     * method-change visit.
     */
    public synchronized Canopy setCanopy1Method(CanopyType s) {
        if (canopy1 != null && canopy1.getMethod().equals(s)) {
            return canopy1;
        }
        // createCanopy returns null for a type outside its chain, which the null test below allows
        // for.
        canopy1 = createCanopy(s, canopy1);

        if (canopy1 != null) {
            canopy1.setActive(true);
            if (canopy2 != null) {
                canopy2.setPosition(2);
                canopy1.setPosition(1);
            } else {
                canopy1.setPosition(0);
            }
        }
        notifyCanopyChanged();
        return canopy1;
    }

    /**
     * The new second canopy inherits only the active flag of the one it replaces, so a fresh
     * second canopy starts inactive and takes no part in compute until it is activated. Visitors
     * are told only when canopy1 is absent or the two canopies now differ in method.
     */
    public synchronized Canopy setCanopy2Method(CanopyType s) {
        if (canopy2 != null && canopy2.getMethod().equals(s)) {
            return canopy2;
        }
        boolean useCombo = false;
        if (canopy2 != null) {
            useCombo = canopy2.isActive();
        }
        canopy2 = createCanopy(s, canopy2);
        if (canopy2 != null) {
            canopy2.setActive(useCombo);
            canopy2.setPosition(2);
            if (canopy1 != null) {
                canopy1.setPosition(1);
            }
        }
        if (canopy1 == null || !canopy1.getMethod().equals(canopy2.getMethod())) {
            notifyCanopyMethodChanged();
        }
        return canopy2;
    }

    /**
     * Mirrors setCanopy1Method for the first surface: it is made active, takes position 0 alone or
     * 1 beside surface2, and triggers surfaceChanged.
     */
    public synchronized Surface setSurface1Method(SurfaceType s) {
        if (surface1 != null && surface1.getMethod().equals(s)) {
            return surface1;
        }
        surface1 = createSurface(s, surface1);

        if (surface1 != null) {
            surface1.setActive(true);
            if (surface2 != null) {
                surface2.setPosition(2);
                surface1.setPosition(1);
            } else {
                surface1.setPosition(0);
            }
        }
        notifySurfaceChanged();
        return surface1;
    }

    /**
     * Mirrors setCanopy2Method for the second surface, keeping the replaced surface's active flag
     * and telling visitors only when the two methods differ.
     */
    public synchronized Surface setSurface2Method(SurfaceType s) {
        if (surface2 != null && surface2.getMethod().equals(s)) {
            return surface2;
        }
        boolean useCombo = false;
        if (surface2 != null) {
            useCombo = surface2.isActive();
        }
        surface2 = createSurface(s, surface2);
        if (surface2 != null) {
            surface2.setActive(useCombo);
            surface2.setPosition(2);
            if (surface1 != null) {
                surface1.setPosition(1);
            }
        }
        if (surface1 == null || !surface1.getMethod().equals(surface2.getMethod())) {
            notifySurfaceMethodChanged();
        }
        return surface2;
    }

    /**
     * Besides replacing the first loss, this resets both canopies and both surfaces to NONE
     * through their setters. A missing second canopy or surface is created inactive, which moves
     * canopy1 and surface1 to position 1. Any canopy or surface choice must be applied after this
     * call, and copyFrom relies on that order.
     */
    public synchronized LossMethod setLossRate1Method(LossMethod2 s) {
        if (loss1 != null && loss1.getMethod().equals(s)) {
            return loss1;
        }
        loss1 = createLossRate(s, loss1);
        if (loss1 != null) {
            loss1.setActive(true);
            if (loss2 != null) {
                loss2.setPosition(2);
                loss1.setPosition(1);
            } else {
                loss1.setPosition(0);
            }
        }
        // These setters return early when the component already has method NONE, so only differing
        // components are rebuilt.
        setCanopy1Method(CanopyType.NONE);
        setCanopy2Method(CanopyType.NONE);
        setSurface1Method(SurfaceType.NONE);
        setSurface2Method(SurfaceType.NONE);
        notifyLossMethodChanged();
        return loss1;
    }

    /**
     * The new second loss keeps the active flag of the old one, so a first-time second loss is
     * inactive. Visitors are told only when loss1 is missing or the two methods differ.
     */
    public synchronized LossMethod setLossRate2Method(LossMethod2 s) {
        if (loss2 != null && loss2.getMethod().equals(s)) {
            return loss2;
        }
        boolean useCombo = false;
        if (loss2 != null) {
            useCombo = loss2.isActive();
        }
        loss2 = createLossRate(s, loss2);
        if (loss2 != null) {
            loss2.setActive(useCombo);
            loss2.setPosition(2);
            if (loss1 != null) {
                loss1.setPosition(1);
            }
        }
        if (loss1 == null || !loss1.getMethod().equals(loss2.getMethod())) {
            notifyLossMethodChanged();
        }
        return loss2;
    }

    /**
     * Rebuilds the transform, then reshapes the plane components. Any method other than kinematic
     * wave releases canopy2, surface2 and loss2 and puts the first components at position 0.
     * Kinematic wave puts them at position 1, leaving room for a second plane. Only modified Clark
     * gets a new BasinComputation; every other method drops routing, so switching away from
     * modified Clark ends gridded computing.
     */
    public synchronized Transform setTransformMethod(TransformMethod s) {
        if (transform != null && transform.getMethod().equals(s)) {
            return transform;
        }
        if (transform != null) {
            transform.release();
            transform = null;
            // Caches are cleared only when an old transform existed, so results of the replaced
            // method cannot be read back.
            clearCaches();
        }
        if (s.equals(TransformMethod.snyder)) {
            transform = new SnyderTransform2(this);
        } else if (s.equals(TransformMethod.clark)) {
            transform = new ClarkTransform(this);
        } else if (s.equals(TransformMethod.modifiedClark)) {
            transform = new ModifiedClarkTransform(this);
        } else if (s.equals(TransformMethod.scs)) {
            transform = new ScsTransform2(this);
        } else if (s.equals(TransformMethod.userUnitHydrograph)) {
            transform = new UnitHydrographTransform(this);
        } else if (s.equals(TransformMethod.kinematicWave)) {
            transform = new KinematicWaveReach(this);
        } else if (s.equals(TransformMethod.userSGraph)) {
            transform = new SGraphTransform(this);
        } else if (s.equals(TransformMethod.unspecified)
                || s.equals(TransformMethod.noTransform)) {
            transform = new NoTransform(this);
        }

        // Second components belong to the two kinematic wave planes, so every other transform
        // discards them along with their notifications.
        if (!s.equals(TransformMethod.kinematicWave)) {
            if (canopy2 != null) {
                canopy2.release();
                canopy2 = null;
                notifyCanopyMethodChanged();
            }
            if (canopy1 != null) {
                canopy1.setPosition(0);
            }

            if (surface2 != null) {
                surface2.release();
                surface2 = null;
                notifySurfaceMethodChanged();
            }
            if (surface1 != null) {
                surface1.setPosition(0);
            }
            if (loss2 != null) {
                loss2.release();
                loss2 = null;
                notifyLossMethodChanged();
            }
            if (loss1 != null) {
                loss1.setPosition(0);
            }

        }

        if (s.equals(TransformMethod.kinematicWave)) {
            if (canopy1 != null) {
                canopy1.setPosition(1);
                notifyCanopyMethodChanged();
            }
            if (surface1 != null) {
                surface1.setPosition(1);
                notifySurfaceMethodChanged();
            }
            if (loss1 != null) {
                loss1.setPosition(1);
                notifyLossMethodChanged();
            }
        }

        // The routing is rebuilt whenever the method changes to modified Clark. Because of the
        // early return above, reselecting modified Clark keeps the existing BasinComputation.
        if (s.equals(TransformMethod.modifiedClark)) {
            routing = new BasinComputation(this);
        } else {
            routing = null;
        }

        notifyTransformMethodChanged();
        return transform;
    }

    /**
     * Follows the same replace-and-notify pattern as the transform. UNSPECIFIED and NONE both give
     * the empty EndBaseflowMethod, and an unmatched method leaves baseflow null.
     */
    public synchronized BaseflowComponent setBaseflowMethod(BaseflowMethod s) {
        if (baseflow != null && baseflow.getMethod().equals(s)) {
            return baseflow;
        }
        if (baseflow != null) {
            baseflow.release();
            baseflow = null;
            clearCaches();
        }
        if (s.equals(BaseflowMethod.RECESSION)) {
            baseflow = new FlowElement(this);
        } else if (s.equals(BaseflowMethod.RECESSION_MONTHLY)) {
            baseflow = new RecessionBaseflowMethod(this);
        } else if (s.equals(BaseflowMethod.STANDARD)) {
            baseflow = new StandardBaseflow(this);
        } else if (s.equals(BaseflowMethod.BOUSSINESQ)) {
            baseflow = new GroundwaterParams(this);

        } else if (s.equals(BaseflowMethod.SMA)) {
            baseflow = new SmaBaseflow(this);
        } else if (s.equals(BaseflowMethod.UNSPECIFIED)
                || s.equals(BaseflowMethod.NONE)) {
            baseflow = new EndBaseflowMethod(this);
        }
        notifyBaseflowMethodChanged();
        return baseflow;
    }

    /**
     * Follows the same pattern for erosion, ending the old component with dispose(). UNSPECIFIED
     * and NONE both give NoErosion.
     */
    public synchronized SedimentMethod setErosionMethod(SedimentMethod2 s) {
        if (erosion != null && erosion.getErosionMethod().equals(s)) {
            return erosion;
        }
        if (erosion != null) {
            erosion.dispose();
            erosion = null;
            clearCaches();
        }
        if (s.equals(SedimentMethod2.BUILD_UP_WASH_OFF)) {
            erosion = new StreetSolidsWashOffModel(this);
        } else if (s.equals(SedimentMethod2.MUSLE)) {
            erosion = new MusleErosion(this);
        } else if (s.equals(SedimentMethod2.UNSPECIFIED)
                || s.equals(SedimentMethod2.NONE)) {
            erosion = new NoErosion(this);
        }
        notifyErosionMethodChanged();
        return erosion;
    }

    /**
     * The text comparison ignores case, so entering the same text again returns 0 without
     * notifying. Otherwise listeners are notified whatever error code setValue returns, and that
     * code is passed back.
     */
    public int setFlowRatio(String s) {
        if (flowRatio.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int err = 0;
        err = flowRatio.setValue(s);
        notifyFlowRatioChanged();
        return err;
    }

    /**
     * Same as the text form, using ParamValue.equals against the HecDouble to detect a no-op.
     */
    public int setFlowRatio(HecDouble g) {
        if (flowRatio.equals(g)) {
            return 0;
        }
        int err = 0;
        err = flowRatio.setHecValue(g);
        notifyFlowRatioChanged();
        return err;
    }

    protected double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Passing the unset marker turns scaling off again in compute.
     */
    public void setScaleFactor(double d) {
        scaleFactor = d;
    }

    /**
     * Builds a copy owned by this element without storing it; callers assign the result. The cast
     * follows the reported method, so a component whose class does not match its method throws
     * ClassCastException. An unknown method raises a warning and yields null.
     */
    public synchronized Canopy copyCanopyElement(Canopy rhs) {
        Canopy ret = null;
        if (rhs == null) {
            return ret;
        }
        if (rhs.getMethod().equals(CanopyType.UNSPECIFIED)) {
            ret = new NullCanopy(((NullCanopy) rhs), this);
        } else if (rhs.getMethod().equals(CanopyType.NONE)) {
            ret = new NullCanopy(((NullCanopy) rhs), this);
        } else if (rhs.getMethod().equals(CanopyType.SMA)) {
            ret = new StorageCanopy(((StorageCanopy) rhs), this);
        } else if (rhs.getMethod().equals(CanopyType.GRIDDED_SMA)) {
            ret = new GriddedCanopy(((GriddedCanopy) rhs), this);
        } else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + rhs.getMethod().toString()
                                    + " canopy method in Subbasin.copyCanopyElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return ret;

    } // end of public method copyCanopyElement

    /**
     * Same pattern as copyCanopyElement for surfaces: UNSPECIFIED and NONE copy as NoSurface, and
     * an unknown method yields null after a warning.
     */
    public synchronized Surface copySurfaceElement(Surface rhs) {
        Surface ret = null;
        if (rhs == null) {
            return ret;
        }
        if (rhs.getMethod().equals(SurfaceType.UNSPECIFIED)) {
            ret = new NoSurface(((NoSurface) rhs), this);
        } else if (rhs.getMethod().equals(SurfaceType.NONE)) {
            ret = new NoSurface(((NoSurface) rhs), this);
        } else if (rhs.getMethod().equals(SurfaceType.SMA)) {

            ret = new SurfaceStorage(((SurfaceStorage) rhs), this);
        } else if (rhs.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
            ret = new GriddedSurface(((GriddedSurface) rhs), this);
        } else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + rhs.getMethod().toString()
                                    + " canopy method in Subbasin.copyCanopyElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return ret;

    } // end of public method copySurfaceElement

    /**
     * Replaces loss1 (n = 1) or loss2 (n = 2) with a copy of rhs, releasing the old one first. A
     * null rhs or any other n returns null and leaves both untouched. Unlike the setters, it sends
     * no notification and does not reset positions.
     */
    public synchronized LossMethod setLossRate(LossMethod rhs, int n) {

        if (rhs == null) {
            return null;
        }

        if (n == 1) {
            if (loss1 != null) {
                loss1.release();
                loss1 = null;
            }
            loss1 = copyLossRateElement(rhs);
            return loss1;

        } else if (n == 2) {

            if (loss2 != null) {
                loss2.release();
                loss2 = null;
            }
            loss2 = copyLossRateElement(rhs);
            return loss2;

        } else {
            return null;
        }

    }

    /**
     * UNSPECIFIED and NONE both copy as EndLossComputation. As in copyCanopyElement, the copy is
     * returned without being assigned to a field.
     */
    public synchronized LossMethod copyLossRateElement(LossMethod rhs) {
        LossMethod ret = null;
        if (rhs == null) {
            return ret;
        }
        if (rhs.getMethod().equals(LossMethod2.UNSPECIFIED)) {
            ret = new EndLossComputation(((EndLossComputation) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.EXPONENTIAL)) {
            ret = new ExponentialLoss2(((ExponentialLoss2) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
            ret = new DeficitConstantLoss(((DeficitConstantLoss) rhs), this);

        } else if (rhs.getMethod().equals(LossMethod2.GREEN_AND_AMPT)) {
            ret = new GreenAmptLoss(((GreenAmptLoss) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.INITIAL_CONSTANT)) {
            ret = new InitialConstantLoss2(((InitialConstantLoss2) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.DEFICIT_CONSTANT)) {
            ret = new DeficitConstantLoss2(((DeficitConstantLoss2) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.SCS)) {
            ret = new ScsLoss2(((ScsLoss2) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.GRIDDED_SCS)) {
            ret = new GriddedScsLoss(((GriddedScsLoss) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
            ret = new DeficitConstantLoss3(((DeficitConstantLoss3) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
            ret = new SoilElement(((SoilElement) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.SMITH_PARLANGE)) {
            ret = new GreenAmptInfiltration(((GreenAmptInfiltration) rhs), this);
        } else if (rhs.getMethod().equals(LossMethod2.NONE)) {
            ret = new EndLossComputation(((EndLossComputation) rhs), this);
        } else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + rhs.getMethod().toString()
                                    + " loss rate method in Subbasin.copyLossRateElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return ret;
    } // end of public method copyLossRateElement

    /**
     * Unlike the canopy, surface and loss helpers, this releases the current transform, clears
     * caches and stores the copy in the field before returning it. Any method not matched below
     * raises a warning and leaves transform null, because the old transform is already released.
     */
    public synchronized Transform copyTransformElement(Transform rhs) {
        if (rhs == null) {
            return null;
        }
        if (transform != null) {
            transform.release();
            transform = null;
            clearCaches();
        }

        TransformMethod method = rhs.getMethod();
        if (method.equals(TransformMethod.snyder)) {
            transform = new SnyderTransform2(((SnyderTransform2) rhs), this);
        } else if (method.equals(TransformMethod.clark)) {
            transform = new ClarkTransform(((ClarkTransform) rhs), this);
        } else if (method.equals(TransformMethod.modifiedClark)) {
            transform = new ModifiedClarkTransform(
                    ((ModifiedClarkTransform) rhs), this);
        } else if (method.equals(TransformMethod.scs)) {
            transform = new ScsTransform2(((ScsTransform2) rhs), this);
        } else if (method.equals(TransformMethod.userUnitHydrograph)) {
            transform = new UnitHydrographTransform(
                    ((UnitHydrographTransform) rhs), this);
        } else if (method.equals(TransformMethod.kinematicWave)) {
            transform = new KinematicWaveReach(((KinematicWaveReach) rhs), this);
        } else if (method.equals(TransformMethod.userSGraph)) {
            transform = new SGraphTransform(((SGraphTransform) rhs), this);
        } else if (method.equals(TransformMethod.noTransform)) {

            transform = new NoTransform(((NoTransform) rhs), this);

        } else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + method.toString()
                                    + " transform method in Subbasin.copyTransformElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return transform;
    } // end of public method copyTransformElement

    /**
     * Replaces the baseflow field in the same way as copyTransformElement. An unmatched method
     * leaves the field null after the warning.
     */
    public synchronized BaseflowComponent copyBaseflowElement(
            BaseflowComponent rhs) {
        if (rhs == null) {
            return null;
        }

        if (baseflow != null) {
            baseflow.release();
            baseflow = null;
            clearCaches();
        }

        if (rhs.getMethod().equals(BaseflowMethod.RECESSION)) {
            baseflow = new FlowElement(((FlowElement) rhs), this);
        } else if (rhs.getMethod().equals(BaseflowMethod.BOUSSINESQ)) {
            baseflow = new GroundwaterParams(((GroundwaterParams) rhs), this);
        } else if (rhs.getMethod().equals(BaseflowMethod.RECESSION_MONTHLY)) {
            baseflow = new RecessionBaseflowMethod(
                    ((RecessionBaseflowMethod) rhs), this);
        } else if (rhs.getMethod().equals(BaseflowMethod.STANDARD)) {
            baseflow = new StandardBaseflow(((StandardBaseflow) rhs), this);
        } else if (rhs.getMethod().equals(BaseflowMethod.NONE)) {
            baseflow = new EndBaseflowMethod(((EndBaseflowMethod) rhs), this);
        }

        else if (rhs.getMethod().equals(BaseflowMethod.SMA)) {
            baseflow = new SmaBaseflow(((SmaBaseflow) rhs), this);
        }

        else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + rhs.getMethod().toString()
                                    + " baseflow method in Subbasin.copyBaseflowElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return baseflow;
    } // end of public method copyBaseflowElement

    /**
     * Replaces the erosion field in the same way. The old component is ended with dispose(), and
     * an unmatched method leaves the field null.
     */
    public synchronized SedimentMethod copyErosionElement(SedimentMethod rhs) {
        if (rhs == null) {
            return null;
        }

        if (erosion != null) {
            erosion.dispose();
            erosion = null;
            clearCaches();
        }

        if (rhs.getErosionMethod().equals(SedimentMethod2.MUSLE)) {
            erosion = new MusleErosion(((MusleErosion) rhs), this);
        } else if (rhs.getErosionMethod().equals(SedimentMethod2.BUILD_UP_WASH_OFF)) {
            erosion = new StreetSolidsWashOffModel(((StreetSolidsWashOffModel) rhs),
                    this);
        } else if (rhs.getErosionMethod().equals(SedimentMethod2.NONE)) {
            erosion = new NoErosion(((NoErosion) rhs), this);
        } else {
            ErrorProcessor
                    .notifyError(
                            "Programmer didn't write code to copy "
                                    + rhs.getErosionMethod().toString()
                                    + " erosion method in Subbasin.copyErosionElement",
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return erosion;
    }

    /**
     * Pushes the unit system into every existing component, then fires all six change
     * notifications; each one marks the element modified and needing update.
     */
    @Override
    public synchronized void setUnitSystem(int modelUnits) {
        super.setUnitSystem(modelUnits);
        if (canopy1 != null) {
            canopy1.setUnitSystem(modelUnits);
        }
        if (canopy2 != null) {
            canopy2.setUnitSystem(modelUnits);
        }
        if (surface1 != null) {
            surface1.setUnitSystem(modelUnits);
        }
        if (surface2 != null) {
            surface2.setUnitSystem(modelUnits);
        }
        if (loss1 != null) {
            loss1.setUnitSystem(modelUnits);
        }
        if (loss2 != null) {
            loss2.setUnitSystem(modelUnits);
        }
        if (transform != null) {
            transform.setUnitSystem(modelUnits);
        }
        if (baseflow != null) {
            baseflow.setUnitSystem(modelUnits);
        }
        if (erosion != null) {
            erosion.setUnitSystem(modelUnits);
        }
        notifyCanopyChanged();
        notifySurfaceChanged();
        notifyLossChanged();
        notifyTransformChanged();
        notifyBaseflowChanged();
        notifyErosionChanged();
    }

    /**
     * Marks the observed SWE cache stale when start, end or interval differ from the cached
     * series. It then retimes both cached series in place and passes the window to every
     * component, the routing and the band set.
     */
    @Override
    public void setTimeWindow(HecTime modelStart, HecTime modelEnd, int modelInterval) {
        super.setTimeWindow(modelStart, modelEnd, modelInterval);
        if (flowSeries != null) {
            // cached series, see if dates have changed and invalidate cache
            if (!flowSeries.startTime().equalTo(modelStart)
                    || !flowSeries.endTime().equalTo(modelEnd)
                    || flowSeries.interval() != modelInterval) {
                seriesCurrent = false;
            }
            flowSeries.setStartTime(modelStart);
            flowSeries.setEndTime(modelEnd);
            flowSeries.setInterval(modelInterval);
            // The array times must be recomputed after start, end or interval change, or reads
            // would use the old time steps.
            flowSeries.resetArrayTime();

        } else {
            // With no cached series there is nothing to reuse, so the next load reads the gage.
            seriesCurrent = false;
        }
        if (excessSeries != null) {
            excessSeries.setStartTime(modelStart);
            excessSeries.setEndTime(modelEnd);
            excessSeries.setInterval(modelInterval);
            excessSeries.resetArrayTime();
        }
        if (canopy1 != null) {
            canopy1.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (canopy2 != null) {
            canopy2.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (surface1 != null) {
            surface1.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (surface2 != null) {
            surface2.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (loss1 != null) {
            loss1.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (loss2 != null) {
            loss2.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (transform != null) {
            transform.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        if (baseflow != null) {
            baseflow.setTimeWindow(modelStart, modelEnd, modelInterval);
        }
        // The gridded computation takes its window through setTimes rather than setTimeWindow.
        if (routing != null) {
            routing.setTimes(modelStart, modelEnd, modelInterval);
        }

        updateElevationBands(); // show or hide elevation bands
        // updateElevationBands runs first, so a band set created just now also receives the
        // window.
        if (elevationBand != null) {
            elevationBand.setTimeWindow(modelStart, modelEnd, modelInterval);

        }
        // Expects erosion to be set, as the constructors do for any listed method.
        erosion.setTimeWindow(modelStart, modelEnd, modelInterval);
    }

    /**
     * Any request to update also forces the observed SWE series to be reloaded; clearing the flag
     * leaves the cache as it is.
     */
    @Override
    public void setNeedsUpdate(boolean needed) {
        super.setNeedsUpdate(needed);
        if (needed) {
            seriesCurrent = false;
        }
    }

    /**
     * Renames all cached series and components to this element's name and the new F part. The
     * observed series is marked stale when either part changes, and the four combined series are
     * dropped so their getters rebuild them under the new names.
     */
    @Override
    public void setFPart(String fpart) {
        super.setFPart(fpart);
        if (flowSeries != null) {
            // see if cache is valid
            if (!flowSeries.bPart().equalsIgnoreCase(name)
                    || !flowSeries.fPart().equalsIgnoreCase(fpart)) {
                seriesCurrent = false;
            }

            flowSeries.setBPart(name);
            // The observed series uses the primary C part and the residual the secondary one,
            // matching what loadObservedSwe and computeSweResidual set.
            flowSeries.setCPart(ModelSettings.getPrimaryCPart());
            flowSeries.setLocalUnitSystem(unitSystem);
            flowSeries.setFPart(fpart);
        }
        if (excessSeries != null) {
            excessSeries.setBPart(name);
            excessSeries.setCPart(ModelSettings.getSecondaryCPart());
            excessSeries.setLocalUnitSystem(unitSystem);
            excessSeries.setFPart(fpart);
        }
        if (canopy1 != null) {
            canopy1.setNames(name, fpart);
        }
        if (canopy2 != null) {
            canopy2.setNames(name, fpart);
        }
        if (surface1 != null) {
            surface1.setNames(name, fpart);
        }
        if (surface2 != null) {
            surface2.setNames(name, fpart);
        }
        if (loss1 != null) {
            loss1.setNames(name, fpart);
        }
        if (loss2 != null) {
            loss2.setNames(name, fpart);
        }
        if (transform != null) {
            transform.setNames(name, fpart);
        }
        if (baseflow != null) {
            baseflow.setNames(name, fpart);
        }
        if (routing != null) {
            routing.setParts(name, fpart);
        }
        updateElevationBands();

        if (elevationBand != null) {
            elevationBand.setTitle(fpart);
        }

        // A sediment curve is created on demand, and only for an erosion method other than NONE,
        // before the erosion component takes the names.
        if (!erosion.getErosionMethod().equals(SedimentMethod2.NONE)) {
            if (getSedimentCurve() == null) {
                createSedimentCurve();
            }
            erosion.setNames(name, fpart);
        }

        canopySeries = null;
        surfaceSeries = null;
        loss1Series = null;
        loss2Series = null;
    }

    /**
     * Looks the subbasin up by this element's name, falling back to a grouped entry, and points it
     * back at this element. A null model or a failed lookup reports an error naming the subbasin
     * and leaves meteorology null. The band set is then disposed so updateElevationBands rebuilds
     * it for the new meteorologic model.
     */
    public void linkMeteorology(BasinModel bm) {

        if (bm != null) {
            meteorology = bm.getSubbasin(name);
            if (meteorology == null) {
                meteorology = bm.findGroupedSubbasin(name);
            }

        } else {
            meteorology = null;
        }

        if (meteorology != null) {
            meteorology.setBasin(this);
        } else {
            Object args[] = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(42280, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        }

        if (elevationBand != null) {

            elevationBand.dispose();
            elevationBand = null;
        }
    }

    /**
     * The remove methods below take a method out of the subbasin when it uses it: the component
     * is replaced by the NONE method and returned; otherwise null is returned.
     */
    public synchronized BaseflowComponent removeBaseflow(BaseflowMethod m) {
        BaseflowComponent old = baseflow;
        // If the component already uses NONE, the setter hands back the same object and the
        // inequality test gives null; for example, removeBaseflow(NONE) never removes anything.
        return (old != null && old.getMethod().equals(m) && setBaseflowMethod(BaseflowMethod.NONE) != old) ? old : null;
    }

    public synchronized Transform removeTransform(TransformMethod m) {
        Transform old = transform;
        // The replacement here is noTransform, which also drops the gridded routing and any second
        // plane components.
        return (old != null && old.getMethod().equals(m) && setTransformMethod(TransformMethod.noTransform) != old) ? old : null;
    }

    public synchronized LossMethod removeLoss(LossMethod2 m) {
        LossMethod old = loss1;
        // Removing the first loss also resets canopy and surface to NONE, because
        // setLossRate1Method does.
        return (old != null && old.getMethod().equals(m) && setLossRate1Method(LossMethod2.NONE) != old) ? old : null;
    }

    public synchronized Canopy removeCanopy(CanopyType m) {
        Canopy old = canopy1;
        // Only the first canopy is compared; a matching second canopy is left in place.
        return (old != null && old.getMethod().equals(m) && setCanopy1Method(CanopyType.NONE) != old) ? old : null;
    }

    public synchronized Surface removeSurface(SurfaceType m) {
        Surface old = surface1;
        return (old != null && old.getMethod().equals(m) && setSurface1Method(SurfaceType.NONE) != old) ? old : null;
    }

    public synchronized SedimentMethod removeSediment(SedimentMethod2 m) {
        SedimentMethod old = erosion;
        // The replaced erosion is ended with dispose() inside setErosionMethod before being
        // returned.
        return (old != null && old.getErosionMethod().equals(m) && setErosionMethod(SedimentMethod2.NONE) != old) ? old : null;
    }

    /** True when the method is the gridded variant of m, which carries m's name after "Gridded". */
    private static boolean isGriddedVariant(Object method, Object m) {
        // The match ignores case and needs exactly one space: for an m that prints as X, only a
        // method printing as Gridded X matches.
        return method.toString().equalsIgnoreCase("Gridded " + m.toString());
    }

    public synchronized LossMethod removeGriddedLoss(LossMethod2 m) {
        // As in removeLoss, a successful match also resets canopy and surface to NONE.
        LossMethod old = loss1;
        return (old != null && isGriddedVariant(old.getMethod(), m) && setLossRate1Method(LossMethod2.NONE) != old) ? old : null;
    }

    public synchronized Canopy removeGriddedCanopy(CanopyType m) {
        Canopy old = canopy1;
        return (old != null && isGriddedVariant(old.getMethod(), m) && setCanopy1Method(CanopyType.NONE) != old) ? old : null;
    }

    public synchronized Surface removeGriddedSurface(SurfaceType m) {
        Surface old = surface1;
        return (old != null && isGriddedVariant(old.getMethod(), m) && setSurface1Method(SurfaceType.NONE) != old) ? old : null;
    }

    public synchronized Canopy getCanopy1() {
        return canopy1;
    }

    public synchronized Canopy getCanopy2() {
        return canopy2;
    }

    /**
     * Each call makes a new NullBasinListener for this element. compute hands it to
     * ReachRouter.setComponents between the first canopy and surface; createSecondaryLink does the
     * same for the second plane.
     */
    private BasinComponent3 createPrimaryLink() {

        return new NullBasinListener(this);
    }

    private BasinComponent3 createSecondaryLink() {

        return new NullBasinListener(this);
    }

    public synchronized Surface getSurface1() {
        return surface1;
    }

    public synchronized Surface getSurface2() {
        return surface2;
    }

    public synchronized LossMethod getLossRate1() {
        return loss1;
    }

    public synchronized LossMethod getLossRate2() {
        return loss2;
    }

    public synchronized Transform getTransform() {
        return transform;
    }

    public synchronized BaseflowComponent getBaseflow() {
        return baseflow;
    }

    public synchronized SedimentMethod getErosion() {
        return erosion;
    }

    /**
     * Reports the first canopy's method, with UNSPECIFIED standing for no component. The surface,
     * loss, transform, baseflow and erosion getters below follow the same rule.
     */
    public synchronized CanopyType getCanopyMethod() {
        if (canopy1 != null) {
            return canopy1.getMethod();
        } else {
            return CanopyType.UNSPECIFIED;
        }
    }

    public synchronized SurfaceType getSurfaceMethod() {
        if (surface1 != null) {
            return surface1.getMethod();
        } else {
            return SurfaceType.UNSPECIFIED;
        }
    }

    public synchronized LossMethod2 getLossRateMethod() {
        if (loss1 != null) {
            return loss1.getMethod();
        } else {
            return LossMethod2.UNSPECIFIED;
        }
    }

    public synchronized TransformMethod getTransformMethod() {
        if (transform != null) {
            return transform.getMethod();
        } else {
            return TransformMethod.unspecified;
        }
    }

    public synchronized BaseflowMethod getBaseflowMethod() {
        if (baseflow != null) {
            return baseflow.getMethod();
        } else {
            return BaseflowMethod.UNSPECIFIED;
        }
    }

    public synchronized SedimentMethod2 getErosionMethod() {
        if (erosion != null) {
            return erosion.getErosionMethod();
        } else {
            return SedimentMethod2.UNSPECIFIED;
        }
    }

    /**
     * Returns the live parameter, so edits made through it bypass setFlowRatio and its
     * notifications.
     */
    public ParamValue getFlowRatio() {
        return flowRatio;
    }

    /**
     * A subbasin takes an upstream element only when its transform is a linked kinematic wave.
     */
    @Override
    public boolean canAddUpstream(BasinElement2 be) {

        // The cast relies on kinematicWave always being built as KinematicWaveReach, as both
        // setTransformMethod and copyTransformElement do.
        if ((transform != null)
                && transform.getMethod().equals(TransformMethod.kinematicWave)) {
            if (((KinematicWaveReach) transform).isRouteUpstream()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ElementType getElementType() {
        return ElementType.SUBBASIN;
    }

    /**
     * The water the subbasin gets: the snowmelt's outflow (rain and melt) when a snowmelt method
     * is set, the precipitation otherwise (method None has no series).
     */
    public HmsTimeSeries getMetPrimarySeries() {
        if (meteorology != null) {
            return meteorology.getLossSeries() != null ? meteorology.getLossSeries() : meteorology.getMeteorologySeries();
        }
        return null;
    }

    /**
     * Expects a transform to be set; there is no null check.
     */
    public HmsTimeSeries getTransformSeries() {
        return transform.getOutputSeries();
    }

    /**
     * Returns the meteorology's transform series, or null while unlinked.
     */
    public HmsTimeSeries getMetSecondarySeries() {
        if (meteorology != null) {
            return meteorology.getTransformSeries();
        }
        return null;
    }

    public hms.model.precip.Subbasin getMeteorology() {
        return meteorology;
    }

    /** The snow component of the meteorology, which the cells and elevation bands compute with. */
    public AbstractSeriesComponent getMeteorParams() {
        return meteorology == null ? null : meteorology.getSnowmeltElement();
    }

    /** Hands the grid cells of this subbasin to its meteorology. */
    public int applyParameters(Subbasin cells) {
        // Returns 0 when no meteorology is linked.
        return meteorology == null ? 0 : meteorology.applyParameters(cells);
    }

    /** Whether a compute of the named element needs this subbasin: it is the element or upstream of it. */
    public boolean usesDataset(String elementName) {
        // Walks the downstream chain from this element using exact, case-sensitive names. For
        // example, with A draining to B and B to C, A answers true for A, B or C, and false for
        // any element that is not on that chain.
        for (BasinElement2 e = this; e != null; e = e.getDownstreamElement()) {
            if (e.getName().equals(elementName)) {
                return true;
            }
        }
        return false;
    }

    public hms.model.precip.BasinModel getMeteorologicModel() {
        if (meteorology != null) {
            return meteorology.getMeteorologicModel();
        }
        return null;
    }

    private boolean isElevationBandControlled() {
        // False whenever the meteorology or its model is missing, so an unlinked subbasin never
        // gets a band set.
        if (meteorology != null && meteorology.getMeteorologicModel() != null) {
            return meteorology.getMeteorologicModel().isElevationBandControl();

        }
        return false;
    }

    // creates or removes the elevation band set to match the meteorologic model
    private BasinElementSet updateElevationBands() {

        // The band set is disposed as soon as control is off. When control is on, one is created
        // if absent and rebuilt only when it reports needsRebuild.
        if (!isElevationBandControlled()) {

            if (elevationBand != null) {
                elevationBand.dispose();
            }
            elevationBand = null;
        } else {
            if (elevationBand == null) {
                elevationBand = new BasinElementSet(this);
            }
            if (elevationBand.needsRebuild()) {
                elevationBand.rebuildElements();
            }

        }
        return elevationBand;
    }

    /**
     * Returns the number of problems found, each reported to the display list. Area, a missing or
     * inactive first loss, a gridded mismatch, a missing transform or baseflow and a missing gage
     * each add one, and every active component adds its checkParameters count.
     */
    @Override
    public int validate() {
        int errors = 0;
        Object[] args = new Object[1];
        args[0] = name;
        // An undefined area and an out-of-range area are separate errors, and only one of them is
        // counted.
        if (!area.isDefined()) {
            ErrorProcessor.notifyError(42281, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        } else if (area.checkRange() != 0) {
            ErrorProcessor.notifyError(42282, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (canopy1 != null && canopy1.isActive()) {
            errors += canopy1.checkParameters();
        }
        if (canopy2 != null && canopy2.isActive()) {
            errors += canopy2.checkParameters();
        }
        if (surface1 != null && surface1.isActive()) {
            errors += surface1.checkParameters();
        }
        if (surface2 != null && surface2.isActive()) {
            errors += surface2.checkParameters();
        }
        // A gridded loss method is valid only under modified Clark, and when it fails that test
        // its own parameters are not checked. An absent or inactive first loss is an error in its
        // own right.
        if (loss1 != null && loss1.isActive()) {
            if (loss1.getMethod().equals(LossMethod2.GRIDDED_SCS)
                    && !transform.getMethod().equals(TransformMethod.modifiedClark)) {
                ErrorProcessor.notifyError(42283, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                errors++;
            } else if (loss1.getMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)
                    && !transform.getMethod().equals(TransformMethod.modifiedClark)) {
                ErrorProcessor.notifyError(42284, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                errors++;
            } else if (loss1.getMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)
                    && !transform.getMethod().equals(TransformMethod.modifiedClark)) {
                ErrorProcessor.notifyError(42290, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                errors++;
            } else {
                errors += loss1.checkParameters();
            }
        } else {
            ErrorProcessor.notifyError(42285, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        // Second components add their checks only when active, matching what compute runs.
        if (loss2 != null && loss2.isActive()) {
            errors += loss2.checkParameters();
        }
        if (transform != null) {
            errors += transform.checkParameters();
        } else {
            ErrorProcessor.notifyError(42286, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (baseflow != null) {
            errors += baseflow.checkParameters();
        } else {
            ErrorProcessor.notifyError(42287, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (erosion != null) {
            errors += erosion.checkParameters();
        }
        // A gridded subbasin needs meteorology that uses gridded data.
        if (hasRouting() && meteorology != null && !meteorology.usesGriddedData()) {
            ErrorProcessor.notifyError(42291, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        // A named gage must exist in the data cache; when it does, the gage's own parameter check
        // adds to the count.
        if (observedGage != null && observedGage.length() > 0) {
            Gage gage = DataCache.getTimeSeries(observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT);
            if (gage == null) {
                Object[] gageArgs = new Object[2];
                gageArgs[0] = observedGage;
                gageArgs[1] = name;
                ErrorProcessor.notifyError(42297, gageArgs, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                errors++;
            } else {
                errors += gage.checkParameters();
            }
        }
        return errors;
    }

    /**
     * Stores the new gage name, with null or empty stored as empty, and resets everything that
     * depends on it: the cached observed and residual series, the caches, the modified and update
     * flags, and the gage link. A name the comparator finds equal to the current one returns
     * before any of this. It returns 0 in every case.
     */
    public int setObservedGage(String gageName) {
        int err = 0;
        if (this.observedGage != null && gageName != null
                && ModelSettings.getNameComparator().compare(this.observedGage, gageName) == 0) {
            return err;
        }
        if (gageName != null && gageName.length() > 0) {
            this.observedGage = gageName;
        } else {
            this.observedGage = "";
        }
        seriesCurrent = false;
        flowSeries = null;
        excessSeries = null;
        setModified(true);
        setNeedsUpdate(true);
        clearCaches();
        if (observedGageLink != null) {
            observedGageLink.unlink();
            observedGageLink = null;
        }
        // The link is made only when the gage exists in the cache, so naming a gage that is not
        // yet there leaves the link null.
        if (this.observedGage != null && this.observedGage.length() > 0) {
            Gage gage = DataCache.getTimeSeries(this.observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT);
            if (gage != null) {
                observedGageLink = new PairedTableLink(this, this, gage);
            }
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        // Each listener hears the usage flag first and then the new name.
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {
                BasinListener bl = (BasinListener) it.next();
                bl.observedGageUsageChanged(hasObservedGage());
                bl.observedGageChanged(this.observedGage);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        return err;
    }

    /**
     * Needs both a name and a gage present in the cache at call time, so a gage removed from the
     * cache makes this false without changing observedGage.
     */
    public boolean hasObservedGage() {
        boolean found = false;
        if (observedGage != null && observedGage.length() > 0
                && DataCache.getTimeSeries(observedGage, SeriesCategory.SNOW_WATER_EQUIVALENT) != null) {
            found = true;
        }
        return found;
    }

    public String getObservedGage() {
        return observedGage;
    }

    /**
     * Returns -1 without a gage, loadObservedSwe's negative status when loading fails, and
     * otherwise the read status of the cached series.
     */
    public int readObservedSwe(doubleArrayContainer container) {
        int status;
        if (hasObservedGage()) {
            status = loadObservedSwe();
            if (status == 0) {
                status = flowSeries.read(container);
            }
        } else {
            status = -1;
        }
        return status;
    }

    public HmsTimeSeries getObservedSweSeries() {
        if (!hasObservedGage()) {
            return null;
        }
        // A failed load is not reported here: the caller gets whatever flowSeries holds, which can
        // be null or a series of missing markers.
        loadObservedSwe();
        return flowSeries;
    }

    public HmsTimeSeries getSweResidualSeries() {
        if (!hasObservedGage()) {
            return null;
        }
        // Builds the residual only when none is cached; compute refreshes it by calling
        // computeSweResidual directly.
        if (excessSeries == null) {
            computeSweResidual();
        }
        return excessSeries;
    }

    /**
     * Reads the gage over this element's own series window and F part, in the meteorologic model's
     * unit system, and writes the values into flowSeries. Returns 0 when the cache is current or
     * the load succeeds, -1 without a gage name, -2 when the gage is not in the cache and -3 when
     * the gage yields no values. Needs a linked meteorology with a model.
     */
    public int loadObservedSwe() {
        if (seriesCurrent) {
            return 0;
        }
        if (observedGage != null && observedGage.length() >= 1) {
            Gage gage = DataCache.getTimeSeries(observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT);
            if (gage == null) {
                Object[] args = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(42292, args, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                return -2;
            }
            if (flowSeries == null) {
                flowSeries = new HmsTimeSeries();
            }
            flowSeries.setBPart(name);
            flowSeries.setCPart(ModelSettings.getPrimaryCPart());
            int units = meteorology.getMeteorologicModel().getUnitSystem();
            flowSeries.setLocalUnitSystem(units);
            // Unit system 2 is labelled MM and 1 is labelled IN; any other value keeps the series'
            // existing units.
            if (units == 2) {
                flowSeries.setUnits("MM");
            } else if (units == 1) {
                flowSeries.setUnits("IN");
            }
            flowSeries.setFPart(series.fPart());
            flowSeries.setStartTime(series.startTime());
            flowSeries.setEndTime(series.endTime());
            flowSeries.setInterval(series.interval());
            doubleArrayContainer values = new doubleArrayContainer();
            int count = gage.computeValues(series.startTime(), series.endTime(),
                    series.interval(), units, 0, values);
            int status = 0;
            // One value per interval plus one covers both ends of the window: for example, a
            // six-hour window at one-hour steps has six intervals and seven values.
            int numberIntervals = series.startTime().computeNumberIntervals(
                    series.endTime(), series.interval());
            // Missing values in a successful read still mark the series current and only raise a
            // warning.
            if (count > 0) {
                int missing = HmsUtil.countMissingValues(values.array);
                flowSeries.setStoreDoubles(true);
                flowSeries.write(values.array, values.length, true);
                seriesCurrent = true;
                if (missing > 0) {
                    Object[] args = new Object[2];
                    args[0] = observedGage;
                    args[1] = name;
                    ErrorProcessor.notifyError(42294, args, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST);
                }
            } else {
                // With no values the series is filled with the missing marker and left stale, so
                // the next call tries the gage again.
                double[] empty = new double[numberIntervals + 1];
                Arrays.fill(empty, -3.4028234663852886E38);
                flowSeries.setStoreDoubles(true);
                flowSeries.write(empty, empty.length, true);
                seriesCurrent = false;
                status = -3;
                Object[] args = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(42292, args, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            return status;
        }
        Object[] args = new Object[1];
        args[0] = name;
        ErrorProcessor.notifyError(42292, args, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        return -1;
    }

    // computed snow water equivalent minus the observed gage values
    public int computeSweResidual() {
        // Returns -1 without doing anything during a compute or when there is no gage. Otherwise
        // it loads the observed series first and passes on any negative status from that load.
        if (!isComputing() && hasObservedGage()) {
            int status = loadObservedSwe();
            if (status < 0) {
                return status;
            }
            if (excessSeries == null) {
                excessSeries = new HmsTimeSeries();
            }
            excessSeries.setBPart(name);
            excessSeries.setCPart(ModelSettings.getSecondaryCPart());
            int units = meteorology.getMeteorologicModel().getUnitSystem();
            excessSeries.setLocalUnitSystem(units);
            if (units == 2) {
                excessSeries.setUnits("MM");
            } else if (units == 1) {
                excessSeries.setUnits("IN");
            }
            excessSeries.setFPart(series.fPart());
            excessSeries.setStartTime(series.startTime());
            excessSeries.setEndTime(series.endTime());
            excessSeries.setInterval(series.interval());
            // The residual length follows the observed series' window count, and both read arrays
            // are indexed up to it.
            int count = flowSeries.timeWindowNumber();
            double[] residual = new double[count];
            int result;
            if (hasObservedGage()) {
                doubleArrayContainer computed = new doubleArrayContainer();
                doubleArrayContainer observed = new doubleArrayContainer();
                // Picks the first meteorology series whose type matches the descriptor code tested
                // below. This local named series hides the inherited series field until the block
                // ends, so the window calls above use the field and the reads below use the local.
                List list = meteorology.collectSeries(series.fPart());
                HmsTimeSeries series = null;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    series = (HmsTimeSeries) it.next();
                    if (series.getType().equals(DataDescriptor.fromCode(36))) {
                        break;
                    }
                    series = null;
                }
                int read = -1;
                if (series != null) {
                    read = series.read(computed);
                }
                if (read >= 0) {
                    // Any status of -1 or higher is accepted. A missing observed value stays
                    // missing, and other steps give computed minus observed; for example, 12.0
                    // computed and 10.5 observed give 1.5.
                    if (readObservedSwe(observed) >= -1) {
                        for (int ii = 0; ii < count; ii++) {
                            if (observed.array[ii] == -3.4028234663852886E38) {
                                residual[ii] = -3.4028234663852886E38;
                            } else {
                                residual[ii] = computed.array[ii] - observed.array[ii];
                            }
                        }
                        excessSeries.setStoreDoubles(true);
                        result = excessSeries.write(residual, count, true);
                    } else {
                        // Each failure path still writes a full series of missing markers so the
                        // residual keeps its length. Each returns its own code: -2 when the
                        // observed series cannot be read, -1 when there is no computed series and
                        // -3 when the gage is gone.
                        Arrays.fill(residual, -3.4028234663852886E38);
                        excessSeries.setStoreDoubles(true);
                        excessSeries.write(residual, count, true);
                        result = -2;
                    }
                } else {
                    Arrays.fill(residual, -3.4028234663852886E38);
                    excessSeries.setStoreDoubles(true);
                    excessSeries.write(residual, count, true);
                    result = -1;
                }
            } else {
                Arrays.fill(residual, -3.4028234663852886E38);
                excessSeries.setStoreDoubles(true);
                excessSeries.write(residual, count, true);
                result = -3;
            }
            // Any non-zero result, including a write status, raises a single warning naming the
            // subbasin.
            if (result != 0) {
                Object[] args = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(42295, args, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            return result;
        }
        return -1;
    }

    /**
     * Hands the subbasin area to the meteorology before it initializes; returns 0 without a
     * meteorology.
     */
    public int initializeMeteorology(ProjectSettings settings) {
        int err = 0;
        if (meteorology != null) {
            meteorology.setParameter(area);
            err = meteorology.initialize(settings);
        }
        return err;
    }

    /**
     * Advances one time step. The meteorology computes its loss first. Then either the gridded
     * computation advances, or the band set runs, or the active components run in the order
     * canopy1, canopy2, surface1, surface2, loss1, loss2, followed by the transform. Baseflow and
     * erosion follow in every case. The first non-zero status is returned, and a missing
     * meteorology, baseflow, erosion, or a missing transform outside the gridded path, returns -1.
     */
    @Override
    public int computeFlow(HecTime time, boolean flag) {
        if (meteorology != null) {
            // Grid parameters go to the meteorology before its loss step, so that step sees the
            // current cells.
            if (routing != null) {
                meteorology.applyParameters(routing.getElement());
            }
            int err = meteorology.computeLoss(time, flag);
            if (err != 0) {
                return err;
            }
            if (routing != null) {
                routing.advance(time, flag);
            } else {
                // Band control is checked each step, so a model change takes effect at the next
                // step without relinking.
                updateElevationBands();
                if (elevationBand != null) {
                    err = elevationBand.compute(flag);
                    if (err != 0) {
                        return err;
                    }
                } else {
                    if (canopy1 != null && canopy1.isActive()) {
                        err = canopy1.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                    if (canopy2 != null && canopy2.isActive()) {
                        err = canopy2.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                    if (surface1 != null && surface1.isActive()) {
                        err = surface1.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                    if (surface2 != null && surface2.isActive()) {
                        err = surface2.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                    if (loss1 != null && loss1.isActive()) {
                        err = loss1.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                    if (loss2 != null && loss2.isActive()) {
                        err = loss2.computeTimeStep(flag);
                        if (err != 0) {
                            return err;
                        }
                    }
                }
                if (transform == null) {
                    return -1;
                }
                err = transform.computeTimeStep(flag);
                if (err != 0) {
                    return err;
                }
            }
            if (baseflow != null) {
                err = baseflow.computeTimeStep(flag);
                if (err != 0) {
                    return err;
                }
                if (erosion != null) {
                    err = erosion.computeTimeStep(flag);
                    if (err != 0) {
                        return err;
                    }
                    return err;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    /**
     * True as soon as any source reports it: the base check, a gage modified after the given time,
     * meteorology data at that time, or any component. The first canopy, surface and loss are
     * asked whether or not they are active, the second ones only when active, and the final answer
     * is erosion's when erosion exists.
     */
    @Override
    public boolean isBeforeData(HecTime time, String fPart) {
        boolean outOfDate = super.isBeforeData(time, fPart);
        if (outOfDate) {
            return outOfDate;
        }
        if (observedGage != null && observedGage.length() > 0) {
            Gage gage = DataCache.getTimeSeries(observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT);
            if (gage != null) {
                boolean lessThan = time.lessThan(gage.getLastModified());
                if (lessThan) {
                    return lessThan;
                }
            }
        }
        boolean result;
        if (meteorology != null) {
            result = meteorology.hasDataAt(time, fPart);
        } else {
            result = false;
        }
        if (result) {
            return result;
        }
        if (canopy1 != null) {
            result = canopy1.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (canopy2 != null && canopy2.isActive()) {
            result = canopy2.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (surface1 != null) {
            result = surface1.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (surface2 != null && surface2.isActive()) {
            result = surface2.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (loss1 != null) {
            result = loss1.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (loss2 != null && loss2.isActive()) {
            result = loss2.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (transform != null) {
            result = transform.isOutOfDate(time, fPart);
            if (result) {
                return result;
            }
        }
        if (erosion != null) {
            result = erosion.isOutOfDate(time, fPart);
        }
        return result;
    }

    /**
     * Also true when the meteorology is enabled for the F part, which makes compute run instead of
     * returning early.
     */
    @Override
    public boolean hasMissingData(String fPart) {
        if (super.hasMissingData(fPart)) {
            return true;
        }
        if (meteorology != null && meteorology.isEnabledFor(fPart)) {
            return true;
        }
        return false;
    }

    /**
     * Gives erosion the window of the coming run; expects erosion to be set.
     */
    @Override
    protected void onReset() {
        super.onReset();
        erosion.setRunWindow(getRunWindow());

    }

    /** The time window of the run the element computes. */
    public TimeWindow getRunWindow() {
        // Built new from the element's series on each call.
        return new TimeWindow(series.startTime(), series.endTime());
    }

    /**
     * Runs the whole window and returns the status of the last step, or the first failing code. It
     * returns 1 without computing when the base compute found nothing to run and no data is
     * missing.
     */
    @Override
    public synchronized int compute() {
        int res = 1;
        // With links, the base compute decides; without links, res stays 1, so only missing data
        // forces a run.
        if (getLinkCount() > 0) {
            res = super.compute();
        }
        if (res == 1
                && !hasMissingData("")) {
            setNeedsUpdate(false); // nothing to run
            return 1;

        }

        // Caches, results and erosion's run window are reset before the checks, so a failed check
        // still leaves the element cleared.
        clearCaches();
        invalidate(false);
        onReset();
        // All first-plane components, the transform and the baseflow must exist.
        if ((canopy1 == null) || (surface1 == null) || (loss1 == null)
                || (transform == null) || (baseflow == null)) {
            return -1;
        }

        // Gridded loss methods need modified Clark and cannot run under elevation band control;
        // this check expects a linked meteorology with a model.
        if ((loss1.getMethod()
                .equals(LossMethod2.GRIDDED_SCS))
                || (loss1.getMethod()
                        .equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))
                || (loss1.getMethod()
                        .equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))) {
            if (!transform.getMethod().equals(TransformMethod.modifiedClark)) {
                Object[] args = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(42289, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return -1;
            }
            if (getMeteorology().getMeteorologicModel().isElevationBandControl()) {
                Object[] args = new Object[1];
                args[0] = name;
                ErrorProcessor.notifyError(42296, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return -1;

            }
        }
        // Under band control the band set computes the whole interval in place of the plane
        // components.
        if (isElevationBandControlled()) {
            updateElevationBands();
            if (elevationBand != null) {
                int err = elevationBand.computeInterval(series.startTime(),
                        series.endTime());
                if (err < 0) {
                    return err;
                }
            }

        } else {
            // The first plane runs only when its canopy, surface and loss are all active. A
            // LossModel loss runs through a ReachRouter together with the canopy and surface; any
            // other loss computes alone unless it is deferred.
            if (canopy1 != null && canopy1.isActive()
                    && surface1 != null && surface1.isActive()
                    && loss1 != null && loss1.isActive()) {
                ReachRouter router = new ReachRouter(
                        this);
                if (loss1 instanceof LossModel) {
                    router.setComponents(canopy1, createPrimaryLink(), surface1,
                            (LossModel) loss1);
                    res = router.runInterval(series.startTime(),
                            series.endTime());
                } else if (!loss1.isDeferred()) {
                    res = loss1.compute();
                    Thread.yield();
                }
                if (res != 0) {
                    return res;
                }
            }
            // The second plane runs on loss2's active flag alone and passes canopy2 and surface2
            // to its router.
            if ((loss2 != null) && loss2.isActive()) {
                if (loss2 instanceof LossModel) {
                    ReachRouter router = new ReachRouter(
                            this);
                    router.setComponents(canopy2, createSecondaryLink(), surface2,
                            (LossModel) loss2);
                    res = router.runInterval(series.startTime(),
                            series.endTime());
                } else if (!loss2.isDeferred()) {
                    res = loss2.compute();
                    Thread.yield();
                }

                if (res != 0) {
                    return res;
                }
            }
        }

        // Under modified Clark the gridded computation has already done the transform work, so it
        // is skipped here.
        if (!transform.getMethod().equals(TransformMethod.modifiedClark)) {
            res = transform.compute();
            if (res != 0) {
                return res;
            }
        }

        Thread.yield();

        // Baseflow operates on modified outflow hydrograph
        res = baseflow.compute();
        if (res != 0) {
            return res;
        }

        Thread.yield();

        // The ratio and the scale factor multiply the outflow in turn: for example, 100 with ratio
        // 0.8 and scale 1.5 becomes 80 and then 120.
        if (flowRatio.isDefined()) {
            res = applyRatio(flowRatio.getValue().value());
            if (res != 0) {
                return res;
            }

        }

        if (scaleFactor != -3.4028234663852886E38) {
            res = applyRatio(scaleFactor);
            if (res != 0) {
                return res;
            }

        }

        // This is the inherited routing field, not the private BasinComputation. Its blend runs
        // only for a taper other than NONE, and only a negative status stops the compute.
        if (super.routing != null) {
            if (!super.routing.getBlendMethod().equals(TaperType.NONE)) {
                res = super.routing.blend();
            }
            if (res < 0) {
                return res;
            }
        }

        Thread.yield();
        res = erosion.compute();
        if (res != 0) {
            return res;
        }

        Thread.yield();

        // Paired series are computed only when a paired table is set, and only a negative status
        // stops the compute.
        if (pairedTable != null) {
            res = computePairedSeries();
            if (res < 0) {
                return res;
            }
        }

        setNeedsUpdate(false);

        // Flow, stage and SWE residuals are computed only for the gages that are named; stage also
        // needs the paired table.
        if (observedFlowGage != null && observedFlowGage.length() > 0) {
            computeResidualFlow();
        }
        if (pairedTable != null && observedStageGage != null && observedStageGage.length() > 0) {
            computeResidualStage();
        }
        if (observedGage != null && observedGage.length() > 0) {
            computeSweResidual();
        }

        // Errors recorded during any step turn an otherwise good result into -1.
        if (hasErrors()) {
            return -1;
        }
        Thread.yield();

        return res;

    }

    /**
     * Multiplies every value of the element's flow by g and rewrites the series; for example, 50
     * and 60 with g = 0.5 become 25 and 30. The unset marker and 1.0 return 0 at once, and nothing
     * changes when readFlow returns no values. A negative write status is returned; otherwise the
     * result is 0.
     */
    public int applyRatio(double g) {

        if ((g == -3.4028234663852886E38)
                || (g == (double) 1.0)) {
            return 0;
        }
        int err;
        boolean readFlood = true;
        doubleArrayContainer holder = new doubleArrayContainer();

        int numCalc = readFlow(readFlood, holder);
        if (numCalc > 0) {
            double[] calc = new double[numCalc];
            for (int ii = 0; ii < numCalc; ii++) {
                calc[ii] = holder.array[ii] * g;
            }
            // The series is reset before the write so the scaled values replace the old ones.
            series.reset();
            err = 0;
            series.setStoreDoubles(true);
            err = series.write(calc, numCalc, true);
            if (err < 0) {
                return err;
            }
            calc = null;
        }
        return 0;
    }

    /**
     * Copies only from subbasins; any other element type returns 0 with nothing changed. After the
     * base copy, flow ratio and gage, a gridded element stops and keeps its components. For each
     * component, the method is switched only when it differs, then the parameters are copied and
     * listeners are told. A source without the component sets this one to null without releasing
     * it.
     */
    @Override
    public synchronized int copyFrom(BasinElement2 be) {
        if (be.getElementType()
                .equals(ElementType.SUBBASIN)) {
            Subbasin2 b = (Subbasin2) be;
            int res = super
                    .copyFrom(be);
            if (res < 0) {
                return res;
            }
            flowRatio.copyFrom(b.flowRatio);
            // setObservedGage also clears the cached series and relinks the gage for the copied
            // name.
            setObservedGage(b.observedGage);

            if (hasRouting()) {
                return 0; // controlled element
            }
            // Loss goes first because setLossRate1Method resets canopy and surface to NONE; the
            // canopy and surface steps below then restore the source's choices.
            if (b.loss1 != null) {
                if (loss1 == null
                        || !loss1.getMethod()
                                .equals(b.getLossRateMethod())) {
                    setLossRate1Method(b.getLossRateMethod());
                }
                if (loss1 != null) {
                    loss1.copyParameters(b.loss1);
                    notifyLossChanged();
                }
            } else {
                loss1 = null;
            }
            if (b.canopy1 != null) {
                if (canopy1 == null
                        || !canopy1.getMethod()
                                .equals(b.getCanopyMethod())) {
                    setCanopy1Method(b.getCanopyMethod());
                }
                if (canopy1 != null) {
                    canopy1.copyParameters(b.canopy1);
                    notifyCanopyChanged();
                }
            } else {
                canopy1 = null;
            }
            if (b.canopy2 != null) {
                if (canopy2 == null
                        || !canopy2.getMethod()
                                .equals(b.canopy2.getMethod())) {
                    setCanopy2Method(b.canopy2.getMethod());
                }
                if (canopy2 != null) {
                    canopy2.copyParameters(b.canopy2);
                    notifyCanopyChanged();
                }
            } else {
                canopy2 = null;
            }

            if (b.surface1 != null) {
                if (surface1 == null
                        || !surface1.getMethod()
                                .equals(b.getSurfaceMethod())) {
                    setSurface1Method(b.getSurfaceMethod());
                }
                if (surface1 != null) {
                    surface1.copyParameters(b.surface1);
                    notifySurfaceChanged();
                }
            } else {
                surface1 = null;
            }
            if (b.surface2 != null) {
                if (surface2 == null
                        || !surface2.getMethod()
                                .equals(b.surface2.getMethod())) {
                    setSurface2Method(b.surface2.getMethod());
                }
                if (surface2 != null) {
                    surface2.copyParameters(b.surface2);
                    notifySurfaceChanged();
                }
            } else {
                surface2 = null;
            }
            if (b.loss2 != null) {
                if (loss2 == null
                        || !loss2.getMethod()
                                .equals(b.loss2.getMethod())) {
                    setLossRate2Method(b.loss2.getMethod());
                }
                if (loss2 != null) {
                    loss2.copyParameters(b.loss2);
                    notifyLossChanged();
                }
            } else {
                loss2 = null;
            }
            if (b.transform != null) {

                // setTransformMethod may also release second components or change routing, as it
                // does whenever the method changes.
                if (transform == null || !transform.getMethod().equals(b.getTransformMethod())) {
                    setTransformMethod(b.getTransformMethod());
                }
                if (transform != null) {
                    transform.copyParameters(b.transform);
                    notifyTransformChanged();
                }
            } else {
                transform = null;
            }

            if (b.baseflow != null) {
                if (baseflow == null || !baseflow.getMethod().equals(b.getBaseflowMethod())) {
                    setBaseflowMethod(b.getBaseflowMethod());
                }
                if (baseflow != null) {
                    baseflow.copyParameters(b.baseflow);
                    notifyBaseflowChanged();
                }
            } else {
                baseflow = null;
            }
        }

        return 0;
    }

    /**
     * Prints the flow ratio to three decimals, the gage and each active component's parameters,
     * with transform and erosion as summaries, then marks the element unmodified.
     */
    @Override
    public synchronized void printDetails(PrintWriter pw) {
        super.printDetails(pw);
        if (flowRatio.isDefined()) {
            pw.println("     Flow Ratio: " + flowRatio.format(3));
        }
        if (observedGage != null && observedGage.length() > 0) {
            pw.println("     Observed Swe Gage: " + observedGage);
        }
        if (canopy1 != null && canopy1.isActive()) {
            canopy1.writeParameters(pw);
        }
        if (canopy2 != null && canopy2.isActive()) {
            canopy2.writeParameters(pw);
        }
        if (surface1 != null && surface1.isActive()) {
            surface1.writeParameters(pw);
        }
        if (surface2 != null && surface2.isActive()) {
            surface2.writeParameters(pw);
        }
        if ((loss1 != null) && loss1.isActive()) {
            loss1.writeParameters(pw);
        }
        if ((loss2 != null) && loss2.isActive()) {
            loss2.writeParameters(pw);
        }

        if (transform != null) {
            transform.writeSummary(pw);
        }
        if (baseflow != null) {
            baseflow.writeParameters(pw);
        }
        if (erosion != null) {
            erosion.writeSummary(pw);
        }
        setModified(false);
    }

    /**
     * A gridded element writes only the routing summary and returns before the transform, the
     * baseflow and the End: marker. With a band set, the band state stands in for the plane
     * components. Canopy and surface stop on a negative status, while loss, transform and baseflow
     * stop on any non-zero status.
     */
    @Override
    public int writeHeader(PrintWriter pw) {
        int err = super.writeHeader(pw);
        if (err != 0) {
            return err;
        }

        if (routing != null) {
            routing.writeSummary(pw);
            return 0;
        }
        if (elevationBand != null) {
            elevationBand.printState(pw);
        } else {
            if (canopy1 != null) {
                err = canopy1.writeParameters(pw);
                if (err < 0) {
                    return err;
                }
            }
            if (canopy2 != null) {
                err = canopy2.writeParameters(pw);
                if (err < 0) {
                    return err;
                }
            }
            if (surface1 != null) {
                err = surface1.writeParameters(pw);
                if (err < 0) {
                    return err;
                }
            }
            if (surface2 != null) {
                err = surface2.writeParameters(pw);
                if (err < 0) {
                    return err;
                }
            }

            if (loss1 != null) {
                err = loss1.writeParameters(pw);
                if (err != 0) {
                    return err;
                }
            }
            if (loss2 != null) {
                err = loss2.writeParameters(pw);
                if (err != 0) {
                    return err;
                }
            }

        }

        if (transform != null) {
            err = transform.writeParameters(pw);
            if (err != 0) {
                return err;
            }
        }
        if (baseflow != null) {
            err = baseflow.writeParameters(pw);
            if (err != 0) {
                return err;
            }
        }
        pw.println("End:");
        return 0;
    }

    /**
     * Scans the unprocessed entries and hands the whole list to the component named by each key,
     * matching without case. Canopy and Canopy1, Surface and Surface1, and Loss and Loss1 are
     * aliases. A key is marked processed even when its component is absent, and End stops the
     * scan.
     */
    @Override
    public int readState(List sets) {
        int size = sets.size();
        for (int ii = 0; ii < size; ii++) {
            ParameterEntry p = (ParameterEntry) sets.get(ii);
            if (p.processed) {
                continue;
            }
            if (p.key.compareToIgnoreCase("ElevationBand") == 0) {
                if (elevationBand != null) {
                    elevationBand.assignBands(sets);
                }
                p.processed = true;
            } else if (p.key.compareToIgnoreCase("Canopy") == 0
                    || p.key.compareToIgnoreCase("Canopy1") == 0) {
                if (canopy1 != null) {
                    canopy1.readSettings(sets);
                }
                p.processed = true;
            }

            else if (p.key.compareToIgnoreCase("Canopy2") == 0) {
                if (canopy2 != null) {
                    canopy2.readSettings(sets);
                }
                p.processed = true;
            }

            else if ((p.key.compareToIgnoreCase("Surface") == 0)
                    || (p.key.compareToIgnoreCase("Surface1") == 0)) {
                if (surface1 != null) {
                    surface1.readRecords(sets);
                }
                p.processed = true;
            }

            else if (p.key.compareToIgnoreCase("Surface2") == 0) {
                if (surface2 != null) {
                    surface2.readRecords(sets);
                }
                p.processed = true;
            }

            else if ((p.key.compareToIgnoreCase("Loss") == 0)
                    || (p.key.compareToIgnoreCase("Loss1") == 0)) {
                if (loss1 != null) {
                    loss1.readParameters(sets);
                }
                p.processed = true;
            } else if (p.key.compareToIgnoreCase("Loss2") == 0) {
                if (loss2 != null) {
                    loss2.readParameters(sets);
                }
                p.processed = true;
            }

            else if (p.key.compareToIgnoreCase("Transform") == 0) {
                if (transform != null) {
                    transform.readParameters(sets);
                }
                p.processed = true;
            }

            else if (p.key.compareToIgnoreCase("Baseflow") == 0) {

                if (baseflow != null) {
                    baseflow.readParameters(sets);
                }
                p.processed = true;
            } else if (p.key.compareToIgnoreCase("Erosion") == 0) {
                if (erosion != null) {
                    erosion.readParameters(sets);
                }
                p.processed = true;
            }

            else if (p.key.compareToIgnoreCase("End") == 0) {
                return 0;
            }
        } // end of for loop

        return 0;
    }

    /**
     * Built once into seriesCache and returned from there until the cache is cleared.
     */
    @Override
    public List getSeriesList() {

        if (seriesCache == null) {
            List holder = super.getSeriesList();
            // Meteorology series for this element's F part are added first.
            if (meteorology != null) {
                holder.addAll(meteorology.collectSeries(this.series
                        .fPart()));
            }
            // The observed SWE and the residual are added as retyped copies, so the cached series
            // keep their own types.
            if (hasObservedGage()) {
                HmsTimeSeries hTemp = getObservedSweSeries();
                if (hTemp != null) {
                    hTemp = new HmsTimeSeries(hTemp);
                    hTemp.setType(DataDescriptor.fromCode(55));
                    holder.add(hTemp);
                }
                hTemp = getSweResidualSeries();
                if (hTemp != null) {
                    hTemp = new HmsTimeSeries(hTemp);
                    hTemp.setType(DataDescriptor.fromCode(56));
                    holder.add(hTemp);
                }

            }
            // Second components are listed only when active.
            if (canopy1 != null) {
                holder.addAll(canopy1.getTimeSeriesList());
                if (canopy2 != null && canopy2.isActive()) {
                    holder.addAll(canopy2.getTimeSeriesList());
                }

            }
            if (surface1 != null) {
                holder.addAll(surface1.getTimeSeriesList());
                if (surface2 != null && surface2.isActive()) {
                    holder.addAll(surface2.getTimeSeriesList());
                }

            }
            if (loss1 != null) {
                holder.addAll(loss1.getTimeSeriesList());
                if (loss2 != null && loss2.isActive()) {
                    holder.addAll(loss2.getTimeSeriesList());
                }
                // The four combined series need surface1 and the transform as well as loss1.
                HmsTimeSeries hTemp = new HmsTimeSeries(this.getCanopyCombinedSeries());
                hTemp.setType(DataDescriptor.fromCode(61));
                holder.add(hTemp);
                hTemp = new HmsTimeSeries(this.getSurfaceCombinedSeries());
                hTemp.setType(DataDescriptor.fromCode(20));
                holder.add(hTemp);
                hTemp = new HmsTimeSeries(this.getLoss1CombinedSeries());
                hTemp.setType(DataDescriptor.fromCode(21));
                holder.add(hTemp);
                hTemp = new HmsTimeSeries(this.getLoss2CombinedSeries());
                hTemp.setType(DataDescriptor.fromCode(62));
                holder.add(hTemp);
            }
            if (transform != null) {
                holder.addAll(transform.getSeriesList());

            }
            if (baseflow != null) {
                holder.addAll(baseflow.getTimeSeriesList());
            }
            if (erosion != null) {
                holder.addAll(erosion.getTimeSeriesList());
            }

            seriesCache = holder;
        }
        return seriesCache;

    }

    /**
     * Registers the observed gage as a snow water equivalent reference and lets each component add
     * its own references.
     */
    @Override
    public void addDataObjects(OwnedItemCollection items) {
        super.addDataObjects(items);

        if (observedGage != null && observedGage.length() > 0) {
            items.add(new NamedEntry(items, observedGage,
                    SeriesCategory.SNOW_WATER_EQUIVALENT));
        }
        if (canopy1 != null) {
            canopy1.collectReferences(items);
        }
        if (canopy2 != null) {
            canopy2.collectReferences(items);
        }
        if (surface1 != null) {
            surface1.collectReferences(items);
        }
        if (surface2 != null) {
            surface2.collectReferences(items);
        }
        if (loss1 != null) {
            loss1.collectReferences(items);
        }
        if (loss2 != null) {
            loss2.collectReferences(items);
        }
        if (transform != null) {
            transform.collectReferences(items);
        }
        if (baseflow != null) {
            baseflow.collectReferences(items);
        }
        if (erosion != null) {
            erosion.collectReferences(items);
        }
    }

    /**
     * The first call starts from the first surface's storage series. Only kinematic wave with a
     * second loss recombines: each value is 0.01 times the area-percent weighted sum of both
     * planes, so 60% at 10 and 40% at 20 give 14. With no second-plane area, the first plane's
     * values are used as read. In every other case the series made on the first call is returned
     * as it stands.
     */
    public HmsTimeSeries getCanopyCombinedSeries() {

        if (canopySeries == null) {
            canopySeries = new HmsTimeSeries(surface1.getStorageSeries());
        }

        // kinematic wave with two planes: area weighted combination
        if (transform.getMethod().equals(TransformMethod.kinematicWave)
                && loss2 != null) {
            TimeSeriesContainer holder = new TimeSeriesContainer();
            surface1.getStorageSeries().resetArrayTime();
            int num = surface1.getStorageSeries().read(holder, false);
            // Values are converted into this element's unit system before they are combined.
            if (surface1.getStorageSeries().getUnitSystem() != unitSystem) {
                HecDataConversion.convertUnits(holder, unitSystem);
            }
            // A read count of zero or less falls back to the series' stored count.
            if (num <= 0) {
                num = surface1.getStorageSeries().getCount();
            }

            double w1 = ((KinematicWaveReach) transform)
                    .getPlane(1).getAreaPercent().getValue().value();
            double w2 = ((KinematicWaveReach) transform)
                    .getPlane(2).getAreaPercent().getValue().value();
            double[] sum = new double[num];
            if (w2 > 0.00) {
                TimeSeriesContainer holder2 = new TimeSeriesContainer();
                surface2.getStorageSeries().resetArrayTime();
                num = surface2.getStorageSeries().read(holder2, false);
                if (surface2.getStorageSeries().getUnitSystem() != unitSystem) {
                    HecDataConversion.convertUnits(holder2, unitSystem);
                }
                if (num <= 0) {
                    num = surface2.getStorageSeries().getCount();
                }
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = 1.00E-2 * (holder.values[ii] * w1 + holder2.values[ii]
                            * w2);
                }
            } else {
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = holder.values[ii];
                }
            }

            canopySeries.setBPart(name);
            canopySeries.setStartTime(surface1.getStorageSeries().startTime());
            canopySeries.setEndTime(surface1.getStorageSeries().endTime());
            canopySeries.resetArrayTime();
            canopySeries.setLocalUnitSystem(unitSystem);
            canopySeries.setStoreDoubles(true);
            canopySeries.write(sum, num, true);
            sum = null;
        }

        return canopySeries;
    }

    /**
     * Uses the same weighting as getCanopyCombinedSeries, applied to the surfaces' outflow series.
     */
    public HmsTimeSeries getSurfaceCombinedSeries() {

        if (surfaceSeries == null) {
            surfaceSeries = new HmsTimeSeries(surface1.getOutflowSeries());

        }

        if (transform.getMethod().equals(TransformMethod.kinematicWave)
                && loss2 != null) {
            TimeSeriesContainer holder = new TimeSeriesContainer();
            surface1.getOutflowSeries().resetArrayTime();
            int num = surface1.getOutflowSeries().read(holder, false);
            if (surface1.getOutflowSeries().getUnitSystem() != unitSystem) {
                HecDataConversion.convertUnits(holder, unitSystem);
            }
            if (num <= 0) {
                num = surface1.getOutflowSeries().getCount();
            }

            double w1 = ((KinematicWaveReach) transform)
                    .getPlane(1).getAreaPercent().getValue().value();
            double w2 = ((KinematicWaveReach) transform)
                    .getPlane(2).getAreaPercent().getValue().value();
            double[] sum = new double[num];
            if (w2 > 0.00) {
                TimeSeriesContainer holder2 = new TimeSeriesContainer();
                surface2.getOutflowSeries().resetArrayTime();
                num = surface2.getOutflowSeries().read(holder2, false);
                if (surface2.getOutflowSeries().getUnitSystem() != unitSystem) {
                    HecDataConversion.convertUnits(holder2, unitSystem);
                }
                if (num <= 0) {
                    num = surface2.getOutflowSeries().getCount();
                }
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = 1.00E-2 * (holder.values[ii] * w1 + holder2.values[ii]
                            * w2);
                }
            } else {
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = holder.values[ii];
                }
            }

            surfaceSeries.setBPart(name);
            surfaceSeries.setStartTime(surface1.getOutflowSeries().startTime());
            surfaceSeries.setEndTime(surface1.getOutflowSeries().endTime());
            surfaceSeries.resetArrayTime();
            surfaceSeries.setLocalUnitSystem(unitSystem);
            surfaceSeries.setStoreDoubles(true);
            surfaceSeries.write(sum, num, true);
            sum = null;
        }

        return surfaceSeries;
    }

    /**
     * Uses the same weighting for the loss series. Start and end times come from the last series
     * read, which is loss2's when the second plane has area.
     */
    public HmsTimeSeries getLoss1CombinedSeries() {
        HmsTimeSeries hsTemp = loss1.getLossSeries();
        if (loss1Series == null) {
            loss1Series = new HmsTimeSeries(hsTemp);
        }

        if (transform.getMethod().equals(TransformMethod.kinematicWave)
                && loss2 != null) {
            TimeSeriesContainer holder = new TimeSeriesContainer();
            hsTemp.resetArrayTime();
            int num = hsTemp.read(holder, false);
            if (hsTemp.getUnitSystem() != unitSystem) {
                HecDataConversion.convertUnits(holder, unitSystem);
            }
            if (num <= 0) {
                num = hsTemp.getCount();
            }

            double w1 = ((KinematicWaveReach) transform)
                    .getPlane(1).getAreaPercent().getValue().value();
            double w2 = ((KinematicWaveReach) transform)
                    .getPlane(2).getAreaPercent().getValue().value();
            double[] sum = new double[num];
            if (w2 > 0.00) {
                TimeSeriesContainer holder2 = new TimeSeriesContainer();
                hsTemp = loss2.getLossSeries();
                hsTemp.resetArrayTime();
                num = hsTemp.read(holder2, false);
                if (hsTemp.getUnitSystem() != unitSystem) {
                    HecDataConversion.convertUnits(holder2, unitSystem);
                }
                if (num <= 0) {
                    num = hsTemp.getCount();
                }
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = 1.00E-2 * (holder.values[ii] * w1 + holder2.values[ii]
                            * w2);
                }
            } else {
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = holder.values[ii];
                }
            }

            loss1Series.setBPart(name);
            loss1Series.setStartTime(hsTemp.startTime());
            loss1Series.setEndTime(hsTemp.endTime());
            loss1Series.resetArrayTime();
            loss1Series.setLocalUnitSystem(unitSystem);
            loss1Series.setStoreDoubles(true);
            loss1Series.write(sum, num, true);
            sum = null;
        }

        return loss1Series;
    }

    /**
     * Cumulative loss series for the subbasin, built from loss1's cumulative loss series. Plane 2
     * contributes loss2's cumulative loss series.
     */
    public HmsTimeSeries getLoss2CombinedSeries() {
        HmsTimeSeries hsTemp = loss1.getCumulativeSeries();
        if (loss2Series == null) {
            loss2Series = new HmsTimeSeries(hsTemp);
        }

        // Weighted as in getCanopyCombinedSeries; w1 and w2 are the area percents of planes 1 and
        // 2.
        if (transform.getMethod().equals(TransformMethod.kinematicWave)
                && loss2 != null) {
            TimeSeriesContainer holder = new TimeSeriesContainer();
            hsTemp.resetArrayTime();
            int num = hsTemp.read(holder, false);
            if (hsTemp.getUnitSystem() != unitSystem) {
                HecDataConversion.convertUnits(holder, unitSystem);
            }
            if (num <= 0) {
                num = hsTemp.getCount();
            }

            double w1 = ((KinematicWaveReach) transform)
                    .getPlane(1).getAreaPercent().getValue().value();
            double w2 = ((KinematicWaveReach) transform)
                    .getPlane(2).getAreaPercent().getValue().value();
            double[] sum = new double[num];
            if (w2 > 0.00) {
                TimeSeriesContainer holder2 = new TimeSeriesContainer();
                hsTemp = loss2.getCumulativeSeries();
                hsTemp.resetArrayTime();
                num = hsTemp.read(holder2, false);
                if (hsTemp.getUnitSystem() != unitSystem) {
                    HecDataConversion.convertUnits(holder2, unitSystem);
                }
                if (num <= 0) {
                    num = hsTemp.getCount();
                }
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = 1.00E-2 * (holder.values[ii] * w1 + holder2.values[ii]
                            * w2);
                }
            } else {
                for (int ii = 0; ii < num; ii++) {
                    sum[ii] = holder.values[ii];
                }
            }

            loss2Series.setBPart(name);
            loss2Series.setStartTime(hsTemp.startTime());
            loss2Series.setEndTime(hsTemp.endTime());
            loss2Series.resetArrayTime();
            loss2Series.setLocalUnitSystem(unitSystem);
            loss2Series.setStoreDoubles(true);
            loss2Series.write(sum, num, true);
            sum = null;
        }

        return loss2Series;
    }

    /**
     * Ends the gridded computation of a cancelled compute.
     */
    protected void cancelCompute() {
        if (routing != null) {
            routing.endRun();
        }
    }

    /**
     * Tells listeners whether a second canopy exists and is active. notifySurface2Usage and
     * notifyLoss2Usage do the same for their components.
     */
    public void notifyCanopy2Usage() {

        boolean useCanopy2 = false;
        if ((canopy2 != null)
                && canopy2.isActive()) {
            useCanopy2 = true;
        }
        List local;
        // Listeners are copied under the lock, so callbacks can change the list without disturbing
        // the loop.
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {
                BasinListener bl = (BasinListener) it.next();
                bl.canopy2UsageChanged(useCanopy2);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }

    }

    public void notifySurface2Usage() {

        boolean useSurface2 = false;
        if ((surface2 != null)
                && surface2.isActive()) {
            useSurface2 = true;
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.surface2UsageChanged(useSurface2);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }

    }

    public void notifyLoss2Usage() {

        boolean useLoss2 = false;
        if ((loss2 != null)
                && loss2.isActive()) {
            useLoss2 = true;
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.loss2UsageChanged(useLoss2);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }

    }

    /**
     * Marks the element modified and needing update, flags the gridded computation with
     * setCheckPrecip, passes canopy1 to listeners and resets the changed flag last.
     */
    public void notifyCanopyChanged() {
        setModified(true);
        setNeedsUpdate(true);
        if (routing != null) {
            routing.setCheckPrecip(true);
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.canopyChanged(canopy1);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);

    }

    /**
     * Visitors see canopy1's method, which expects canopy1 to be set. The guard flag is cleared at
     * the end, so a later call notifies again.
     */
    private void notifyCanopyMethodChanged() {
        if (canopyNotifying) {
            return;
        } // prevent infinite regress
        canopyNotifying = true;
        setModified(true);
        setNeedsUpdate(true);

        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(canopy1.getMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
        canopyNotifying = false;

    }

    /**
     * Same as notifyCanopyChanged for the first surface; it flags the gridded computation with
     * setCheckTemp.
     */
    public void notifySurfaceChanged() {
        setModified(true);
        setNeedsUpdate(true);
        if (routing != null) {
            routing.setCheckTemp(true);
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.surfaceChanged(surface1);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Visitors see surface1's method, under the surface guard flag.
     */
    private void notifySurfaceMethodChanged() {
        if (surfaceNotifying) {
            return;
        } // prevent infinite regress
        surfaceNotifying = true;
        setModified(true);
        setNeedsUpdate(true);

        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(surface1.getMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
        surfaceNotifying = false;
    }

    /**
     * Same as notifyCanopyChanged for the first loss; it flags the gridded computation with
     * setCheckFlow.
     */
    public void notifyLossChanged() {
        setModified(true);
        setNeedsUpdate(true);
        if (routing != null) {
            routing.setCheckFlow(true);
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.lossChanged(loss1);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);

    }

    /**
     * Visitors see loss1's method, under the loss guard flag.
     */
    private void notifyLossMethodChanged() {
        if (lossNotifying) {
            return;
        } // prevent infinite regress
        lossNotifying = true;
        setModified(true);
        setNeedsUpdate(true);

        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(loss1.getMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
        lossNotifying = false;
    }

    /**
     * Same pattern for the transform; it flags the gridded computation with setCheckFlag.
     */
    public void notifyTransformChanged() {
        setModified(true);
        setNeedsUpdate(true);
        if (routing != null) {
            routing.setCheckFlag(true);
        }
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.transformChanged(
                        transform);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);

    }

    /**
     * Visitors see the transform's method. There is no guard flag, so a visitor that changes the
     * transform method triggers a nested notification.
     */
    private void notifyTransformMethodChanged() {
        setModified(true);
        setNeedsUpdate(true);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(transform.getMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Same pattern for baseflow, without a routing flag.
     */
    public void notifyBaseflowChanged() {
        setModified(true);
        setNeedsUpdate(true);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.baseflowChanged(
                        baseflow);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Visitors see the baseflow method; there is no guard flag.
     */
    private void notifyBaseflowMethodChanged() {
        setModified(true);
        setNeedsUpdate(true);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(baseflow.getMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Same pattern for erosion, without a routing flag.
     */
    public void notifyErosionChanged() {
        setModified(true);
        setNeedsUpdate(true);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.erosionChanged(
                        erosion);
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Visitors see the erosion method; there is no guard flag.
     */
    private void notifyErosionMethodChanged() {
        setModified(true);
        setNeedsUpdate(true);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinVisitor vl = (BasinVisitor) it.next();
                vl.visit(erosion.getErosionMethod());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
        setChanged(false);
    }

    /**
     * Unlike the others, this resets the changed flag before the listeners run; they receive the
     * ratio's value object.
     */
    private void notifyFlowRatioChanged() {
        setModified(true);
        setNeedsUpdate(true);
        setChanged(false);
        List local;
        synchronized (listeners) {
            local = new ArrayList(listeners);
        }
        for (Iterator it = local.iterator(); it.hasNext();) {
            try {

                BasinListener bl = (BasinListener) it.next();
                bl.flowRatioChanged(
                        flowRatio.getValueObject());
            } catch (ClassCastException cce) { // ignore listeners of other types
            }
        }
    }

    /**
     * Releases the component passed in and clears caches, then builds a new one for the type.
     * UNSPECIFIED and NONE both give NullCanopy, and an unmatched type gives null. The caller must
     * assign the result, since the old object is already released.
     */
    protected synchronized Canopy createCanopy(CanopyType canopyName,
            Canopy canopy) {
        if (canopy != null) {
            canopy.release();
            canopy = null;
            clearCaches();
        }

        if (canopyName.equals(CanopyType.GRIDDED_SMA)) {
            canopy = new GriddedCanopy(this);
        } else if (canopyName.equals(CanopyType.SMA)) {
            canopy = new StorageCanopy(this);
        } else if (canopyName.equals(CanopyType.UNSPECIFIED)
                || canopyName.equals(CanopyType.NONE)) {
            canopy = new NullCanopy(this);
        }
        return canopy;
    }

    /**
     * Same contract as createCanopy for surfaces: UNSPECIFIED and NONE give NoSurface, and an
     * unmatched type gives null.
     */
    protected synchronized Surface createSurface(SurfaceType surfaceName,
            Surface surface) {
        if (surface != null) {
            surface.release();
            surface = null;
            clearCaches();
        }

        if (surfaceName.equals(SurfaceType.GRIDDED_SMA)) {
            surface = new GriddedSurface(this);
        } else if (surfaceName.equals(SurfaceType.SMA)) {
            surface = new SurfaceStorage(this);
        } else if (surfaceName.equals(SurfaceType.UNSPECIFIED)
                || surfaceName.equals(SurfaceType.NONE)) {
            surface = new NoSurface(this);
        }
        return surface;
    }

    /**
     * Same contract for losses: UNSPECIFIED and NONE give EndLossComputation, and an unmatched
     * method gives null after the old loss is released.
     */
    protected synchronized LossMethod createLossRate(LossMethod2 lossName,
            LossMethod loss) {
        if (loss != null) {
            loss.release();
            loss = null;
            clearCaches();
        }

        if (lossName.equals(LossMethod2.EXPONENTIAL)) {
            loss = new ExponentialLoss2(this);
        } else if (lossName.equals(LossMethod2.GREEN_AND_AMPT)) {
            loss = new GreenAmptLoss(this);

        } else if (lossName.equals(LossMethod2.INITIAL_CONSTANT)) {
            loss = new InitialConstantLoss2(this);
        } else if (lossName.equals(LossMethod2.DEFICIT_CONSTANT)) {
            loss = new DeficitConstantLoss2(this);
        }

        else if (lossName.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
            loss = new DeficitConstantLoss(this);

        } else if (lossName.equals(LossMethod2.SCS)) {
            loss = new ScsLoss2(this);
        }

        else if (lossName.equals(LossMethod2.GRIDDED_SCS)) {
            loss = new GriddedScsLoss(this);
        }

        else if (lossName.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
            loss = new DeficitConstantLoss3(this);

        }

        else if (lossName.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
            loss = new SoilElement(this);
        } else if (lossName.equals(LossMethod2.SMITH_PARLANGE)) {
            loss = new GreenAmptInfiltration(this);

        }

        else if (lossName.equals(LossMethod2.UNSPECIFIED)
                || lossName.equals(LossMethod2.NONE)) {
            loss = new EndLossComputation(this);
        }

        return loss;
    }

    /**
     * The count adds the base result, one for a renamed observed gage, and what the canopy and
     * surface components report.
     */
    @Override
    public int replaceSeriesName(String oldName, String newName, SeriesCategory category) {
        int res = super.replaceSeriesName(oldName, newName, category);
        // Only snow water equivalent renames touch the observed gage, and setObservedGage relinks
        // it under the new name.
        if (category.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            if (ModelSettings.getNameComparator().equals(oldName,
                    getObservedGage())) {
                setObservedGage(newName);
                res++;
            }
        }
        if (canopy1 != null) {
            res += canopy1.renameGageReference(oldName, newName, category);
        }
        if (canopy2 != null) {
            res += canopy2.renameGageReference(oldName, newName, category);
        }
        if (surface1 != null) {
            res += surface1.renameGageReference(oldName, newName, category);
        }
        if (surface2 != null) {
            res += surface2.renameGageReference(oldName, newName, category);
        }
        if (loss1 != null) {
            loss1.renameGageReference(oldName, newName, category);
        }
        if (loss2 != null) {
            loss2.renameGageReference(oldName, newName, category);
        }
        if (transform != null) {
            transform.renameGageReference(oldName, newName, category);
        }
        if (baseflow != null) {
            baseflow.renameGageReference(oldName, newName, category);
        }
        return res;
    }

    /**
     * Clearing the gage goes through setObservedGage, which also drops the cached series and the
     * link.
     */
    @Override
    public int clearSeriesName(String oldName, SeriesCategory category) {
        int res = super.clearSeriesName(oldName, category);
        if (category.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            if (ModelSettings.getNameComparator().equals(oldName,
                    getObservedGage())) {
                setObservedGage("");
                res++;
            }
        }
        if (canopy1 != null) {
            res += canopy1.removeGageReference(oldName, category);
        }
        if (canopy2 != null) {
            res += canopy2.removeGageReference(oldName, category);
        }
        if (surface1 != null) {
            res += surface1.removeGageReference(oldName, category);
        }
        if (surface2 != null) {
            res += surface2.removeGageReference(oldName, category);
        }
        if (loss1 != null) {
            loss1.removeGageReference(oldName, category);
        }
        if (loss2 != null) {
            loss2.removeGageReference(oldName, category);
        }
        if (transform != null) {
            transform.removeGageReference(oldName, category);
        }
        if (baseflow != null) {
            baseflow.removeGageReference(oldName, category);
        }
        return res;
    }

    /**
     * Only the transform and erosion hold paired data references here; their counts add to the
     * base result.
     */
    @Override
    public int replacePairedDataName(String oldName, String newName, PairedDataType type) {
        int res = super.replacePairedDataName(oldName, newName, type);
        if (transform != null) {
            res += transform.renamePairedDataReference(oldName, newName, type);
        }
        if (erosion != null) {
            res += erosion.renamePairedDataReference(oldName, newName, type);
        }
        return res;
    }

    /**
     * Removes paired data references from the transform and erosion and adds their counts to the
     * base result.
     */
    @Override
    public int clearPairedDataName(String oldName, PairedDataType type) {
        int res = super.clearPairedDataName(oldName, type);
        if (transform != null) {
            res += transform.removePairedDataReference(oldName, type);
        }
        if (erosion != null) {
            res += erosion.removePairedDataReference(oldName, type);
        }
        return res;
    }

}

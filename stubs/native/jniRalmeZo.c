/*
 * Stand-in for the native library jniRalmeZo (the original library cannot be had): a small working
 * replacement written from the Java wrappers in ralmeZo and the hms.model classes that call them.
 * Built by the Maven build with gcc against the JDK's jni.h into target/native/libjniRalmeZo.so.
 *
 * Units are those of the modelling program's internal (metric) system: intervals in minutes,
 * times in hours, areas in km2, depths in mm, flows in m3/s, storages in m3. A unit graph holds
 * the flows (m3/s) from 1 mm of excess over the area falling in one computation interval;
 * ordinate 0 is at the start of the excess, ordinate k at k intervals later.
 *
 * Error codes: 0 is success, otherwise ((routine * 10) + severity) * 1000 + number, where severity
 * is 1 note, 2 warning, 3 error, and routine indexes ROUTINES below.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>

enum { R_UGSIZE = 1, R_CLARK, R_SCS, R_SNYDER, R_CONVOLUTE, R_LOSSIC, R_LOSSSCS, R_GREENAMPT, R_PULS,
	R_RESAMPLE, R_IRREG, R_RESCAP, R_INTERP, R_SPLINE, R_SPS, R_FREQSTORM, R_KINWAVE, R_KWTRANSFORM };
static const char *ROUTINES[] = { "", "UGSIZE", "CLARK", "SCSUG", "SNYDER", "CONVOLUTE", "LOSSIC",
	"LOSSSCS", "GREENAMPT", "PULS", "RESAMPLE", "IRR2REG", "RESCAP", "INTERP", "SPLINE", "SPS",
	"FREQSTORM", "KINWAVE", "KWTRANSFORM" };
#define NROUTINES ((int) (sizeof(ROUTINES) / sizeof(ROUTINES[0])))

enum { NOTE = 1, WARNING = 2, ERROR = 3 };
/* error numbers */
enum { E_ARGUMENT = 1, E_SIZE = 2, E_CONVERGE = 3, E_SCS_INTERVAL = 4, E_SCS_TRUNCATED = 5,
	E_ORDER = 6, E_RANGE = 7, E_SPACING = 8, E_TYPE = 10, E_SCS_SHORTLAG = 11, E_PULS_TABLE = 12 };

static int encode(int routine, int severity, int number)
{
	return (routine * 10 + severity) * 1000 + number;
}

static void message(JNIEnv *env, jobject buffer, const char *text)
{
	if (buffer == NULL) return;
	jclass cls = (*env)->GetObjectClass(env, buffer);
	jmethodID append = (*env)->GetMethodID(env, cls, "append",
		"(Ljava/lang/String;)Ljava/lang/StringBuffer;");
	jstring s = (*env)->NewStringUTF(env, text);
	(*env)->CallObjectMethod(env, buffer, append, s);
	(*env)->DeleteLocalRef(env, s);
}

/* Reports an error: the code goes into code[0], the text into the message buffer. */
static int fail(JNIEnv *env, jintArray code, jobject buffer, int routine, int severity, int number,
	const char *text)
{
	jint c = encode(routine, severity, number);
	if (code != NULL) (*env)->SetIntArrayRegion(env, code, 0, 1, &c);
	message(env, buffer, text);
	return c;
}

static void setInt(JNIEnv *env, jintArray a, jint v)
{
	if (a != NULL) (*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

static void setDouble(JNIEnv *env, jdoubleArray a, jdouble v)
{
	if (a != NULL) (*env)->SetDoubleArrayRegion(env, a, 0, 1, &v);
}

static int length(JNIEnv *env, jarray a)
{
	return a == NULL ? 0 : (*env)->GetArrayLength(env, a);
}

/* Copies a Java array into a fresh C array of n values (zeros past the Java length). */
static double *fetch(JNIEnv *env, jdoubleArray a, int n)
{
	double *v = calloc(n > 0 ? n : 1, sizeof(double));
	int len = length(env, a);
	if (len > 0) (*env)->GetDoubleArrayRegion(env, a, 0, n < len ? n : len, v);
	return v;
}

static void store(JNIEnv *env, jdoubleArray a, const double *v, int n)
{
	int len = length(env, a);
	if (n > len) n = len;
	if (n > 0) (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
}

/* Linear interpolation of y(x) over n points with x increasing; outside, the end segments go on. */
static double lookup(const double *x, const double *y, int n, double v)
{
	int i = 1;
	if (n < 2) return n == 1 ? y[0] : 0.0;
	while (i < n - 1 && v > x[i]) i++;
	if (x[i] == x[i - 1]) return y[i];
	return y[i - 1] + (y[i] - y[i - 1]) * (v - x[i - 1]) / (x[i] - x[i - 1]);
}

/* ---------------------------------------------------------------- unit graphs */

/* cumulative area fraction of the Clark synthetic time-area curve at time ratio t */
static double clarkArea(double t, int userCount, const double *userTimes)
{
	if (t <= 0.0) return 0.0;
	if (t >= 1.0) return 1.0;
	if (userCount >= 2) {
		/* user curve: time ratios at equal steps of cumulative area */
		int i;
		for (i = 1; i < userCount; i++) {
			if (t <= userTimes[i]) {
				double span = userTimes[i] - userTimes[i - 1];
				double f = span > 0.0 ? (t - userTimes[i - 1]) / span : 1.0;
				return (i - 1 + f) / (userCount - 1);
			}
		}
		return 1.0;
	}
	if (t <= 0.5) return 1.414 * pow(t, 1.5);
	return 1.0 - 1.414 * pow(1.0 - t, 1.5);
}

static int clarkSize(double dt, double tc, double r)
{
	/* the recession after tc falls to e^-10 of its start */
	return (int) ceil((tc + 10.0 * r) / dt) + 2;
}

static int scsSize(int interval, double lag)
{
	double tp = interval / 120.0 + lag;
	return (int) floor(5.0 * tp / (interval / 60.0)) + 1;
}

static const double SCS_T[] = { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3,
	1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2.0, 2.2, 2.4, 2.6, 2.8, 3.0, 3.2, 3.4, 3.6, 3.8, 4.0, 4.5, 5.0 };
static const double SCS_Q[] = { 0.0, 0.03, 0.10, 0.19, 0.31, 0.47, 0.66, 0.82, 0.93, 0.99, 1.0, 0.99,
	0.93, 0.86, 0.78, 0.68, 0.56, 0.46, 0.39, 0.33, 0.28, 0.207, 0.147, 0.107, 0.077, 0.055, 0.04,
	0.029, 0.021, 0.015, 0.011, 0.005, 0.0 };

/* Snyder unit graph of duration dt (h) as a polygon through the 50 and 75 percent widths. */
typedef struct { double t[7], q[7], peak, base; } Snyder;

static void snyderShape(double dt, double tp, double cp, Snyder *s)
{
	double tr = tp / 5.5;
	double tpr = tp + (dt - tr) / 4.0;
	if (tpr < dt) tpr = dt;
	double qa = 0.2755 * cp / tpr;              /* m3/s per km2 per mm */
	double qe = qa * 2323.2;                    /* the same in cfs per mi2 per inch */
	double w50 = 770.0 / pow(qe, 1.08), w75 = 440.0 / pow(qe, 1.08);
	double tpk = tpr + dt / 2.0;
	double pts[7][2] = { { 0.0, 0.0 }, { tpk - w50 / 3.0, 0.5 }, { tpk - w75 / 3.0, 0.75 }, { tpk, 1.0 },
		{ tpk + 2.0 * w75 / 3.0, 0.75 }, { tpk + 2.0 * w50 / 3.0, 0.5 }, { 0.0, 0.0 } };
	double area = 0.0, need;
	int i;
	/* a rising point that would fall before the start is moved just after its predecessor */
	for (i = 1; i < 3; i++)
		if (pts[i][0] <= pts[i - 1][0]) pts[i][0] = pts[i - 1][0] + (tpk - pts[i - 1][0]) / 3.0;
	for (i = 1; i < 6; i++) area += (pts[i][0] - pts[i - 1][0]) * (pts[i][1] + pts[i - 1][1]) / 2.0;
	/* the base time closes the volume: 1 mm over 1 km2 is 1000 m3 */
	need = 1000.0 / (qa * 3600.0) - area;
	pts[6][0] = pts[5][0] + (need > 0.0 ? 4.0 * need : dt);
	for (i = 0; i < 7; i++) {
		s->t[i] = pts[i][0];
		s->q[i] = pts[i][1];
	}
	s->peak = qa;
	s->base = pts[6][0];
}

static int snyderSize(int interval, double tp, double cp)
{
	Snyder s;
	double dt = interval / 60.0;
	snyderShape(dt, tp, cp, &s);
	return (int) floor(s.base / dt) + 2;
}

/* Scales ordinates so that they hold 1 mm over the area; each stands for interval minutes. */
static void closeVolume(double *u, int n, double area, double minutes)
{
	double sum = 0.0;
	int i;
	for (i = 0; i < n; i++) sum += u[i];
	if (sum <= 0.0) return;
	double f = area * 1000.0 / (sum * minutes * 60.0);
	for (i = 0; i < n; i++) u[i] *= f;
}

JNIEXPORT void JNICALL Java_ralmeZo_Unitgraph_jniUnitgraphSize(JNIEnv *env, jclass cls,
	jint duration, jstring type, jdouble p1, jdouble p2, jintArray count, jintArray code, jobject msg)
{
	const char *name = (*env)->GetStringUTFChars(env, type, NULL);
	char t[16];
	int n = 0;
	strncpy(t, name, sizeof(t) - 1);
	t[sizeof(t) - 1] = 0;
	(*env)->ReleaseStringUTFChars(env, type, name);
	setInt(env, count, 0);
	setInt(env, code, 0);
	if (duration <= 0 || p1 <= 0.0) {
		fail(env, code, msg, R_UGSIZE, ERROR, E_ARGUMENT, "interval and time parameters must be positive");
		return;
	}
	if (strncmp(t, "CLARK", 5) == 0) {
		if (p2 <= 0.0) {
			fail(env, code, msg, R_UGSIZE, ERROR, E_ARGUMENT, "storage coefficient must be positive");
			return;
		}
		n = clarkSize(duration / 60.0, p1, p2);
	}
	else if (strncmp(t, "SCS", 3) == 0) n = scsSize(duration, p1);
	else if (strncmp(t, "SNYDER", 6) == 0) {
		if (p2 <= 0.0) {
			fail(env, code, msg, R_UGSIZE, ERROR, E_ARGUMENT, "peaking coefficient must be positive");
			return;
		}
		n = snyderSize(duration, p1, p2);
	}
	else {
		fail(env, code, msg, R_UGSIZE, ERROR, E_TYPE, "unknown unit graph type");
		return;
	}
	setInt(env, count, n);
}

/* Ordinates kept per output ordinate for an output every out minutes; 0 (and an error) when out
   is no multiple of the interval. */
static int outputStep(JNIEnv *env, jintArray code, jobject msg, int routine, int interval, int out)
{
	if (out <= interval) return 1;
	if (out % interval == 0) return out / interval;
	fail(env, code, msg, routine, ERROR, E_ARGUMENT, "output interval is no multiple of the interval");
	return 0;
}

/* Keeps every step-th of the n ordinates u, up to the capacity (a warning past it), for Java. */
static void emit(JNIEnv *env, jintArray code, jobject msg, int routine, double *u, int n, int step,
	int capacity, jdoubleArray ordinates, jintArray count)
{
	int i, m = 0;
	for (i = 0; i < n; i += step) u[m++] = u[i];
	if (capacity > length(env, ordinates)) capacity = length(env, ordinates);
	if (m > capacity) {
		m = capacity;
		fail(env, code, msg, routine, WARNING, E_SIZE, "unit graph truncated at the array size");
	}
	store(env, ordinates, u, m);
	setInt(env, count, m);
}

JNIEXPORT void JNICALL Java_ralmeZo_ClarkUnitgraph_jniUnitgraphClark(JNIEnv *env, jclass cls,
	jint interval, jdouble tc, jdouble r, jdouble area, jint outputInterval, jint timeRatioCount,
	jdoubleArray timeRatios, jint capacity, jintArray count, jdoubleArray ordinates, jintArray code,
	jobject msg)
{
	setInt(env, count, 0);
	setInt(env, code, 0);
	if (interval <= 0 || tc <= 0.0 || r <= 0.0 || area <= 0.0) {
		fail(env, code, msg, R_CLARK, ERROR, E_ARGUMENT,
			"interval, time of concentration, storage coefficient and area must be positive");
		return;
	}
	int step = outputStep(env, code, msg, R_CLARK, interval, outputInterval);
	if (step == 0) return;
	double dt = interval / 60.0;
	int n = clarkSize(dt, tc, r), i;
	int users = timeRatioCount < length(env, timeRatios) ? timeRatioCount : length(env, timeRatios);
	double *times = fetch(env, timeRatios, users);
	double *u = calloc(n, sizeof(double));
	double ca = dt / (r + 0.5 * dt), o = 0.0;
	for (i = 1; i < n; i++) {
		double inflow = (clarkArea(i * dt / tc, users, times) - clarkArea((i - 1) * dt / tc, users, times))
			* area * 1000.0 / (dt * 3600.0);
		o = ca * inflow + (1.0 - ca) * o;
		u[i] = o;
	}
	emit(env, code, msg, R_CLARK, u, n, step, capacity, ordinates, count);
	free(u);
	free(times);
}

JNIEXPORT void JNICALL Java_ralmeZo_ScsUnitgraph_jniUnitgraphScs(JNIEnv *env, jclass cls,
	jint interval, jdouble lag, jdouble area, jint capacity, jintArray count, jdoubleArray ordinates,
	jintArray code, jobject msg)
{
	setInt(env, count, 0);
	setInt(env, code, 0);
	if (interval <= 0 || lag <= 0.0 || area <= 0.0) {
		fail(env, code, msg, R_SCS, ERROR, E_ARGUMENT, "interval, lag and area must be positive");
		return;
	}
	if (capacity > length(env, ordinates)) capacity = length(env, ordinates);
	double dt = interval / 60.0, tp = dt / 2.0 + lag;
	int n = scsSize(interval, lag), i, status = 0;
	double *u = calloc(n, sizeof(double));
	for (i = 0; i < n; i++) u[i] = lookup(SCS_T, SCS_Q, 33, i * dt / tp < 5.0 ? i * dt / tp : 5.0);
	if (n > capacity) {
		n = capacity;
		status = E_SCS_TRUNCATED;
	}
	closeVolume(u, n, area, interval);
	store(env, ordinates, u, n);
	setInt(env, count, n);
	if (dt > 0.29 * lag)
		status = lag < dt ? E_SCS_SHORTLAG : E_SCS_INTERVAL;
	if (status == E_SCS_INTERVAL)
		fail(env, code, msg, R_SCS, WARNING, status, "interval is more than 0.29 times the lag");
	else if (status == E_SCS_SHORTLAG)
		fail(env, code, msg, R_SCS, NOTE, status, "lag is shorter than the interval");
	else if (status == E_SCS_TRUNCATED)
		fail(env, code, msg, R_SCS, NOTE, status, "unit graph truncated at the array size");
	free(u);
}

JNIEXPORT void JNICALL Java_ralmeZo_SnyderUnitgraph_jniUnitgraphSnyder(JNIEnv *env, jclass cls,
	jint interval, jdouble tp, jdouble cp, jdouble area, jint outputInterval, jint ratioCount,
	jdoubleArray dischargeRatios, jint capacity, jintArray count, jdoubleArray ordinates,
	jdoubleArray peak, jdoubleArray baseTime, jintArray code, jobject msg)
{
	Snyder s;
	setInt(env, count, 0);
	setDouble(env, peak, 0.0);
	setDouble(env, baseTime, 0.0);
	setInt(env, code, 0);
	if (interval <= 0 || tp <= 0.0 || cp <= 0.0 || cp > 1.0 || area <= 0.0) {
		fail(env, code, msg, R_SNYDER, ERROR, E_ARGUMENT,
			"interval, lag and area must be positive and the peaking coefficient in (0, 1]");
		return;
	}
	int step = outputStep(env, code, msg, R_SNYDER, interval, outputInterval);
	if (step == 0) return;
	double dt = interval / 60.0;
	snyderShape(dt, tp, cp, &s);
	int n = (int) floor(s.base / dt) + 2, i;
	double *u = calloc(n, sizeof(double));
	for (i = 0; i < n; i++) u[i] = s.peak * area * lookup(s.t, s.q, 7, i * dt < s.base ? i * dt : s.base);
	closeVolume(u, n, area, interval);
	/* the times (h) at which the given fractions of the peak occur, rising before the middle */
	int ratios = ratioCount < length(env, dischargeRatios) ? ratioCount : length(env, dischargeRatios);
	if (ratios > 0) {
		double *q = fetch(env, dischargeRatios, ratios);
		for (i = 0; i < ratios; i++) {
			int rising = 2 * i < ratios - 1, falling = 2 * i > ratios - 1, k;
			double t = s.t[3];
			if (rising)
				for (k = 1; k <= 3; k++) {
					if (q[i] <= s.q[k]) {
						t = s.t[k - 1] + (s.t[k] - s.t[k - 1]) * (q[i] - s.q[k - 1]) / (s.q[k] - s.q[k - 1]);
						break;
					}
				}
			else if (falling)
				for (k = 4; k <= 6; k++) {
					if (q[i] >= s.q[k]) {
						t = s.t[k - 1] + (s.t[k] - s.t[k - 1]) * (s.q[k - 1] - q[i]) / (s.q[k - 1] - s.q[k]);
						break;
					}
				}
			q[i] = t;
		}
		store(env, dischargeRatios, q, ratios);
		free(q);
	}
	emit(env, code, msg, R_SNYDER, u, n, step, capacity, ordinates, count);
	setDouble(env, peak, s.peak * area);
	setDouble(env, baseTime, s.base / 24.0);
	free(u);
}

JNIEXPORT void JNICALL Java_ralmeZo_Unitgraph_jniConvoluteUnitgraph2(JNIEnv *env, jclass cls,
	jint count, jdoubleArray excess, jdoubleArray times, jdoubleArray baseflow, jint baseflowCount,
	jdoubleArray unitgraph, jint unitgraphCount, jdoubleArray discharge, jintArray code, jobject msg)
{
	int i, k;
	setInt(env, code, 0);
	if (count < 0 || unitgraphCount < 0 || count > length(env, excess) || count > length(env, discharge)
		|| unitgraphCount > length(env, unitgraph) || baseflowCount > length(env, baseflow)) {
		fail(env, code, msg, R_CONVOLUTE, ERROR, E_ARGUMENT, "a count exceeds its array");
		return;
	}
	double *p = fetch(env, excess, count), *t = fetch(env, times, count);
	double *u = fetch(env, unitgraph, unitgraphCount), *b = fetch(env, baseflow, baseflowCount);
	double *q = calloc(count > 0 ? count : 1, sizeof(double));
	if (count > 2 && length(env, times) >= count) {
		double step = t[1] - t[0];
		for (i = 2; i < count; i++) {
			if (fabs(t[i] - t[i - 1] - step) > 1e-6 * fabs(step)) {
				fail(env, code, msg, R_CONVOLUTE, ERROR, E_SPACING, "excess times are not evenly spaced");
				goto done;
			}
		}
	}
	/* excess of interval k starts one interval before its time, so it reaches time i after i-k+1 */
	for (i = 0; i < count; i++) {
		for (k = 0; k <= i; k++)
			if (i - k + 1 < unitgraphCount) q[i] += p[k] * u[i - k + 1];
		if (baseflowCount > 0) q[i] += b[i < baseflowCount ? i : baseflowCount - 1];
	}
	store(env, discharge, q, count);
done:
	free(p);
	free(t);
	free(u);
	free(b);
	free(q);
}

/* ---------------------------------------------------------------- losses */

JNIEXPORT void JNICALL Java_ralmeZo_LossInitialConstant_jniLossInitialConstant(JNIEnv *env,
	jclass cls, jint step, jdouble interval, jdoubleArray excess, jdouble initialLoss,
	jdouble constantRate, jint dataCount, jdoubleArray rates, jdoubleArray times, jintArray code,
	jobject msg)
{
	setDouble(env, excess, 0.0);
	setInt(env, code, 0);
	if (step < 0 || step >= dataCount || dataCount > length(env, rates) || interval <= 0.0
		|| initialLoss < 0.0 || constantRate < 0.0) {
		fail(env, code, msg, R_LOSSIC, ERROR, E_ARGUMENT,
			"step outside the data, or a negative interval or loss");
		return;
	}
	int k, timed = length(env, times) >= dataCount;
	double *i = fetch(env, rates, dataCount), *t = fetch(env, times, dataCount);
	double remaining = initialLoss, e = 0.0;
	for (k = 0; k <= step; k++) {
		double dt = (k > 0 && timed ? t[k] - t[k - 1] : interval) / 60.0;
		double rate = i[k] > 0.0 ? i[k] : 0.0, depth = rate * dt, wet = dt;
		if (remaining > 0.0) {
			/* the initial loss takes the first part of the interval */
			double take = depth < remaining ? depth : remaining;
			remaining -= take;
			wet = rate > 0.0 ? (depth - take) / rate : 0.0;
		}
		e = rate > constantRate ? (rate - constantRate) * wet : 0.0;
	}
	setDouble(env, excess, e);
	free(i);
	free(t);
}

JNIEXPORT void JNICALL Java_ralmeZo_LossScs_jniLossScsCurveNumber(JNIEnv *env, jclass cls,
	jdouble curveNumber, jdouble initialAbstraction, jdouble cumulativePrecipitation,
	jdoubleArray cumulativeOut, jdouble impervious, jint count, jdoubleArray precipitation,
	jdoubleArray excess, jintArray code, jobject msg)
{
	setDouble(env, cumulativeOut, cumulativePrecipitation);
	setInt(env, code, 0);
	if (curveNumber <= 0.0 || curveNumber > 100.0 || initialAbstraction < 0.0 || impervious < 0.0
		|| impervious > 1.0 || count < 0 || count > length(env, precipitation)
		|| count > length(env, excess)) {
		fail(env, code, msg, R_LOSSSCS, ERROR, E_ARGUMENT,
			"curve number outside (0, 100], negative abstraction or bad impervious fraction or count");
		return;
	}
	double s = 25400.0 / curveNumber - 254.0, ia = initialAbstraction, cum = cumulativePrecipitation;
	double *p = fetch(env, precipitation, count), *e = calloc(count > 0 ? count : 1, sizeof(double));
	int k;
	for (k = 0; k < count; k++) {
		double depth = p[k] > 0.0 ? p[k] : 0.0, before = cum, after = cum + depth;
		double qb = before > ia ? (before - ia) * (before - ia) / (before - ia + s) : 0.0;
		double qa = after > ia ? (after - ia) * (after - ia) / (after - ia + s) : 0.0;
		e[k] = impervious * depth + (1.0 - impervious) * (qa - qb);
		cum = after;
	}
	store(env, excess, e, count);
	setDouble(env, cumulativeOut, cum);
	free(p);
	free(e);
}

/* infiltration F after time t (h) of ponded Green-Ampt infiltration from fa; 0 on failure */
static int greenAmptPonded(double fa, double t, double k, double s, double *f)
{
	double x = fa + k * t + sqrt(2.0 * k * s * t) + 1e-9, lo = fa;
	int it;
	if (s <= 0.0) {
		*f = fa + k * t;
		return 1;
	}
	for (it = 0; it < 100; it++) {
		double g = x - fa - s * log((x + s) / (fa + s)) - k * t;
		if (fabs(g) < 1e-10 * (1.0 + x)) {
			*f = x;
			return 1;
		}
		double nx = x - g * (x + s) / x;
		x = nx > lo ? nx : (x + lo) / 2.0;
	}
	return 0;
}

/* depth infiltrated in t hours under supply rate i from cumulative infiltration f0 */
static int greenAmptStep(double f0, double i, double t, double k, double s, double *df)
{
	double f;
	if (i <= 0.0 || t <= 0.0 || k <= 0.0) {
		*df = 0.0;
		return 1;
	}
	if (s <= 0.0) {
		*df = (i < k ? i : k) * t;
		return 1;
	}
	if (f0 > 0.0 && i > k * (1.0 + s / f0)) {
		/* ponded from the start */
		if (!greenAmptPonded(f0, t, k, s, &f)) return 0;
		*df = f - f0 < i * t ? f - f0 : i * t;
		return 1;
	}
	double f1 = f0 + i * t;
	if (i <= k || i <= k * (1.0 + s / f1)) {
		*df = i * t;
		return 1;
	}
	/* ponding starts within the interval, when F reaches fp */
	double fp = k * s / (i - k), tp = (fp - f0) / i;
	if (!greenAmptPonded(fp, t - tp, k, s, &f)) return 0;
	*df = f - f0;
	return 1;
}

JNIEXPORT void JNICALL Java_ralmeZo_LossGreenAmpt_jniLossGreenAmpt(JNIEnv *env, jclass cls,
	jint interval, jdouble initialLoss, jdoubleArray initialLossOut, jdouble moistureDeficit,
	jdouble suction, jdouble conductivity, jdouble infiltration, jdoubleArray infiltrationOut,
	jdouble impervious, jint count, jdoubleArray precipitation, jdoubleArray excess, jintArray code,
	jobject msg)
{
	setDouble(env, initialLossOut, initialLoss);
	setDouble(env, infiltrationOut, infiltration);
	setInt(env, code, 0);
	if (interval <= 0 || initialLoss < 0.0 || moistureDeficit < 0.0 || moistureDeficit > 1.0
		|| suction < 0.0 || conductivity < 0.0 || infiltration < 0.0 || impervious < 0.0
		|| impervious > 1.0 || count < 0 || count > length(env, precipitation)
		|| count > length(env, excess)) {
		fail(env, code, msg, R_GREENAMPT, ERROR, E_ARGUMENT,
			"negative interval or parameter, deficit or impervious fraction above 1, or bad count");
		return;
	}
	double dt = interval / 60.0, s = suction * moistureDeficit, loss = initialLoss, f = infiltration;
	double *p = fetch(env, precipitation, count), *e = calloc(count > 0 ? count : 1, sizeof(double));
	int k;
	for (k = 0; k < count; k++) {
		double depth = p[k] > 0.0 ? p[k] : 0.0, rest = depth, wet = dt, df;
		if (loss > 0.0 && depth > 0.0) {
			double take = depth < loss ? depth : loss;
			loss -= take;
			rest = depth - take;
			wet = dt * rest / depth;
		}
		if (!greenAmptStep(f, depth / dt, wet, conductivity, s, &df)) {
			fail(env, code, msg, R_GREENAMPT, ERROR, E_CONVERGE, "infiltration did not converge");
			break;
		}
		if (df > rest) df = rest;
		f += df;
		e[k] = impervious * depth + (1.0 - impervious) * (rest - df);
	}
	store(env, excess, e, count);
	setDouble(env, initialLossOut, loss);
	setDouble(env, infiltrationOut, f);
	free(p);
	free(e);
}

/* ---------------------------------------------------------------- reservoir */

JNIEXPORT void JNICALL Java_ralmeZo_PulsReservoir_jniRoutePulsReservoir(JNIEnv *env, jclass cls,
	jint interval, jint tableCount, jdoubleArray tableStorage, jdoubleArray tableOutflow,
	jdouble initialStorage, jint count, jdoubleArray inflow, jdoubleArray outflowOut,
	jdoubleArray storageOut, jintArray code, jobject msg)
{
	int i;
	setInt(env, code, 0);
	if (interval <= 0 || count < 0 || count > length(env, inflow) || count > length(env, outflowOut)
		|| count > length(env, storageOut)) {
		fail(env, code, msg, R_PULS, ERROR, E_ARGUMENT, "bad interval or count");
		return;
	}
	if (tableCount < 2 || tableCount > length(env, tableStorage) || tableCount > length(env, tableOutflow)) {
		fail(env, code, msg, R_PULS, ERROR, E_PULS_TABLE, "storage-outflow table needs two points or more");
		return;
	}
	double *s = fetch(env, tableStorage, tableCount), *o = fetch(env, tableOutflow, tableCount);
	double *si = calloc(tableCount, sizeof(double));
	double dt = interval * 60.0;
	for (i = 0; i < tableCount; i++) {
		if (o[i] < 0.0 || (i > 0 && (s[i] <= s[i - 1] || o[i] < o[i - 1]))) {
			fail(env, code, msg, R_PULS, ERROR, E_PULS_TABLE,
				"storage must increase and outflow must not decrease or be negative");
			free(s);
			free(o);
			free(si);
			return;
		}
		si[i] = 2.0 * s[i] / dt + o[i];
	}
	if (count > 0) {
		double *in = fetch(env, inflow, count);
		double *out = calloc(count, sizeof(double)), *st = calloc(count, sizeof(double));
		int beyond = initialStorage > s[tableCount - 1];
		st[0] = initialStorage;
		out[0] = lookup(s, o, tableCount, initialStorage);
		if (out[0] < 0.0) out[0] = 0.0;
		for (i = 1; i < count; i++) {
			double indication = in[i - 1] + in[i] + 2.0 * st[i - 1] / dt - out[i - 1];
			double q = lookup(si, o, tableCount, indication);
			if (indication > si[tableCount - 1]) beyond = 1;
			if (q < 0.0) q = 0.0;
			if (q > indication) q = indication > 0.0 ? indication : 0.0;
			out[i] = q;
			st[i] = (indication - q) * dt / 2.0;
		}
		store(env, outflowOut, out, count);
		store(env, storageOut, st, count);
		if (beyond)
			fail(env, code, msg, R_PULS, WARNING, E_RANGE, "storage went beyond the table; extrapolated");
		free(in);
		free(out);
		free(st);
	}
	free(s);
	free(o);
	free(si);
}

/* ---------------------------------------------------------------- support */

JNIEXPORT void JNICALL Java_ralmeZo_Util_jniDecodeErrorCode(JNIEnv *env, jclass cls, jint code,
	jobject routine, jintArray number, jintArray severity)
{
	int r = code > 0 ? code / 10000 : 0;
	setInt(env, number, code > 0 ? code % 1000 : 0);
	setInt(env, severity, code > 0 ? (code / 1000) % 10 : 0);
	if (r > 0) message(env, routine, r < NROUTINES ? ROUTINES[r] : "UNKNOWN");
}

JNIEXPORT jint JNICALL Java_ralmeZo_Util_jniEncodeErrorCode(JNIEnv *env, jclass cls, jint number,
	jint severity, jint routine)
{
	if (number == 0 && severity == 0) return 0;
	return encode(routine, severity, number);
}

JNIEXPORT void JNICALL Java_ralmeZo_Util_jniChangeTimeInterval(JNIEnv *env, jclass cls,
	jdouble oldInterval, jdouble newInterval, jint oldCount, jint newCount, jdoubleArray oldValues,
	jdoubleArray newValues)
{
	int i;
	if (oldCount > length(env, oldValues)) oldCount = length(env, oldValues);
	if (newCount > length(env, newValues)) newCount = length(env, newValues);
	if (oldCount <= 0 || newCount <= 0 || oldInterval <= 0.0 || newInterval <= 0.0) return;
	double *v = fetch(env, oldValues, oldCount), *w = calloc(newCount, sizeof(double));
	/* instantaneous values: linear between the old times, the last value held past them */
	for (i = 0; i < newCount; i++) {
		double x = i * newInterval / oldInterval;
		int j = (int) floor(x);
		if (j >= oldCount - 1) w[i] = v[oldCount - 1];
		else w[i] = v[j] + (v[j + 1] - v[j]) * (x - j);
	}
	store(env, newValues, w, newCount);
	free(v);
	free(w);
}

static int missing(double v)
{
	return v == -901.0 || v == -902.0 || v <= -3.0e38;
}

/* mass of a period series from its start up to time x (t[] period-ending, first period as long
   as the second) */
static double mass(const double *t, const double *v, int n, int average, double x)
{
	double start = n > 1 ? t[0] - (t[1] - t[0]) : t[0], m = 0.0, prev = start;
	int j;
	for (j = 0; j < n && x > prev; j++) {
		double span = t[j] - prev, part = x < t[j] ? x - prev : span;
		double total = average ? v[j] * span : v[j];
		m += span > 0.0 ? total * part / span : total;
		prev = t[j];
	}
	return m;
}

JNIEXPORT void JNICALL Java_ralmeZo_Util_jniIrregularToRegular(JNIEnv *env, jclass cls,
	jstring type, jint allValid, jint countIrregular, jintArray timeIrregular,
	jdoubleArray valueIrregular, jint interval, jint intervalOffset, jint start, jint countRegular,
	jintArray processed, jdoubleArray valueRegular, jintArray code, jobject msg)
{
	int i, n = 0, k;
	setInt(env, processed, 0);
	setInt(env, code, 0);
	if (countIrregular > length(env, timeIrregular) || countIrregular > length(env, valueIrregular)
		|| countRegular > length(env, valueRegular) || interval <= 0 || countIrregular < 1
		|| countRegular < 0) {
		fail(env, code, msg, R_IRREG, ERROR, E_ARGUMENT, "bad interval or count");
		return;
	}
	const char *name = (*env)->GetStringUTFChars(env, type, NULL);
	int cumulative = strstr(name, "PER-CUM") != NULL, average = strstr(name, "PER-AVER") != NULL;
	(*env)->ReleaseStringUTFChars(env, type, name);
	jint *ti = (*env)->GetIntArrayElements(env, timeIrregular, NULL);
	double *vi = fetch(env, valueIrregular, countIrregular);
	double *t = calloc(countIrregular, sizeof(double)), *v = calloc(countIrregular, sizeof(double));
	for (i = 0; i < countIrregular; i++) {
		if (!allValid && missing(vi[i])) continue;
		if (n > 0 && ti[i] <= t[n - 1]) {
			fail(env, code, msg, R_IRREG, ERROR, E_ORDER, "times are not increasing");
			goto done;
		}
		t[n] = ti[i];
		v[n++] = vi[i];
	}
	double *w = calloc(countRegular > 0 ? countRegular : 1, sizeof(double));
	for (k = 0; k < countRegular && n > 0; k++) {
		double x = (double) start + intervalOffset + (double) k * interval;
		if (x > t[n - 1]) break;
		if (cumulative || average) {
			double d = mass(t, v, n, average, x) - mass(t, v, n, average, x - interval);
			w[k] = average ? d / interval : d;
		}
		else w[k] = x < t[0] ? v[0] : lookup(t, v, n, x);
	}
	store(env, valueRegular, w, k);
	setInt(env, processed, k);
	free(w);
done:
	(*env)->ReleaseIntArrayElements(env, timeIrregular, ti, JNI_ABORT);
	free(vi);
	free(t);
	free(v);
}

JNIEXPORT jdouble JNICALL Java_ralmeZo_Util_jniEarthDistance(JNIEnv *env, jclass cls, jdouble lat1,
	jdouble lon1, jdouble lat2, jdouble lon2)
{
	/* great circle (haversine) on a sphere of mean radius 3958.76 miles, angles in radians */
	double a = lat1, b = lat2;
	double h = pow(sin((b - a) / 2.0), 2) + cos(a) * cos(b) * pow(sin((lon2 - lon1) / 2.0), 2);
	return 2.0 * 3958.76 * asin(sqrt(h < 1.0 ? h : 1.0));
}

JNIEXPORT void JNICALL Java_ralmeZo_Util_jniReservoirCapacity(JNIEnv *env, jclass cls, jint count,
	jdoubleArray elevation, jdoubleArray area, jdoubleArray volume, jintArray code, jobject msg)
{
	int i;
	setInt(env, code, 0);
	if (count < 1 || count > length(env, elevation) || count > length(env, area)
		|| count > length(env, volume)) {
		fail(env, code, msg, R_RESCAP, ERROR, E_ARGUMENT, "bad count");
		return;
	}
	double *h = fetch(env, elevation, count), *a = fetch(env, area, count);
	double *v = calloc(count, sizeof(double));
	for (i = 1; i < count; i++) {
		if (h[i] <= h[i - 1] || a[i] < 0.0 || a[i - 1] < 0.0) {
			fail(env, code, msg, R_RESCAP, ERROR, E_ORDER,
				"elevations must increase and areas must not be negative");
			goto done;
		}
		/* frustum of a cone between the two areas */
		v[i] = v[i - 1] + (h[i] - h[i - 1]) / 3.0 * (a[i - 1] + a[i] + sqrt(a[i - 1] * a[i]));
	}
	store(env, volume, v, count);
done:
	free(h);
	free(a);
	free(v);
}

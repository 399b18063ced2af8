/*
 * Stand-in for the native library rmaUtil (the original library cannot be had): the one routine
 * the Java code calls, hec.map.transform.CoordinateTransform.gctp, written from that caller. It
 * converts coordinates between geographic, UTM, transverse Mercator, Albers equal-area conic,
 * Lambert conformal conic and polar stereographic systems with the usual ellipsoidal formulas and
 * the system, unit and spheroid numbers CoordinateTransformConstants gives. State plane systems
 * need the zone tables of the nad27sp/nad83sp files and are not done: they answer error 2.
 * Built by the Maven build with gcc against the JDK's jni.h into target/native/librmaUtil.so.
 *
 * Angles in the projection parameters are packed degrees-minutes-seconds (DDDMMMSSS.SS).
 * Return value: 0 success, 1 unknown system or unit, 2 state plane, 3 point outside the system.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

enum { GEO = 0, UTM = 1, SPCS = 2, ALBERS = 3, LAMCC = 4, PS = 6, TM = 9 };

typedef struct {
	long sys, zone;
	double a, e2, e;
	double k0, lon0, lat0, fe, fn, p1, p2; /* radians and metres */
	double n, c, f, rho0, tc, mc;          /* cone and polar constants */
} Proj;

static double dms(double v)
{
	double s = v < 0.0 ? -1.0 : 1.0, x = fabs(v);
	double deg = floor(x / 1000000.0), min = floor(fmod(x, 1000000.0) / 1000.0), sec = fmod(x, 1000.0);
	return s * (deg + min / 60.0 + sec / 3600.0) * M_PI / 180.0;
}

static void spheroid(long code, const double *par, Proj *p)
{
	double a = 6371200.0, b = 6371200.0;
	switch (code) {
	case 0: a = 6378206.4; b = 6356583.8; break;
	case 5: a = 6378135.0; b = a * (1.0 - 1.0 / 298.26); break;
	case 8: a = 6378137.0; b = a * (1.0 - 1.0 / 298.257222101); break;
	case 12: a = 6378137.0; b = a * (1.0 - 1.0 / 298.257223563); break;
	}
	/* axes given among the parameters take the place of the spheroid */
	if (par[0] > 0.0) {
		a = par[0];
		b = par[1] > 1.0 ? par[1] : par[1] > 0.0 ? a * sqrt(1.0 - par[1]) : a;
	}
	p->a = a;
	p->e2 = 1.0 - (b * b) / (a * a);
	p->e = sqrt(p->e2);
}

static double msfn(const Proj *p, double phi)
{
	return cos(phi) / sqrt(1.0 - p->e2 * sin(phi) * sin(phi));
}

static double qsfn(const Proj *p, double phi)
{
	double s = sin(phi);
	if (p->e < 1e-10) return 2.0 * s;
	return (1.0 - p->e2) * (s / (1.0 - p->e2 * s * s)
		- log((1.0 - p->e * s) / (1.0 + p->e * s)) / (2.0 * p->e));
}

static double tsfn(const Proj *p, double phi)
{
	double s = sin(phi);
	return tan(M_PI / 4.0 - phi / 2.0) / pow((1.0 - p->e * s) / (1.0 + p->e * s), p->e / 2.0);
}

static double phiFromT(const Proj *p, double t)
{
	double phi = M_PI / 2.0 - 2.0 * atan(t);
	int i;
	for (i = 0; i < 30; i++) {
		double s = sin(phi);
		double next = M_PI / 2.0 - 2.0 * atan(t * pow((1.0 - p->e * s) / (1.0 + p->e * s), p->e / 2.0));
		if (fabs(next - phi) < 1e-12) return next;
		phi = next;
	}
	return phi;
}

static double meridian(const Proj *p, double phi)
{
	double e2 = p->e2, e4 = e2 * e2, e6 = e4 * e2;
	return p->a * ((1.0 - e2 / 4.0 - 3.0 * e4 / 64.0 - 5.0 * e6 / 256.0) * phi
		- (3.0 * e2 / 8.0 + 3.0 * e4 / 32.0 + 45.0 * e6 / 1024.0) * sin(2.0 * phi)
		+ (15.0 * e4 / 256.0 + 45.0 * e6 / 1024.0) * sin(4.0 * phi)
		- (35.0 * e6 / 3072.0) * sin(6.0 * phi));
}

static int setup(long sys, long zone, const double *par, long sphere, Proj *p)
{
	p->sys = sys;
	p->zone = zone;
	spheroid(sphere, sys == UTM ? (const double[]) { 0, 0 } : par, p);
	p->fe = par[6];
	p->fn = par[7];
	p->lon0 = dms(par[4]);
	p->lat0 = dms(par[5]);
	switch (sys) {
	case GEO:
		return 0;
	case UTM:
		if (zone == 0) {
			/* no zone: take it from the longitude and latitude given in the parameters */
			double lon = dms(par[0]) * 180.0 / M_PI;
			zone = (long) floor((lon + 180.0) / 6.0) + 1;
			if (par[1] < 0.0) zone = -zone;
		}
		if (labs(zone) < 1 || labs(zone) > 60) return 1;
		p->k0 = 0.9996;
		p->lon0 = ((labs(zone) * 6 - 183) * M_PI) / 180.0;
		p->lat0 = 0.0;
		p->fe = 500000.0;
		p->fn = zone < 0 ? 10000000.0 : 0.0;
		return 0;
	case TM:
		p->k0 = par[2] > 0.0 ? par[2] : 1.0;
		return 0;
	case ALBERS: {
		double p1 = dms(par[2]), p2 = dms(par[3]);
		double m1 = msfn(p, p1), m2 = msfn(p, p2), q1 = qsfn(p, p1), q2 = qsfn(p, p2);
		p->n = fabs(p1 - p2) > 1e-10 ? (m1 * m1 - m2 * m2) / (q2 - q1) : sin(p1);
		p->c = m1 * m1 + p->n * q1;
		p->rho0 = p->a * sqrt(p->c - p->n * qsfn(p, p->lat0)) / p->n;
		return 0;
	}
	case LAMCC: {
		double p1 = dms(par[2]), p2 = dms(par[3]);
		double m1 = msfn(p, p1), m2 = msfn(p, p2), t1 = tsfn(p, p1), t2 = tsfn(p, p2);
		p->n = fabs(p1 - p2) > 1e-10 ? log(m1 / m2) / log(t1 / t2) : sin(p1);
		p->f = m1 / (p->n * pow(t1, p->n));
		p->rho0 = p->a * p->f * pow(tsfn(p, p->lat0), p->n);
		return 0;
	}
	case PS: {
		double c = fabs(dms(par[5]));
		p->n = par[5] < 0.0 ? -1.0 : 1.0;
		p->tc = tsfn(p, c);
		p->mc = msfn(p, c);
		if (fabs(c - M_PI / 2.0) < 1e-10)
			p->mc = 0.0; /* true scale at the pole */
		return 0;
	}
	case SPCS:
		return 2;
	}
	return 1;
}

/* geographic (radians) to projected (metres) */
static int forward(const Proj *p, double lon, double lat, double *x, double *y)
{
	double dl = lon - p->lon0;
	while (dl > M_PI) dl -= 2.0 * M_PI;
	while (dl < -M_PI) dl += 2.0 * M_PI;
	switch (p->sys) {
	case GEO:
		*x = lon;
		*y = lat;
		return 0;
	case UTM:
	case TM: {
		double ep2 = p->e2 / (1.0 - p->e2), s = sin(lat), c = cos(lat);
		double n = p->a / sqrt(1.0 - p->e2 * s * s), t = (s / c) * (s / c), cc = ep2 * c * c, a = dl * c;
		*x = p->fe + p->k0 * n * (a + (1.0 - t + cc) * pow(a, 3) / 6.0
			+ (5.0 - 18.0 * t + t * t + 72.0 * cc - 58.0 * ep2) * pow(a, 5) / 120.0);
		*y = p->fn + p->k0 * (meridian(p, lat) - meridian(p, p->lat0) + n * (s / c) * (a * a / 2.0
			+ (5.0 - t + 9.0 * cc + 4.0 * cc * cc) * pow(a, 4) / 24.0
			+ (61.0 - 58.0 * t + t * t + 600.0 * cc - 330.0 * ep2) * pow(a, 6) / 720.0));
		return fabs(dl) > M_PI / 2.0 ? 3 : 0;
	}
	case ALBERS: {
		double rho = p->a * sqrt(p->c - p->n * qsfn(p, lat)) / p->n, th = p->n * dl;
		*x = p->fe + rho * sin(th);
		*y = p->fn + p->rho0 - rho * cos(th);
		return 0;
	}
	case LAMCC: {
		double rho = p->a * p->f * pow(tsfn(p, lat), p->n), th = p->n * dl;
		*x = p->fe + rho * sin(th);
		*y = p->fn + p->rho0 - rho * cos(th);
		return 0;
	}
	case PS: {
		double la = p->n * lat, l = p->n * dl, t = tsfn(p, la);
		double rho = p->mc > 0.0 ? p->a * p->mc * t / p->tc
			: 2.0 * p->a * t / sqrt(pow(1.0 + p->e, 1.0 + p->e) * pow(1.0 - p->e, 1.0 - p->e));
		*x = p->fe + p->n * rho * sin(l);
		*y = p->fn - p->n * rho * cos(l);
		return 0;
	}
	}
	return 1;
}

/* projected (metres) to geographic (radians) */
static int inverse(const Proj *p, double x, double y, double *lon, double *lat)
{
	x -= p->fe;
	y -= p->fn;
	switch (p->sys) {
	case GEO:
		*lon = x;
		*lat = y;
		return 0;
	case UTM:
	case TM: {
		double e2 = p->e2, ep2 = e2 / (1.0 - e2), r = sqrt(1.0 - e2), e1 = (1.0 - r) / (1.0 + r);
		double m = meridian(p, p->lat0) + y / p->k0;
		double mu = m / (p->a * (1.0 - e2 / 4.0 - 3.0 * e2 * e2 / 64.0 - 5.0 * e2 * e2 * e2 / 256.0));
		double f1 = mu + (3.0 * e1 / 2.0 - 27.0 * pow(e1, 3) / 32.0) * sin(2.0 * mu)
			+ (21.0 * e1 * e1 / 16.0 - 55.0 * pow(e1, 4) / 32.0) * sin(4.0 * mu)
			+ (151.0 * pow(e1, 3) / 96.0) * sin(6.0 * mu) + (1097.0 * pow(e1, 4) / 512.0) * sin(8.0 * mu);
		double s = sin(f1), c = cos(f1), c1 = ep2 * c * c, t1 = (s / c) * (s / c);
		double n1 = p->a / sqrt(1.0 - e2 * s * s), r1 = p->a * (1.0 - e2) / pow(1.0 - e2 * s * s, 1.5);
		double d = x / (n1 * p->k0);
		*lat = f1 - (n1 * (s / c) / r1) * (d * d / 2.0
			- (5.0 + 3.0 * t1 + 10.0 * c1 - 4.0 * c1 * c1 - 9.0 * ep2) * pow(d, 4) / 24.0
			+ (61.0 + 90.0 * t1 + 298.0 * c1 + 45.0 * t1 * t1 - 252.0 * ep2 - 3.0 * c1 * c1) * pow(d, 6) / 720.0);
		*lon = p->lon0 + (d - (1.0 + 2.0 * t1 + c1) * pow(d, 3) / 6.0
			+ (5.0 - 2.0 * c1 + 28.0 * t1 - 3.0 * c1 * c1 + 8.0 * ep2 + 24.0 * t1 * t1) * pow(d, 5) / 120.0) / c;
		return 0;
	}
	case ALBERS: {
		double sg = p->n < 0.0 ? -1.0 : 1.0, dy = p->rho0 - y;
		double rho = sqrt(x * x + dy * dy), th = atan2(sg * x, sg * dy);
		double q = (p->c - rho * rho * p->n * p->n / (p->a * p->a)) / p->n, phi = asin(q / 2.0);
		int i;
		if (p->e < 1e-10 || fabs(fabs(q) - qsfn(p, M_PI / 2.0)) < 1e-12)
			phi = p->e < 1e-10 ? asin(q / 2.0) : (q < 0.0 ? -M_PI / 2.0 : M_PI / 2.0);
		else
			for (i = 0; i < 30; i++) {
				double s = sin(phi), w = 1.0 - p->e2 * s * s;
				double d = w * w / (2.0 * cos(phi)) * (q / (1.0 - p->e2) - s / w
					+ log((1.0 - p->e * s) / (1.0 + p->e * s)) / (2.0 * p->e));
				phi += d;
				if (fabs(d) < 1e-12) break;
			}
		*lat = phi;
		*lon = p->lon0 + th / p->n;
		return 0;
	}
	case LAMCC: {
		double sg = p->n < 0.0 ? -1.0 : 1.0, dy = p->rho0 - y;
		double rho = sg * sqrt(x * x + dy * dy), th = atan2(sg * x, sg * dy);
		double t = pow(rho / (p->a * p->f), 1.0 / p->n);
		*lat = phiFromT(p, t);
		*lon = p->lon0 + th / p->n;
		return 0;
	}
	case PS: {
		double xs = p->n * x, ys = p->n * y, rho = sqrt(xs * xs + ys * ys);
		double t = p->mc > 0.0 ? rho * p->tc / (p->a * p->mc)
			: rho * sqrt(pow(1.0 + p->e, 1.0 + p->e) * pow(1.0 - p->e, 1.0 - p->e)) / (2.0 * p->a);
		*lat = p->n * phiFromT(p, t);
		*lon = p->lon0 + p->n * atan2(xs, -ys);
		return 0;
	}
	}
	return 1;
}

/* factor from the unit to radians (geographic) or metres (projected); 0 for an unknown unit */
static double unitFactor(long sys, long unit)
{
	if (sys == GEO) {
		if (unit == 0) return 1.0;
		if (unit == 3) return M_PI / (180.0 * 3600.0);
		if (unit == 4) return M_PI / 180.0;
		return 0.0;
	}
	if (unit == 1) return 1200.0 / 3937.0;
	if (unit == 2) return 1.0;
	if (unit == 5) return 0.3048;
	return 0.0;
}

JNIEXPORT jlong JNICALL Java_hec_map_transform_CoordinateTransform_gctp(JNIEnv *env, jclass cls,
	jdoubleArray inX, jdoubleArray inY, jlong inSys, jlong inZone, jdoubleArray inParam,
	jlong inUnit, jlong inSphere, jlong inFlag, jstring inFile, jlong outFlag, jstring outFile,
	jdoubleArray outX, jdoubleArray outY, jlong outSys, jlong outZone, jdoubleArray outParam,
	jlong outUnit, jlong outSphere, jstring nad27, jstring nad83)
{
	double ip[15] = { 0 }, op[15] = { 0 };
	Proj from, to;
	int n = (*env)->GetArrayLength(env, inX), i, status;
	if ((*env)->GetArrayLength(env, inParam) >= 15) (*env)->GetDoubleArrayRegion(env, inParam, 0, 15, ip);
	if ((*env)->GetArrayLength(env, outParam) >= 15) (*env)->GetDoubleArrayRegion(env, outParam, 0, 15, op);
	if ((status = setup(inSys, inZone, ip, inSphere, &from)) != 0) return status;
	if ((status = setup(outSys, outZone, op, outSphere, &to)) != 0) return status;
	double fi = unitFactor(inSys, inUnit), fo = unitFactor(outSys, outUnit);
	if (fi == 0.0 || fo == 0.0) return 1;
	double *x = malloc((n > 0 ? n : 1) * sizeof(double)), *y = malloc((n > 0 ? n : 1) * sizeof(double));
	(*env)->GetDoubleArrayRegion(env, inX, 0, n, x);
	(*env)->GetDoubleArrayRegion(env, inY, 0, n, y);
	for (i = 0; i < n && status == 0; i++) {
		double lon, lat;
		status = inverse(&from, x[i] * fi, y[i] * fi, &lon, &lat);
		if (status == 0) status = forward(&to, lon, lat, &x[i], &y[i]);
		x[i] /= fo;
		y[i] /= fo;
	}
	if (status == 0) {
		(*env)->SetDoubleArrayRegion(env, outX, 0, n, x);
		(*env)->SetDoubleArrayRegion(env, outY, 0, n, y);
	}
	free(x);
	free(y);
	return status;
}

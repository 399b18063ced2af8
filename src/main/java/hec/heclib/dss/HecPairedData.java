package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.PairedDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads and writes paired data: x ordinates and one or more curves of y values.
 * <p>
 * Record data: byte flags (1 doubles); UTF x units, x type, y units, y type; int x precision,
 * y precision; int ordinates; int curves; boolean labels used, then a UTF label per curve;
 * the x values, then each curve's y values, as floats or doubles.
 */
public class HecPairedData extends HecDataManager {

	private boolean _storeDoubles;
	private PairedDataContainer _last = new PairedDataContainer();

	public HecPairedData() {
	}

	public void setStoreDoubles(boolean storeDoubles) {
		_storeDoubles = storeDoubles;
	}

	/** True when a paired data record is stored under the pathname. */
	public boolean checkRead() {
		int type = recordType(pathname());
		return type >= PAIRED && type < TEXT;
	}

	/** Reads the record into the container; returns 0, or -1 if there is none. */
	public int read(PairedDataContainer pdc) {
		HecDSSFileData data = file();
		HecDSSFileData.Entry entry = data == null ? null : data.entry(pathname());
		if (entry == null || entry.type < PAIRED || entry.type >= TEXT) {
			return -1;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data.read(pathname())));
			boolean doubles = (in.readByte() & 1) != 0;
			pdc.xunits = in.readUTF();
			pdc.xtype = in.readUTF();
			pdc.yunits = in.readUTF();
			pdc.ytype = in.readUTF();
			pdc.xprecision = in.readInt();
			pdc.yprecision = in.readInt();
			pdc.numberOrdinates = in.readInt();
			pdc.numberCurves = in.readInt();
			pdc.labelsUsed = in.readBoolean();
			pdc.labels = pdc.labelsUsed ? new String[pdc.numberCurves] : null;
			for (int i = 0; pdc.labelsUsed && i < pdc.numberCurves; i++) {
				pdc.labels[i] = in.readUTF();
			}
			pdc.xOrdinates = new double[pdc.numberOrdinates];
			for (int i = 0; i < pdc.numberOrdinates; i++) {
				pdc.xOrdinates[i] = doubles ? in.readDouble() : in.readFloat();
			}
			pdc.yOrdinates = new double[pdc.numberCurves][pdc.numberOrdinates];
			for (int c = 0; c < pdc.numberCurves; c++) {
				for (int i = 0; i < pdc.numberOrdinates; i++) {
					pdc.yOrdinates[c][i] = doubles ? in.readDouble() : in.readFloat();
				}
			}
			pdc.storedAsdoubles = doubles;
		}
		catch (IOException e) {
			return -1;
		}
		pdc.fullName = pathname();
		pdc.fileName = DSSFileName();
		pdc.watershed = aPart();
		pdc.location = bPart();
		pdc.version = fPart();
		pdc.xparameter = _dssPathname.getPairedDataX();
		pdc.yparameter = _dssPathname.getPairedDataY();
		if (pdc.otherInfo instanceof HecDSSRecordInfo) {
			((HecDSSRecordInfo) pdc.otherInfo).set(entry);
		}
		remember(pdc);
		clear();
		return 0;
	}

	/** Reads the x values and each curve (a doubleArrayContainer each); returns the ordinates or -1. */
	public int read(doubleArrayContainer x, Vector curves) {
		PairedDataContainer pdc = new PairedDataContainer();
		if (read(pdc) != 0) {
			return -1;
		}
		x.array = pdc.xOrdinates;
		x.length = pdc.numberOrdinates;
		for (int c = 0; c < pdc.numberCurves; c++) {
			curves.add(new doubleArrayContainer(pdc.yOrdinates[c]));
		}
		return pdc.numberOrdinates;
	}

	/** Reads the x values and the first curve; returns the ordinates or -1. */
	public int read(HecDoubleArray x, HecDoubleArray y) {
		PairedDataContainer pdc = new PairedDataContainer();
		if (read(pdc) != 0 || pdc.numberCurves < 1) {
			return -1;
		}
		x.set(pdc.xOrdinates);
		y.set(pdc.yOrdinates[0]);
		return pdc.numberOrdinates;
	}

	/**
	 * Writes the container under its full name (or this object's pathname) to this object's file
	 * (or the container's when this has none). Returns 0 or -1.
	 */
	public int write(PairedDataContainer pdc) {
		if (DSSFileName(false).length() == 0 && pdc.fileName != null && pdc.fileName.length() > 0) {
			setDSSFileName(pdc.fileName);
		}
		if (pdc.fullName != null && pdc.fullName.length() > 0 && setPathname(pdc.fullName) != 0) {
			return -1;
		}
		HecDSSFileData data = fileForWrite();
		if (data == null || pdc.xOrdinates == null || pdc.yOrdinates == null) {
			return -1;
		}
		boolean doubles = _storeDoubles || pdc.storedAsdoubles;
		boolean labels = pdc.labelsUsed && pdc.labels != null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(doubles ? 1 : 0);
			out.writeUTF(pdc.xunits == null ? "" : pdc.xunits);
			out.writeUTF(pdc.xtype == null ? "" : pdc.xtype);
			out.writeUTF(pdc.yunits == null ? "" : pdc.yunits);
			out.writeUTF(pdc.ytype == null ? "" : pdc.ytype);
			out.writeInt(pdc.xprecision);
			out.writeInt(pdc.yprecision);
			out.writeInt(pdc.numberOrdinates);
			out.writeInt(pdc.numberCurves);
			out.writeBoolean(labels);
			for (int c = 0; labels && c < pdc.numberCurves; c++) {
				out.writeUTF(pdc.labels[c] == null ? "" : pdc.labels[c]);
			}
			for (int i = 0; i < pdc.numberOrdinates; i++) {
				write(out, pdc.xOrdinates[i], doubles);
			}
			for (int c = 0; c < pdc.numberCurves; c++) {
				for (int i = 0; i < pdc.numberOrdinates; i++) {
					write(out, pdc.yOrdinates[c][i], doubles);
				}
			}
		}
		catch (IOException e) {
			return -1;
		}
		if (data.write(pathname(), doubles ? PAIRED_DOUBLES : PAIRED, bytes.toByteArray()) != 0) {
			return -1;
		}
		remember(pdc);
		clear();
		return 0;
	}

	private void remember(PairedDataContainer pdc) {
		_last.xunits = pdc.xunits;
		_last.xtype = pdc.xtype;
		_last.yunits = pdc.yunits;
		_last.ytype = pdc.ytype;
		_last.labels = pdc.labelsUsed ? pdc.labels : null;
	}

	private static void write(DataOutputStream out, double value, boolean doubles) throws IOException {
		if (doubles) {
			out.writeDouble(value);
		}
		else {
			out.writeFloat((float) value);
		}
	}

	public String typeX() { return _last.xtype; }
	public String typeY() { return _last.ytype; }
	public String unitsX() { return _last.xunits; }
	public String unitsY() { return _last.yunits; }
	public void setXUnits(String units) { _last.xunits = units; }
	public void setYUnits(String units) { _last.yunits = units; }

	/** The curve labels of the data last read or written. */
	public Vector labels() {
		Vector v = new Vector();
		for (int c = 0; _last.labels != null && c < _last.labels.length; c++) {
			v.add(_last.labels[c]);
		}
		return v;
	}

	/** The unit system (1 English, 2 SI) of the y values last read or written, 0 if unknown. */
	public int localUnitSystem() {
		return HecDataConversion.getUnitSystem(_last.yunits);
	}
}

package hec.heclib.dss;

import hec.util.PhotoViewerInfo;

import java.io.File;
import java.io.IOException;

/**
 * Keeps an image file as a record (type 610), laid out as HecDssFileStore lays out files.
 */
public class HecDssImage extends HecDssFileStore {

	public HecDssImage() {
	}

	int storedType() {
		return IMAGE;
	}

	/** Reads the image at the pathname for the viewer; returns 0 or -1. */
	public int read(PhotoViewerInfo pvi) {
		pvi.url = DSSFileName() + ":" + pathname();
		return readDSSImage(pvi);
	}

	/**
	 * For an info whose url names an image record ("file.dss:/A/B/C/D/E/F/"), writes the image to
	 * a temporary file and points the url at it. Returns 0 or -1.
	 */
	public static int readDSSImage(PhotoViewerInfo info) {
		DSSPathAndFilename name = new DSSPathAndFilename(info.url);
		HecDssImage image = new HecDssImage();
		image.setDSSFileName(name.filename());
		image.setPathname(name.pathname());
		if (image.recordType(name.pathname()) != IMAGE) {
			image.done();
			return -1;
		}
		try {
			File dir = File.createTempFile("dssimage", "");
			dir.delete();
			dir.mkdirs();
			dir.deleteOnExit();
			int status = image.export(dir, null);
			image.done();
			File[] files = dir.listFiles();
			if (status != 0 || files == null || files.length != 1) {
				return -1;
			}
			files[0].deleteOnExit();
			info.url = files[0].toURI().toString();
			return 0;
		}
		catch (IOException e) {
			return -1;
		}
	}
}

package gallerio.service.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.request.ScheduleRequest;

public class RequestHelper {
	private final static String SOURCE_INTERNET = "internet";
	private final static String SOURCE = "source";
	private final static String FILE = "file";
	private final static String FILEPATH = "filepath";
	/**
	 * A path starting with "http" in any case is passed through with source "internet". Any other
	 * path is read from disk and sent Base64-encoded under "file", together with the bare file
	 * name.
	 */
	public static Map generateFilePoint(String filePath) throws IOException {
		if (!filePath.toLowerCase().startsWith("http")) {
			File file = new File(filePath);
			// Get the size of the file
			long size = file.length();

			// Check if file is too large
			if (size > Integer.MAX_VALUE) {
				throw new IOException("File is to larger");
			}

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) size];

			// Read in the bytes
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			int read = 0;
			int numRead = 0;
			// A single read may return fewer bytes than asked, so the loop continues until the
			// array is full or read returns -1 at end of stream.
			try {
				while (read < bytes.length
						&& (numRead = dis.read(bytes, read, bytes.length - read)) >= 0) {
					read = read + numRead;
				}
			} finally {
				dis.close();
			}
			System.out.println("File size: " + read);

			// Ensure all the bytes have been read in
			if (read < bytes.length) {
				System.out.println("Could not completely read: "
						+ file.getName());
			}
			String os = System.getProperty("os.name");
			System.out.println("os: " + os);
			String encData;
			// Windows and Mac use the ws-commons encoder. Every other OS uses android.util.Base64,
			// so that branch needs the Android runtime.
			if (os.startsWith("Windows")) {
				encData = org.apache.ws.commons.util.Base64.encode(bytes);
			} else if (os.startsWith("Mac")) {
				encData = org.apache.ws.commons.util.Base64.encode(bytes);
            } else {
                encData = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
            }
			
			Map fp = new HashMap();
			fp.put(FILE, encData);
			fp.put(FILEPATH, file.getName());
			return fp;

		} else {
			Map fp = new HashMap();
			fp.put(SOURCE, SOURCE_INTERNET);
			fp.put(FILEPATH, filePath);
			return fp;
		}
	}

	/**
	 * Each schedule becomes a map with from and to as strings, and schedules with neither are
	 * dropped. Returns null rather than an empty list; a null list throws NullPointerException.
	 */
	public static List generateSchedulesRequest(List<ScheduleRequest> request) {
		ArrayList schedules = new ArrayList(request.size());
		for (ScheduleRequest req : request) {
			Map sch = new HashMap();
			if (req.getFrom() != null) {
				sch.put("from", req.getFrom().toString());
			}
			if (req.getTo() != null) {
				sch.put("to", req.getTo().toString());
			}
			if (!sch.isEmpty()) {
				schedules.add(sch);
			}
		}
		if (schedules.isEmpty()) {
			schedules = null;
		}
		return schedules;
	}
}

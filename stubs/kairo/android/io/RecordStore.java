// Stand-in for the maker's kairo framework (not available): the device's record stores, kept as
// files so that they outlive the program: record r of store s is the file <dir>/<s>/<r>.rec,
// where <dir> is the system property "save.dir" (default: the folder "save" in the working
// directory).
package kairo.android.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class RecordStore {
	private static RecordStore current;
	private final File dir;

	private RecordStore(int id) {
		dir = new File(root(), String.valueOf(id));
	}

	private static File root() {
		return new File(System.getProperty("save.dir", "save"));
	}

	/** Deletes every store. */
	public static void reset() throws IOException {
		File[] stores = root().listFiles();
		if (stores == null) {
			return;
		}
		for (File store : stores) {
			File[] records = store.listFiles();
			if (records != null) {
				for (File record : records) {
					Files.delete(record.toPath());
				}
			}
			Files.delete(store.toPath());
		}
	}

	public static RecordStore open(int id) throws IOException {
		current = new RecordStore(id);
		if (!current.dir.isDirectory() && !current.dir.mkdirs()) {
			throw new IOException("cannot create " + current.dir);
		}
		return current;
	}

	public static void close() {
		current = null;
	}

	public int getNumRecords() {
		int count = 0;
		while (new File(dir, count + ".rec").isFile()) {
			count++;
		}
		return count;
	}

	/** Adds an empty record; returns its index. */
	public int addRecord() throws IOException {
		int index = getNumRecords();
		setRecord(index, new byte[0]);
		return index;
	}

	public byte[] getRecord(int index) throws IOException {
		return Files.readAllBytes(new File(dir, index + ".rec").toPath());
	}

	public void setRecord(int index, byte[] data) throws IOException {
		Files.write(new File(dir, index + ".rec").toPath(), data);
	}
}

/*
 * Checks ProcFile against a real temporary file: the text read at construction, with its final
 * newline dropped, survives a Parcel round trip with its path; a missing file makes the
 * constructor throw IOException.
 */
package lanbetra.util.process;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The Robolectric runner supplies a working android.os.Parcel for the round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcFileTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsLinesOnceAndKeepsThemThroughAParcel() throws IOException {
		File file = dir.newFile("stat");
		FileWriter out = new FileWriter(file);
		out.write("cpu 1 2\nintr 3\n");
		out.close();
		ProcFile proc = new ProcFile(file.getPath());
		// The written text ends in a newline, but the expected content does not.
		assertEquals("cpu 1 2\nintr 3", proc.content);
		// The expected length is 14: 7 for "cpu 1 2", 1 for the newline, and 6 for "intr 3".
		assertEquals(14, proc.length());

		Parcel parcel = Parcel.obtain();
		proc.writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads from where writeToParcel started.
		parcel.setDataPosition(0);
		ProcFile copy = ProcFile.CREATOR.createFromParcel(parcel);
		// The copy's path is expected in absolute form.
		assertEquals(file.getAbsolutePath(), copy.getPath());
		assertEquals(proc.content, copy.content);
	}

	@Test(expected = IOException.class)
	public void missingFileThrows() throws IOException {
		// The file "gone" is never created, so reading it fails.
		new ProcFile(new File(dir.getRoot(), "gone").getPath());
	}
}

/*
 * Runs DeleteFiles on a list file naming two bitmaps and one path that does not exist. After its
 * wait, the listed files and the list itself must be gone, while an unlisted file stays.
 */
package com.nokia.skinapp.general;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DeleteFiles run from its main on a list of files; it waits ten seconds first. */
public class DeleteFilesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deletesTheListedFilesThenTheList() throws Exception {
		File a = tmp.newFile("a.bmp");
		File b = tmp.newFile("b_mask.bmp");
		File kept = tmp.newFile("kept.bmp");
		File list = new File(tmp.getRoot(), "delete.txt");
		FileWriter w = new FileWriter(list);
		// The missing path sits between the two real ones, so a missing file must not stop the
		// deletion of those after it.
		w.write(a.getPath() + "\n" + new File(tmp.getRoot(), "missing.bmp").getPath() + "\n" + b.getPath() + "\n");
		w.close();

		DeleteFiles.main(new String[0]);
		assertTrue("no list given: nothing deleted", a.exists() && list.exists());

		long start = System.currentTimeMillis();
		DeleteFiles.main(new String[] {list.getPath()});
		// main blocks at least 10 000 ms before it deletes, so the call cannot return sooner.
		assertTrue(System.currentTimeMillis() - start >= 10000);
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertFalse(list.exists());
		assertTrue(kept.exists());
	}
}

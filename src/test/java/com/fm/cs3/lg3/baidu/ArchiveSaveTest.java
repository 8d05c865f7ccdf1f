/*
 * Robolectric tests of ArchiveSave on emulated external storage that is marked mounted before each
 * test. newFile replaces a file's content, WriteInfo appends to it, and ReadInfo returns the text
 * line by line, or "" with a toast when the file is missing. DeleteInfo removes a whole directory
 * tree, while DeleteAllFile leaves plain files and missing paths alone.
 */
package com.fm.cs3.lg3.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ArchiveSaveTest {
	private File root;
	private ArchiveSave save;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The static context is given a value and the storage is mounted before ArchiveSave is
		// created and newFolder runs, so every test starts from the same setup.
		MainActivity.context = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
		save = new ArchiveSave();
		save.newFolder();
	}

	@Test
	public void newFileReplacesWriteInfoAppendsReadInfoReturnsLines() {
		String path = new File(root, "save.txt").getPath();
		save.newFile(path, "old");
		save.newFile(path, "a\nb");
		assertEquals("a\r\nb\r\n", save.ReadInfo("save.txt"));
		save.WriteInfo("x", "save.txt");
		save.WriteInfo("y", "save.txt");
		// The two appends end up on one line as "xy", so WriteInfo adds no line break of its own,
		// and every line ReadInfo returns, the last one included, ends in CRLF.
		assertEquals("a\r\nb\r\nxy\r\n", save.ReadInfo("save.txt"));
	}

	@Test
	public void readInfoOfMissingFileToasts() {
		assertEquals("", save.ReadInfo("missing.txt"));
		assertEquals("文件没有找到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteEmptiesRecursivelyAndLeavesMissingOrPlainPaths() {
		File nested = new File(root, "d/e/f");
		nested.mkdirs();
		save.newFile(new File(root, "d/top.txt").getPath(), "1");
		save.newFile(new File(nested, "deep.txt").getPath(), "2");
		// The path is passed with a trailing separator, and the whole tree goes, including the
		// file at the top level and the one three folders down.
		save.DeleteInfo(new File(root, "d").getPath() + File.separator);
		assertFalse(new File(root, "d").exists());

		File plain = new File(root, "plain.txt");
		save.newFile(plain.getPath(), "3");
		save.DeleteAllFile(plain.getPath());
		save.DeleteAllFile(new File(root, "none").getPath());
		// DeleteAllFile leaves a plain file where it is and returns without throwing for a path
		// that does not exist.
		assertTrue(plain.exists());
	}
}

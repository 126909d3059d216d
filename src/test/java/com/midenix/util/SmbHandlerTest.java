/*
 * Runs SmbHandler against a real smbd process on loopback port 445. The class setup writes a
 * private smb.conf, adds a Samba user with a password that has URL separators in it, and starts
 * smbd before any test runs. Each test then calls a new handler and checks the result by reading
 * the shared folder straight from disk. The tests cover upload, existence checks, listing,
 * download, folder create and delete, and failures.
 */
package com.midenix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 15: SmbHandler against Samba's smbd, started here on 127.0.0.1:445 with SMB1 (NT1) allowed
 */
public class SmbHandlerTest {
	// URL separators in the password: the handler's smb:// URL must escape them
	private static final String PASSWORD = "smb@Test/1:x";

	/**
	 * The class rule keeps the folder for the whole class and deletes it only after stopSmbd has
	 * run.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static Process smbd;
	private static File share;

	@BeforeClass
	public static void startSmbd() throws Exception {
		File dir = tmp.getRoot();
		share = tmp.newFolder("share");
		// smbd listens only on the loopback interface. Its log, lock, state, cache, pid and passdb
		// files all live in the temp folder, and the tdbsam path points into the same private
		// folder.
		String conf = "[global]\nserver min protocol = NT1\nsmb ports = 445\ninterfaces = lo\nbind interfaces only = yes\n"
				+ "disable netbios = yes\nlog file = " + dir + "/log\nprivate dir = " + tmp.newFolder("private")
				+ "\nlock directory = " + tmp.newFolder("lock") + "\nstate directory = " + tmp.newFolder("state")
				+ "\ncache directory = " + tmp.newFolder("cache") + "\npid directory = " + tmp.newFolder("pid")
				+ "\npassdb backend = tdbsam:" + dir + "/private/passdb.tdb\n[share]\npath = " + share + "\nread only = no\n";
		File confFile = new File(dir, "smb.conf");
		Files.write(confFile.toPath(), conf.getBytes());

		Process passwd = new ProcessBuilder("smbpasswd", "-c", confFile.getPath(), "-a", "-s", "root").start();
		OutputStream in = passwd.getOutputStream();
		// With -s, smbpasswd reads the new password and then its confirmation from stdin, so the
		// password is written twice. Closing the stream ends the input.
		in.write((PASSWORD + "\n" + PASSWORD + "\n").getBytes());
		in.close();
		assertEquals("smbpasswd", 0, passwd.waitFor());

		smbd = new ProcessBuilder("smbd", "--foreground", "-s", confFile.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(dir, "smbd.out")).start();
		// Polls about every 200 ms. The assertion fails once 100 tries are used up (about 20 s) or
		// if smbd has exited.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", 445).close();
				return;
			} catch (Exception e) {
				assertTrue("smbd does not answer on 127.0.0.1:445", i < 100 && smbd.isAlive());
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopSmbd() throws Exception {
		if (smbd != null) {
			// Waiting after destroy lets smbd release the port and its files before the temp
			// folder is removed.
			smbd.destroy();
			smbd.waitFor();
		}
	}

	private static SmbHandler smb() {
		return new SmbHandler("127.0.0.1", "root", PASSWORD, "share");
	}

	private static ByteArrayInputStream bytes(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	/**
	 * Reads the file from local disk, so the check does not depend on the handler's own download
	 * code.
	 */
	private static String onShare(String path) throws Exception {
		return new String(Files.readAllBytes(new File(share, path).toPath()));
	}

	@Test
	public void uploads() throws Exception {
		File local = tmp.newFile("local.txt");
		Files.write(local.toPath(), "local".getBytes());
		assertTrue(smb().uploadFile(local.getPath(), "root.txt"));
		assertTrue(smb().uploadFile(bytes("stream"), "stream.txt"));
		assertTrue(smb().uploadFile(local.getPath(), "u/v", "f.txt"));
		assertTrue(smb().uploadFile(bytes("g"), "u/w", "g.txt"));
		// A null or empty folder is expected to put the file in a folder named after today's date,
		// as the checks below show.
		assertTrue(smb().uploadFile(local.getPath(), null, "d.txt"));
		assertTrue(smb().uploadFile(bytes("e"), "", "e.txt"));
		assertEquals("local", onShare("root.txt"));
		assertEquals("stream", onShare("stream.txt"));
		assertEquals("local", onShare("u/v/f.txt"));
		assertEquals("g", onShare("u/w/g.txt"));
		String today = DateHandler.getCurrentSysDate();
		assertEquals("local", onShare(today + "/d.txt"));
		assertEquals("e", onShare(today + "/e.txt"));
	}

	@Test
	public void checksListsDownloadsAndDeletes() throws Exception {
		assertTrue(smb().uploadFile(bytes("abc"), "c/d", "f.txt"));
		assertTrue(smb().checkServerFileExist("c/d/f.txt"));
		assertFalse(smb().checkServerFileExist("c/d/none.txt"));
		// An empty path is expected to give false and not match the share root.
		assertFalse(smb().checkServerFileExist(""));
		assertTrue(smb().checkServerFileExist("c/d", "f.txt"));
		assertFalse(smb().checkServerFileExist("c/d", "none.txt"));
		assertFalse(smb().checkServerFileExist("nowhere", "f.txt"));
		assertFalse(smb().checkServerFileExist("c/d", ""));
		smb().createServerFold("c/e/f");
		assertTrue(new File(share, "c/e/f").isDirectory());

		assertEquals(1, smb().getServerFileList("c/d/").size());
		assertEquals("f.txt", smb().getServerFileList("c/d/").get(0).getName());
		// Two entries: folder d and folder e, which createServerFold made above.
		assertEquals(2, smb().getServerFileList("c/").size());
		// A folder that does not exist gives null, not an empty list.
		assertNull(smb().getServerFileList("nowhere/"));

		File down = new File(tmp.getRoot(), "down");
		assertTrue(smb().downloadFile("c/d", "f.txt", down.getPath()));
		// The four-argument form saves under the given local name instead of the remote file's
		// name.
		assertTrue(smb().downloadFile("c/d", "f.txt", down.getPath(), "copy.txt"));
		assertArrayEquals("abc".getBytes(), Files.readAllBytes(new File(down, "f.txt").toPath()));
		assertArrayEquals("abc".getBytes(), Files.readAllBytes(new File(down, "copy.txt").toPath()));
		InputStream in = smb().downloadFile("c/d", "f.txt");
		assertEquals("abc", new String(IOUtils.toByteArray(in)));
		in.close();

		// The delete is expected to remove a folder that is not empty, along with all its
		// subfolders.
		smb().deleteServerFold("c");
		assertFalse(new File(share, "c").exists());
	}

	@Test
	public void failures() throws Exception {
		// A wrong password makes the upload return false and leaves no file on the share.
		assertFalse(new SmbHandler("127.0.0.1", "root", "wrong", "share").uploadFile(bytes("x"), "w.txt"));
		assertFalse(new File(share, "w.txt").exists());
		assertFalse(smb().downloadFile("", "none.txt", tmp.getRoot().getPath()));
		assertFalse(smb().downloadFile("c", "none.txt", tmp.getRoot().getPath(), "n.txt"));
		// The file-saving download forms return false for a missing file, but the stream form
		// throws.
		try {
			smb().downloadFile("c", "none.txt");
			fail("a missing file");
		} catch (Exception e) {
			// the stream form throws
		}
	}
}

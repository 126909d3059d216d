/*
 * Checks FtpHandler against a FakeFtpServer started fresh for each test, with one account whose
 * home folder holds a/old.txt, and reads results straight from the server's in-memory file system.
 * Most calls use a new handler from ftp(); a few reuse one to show a handler works for more than
 * one call. Local files live in a TemporaryFolder.
 */
package com.midenix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.WindowsFakeFileSystem;

/**
 * Job 14: FtpHandler against FakeFtpServer, whose WindowsFakeFileSystem gives Windows-style listings
 */
public class FtpHandlerTest {
	private static final String HOME = "c:\\home";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FakeFtpServer server;
	private WindowsFakeFileSystem fs;
	private File local;

	@Before
	public void start() throws Exception {
		fs = new WindowsFakeFileSystem();
		fs.add(new DirectoryEntry(HOME + "\\a"));
		fs.add(new FileEntry(HOME + "\\a\\old.txt", "old"));
		server = new FakeFtpServer();
		// Port 0 lets the server take a free port, which ftp() reads back.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("user", "secret", HOME));
		server.setFileSystem(fs);
		server.start();
		local = tmp.newFile("r.txt");
		Files.write(local.toPath(), "local".getBytes());
	}

	@After
	public void stop() {
		server.stop();
	}

	private FtpHandler ftp() {
		return new FtpHandler("127.0.0.1", server.getServerControlPort(), "user", "secret");
	}

	private String read(String path) throws Exception {
		// Reads from the fake file system without FTP; paths use backslashes under HOME because
		// that file system is Windows-style.
		return new String(IOUtils.toByteArray(((FileEntry) fs.getEntry(HOME + "\\" + path)).createInputStream()));
	}

	private static List<String> names(List<FTPFile> files) {
		List<String> names = new ArrayList<String>();
		for (FTPFile f : files) {
			names.add(f.getName());
		}
		return names;
	}

	@Test
	public void uploads() throws Exception {
		// The nested folders of a forward-slash path that do not exist yet are created before the
		// upload.
		assertTrue(ftp().uploadFile(new ByteArrayInputStream("abc".getBytes()), "jhd/2016/14", "s.txt"));
		assertEquals("abc", read("jhd\\2016\\14\\s.txt"));
		FtpHandler twice = ftp();
		// One handler uploads twice, so a handler stays usable after a call.
		assertTrue(twice.uploadFile(local.getPath(), "a/x", "r.txt"));
		assertTrue(twice.uploadFile(local.getPath(), "a/x", "r2.txt"));
		assertEquals("local", read("a\\x\\r.txt"));
		assertEquals("local", read("a\\x\\r2.txt"));
		assertTrue(ftp().uploadFile(local.getPath(), "plain.txt"));
		assertEquals("local", read("plain.txt"));
		// An empty or null folder puts the file under a folder named by today's date in
		// DateHandler's yyyy-MM-dd form.
		assertTrue(ftp().uploadFile(local.getPath(), "", "d.txt"));
		assertTrue(ftp().uploadFile(new ByteArrayInputStream("x".getBytes()), null, "e.txt"));
		String today = DateHandler.getCurrentSysDate();
		assertEquals("local", read(today + "\\d.txt"));
		assertEquals("x", read(today + "\\e.txt"));
	}

	@Test
	public void checksListsAndDownloads() throws Exception {
		FtpHandler ftp = ftp();
		assertTrue(ftp.checkServerFileExist("a", "old.txt"));
		assertFalse(ftp().checkServerFileExist("a", "none.txt"));
		// An empty name or an unknown folder gives false, not an exception.
		assertFalse(ftp().checkServerFileExist("a", ""));
		assertFalse(ftp().checkServerFileExist("nowhere", "old.txt"));
		assertTrue(ftp().checkServerFileExist("a/old.txt"));
		assertFalse(ftp().checkServerFileExist("a/none.txt"));
		assertFalse(ftp().checkServerFileExist(""));

		// The home folder holds only a.
		assertEquals("[a]", names(ftp().getFileList()).toString());
		assertEquals("[old.txt]", names(ftp().getFileList("a")).toString());
		assertEquals("[old.txt]", names(ftp().getFtpServerFileList("a")).toString());

		File dir = new File(tmp.getRoot(), "down");
		File copyDir = new File(tmp.getRoot(), "copies");
		// The local folders down and copies do not exist yet, so the download creates them; the
		// four-argument form saves under a new name.
		assertTrue(ftp().downloadFile("a", "old.txt", dir.getPath()));
		assertTrue(ftp().downloadFile("a", "old.txt", copyDir.getPath(), "copy.txt"));
		assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(dir, "old.txt").toPath()));
		assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(copyDir, "copy.txt").toPath()));
		InputStream in = ftp().downloadFile("a", "old.txt");
		assertEquals("old", new String(IOUtils.toByteArray(in)));
		in = ftp().downloadFile("a/old.txt");
		assertEquals("old", new String(IOUtils.toByteArray(in)));
	}

	@Test
	public void foldersAndDeletes() throws Exception {
		FtpHandler ftp = ftp();
		// A failed change of directory leaves the working directory at home.
		assertFalse(ftp.changeDirectory("a/none"));
		assertEquals("c:\\home", ftp.getFtp().printWorkingDirectory());
		assertTrue(ftp.changeDirectory("a"));
		assertTrue(ftp().createFtpFold("p/q"));
		// With true, creating p/q a second time returns false; new folders succeed with either
		// flag.
		assertFalse(ftp().createFtpFold("p/q", true));
		assertTrue(ftp().createFtpFold("p/r", true));
		assertTrue(ftp().createFtpFold("p/s", false));
		assertTrue(fs.isDirectory(HOME + "\\p\\r"));
		assertTrue(fs.isDirectory(HOME + "\\p\\s"));
		assertTrue(ftp().deleteFold("p/q"));
		assertTrue(ftp().deleteFtpFold("p/r"));
		assertFalse(fs.exists(HOME + "\\p\\q") || fs.exists(HOME + "\\p\\r"));

		ftp().uploadFile(new ByteArrayInputStream("1".getBytes()), "p/s/t", "f1.txt");
		ftp().uploadFile(new ByteArrayInputStream("2".getBytes()), "p", "f2.txt");
		assertTrue(ftp().deleteFtpServerFile("a/old.txt"));
		assertTrue(ftp().deleteFtpServerFile("p", "f2.txt"));
		fs.add(new FileEntry(HOME + "\\keep.txt", "k"));
		// A missing folder gives false and does not touch a file of the same name in the home
		// folder.
		assertFalse(ftp().deleteFtpServerFile("nowhere", "keep.txt"));
		assertTrue(fs.exists(HOME + "\\keep.txt"));
		// p/f2.txt is already gone, so the single-path form reports false.
		assertFalse(ftp().deleteFtpServerFile("p/f2.txt"));
		// p still holds s, s/t and f1.txt, and all go in one call.
		assertTrue(ftp().deleteFoldAndsubFiles("p"));
		assertFalse(fs.exists(HOME + "\\p"));
		assertFalse(fs.exists(HOME + "\\a\\old.txt"));
	}

	@Test
	public void failures() throws Exception {
		try {
			ftp().uploadFile(new File(tmp.getRoot(), "missing").getPath(), "a", "m.txt");
			fail("a missing local file");
		} catch (Exception e) {
			// the local path is checked first
		}
		FtpHandler wrong = new FtpHandler("127.0.0.1", server.getServerControlPort(), "user", "wrong");
		try {
			wrong.uploadFile(new ByteArrayInputStream("x".getBytes()), "a", "w.txt");
			fail("a wrong password");
		} catch (Exception e) {
			// login refused
		}
		// The refused login leaves nothing on the server.
		assertFalse(fs.exists(HOME + "\\a\\w.txt"));
		// The new password is used on the next call, so the same handler now logs in.
		wrong.setPassword("secret");
		assertTrue(wrong.checkServerFileExist("a", "old.txt"));

		// A bound then closed ServerSocket leaves a port with nothing listening, so the first
		// check gives false; setPort then points the same handler at the server.
		ServerSocket closed = new ServerSocket(0);
		FtpHandler later = new FtpHandler("127.0.0.1", closed.getLocalPort(), "user", "secret");
		closed.close();
		assertFalse(later.checkServerFileExist("a", "old.txt"));
		later.setPort(server.getServerControlPort());
		assertTrue(later.checkServerFileExist("a", "old.txt"));
	}
}

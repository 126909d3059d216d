/*
 * Wraps one Apache Commons Net FTPClient together with the server address, port, account and root
 * folder, so callers can upload, download, list and delete remote files and folders. Each public
 * operation first checks ftp.isConnected() and, when it is not connected, calls connectFTPServer,
 * which configures, connects, logs in and switches to binary passive transfer. The directory-aware
 * calls move the client's working directory through changeDirectory or mkdir, and that position
 * carries over to later calls on the same instance. Only uploadFile(String, String, String) and
 * uploadFile(InputStream, String, String) log out and disconnect in their finally blocks; the
 * other methods leave the connection open.
 */
package com.midenix.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Ftp通用工具类 <br>
 * 
 */
public final class FtpHandler {
	private static Logger log = Logger.getLogger(FtpHandler.class);
	// FTP客户端
	private FTPClient ftp;
	// FTP服务器IP地址
	private String server;
	// FTP登录账号
	private String username;
	// FTP登录密码
	private String password;
	// FTP服务器端口号，默认为21
	private int port = FTP.DEFAULT_PORT;
	// FTP服务器根目录
	private String rootFold;


	public FTPClient getFtp() {
		return ftp;
	}

	public void setFtp(FTPClient ftp) {
		this.ftp = ftp;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getRootFold() {
		return rootFold;
	}

	public void setRootFold(String rootFold) {
		this.rootFold = rootFold;
	}

	/**
	 * Each constructor ends in initFtp, so ftp is non-null after construction; no connection is
	 * opened until the first operation.
	 */
	public FtpHandler() {
		this.initFtp();
	}

	public FtpHandler(String server, String username, String password) {
		this.server = server;
		this.username = username;
		this.password = password;
		this.initFtp();
	}

	public FtpHandler(String server, int port, String username, String password) {
		this.server = server;
		this.username = username;
		this.password = password;
		// A port of zero or below keeps the default FTP.DEFAULT_PORT; for example, passing 0 still
		// connects on 21.
		if (port > 0)
			this.port = port;
		this.initFtp();
	}

	public FtpHandler(String server, String username, String password,
			String rootFold) {
		this.server = server;
		this.username = username;
		this.password = password;
		this.rootFold = rootFold;
		this.initFtp();
	}

	public FtpHandler(String server, int port, String username,
			String password, String rootFold) {
		this.server = server;
		this.username = username;
		this.password = password;
		if (port > 0)
			this.port = port;
		this.rootFold = rootFold;
		this.initFtp();
	}

	/**
	 * Description: 初始化FTPClient
	 * 
	 * 
	 */
	private void initFtp() {
		ftp = new FTPClient();

	}

	/**
	 * Description: 返回FTP客户端配置
	 * 
	 * @return FTPClientConfig
	 */
	private FTPClientConfig getClientConfig() {
		// Builds a config that parses listings in the Windows NT format, with language code zh for
		// month names and the given date pattern; configure has to be applied before connect,
		// which is why connectFTPServer calls it first.
		String systemKey = FTPClientConfig.SYST_NT;
		String serverLanguageCode = "zh";
		FTPClientConfig conf = new FTPClientConfig(systemKey);
		conf.setServerLanguageCode(serverLanguageCode);
		conf.setDefaultDateFormatStr("yyyy-MM-dd HH:mm:ss");
		return conf;
	}

	/**
	 * Description: 连接FTP服务器
	 * 
	 * @throws Exception
	 */
	private boolean connectFTPServer() throws Exception {
		// Returns false without throwing when login is refused (after closeFTPClient) or when the
		// last reply after setup is not a 2xx completion; any exception is logged, the client is
		// disconnected, and an Exception with message "500" is thrown instead.
		boolean success = false;
		try {
			// 设置mode/登录
			ftp.configure(this.getClientConfig());
			ftp.connect(this.server, this.port);
			boolean b_login = ftp.login(this.username, this.password);
			if (!b_login) {
				closeFTPClient();
				return false;
			}
			// Binary type keeps the bytes of uploaded and downloaded files unchanged, and local
			// passive mode makes the client open each data connection to the server.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.setControlEncoding("GBK");
			ftp.enterLocalPassiveMode();
			ftp.setConnectTimeout(2000);
			ftp.setBufferSize(1024);
			// The reply code reflects the last command sent over the control connection, here the
			// TYPE command from setFileType, since the calls after it only set local options.
			int replyCode = ftp.getReplyCode();

			if (!FTPReply.isPositiveCompletion(replyCode)) {
				closeFTPClient();
				success = false;
			} else {
				success = true;
			}

		} catch (Exception e) {
			log.error("连接FTP服务器失败" + e.toString());
			ftp.disconnect();
			success = false;
			throw new Exception("500");
		}
		return success;
	}

	/**
	 * Description: 关闭FTP连接
	 * 
	 * @throws Exception
	 */
	private void closeFTPClient() throws Exception {
		// Does nothing when the client is not connected; a failure in logout or disconnect is
		// replaced by a generic Exception, so the original cause is not passed on.
		try {
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			throw new Exception("关闭FTP服务出错!");
		}
	}

	/**
	 * Description: 判断本地路径是否存在
	 * 
	 * @param filePath
	 * @throws Exception
	 */
	public boolean checkFileExist(String filePath) throws Exception {
		// Returns true or throws and never returns false; it only tests existence, so a directory
		// path passes as well.
		boolean flag = false;
		File file = new File(filePath);
		if (!file.exists())
			throw new Exception("本地路径不存在,请检查!");
		else
			flag = true;
		return flag;
	}

	/**
	 * Description: 判断文件路径是否存在
	 * 
	 * @param file
	 * @throws Exception
	 */
	public boolean checkFileExist(File file) throws Exception {
		boolean flag = false;
		if (!file.exists())
			throw new Exception("本地路径不存在,请检查!");
		else
			flag = true;
		return flag;
	}

	 /**
     * 改变目录路径
     *
     * @param remoteFoldPath
     *            ftp服务器指定的路径，相对路径
     * @return 最后一级目录是否切换成功
     */
    public boolean changeDirectory(String remoteFoldPath) {
    	// Walks the path one segment at a time, relative to the current working directory; if any
    	// segment fails, it changes back to the directory it started from and returns false. For
    	// example, with "a/b/c" where c is missing, it enters a and b, fails on c, then returns to
    	// the start. Any exception also gives false.
    	boolean flag = true;
    	try {
    		if (!ftp.isConnected())
				this.connectFTPServer();
			String start = ftp.printWorkingDirectory();
			String[] temps = StringHandler.split(remoteFoldPath, "/");
			for (String dir : temps) {
				flag = ftp.changeWorkingDirectory(dir);
				if (!flag) {
					ftp.changeWorkingDirectory(start);
					break;
				}
			}
			
		} catch (Exception e) {
			log.error("改变FTP服务器工作路径异常：" + e.toString());
			flag = false;
		}
    	return flag;
    }
    
    /**
     * 获取给出的指定服务器目录下文件是否存在
     *  
     * @param remoteFolder 服务器路径
     *  
     * @param remoteFileName 服务器上所需要判断的文件名 
     *  
     */
    public boolean checkServerFileExist(String remoteFolder, String remoteFileName) {
    	// Enters remoteFolder, then looks for an exact, case-sensitive name match in the listing;
    	// an empty listing or any exception gives false. After a successful change the working
    	// directory stays in remoteFolder, so later relative calls resolve from there.
    	boolean b = true;
    	if (StringHandler.isEmptyOrNull(remoteFolder))
			return false;
    	if (StringHandler.isEmptyOrNull(remoteFileName))
    		return false;
    	try {
    		if (!ftp.isConnected())
				this.connectFTPServer();
    		b = this.changeDirectory(remoteFolder);
    		if (!b)
    			return b;
    		if (!ftp.isConnected())
				this.connectFTPServer();
			FTPFile[] files = ftp.listFiles();
			if (files != null && files.length > 0) {
				for (FTPFile file : files) {
					String fileName = StringHandler.objectToString(file.getName());
					if (fileName.equals(remoteFileName)) {
						b = true;
						break;
					} else {
						b = false;
					}
				}
			} else {
				b = false;
			}
		} catch (Exception e) {
			b = false;
    	}
    	return b;
    }
    
    /**
     * 获取给出的指定服务器目录下文件是否存在
     *
     * @param remoteFile 服务器路径+文件名称
     */
    public boolean checkServerFileExist(String remoteFile) {
    	// Splits at the last '/' into folder and name; for example, "jhd/2016/a.txt" gives folder
    	// "jhd/2016" and name "a.txt". A path without any '/' returns false.
    	boolean b = true;
    	if (StringHandler.isEmptyOrNull(remoteFile))
			return false;
    	try {
    		if (!ftp.isConnected())
				this.connectFTPServer();
    		int index = remoteFile.lastIndexOf("/");
			if (index == -1)
				return false;
    		String dir = remoteFile.substring(0, index);
    		String remoteFileName = remoteFile.substring(index+1);
    		b = this.checkServerFileExist(dir, remoteFileName);
		} catch (Exception e) {
			b = false;
    	}
    	return b;
    }

	/**
	 * Description: 上传文件
	 * 
	 * @param localFile
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFile(String localFile, String newName) throws Exception {
		// Stores the local file under newName in the current working directory. A missing local
		// file makes checkFileExist throw, and a false from storeFile becomes an exception, so the
		// method either returns true or throws. The stream is closed in finally, but the
		// connection stays open.
		boolean success = false;
		InputStream input = null;

		try {
			File file = new File(localFile);
			if (this.checkFileExist(file)) {
				input = new FileInputStream(file);
				if (!ftp.isConnected())
					this.connectFTPServer();

				success = ftp.storeFile(newName, input);
			}

			if (!success) {
				throw new Exception("文件上传失败!");
			}
		} catch (Exception e) {
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
		return success;
	}
	
	/**
	 * Description: 上传文件
	 * 
	 * @param input
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFile(InputStream input, String newName) throws Exception {
		// Unlike the file-based form, a false from storeFile is returned rather than thrown. The
		// caller's stream is closed here in finally, so it cannot be reused after the call.
		boolean success = false;

		try {
			if (!ftp.isConnected())
				this.connectFTPServer();

			success = ftp.storeFile(newName, input);
			System.out.println(success);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
		return success;
	}

	/**
	 * Description: 上传文件
	 * 
	 * @param localFile
	 * @param remoteFoldPath
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFile(String localFile, String remoteFoldPath,
			String newName) throws Exception {
		// Uses a folder named by DateHandler.getCurrentSysDate when remoteFoldPath is empty, and
		// creates the folder when changeDirectory cannot enter it. It logs out and disconnects in
		// finally, so the next call on this instance reconnects.
		boolean success = false;
		InputStream input = null;

		try {
			File file = new File(localFile);
			if (this.checkFileExist(file)) {
				input = new FileInputStream(file);
				if (!ftp.isConnected())
					this.connectFTPServer();

				if(StringHandler.isEmptyOrNull(remoteFoldPath)){
					remoteFoldPath = DateHandler.getCurrentSysDate();
				}
				// 先判断要上传的目录是否存在
				if (!changeDirectory(remoteFoldPath)) {
					createFtpFold(remoteFoldPath);
					// createFtpFold has already entered each level, so this walk starts from
					// inside the last level; if it fails, changeDirectory returns to where it
					// began, which is that last level, and storeFile still writes there.
					changeDirectory(remoteFoldPath);
				}
				success = ftp.storeFile(newName, input);
			}

			if (!success) {
				throw new Exception("文件上传失败!");
			}
		} catch (Exception e) {
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();

			this.closeFTPClient();
		}
		return success;
	}

	/**
	 * Description: 上传文件(无创建目录，直接上传)
	 * 
	 * @param localFile
	 * @param remoteFoldPath
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFileNoCheck(String localFile, String remoteFoldPath,
			String newName) throws Exception {
		// The result of changeDirectory is ignored: when the folder is missing, changeDirectory
		// returns to the starting directory and the file is stored there instead. No folder is
		// created, and the connection stays open.
		boolean success = false;
		InputStream input = null;

		try {
			File file = new File(localFile);
			if (this.checkFileExist(file)) {
				input = new FileInputStream(file);
				if (!ftp.isConnected())
					this.connectFTPServer();

				this.changeDirectory(remoteFoldPath);
				success = ftp.storeFile(newName, input);
			}

			if (!success) {
				throw new Exception("文件上传失败!");
			}
		} catch (Exception e) {
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
		return success;
	}

	/**
	 * Description: 上传文件
	 * 
	 * @param input
	 * @param remoteFoldPath
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFile(InputStream input, String remoteFoldPath,
			String newName) throws Exception {
		// createFtpFold(String) runs mkdir, which enters each level and makes any that are
		// missing, so storeFile writes into the last level relative to the directory the client
		// was in. For example, "jhd/2016/14" from the login directory stores into jhd/2016/14
		// under it. A false from storeFile is returned, not thrown; the stream is closed and the
		// connection ended in finally.
		boolean success = false;

		try {
			if (!ftp.isConnected())
				this.connectFTPServer();

			if(StringHandler.isEmptyOrNull(remoteFoldPath)){
				remoteFoldPath = DateHandler.getCurrentSysDate();
			}
			// 逐级创建并进入上传目录
			createFtpFold(remoteFoldPath);
			success = ftp.storeFile(newName, input);
			
		} catch (Exception e) {
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();
			
			this.closeFTPClient();
		}
		return success;
	}

	/**
	 * Uploads one local document through the stream overload into a nested folder, creating any
	 * missing levels; any failure is printed.
	 */
	public static void main(String args[]){
		FtpHandler ftp = new FtpHandler("203.0.113.10","demo_user","<FTP_PASSWORD>");
		try {
			FileInputStream fis = new FileInputStream("E:/logs/高速不停车精检称重系统.docx");
			String remoteFoldPath = "jhd/2016/14";
			String newName = "33333.doc";
			ftp.uploadFile(fis, remoteFoldPath, newName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Description: 上传文件(无创建目录，直接上传)
	 * 
	 * @param input
	 * @param remoteFoldPath
	 * @param newName
	 * @throws Exception
	 */
	public boolean uploadFileNoCheck(InputStream input, String remoteFoldPath,
			String newName) throws Exception {
		// Handles the folder the same way as the file-based uploadFileNoCheck, but here a false
		// from storeFile throws; the given stream is closed in finally.
		boolean success = false;

		try {
			if (!ftp.isConnected())
				this.connectFTPServer();

			this.changeDirectory(remoteFoldPath);
			success = ftp.storeFile(newName, input);
			if (!success) {
				throw new Exception("文件上传失败!");
			}
		} catch (Exception e) {
			log.error("上传文件失败:" + e.toString());
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
		return success;
	}


	/**
	 * Description: 从FTP服务器上下载文件
	 * 
	 * @param remotePath
	 * @param fileName
	 * @param localPath
	 * @throws Exception
	 */
	public boolean downloadFile(String remotePath, String fileName,
			String localPath) throws Exception {
		// Creates localPath with File.mkdir, which makes only its final level, enters remotePath
		// when one is given, then scans the current listing for an exact name match and writes
		// that file into localPath under the same name. An empty listing throws, and a name that
		// is not found leaves success false, which also throws.
		boolean success = false;
		BufferedOutputStream output = null;
		try {
			File file = new File(localPath);
			if (!file.exists())
				file.mkdir();
			if (!ftp.isConnected())
				this.connectFTPServer();
			if (!StringHandler.isEmptyOrNull(remotePath) && !this.changeDirectory(remotePath))
				throw new Exception("服务器路径不存在!");
			List<FTPFile> fileList = this.getFileList();
			if (fileList != null && fileList.size() != 0) {

				for (FTPFile ftpfile : fileList) {
					if (ftpfile.getName().equals(fileName)) {
						File localFilePath = new File(localPath + File.separator
								+ ftpfile.getName());

						output = new BufferedOutputStream(new FileOutputStream(
								localFilePath));
						// retrieveFile copies into the buffered stream, and the close in finally
						// flushes the remaining bytes to disk.
						success = ftp.retrieveFile(ftpfile.getName(), output);
						break;
					}
				}
			} else {
				throw new Exception("服务器当前路径下不存在文件!");
			}
			if (!success) {
				throw new Exception("文件下载失败!");
			}
		} catch (Exception e) {
			log.error("从FTP服务上下载文件列表" + e.toString());
			throw e;
		} finally {
			if (output != null)
				output.close();
		}

		return success;
	}

	/**
	 * Description: 从FTP服务器上下载文件
	 * 
	 * @param remotePath
	 * @param fileName
	 * @param localPath
	 * @param localFileName
	 * @throws Exception
	 */
	public boolean downloadFile(String remotePath, String fileName,
			String localPath, String localFileName) throws Exception {
		// Does the same lookup as the three-argument form, but the local copy is written as
		// localFileName instead of the remote name.
		boolean success = false;
		BufferedOutputStream output = null;
		try {
			File file = new File(localPath);
			if (!file.exists())
				file.mkdir();

			if (!ftp.isConnected())
				this.connectFTPServer();

			if (!StringHandler.isEmptyOrNull(remotePath)) {
				if (!this.changeDirectory(remotePath)) {
					throw new Exception("服务器路径不存在!");
				}
			}

			List<FTPFile> fileList = this.getFileList();
			if (fileList != null && fileList.size() != 0) {

				for (FTPFile ftpfile : fileList) {
					if (ftpfile.getName().equals(fileName)) {
						File localFilePath = new File(localPath + File.separator
								+ localFileName);

						output = new BufferedOutputStream(new FileOutputStream(
								localFilePath));
						success = ftp.retrieveFile(ftpfile.getName(), output);
						break;
					}
				}
			} else {
				throw new Exception("服务器当前路径下不存在文件!");
			}
			if (!success) {
				throw new Exception("文件下载失败!");
			}
		} catch (Exception e) {
			log.error("从FTP服务上下载文件列表" + e.toString());
			throw e;
		} finally {
			if (output != null)
				output.close();
		}

		return success;
	}

	/**
	 * Description: 从FTP服务器上下载文件
	 * 
	 * @param remotePath
	 * @param fileName
	 * @throws Exception
	 */
	public InputStream downloadFile(String remotePath, String fileName)
			throws Exception {
		// Returns the raw data stream from retrieveFileStream, which is null when the server
		// refuses the transfer. With Commons Net, the caller must close this stream and call
		// completePendingCommand on the client before sending further commands.
		InputStream is = null;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			if (!StringHandler.isEmptyOrNull(remotePath)) {
				boolean success = this.changeDirectory(remotePath);
				if (!success) {
					throw new Exception("FTP服务器目录路径不存在!");
				}
			}

			is = ftp.retrieveFileStream(fileName);
		} catch (Exception e) {
			log.error(e.toString());
			throw e;
		}
		return is;
	}

	/**
	 * 服务器端文件下载
	 * 
	 * @param fileName
	 *            ftp服务器文件路径
	 */
	public InputStream downloadFile(String fileName) throws Exception{
		// The path is resolved against the current working directory, with no directory change
		// first; the same stream rules as the two-argument form apply.
		InputStream is = null;
        try {
        	if (!ftp.isConnected())
        		this.connectFTPServer();
            is = ftp.retrieveFileStream(fileName);
        } catch (Exception e) {
            log.error(e.toString());
            throw e;
        } 
        return is;
    }

	/**
	 * Description: 在FTP服务器上创建目录
	 * 
	 * @param remoteFoldPath
	 * @param check 是否先判断目录存在，存在则不再创建
	 * @return boolean 执行了创建返回true，目录已存在或异常返回false
	 */
	public boolean createFtpFold(String remoteFoldPath, boolean check) {
		// With check true, an existing folder is only entered and false is returned; otherwise
		// changeDirectory has returned to the start, and mkdir walks the whole path from there.
		// With check false, mkdir runs directly. When mkdir runs, it returns true and leaves the
		// client in the last level it could enter.
		boolean flag = false;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			// 先判断要上传的目录是否存在
			if(check){
				if (!changeDirectory(remoteFoldPath)) {
					flag = this.mkdir(remoteFoldPath);
				}
			}else{
				flag = this.mkdir(remoteFoldPath);
			}
		} catch (Exception e) {
			log.error("创建目录异常：" + e.toString());
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Description: 在FTP服务器上创建目录
	 * (取消改变目录判断,只建目录)
	 * @param remoteFoldPath
	 * @return boolean 执行了创建返回true，异常返回false
	 */
	public boolean createFtpFold(String remoteFoldPath) {
		// Returns true whenever mkdir completes, because mkdir returns true on every path without
		// an exception; false comes only from an exception, such as a failed connection.
		boolean flag = false;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			flag = this.mkdir(remoteFoldPath);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("创建目录异常：" + e.toString());
			flag = false;
		}
		return flag;
	}

	/**
	 * 逐级创建远程服务器目录，并切换到最后一级目录
	 * 
	 * @param remoteFoldPath
	 *            远程服务器目录路径
	 * 
	 * @return 始终返回true
	 * @throws IOException
	 */
	private boolean mkdir(String remoteFoldPath) throws IOException {
		// Each segment is tried first as a directory change; only when that fails is makeDirectory
		// sent and the change retried, and neither result is checked. For example, for "a/b" with
		// a existing, it enters a, creates b inside a and enters b.
		String[] temps = StringHandler.split(remoteFoldPath, "/");
		int len = temps.length;
		for (int i = 0; i < len; i++) {
			String dir = temps[i];
			// 如果dir不存在，则创建dir所指的文件夹，并切换到该文件夹
			if (!ftp.changeWorkingDirectory(dir)) {
				ftp.makeDirectory(dir);
				ftp.changeWorkingDirectory(dir);
			}
		}
		return true;
	}

	/**
	 * Description: 删除FTP服务器上指定路经的目录
	 * 
	 * @param remoteFoldPath
	 * @return 异常直接抛出，否则返回true或false，true表示FTP服务器上执行删除完毕
	 * @throws Exception
	 */
	public boolean deleteFtpFold(String remoteFoldPath) throws Exception {
		// A refusal from the server is returned as false, while exceptions propagate, unlike
		// deleteFold, which turns them into false.
		if (!ftp.isConnected())
			this.connectFTPServer();
		return ftp.removeDirectory(remoteFoldPath);
	}

	/**
	 * Description: 获取FTP服务器上文件列表(最多取前25条)
	 * 
	 * @param remotePath
	 * @return List<FTPFile>
	 * @throws Exception
	 */
	public List<FTPFile> getFtpServerFileList(String remotePath)
			throws Exception {
		// Reads at most 25 entries from the parse engine; getNext returns fewer when the listing
		// is shorter. The list from Arrays.asList is fixed-size.
		if (!ftp.isConnected())
			this.connectFTPServer();
		FTPListParseEngine engine = ftp.initiateListParsing(remotePath);
		List<FTPFile> ftpfiles = Arrays.asList(engine.getNext(25));
		return ftpfiles;
	}

	/**
	 * Description: 获取FTP服务器上文件列表
	 * 
	 * @param remotePath
	 * @return List<FTPFile>
	 * @throws Exception
	 */
	public List<FTPFile> getFileList(String remotePath) throws Exception {
		// Lists remotePath without changing the working directory; the returned fixed-size list
		// does not allow elements to be added or removed.
		if (!ftp.isConnected())
			this.connectFTPServer();
		List<FTPFile> ftpfiles = Arrays.asList(ftp.listFiles(remotePath));
		return ftpfiles;
	}

	/**
	 * 获取当前工作目录下FTP服务器上文件列表
	 * 
	 * @return List<FTPFile>
	 * @throws Exception
	 */
	public List<FTPFile> getFileList() throws Exception {
		// Lists the current working directory, so the result depends on the last changeDirectory
		// or mkdir on this instance; the download methods rely on this after entering remotePath.
		if (!ftp.isConnected())
			this.connectFTPServer();
		List<FTPFile> ftpfiles = Arrays.asList(ftp.listFiles());
		return ftpfiles;
	}

	/**
	 * Description: 删除FTP服务器上指定文件
	 * 
	 * @param remoteFilePath
	 */
	public boolean deleteFtpServerFile(String remoteFilePath) {
		// Both an exception and a refusal from the server give false, so the caller cannot tell
		// them apart.
		boolean flag = false;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			flag = ftp.deleteFile(remoteFilePath);
		} catch (Exception e) {
			log.error("删除文件异常：" + e.toString());
			flag = false;
		}
		return flag;
	}
	
	/**
     * 删除FTP服务器上指定文件
     * 
     * @param remoteFoldPath
     * @param fileName
     * 
     */
    public boolean deleteFtpServerFile(String remoteFoldPath, String fileName) {
    	// With an empty folder, fileName is deleted relative to the current directory; a folder
    	// that cannot be entered returns false without deleting anything. On success the working
    	// directory stays in that folder.
    	boolean flag = false;
    	try {
    		if (!ftp.isConnected())
    			this.connectFTPServer();
            if (!StringHandler.isEmptyOrNull(remoteFoldPath) && !this.changeDirectory(remoteFoldPath))
            	return flag;
            flag = this.deleteFtpServerFile(fileName);
		} catch (Exception e) {
            log.error("删除文件异常：" + e.toString());
            flag = false;
    	}
    	return flag;
    }

	/**
	 * Description: 删除FTP服务器上指定目录
	 * 
	 * @param remoteFoldPath
	 */
	public boolean deleteFold(String remoteFoldPath) {
		// Any exception is turned into false, and a non-empty folder is passed straight to
		// removeDirectory.
		boolean flag = false;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			flag = ftp.removeDirectory(remoteFoldPath);
		} catch (Exception e) {
			log.error("删除目录异常：" + e.toString());
			flag = false;
		}
		return flag;
	}

	/**
	 * Description: 删除FTP服务器上目录和目录下所有文件
	 * 
	 * @param remoteFoldPath
	 */
	public boolean deleteFoldAndsubFiles(String remoteFoldPath) {
		// Deletes depth-first, in listing order: each file is deleted, each subfolder is emptied
		// and removed by the recursive call, and then this folder is removed with deleteFold. The
		// first failure stops the walk and returns false, leaving the rest in place. For example,
		// for "x" holding file f and folder y, it deletes x/f, recurses into x/y, then removes x.
		boolean flag = false;
		try {
			if (!ftp.isConnected())
				this.connectFTPServer();
			//先取出所在目录下所有文件和目录，如果是目录进行递归删除,如果是文件就直接删除
			List<FTPFile> list = this.getFileList(remoteFoldPath);
			if (list != null && list.size() != 0) {

				for (FTPFile ftpFile : list) {
					String name = ftpFile.getName();
					if (ftpFile.isDirectory()) {
						flag = this.deleteFoldAndsubFiles(remoteFoldPath + "/" + name);
						if(!flag)
							break;
					}else{
						flag = this.deleteFtpServerFile(remoteFoldPath + "/" + name);
						if(!flag)
							break;
					}
				}
				if(!flag)
					return flag;
				flag = this.deleteFold(remoteFoldPath);
			} else {
				// An empty or null listing goes straight to removing the folder itself.
				flag = this.deleteFold(remoteFoldPath);
			}
		} catch (Exception e) {
			log.error("删除目录以及文件异常：" + e.toString());
			flag = false;
		}
		return flag;
	}
	
}

/*
 * Wraps jcifs calls to check, create, list, delete, upload and download files on one SMB share,
 * whose server, share name and credentials are held in the instance's fields. Every remote path
 * becomes an SmbFile through createSmbFile, which reads those fields on each call, so values
 * changed through the setters affect only later calls. The boolean-returning transfers catch their
 * own errors, log them, close both streams in finally (including a stream passed in by the caller)
 * and report success from the byte count copied. deleteServerFold and the stream-returning
 * download pass their exceptions on to the caller.
 */
package com.midenix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 *SmbHandler
 *<p/>
 *  The Samba共享文件夹操作封装
 */
public final class SmbHandler {
	private static Logger log = Logger.getLogger(SmbHandler.class);
	
	/**
	 * Used both as the URL host and as the domain argument of the NTLM credentials built in
	 * createSmbFile.
	 */
	private String server;
	private String username ;
	private String password ;
    /**
     * Placed right after the server in every URL, so all remote paths are relative to this share.
     */
    private String share ;

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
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
    
    public SmbHandler(){
    	
    }
    public SmbHandler(String server,String username,String password,String share){
    	this.server = server;
    	this.username = username;
    	this.password = password;
    	this.share = share;
    }
	
    private SmbFile createSmbFile(String remoteUrl) throws MalformedURLException, UnsupportedEncodingException{
		StringBuffer sb = new StringBuffer();
		sb.append("smb://");
		if(!StringHandler.isEmptyOrNull(username)){
			// Username and password are URL-encoded so characters such as @ or : cannot break the
			// URL, and the same values go unencoded into NtlmPasswordAuthentication below.
			sb.append(URLEncoder.encode(username, "UTF-8"));
			sb.append(":").append(URLEncoder.encode(StringHandler.objectToString(password), "UTF-8")).append("@");
		}
		
		sb.append(server).append("/").append(share);
		
		if(!StringHandler.isEmptyOrNull(remoteUrl)){
			sb.append("/").append(remoteUrl);
		}
		
		String path = sb.toString();
		
		NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(server, StringHandler.objectToString(username), StringHandler.objectToString(password));
    	SmbFile smbFile = new SmbFile(path,auth);
    	return smbFile;
	}
    
    
	/**
	 * 检查本地文件是否存在,是否抛出未找到异常
	 *
	 * @param file 本地文件
	 * @param throw_out 是否抛出异常
	 * @return 文件存在返回true,文件不存在如果throw_out指定true则抛出异常,否则返回false
	 * @throws FileNotFoundException 没有找到文件异常
	 */
	private boolean checkLocalFileExist(File file,boolean throw_out) throws FileNotFoundException{
		boolean exists = file.exists();
		if(!exists && throw_out){
			throw new FileNotFoundException("本地文件不存在");
		}
		return exists;
	}
	
/**
	 * 检查本地文件是否存在,是否抛出未找到异常
	 *
	 * @param localPath 本地文件的路径
	 * @param throw_out 是否抛出异常
	 * @return 文件存在返回true,文件不存在如果throw_out指定true则抛出异常,否则返回false
	 * @throws FileNotFoundException 没有找到文件异常
	 */
	private boolean checkLocalFileExist(String localPath,boolean throw_out) throws FileNotFoundException{
		File file = new File(localPath);
		boolean exists = file.exists();
		if(!exists && throw_out){
			throw new FileNotFoundException("本地文件不存在");
		}
		return exists;
	}
	
	/**
	 * 检查服务器上文件是否存在
	 *
	 * @param smbFile 
	 * @return 文件存在返回true,文件不存在返回false
	 */
	private boolean checkServerFileExistNoThrows(SmbFile smbFile)  {
		// Any SmbException, such as an unreachable server, counts as not existing, which lets
		// createServerFold go on to mkdirs.
		boolean exists = true;
		try {
			exists = smbFile.exists();
		} catch (SmbException e) {
			exists = false;
		}
		return exists;
	}

	/**
	 * 检查服务器上文件是否存在,如果文件不存在则抛出IOException异常.
	 *
	 * @param smbFile 
	 * @return 文件存在返回true
	 * @throws IOException 如果文件不存在则抛出IOException异常
	 */
	private boolean checkServerFileExist(SmbFile smbFile) throws IOException  {
		// Never returns false: a missing file becomes an IOException, so the download and list
		// methods skip their work and land in their catch blocks.
		boolean exists = smbFile.exists();
		if(!exists){
			throw new IOException("服务器上的文件不存在");
		}
		return exists;
	}
    
	/**
	 * 检查服务器上文件是否存在
	 *
	 * @param remoteFoldPath 远程服务器文件路径
	 * @return 文件存在返回true,文件不存在返回false
	 */
	public boolean checkServerFileExist(String remoteFoldPath)  {
		boolean exists = true;
		// An empty path gives false instead of checking the share root, and any error while
		// building the URL or querying the server also gives false.
		if(StringHandler.isEmptyOrNull(remoteFoldPath)){
			return false;
		}
		try {
			SmbFile smbFile = createSmbFile(remoteFoldPath);
			exists = smbFile.exists();
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}
	
	/**
	 * 检查服务器上文件（夹）是否存在
	 *
	 * @param remoteFolder 远程服务器文件路径
	 * @param remoteFileName 远程服务器文件名
	 * @return 文件存在返回true,文件不存在返回false
	 */
	public boolean checkServerFileExist(String remoteFolder,String remoteFileName)  {
		boolean exists = true;
		try {
			if(StringHandler.isEmptyOrNull(remoteFolder)){
				return false ;
			}
			if(StringHandler.isEmptyOrNull(remoteFileName)){
				return false ;
			}
			
			// The folder is checked first, so a missing folder answers false without a second
			// lookup. A slash is added only when absent, so a/ and a both give a/name.
			SmbFile smbFold = createSmbFile(remoteFolder);
			exists = smbFold.exists();
			if(exists){
				if(!remoteFolder.endsWith("/")){
					remoteFolder+="/";
				}
				String path = remoteFolder + remoteFileName;
				smbFold = createSmbFile(path);
				exists = smbFold.exists();
			}
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}
	
	/**
	 * 创建服务器上路径(如果路径不存则先创建路径)
	 *
	 * @param remoteFoldPath 远程服务器文件路径
	 */
	public void createServerFold(String remoteFoldPath) {
		try{
			if(!StringHandler.isEmptyOrNull(remoteFoldPath)){
				SmbFile smbFile = createSmbFile(remoteFoldPath);
				// mkdirs also creates missing parent folders. Errors here are only logged, so a
				// failed creation shows up only when a later write into the folder fails.
				if(!this.checkServerFileExistNoThrows(smbFile)){
					smbFile.mkdirs();
				}
			}
		}catch(Exception e){
			log.error(e.toString());
		}
	}
	

	
	/**
	 * 创建路径(如果路径不存则先创建路径)
	 *
	 * @param localFoldPath 本地路径
	 */
	private void createLocalFold(String localFoldPath) {
		// mkdirs creates parent folders too. If it fails, opening the output file later fails and
		// the download's catch handles it.
		File file = new File(localFoldPath);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	

    
	/**
	 * 上传文件
	 * 
	 * @param localFilePath 本地文件路径
	 * @param newName 上传后的文件名
	 * @return 上传成功返回true
	 */
	public boolean uploadFile(String localFilePath,String newName) {
		InputStream is = null;
		OutputStream out = null;
		// -8 marks a copy that never finished. copyLarge returns zero or more, so any completed
		// copy, an empty file included, gives true and any exception gives false.
		long total = -8;
    	try {
	       	File localFile = new File(localFilePath);
			// Passing true makes a missing local file throw FileNotFoundException, which is logged
			// and yields false, so this check either passes or throws.
			if(this.checkLocalFileExist(localFile,true)){
				// newName is resolved against the share root, and unlike the three-argument
				// overloads no folder is created first.
				SmbFile smbFile = this.createSmbFile(newName);
				is = new FileInputStream(localFile);
		    	out=new SmbFileOutputStream(smbFile);
		    	total = IOUtils.copyLarge(is, out);
	    	}
		} catch (Exception e) {
			log.error("上共享文件夹根目录上传文件"+e.toString());
		}finally{
			try {
				if(out != null){
					out.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
    
	/**
	 * 上传文件
	 * 
	 * @param input 待上传的数据流
	 * @param newName 上传后的文件名
	 * @return 上传成功返回true
	 */
	public boolean uploadFile(InputStream input,String newName) {
		OutputStream out = null;
		long total = -8;
    	try {
    		SmbFile smbFile = this.createSmbFile(newName);
	    	out=new SmbFileOutputStream(smbFile);
	    	total = IOUtils.copyLarge(input, out);
		} catch (Exception e) {
			log.error("上共享文件夹根目录上传文件"+e.toString());
		}finally{
			try {
				if(out!=null){
					out.close();
				}
				// The caller's stream is closed here whether or not the upload succeeded, so it
				// cannot be reused after this call.
				if(input!=null){
					input.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
    
    /**
	 * 上传文件
	 * 
	 * @param localFilePath 本地文件路径
	 * @param remoteFold 远程文件夹
	 * @param newName 上传后的文件名
	 * @return 上传成功返回true
	 */
	public boolean uploadFile(String localFilePath,String remoteFold,String newName) {
		InputStream is = null;
		OutputStream out = null;
		long total = -8;
    	try {
	       	File localFile = new File(localFilePath);
			if(this.checkLocalFileExist(localFile,true)){
				is = new FileInputStream(localFile);
				// An empty folder is replaced by the value of DateHandler.getCurrentSysDate(), and
				// that folder is created if missing.
				if(StringHandler.isEmptyOrNull(remoteFold)){
					remoteFold = DateHandler.getCurrentSysDate() ;
				}
				this.createServerFold(remoteFold);
				// Folder and name are joined with one slash, so reports and a.pdf give
				// reports/a.pdf under the share.
				SmbFile smbFile = this.createSmbFile(remoteFold+"/"+newName);
		    	out=new SmbFileOutputStream(smbFile);
		    	total = IOUtils.copyLarge(is, out);
	    	}
		} catch (Exception e) {
			log.error("向共享文件夹指定的目录上传文件,如果指定的目录不存在则创建"+e.toString());
		}finally{
			try {
				if(out != null){
					out.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
    
    /**
	 * 上传文件
	 * 
	 * @param is 待上传的数据流
	 * @param remoteFold 远程文件夹
	 * @param newName 上传后的文件名
	 * @return 上传成功返回true
	 */
	public boolean uploadFile(InputStream is,String remoteFold,String newName) {
		OutputStream out = null;
		long total = -8;
    	try {
			// Same folder defaulting and creation as the path-based overload, and the caller's
			// stream is closed in finally.
			if(StringHandler.isEmptyOrNull(remoteFold)){
				remoteFold = DateHandler.getCurrentSysDate() ;
			}
			this.createServerFold(remoteFold);
			SmbFile smbFile = this.createSmbFile(remoteFold+"/"+newName);
	    	out=new SmbFileOutputStream(smbFile);
	    	total = IOUtils.copyLarge(is, out);
		} catch (Exception e) {
			log.error("向共享文件夹指定的目录上传文件,如果指定的目录不存在则创建"+e.toString());
		}finally{
			try {
				if(out != null){
					out.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
	
	/**
	 * 下载文件
	 * @param remoteFold 服务器文件路径
	 * @param fileName 服务器文件名称
	 * @param localDir 本地文件路径
	 * @return 下载成功返回true
	 */
	public boolean downloadFile(String remoteFold,String fileName,String localDir){
		InputStream in = null;
		OutputStream out = null;
		long total = -8;
		try {
			//服务器文件
			String remoteUrl = remoteFold + "/" + fileName;
			// With an empty folder the file is looked up at the share root; otherwise in and x.csv
			// become in/x.csv.
			if(StringHandler.isEmptyOrNull(remoteFold)){
				remoteUrl = fileName ;
			}
			
			SmbFile smbFile = this.createSmbFile(remoteUrl);
			// A missing server file throws from checkServerFileExist, so the method returns false
			// without touching the local disk.
			if(this.checkServerFileExist(smbFile)){
				smbFile.connect();
				
				if(!this.checkLocalFileExist(localDir,false)){
					this.createLocalFold(localDir);
				}
				
				// The local copy keeps the server file name, and FileOutputStream overwrites any
				// file already at that path.
				File localFile = new File(localDir + File.separator + fileName);
				in = new BufferedInputStream(new SmbFileInputStream(smbFile));
				out = new BufferedOutputStream(new FileOutputStream(localFile));
				total = IOUtils.copyLarge(in, out);
			}
		} catch (Exception e) {
			log.error("从共享服务器上下载文件异常："+e.toString());
		}finally{
			try {
				if(out != null){
					out.close();
				}
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
	
	/**
	 * 下载文件
	 * @param remoteFold 服务器文件路径
	 * @param fileName 服务器文件名称
	 * @param localDir 本地文件路径
	 * @param localFileName 本地保存的文件名称
	 * @return 下载成功返回true
	 */
	public boolean downloadFile(String remoteFold,String fileName,String localDir,String localFileName){
		InputStream in = null;
		OutputStream out = null;
		long total = -8;
		try {
			//服务器文件
			String remoteUrl = remoteFold + "/" + fileName;
			if(StringHandler.isEmptyOrNull(remoteFold)){
				remoteUrl = fileName ;
			}
			
			SmbFile smbFile = this.createSmbFile(remoteUrl);
			
			if(this.checkServerFileExist(smbFile)){
				smbFile.connect();
				
				if(!this.checkLocalFileExist(localDir,false)){
					this.createLocalFold(localDir);
				}
				
				// Differs from the three-argument download only in naming the local file by
				// localFileName.
				File localFile = new File(localDir + File.separator + localFileName);
				in = new BufferedInputStream(new SmbFileInputStream(smbFile));
				out = new BufferedOutputStream(new FileOutputStream(localFile));
				total = IOUtils.copyLarge(in, out);
			}
		} catch (Exception e) {
			log.error("从共享服务器上下载文件异常："+e.toString());
		}finally{
			try {
				if(out != null){
					out.close();
				}
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				log.error(e.toString());
			}
		}
		return total >= 0 ;
	}
	
	
	
	/**
	 * 下载文件
	 * @param remoteFold 服务器文件路径
	 * @param fileName 服务器文件名称
	 * @return 下载的文件流
	 * @throws Exception 未能从服务器找到对应文件夹或文件，则抛出异常。
	 */
	public InputStream downloadFile(String remoteFold,String fileName) throws Exception{
		InputStream is = null;
		try {
			//服务器文件
			String remoteUrl = remoteFold + "/" + fileName;
			if(StringHandler.isEmptyOrNull(remoteFold)){
				remoteUrl = fileName ;
			}
			SmbFile smbFile = this.createSmbFile(remoteUrl);
			// checkServerFileExist either returns true or throws, so the returned stream is never
			// null, and the caller owns it and must close it.
			if(this.checkServerFileExist(smbFile)){
				smbFile.connect();
				is = new BufferedInputStream(new SmbFileInputStream(smbFile));
			}
		} catch (Exception e) {
			log.error(e.toString());
			// Failures are logged and rethrown, so a missing file reaches the caller as an
			// IOException.
			throw e ;
		}
		return is;
	}
	
	
	/**
	 * 删除指定的服务器文件夹
	 * @param remoteFold 服务器文件路径
	 */
	public void deleteServerFold(String remoteFold) throws Exception{
		if(StringHandler.isNotEmptyOrNull(remoteFold)){
			// jcifs treats only URLs ending in a slash as directories, so the slash is added
			// before the folder is deleted.
			if(!remoteFold.endsWith("/")){
				remoteFold += "/";
			}
			SmbFile smbFile = this.createSmbFile(remoteFold);
			// A missing folder throws IOException to the caller, while an empty name does nothing.
			if(this.checkServerFileExist(smbFile)){
				// For a directory, jcifs delete also removes everything inside it.
				smbFile.delete();
			}
		}
	}
	
	/**
	 * 获取服务器指定目录下的文件列表
	 * @param remoteFold 服务器文件路径
	 */
	public List<SmbFile> getServerFileList(String remoteFold){
		// Stays null, not an empty list, when the folder is missing or any error occurs.
		List<SmbFile> list = null;
		try {
			SmbFile smbFile = this.createSmbFile(remoteFold);
			if(this.checkServerFileExist(smbFile)){
				smbFile.connect();
				SmbFile[] files = smbFile.listFiles();
				// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add
				// or remove entries.
				list = Arrays.asList(files);
			}
		} catch (Exception e) {
			log.error(e.toString());
		}
		return list;
	}
}

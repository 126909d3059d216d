package com.midenix.util;

/**
 *MideNixExceptionFactory
 *<p>
 *  The MideNix code track exception
 */
public final class MideNixExceptionFactory {
	public static MideNixException warpTrackException(){
		return new MideNixException();
	}
	public static MideNixException warpTrackException(String msg){
		return new MideNixException(msg);
	}
}

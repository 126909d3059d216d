package com.midenix.util;

/**
 *MideNixException
 *<p>
 *  The MideNix Data code track exception
 */
public final class MideNixException  extends RuntimeException{
	private static final long serialVersionUID = 1L;
	public MideNixException(){}
	public MideNixException(String msg){
		super(msg);
	}
}

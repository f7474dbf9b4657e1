/*
 * Holds the socket handles handed to SocketAPI.select. The array is kept by reference, not copied.
 * contains does a linear search and returns false when no array is set.
 */
package com.callaria.common.net.nsock;

public class SocketSet {
	private long[] sockets;

	public SocketSet(long[] sockets) {
		this.sockets = sockets;
	}	
	public SocketSet() {
	}	
	public long[] getSockets() {
		return sockets;
	}
	public void setSockets(long[] sockets) {
		this.sockets = sockets;
	}
	public boolean contains(long socket){
		if(this.sockets==null)
			return false;
		for(int i=0;i<this.sockets.length;i++){
			if(this.sockets[i]==socket)
				return true;
		}
		return false;
	}
}

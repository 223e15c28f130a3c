/*
 * Gson-mapped pair of a user ID and a block flag, kept as an Integer 1 or 0.
 */
package com.alvivan.imsdk.internal;

import com.google.gson.annotations.SerializedName;

public class BlockUserInfo {
	@SerializedName("Block")
	private Integer block;
	
	@SerializedName("UserID")
	private String userID;
	
	public boolean getBlock(){
		// A null flag, or any value other than 1, reads as not blocked.
		return block != null && block == 1;
	}
	
	public String getUserID(){
		return userID;
	}
	
	public void setBlock(boolean block){
		if(block){
			this.block = 1;
		}
		else{
			this.block = 0;
		}
	}
	
	public void setUserID(String userID){
		this.userID = userID;
	}
}

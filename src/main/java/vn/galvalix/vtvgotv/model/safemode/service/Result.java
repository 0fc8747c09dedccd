/*
 * Wraps a safe-mode service reply: a channel number, a status flag and the nested Data object that
 * Gson decodes from the "data" key. All three fields are plain values with getters and setters.
 */
package vn.galvalix.vtvgotv.model.safemode.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class Result{
	@Expose
	@SerializedName("channel")
	private int channel;
	@Expose
	@SerializedName("data")
	private Data data;
	@Expose
	@SerializedName("status")
	private boolean status;

	public int getChannel(){
		return channel;
	}

	public Data getData(){
		return data;
	}

	public boolean isStatus(){
		return status;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}

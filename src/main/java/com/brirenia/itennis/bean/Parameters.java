package com.brirenia.itennis.bean;

/**
 * A participant of an amateur event.
 */
public class Parameters {

	private long cid;
	private String cname;
	private String cphoto;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCphoto() {
		return cphoto;
	}

	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
}

package com.ixnorix.android.phone.provider.entity;

/**
 * Read state of one message. The id is kept as text; setId(int) takes the msg_id column of the
 * local database.
 */
public class MessageStatusEntity extends BaseEntity {

	private String id;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setId(int id) {
		this.id = String.valueOf(id);
	}
}

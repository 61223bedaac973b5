/*
 * Immutable holder for one watch from the server's list, built by deviceList from the first JSON
 * entry. Its fields are set only in the constructor and read only through getters; cmd selects SMS
 * or server shutdown, and admin selects unbinding or unfollowing.
 */
package com.custom.util;

/**
 * 说明：服务器手表列表中的一只手表
 */
public class ProfileBean {

	private String id;
	private String name;		//宝贝名字
	private String sim;			//手表号码
	private int cmd;			//0：短信关机，其他：服务器关机
	private boolean admin;		//本账号是否为管理员，否则只是关注

	public ProfileBean(String id, String name, String sim, int cmd, boolean admin) {
		this.id = id;
		this.name = name;
		this.sim = sim;
		this.cmd = cmd;
		this.admin = admin;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSim() {
		return sim;
	}

	public int getCmd() {
		return cmd;
	}

	public boolean isAdmin() {
		return admin;
	}
}

/*
 * Holds shared string keys and mode values as interface fields, which Java makes implicitly public
 * static final, so any class can reference them.
 */
package com.evdavo.kidproject;

public interface Constant {

	String alias = "alias";
	String addr = "addr";
	String longitude = "longitude";
	String latitude = "latitude";
	String MESSAGETIME = "message_time";
	String MESSAGETITLE = "message_title";
	String MESSAGEDETAIL = "message_detail";
	
	/**
	 * These hold the same strings as latitude and longitude above, so code using either name reads
	 * or writes the same key.
	 */
	String lat = "latitude";
	String lng = "longitude";
	
	String safezone_id = "safezone_id";
	String radius = "radius";
	String in_ts = "in_ts";
	String out_ts = "out_ts";
	String id = "id";
	String safezone_list = "safezone_list";
	
	//安全地标时间段
	String STARTFROM = "STARTFROM";
	String INZONETIME = "inzonetime";
	String OUTZONETIME = "outzonetime";
	String FANWEI = "fanwei";
	String ZONENAME = "zonename";
	/**
	 * ADD and EDIT are distinct values, so one mode string can be compared against each.
	 */
	String SAFEGROUND_ADD="ADD";
	String SAFEGROUND_EDIT="EDIT";
	String ITEMINDEX = "ITEMINDEX";
	String SAFEADDRESS = "SAFEADDRESS";
	
	String EDITFROM = "edit_from";
	
	String days= "days";
	String POSTION="postion";
	String AVAILABLE_TIME="available_time";
	
	//拼装update_info消息
	  String UPDATEINFO = "update_info";
	  String ADDINFO = "add_info";
	  String INFO_POS = "info_pos";


}

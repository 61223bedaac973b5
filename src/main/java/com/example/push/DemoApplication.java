/*
 * Holds the current watch for the whole process. instance is set in onCreate, so getInstance
 * returns null until the Application has been created. setCurrProfile keeps the static deviceId in
 * step with the profile's id, and sets it to null when the profile is null.
 */
package com.example.push;

import android.app.Application;

import com.custom.util.ProfileBean;

public class DemoApplication extends Application {

	private static DemoApplication instance;
	public static String deviceId;			//当前手表id
	private ProfileBean currProfile;		//当前手表，手表列表加载前为null

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public ProfileBean getCurrProfile() {
		return currProfile;
	}

	public void setCurrProfile(ProfileBean profile) {
		currProfile = profile;
		deviceId = profile == null ? null : profile.getId();
	}
}

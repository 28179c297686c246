/*
 * Reads and writes two boolean alert flags, SmsStatus and CallStatus, in the app's default
 * SharedPreferences; both read as false until first set.
 */
package com.norvetra.alert;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreferences{

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	public MySharedPreferences(Context c) {
		preferences = PreferenceManager.getDefaultSharedPreferences(c);
		editor = preferences.edit();
	}
	
	public boolean getSmsStatus(){
		
		return preferences.getBoolean("SmsStatus", false);
	}
	
	public void setSmsStatus(boolean smsStatus){
		
		// commit writes synchronously, so a read right after this call sees the new value.
		editor.putBoolean("SmsStatus",smsStatus).commit();
	}
	
	public boolean getCallStatus(){
		
		return preferences.getBoolean("CallStatus", false);
	}
	
	public void setCallStatus(boolean CallStatus){
		
		editor.putBoolean("CallStatus",CallStatus).commit();
	}
}

/*
 * Flashes the camera torch while an incoming call rings, but only when call alerts are switched on
 * in MySharedPreferences and the device reports a camera. onReceive reads the phone-state extra
 * and, on a ringing state, registers a PhoneListner with TelephonyManager for call-state changes.
 * The listener calls liteOn on ringing, and liteOn reschedules itself every 400 ms until the
 * listener's last seen state is off-hook or idle. The outer camera field is shared by the
 * listener, liteOn and the delayed Runnable, and any non-ringing state releases it and unregisters
 * the listener.
 */
package com.norvetra.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallNotification extends BroadcastReceiver {
	
	Camera camera = null;
	Camera.Parameters parameters;
	Context myContext;
	String CallState;
	MySharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
				
		myContext = context;
		preferences = new MySharedPreferences(context);
		Bundle extras = intent.getExtras();		
	    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && preferences.getCallStatus()) {
		    if(extras!= null){
		    	
				try {
					CallState = extras.getString(TelephonyManager.EXTRA_STATE);
					// A missing state extra leaves CallState null, so equals throws and the catch
					// below swallows it; only a ringing state registers a listener.
					if (CallState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						PhoneListner PhoneListner = new PhoneListner();
						TelephonyManager telphonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						telphonyManager.listen(PhoneListner,
								PhoneStateListener.LISTEN_CALL_STATE);
					}
				} catch (Exception e) {
							
					System.out.println("");
				}
		    } 
		}
	}

	private class PhoneListner extends PhoneStateListener {

		/**
		 * Latest state seen, kept so the delayed Runnable in liteOn can decide at fire time
		 * whether to keep flashing.
		 */
		int newState;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
					
			newState = state;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:			
			
				if (camera != null) {
					camera.release();
					camera = null;
				}
				
				break;
				
			case TelephonyManager.CALL_STATE_OFFHOOK:
				
				if (camera != null) {
					camera.release();
					camera = null;
				}
								
				break;
				
			 case TelephonyManager.CALL_STATE_RINGING:
			 
				 liteOn();
				 break;
			 
			}
				
			// Once the call is answered or over this listener is done, so it does not flash the
			// next call's ringing as well.
			if (state != TelephonyManager.CALL_STATE_RINGING)
				((TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
			super.onCallStateChanged(state, incomingNumber);
		
		}
	 
		// Flashes the torch and keeps re-triggering every 400 ms while the phone is ringing
		public void liteOn(){

			camera = Camera.open();
			parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				    						
					// Checked 400 ms after each flash: if the call was answered at, say, 1 s,
					// newState is OFFHOOK and the chain ends here instead of calling liteOn again.
					if (newState == TelephonyManager.CALL_STATE_OFFHOOK || newState == TelephonyManager.CALL_STATE_IDLE) {
						
						if(camera!=null){
							camera.release();
							camera = null;
						}
						
					} else {
						liteOn();
					}
				}
			}, 400);

			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}
}

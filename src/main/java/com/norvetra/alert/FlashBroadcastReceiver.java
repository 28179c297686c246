/*
 * Toggles the camera torch on each received broadcast, using the static light flag to pick on or
 * off, and after each switch sends a FLASH broadcast whose boolean extra "Light" carries the new
 * state.
 */
package com.norvetra.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

public class FlashBroadcastReceiver extends BroadcastReceiver{
	 
	/**
	 * Static so the torch state and the open camera survive between onReceive calls, which may run
	 * on different receiver objects.
	 */
	public static boolean light = false;
	public static Camera camera;
    
    @Override
   public void onReceive(Context context, Intent intent) {
          
          if(light){
                 camera.release();
                 light = false;
                 context.sendBroadcast(new Intent("com.dradaro.call.sms.flash.light.alert.free.FLASH").putExtra("Light", false));
          }
          else
          {                 
                 camera = Camera.open();
                 Camera.Parameters parameters = camera.getParameters(); 
                 parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); 
                 light=true;               
                 camera.setParameters(parameters);
                 context.sendBroadcast(new Intent("com.dradaro.call.sms.flash.light.alert.free.FLASH").putExtra("Light", true));
          }
    }
	
}

/*
 * Flashes the camera torch when an SMS-alert broadcast arrives and the SmsStatus flag is on, or
 * shows a toast if the device has no camera. liteOn opens the camera in torch mode and, while
 * counter is above zero, posts itself again after 500 ms with counter lowered by one.
 */
package com.norvetra.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.widget.Toast;

public class SmsNotification extends BroadcastReceiver {

	
	private Camera camera = null;
	Context Mycontext;
    Camera.Parameters parameters;
    MySharedPreferences preferences;
    /**
     * Starting at 2, liteOn runs three times: the first call schedules a run that drops it to 1,
     * that run schedules one more that drops it to 0, and the last liteOn schedules nothing and
     * releases the camera.
     */
    int counter = 2;
     	
	@Override
	public void onReceive(Context context, Intent intent) {
				
		preferences = new MySharedPreferences(context);
		   
	     if(preferences.getSmsStatus()){
		 
	           if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
		    	            Toast.makeText(context, "Your device doesn't have camera...!!", Toast.LENGTH_LONG).show();
		             } 
		           else {
		        	          liteOn();          
		              }
	     }
	}
     
   // Flashes the torch, re-triggering every 500 ms until the counter runs out
   private void liteOn(){
	           
	    camera = Camera.open();
        parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
	               
	           if(counter>0){
	        	   Handler handler = new Handler();
	               handler.postDelayed(new Runnable() {						
					@Override
					public void run() {
						counter--;
						liteOn();					
					}
				}, 500);		               
	                       camera.release();
	                       camera = null;
	            }	               
               if(counter==0){
            	   camera.release();
                   camera = null;
               }
   }
     
}

/*
 * Settings screen with three image buttons: two toggle the SMS and call alert flags that
 * SmsNotification and CallNotification check, and one switches the camera torch on and off
 * directly. Each flag button reads the stored flag, flips it and swaps its icon between the on and
 * off drawables. The torch button opens the camera in torch mode and keeps it in the camera field
 * until a second tap or onPause releases it.
 */
package com.norvetra.alert;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradaro.call_sms.flash_light_alert_notification.free.R;

public class Notification extends AdSupportedActivity{
	
	   
	ImageView SmsStatus;
	ImageView CallStatus;
	ImageView TourchBtn;
		Intent intent;
	 	Camera.Parameters parameters;
	 	Camera camera = null;
	 	MySharedPreferences preferences;
	 	/**
	 	 * Static, so the torch state is shared by activity instances; onPause turns it off when it
	 	 * releases the camera, which belongs to one instance.
	 	 */
	 	static boolean flash = false;
	 	
	protected void onCreate(Bundle savedInstanceState) {
		
	   super.onCreate(savedInstanceState);		
	   setContentView(R.layout.activity_notification);
	   showAdMob();
	   SmsStatus = findViewById(R.id.SmsBtn);
	   CallStatus = findViewById(R.id.callBtn);
	   TourchBtn = findViewById(R.id.flashBtn);
	   
	   preferences = new MySharedPreferences(getBaseContext());
	   
	   // Icons start from the stored flags, so they match what the receivers will read.
	   if(preferences.getSmsStatus())
		   SmsStatus.setImageResource(R.drawable.on);
	   else
		   SmsStatus.setImageResource(R.drawable.off);
	   
	   if(preferences.getCallStatus())
		   CallStatus.setImageResource(R.drawable.on);
	   else
		   CallStatus.setImageResource(R.drawable.off);

	   SmsStatus.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// Decides from the stored flag rather than the icon, so every tap writes the opposite
			// of what is saved.
			if(preferences.getSmsStatus()){
				 SmsStatus.setImageResource(R.drawable.off);
				 preferences.setSmsStatus(false);
			   }
			   else{
				   SmsStatus.setImageResource(R.drawable.on);
				   preferences.setSmsStatus(true);
			   }
		}
	   });
	   
	   CallStatus.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			if(preferences.getCallStatus()){
				 CallStatus.setImageResource(R.drawable.off);
				 preferences.setCallStatus(false);
			   }
			   else{
				   CallStatus.setImageResource(R.drawable.on);
				   preferences.setCallStatus(true);
			   }
		}
	  });
	   
	   
	   TourchBtn.setOnClickListener(new View.OnClickListener() {
     	
     	@Override
     	public void onClick(View v) {
     		
     		   // flash is static but camera belongs to this instance, so a true flag with a null
     		   // camera here only resets the flag and icon.
     		   if(flash){
     			   flash = false;
     			   TourchBtn.setImageResource(R.drawable.off);
     			   if(camera != null){
     				   camera.release();
     			       camera = null;
     			   }
     		   }
     		   else
     		   {
            	    // Without a camera feature the toast is shown and flash stays false, so the
            	    // next tap tries again.
            	    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
    			    	    	Toast.makeText(Notification.this, "Your device doesn't have camera...!!", Toast.LENGTH_LONG).show();
    			        } 
    		       else {
            	         flash = true;
                         camera = Camera.open();
                         parameters = camera.getParameters();
                         parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                         camera.setParameters(parameters);
              	         TourchBtn.setImageResource(R.drawable.on);
    		       }
     		   }	
     	}
	   });
	   
	   
	}
	
    /**
     * Releases the camera whenever the screen leaves the foreground so other code can open it,
     * and shows the torch as off, so the next tap turns it on again.
     */
    protected void onPause() {
        // Only acts when this instance holds the camera; otherwise flash and the icon are left as
        // they are.
        if (camera != null) {
        	camera.release();
        	camera = null;
        	flash = false;
        	TourchBtn.setImageResource(R.drawable.off);
        }
		super.onPause();
	}

}

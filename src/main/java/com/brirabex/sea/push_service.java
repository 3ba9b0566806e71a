/*
 * Runs a started service whose single background thread wakes once a minute, turns the local hour
 * and minute into a message type, and posts a notification that opens Passi when that type is
 * nonzero. onStart creates the thread only once per service instance, and onDestroy interrupts it,
 * which ends the loop through its InterruptedException handler.
 */
package com.brirabex.sea;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Date;

public class push_service extends Service {
	/**
	 * Shared by onStart and onDestroy; while it is non-null, later start requests create no second
	 * loop.
	 */
	private Thread thread;

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation calls onStart, which is where the polling thread gets created.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override  
    public void onCreate()   
    {   
       	super.onCreate();   
    } 
	
	// Maps the current time to a push message type; 0 means no push at this minute.
	private int GetPushTime(int Hours ,int Minutes)
	{
		// For example 9:00 and 21:00 give 1, while 19:56 matches no branch and gives 0.
		if (Hours == 9 && Minutes == 00 ||Hours == 21 && Minutes == 00 )
		{
			return 1;
		}
		else if (Hours == 19 && Minutes == 55)
		{
			return 2;
		}
		else if (Hours == 12 && Minutes == 00)
		{
			return 3;
		}
		else if (Hours == 18 && Minutes == 00)
		{
			return 4;
		}
		return 0;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("push_service", "push_service start");
		
		// Repeated startService calls reach here, and this return keeps a single loop.
		if (thread != null) return;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("2222222", "222222222");
					// Checks at half past each minute whether a notification is due, so none is skipped.
					while (true) {
						// If the clock is 20000 ms into a minute, this sleeps 90000 - 20000 =
						// 70000 ms, waking at second 30 of the next minute; later passes sleep
						// 60000 ms.
						Thread.sleep(90 * 1000 - System.currentTimeMillis() % (60 * 1000));
						long when = System.currentTimeMillis();
						// getHours and getMinutes read this instant in the device's local time
						// zone.
						Date nowTime = new Date(System.currentTimeMillis());
						Log.e("push_service", "time " + nowTime.getMinutes());
						int nPushTime = GetPushTime(nowTime.getHours(), nowTime.getMinutes());
						if (nPushTime != 0)
						{
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							int icon = R.drawable.icon;
							CharSequence tickerText = "Poké Poké GO En";
							Notification notification = new Notification(icon, tickerText, when);
					        notification.defaults|=Notification.DEFAULT_ALL;//用默认的提示音和震动
					        // Auto-cancel removes the notification once the user taps it.
					        notification.flags|=Notification.FLAG_AUTO_CANCEL;

					        Intent notificationIntent = new Intent(getApplicationContext(), Passi.class);
							PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
									notificationIntent, 0);
							switch (nPushTime)
							{
							case 1:
								notification.setLatestEventInfo(getApplicationContext(), "Poké Poké GO En", "The store refreshed, come to check it!", contentIntent);
								break;
							case 2:
								notification.setLatestEventInfo(getApplicationContext(), "Poké Poké GO En", "Arena is closing, come to fight till last second!", contentIntent);
								break;
							case 3:
								notification.setLatestEventInfo(getApplicationContext(), "Poké Poké GO En", "Luxury Lunch is ready, come to enjoy with your Pokémon！", contentIntent);
								break;
							case 4:
								notification.setLatestEventInfo(getApplicationContext(), "Poké Poké GO En", "Selected Dinner is available, Pokémon is anticipating to share with you!", contentIntent);
								break;
							}
							
							if (!(null == notification))
							{
								Log.e("notifacation", "notifacation is ok");
							    // The fixed id 1000 makes each new message replace any earlier one
							    // still shown.
							    mNotificationManager.notify(1000, notification);
							}	  
						}
					}
				} catch (InterruptedException e) {
					// Reached when onDestroy interrupts the sleep, which ends the thread.
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	@Override  
    public void onDestroy()   
    {   
       super.onDestroy();   
       if (thread != null) thread.interrupt();
       Log.e("111111111", "1111111111 1");
    }
}

/*
 * Stand-in for one part of the device's broadcast delivery: the device copies an Intent when it is
 * sent, so a later putExtra on the sender's Intent does not change a broadcast already on its
 * way. Robolectric keeps the sender's object until delivery; this shadow sends a copy instead.
 * Registered for every run through shadows= in robolectric.properties.
 */
package com.jalvatix.stubs;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContext extends ShadowContextImpl
{
	@Override
	@Implementation
	protected void sendBroadcast(Intent intent)
	{
		super.sendBroadcast(new Intent(intent));
	}
}

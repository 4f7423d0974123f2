package com.galmevio.shifu.data.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the location permission and for GPS to be on, before the address is taken from the
 * device's position.
 */
object LocationUtil {

    interface LocationPermissionsListener {
        fun onPermissionsGranted()
        fun onPermissionsDenied()
    }

    /**
     * Both are requested together, while the check below reads only the fine one.
     */
    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * With the permission held the listener is told at once, after opening the location settings
     * when GPS is off; otherwise the permission is requested and the answer comes back through
     * onRequestPermissionsResult with this request code.
     */
    @JvmStatic
    fun requireEnableGPSAndPermissions(activity: Activity, requestCode: Int, listener: LocationPermissionsListener) {
        // With only coarse location granted, the request is made again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
            // The listener is not called here; the activity must pass the result to
            // onRequestPermissionsResult.
            return
        }
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // startActivity does not wait, so the listener may be told while GPS is still off.
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        listener.onPermissionsGranted()
    }

    @JvmStatic
    fun onRequestPermissionsResult(grantResults: IntArray, listener: LocationPermissionsListener) {
        // An empty result, as on a cancelled request, counts as denied; every permission must be
        // granted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener.onPermissionsGranted()
        } else {
            listener.onPermissionsDenied()
        }
    }
}

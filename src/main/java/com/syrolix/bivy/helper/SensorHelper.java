/*
 * Looks up the device's rotation-vector sensor through SensorManager so callers can check that it
 * exists, and removes a rotation listener when updates should stop.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorHelper {

    private static Sensor getRotationVectorSensor(Context context){
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * False on devices with no rotation-vector sensor, where getDefaultSensor returns null.
     */
    public static boolean hasRotationVectorSensor(Context context){
        return getRotationVectorSensor(context)!=null;
    }

    // the listener is not registered
    public static void registerRotationUpdates(Context context, SensorEventListener listener){
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = getRotationVectorSensor(context);
    }

    public static void unregisterRotationUpdates(Context context, SensorEventListener listener){
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Unregistering with only the listener removes it from every sensor it was registered for.
        sensorManager.unregisterListener(listener);
    }

}

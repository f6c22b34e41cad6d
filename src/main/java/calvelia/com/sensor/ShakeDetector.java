/*
 * Turns accelerometer readings into shake callbacks. The constructor registers at game rate at
 * once, so callers must call unregister to stop events. Each reading at least 70 ms after the last
 * accepted one is compared with it, and a large enough change per millisecond calls the listener.
 */
package calvelia.com.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 */
public final class ShakeDetector implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Receives onShake; while it is null, shakes are detected but not reported.
	 */
	public OnShakeListener listener;

	public ShakeDetector(Context context) {
		this.context = context;
		register();
	}

	/**
	 * 注册传感器监听器
	 */
	public final void register() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 取消传感器监听器
	 */
	public final void unregister() {
		sensorManager.unregisterListener(this);
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		long time = System.currentTimeMillis();
		long timeInterval = time - lastTime;

		// 如果时间差小于70毫秒,不触发
		if (timeInterval < 70) {
			return;
		}

		lastTime = time;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// 加速度变化量除以时间间隔(毫秒),再乘以10000
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;

		// 该运动阈值可调。
		if (speed >= 3000 && listener != null) {
			// For example, a change of magnitude 21 over 70 ms gives 21 / 70 * 10000 = 3000, which
			// just reaches the threshold. The first reading is measured against zeros over an
			// interval counted from time zero, so its speed is near zero and it never fires.
			listener.onShake();
		}
	}

	public interface OnShakeListener {
		void onShake();
	}
}

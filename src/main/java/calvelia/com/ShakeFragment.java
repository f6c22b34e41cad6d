/*
 * Runs a shake effect when the button is tapped or the device is shaken: an animation, a sound and
 * a short vibration, then, once the sound ends, the result screen for the stored location if the
 * network is up. The shaking flag is set when playback starts and cleared on completion, so either
 * trigger is ignored while a sound plays. The detector is registered in onResume and unregistered
 * in onPause and onDestroy. The host activity must implement ShakeCallback because onAttach casts
 * it.
 */
package calvelia.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import calvelia.com.bean.UserInfo;
import calvelia.com.net.CommonUtil;
import calvelia.com.sensor.ShakeDetector;

/**
 * 摇一摇首页
 * 
 */
public final class ShakeFragment extends Fragment {
	
	private ShakeDetector shakeDetector;
	private Button shakeButton;
	private ImageView shakeImage;
	private Animation shakeAnimation;
	private Vibrator vibrator;
	MediaPlayer player;
	/**
	 * Stays false when the player can't be created, so the next tap or shake tries again.
	 */
	boolean shaking = false;
	private ShakeCallback callback;
	
	/**
	 * 播放摇晃动画、音效和震动，音效结束后打开结果页
	 */
	private void startShake() {
		
		if (null != callback) {
			
			callback.onShakeStart();
		}
		
		if (null != shakeAnimation) {
			
			shakeImage.startAnimation(shakeAnimation);
		}
		
		if (null != player) {
			
			// The player from the last shake is released before a new one is created for this
			// shake.
			player.release();
		}
		
		player = MediaPlayer.create(BMapApiApp.getInstance(), R.raw.shake);
		
		// When create returns null, no flag, vibration or completion listener is set; only the
		// callback and the animation have run.
		if (null != player && !player.isPlaying()) {
			
			shaking = true;
			
			player.start();
			
			if (null != vibrator) {
				
				vibrator.vibrate(500);
			}
			
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					shaking = false;
					
					// The network is checked when the sound ends, not when the shake starts.
					if (CommonUtil.isNetworkAvailable(BMapApiApp.getInstance())) {
						
						openResult();
					} else {
						
						Toast.makeText(BMapApiApp.getInstance(), R.string.network_invaliable, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private void openResult() {
		
		if (null != player && player.isPlaying()) {
			
			player.stop();
		}
		
		Intent intent = new Intent(getActivity(), ZSYaoResultActivity.class);
		
		intent.putExtra("currentLati", UserInfo.Latitude);
		intent.putExtra("currentLng", UserInfo.Longitude);
		intent.putExtra("currentProvince", UserInfo.Province);
		intent.putExtra("currentCity", UserInfo.City);
		
		startActivity(intent);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the host activity does not implement ShakeCallback.
		callback = (ShakeCallback) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.f_home, container,false);
		
		shakeImage = view.findViewById(R.id.iv_shake);
		shakeButton = view.findViewById(R.id.btnShake);
		shakeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!shaking) {
					
					startShake();
				}
			}
		});
		
		shakeDetector = new ShakeDetector(getActivity());
		
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		// Shakes are only reported after register is called in onResume.
		shakeDetector.listener = new ShakeDetector.OnShakeListener() {

			@Override
			public void onShake() {
				
				if (!shaking) {
					
					startShake();
				}
			}
		};
		
		shakeAnimation  = AnimationUtils.loadAnimation(BMapApiApp.getInstance(), R.anim.shake_vertical);
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (null != player) {
			
			player.release();
		}
		
		shakeDetector.unregister();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		shakeDetector.unregister();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		shakeDetector.register();
	}
	
	/**
	 * 摇晃回调
	 * 
	 */
	public interface ShakeCallback {
		
		/**
		 * 开始摇晃
		 */
		public void onShakeStart();
	}
}

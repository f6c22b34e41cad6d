/*
 * A bottom-anchored dialog with three cascading wheels for province, city and district, loaded
 * from DatabaseHelper. Turning the province wheel reloads the cities, which in turn reloads the
 * districts. Turning the city wheel reloads only the districts. The three lists are kept in fields
 * so that confirming can map each wheel position back to its Bean. A level with no list or an
 * out-of-range position is reported as null.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvelia.yyy.R;

import java.util.ArrayList;

import calvelia.com.adapter.BeanListWheelAdapter;
import calvelia.com.adapter.BeanWheelAdapter;
import calvelia.com.adapter.PlainWheelAdapter;
import calvelia.com.bean.Bean;
import calvelia.com.net.DatabaseHelper;
import wheelview.OnWheelChangedListener;
import wheelview.WheelView;

/**
 * 省市区选择框
 */
public final class AreaPicker implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * 选择完成回调
	 */
	public interface AreaSelectListener {
		/**
		 * @param province 省, null if none
		 * @param city 市, null if none
		 * @param district 区, null if none
		 */
		void onAreaSelected(Bean province, Bean city, Bean district);
	}

	private Context context;
	private AreaSelectListener listener;
	private Dialog dialog;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	/**
	 * Each list matches what its wheel's adapter shows; updateCities and updateDistricts replace a
	 * list together with its adapter.
	 */
	private ArrayList<Bean> provinces;
	private ArrayList<Bean> cities;
	private ArrayList<Bean> districts;

	public AreaPicker(Context context, AreaSelectListener listener) {
		this.context = context;
		this.listener = listener;
		dialog = new Dialog(context, R.style.warn_window_dialog);
		dialog.setContentView(R.layout.d_citypicker);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		provinceWheel = dialog.findViewById(R.id.d_province_wheel);
		cityWheel = dialog.findViewById(R.id.d_city_wheel);
		districtWheel = dialog.findViewById(R.id.d_area_wheel);
		// The district wheel gets no listener because no other wheel depends on it.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		dialog.findViewById(R.id.d_picker_btn_sure).setOnClickListener(this);
		dialog.findViewById(R.id.d_picker_btn_cancel).setOnClickListener(this);

		provinces = DatabaseHelper.getInstance(context).getProvinces();
		provinceWheel.setAdapter(new BeanWheelAdapter(provinces));
		// Fills cities and districts for the initial province, so all three wheels start
		// populated.
		updateCities();
	}

	/** 按当前省份加载城市 */
	private void updateCities() {
		Bean province = current(provinces, provinceWheel);
		// With no current province, cities becomes null and the city wheel gets an adapter over
		// null.
		cities = province == null ? null : DatabaseHelper.getInstance(context).getCities(province.id);
		cityWheel.setAdapter(new BeanListWheelAdapter(cities));
		// Districts are always reloaded after cities, since the old districts belong to a city
		// that is no longer shown.
		updateDistricts();
	}

	/** 按当前城市加载区县 */
	private void updateDistricts() {
		Bean city = current(cities, cityWheel);
		districts = city == null ? null : DatabaseHelper.getInstance(context).getDistricts(city.id);
		districtWheel.setAdapter(new PlainWheelAdapter(districts));
	}

	private static Bean current(ArrayList<Bean> items, WheelView wheel) {
		// Guards against a wheel position beyond a shorter list; for example, position 5 on a
		// 3-city list yields null instead of an IndexOutOfBoundsException.
		if (items == null || wheel.getCurrentItem() >= items.size()) {
			return null;
		}
		return items.get(wheel.getCurrentItem());
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm without a listener, only closes the dialog.
		if (v.getId() == R.id.d_picker_btn_sure && listener != null) {
			listener.onAreaSelected(current(provinces, provinceWheel), current(cities, cityWheel),
					current(districts, districtWheel));
		}
		dialog.dismiss();
	}

	public void show() {
		dialog.show();
	}
}

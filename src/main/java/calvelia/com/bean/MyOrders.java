/*
 * Parcels an order summary. After the base part come six strings (order number, state, company
 * name, company code, phone, address) and then the list of order items. Each value is read in the
 * order writeToParcel writes it.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyOrders extends Bean {
	public String orderNum;
	public String state;
	public String companyName;
	public String companyCode;
	public String tel;
	public String address;
	public List<Order> list;

	public static final Parcelable.Creator<MyOrders> CREATOR = new Parcelable.Creator<MyOrders>() {
		@Override
		public MyOrders createFromParcel(Parcel source) {
			MyOrders t = new MyOrders();
			Bean.readFromParcel(source, t);
			t.orderNum = source.readString();
			t.state = source.readString();
			t.companyName = source.readString();
			t.companyCode = source.readString();
			t.tel = source.readString();
			t.address = source.readString();
			// Uses the order item class loader so parcelled order entries can be rebuilt. The list
			// is the last value written, so it must stay last here.
			t.list = source.readArrayList(Order.class.getClassLoader());
			return t;
		}

		@Override
		public MyOrders[] newArray(int size) {
			return new MyOrders[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(orderNum);
		dest.writeString(state);
		dest.writeString(companyName);
		dest.writeString(companyCode);
		dest.writeString(tel);
		dest.writeString(address);
		dest.writeList(list);
	}
}

/*
 * Parcels one order line: the base part, a head string, an int count and a checked flag.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Order extends Bean {
	public String head;
	public int number;
	public boolean isChecked;

	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel source) {
			Order t = new Order();
			Bean.readFromParcel(source, t);
			t.head = source.readString();
			t.number = source.readInt();
			// The flag travels as the string "1" or "0". Any other string read here, including
			// null, yields false.
			t.isChecked = "1".equals(source.readString());
			return t;
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(head);
		dest.writeInt(number);
		dest.writeString(isChecked ? "1" : "0");
	}
}

/*
 * Parcels logistics data: the base part first, then company name, company code and logistic code
 * as strings, then a list of beans.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Logistic extends Bean {
	public String companyName;
	public String companyCode;
	public String logisticCode;
	public List<Bean> list;

	public static final Parcelable.Creator<Logistic> CREATOR = new Parcelable.Creator<Logistic>() {
		@Override
		public Logistic createFromParcel(Parcel source) {
			Logistic t = new Logistic();
			Bean.readFromParcel(source, t);
			t.companyName = source.readString();
			t.companyCode = source.readString();
			t.logisticCode = source.readString();
			// Read with the base bean's class loader and kept last, because writeToParcel writes
			// the list after the three strings.
			t.list = source.readArrayList(Bean.class.getClassLoader());
			return t;
		}

		@Override
		public Logistic[] newArray(int size) {
			return new Logistic[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(companyName);
		dest.writeString(companyCode);
		dest.writeString(logisticCode);
		dest.writeList(list);
	}
}

/*
 * Parcels a knowledge item as the base part followed by a single content string; reading and
 * writing must keep that order.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Knowledge Item
 * 
 */
public class Sk extends Bean {

	// 图文
	public String content;

	public static final Parcelable.Creator<Sk> CREATOR = new Parcelable.Creator<Sk>() {
		@Override
		public Sk createFromParcel(Parcel source) {
			Sk t = new Sk();
			Bean.readFromParcel(source, t);
			// Read after the base part, matching writeToParcel, which writes content last.
			t.content = source.readString();
			return t;
		}

		@Override
		public Sk[] newArray(int size) {
			return new Sk[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(content);
	}
}

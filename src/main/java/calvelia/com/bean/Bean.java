/*
 * Base Parcelable record whose id, text, desc and type are written first by every subclass shown
 * here.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回数据bean
 */
public class Bean implements Parcelable {

	public String id;
	public String text;
	public String desc;
	public int type;

	public int describeContents() {
		return 0;
	}

	/**
	 * Lets subclass creators fill the four base fields in write order before they read their own.
	 * A null target gives null, and a null parcel leaves the object unread.
	 */
	protected static <T extends Bean> T readFromParcel(Parcel src, T object) {
		if (object == null) {
			return null;
		} else {
			if (src != null) {
				object.id = src.readString();
				object.text = src.readString();
				object.desc = src.readString();
				object.type = src.readInt();

			}
			return object;
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(text);
		dest.writeString(desc);
		dest.writeInt(type);

	}

	public static final Parcelable.Creator<Bean> CREATOR = new Parcelable.Creator<Bean>() {

		// Rebuilds a plain Bean by reading the same four fields, in the same order, that
		// readFromParcel reads.
		public Bean createFromParcel(Parcel src) {
			Bean bean = new Bean();
			bean.id = src.readString();
			bean.text = src.readString();
			bean.desc = src.readString();
			bean.type = src.readInt();
			return bean;
		}

		public Bean[] newArray(int size) {
			return new Bean[size];
		}

	};

}

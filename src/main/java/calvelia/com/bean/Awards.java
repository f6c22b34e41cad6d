/*
 * Bean subclass that writes a list of Bean entries to the parcel after the base fields.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Awards extends Bean {
	public List<Bean> list;

	public static final Parcelable.Creator<Awards> CREATOR = new Parcelable.Creator<Awards>() {

		public final Awards createFromParcel(Parcel src) {

			@SuppressWarnings("unchecked")
			Awards target = readFromParcel(src, new Awards());
			// Each entry is rebuilt through its own CREATOR using Bean's class loader; a null list
			// written by writeList reads back as null.
			target.list = src.readArrayList(Bean.class.getClassLoader());
			return target;
		}

		public final Awards[] newArray(int size) {
			return new Awards[size];
		}

	};

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(this.list);
	}
}

/*
 * Bean subclass carrying a head, a nickname, a time and a nested list of Bean entries, all
 * parcelled after the base fields.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CA extends Bean {
	public String head;
	public String nickname;
	public String time;
	public List<Bean> list;

	public static final Creator<CA> CREATOR = new Creator<CA>() {

		@Override
		public CA createFromParcel(Parcel src) {
			CA target = readFromParcel(src, new CA());
			target.head = src.readString();
			target.nickname = src.readString();
			target.time = src.readString();

			// The list is read last because writeToParcel writes it last. readArrayList returns a
			// raw ArrayList, hence the unchecked assignment; a null list reads back as null.
			@SuppressWarnings("unchecked")
			List<Bean> l = src.readArrayList(Bean.class.getClassLoader());
			target.list = l;

			return target;
		}

		@Override
		public CA[] newArray(int size) {
			return new CA[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(head);
		dest.writeString(nickname);
		dest.writeString(time);
		dest.writeList(list);
	}
}

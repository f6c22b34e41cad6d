/*
 * Parcels a discussion entry. The base part is written and read first, then the avatar url,
 * nickname and posting time as strings, in that fixed order.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Discuss extends Bean {
	// 头像url
	public String head;
	// 昵称
	public String nickname;
	// 发表时间
	public String time;

	public static final Parcelable.Creator<Discuss> CREATOR = new Parcelable.Creator<Discuss>() {
		@Override
		public Discuss createFromParcel(Parcel source) {
			// Reads must mirror writeToParcel exactly, so a new field has to be added at the same
			// position on both sides.
			Discuss t = new Discuss();
			Bean.readFromParcel(source, t);
			t.head = source.readString();
			t.nickname = source.readString();
			t.time = source.readString();
			return t;
		}

		@Override
		public Discuss[] newArray(int size) {
			return new Discuss[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(head);
		dest.writeString(nickname);
		dest.writeString(time);
	}
}

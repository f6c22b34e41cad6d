/*
 * Parcels a question with its replies: the base part, then the reply list. The list is read back
 * with the discussion class loader so each reply is rebuilt as a discussion entry.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QA extends Bean {
	// 回复列表
	public List<Discuss> list;

	public static final Parcelable.Creator<QA> CREATOR = new Parcelable.Creator<QA>() {
		@Override
		public QA createFromParcel(Parcel source) {
			QA t = new QA();
			Bean.readFromParcel(source, t);
			t.list = source.readArrayList(Discuss.class.getClassLoader());
			return t;
		}

		@Override
		public QA[] newArray(int size) {
			return new QA[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(list);
	}
}

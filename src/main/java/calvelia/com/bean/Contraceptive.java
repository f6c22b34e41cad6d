/*
 * Bean subclass describing one contraceptive product, with image, maker, specification,
 * ingredients and usage text parcelled after the base fields.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 避孕药
 */
public class Contraceptive extends Bean {
	public String head; //头像
	public String manufacturer; //生产厂家
	public String specification; //规格
	public String bases;  //主要成分
	public String usage; //用法

	public static final Creator<Contraceptive> CREATOR = new Creator<Contraceptive>() {

		@Override
		public Contraceptive createFromParcel(Parcel src) {
			// The five strings are read in the same order writeToParcel writes them after the base
			// fields; reordering either side shifts every following value.
			Contraceptive target = readFromParcel(src,new Contraceptive());
			target.head = src.readString();
			target.manufacturer = src.readString();
			target.specification = src.readString();
			target.bases = src.readString();
			target.usage = src.readString();
			return target;
		}

		@Override
		public Contraceptive[] newArray(int size) {
			return new Contraceptive[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(head);
		dest.writeString(manufacturer);
		dest.writeString(specification);
		dest.writeString(bases);
		dest.writeString(usage);
	}
}

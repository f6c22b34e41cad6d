/*
 * Parcelable record of one location returned by a contraceptive query, flattened to thirteen
 * strings in field order. It does not extend Bean, so its parcel has no base fields.
 * ContraceptivesAdapter shows its address and dis, and uses isOut to gray out entries that are
 * beyond range.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 避孕套查询
 */
public class Contraceptives implements Parcelable {
	public String id;
	public String name;
	public String address;
	public String tel;
	/**
	 * Distance as text; ContraceptivesAdapter parses it as an integer and rounds it down to tens,
	 * showing 0 when it is not a number.
	 */
	public String dis;
	/**
	 * 服务时间
	 */
	public String server;
	/**
	 * 规格类型
	 */
	public String type;
	public String time;
	public String lati;
	public String longi;
	public String cityPicture;
	public String aimObject;
	/**
	 * 是否超出范围
	 */
	public boolean isOut;

	public static final Creator<Contraceptives> CREATOR = new Creator<Contraceptives>() {
		public Contraceptives createFromParcel(Parcel src) {
			Contraceptives target = new Contraceptives();
			target.id = src.readString();
			target.name = src.readString();
			target.address = src.readString();
			target.tel = src.readString();
			target.dis = src.readString();
			target.server = src.readString();
			target.type = src.readString();
			target.time = src.readString();
			target.lati = src.readString();
			target.longi = src.readString();
			target.cityPicture = src.readString();
			target.aimObject = src.readString();
			// isOut travels as "1" or "0"; any other string reads back as false.
			target.isOut = "1".equals(src.readString());
			return target;
		}

		public Contraceptives[] newArray(int size) {
			return new Contraceptives[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(tel);
		dest.writeString(dis);
		dest.writeString(server);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(lati);
		dest.writeString(longi);
		dest.writeString(cityPicture);
		dest.writeString(aimObject);
		dest.writeString(isOut ? "1" : "0");
	}
}

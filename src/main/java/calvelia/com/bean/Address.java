/*
 * Parcelable address record that adds contact, postal and region data to Bean's fields.
 */
package calvelia.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Address extends Bean {

	public String name; // 姓名代表人
	public String tel; // 联系电话
	public Boolean isDefault = false;// 是否设置为默认
	public Boolean isChoose = false;// 是否选中
	public String ZipCode;// 邮政编码
	public String ProvinceId;// 省id
	public String Province; // 省
	public String CityId; // 市id
	public String City; // 市
	public String AreaId; // 区域id
	public String Area; // 区域

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		public final Address createFromParcel(Parcel src) {
			// Reads Bean's fields first, then this class's fields in exactly the order
			// writeToParcel writes them; any change to one order must be mirrored in the other.
			Address address = readFromParcel(src, new Address());
			address.name = src.readString();
			address.tel = src.readString();
			address.ZipCode = src.readString();
			// Booleans travel as the strings "1" and "0", so anything other than "1" reads back as
			// false.
			address.isDefault = "1".equals(src.readString());
			address.isChoose = "1".equals(src.readString());
			address.ProvinceId = src.readString();
			address.Province = src.readString();
			address.CityId = src.readString();
			address.City = src.readString();
			address.AreaId = src.readString();
			address.Area = src.readString();
			return address;
		}

		public final Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(tel);
		dest.writeString(ZipCode);
		// isDefault and isChoose are boxed Booleans that are unboxed here, so they must not be
		// null when writing.
		dest.writeString(isDefault ? "1" : "0");
		dest.writeString(isChoose ? "1" : "0");
		dest.writeString(ProvinceId);
		dest.writeString(Province);
		dest.writeString(CityId);
		dest.writeString(City);
		dest.writeString(AreaId);
		dest.writeString(Area);
	}
}

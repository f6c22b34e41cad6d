package calvelia.com.bean;

/**
 * 下载更新实体类
 */
public class UpdateInfo {

	// 版本更新提示
	public String description;
	// 版本名
	public String versionNum;
	// 更新类型
	public int type;
	// 下载地址
	public String downloadUrl;

}

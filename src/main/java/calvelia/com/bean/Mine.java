package calvelia.com.bean;

/**
 * 个人中心实体类
 * 
 */
public class Mine extends Bean {

	// 积分实体
	public Awards awards;
	// 订单
	public MyOrders order;
	/**
	 * This class declares no parcel code of its own for these three fields.
	 */
	public CA ca;
}

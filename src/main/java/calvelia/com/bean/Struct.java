/*
 * Bare holder for three int fields and three object fields, with no behaviour.
 */
package calvelia.com.bean;

/**
 * Struct 通用结构体类
 */
public class Struct {
	public int what;
	public int arg1;
	public int arg2;
	public Object obj;
	public Object obj2;
	public Object obj3;
}

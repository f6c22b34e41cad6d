/*
 * Checked exception carrying a numeric code and the throwable that caused it; neither constructor
 * sets message.
 */
package calvelia.com.net.request;

/**
 * 传输层异常
 */
public final class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(int errorCode, Throwable e) {
		super(e);
		this.errorCode = errorCode;
	}

	String message;

	int errorCode;
}

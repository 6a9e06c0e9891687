package app.udp.ui;

/**
 * The answer to a points read or spend.
 */
public interface UdpItf {
	void upDataSuccess(int currentPoints);

	void upDataFailed(String msg);
}

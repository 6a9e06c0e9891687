package app.udp.ui;

/**
 * The offer wall's switch: false lets Start open the game without points.
 */
public interface ScItf {
	boolean isActivityOpen();
}

/*
 * Stand-in for the optimizer engine's exception; the engine can't be had here.
 */
package optricity.api;

public class OptiSlotException extends Exception {
	public OptiSlotException(String message) {
		super(message);
	}
}

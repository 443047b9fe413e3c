/*
 * A marker with no fields, posted when the purchase screen completes a paid order.
 */
package lib.common.core.event;

public class PaySuccessEvent {
}

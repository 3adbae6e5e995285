/*
 * Adds no fields; a notification-confirm task reports only BaseTaskResult's own data.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class GetNotificationConfirmTaskResult extends BaseTaskResult {

}

/*
 * Adds no fields; a service-cancel task reports only inherited BaseTaskResult data.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class SendServiceCancelTaskResult extends BaseTaskResult {

}

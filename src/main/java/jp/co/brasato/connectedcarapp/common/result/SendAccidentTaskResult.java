/*
 * Adds no fields; sending an accident reports only inherited BaseTaskResult data.
 */
package jp.co.brasato.connectedcarapp.common.result;

public class SendAccidentTaskResult extends BaseTaskResult {

}

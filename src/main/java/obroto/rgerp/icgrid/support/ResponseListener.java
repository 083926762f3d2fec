/*
 * Callback pair for ApiClient.sendRequest: onSuccess receives the raw response body, and onError
 * receives the literal "fail".
 */
package obroto.rgerp.icgrid.support;

public interface ResponseListener
{
    void onSuccess(String response);
    void onError(String error);
}

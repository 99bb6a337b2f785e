package commonlibrary.http;

/**
 * Receives the parsed reply of a model, with the request code the model was built with.
 */
public interface ResponseListener {

    void onResponse(Object obj, int requestCode);
}
